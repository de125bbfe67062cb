/*
 * Drives the menu that the menu button or the menu key opens, an AboutDialog whose list the
 * helpers read and click by position. The list's items depend on state: whether a browser is
 * installed, whether consent is required and whether the user answered adult. The last test checks
 * that a saved age answer holds within a year of its confirmation date and lapses after it.
 */
package com.prilelix.dotsandboxes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.prilelix.framework.AboutDialog;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MenuTest extends GameTestBase {

	/**
	 * Clicks the menu button, runs the main looper, and returns the newest dialog, which is the
	 * menu.
	 */
	private AboutDialog openMenu() {
		app.findViewById(R.id.menuButton).performClick();
		idle();
		return (AboutDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * Reads the item labels straight from the list's adapter, in display order.
	 */
	private static String[] items(AboutDialog menu) {
		ListAdapter adapter = menu.listView.getAdapter();
		String[] items = new String[adapter.getCount()];
		for (int i = 0; i < items.length; i++) items[i] = (String) adapter.getItem(i);
		return items;
	}

	/**
	 * Passes the index as both position and id, with no view.
	 */
	private void choose(AboutDialog menu, int index) {
		menu.listView.performItemClick(null, index, index);
		idle();
	}

	@Test
	public void theMenuWithoutABrowser() {
		startGame();
		AboutDialog menu = openMenu();
		// Without a browser the list has four items and no age or ad entries; item 2 toggles
		// sound, and its label names the action it would take.
		assertArrayEquals(new String[] { "About", "More games", "Sound off", "Show tutorial" }, items(menu));
		choose(menu, 2);
		assertFalse(GameConstants.playSound);

		// The menu key sent to the activity opens the same menu.
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle();
		menu = (AboutDialog) ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		assertEquals("Sound on", items(menu)[2]);
		choose(menu, 2);
		assertTrue(GameConstants.playSound);

		choose(openMenu(), 0);
		assertEquals("Dots and Boxes 1.20", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Without a browser, More games cannot open a page and shows a failure toast instead.
		choose(openMenu(), 1);
		assertEquals("Operation failed", ShadowToast.getTextOfLatestToast());
		// Show tutorial restarts the story at its first step, 100.
		choose(openMenu(), 3);
		assertEquals(GameConstants.IN_TUTORIAL, GameConstants.gameStatus);
		assertEquals(100, app.gc.story.displayText);
	}

	@Test
	public void ageVerificationAndAdChoicesWithABrowser() {
		installBrowser();
		startGame();
		assertTrue(app.browserAvailable);
		// With a browser, confirm mode is on by default, the reverse of the start without one.
		assertEquals("confirm moves by default", 1, GameConstants.confirmMoves);

		// A fresh ConsentInformation, taken before any consent update, leaves five items;
		// restoring the updated one, whose status is REQUIRED, adds Age verification and Ad
		// choices.
		ConsentInformation updated = app.consentInformation;
		app.consentInformation = UserMessagingPlatform.getConsentInformation(app);
		assertEquals("no Ad choices before the consent update", 5, items(openMenu()).length);
		app.consentInformation = updated;
		assertEquals(ConsentInformation.ConsentStatus.REQUIRED, updated.getConsentStatus());
		AboutDialog menu = openMenu();
		assertEquals("Age verification", items(menu)[4]);
		assertEquals("Ad choices", items(menu)[5]);

		choose(menu, 4);
		Dialog verification = ShadowDialog.getLatestDialog();
		assertTrue(verification.isShowing());
		// Answering kid closes the dialog and keeps Ad choices out of the list.
		verification.findViewById(R.id.button_kid).performClick();
		idle();
		assertFalse(verification.isShowing());
		assertEquals("a kid gets no Ad choices", 5, items(openMenu()).length);

		// The dialog object kept from before is answered adult, which shows the consent form and
		// leaves the status OBTAINED.
		choose((AboutDialog) ShadowDialog.getLatestDialog(), 4);
		verification.findViewById(R.id.button_adult).performClick();
		idle();
		assertTrue(app.ageVerification.userIsAdult());
		assertEquals("the consent form shows", "Stand-in for the ad consent form.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(ConsentInformation.ConsentStatus.OBTAINED, app.consentInformation.getConsentStatus());
		menu = openMenu();
		assertEquals(6, items(menu).length);
		// The consent form is dismissed before choosing Ad choices, so the showing dialog checked
		// afterwards is one that Ad choices opened.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		choose(menu, 5);
		assertTrue("Ad choices shows the form again", ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void anAgeAnswerCountsForOneYear() {
		startGame();
		// 364 days back lies within the year and keeps the adult answer; two more days, 366 back,
		// make the confirmation invalid, and the user no longer counts as adult.
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DAY_OF_YEAR, -364);
		saved().edit().putLong("lastConfirmed", date.getTimeInMillis()).putBoolean("isAdult", true).commit();
		app.ageVerification.getFromPreferences(saved());
		assertTrue(app.ageVerification.userIsAdult());
		date.add(Calendar.DAY_OF_YEAR, -2);
		saved().edit().putLong("lastConfirmed", date.getTimeInMillis()).commit();
		app.ageVerification.getFromPreferences(saved());
		assertFalse(app.ageVerification.confirmationIsValid());
		assertFalse(app.ageVerification.userIsAdult());
	}
}
