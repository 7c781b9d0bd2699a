/*
 * Asks Google Play whether a newer version exists and, if one is available, starts the immediate
 * update flow on the given activity. Each checkForUpdate() call replaces updateInfoTask with a
 * fresh query. The flow's outcome arrives through the activity's onActivityResult under
 * UPDATE_REQUEST_CODE.
 */
package com.yatzy.game;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * Play in-app update: checkForUpdate() asks whether an update is available and, when it is,
 * starts the immediate update flow.
 */
public class InAppUpdateManager {
    /**
     * Tells the update flow's result apart from the activity's other results.
     */
    public static final int UPDATE_REQUEST_CODE = 1001;

    public Activity activity;
    public AppUpdateManager appUpdateManager;
    public Task<AppUpdateInfo> updateInfoTask;

    public InAppUpdateManager(Activity activity) {
        this.activity = activity;
        appUpdateManager = AppUpdateManagerFactory.create(activity);
    }

    public void checkForUpdate() {
        updateInfoTask = appUpdateManager.getAppUpdateInfo();
        updateInfoTask.addOnSuccessListener(info -> {
            // Only UPDATE_AVAILABLE starts the flow; every other availability state leaves the app
            // as it is.
            if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.IMMEDIATE, activity, UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {}
            }
        });
    }
}
