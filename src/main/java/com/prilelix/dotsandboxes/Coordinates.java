package com.prilelix.dotsandboxes;

/**
 * A box on the board: its column x and row y.
 */
public class Coordinates {

    private int x;

    private int y;

    public Coordinates() {
    }

    public Coordinates(int x, int y) {
        set(x, y);
    }

    /**
     * Copies the other's two values; a later set on either one leaves the other unchanged.
     */
    public Coordinates(Coordinates other) {
        set(other.x, other.y);
    }

    public void set(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void clear() {
        set(0, 0);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
