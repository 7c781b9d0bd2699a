// Stand-in for Play's in-app updates (com.google.android.play.core.appupdate.AppUpdateManagerFactory),
// which no registry serves.
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager();
    }
}
