/*
 * Drives the in-game tutorial as numbered steps from 100 to 111, with 0 meaning the tutorial has
 * ended. reset starts at step 100. nextText advances one step, refills the eight text lines
 * through setText, sets the three highlight flags and forces the move-entry mode into
 * GameConstants and the app's switch. Text steps advance when nextText is called directly, while
 * steps 103, 105 and 108 wait for stickPlaced or boxFilled to call it. Passing step 111 ends the
 * tutorial and marks it as shown.
 */
package com.prilelix.dotsandboxes;

import android.os.Bundle;
import android.view.Gravity;

public class Story {
	/**
	 * Holds LINES entries, and each step overwrites all of them at once.
	 */
	public String[] text;
	public boolean highlightActivePlayer = false;
	public boolean highlightEntryMode = false;
	public boolean highlightSkinButton = false;
	
	/**
	 * The current step: 100 to 111 while the tutorial runs, and 0 once it has ended.
	 */
	public int displayText;
	public static final int LINES = 8;
	
	DotsAndBoxes app;
	
	Story(DotsAndBoxes application)
	{
		app = application;
		
		displayText = 0;
		text = new String[LINES];
		for (int i = 0; i < LINES; i++){
			text[i]="EMPTY";
		}

		// Replaces the "EMPTY" placeholders with the text of step 100.
		reset();
	}
	
	/**
	 * Only the step number is stored; the text lines and highlight flags are not.
	 */
	public Bundle saveState()
	{
		Bundle savedState = new Bundle();
		savedState.putInt("displayText", displayText);
		return savedState;
	}
	
	public void restoreState(Bundle savedState)
	{
		// A bundle without the key gives 0, the ended state.
		displayText = savedState.getInt("displayText",0);
	}
	
	/**
	 * Returns true only when step 111 is passed; that also sets the step to 0 and skips the text
	 * and mode updates. Any other value outside 100 to 111 is forced to 0, and 0 stays 0. Example:
	 * from step 102 the step becomes 103, which sets confirmMoves to 0 and checks the switch.
	 */
	public boolean nextText()
	{
		if (displayText>=100 && displayText<111) displayText++;
		else if (displayText==111) 
		{
			displayText=0;
			GameConstants.tutorialShown = true;
			return true;
		}
		else if (displayText>0) displayText = 0;
		
		setText();
		
		// Each flag is true on exactly one step and false on every other, so leaving that step
		// turns its highlight off.
		if (displayText == 107) highlightActivePlayer = true;
		else highlightActivePlayer = false;
		if (displayText == 106) highlightEntryMode = true;
		else highlightEntryMode = false;
		if (displayText == 110) highlightSkinButton = true;
		else highlightSkinButton = false;
		
		// Steps 103 and 105, the two stick-placing steps, run under opposite entry modes. Every
		// other step goes back to the default chosen by app.browserAvailable.
		if (displayText == 103)
		{
			GameConstants.confirmMoves = 0;
			app.gameEntryModeSwitch.setChecked(GameConstants.confirmMoves == 0);
		}
		else if (displayText == 105) 
		{
			GameConstants.confirmMoves = 1;
			app.gameEntryModeSwitch.setChecked(GameConstants.confirmMoves == 0);
		}
		else
		{
			if (app.browserAvailable) GameConstants.confirmMoves = 1;
			else GameConstants.confirmMoves = 0;
			app.gameEntryModeSwitch.setChecked(GameConstants.confirmMoves == 0);
		}
		
		return false;
	}
	
	/**
	 * True for the text-only steps. False for every other value, including the action steps 103,
	 * 105 and 108 and the ended state 0.
	 */
	public boolean isDisplayText()
	{
		if (displayText == 100 || displayText == 101 || displayText == 102 || displayText == 104 || displayText == 106 || displayText == 107 || displayText == 109 || displayText == 110 || displayText ==111) return true;
		else return false;
	}

	/**
	 * Always false; none of the arguments are read.
	 */
	public boolean isValidMove(int id, int x, int y) {
		return false;
	}
	
	/**
	 * Advances only while a step waits for a stick (103 or 105); at any other step a placed stick
	 * changes nothing here.
	 */
	public void stickPlaced()
	{
		if (displayText==103 || displayText==105) nextText();
	}
	
	public boolean allMovesCompleted(Playfield playfield) {
		return false;
	}
	
	/**
	 * Advances only from step 108; a box filled at any other step is ignored.
	 */
	public void boxFilled()
	{
		if (displayText==108) nextText();
	}
	
	/**
	 * Restarts at the first step and clears every highlight, whatever step was active.
	 */
	public void reset() {
		displayText = 100;
		setText();
		highlightActivePlayer = false;
		highlightSkinButton = false;
		highlightEntryMode = false;
	}
	
