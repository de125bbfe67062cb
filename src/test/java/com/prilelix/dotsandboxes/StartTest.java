/*
 * Starts the activity as the launcher does, lets it run for half a second, and draws the whole
 * window into a bitmap that is saved as target/screen.png. The same bitmap is then sampled at
 * points computed from the playfield's layout fields to check the default 10x10 board, the header
 * with its player frame, and the four controls.
 */
package com.prilelix.dotsandboxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The README's start command: the launcher through create, start and resume, a moment of running,
 * then its screen as target/screen.png.
 */
public class StartTest extends GameTestBase {

	@Test
	public void startShowsTheBoardAndWritesTheScreen() throws Exception {
		start();
		// The sleep lets the background threads run, and idle() then drains what they posted to
		// the main looper.
		Thread.sleep(500);
		idle();
		View root = app.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(10, GameConstants.COLUMNS);
		assertEquals(10, GameConstants.ROWS);

		Playfield p = app.playfield;
		int[] at = new int[2];
		// Playfield coordinates are offset by the playfield's place in the window, since the
		// bitmap covers the whole decor view.
		p.getLocationInWindow(at);
		int dot = 0xFFD8DEE9;
		// The dot colour is checked at the board's top-left corner and at the far corner, 10 cells
		// away on each axis.
		assertEquals(dot, screen.getPixel(at[0] + p.boardLeft, at[1] + p.boardTop));
		assertEquals(dot, screen.getPixel(at[0] + p.boardLeft + 10 * p.cell, at[1] + p.boardTop + 10 * p.cell));
		// chip is the header height less padding on both sides, so its centre sits padding plus
		// half a chip in from the playfield's corner.
		int chip = p.headerHeight - 2 * app.gc.padding;
		int player1 = GraphicsConstants.getColor(R.color.player1_color);
		assertEquals("the X chip", player1, screen.getPixel(at[0] + app.gc.padding + chip / 2, at[1] + app.gc.padding + chip / 2));
		// At small_padding in from each side, halfway down the header, the left side shows player
		// 1's colour and the right side does not.
		assertEquals("the frame of the player to move", player1, screen.getPixel(at[0] + app.gc.small_padding, at[1] + p.headerHeight / 2));
		assertNotEquals("no frame on player 2", player1, screen.getPixel(at[0] + p.getWidth() - app.gc.small_padding, at[1] + p.headerHeight / 2));
		assertTrue(app.gameEntryModeSwitch.isShown());
		assertTrue(app.skinButton.isShown());
		assertTrue(app.findViewById(R.id.newGameButton).isShown());
		assertTrue(app.findViewById(R.id.menuButton).isShown());
	}
}
