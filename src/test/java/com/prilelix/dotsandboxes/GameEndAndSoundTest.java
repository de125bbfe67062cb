/*
 * Plays a whole game and single moves by tap to check what follows them: the result note, the new
 * game a tap starts, and the sounds. The game runs background threads, so changes of status and
 * sounds played are awaited with waitFor, which polls and drains the main looper. Sounds are read
 * from the Robolectric shadow of the game's SoundPool.
 */
package com.prilelix.dotsandboxes;

import static com.prilelix.dotsandboxes.GameConstants.DOWN;
import static com.prilelix.dotsandboxes.GameConstants.LEFT;
import static com.prilelix.dotsandboxes.GameConstants.RIGHT;
import static com.prilelix.dotsandboxes.GameConstants.UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class GameEndAndSoundTest extends GameTestBase {

	/** The colour of the note's paper, drawable/paper.png. */
	private static final int PAPER = 0xFFFFF8DC;

	@Test
	public void theLastLineShowsTheResultAndATapStartsANewGame() {
		startGame();
		// Size index 0 gives a 2x2 board, and both players are set to level 0, so all 12 lines are
		// tapped by hand.
		newGame(0, 0, 0);
		int[][] lines = { { 0, 0, UP }, { 1, 0, UP }, { 0, 1, DOWN }, { 1, 1, DOWN }, { 0, 0, LEFT }, { 1, 0, RIGHT },
				{ 0, 1, LEFT }, { 1, 1, RIGHT }, { 0, 0, RIGHT }, { 0, 0, DOWN }, { 1, 0, DOWN }, { 0, 1, RIGHT } };
		// The first nine lines leave every box open; the tenth, (0, 0) DOWN, falls to player 2 and
		// closes box (0, 0), and because a closed box keeps the turn, player 2 also plays the last
		// two lines and closes the other three boxes, for 4 points.
		for (int[] line : lines) tap(line[0], line[1], line[2]);
		assertEquals("the final board stays in view", GameConstants.IN_AFTER_GAME, GameConstants.gameStatus);
		assertEquals(4, app.grid.pointsP2);

		// IN_AFTER_GAME keeps the final board shown; the result text and note are checked once the
		// status has moved on to IN_AFTER_GAME2_WITH_INTERSTITIAL.
		assertTrue(waitFor(() -> GameConstants.gameStatus == GameConstants.IN_AFTER_GAME2_WITH_INTERSTITIAL));
		assertArrayEquals(new String[] { "Player 2 wins!", "Points: 0 to 4", "", "Tap for a new game" }, app.playfield.resultText());
		Playfield p = app.playfield;
		// side is the board's width in pixels, so the sampled point is the board's centre.
		int side = p.cell * GameConstants.COLUMNS;
		assertEquals("the result note covers the middle of the board", PAPER,
				colorAt(p.boardLeft + side / 2f, p.boardTop + side / 2f));
		assertTrue("a game won by a human ends with the organ",
				waitFor(() -> shadowOf(app.sc.soundPool).wasResourcePlayed(R.raw.organ)));

		// A tap at the playfield's corner is enough to start the new game.
		tapAt(0, 0);
		assertEquals(GameConstants.IN_GAME, GameConstants.gameStatus);
		assertEquals("the same size", 2, GameConstants.COLUMNS);
		assertEquals("all lines free", 12, app.grid.getPossibleMoves().cardinality());
		assertEquals(GameConstants.PLAYER1, GameConstants.currentPlayer);
	}

	@Test
	public void aLineABoxAndARefusedTapEachPlayTheirSound() throws InterruptedException {
		startGame();
		// Waits until soundsLoaded is set before tapping, so the checks below do not depend on
		// loading time.
		assertTrue(waitFor(() -> app.sc.soundsLoaded));
		ShadowSoundPool pool = shadowOf(app.sc.soundPool);
		tap(0, 0, UP);
		assertTrue(waitFor(() -> pool.wasResourcePlayed(R.raw.click)));
		assertFalse(pool.wasResourcePlayed(R.raw.cling));
		// Tapping a line already set plays the buzz and no move.
		tap(0, 0, UP);
		assertTrue(waitFor(() -> pool.wasResourcePlayed(R.raw.buzz)));
		tap(0, 0, LEFT);
		tap(0, 0, RIGHT);
		tap(0, 0, DOWN);
		assertTrue(waitFor(() -> pool.wasResourcePlayed(R.raw.cling)));

		// clearPlayed forgets the earlier plays so the check below sees only what follows turning
		// sound off; the sleep gives the sound thread time to play anything it would.
		pool.clearPlayed();
		GameConstants.playSound = false;
		tap(5, 5, UP);
		tap(5, 5, UP);
		Thread.sleep(300);
		assertTrue(app.grid.playfield[5][5].getBorder(UP));
		assertFalse(pool.wasResourcePlayed(R.raw.click) || pool.wasResourcePlayed(R.raw.buzz));
	}
}
