/*
 * Checks what survives when the activity is destroyed and built again: the board, turn and status,
 * the settings and the age answer, and the tutorial step across a rotation. Before restarting, the
 * first test sets the shared GameConstants fields to other values, so the values read afterwards
 * show what the activity restored rather than statics left from the first run. The last test seeds
 * the preferences with a board that cannot be read.
 */
package com.prilelix.dotsandboxes;

import static com.prilelix.dotsandboxes.GameConstants.DOWN;
import static com.prilelix.dotsandboxes.GameConstants.LEFT;
import static com.prilelix.dotsandboxes.GameConstants.RIGHT;
import static com.prilelix.dotsandboxes.GameConstants.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SaveAndRestoreTest extends GameTestBase {

	@Test
	public void aGameAndItsSettingsSurviveDestroyAndCreate() {
		startGame();
		// The lines on box (0, 0) alternate between the players, with (3, 3) UP in between, so
		// player 1 closes the box with DOWN, keeps the turn and scores 1.
		int[][] lines = { { 0, 0, UP }, { 0, 0, LEFT }, { 0, 0, RIGHT }, { 3, 3, UP }, { 0, 0, DOWN } };
		for (int[] line : lines) tap(line[0], line[1], line[2]);
		assertEquals(GameConstants.PLAYER1, GameConstants.currentPlayer);
		GameConstants.levelPlayer2 = 2;
		app.gameEntryModeSwitch.performClick();
		app.skinButton.performClick();
		GameConstants.playSound = false;
		app.ageVerification.checkAge();
		ShadowDialog.getLatestDialog().findViewById(R.id.button_adult).performClick();
		String board = app.grid.toString();
		close();

		// Each value set here differs from the one set before destroying, so every assertion below
		// fails unless start() restores it.
		GameConstants.levelPlayer2 = 0;
		GameConstants.confirmMoves = 0;
		GameConstants.graphics = 0;
		GameConstants.playSound = true;
		GameConstants.currentPlayer = GameConstants.PLAYER2;
		start();
		assertEquals(board, app.grid.toString());
		assertEquals(1, app.grid.pointsP1);
		assertEquals(GameConstants.PLAYER1, app.grid.playfield[0][0].getContent());
		assertEquals(GameConstants.PLAYER1, GameConstants.currentPlayer);
		assertEquals(GameConstants.IN_GAME, GameConstants.gameStatus);
		assertEquals(2, GameConstants.levelPlayer2);
		assertEquals(1, GameConstants.confirmMoves);
		assertFalse(app.gameEntryModeSwitch.isChecked());
		assertEquals(1, GameConstants.graphics);
		assertFalse(GameConstants.playSound);
		assertTrue(app.ageVerification.userIsAdult());
	}

	@Test
	public void aRotationKeepsTheTutorialStep() {
		start();
		// Without startGame the tutorial runs, and two taps take the story from 100 to 102.
		tapAt(0, 0);
		tapAt(0, 0);
		assertEquals(102, app.gc.story.displayText);
		// recreate() rebuilds the activity as a rotation does, and app has to be pointed at the
		// new instance.
		controller.recreate();
		app = controller.get();
		idle();
		assertEquals(GameConstants.IN_TUTORIAL, GameConstants.gameStatus);
		assertEquals(102, app.gc.story.displayText);
		assertTrue(GameConstants.inWaitMode);
	}

	@Test
	public void aBoardThatDoesNotReadGivesANewGame() {
		// The saved board cannot be read, so the saved after-game status and player 2's turn are
		// ignored and a new 10x10 game starts with player 1 and no lines.
		saved().edit().putString("board", "9" + "0150000".repeat(50) + "x").putInt("gameStatus", GameConstants.IN_AFTER_GAME)
				.putInt("currentPlayer", GameConstants.PLAYER2).commit();
		startGame();
		assertEquals(GameConstants.IN_GAME, GameConstants.gameStatus);
		assertEquals(GameConstants.PLAYER1, GameConstants.currentPlayer);
		assertEquals(10, GameConstants.COLUMNS);
		assertFalse(app.grid.playfield[0][0].getBorder(UP));
		assertEquals(0, app.grid.playfield[0][0].getNumberOfSurroundingBorders());
	}
}
