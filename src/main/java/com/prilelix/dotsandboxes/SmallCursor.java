package com.prilelix.dotsandboxes;

/**
 * Keyboard cursor over one border of one box: borders are 0 upper, 1 lower, 2 left, 3 right.
 */
public class SmallCursor extends Cursor {

	private int xFieldHighlight;
	private int yFieldHighlight;
	private int borderHighlight;
	private int previousXDir, previousYDir;

	public SmallCursor(Grid newPlayfield, DotsAndBoxes newApplication) {
		super(newPlayfield, newApplication);
	}

	// //////////////////////////////
	// PUBLIC FUNCTIONS //
	// //////////////////////////////

	public int getX() {
		return xFieldHighlight;
	}

	public int getY() {
		return yFieldHighlight;
	}

	public int getBorder() {
		return borderHighlight;
	}

	public void onFocusGained() {
		// down light the unfocused border
		playfield.playfield[xFieldHighlight][yFieldHighlight].downlight();
		xFieldHighlight = 0;
		// Focus from the switch starts at the top-left box's upper border; otherwise at the
		// bottom-left box's lower border.
		if (GameConstants.focusedView == GameConstants.FOCUS_ON_SWITCH) {
			yFieldHighlight = 0;
		} else {
			yFieldHighlight = GameConstants.ROWS - 1;
		}
		if (GameConstants.focusedView == GameConstants.FOCUS_ON_SWITCH) {
			borderHighlight = GameConstants.UP;
		} else {
			borderHighlight = GameConstants.DOWN;
		}
		playfield.playfield[xFieldHighlight][yFieldHighlight]
				.setHighlighted(borderHighlight);
	}

	public void downlight() {
		playfield.playfield[xFieldHighlight][yFieldHighlight].downlight();
	}

	public void highlight() {
		playfield.playfield[xFieldHighlight][yFieldHighlight]
				.setHighlighted(borderHighlight);
	}

	public boolean moveCursorAbsolute(int x, int y, int border) {
		if (x >= 0 && x < GameConstants.COLUMNS && y >= 0
				&& y < GameConstants.ROWS) {
			playfield.playfield[this.xFieldHighlight][this.yFieldHighlight]
					.downlight();
			this.xFieldHighlight = x;
			this.yFieldHighlight = y;
			this.borderHighlight = border;
			playfield.playfield[this.xFieldHighlight][this.yFieldHighlight]
					.setHighlighted(border);
			application.repaint();
			return true;
		}
		return false;
	}

