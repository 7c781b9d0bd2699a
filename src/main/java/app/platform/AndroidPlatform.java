/*
 * Implements the game's MessageHandler on Android by forwarding to Firebase Analytics, Firebase
 * Remote Config, the AdManager and the Play Store. setup must run first: it wraps the game view in
 * a FrameLayout that becomes the content view, starts the ads in that layout, then sets up
 * analytics, remote config, the update check and the review helper. The forwarding methods catch
 * their own exceptions, so a service that failed to start yields a default or nothing instead of
 * an exception.
 */
package app.platform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.gdv.yatzy.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.yatzy.game.AndroidLauncher;
import com.yatzy.game.InAppUpdateManager;

import app.callbacks.MessageHandler;

public class AndroidPlatform implements MessageHandler {

    public AndroidLauncher launcher;
    public GoogleSignInAccount signInAccount = null;
    public FrameLayout rootLayout;
    public FirebaseAnalytics analytics;
    public FirebaseRemoteConfig remoteConfig;
    public AdManager adManager;


    public ReviewHelper reviewHelper;
    public InAppUpdateManager updateManager;


    public int platformState = 1;

    public AndroidPlatform(AndroidLauncher launcher) {
        this.launcher = launcher;
        adManager = new AdManager();
    }


    @Override
    public void logEvent(String message) {
        // If analytics was never set, this throws and the catch drops the event.
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent(message, bundle);
        } catch (Exception e) {}
    }

    @Override
    public void showInterstitial() {
        adManager.showInterstitial();
    }

    @Override
    public void openStorePage() {
        openStore();
    }

    /**
     * Returns defaultValue when the key's string is empty, when it is not a whole number, or when
     * remoteConfig is null; for example a value of "abc" makes parseInt throw and the default is
     * returned.
     */
    @Override
    public int getRemoteConfigInt(String field, int defaultValue) {
        try {
            String result = remoteConfig.getString(field);
            if (result.equals("")) return defaultValue;
            int value = Integer.parseInt(result);
            Log.i("test", field + "=" + value + " str:" + result);
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }


    public void initAnalytics() {
        try {
        analytics = FirebaseAnalytics.getInstance(launcher);
        } catch (Exception e) {}
    }

    public void initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // Fetched values are reused for at least 3600 seconds before another fetch goes to the
            // server.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600L).build();

            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            remoteConfig.setConfigSettingsAsync(configSettings);

            // The listener only logs the outcome; getRemoteConfigInt reads whatever values are
            // active at the time of each call.
            remoteConfig.fetchAndActivate().addOnCompleteListener(launcher, new OnCompleteListener<Boolean>() {
                @Override
                public void onComplete(Task<Boolean> task) {
                    if (task.isSuccessful()) {
                        boolean updated = task.getResult();
                        Log.i("remoteconfig", "ok");
                    } else {
                        Log.i("remoteconfig", "false");
                    }
                }

            });
        } catch (Exception e) {}
    }

    public void setup(View view) {

        // The game view goes in first, so the ad layouts AdManager adds to this FrameLayout later
        // are drawn above it.
        rootLayout = new FrameLayout(launcher);
        rootLayout.addView(view);
        launcher.setContentView(rootLayout);

        // Ads start before remote config is set up, so getRemoteConfigInt falls back to defaults
        // until then.
        adManager.start(launcher, this,rootLayout);
        initAnalytics();
        initUi();
        initRemoteConfig();
        initServices();
        updateManager = new InAppUpdateManager(launcher);
        // If initRemoteConfig threw, remoteConfig is null and this reads 0, so
        // updateManager.checkForUpdate() is not called.
        if (getRemoteConfigInt("hasNewVersion", 0)==1) {
            updateManager.checkForUpdate();
        }
        reviewHelper = new ReviewHelper(launcher);
    }


    public void openStore() {
        try {
        String appPackageName = launcher.getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
        // Opens the store listing through a market URI; if no app can handle it, the exception is
        // dropped and nothing happens.
        launcher.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception e) {}
    }


    public void initServices() {}

    public void initUi() {}

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

}
