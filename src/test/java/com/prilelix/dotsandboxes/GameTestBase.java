package com.prilelix.dotsandboxes;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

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
		// commit writes the flag at once, before the activity reads it during start.
		saved().edit().putBoolean("tutorialShown", true).commit();
		return start();
	}

	/** A browser that opens http addresses, as browserAvailable() looks for. */
	static void installBrowser() {
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com")), browser);
	}

	/** What the activity saves in its preferences. */
	static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("DotsAndBoxes", Context.MODE_PRIVATE);
	}

	/** New game from its dialog: the board size's place in the list (0 is 2x2) and each player's level. */
	void newGame(int size, int levelPlayer1, int levelPlayer2) {
		// The dialog opened by the button must be the latest one shown and an AlertDialog.
		app.findViewById(R.id.newGameButton).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.sizeSpinner)).setSelection(size);
		((Spinner) dialog.findViewById(R.id.player1Spinner)).setSelection(levelPlayer1);
		((Spinner) dialog.findViewById(R.id.player2Spinner)).setSelection(levelPlayer2);
		// Only the positive button applies the choices. idle() then runs the work it posted.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	DotsAndBoxes start() {
		// setup drives the activity through create, start and resume, as a launch does.
		controller = Robolectric.buildActivity(DotsAndBoxes.class).setup();
		app = controller.get();
		idle();
		return app;
	}

	@After
	public void close() {
		// controller is null if the test never started an activity. Tests that call close
		// themselves start a new controller afterwards, and that one is closed here.
		if (controller != null) controller.pause().stop().destroy();
	}

	void idle() {
		// The main looper does not run its queued tasks on its own, so every step that posts work
		// is followed by this.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits up to thirty seconds for a condition that the background threads bring about. */
	boolean waitFor(BooleanSupplier condition) {
		// Each of the 300 rounds sleeps 50 ms on SystemClock and 50 ms on Thread, then runs what
		// the main looper has queued.
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			SystemClock.sleep(50);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait as failed without a last check.
				return false;
			}
			idle();
		}
		// A last check, so a condition met during the final round still counts.
		return condition.getAsBoolean();
	}

	/** Taps inside the box, a fifth of a box from the given border. */
	void tap(int column, int row, int border) {
		Playfield p = app.playfield;
		p.measureBoard();
		// Example: with cell 100, column 2 and a border whose x direction is 1, x is boardLeft +
		// 280. That is 20 px, a fifth of a box, inside the line at boardLeft + 300.
		float x = p.boardLeft + p.cell * (column + 0.5f + 0.3f * GameConstants.getXDir(border));
		float y = p.boardTop + p.cell * (row + 0.5f + 0.3f * GameConstants.getYDir(border));
		tapAt(x, y);
	}

	/** The colour drawn at the middle of a line. */
	int lineColor(int column, int row, int border) {
		Playfield p = app.playfield;
		// Half a cell from the centre lands on the line itself, not inside the box.
		return colorAt(p.boardLeft + p.cell * (column + 0.5f + 0.5f * GameConstants.getXDir(border)),
				p.boardTop + p.cell * (row + 0.5f + 0.5f * GameConstants.getYDir(border)));
	}

	/** The colour drawn at a point of the playfield. */
	int colorAt(float x, float y) {
		return drawPlayfield().getPixel((int) x, (int) y);
	}

	/** The playfield as it draws itself now. */
	Bitmap drawPlayfield() {
		Playfield p = app.playfield;
		// The bitmap is redrawn on every call, so each colour reflects the state at that moment.
		Bitmap bitmap = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
		p.draw(new Canvas(bitmap));
		return bitmap;
	}

	void tapAt(float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point and time make a single tap.
		app.playfield.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		app.playfield.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}
}
