package com.yatzy.game;

import app.callbacks.MessageHandler;

import com.badlogic.gdx.Gdx;

/**
 * Stand-in for the phone's platform services on the desktop: interstitial ad, store page,
 * analytics event and remote-config value. Each call is only logged; getRemoteConfigInt returns
 * the default it is given.
 */
public class DesktopPlatform implements MessageHandler {

    @Override
    public int getRemoteConfigInt(String key, int defaultValue) {
        Gdx.app.log("DesktopPlatform", "getRemoteConfigInt " + key + " -> " + defaultValue);
        return defaultValue;
    }

    @Override
    public void openStorePage() {
        Gdx.app.log("DesktopPlatform", "openStorePage");
    }

    @Override
    public void showInterstitial() {
        Gdx.app.log("DesktopPlatform", "showInterstitial");
    }

    @Override
    public void logEvent(String message) {
        Gdx.app.log("DesktopPlatform", "logEvent " + message);
    }
}
