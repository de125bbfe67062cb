/*
 * Builds the About menu as a plain list and maps each tapped row index to an action on the
 * DotsAndBoxes activity. How many rows it has depends on browser availability and on the
 * ad-consent state. The labels are fixed at construction, so a change such as toggling sound
 * appears only in a newly built dialog. Every row dismisses the dialog after it acts.
 */
package com.prilelix.framework;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.ump.ConsentInformation;
import com.prilelix.dotsandboxes.DotsAndBoxes;
import com.prilelix.dotsandboxes.GameConstants;
import com.prilelix.dotsandboxes.R;

public class AboutDialog extends Dialog implements AdapterView.OnItemClickListener{
	
	private DotsAndBoxes callBack;
	public ListView listView;
	private String[] settings;
	private String soundString;
	ArrayAdapter<String> arrayAdapter;
	
	public AboutDialog(Context context, DotsAndBoxes caller) {
		super(context);
		callBack = caller;
		this.setTitle(callBack.getRString(R.string.about));
		boolean browserAvail = callBack.browserAvailable();
		// verifiedAdult becomes true only when a browser is available, the stored age answer is
		// not a still-valid "not adult" answer, and consent status is OBTAINED or REQUIRED. An
		// expired age confirmation therefore does not block it.
		boolean verifiedAdult = false;
		if (browserAvail) {
			if (callBack.ageVerification.confirmationIsValid() && !callBack.ageVerification.userIsAdult()) {
				verifiedAdult = false;
			}
			else {
				if (callBack.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED ||
						callBack.consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
					verifiedAdult = true;
				}
			}
		}
		else {
			verifiedAdult = false;
		}
		// The label names the action, not the current state: with sound on, the row offers to turn
		// it off.
		if(GameConstants.playSound) soundString = callBack.getRString(R.string.soundOff);
		else soundString = callBack.getRString(R.string.soundOn);
		String about = callBack.getRString(R.string.about);
		String moreGames = callBack.getRString(R.string.moreGames);
		String showTutorial = callBack.getRString(R.string.showTutorial);
		String menuAgeVerification = callBack.getRString(R.string.menuAgeVerification);
		String menuAdChoices = callBack.getRString(R.string.menuAdChoices);

		// Rows 0 to 3 are always present. Row 4 needs a browser, and row 5 also needs
		// verifiedAdult. The array is therefore sized 4, 5 or 6 with no empty slot.
		if (!browserAvail)
		settings = new String[4];
        else if (!verifiedAdult) {
			settings = new String[5];

		}
		else {
			settings = new String[6];
		}
		
		settings[0] = about;
		settings[1] = moreGames;
		settings[2] = soundString;
		settings[3] = showTutorial;
		
		if (browserAvail) {
			settings[4] = menuAgeVerification;
		}
		
		if (browserAvail && verifiedAdult) {
			settings[5] = menuAdChoices;
		}
		listView = new ListView(context);
		arrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, settings);
		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(this);
		listView.setChoiceMode(ListView.CHOICE_MODE_NONE);
		setContentView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));	
	}

	/**
	 * Indices follow the settings array order, so 4 and 5 only arrive when those rows were built.
	 * Rows 1 and 4 check the browser again at tap time and show a failure toast if there is none.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		if(index == 0){
			callBack.innerShowAbout();
			this.dismiss();
		}
		else if(index == 1){
			if (callBack.browserAvailable()) callBack.showMoreGames();
			else callBack.showToast(callBack.getRString(R.string.operationFailed));
			this.dismiss();
		}
		else if(index == 2){
			GameConstants.playSound = !GameConstants.playSound;
			this.dismiss();
		}
		else if(index == 3){
			callBack.toTutorial();
			this.dismiss();
		}
		else if(index == 4){
			if (callBack.browserAvailable()) callBack.ageVerification.checkAge();
			else callBack.showToast(callBack.getRString(R.string.operationFailed));
			this.dismiss();
		}
		else if(index == 5){
			callBack.loadConsentForm(true);
			this.dismiss();
		}
		
	}
	
	/**
	 * Overrides Dialog.cancel so that cancelling just closes the list.
	 */
	public void cancel(){
		this.dismiss();
	}
}
