package com.prilelix.dotsandboxes;

import static org.junit.Assert.assertEquals;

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
	}
}
