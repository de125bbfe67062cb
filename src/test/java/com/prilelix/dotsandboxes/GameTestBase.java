package com.prilelix.dotsandboxes;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts DotsAndBoxes as the launcher does and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestBase {
	ActivityController<DotsAndBoxes> controller;
	DotsAndBoxes app;

	/** A start with the tutorial already seen, as every start after the first. */
	DotsAndBoxes startGame() {
		app = start();
		if (GameConstants.gameStatus == GameConstants.IN_TUTORIAL) {
			while (GameConstants.gameStatus == GameConstants.IN_TUTORIAL) {
				if (app.gc.story.isDisplayText()) tapAt(0, 0);
				else app.playfield.startGame(GameConstants.IN_GAME);
			}
		}
		return app;
	}

	DotsAndBoxes start() {
		controller = Robolectric.buildActivity(DotsAndBoxes.class).setup();
		app = controller.get();
		idle();
		return app;
	}

	@After
	public void close() {
		if (controller != null) controller.pause().stop().destroy();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to ten seconds for a condition that the background threads bring about. */
	boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			SystemClock.sleep(50);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return false;
			}
			idle();
		}
		return condition.getAsBoolean();
	}

	/** Taps inside the box, a fifth of a box from the given border. */
	void tap(int column, int row, int border) {
		Playfield p = app.playfield;
		float x = p.boardLeft + p.cell * (column + 0.5f + 0.3f * GameConstants.getXDir(border));
		float y = p.boardTop + p.cell * (row + 0.5f + 0.3f * GameConstants.getYDir(border));
		tapAt(x, y);
	}

	void tapAt(float x, float y) {
		long now = SystemClock.uptimeMillis();
		app.playfield.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		app.playfield.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
}
