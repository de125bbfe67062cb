/*
 * Plays one box by tap to check turns, scoring and line colours. The taps land inside box (3, 4)
 * near each of its borders in turn, and the checks read the grid's fields and the colour drawn at
 * the middle of each line.
 */
package com.prilelix.dotsandboxes;

import static com.prilelix.dotsandboxes.GameConstants.DOWN;
import static com.prilelix.dotsandboxes.GameConstants.LEFT;
import static com.prilelix.dotsandboxes.GameConstants.PLAYER1;
import static com.prilelix.dotsandboxes.GameConstants.PLAYER2;
import static com.prilelix.dotsandboxes.GameConstants.RIGHT;
import static com.prilelix.dotsandboxes.GameConstants.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TouchPlayTest extends GameTestBase {

	@Test
	public void twoPlayersTakeTurnsAndAClosedBoxKeepsTheTurn() {
		startGame();
		// box is read again after each tap; its UP border is the same line as the DOWN border of
		// box (3, 3).
		Field box = app.grid.playfield[3][4];
		tap(3, 4, UP);
		assertTrue(box.getBorder(UP));
		assertTrue(app.grid.playfield[3][3].getBorder(DOWN));
		assertEquals(PLAYER2, GameConstants.currentPlayer);

		tap(3, 4, UP);
		assertEquals("a line already set plays nothing", PLAYER2, GameConstants.currentPlayer);

		// Player 2 sets LEFT, player 1 sets RIGHT and the turn returns to player 2, who then
		// closes the box with DOWN.
		tap(3, 4, LEFT);
		tap(3, 4, RIGHT);
		assertEquals(PLAYER2, GameConstants.currentPlayer);
		// The first line keeps player 1's colour; only the last move is highlighted.
		assertEquals(GraphicsConstants.getColor(R.color.player1_color), lineColor(3, 4, UP));
		assertEquals(GraphicsConstants.getColor(R.color.player2_color), lineColor(3, 4, LEFT));
		assertNotEquals(GraphicsConstants.getColor(R.color.player1_color), lineColor(3, 4, RIGHT));

		tap(3, 4, DOWN);
		assertEquals(PLAYER2, box.getContent());
		assertEquals(1, app.grid.pointsP2);
		assertEquals(0, app.grid.pointsP1);
		assertEquals("the player who closed the box goes on", PLAYER2, GameConstants.currentPlayer);
		// Box (3, 5) shares the closing line but stays unfilled.
		assertFalse(app.grid.playfield[3][5].isFilled());
	}
}
