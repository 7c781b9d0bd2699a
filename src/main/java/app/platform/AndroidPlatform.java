package app.platform;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.gdv.yatzy.R;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yatzy.game.AndroidLauncher;
import com.yatzy.game.InAppUpdateManager;

import app.callbacks.MessageHandler;
import f.c.b.b.n.e_2;
import f.c.b.b.n.j_2;
import f.c.e.e0.n_2;
import f.c.e.e0.s;

public class AndroidPlatform implements MessageHandler {

    public AndroidLauncher launcher;
    public GoogleSignInAccount signInAccount = null;
    public FrameLayout rootLayout;
    public FirebaseAnalytics analytics;
    public n_2 remoteConfig;
    public AdManager adManager;


    public ReviewHelper reviewHelper;
    public InAppUpdateManager updateManager;


    public int platformState = 1;

    public AndroidPlatform(AndroidLauncher launcher) {
        this.launcher = launcher;
        adManager = new AdManager();
    }


    @Override
    public void handleMessage(String message) {
        // The event name is the message itself, with an empty bundle. Any exception, including
        // analytics still being null, is dropped.
        try {
            Bundle bundle = new Bundle();
            analytics.logEvent(message, bundle);
        } catch (Exception e) {}
    }

    @Override
    public void onReset() {
        adManager.showInterstitial();
    }

    @Override
    public void onClose() {
        openStore();
    }

    @Override
    public int findPosition(String field, int defaultValue) {
        try {
            String result = remoteConfig.f(field);
            if (result.equals("")) return defaultValue;
            int res = Integer.parseInt(result);
            Log.i("test", field + "=" + res + " str:" + result);
            return res;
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
            remoteConfig = n_2.d();
            s configSettings = new s.b_2().d(3600L).c();

            remoteConfig.t(R.xml.remote_config_defaults);
            remoteConfig.r(configSettings);

            remoteConfig.c().b(launcher, new e_2<Boolean>() {
                @Override
                public void a(j_2<Boolean> task) {
                    if (task.q()) {
                        boolean updated = task.m();
                        Log.i("remoteconfig", "ok");
                    } else {
                        Log.i("remoteconfig", "false");
                    }
                }

            });
        } catch (Exception e) {}
    }

    public void setup(View view) {

        rootLayout = new FrameLayout(launcher);
        rootLayout.addView(view);
        // The game view is wrapped so AdManager can add banner layouts on top of it in the same
        // FrameLayout.
        launcher.setContentView(rootLayout);

        // Ads start before remote config is set up, so findPosition falls back to defaults until
        // then.
        adManager.start(launcher, this,rootLayout);
        initAnalytics();
        initUi();
        initRemoteConfig();
        initServices();
        updateManager = new InAppUpdateManager(launcher);
        // If initRemoteConfig threw, remoteConfig is null and this reads 0, so updateManager.a()
        // is not called.
        if (findPosition("hasNewVersion", 0)==1) {
            updateManager.a();
        }
        reviewHelper = new ReviewHelper(launcher);
    }


    public void openStore() {
        try {
        String appPackageName = launcher.getApplicationContext().getPackageName(); // getPackageName() from Context or Activity object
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
