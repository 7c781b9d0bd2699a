// Stand-in for Play's update types (com.google.android.play.core.install.model.AppUpdateType), which no
// registry serves.
package com.google.android.play.core.install.model;

public final class AppUpdateType {
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {}
}
