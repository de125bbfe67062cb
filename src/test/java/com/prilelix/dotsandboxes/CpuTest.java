/*
 * Robolectric tests of the CPU players, built on GameTestBase helpers. One test plays a whole
 * CPU-against-CPU game started from the new-game dialog. The others set fixed positions and check
 * each level's choice and the corridor analysis behind it. board draws lines through the grid's
 * own executeMove. cpuMove then asks Playfield for PLAYER2's move, which is worked out on a copy
 * of the grid, so repeated calls see the same position.
 */
package com.prilelix.dotsandboxes;

import static com.prilelix.dotsandboxes.GameConstants.DOWN;
import static com.prilelix.dotsandboxes.GameConstants.LEFT;
import static com.prilelix.dotsandboxes.GameConstants.RIGHT;
import static com.prilelix.dotsandboxes.GameConstants.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

public class CpuTest extends GameTestBase {

	/**
	 * A 3x3 board of three closed chains: a domino (0,0)-(1,0), a chain of three down the right
	 * column and a chain of four (0,1)-(1,1)-(1,2)-(0,2).
	 */
	private static final int[][] CHAINS = { { 0, 0, UP }, { 0, 0, DOWN }, { 1, 0, RIGHT }, { 1, 0, DOWN }, { 2, 0, RIGHT },
			{ 2, 1, LEFT }, { 2, 1, RIGHT }, { 2, 2, LEFT }, { 2, 2, RIGHT }, { 0, 1, DOWN }, { 1, 2, DOWN }, { 0, 2, DOWN } };

	private Grid board(int gridSize, int[][] lines) {
		// Here size 1 gives the 2x2 positions below and size 2 the 3x3 CHAINS.
		GameConstants.GRID_SIZE = gridSize;
		app.grid.init();
		// The grid is called directly, bypassing Playfield's turn and status checks, and lines go
		// to the neutral player without highlight.
		for (int[] line : lines) app.grid.executeMove(line[0], line[1], line[2], GameConstants.NEUTRAL_PLAYER, false);
		return app.grid;
	}

	private Move cpuMove(int level) {
		// calculateCPUMove takes the level of the player to move, so PLAYER2's level decides.
		GameConstants.currentPlayer = GameConstants.PLAYER2;
		GameConstants.levelPlayer2 = level;
		return app.playfield.calculateCPUMove();
	}

	private static void assertMove(int column, int row, int border, Move move) {
		// Comparing one "column/row/border" string shows all three values when the test fails.
		assertEquals(column + "/" + row + "/" + border, move.getColumn() + "/" + move.getRow() + "/" + move.getBorder());
	}

	@Test
	public void cpuAgainstCpuFromTheDialogPlaysToTheEnd() {
		startGame();
		newGame(1, 1, 3);
		assertEquals(3, GameConstants.COLUMNS);
		assertEquals(1, GameConstants.levelPlayer1);
		assertEquals(3, GameConstants.levelPlayer2);

		// waitFor polls while the CPU thread plays both sides.
		assertTrue(waitFor(() -> app.grid.isCompleted()));
		assertEquals(9, app.grid.pointsP1 + app.grid.pointsP2);
		assertEquals(0, app.grid.getPossibleMoves().cardinality());
		// Nine boxes cannot split evenly and both levels are above zero, so the winner is always a
		// CPU.
		assertTrue("a game won by a CPU ends with the bomb", waitFor(() -> shadowOf(app.sc.soundPool).wasResourcePlayed(R.raw.bomb)));
	}

	@Test
	public void levelsTakeBoxesAvoidThirdSidesAndKeepControl() {
		startGame();
		// Level 2: the only line that gives no third side.
		int[][] oneSafeLine = { { 0, 0, UP }, { 0, 0, LEFT }, { 1, 0, UP }, { 1, 0, RIGHT }, { 0, 1, LEFT }, { 0, 1, DOWN }, { 1, 1, DOWN } };
		board(1, oneSafeLine);
		// The other paths pick at random, so ten runs check that the one safe line is always
		// chosen.
		for (int i = 0; i < 10; i++) assertMove(1, 1, RIGHT, cpuMove(2));

		// No safe line: level 2 opens the smallest chain in its middle.
		board(2, CHAINS);
		assertMove(0, 0, RIGHT, cpuMove(2));

		// The domino opened, the long chains left: levels 1 and 2 take a box, level 3 leaves both.
		board(2, CHAINS).executeMove(0, 0, LEFT, GameConstants.NEUTRAL_PLAYER, false);
		for (int level = 1; level <= 2; level++) {
			Move move = cpuMove(level);
			assertTrue(app.grid.wouldScore(move.getColumn(), move.getRow(), move.getBorder()) > 0);
		}
		// The long chains leave a smallest length of 3, so level 3 plays the domino's break move
		// and gives both boxes away.
		assertMove(1, 0, UP, cpuMove(3));

		// With only short chains left, level 3 takes the box too.
		int[][] dominoes = { { 0, 0, UP }, { 0, 0, DOWN }, { 1, 0, RIGHT }, { 1, 0, DOWN }, { 0, 1, LEFT }, { 1, 1, RIGHT } };
		// The remaining domino has length 2, below 3, so controlMove returns null and level 3
		// falls back to taking a box.
		board(1, dominoes).executeMove(0, 0, LEFT, GameConstants.NEUTRAL_PLAYER, false);
		Move move = cpuMove(3);
		assertTrue(app.grid.wouldScore(move.getColumn(), move.getRow(), move.getBorder()) > 0);
	}

	@Test
	public void corridorsCarryTheirBreakValues() {
		startGame();
		CorridorList corridors = board(2, CHAINS).getCorridors();
		assertEquals(3, corridors.cardinality());
		// No box has three sides, so no corridor is active.
		assertEquals(0, corridors.getActiveCorridors().cardinality());
		assertEquals(2, corridors.getSmallestNonActiveLength());
		int found = 0;
		for (int i = 0; i < corridors.cardinality(); i++) {
			Corridor corridor = corridors.getCorridor(i);
			found += corridor.numberOfFields;
			if (corridor.numberOfFields == 2) {
				assertFalse(corridor.canBeBroken);
				assertEquals(2, corridor.breakValue);
				assertMove(0, 0, RIGHT, corridor.startingMove);
			} else {
				assertTrue(corridor.canBeBroken);
				assertEquals(2, corridor.breakCost);
				assertEquals(corridor.numberOfFields - 2, corridor.breakValue);
			}
		}
		assertEquals(9, found);

		// This gives box (2,0) three sides and opens the chain of three.
		app.grid.executeMove(2, 0, UP, GameConstants.NEUTRAL_PLAYER, false);
		CorridorList active = app.grid.getCorridors().getActiveCorridors();
		assertEquals(1, active.cardinality());
		Corridor opened = active.getCorridor(0);
		assertEquals(3, opened.numberOfFields);
		assertTrue(opened.canBeBroken);
		assertEquals("taking one box, then giving the last two", 2, opened.breakCost);
		assertMove(2, 2, DOWN, opened.breakMove);
	}
}
