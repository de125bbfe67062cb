/*
 * Checks the two ways a line is entered: by tap, where the entry-mode switch chooses between one
 * tap and a confirming second tap, and by keyboard, where key events sent to the playfield move
 * the small cursor and play its line. Each test starts a game through the shared base and then
 * reads the shared GameConstants fields, the cursors and the grid to see what each tap or key did.
 * The third test calls the small cursor directly to pin down which moves return true and which
 * leave the key to Android's focus search.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

public class EntryModeAndKeyboardTest extends GameTestBase {

	/**
	 * Sends a full key press, down then up, and drains the main looper so the move's effects show.
	 * The result is whether the down event was consumed, which is false when the playfield leaves
	 * the key to Android.
	 */
	private boolean press(int keyCode) {
		boolean consumed = app.playfield.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		app.playfield.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
		return consumed;
	}

	@Test
	public void confirmModeTakesASecondTapOnTheSameLine() {
		startGame();
		// With no browser installed the switch starts checked, which is confirmMoves 0; one click
		// turns confirm mode on.
		assertTrue("without a browser one tap plays", app.gameEntryModeSwitch.isChecked());
		assertEquals(0, GameConstants.confirmMoves);
		app.gameEntryModeSwitch.performClick();
		assertEquals(1, GameConstants.confirmMoves);

		// The first tap only marks the line: the border stays unset, confirmCoordinates records
		// box (2, 2) and the big cursor moves to column 2.
		tap(2, 2, LEFT);
		assertFalse(app.grid.playfield[2][2].getBorder(LEFT));
		assertEquals(2, GameConstants.confirmCoordinates.getX());
		assertEquals(2, GameConstants.confirmCoordinates.getY());
		assertEquals(2, app.bigCursor.getX());

		tap(5, 6, DOWN);
		assertEquals("another tap moves the pending choice", 5, GameConstants.confirmCoordinates.getX());
		assertEquals(DOWN, app.smallCursor.getBorder());
		// The same line tapped from the box below it.
		tap(5, 7, UP);
		// Tapping (5, 7) near its UP border names the same line as the DOWN border of (5, 6), and
		// it counts as the confirming tap; playing clears the pending choice and passes the turn.
		assertTrue(app.grid.playfield[5][6].getBorder(DOWN));
		assertFalse(app.grid.playfield[2][2].getBorder(LEFT));
		assertNull(GameConstants.confirmCoordinates);
		assertEquals(PLAYER2, GameConstants.currentPlayer);

		// A second click switches one-tap play back on.
		app.gameEntryModeSwitch.performClick();
		tap(0, 0, UP);
		assertTrue("switched on, one tap plays", app.grid.playfield[0][0].getBorder(UP));
	}

	@Test
	public void keyboardMovesTheCursorPlaysAndLeavesAtTheEdges() {
		startGame();
		// Leaving touch mode activates the small cursor on the UP border of the top row, and
		// focusedView records that focus came from the switch above.
		assertTrue("a keyboard leaves touch mode", app.playfield.requestFocusFromTouch());
		assertTrue(app.smallCursor.isActive());
		assertEquals(GameConstants.FOCUS_ON_SWITCH, GameConstants.focusedView);
		assertEquals(0, app.smallCursor.getY());
		assertEquals(UP, app.smallCursor.getBorder());

		// From the UP border, right turns the cursor to the RIGHT border of box (0, 0), as the
		// third test also shows, so Enter plays that line.
		assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(press(KeyEvent.KEYCODE_ENTER));
		assertTrue(app.grid.playfield[0][0].getBorder(RIGHT));
		assertEquals(PLAYER2, GameConstants.currentPlayer);

		assertTrue(press(KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(UP, app.smallCursor.getBorder());
		// Up from the UP border of row 0 returns false, so Android's focus search moves up to the
		// entry-mode switch.
		assertFalse("up at the top row is left to Android", press(KeyEvent.KEYCODE_DPAD_UP));
		assertSame(app.gameEntryModeSwitch, app.playfield.focusSearch(View.FOCUS_UP));

		// In confirm mode Enter first marks the line, a second Enter plays it.
		GameConstants.confirmMoves = 1;
		assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER));
		assertFalse(app.grid.playfield[0][0].getBorder(UP));
		assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(app.grid.playfield[0][0].getBorder(UP));
		assertEquals(PLAYER1, GameConstants.currentPlayer);

		// Focus leaving the playfield deactivates the cursor; entering again with FOCUS_UP means
		// it came from the buttons below, so the cursor starts on row 9 at the DOWN border.
		app.gameEntryModeSwitch.requestFocus();
		assertFalse(app.smallCursor.isActive());
		app.playfield.requestFocus(View.FOCUS_UP);
		assertEquals("coming up from the buttons", GameConstants.FOCUS_ON_BUTTONS, GameConstants.focusedView);
		assertEquals(9, app.smallCursor.getY());
		assertEquals(DOWN, app.smallCursor.getBorder());
		assertFalse("down at the bottom row is left to Android", press(KeyEvent.KEYCODE_DPAD_DOWN));
		// The view found below is checked only for sharing the skin button's parent.
		assertSame("a button below", app.skinButton.getParent(), app.playfield.focusSearch(View.FOCUS_DOWN).getParent());
	}

	@Test
	public void smallCursorReportsTheEdgesOnlyForVerticalMoves() {
		startGame();
		SmallCursor cursor = app.smallCursor;
		// moveCursor returns false when a vertical move has nowhere to go: up from (0, 0, UP)
		// fails, while down from UP turns to RIGHT in the same box.
		cursor.moveCursorAbsolute(0, 0, UP);
		assertFalse(cursor.moveCursor(0, -1));
		assertTrue("a turn to a side border is a move", cursor.moveCursor(0, 1));
		assertEquals(RIGHT, cursor.getBorder());
		assertTrue(cursor.moveCursor(1, 0));
		assertEquals("right goes to the next box", 1, cursor.getX());
		// At the left edge a left move keeps x 0 and the LEFT border yet returns true, so the key
		// is consumed; down from DOWN on row 9 returns false.
		cursor.moveCursorAbsolute(0, 9, LEFT);
		assertTrue("left at the left edge stays but reports true", cursor.moveCursor(-1, 0));
		assertEquals(0, cursor.getX());
		assertEquals(LEFT, cursor.getBorder());
		assertTrue(cursor.moveCursor(0, 1));
		assertEquals(DOWN, cursor.getBorder());
		assertFalse(cursor.moveCursor(0, 1));
		assertEquals(9, cursor.getY());
	}
}
