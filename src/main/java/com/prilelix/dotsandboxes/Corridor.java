/*
 * Holds one corridor of fields for the move search: its score, field count and cells, the moves
 * inside it, the move that starts it and the data for breaking it. The copy constructor duplicates
 * the starting move and both lists. isValid counts a corridor as usable only while startingMove is
 * set, and clear returns it to the unusable state.
 */
package com.prilelix.dotsandboxes;

public class Corridor {

    public int score;

    public int numberOfFields;

    public Move startingMove;

    public Move breakMove;

    public CoordinatesList coordinatesList;

    public MoveList moveList;

    public boolean canBeBroken;

    public int breakValue; // Value of this corridor after breaking

    public int breakCost; // The Cost for breaking this corridor

    public boolean isActive;

    public Corridor() {
        score = 0;
        numberOfFields = 0;
        startingMove = null;
        breakMove = null;
        coordinatesList = new CoordinatesList();
        moveList = new MoveList();
        canBeBroken = false;
        breakValue = 0;
        breakCost = 0;
        isActive = false;
    }

    public String toString() {
        String result;
        result = "Corridor Length: " + String.valueOf(numberOfFields) + " ";
        // Prints only the first numberOfFields cells of coordinatesList, as x/y pairs.
        for (int i = 0; i < numberOfFields; i++) {
            result = result + String.valueOf(coordinatesList.elements[i].getX()) + "/" + String.valueOf(coordinatesList.elements[i].getY()) + " ";
        }
        result = result + "BV: " + String.valueOf(breakValue) + " BC: " + String.valueOf(breakCost);

        return result;
    }

    /**
     * A null startingMove is copied as a cleared move; breakMove is shared with the original.
     */
    public Corridor(Corridor c) {
        score = c.score;
        numberOfFields = c.numberOfFields;
        startingMove = new Move(c.startingMove);
        breakMove = c.breakMove;
        coordinatesList = new CoordinatesList(c.coordinatesList);
        moveList = new MoveList(c.moveList);
        canBeBroken = c.canBeBroken;
        breakValue = c.breakValue;
        breakCost = c.breakCost;
        isActive = c.isActive;
    }

    public void clear() {
        score = 0;
        numberOfFields = 0;
        // With startingMove null, isValid returns false; moveList is left unchanged.
        startingMove = null;
        breakMove = null;
        coordinatesList = null;
        canBeBroken = false;
        breakValue = 0;
        breakCost = 0;
        isActive = false;
    }

    public boolean isValid() {
        return (startingMove != null);
    }
}