	/**
	 * String groups follow the step order but skip the action steps, so step 104 reads tutorial3_1
	 * to tutorial3_8 and step 111 reads the tutorial8 group. Any step without a group, including
	 * 103, 105, 108 and 0, gets the placeholder lines and bottom gravity.
	 */
	public int setText()
	{
		/*
		 *  Fills the text lines for the current tutorial step and returns the gravity to draw them with
		 */
		
		if (displayText == 100) //TextID: 100
		{
			text[0] = app.getRString(R.string.tutorial0_1);
			text[1] = app.getRString(R.string.tutorial0_2);
			text[2] = app.getRString(R.string.tutorial0_3);
			text[3] = app.getRString(R.string.tutorial0_4);
			text[4] = app.getRString(R.string.tutorial0_5);
			text[5] = app.getRString(R.string.tutorial0_6);
			text[6] = app.getRString(R.string.tutorial0_7);
			text[7] = app.getRString(R.string.tutorial0_8);
			return Gravity.CENTER;
		}
		else if (displayText == 101) //TextID: 101
		{
			text[0] = app.getRString(R.string.tutorial1_1);
			text[1] = app.getRString(R.string.tutorial1_2);
			text[2] = app.getRString(R.string.tutorial1_3);
			text[3] = app.getRString(R.string.tutorial1_4);
			text[4] = app.getRString(R.string.tutorial1_5);
			text[5] = app.getRString(R.string.tutorial1_6);
			text[6] = app.getRString(R.string.tutorial1_7);
			text[7] = app.getRString(R.string.tutorial1_8);
			return Gravity.CENTER;
		}
		else if (displayText == 102) //TextID: 102
		{
			text[0] = app.getRString(R.string.tutorial2_1);
			text[1] = app.getRString(R.string.tutorial2_2);
			text[2] = app.getRString(R.string.tutorial2_3);
			text[3] = app.getRString(R.string.tutorial2_4);
			text[4] = app.getRString(R.string.tutorial2_5);
			text[5] = app.getRString(R.string.tutorial2_6);
			text[6] = app.getRString(R.string.tutorial2_7);
			text[7] = app.getRString(R.string.tutorial2_8);
			return Gravity.CENTER;
		}
		else if (displayText == 104) //TextID: 104
		{
			text[0] = app.getRString(R.string.tutorial3_1);
			text[1] = app.getRString(R.string.tutorial3_2);
			text[2] = app.getRString(R.string.tutorial3_3);
			text[3] = app.getRString(R.string.tutorial3_4);
			text[4] = app.getRString(R.string.tutorial3_5);
			text[5] = app.getRString(R.string.tutorial3_6);
			text[6] = app.getRString(R.string.tutorial3_7);
			text[7] = app.getRString(R.string.tutorial3_8);
			return Gravity.CENTER;
		}
		else if (displayText == 106) //TextID: 106
		{
			text[0] = app.getRString(R.string.tutorial4_1);
			text[1] = app.getRString(R.string.tutorial4_2);
			text[2] = app.getRString(R.string.tutorial4_3);
			text[3] = app.getRString(R.string.tutorial4_4);
			text[4] = app.getRString(R.string.tutorial4_5);
			text[5] = app.getRString(R.string.tutorial4_6);
			text[6] = app.getRString(R.string.tutorial4_7);
			text[7] = app.getRString(R.string.tutorial4_8);
			return Gravity.CENTER;
		}
		else if (displayText == 107) //TextID: 107
		{
			text[0] = app.getRString(R.string.tutorial5_1);
			text[1] = app.getRString(R.string.tutorial5_2);
			text[2] = app.getRString(R.string.tutorial5_3);
			text[3] = app.getRString(R.string.tutorial5_4);
			text[4] = app.getRString(R.string.tutorial5_5);
			text[5] = app.getRString(R.string.tutorial5_6);
			text[6] = app.getRString(R.string.tutorial5_7);
			text[7] = app.getRString(R.string.tutorial5_8);
			return Gravity.CENTER;
		}
		else if (displayText == 109) //TextID: 109
		{
			text[0] = app.getRString(R.string.tutorial6_1);
			text[1] = app.getRString(R.string.tutorial6_2);
			text[2] = app.getRString(R.string.tutorial6_3);
			text[3] = app.getRString(R.string.tutorial6_4);
			text[4] = app.getRString(R.string.tutorial6_5);
			text[5] = app.getRString(R.string.tutorial6_6);
			text[6] = app.getRString(R.string.tutorial6_7);
			text[7] = app.getRString(R.string.tutorial6_8);
			return Gravity.CENTER;
		}
		else if (displayText == 110) //TextID: 110
		{
			text[0] = app.getRString(R.string.tutorial7_1);
			text[1] = app.getRString(R.string.tutorial7_2);
			text[2] = app.getRString(R.string.tutorial7_3);
			text[3] = app.getRString(R.string.tutorial7_4);
			text[4] = app.getRString(R.string.tutorial7_5);
			text[5] = app.getRString(R.string.tutorial7_6);
			text[6] = app.getRString(R.string.tutorial7_7);
			text[7] = app.getRString(R.string.tutorial7_8);
			return Gravity.CENTER;
		}
		else if (displayText == 111) //TextID: 111
		{
			text[0] = app.getRString(R.string.tutorial8_1);
			text[1] = app.getRString(R.string.tutorial8_2);
			text[2] = app.getRString(R.string.tutorial8_3);
			text[3] = app.getRString(R.string.tutorial8_4);
			text[4] = app.getRString(R.string.tutorial8_5);
			text[5] = app.getRString(R.string.tutorial8_6);
			text[6] = app.getRString(R.string.tutorial8_7);
			text[7] = app.getRString(R.string.tutorial8_8);
			return Gravity.CENTER;
		}
		else //TextID: ERROR
		{
			text[0] = "TEXT MISSING";
			text[1] = "TEXT MISSING";
			text[2] = "TEXT MISSING";
			text[3] = "TEXT MISSING";
			text[4] = "TEXT MISSING";
			text[5] = "TEXT MISSING";
			text[6] = "TEXT MISSING";
			text[7] = "TEXT MISSING";
			return Gravity.BOTTOM;
		}
	}

	/**
	 * nextText and setText dereference app, so neither may run after this, including through
	 * stickPlaced or boxFilled.
	 */
	public void destroy() {
		app = null;
	}
	
	
}