	public boolean moveCursor(int xDir, int yDir) {
		// Check if a confirmed move is pending. If so then remove the
		// temp lines from the playfield
		if (GameConstants.confirmCoordinates != null) {
			// Any move awaiting confirmation is discarded as soon as the cursor moves.
			playfield.playfield[GameConstants.confirmCoordinates.getX()][GameConstants.confirmCoordinates
					.getY()].unmark();
			GameConstants.confirmCoordinates = null;
		}

		int oldX, oldY;
		boolean cursorMoved = false;
		oldX = xFieldHighlight;
		oldY = yFieldHighlight;
		// Remembering the last nonzero direction lets a turn pick the side or edge nearest to
		// where the cursor came from.
		if (xDir != 0)
			previousXDir = xDir;
		if (yDir != 0)
			previousYDir = yDir;

		// Move X
		if (xDir == -1) {
			// If the cursor is on the right border (3), move it to the
			// upper or lower line of the same box
			if (borderHighlight == GameConstants.RIGHT) {
				if (previousYDir == -1)
					borderHighlight = GameConstants.UP;
				else
					borderHighlight = GameConstants.DOWN;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.LEFT && !(xFieldHighlight + xDir < 0)) {
				// Move to the upper or lower line of the box to the left
				if (previousYDir == -1)
					borderHighlight = GameConstants.UP;
				else
					borderHighlight = GameConstants.DOWN;
				xFieldHighlight--;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.UP) {
				// Move to the left border (2)
				borderHighlight = GameConstants.LEFT;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.DOWN) {
				// Move to the left border (2)
				borderHighlight = GameConstants.LEFT;
				cursorMoved = true;
			}
		} else if (xDir == 1) {
			if (borderHighlight == GameConstants.LEFT) {
				if (previousYDir == -1)
					borderHighlight = GameConstants.UP;
				else
					borderHighlight = GameConstants.DOWN;
				cursorMoved = true;
			}
			// If the cursor is on the right border (3), move it to the
			// upper or lower line of the box to the right
			else if (borderHighlight == GameConstants.RIGHT && !(xFieldHighlight + xDir >= GameConstants.COLUMNS)) {
				if (previousYDir == -1)
					borderHighlight = GameConstants.UP;
				else
					borderHighlight = GameConstants.DOWN;
				xFieldHighlight++;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.UP) {
				// Move to the right border (3)
				borderHighlight = GameConstants.RIGHT;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.DOWN) {
				// Move to the right border (3)
				borderHighlight = GameConstants.RIGHT;
				cursorMoved = true;
			}
		}
		// y Move
		if (yDir == -1) {
			if (borderHighlight == GameConstants.DOWN) {
				// Move to a side border (2 or 3)
				if (previousXDir == -1)
					borderHighlight = GameConstants.LEFT;
				else
					borderHighlight = GameConstants.RIGHT;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.UP && !(yFieldHighlight + yDir < 0)) {
				// Move to a side border (2 or 3) of the box above
				if (previousXDir == -1)
					borderHighlight = GameConstants.LEFT;
				else
					borderHighlight = GameConstants.RIGHT;
				yFieldHighlight--;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.LEFT) {
				// Move to the upper border (0)
				borderHighlight = GameConstants.UP;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.RIGHT) {
				// Move to the upper border (0)
				borderHighlight = GameConstants.UP;
				cursorMoved = true;
			}
		} else if (yDir == 1) {
			if (borderHighlight == GameConstants.UP) {
				// Move to a side border (2 or 3)
				if (previousXDir == -1)
					borderHighlight = GameConstants.LEFT;
				else
					borderHighlight = GameConstants.RIGHT;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.DOWN && !(yFieldHighlight + yDir >= GameConstants.ROWS)) {
				// Move to a side border (2 or 3) of the box below
				if (previousXDir == -1)
					borderHighlight = GameConstants.LEFT;
				else
					borderHighlight = GameConstants.RIGHT;
				yFieldHighlight++;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.LEFT) {
				// Move to the lower border (1)
				borderHighlight = GameConstants.DOWN;
				cursorMoved = true;
			} else if (borderHighlight == GameConstants.RIGHT) {
				// Move to the lower border (1)
				borderHighlight = GameConstants.DOWN;
				cursorMoved = true;
			}
		}
		// Downlight uses the saved old box because the coordinates may already have changed.
		if (cursorMoved) {
			playfield.playfield[oldX][oldY].downlight();
			playfield.playfield[xFieldHighlight][yFieldHighlight]
					.setHighlighted(borderHighlight);
			application.repaint();
		}
		// For vertical input false means the cursor hit an edge, so the caller can pass focus on;
		// horizontal input always reports true.
		if (yDir == 1 || yDir == -1)
			return cursorMoved;
		else
			return true;

	}

