// Stand-in for Play's in-app update state (com.google.android.play.core.appupdate.AppUpdateInfo),
// which no registry serves.
package com.google.android.play.core.appupdate;

public class AppUpdateInfo {
    private final int updateAvailability;

    AppUpdateInfo(int updateAvailability) {
        this.updateAvailability = updateAvailability;
    }

    public int updateAvailability() {
        return updateAvailability;
    }
}
