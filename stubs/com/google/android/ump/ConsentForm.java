// Stand-in for Google's User Messaging Platform consent form (com.google.android.ump.ConsentForm),
// which no registry serves. Only its dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
