/*
 * Holds one move as a column, row and border index, with -1 in every field meaning no move.
 * toString and fromString convert it to and from a three-character text form, and the copy
 * constructor and clearMove reset or duplicate those three fields.
 */
package com.prilelix.dotsandboxes;

public class Move {

	private int row = -1, column = -1, border = -1;

	// Format: column digit, row digit, border string
	public String toString() {
		// isValid also tests only the column, so a move with a column set still counts as a move
		// even if row or border is -1.
		if (column == -1)
			return "XXX";
		return String.valueOf(column) + String.valueOf(row) + GameConstants.getBorderString(border);
	}

	public boolean fromString(String s) {
		if (s.length() == 0)
		{
			// Empty string clears the move
			column = -1;
			row = -1;
			border = -1;
			return false;
		}
		try
		{
			// For "354" this parses column 3, row 5, border 4; characters after the third are
			// ignored, and a shorter or non-digit string throws and returns false.
			column = Integer.parseInt(s.substring(0, 1));
			row = Integer.parseInt(s.substring(1, 2));
			border = Integer.parseInt(s.substring(2, 3));
		}
		catch (Exception ex)
		{
			return false;
		}
		return true;
	}

	public Move() {
	}

	public Move(int cColumn, int cRow, int cBorder) {
		column = cColumn;
		row = cRow;
		border = cBorder;
	}

	public Move(Move m) {
		// A null source yields a cleared move rather than an exception.
		if (m != null)
		{
			column = m.column;
			row = m.row;
			border = m.border;
		}
		else
			clearMove();
	}

	public void setColumn(int i) {
		column = i;
	}

	public int getColumn() {
		return column;
	}

	public void setRow(int i) {
		row = i;
	}

	public int getRow() {
		return row;
	}

	public void setBorder(int i) {
		border = i;
	}

	public int getBorder() {
		return border;
	}

	public boolean isValid() {
		return column != -1;
	}

	public void clearMove() {
		row = -1;
		column = -1;
		border = -1;
	}

}
