/*
 * Stand-in for ConsentInformation of Google's User Messaging Platform (consent SDK), which no
 * registry here serves. Only the members DotsAndBoxes calls, under the SDK's names. The status is
 * UNKNOWN until requestConsentInfoUpdate answers REQUIRED, or OBTAINED once a form was shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class ConsentInformation {

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    static final String OBTAINED_KEY = "consentObtained";

    private final SharedPreferences preferences;
    private boolean updated;

    ConsentInformation(Context context) {
        preferences = preferences(context);
    }

    static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        if (!updated) return ConsentStatus.UNKNOWN;
        return preferences.getBoolean(OBTAINED_KEY, false) ? ConsentStatus.OBTAINED : ConsentStatus.REQUIRED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters parameters,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        // Succeeds at once and ignores parameters; the SDK asks a server and can fail.
        updated = true;
        successListener.onConsentInfoUpdateSuccess();
    }
}
