/*
 * Fixed-capacity list of grid coordinates with one preallocated slot per board cell, so adds and
 * copies overwrite values instead of creating objects. numberOfElements marks the used prefix.
 * Entries are appended or pushed to the front, and isIdentical compares two lists as sets of
 * cells.
 */
package com.prilelix.dotsandboxes;

public class CoordinatesList {

    private final int MAX_ELEMENTS = GameConstants.COLUMNS * GameConstants.ROWS;

    private int numberOfElements;

    Coordinates[] elements;

    public CoordinatesList() {
        numberOfElements = 0;
        elements = new Coordinates[MAX_ELEMENTS];
        for (int i = 0; i < MAX_ELEMENTS; i++) {
            elements[i] = new Coordinates();
        }
    }

    /**
     * Makes a deep copy: every slot, used or not, is copied into a new Coordinates.
     */
    public CoordinatesList(CoordinatesList lo) {
        numberOfElements = lo.numberOfElements;
        elements = new Coordinates[MAX_ELEMENTS];
        for (int i = 0; i < MAX_ELEMENTS; i++) {
            elements[i] = new Coordinates(lo.elements[i]);
        }
    }


    public void clearList() {
        numberOfElements = 0;

        for (int i = 1; i < MAX_ELEMENTS; i++) {
            elements[i].clear();
        }
    }

    public void addCoordinates(int x, int y, boolean sort)
    {
        if (sort) {
            // Values shift one slot right from the end, and then the new pair is written at index
            // 0; for example (1,1),(2,2) plus (5,5) becomes (5,5),(1,1),(2,2).
            for (int i = numberOfElements; i > 0; i--) {
                elements[i].set(elements[i-1].getX(), elements[i-1].getY());
            }
            elements[0].set(x, y);
            numberOfElements++;
        } else {
            elements[numberOfElements].set(x,y);
            numberOfElements++;
        }
    }

    public int getNumberOfElements() {
        return numberOfElements;
    }

    public boolean isIdentical(CoordinatesList checkList) { // If a second CoordinatesList is identical in structure to THIS one

        boolean result = true;

        if (checkList.numberOfElements != numberOfElements) {
            return false;
        } else {
            // Order is ignored. This list's cells are marked on a board-sized grid, and then every
            // cell of checkList must be marked, so (1,2),(3,4) matches (3,4),(1,2).
            boolean[][] marker = new boolean[GameConstants.COLUMNS][GameConstants.ROWS];
            for (int x = 0; x < GameConstants.COLUMNS; x++) {
                for (int y = 0; y < GameConstants.ROWS; y++) {
                    marker[x][y] = false;
                }
            }

            for (int i = 0; i < numberOfElements; i++) {
                marker[elements[i].getX()][elements[i].getY()] = true;
            }
            for (int i = 0; i < numberOfElements && result; i++) {
                if (!marker[checkList.elements[i].getX()][checkList.elements[i].getY()]) {
                    result = false;
                }
            }
        }
        return result;
    }
}