	@SuppressWarnings("unused")
	private boolean moveCursor2(int xDir, int yDir) {
		// Check if a confirmed move is pending. If so then remove the
		// temp lines from the playfield
		if (GameConstants.confirmCoordinates != null) {
			playfield.playfield[GameConstants.confirmCoordinates.getX()][GameConstants.confirmCoordinates
					.getY()].unmark();
			GameConstants.confirmCoordinates = null;
		}

		int oldX, oldY;
		boolean cursorMoved = false;
		oldX = xFieldHighlight;
		oldY = yFieldHighlight;
		if (xDir != 0)
			previousXDir = xDir;
		if (yDir != 0)
			previousYDir = yDir;

		// Move X
		if (xDir != 0 && (borderHighlight == GameConstants.UP || borderHighlight == GameConstants.DOWN)) {
			// Leaving via the edge switches to the outer side border instead of moving off the
			// grid.
			if (xFieldHighlight + xDir >= 0
					&& xFieldHighlight + xDir < GameConstants.COLUMNS
					&& yFieldHighlight + yDir >= 0
					&& yFieldHighlight + yDir < GameConstants.ROWS) {
				xFieldHighlight += xDir;
				cursorMoved = true;
			}
			// Move to the left border line
			else if (xFieldHighlight + xDir < 0) {
				borderHighlight = GameConstants.LEFT;
				cursorMoved = true;
			}
			// Move to the right border line
			else if (xFieldHighlight + xDir >= GameConstants.COLUMNS) {
				borderHighlight = GameConstants.RIGHT;
				cursorMoved = true;
			}
		}
		// If the cursor is over 3 (right border)
		// move it to the upper or lower line
		else if (xDir == -1 && borderHighlight == GameConstants.RIGHT) {
			if (previousYDir == 1)
				borderHighlight = GameConstants.DOWN;
			else
				borderHighlight = GameConstants.UP;
			cursorMoved = true;
		} else if (xDir == -1 && borderHighlight == GameConstants.LEFT) {
			// Move to the upper or lower line of the box to the left
			if (xFieldHighlight + xDir >= 0
					&& xFieldHighlight + xDir < GameConstants.COLUMNS
					&& yFieldHighlight + yDir >= 0
					&& yFieldHighlight + yDir < GameConstants.ROWS) {
				xFieldHighlight += xDir;
				if (previousYDir == 1)
					borderHighlight = GameConstants.DOWN;
				else
					borderHighlight = GameConstants.UP;
				cursorMoved = true;
			}
		} else if (xDir == 1 && borderHighlight == GameConstants.LEFT) {
			if (previousYDir == 1)
				borderHighlight = GameConstants.DOWN;
			else
				borderHighlight = GameConstants.UP;
			cursorMoved = true;
		}
		// If the cursor is over 3 (right border) move it
		// to the box to the right
		else if (xDir == 1 && borderHighlight == GameConstants.RIGHT) {
			// Move to the upper or lower line of the box to the right
			if (xFieldHighlight + xDir >= 0
					&& xFieldHighlight + xDir < GameConstants.COLUMNS
					&& yFieldHighlight + yDir >= 0
					&& yFieldHighlight + yDir < GameConstants.ROWS) {
				xFieldHighlight += xDir;
				if (previousYDir == 1)
					borderHighlight = GameConstants.DOWN;
				else
					borderHighlight = GameConstants.UP;
				cursorMoved = true;
			}

		}

		// Move Y
		if (yDir != 0 && (borderHighlight == GameConstants.LEFT || borderHighlight == GameConstants.RIGHT)) {
			// Bounds check also includes xDir, so a diagonal call can be refused even when the
			// vertical step alone would fit.
			if (xFieldHighlight + xDir >= 0
					&& xFieldHighlight + xDir < GameConstants.COLUMNS
					&& yFieldHighlight + yDir >= 0
					&& yFieldHighlight + yDir < GameConstants.ROWS) {
				yFieldHighlight += yDir;
				cursorMoved = true;
			}
			// Move to the upper border line
			else if (yFieldHighlight + yDir < 0) {
				borderHighlight = GameConstants.UP;
				cursorMoved = true;
			}
			// Move to the lower border line
			else if (yFieldHighlight + yDir >= GameConstants.ROWS) {
				borderHighlight = GameConstants.DOWN;
				cursorMoved = true;
			}
		}
		// If the cursor is over 1 (lower border) move it
		// to a side border
		else if (yDir == -1 && borderHighlight == GameConstants.DOWN) {
			if (previousXDir == 1)
				borderHighlight = GameConstants.RIGHT;
			else
				borderHighlight = GameConstants.LEFT;
			cursorMoved = true;
		}
		// Move to a side border of the box above
		else if (yDir == -1 && borderHighlight == GameConstants.UP) {
			if (xFieldHighlight + xDir >= 0
					&& xFieldHighlight + xDir < GameConstants.COLUMNS
					&& yFieldHighlight + yDir >= 0
					&& yFieldHighlight + yDir < GameConstants.ROWS) {
				yFieldHighlight += yDir;
				if (previousXDir == 1)
					borderHighlight = GameConstants.RIGHT;
				else
					borderHighlight = GameConstants.LEFT;
				cursorMoved = true;
			}
		}
		// If the cursor is over 0 (upper border) move it
		// to a side border
		else if (yDir == 1 && borderHighlight == GameConstants.UP) {
			if (previousXDir == 1)
				borderHighlight = GameConstants.RIGHT;
			else
				borderHighlight = GameConstants.LEFT;
			cursorMoved = true;
		} else if (yDir == 1 && borderHighlight == GameConstants.DOWN) {
			if (xFieldHighlight + xDir >= 0
					&& xFieldHighlight + xDir < GameConstants.COLUMNS
					&& yFieldHighlight + yDir >= 0
					&& yFieldHighlight + yDir < GameConstants.ROWS) {
				yFieldHighlight += yDir;
				if (previousXDir == 1)
					borderHighlight = GameConstants.RIGHT;
				else
					borderHighlight = GameConstants.LEFT;
				cursorMoved = true;
			}

		}
		if (cursorMoved) {
			playfield.playfield[oldX][oldY].downlight();
			playfield.playfield[xFieldHighlight][yFieldHighlight]
					.setHighlighted(borderHighlight);
			application.repaint();
		}
		// Unlike moveCursor, only downward input can report false here.
		if (yDir == 1)
			return cursorMoved;
		else
			return true;
	}

}
