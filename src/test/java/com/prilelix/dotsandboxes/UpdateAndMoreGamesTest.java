/*
 * Checks the two uses of the storage data the game fetches at start: a dialog offering a newer
 * version, and the More games item opening the first ad address. On start a background check reads
 * the version, and the test waits for the dialog it posts. A GameThread built by hand against a
 * temporary folder then runs the same check on the test thread with run(), to show that no dialog
 * comes when the installed version is published or when no version is published at all.
 */
package com.prilelix.dotsandboxes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.prilelix.framework.AboutDialog;
import com.prilelix.framework.Storage;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateAndMoreGamesTest extends GameTestBase {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aFreshStartOffersTheNewerVersion() throws Exception {
		startGame();
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(35, app.storage.version);
		assertEquals("A newer version of Dots and Boxes is available.", shadowOf(dialog).getMessage().toString());
		// The positive button starts a view intent for the store page, read back from the shadow's
		// started activities.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.prilelix.dotsandboxes", market.getDataString());

		// The installed version published, or none at all: no dialog.
		File published = folder.newFolder("dotsandboxes");
		Files.writeString(new File(published, "version").toPath(), "34\n");
		// The first pass runs with version 34 published, and the second with the file deleted at
		// the end of the first; both times the latest dialog is still the first one.
		for (int i = 0; i < 2; i++) {
			GameThread check = new GameThread(app, new Storage(folder.getRoot().toURI().toString()), "dotsandboxes", true);
			check.dropDead = true;
			check.run();
			idle();
			assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
			new File(published, "version").delete();
		}
	}

	@Test
	public void moreGamesOpensTheFirstAdUrl() {
		installBrowser();
		startGame();
		// The ad addresses come from a background read, so the test waits until the list is
		// non-empty before opening the menu.
		assertTrue(waitFor(() -> app.storage.adUrls.length > 0));
		// Item 1 is More games; with a browser installed it starts a view intent for adUrls[0].
		app.findViewById(R.id.menuButton).performClick();
		((AboutDialog) ShadowDialog.getLatestDialog()).listView.performItemClick(null, 1, 1);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://example.com/games/dotsandboxes", page.getDataString());
	}
}
