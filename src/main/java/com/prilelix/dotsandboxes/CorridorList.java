/*
 * A fixed array of Corridor copies used as a stack. addCorridor stores a copy at the end,
 * removeCorridor() pops a copy and clears its slot, and removeCorridor(int) closes the gap by
 * shifting later entries left. Lookups by index, by score and by activity read only the first
 * count slots.
 */
package com.prilelix.dotsandboxes;

public class CorridorList {
    private int count = 0;

    private Corridor corridor[] = new Corridor[GameConstants.COLUMNS*GameConstants.ROWS];


    public CorridorList getActiveCorridors()
    {
        CorridorList result = new CorridorList();

        for (int i = 0; i < count; i++) {
            if (corridor[i].isActive) {
                result.addCorridor(corridor[i]);
            }
        }
        return result;
    }

    public int getSmallestNonActiveLength() {
        // Returns 9999 when no corridor is inactive, and also when the list is empty.
        int smallestLength = 9999;

        for (int i = 0; i < count; i++) {
            if (!corridor[i].isActive) {
                if (corridor[i].numberOfFields < smallestLength) {
                    smallestLength = corridor[i].numberOfFields;
                }
            }
        }
        return smallestLength;
    }

    public Corridor getCorridor (int number)
    {
        // An index outside 0..count-1 gives a new empty Corridor rather than null.
        if (number < count && number >= 0) {
            return corridor[number];
        } else {
            return new Corridor();
        }
    }

    public void addCorridor(Corridor newCorridor)
    {
        if (count < 100) {
            count++;
            corridor[count - 1] = new Corridor(newCorridor);
        }
    }

    public void flush()
    {
        while (!isEmpty()) {
            removeCorridor();
        }
    }


    public boolean isEmpty()
    {
        return (count == 0);
    }


    public Corridor getBiggestCorridor()
    {
        if (count == 0) {
            return null;
        }

        // Starts at slot 0 with score 0, so slot 0 is returned when no score is above 0. Ties keep
        // the first slot; scores 3,5,5 give slot 1.
        int maxPointer = 0;
        int maxScore = 0;

        for (int i = 0; i < count; i++) {
            if (corridor[i].score > maxScore) {
                maxScore = corridor[i].score;
                maxPointer = i;
            }
        }

        return corridor[maxPointer];
    }

    public Corridor getSmallestCorridor()
    {
        if (count == 0) {
            return null;
        }

        int minPointer = 0;
        int minScore = 9999;

        for (int i = 0; i < count; i++) {
            if (corridor[i].score < minScore) {
                minScore = corridor[i].score;
                minPointer = i;
            }
        }

        return corridor[minPointer];
    }


    public void removeCorridor(int number) {
        if (number == count - 1) { // If the corridor which is to be removed is already at the end, use standard function
            removeCorridor();
        } else {
            // Moves references, not copies, and puts a new empty Corridor in the freed last slot.
            // Removing slot 0 of three leaves the old slots 1 and 2 at 0 and 1.
            for (int i = number; i < count - 1; i++) {
                corridor[i] = corridor[i+1];
            }
            corridor[count-1] = new Corridor();
            count--;
        }
    }


    public Corridor removeCorridor()
    {
        if (count > 0) {
            // The copy is taken first because clear then empties the stored object.
            Corridor c = new Corridor(corridor[count - 1]);
            corridor[count - 1].clear();
            count--;
            return c;
        } else {
            return null;
        }
    }


    public int cardinality() {
        return count;
    }
}
