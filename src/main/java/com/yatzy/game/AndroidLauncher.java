/*
 * Starts the game on Android. onCreate wraps the activity in an AndroidPlatform, has libGDX build
 * the game's view for a GameApp holding that platform, and passes the view back for setup.
 * Lifecycle callbacks and activity results reach the platform after the superclass has handled
 * them.
 */
package com.yatzy.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.platform.AndroidPlatform;
import app.platform.GameApp;

/**
 * The Android start: the game's view goes to AndroidPlatform, which wraps it with the ad layouts and
 * makes it the content view.
 */
public class AndroidLauncher extends AndroidApplication {
    public AndroidPlatform platform;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        platform = new AndroidPlatform(this);
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // initializeForView returns the view without making it the content, which is why setup()
        // must be given it.
        View view = initializeForView(new GameApp(platform), config);
        platform.setup(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        platform.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        platform.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        platform.onActivityResult(requestCode, resultCode, data);
    }
}
