/*
 * Base for a highlight cursor on a Grid. It holds the grid and the application to repaint, plus an
 * active flag that activate and deactivate toggle. Subclasses define movement, marking, focus
 * handling and the reported column, row and border.
 */
package com.prilelix.dotsandboxes;

public abstract class Cursor {

    private boolean isActive;


    public Grid playfield;

    public DotsAndBoxes application;

    public abstract void onFocusGained();

    public abstract void downlight();

    public abstract void highlight();

    public abstract boolean moveCursor(int xDelta, int yDelta);

    public abstract boolean moveCursorAbsolute(int column, int row, int border);

    public abstract int getX();

    public abstract int getY();

    public abstract int getBorder();

    public Cursor(Grid playfield, DotsAndBoxes application) {

        this.playfield = playfield;

        this.application = application;

        this.isActive = false;

    }

    public void activate()
    {
        isActive = true;
    }

    public void deactivate()
    {
        isActive = false;
    }



    public boolean isActive()
    {
        return isActive;
    }


}
