/*
 * Exercises the AnimationManager singleton against call-recording proxies in three phases of one
 * test: both settings on, both off, then music back on with effects still off. The settings go
 * through real Settings calls kept in temporary preferences. The phases therefore depend on their
 * order, since each inherits the states the one before left.
 */
package app.controller;

import static org.junit.Assert.*;

import app.util.Settings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * What AnimationManager plays, seen on a Music and a Sound of the test's own that record each
 * call. Gdx.app only hands Settings its preferences, kept in a fresh folder.
 */
public class AnimationManagerTest {
    private final List<String> calls = new ArrayList<>();

    @BeforeClass
    public static void preferences() throws Exception {
        Lwjgl3Preferences prefs = new Lwjgl3Preferences(new FileHandle(new File(Files.createTempDirectory("sound").toFile(), "GameApp")));
        // Every method of this Application answers with the one preferences object, whatever its
        // name or arguments, so any getPreferences call receives it.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class}, (proxy, method, args) -> prefs);
    }

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // equals is answered by identity and kept out of the log, so comparing the proxy adds
            // no entry to the recorded calls.
            if (method.getName().equals("equals")) return proxy == args[0];
            calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            // Sound.play returns a long id, and a null there would fail unboxing, so methods
            // returning long answer 0.
            return method.getReturnType() == long.class ? 0L : null;
        }));
    }

    @Test
    public void musicAndEffectsPlayOnlyWhileTheirSettingsAreOn() {
        Music music = recorder(Music.class);
        Sound sound = recorder(Sound.class);
        AnimationManager.INSTANCE.queueMusic(music, 0.5f, true);
        AnimationManager.INSTANCE.queueEffect(sound, 0.65f);
        assertEquals(Arrays.asList("setVolume[0.5]", "setLooping[true]", "play", "play[0.65]"), calls);

        calls.clear();
        Settings.setMusicState(false);
        Settings.setSfxState(false);
        AnimationManager.INSTANCE.queueMusic(music, 0.5f, true);
        AnimationManager.INSTANCE.queueEffect(sound, 0.65f);
        assertTrue(calls.isEmpty());
        AnimationManager.INSTANCE.stopAll(); // the music that played is stopped once
        assertEquals(Arrays.asList("stop"), calls);

        calls.clear();
        Settings.setMusicState(true);
        AnimationManager.INSTANCE.queueMusic(music, 1f, false);
        AnimationManager.INSTANCE.queueEffect(sound, 1f);
        // Effects are still off, so the sound's play[1.0] does not appear.
        assertEquals(Arrays.asList("setVolume[1.0]", "setLooping[false]", "play"), calls);
    }
}
