/*
 * Walks the first-start tutorial and checks the skin button's cycle of drawing styles. The
 * tutorial is a Story whose displayText holds the step, from 100 to 111 and 0 once it ends. Text
 * steps go on with a tap anywhere, while steps 103, 105 and 108 wait for a move: a line, a
 * confirmed line and a closed box. On the way the tutorial switches the entry mode and highlights
 * controls, and it marks itself shown so that the next start goes straight to a game.
 */
package com.prilelix.dotsandboxes;

import static com.prilelix.dotsandboxes.GameConstants.DOWN;
import static com.prilelix.dotsandboxes.GameConstants.LEFT;
import static com.prilelix.dotsandboxes.GameConstants.RIGHT;
import static com.prilelix.dotsandboxes.GameConstants.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Arrays;

import org.junit.Test;

public class TutorialAndSkinTest extends GameTestBase {

	private Story story() {
		return app.gc.story;
	}

	/**
	 * Taps the corner, which on a text step goes on to the next one, and checks the step reached.
	 */
	private void next(int expectedStep) {
		tapAt(0, 0);
		assertEquals(expectedStep, story().displayText);
	}

	@Test
	public void theFirstStartWalksThroughTheTutorialOnce() {
		start();
		assertEquals(GameConstants.IN_TUTORIAL, GameConstants.gameStatus);
		assertEquals(100, story().displayText);
		assertEquals("Welcome to Dots and Boxes!", story().text[0]);
		assertTrue("the CPU waits while a text shows", GameConstants.inWaitMode);
		next(101);
		next(102);
		next(103);
		assertFalse(GameConstants.inWaitMode);
		assertTrue("one tap plays at 103", app.gameEntryModeSwitch.isChecked());
		// At step 103 one line played moves the story to 104.
		tap(5, 5, UP);
		assertTrue(app.grid.playfield[5][5].getBorder(UP));
		assertEquals(104, story().displayText);
		next(105);
		assertFalse("a second tap confirms at 105", app.gameEntryModeSwitch.isChecked());
		// At 105 the first tap only marks the line, so the step stays; the confirming tap goes on
		// to 106.
		tap(5, 5, LEFT);
		assertEquals(105, story().displayText);
		tap(5, 5, LEFT);
		assertEquals(106, story().displayText);
		assertNotNull("the switch is highlighted", app.gameEntryModeSwitch.getForeground());
		next(107);
		assertNull(app.gameEntryModeSwitch.getForeground());
		assertTrue(story().highlightActivePlayer);
		next(108);
		// Step 108 waits for a box: RIGHT gives box (5, 5) its third line and stays, and DOWN
		// closes the box.
		tap(5, 5, RIGHT);
		assertEquals("a line that closes no box does not go on", 108, story().displayText);
		tap(5, 5, DOWN);
		assertTrue(app.grid.playfield[5][5].isFilled());
		assertEquals(109, story().displayText);
		next(110);
		assertNotNull("the Skin button is highlighted", app.skinButton.getForeground());
		next(111);
		next(0);
		assertEquals(GameConstants.IN_GAME, GameConstants.gameStatus);
		assertFalse(GameConstants.inWaitMode);
		assertNull(app.skinButton.getForeground());

		// A restart in the same test finds the tutorial shown and starts a game.
		close();
		start();
		assertEquals("not again on the next start", GameConstants.IN_GAME, GameConstants.gameStatus);
	}

	@Test
	public void storyStepsWaitOnlyForWhatTheyAsk() {
		start();
		for (int step = 100; step <= 111; step++) {
			// Each step gets both stickPlaced and boxFilled, but only the three waiting steps
			// advance, by one, and isDisplayText is false for those alone.
			boolean waits = step == 103 || step == 105 || step == 108;
			story().displayText = step;
			assertEquals(!waits, story().isDisplayText());
			story().stickPlaced();
			story().boxFilled();
			assertEquals("step " + step, waits ? step + 1 : step, story().displayText);
		}
	}

	private int[] drawing() {
		Bitmap bitmap = drawPlayfield();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	@Test
	public void theSkinButtonStepsThroughTheStylesAndRoundAgain() {
		startGame();
		tap(4, 4, UP);
		// The array is indexed by skin number, from 0 up to MAX_TYPE.
		int[][] drawings = new int[GameConstants.MAX_TYPE + 1][];
		for (int skin = GameConstants.MIN_TYPE; skin <= GameConstants.MAX_TYPE; skin++) {
			assertEquals(skin, GameConstants.graphics);
			drawings[skin] = drawing();
			app.skinButton.performClick();
		}
		assertEquals(GameConstants.MIN_TYPE, GameConstants.graphics);
		assertTrue(Arrays.equals(drawings[0], drawing()));
		assertFalse("darker lines", Arrays.equals(drawings[0], drawings[1]));
		assertFalse("grey box lines", Arrays.equals(drawings[2], drawings[3]));
		assertFalse("thicker lines", Arrays.equals(drawings[3], drawings[4]));
		// Besides whole drawings, the colour at one line is compared between skins 0 and 3.
		assertNotEquals(lineColorAt(drawings[0]), lineColorAt(drawings[3]));
	}

	/**
	 * Reads the middle of the top border of box (2, 2) from a row-major array one playfield width
	 * wide: row boardTop plus 2 cells, column boardLeft plus 2.5 cells.
	 */
	private int lineColorAt(int[] drawing) {
		Playfield p = app.playfield;
		return drawing[(p.boardTop + p.cell * 2) * p.getWidth() + p.boardLeft + p.cell * 2 + p.cell / 2];
	}
}
