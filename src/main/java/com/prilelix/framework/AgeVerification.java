/*
 * Keeps the user's answer to an age question together with the time it was given, and treats the
 * answer as valid for one year. checkAge shows a non-cancellable dialog with kid and adult
 * choices. A choice stores the answer with the current time and reports userIsAdult to the
 * activity. The two fields persist in either SharedPreferences or a Bundle under the same keys.
 */
package com.prilelix.framework;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.prilelix.dotsandboxes.DotsAndBoxes;
import com.prilelix.dotsandboxes.GameConstants;
import com.prilelix.dotsandboxes.R;

import java.util.Calendar;

public class AgeVerification implements View.OnClickListener{

	private Dialog verification;
	private DotsAndBoxes app;
	
	private boolean isAdult = false;
	private Calendar lastConfirmed;
	
	public AgeVerification(DotsAndBoxes application){
		app = application;
		
		// Starting ten years back keeps confirmationIsValid false until the user answers or stored
		// values are loaded.
		lastConfirmed = Calendar.getInstance();
		lastConfirmed.set(Calendar.YEAR, lastConfirmed.get(Calendar.YEAR) - 10);
		
		if (GameConstants.SHOW_LOG)Log.i(GameConstants.LOG_NAME,"Age Verification - Initialize lastConfirmed date to " + lastConfirmed.toString());
	}
	
	/**
	 * True only for an adult answer that is still within its year.
	 */
	public boolean userIsAdult() {
		if (isAdult && confirmationIsValid()) return true;
		else return false;
	}
	
	/**
	 * Example: an answer given 13 months ago falls before the cutoff one year back, so this
	 * returns false and userIsAdult is false too.
	 */
	public boolean confirmationIsValid() {
		Calendar lastYear = Calendar.getInstance();
		lastYear.set(Calendar.YEAR, lastYear.get(Calendar.YEAR)-1);
		
		if (GameConstants.SHOW_LOG){
			Log.i(GameConstants.LOG_NAME,"Age Verification - confirmationIsValid()");
			Log.i(GameConstants.LOG_NAME,"Last Year = " + lastYear.toString());
			Log.i(GameConstants.LOG_NAME,"Last Confirmed = " + lastConfirmed.toString());
			Log.i(GameConstants.LOG_NAME,"confirmationIsValid = " + String.valueOf(lastConfirmed.after(lastYear)));
		}
		
		return lastConfirmed.after(lastYear);
	}

	private void setValues(boolean adult){
		isAdult = adult;
		lastConfirmed = Calendar.getInstance();
	}
	
	public void checkAge() {
		// The dialog is built once and reused. Because it cannot be cancelled by touch or back, it
		// closes only through one of the four views registered below.
		if (verification == null) {
			verification = new Dialog(app, R.style.TitleDialog);
			verification.setContentView(R.layout.age_verification_dialog);
			verification.setCanceledOnTouchOutside(false);
			verification.setCancelable(false);
			verification.setTitle(R.string.ageVerificationTitle);
			TextView textView = verification.findViewById(R.id.ageVerificationTextView);
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			
			verification.findViewById(R.id.button_kid).setOnClickListener(this);
			verification.findViewById(R.id.button_adult).setOnClickListener(this);
			verification.findViewById(R.id.layout_kid).setOnClickListener(this);
			verification.findViewById(R.id.layout_adult).setOnClickListener(this);
		}
		
		// Avoids showing the dialog twice, and avoids showing it while the activity is finishing.
		if (!verification.isShowing() && !app.isFinishing()) verification.show();
		
	}
	
	public void onClick(View src) 
	{
		if(src.getId() == R.id.button_kid || src.getId() == R.id.layout_kid)
		{
			setValues(false);
		}
		else if (src.getId() == R.id.button_adult || src.getId() == R.id.layout_adult)
		{
			setValues(true);
		}
		
		// The result is reported after every click, using the freshly stamped time, so a kid
		// answer reports false and an adult answer reports true.
		if (verification.isShowing()) verification.dismiss();
		
		app.actionAgeVerificationStatus(userIsAdult());
	}
	
	public void saveToPreferences(SharedPreferences.Editor ed){
		ed.putLong("lastConfirmed", lastConfirmed.getTimeInMillis());
		ed.putBoolean("isAdult", isAdult);
	}
	
	public void getFromPreferences(SharedPreferences prefs){
		// A missing key yields time 0, which is far more than a year old, so the stored answer
		// counts as expired.
		lastConfirmed.setTimeInMillis(prefs.getLong("lastConfirmed", 0));
		isAdult = prefs.getBoolean("isAdult", false);
	}

	public void restoreState(Bundle savedState) {
		if (savedState != null){
			lastConfirmed.setTimeInMillis(savedState.getLong("lastConfirmed", 0));
			isAdult = savedState.getBoolean("isAdult", false);
		}
		else {
			// With no bundle, the state is reset to an expired, non-adult answer.
			lastConfirmed.setTimeInMillis(0);
			isAdult = false;
		}
		
	}
	
	public Bundle saveState(){
		Bundle savedState = new Bundle();
		savedState.putLong("lastConfirmed", lastConfirmed.getTimeInMillis());
		savedState.putBoolean("isAdult", isAdult);
		return savedState;
	}
}
