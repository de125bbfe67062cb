/*
 * Polls every 100 ms for a computer move. When triggerCPUMove is set outside wait mode, it clears
 * the flag, gets a move from playfield, pads the wait and then executes the move, with inMove true
 * meanwhile. Setting dropDead ends the loop after the current pass.
 */
package com.prilelix.dotsandboxes;

class CPUMoveThread extends Thread
{

    public Playfield playfield;

    public volatile boolean dropDead;

    public volatile boolean triggerCPUMove;

    public boolean inMove;

    public int secondsRun;


    public CPUMoveThread() {
        dropDead = false;
        triggerCPUMove = false;
        inMove = false;
        secondsRun = 0;
    }


    public void run() {
        while (!dropDead) {

            try {
                sleep(100);
            } catch (InterruptedException e) {
            }

            if (triggerCPUMove == true && !GameConstants.inWaitMode) {
                triggerCPUMove = false;
                inMove = true;

                long startTime =  System.currentTimeMillis();

                Move move = playfield.calculateCPUMove();

                // Make the CPU move take at least about half a second
                if (System.currentTimeMillis() - startTime < 450) {
                    // For example, a move found in 120 ms is under 450, so the thread sleeps 380
                    // ms, for 500 in total; a move taking 470 ms gets no extra sleep.
                    try {
                        sleep(500 - (System.currentTimeMillis() - startTime));
                    }
                    catch (InterruptedException e) {

                    }
                }
                playfield.executeMove(move.getColumn(), move.getRow(), move.getBorder(), true, true);
                inMove = false;
            }
        }
    }
}
