/*
 * Stand-in for ConsentForm of Google's consent SDK, which no registry here serves: a plain dialog
 * in place of the real form. Showing it records the consent as obtained.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;

public class ConsentForm {

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    public void show(Activity activity, OnConsentFormDismissedListener dismissedListener) {
        // Records consent before the user chooses, unlike the SDK form.
        ConsentInformation.preferences(activity).edit().putBoolean(ConsentInformation.OBTAINED_KEY, true).apply();
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage("Stand-in for the ad consent form.")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> dismissedListener.onConsentFormDismissed(null))
                .show();
    }
}
