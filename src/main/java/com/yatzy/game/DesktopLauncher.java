package com.yatzy.game;

import app.platform.GameApp;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Starts the game in libGDX's desktop host, in a portrait window of the design size (720x1280)
 * scaled by two thirds.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        new Lwjgl3Application(new GameApp(new DesktopPlatform()), config());
    }

    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Yatzy");
        config.setWindowedMode(480, 853);
        return config;
    }
}
