/*
 * Moves a cell-sized cursor over the Grid's playfield. Each move unmarks the old cell, updates the
 * stored column and row, marks the new cell and repaints the application. Both move methods keep
 * the cursor inside COLUMNS by ROWS, and onFocusGained resets it to column 0 on the top or bottom
 * row, depending on the focused view.
 */
package com.prilelix.dotsandboxes;

public class BigCursor extends Cursor {


    private int xFieldHighlight;
    private int yFieldHighlight;
    private int borderHighlight;


    public BigCursor(Grid playfield, DotsAndBoxes application) {
        super(playfield, application);
    }

    @Override
    public boolean moveCursorAbsolute(int column, int row, int border) {


        // The old cell is unmarked before the bounds check, so an out-of-range target leaves no
        // cell marked and returns false.
        downlight();

        if (column >= 0 && column < GameConstants.COLUMNS) {
            if (row >= 0 && row < GameConstants.ROWS) {
                xFieldHighlight = column;
                yFieldHighlight = row;
                borderHighlight = border;
                playfield.playfield[xFieldHighlight][yFieldHighlight].mark();
                application.repaint();
                return true;
            }
        }

        // Note that whenever the cursor cannot be moved, we land here
        return false;
    }


    @Override
    public boolean moveCursor(int xDelta, int yDelta) {

        // The target cell is checked on both axes before anything changes, so a rejected move
        // keeps the current cell as it was up to here.
        if (xFieldHighlight+xDelta >= 0 && xFieldHighlight+xDelta < GameConstants.COLUMNS) {
            if (yFieldHighlight+yDelta >= 0 && yFieldHighlight+yDelta < GameConstants.ROWS) {

                downlight();

                xFieldHighlight += xDelta;
                yFieldHighlight +=yDelta;

                playfield.playfield[xFieldHighlight][yFieldHighlight].mark();
                application.repaint();
                return true;
            }
        }




        // Note that whenever the cursor cannot be moved, we land here
        if (xDelta == 0)
        {
            // A rejected vertical move, such as yDelta -1 from row 0, unmarks the cell and returns
            // false. A rejected horizontal move returns true and leaves the cell marked.
            downlight();
            return false;
        }
        return true;
    }

    public void onFocusGained()
    {
        playfield.playfield[xFieldHighlight][yFieldHighlight].unmark();
        xFieldHighlight = 0;
        if (GameConstants.focusedView == GameConstants.FOCUS_ON_SWITCH)
        {
            yFieldHighlight = 0;
        } else {
            yFieldHighlight = GameConstants.ROWS-1;
        }
        playfield.playfield[xFieldHighlight][yFieldHighlight].mark();
    }

    public void downlight() {
        playfield.playfield[xFieldHighlight][yFieldHighlight].unmark();
    }

    public void highlight() {
        playfield.playfield[xFieldHighlight][yFieldHighlight].mark();

    }

    public int getX() {
        return xFieldHighlight;
    }

    public int getY() {
        return yFieldHighlight;
    }

    public int getBorder() {
        return 0;
    }
}
