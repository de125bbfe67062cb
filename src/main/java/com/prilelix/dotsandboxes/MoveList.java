package com.prilelix.dotsandboxes;

/**
 * Fixed-capacity stack of at most 100 moves; entries past count are stale and never read.
 */
public class MoveList {

	private int count;
	private Move moves[];

	public MoveList() {
		count = 0;
		moves = new Move[GameConstants.MAX_TOTAL_MOVES];
	}

	public MoveList(MoveList c) {
		count = c.count;
		moves = new Move[GameConstants.MAX_TOTAL_MOVES];
		for (int i = 0; i < count; i++)
			moves[i] = new Move(c.moves[i]);
	}

	public Move getMove(int c) {
		// Out-of-range indexes get a fresh cleared move instead of null, so callers can test
		// isValid().
		if (c < count && c >= 0) {
			return moves[c];
		} else {
			Move m = new Move();
			m.clearMove();
			return m;
		}
	}

	public void addMove(Move m) {
		// A full list drops the move silently.
		if (count < GameConstants.MAX_TOTAL_MOVES) {
			count++;
			moves[count - 1] = new Move(m);
		}

	}

	public boolean addMove(String s) {
		if (count < GameConstants.MAX_TOTAL_MOVES) {
			moves[count] = new Move();
			if (moves[count].fromString(s)) {
				count++;
				return true;
			}

		}
		return false;

	}

	// Format: three digit move count followed by the three character moves
	public String toString() {
		String s = String.valueOf(count);
		while (s.length() < 3)
			s = "0" + s;
		for (int c = 0; c < count; c++)
			s += moves[c].toString();
		return s;
	}

	public boolean fromString(String s) {
		flush();
		boolean b = true;
		int moveCount = 0;
		try {
			moveCount = Integer.parseInt(s.substring(0, 3));
		} catch (Exception ex) {
			b = false;
		}
		// Length must be exactly 3 + 3 per move, e.g. count 2 needs 9 characters; a bad count
		// parse leaves moveCount 0, so only "" passes this check.
		if (s.length() != (moveCount * 3) + 3)
			b = false;
		if (b) {
			for (int c = 0; c < moveCount && b; c++) {
				b = b && addMove(s.substring(3 + (c * 3), 3 + ((c + 1) * 3)));
			}

		}
		// On any failure the list is left empty rather than half-loaded.
		if (!b)
			flush();
		return b;
	}

	/*
	 * removes all the moves from the list.
	 */
	public void flush() {
		while (!isEmpty())
			removeMove();
	}

	public boolean isEmpty() {
		return count == 0;
	}

	public Move removeMove() {
		if (count > 0) {
			// Returns a copy because the stored slot is cleared right after.
			Move m = new Move(moves[count - 1]);
			moves[count - 1].clearMove();
			count--;
			return m;
		}
		return null;
	}

	public int cardinality() {
		return count;
	}
}
