package app;

import app.menu.MainMenuScreen;
import app.platform.GameApp;
import app.screen.BaseScreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationLogger;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.yatzy.game.DesktopLauncher;
import com.yatzy.game.DesktopPlatform;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Runs the real GameApp in libGDX's desktop host, as DesktopLauncher does, with preferences in a
 * folder of the test's own, and runs the test's steps on the render thread.
 */
public final class DesktopGame {
    public static final File PREFS = new File(System.getProperty("java.io.tmpdir"), "yatzy-test-prefs");
    public static GameApp game;
    public static DesktopPlatform platform;
    private static Thread thread;
    /** What the desktop platform stand-in has logged since startAtMenu. */
    public static final List<String> platformLog = new CopyOnWriteArrayList<>();
    /** Whether the stand-in for the match-search request answers (true) or fails, and its count. */
    public static volatile boolean netAnswers = true;
    public static final AtomicInteger netRequests = new AtomicInteger();

    /**
     * A fresh start with the platform's log recorded and the HTTP requests answered by the test (no
     * machine here reaches the match address; the answer comes from a thread of its own, as from
     * libGDX's Net, and every other Net call goes to the real one), then the first-launch player
     * panel closed: the bare menu.
     */
    public static MainMenuScreen startAtMenu() throws Exception {
        start(true);
        platformLog.clear();
        run(() -> {
            Gdx.app.setApplicationLogger(new Lwjgl3ApplicationLogger() {
                @Override
                public void log(String tag, String message) {
                    platformLog.add(message);
                    super.log(tag, message);
                }
            });
            Net real = Gdx.net;
            Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[]{Net.class}, (proxy, method, args) -> {
                if (!method.getName().equals("sendHttpRequest")) return method.invoke(real, args);
                netRequests.incrementAndGet();
                Net.HttpResponseListener listener = (Net.HttpResponseListener) args[1];
                new Thread(() -> {
                    if (netAnswers) listener.handleHttpResponse(null);
                    else listener.failed(new IOException("unreachable"));
                }).start();
                return null;
            });
        });
        MainMenuScreen menu = (MainMenuScreen) game.getRootScreen();
        tap(menu.playerPanel.getCloseButton());
        waitFor(() -> !menu.playerPanel.isVisible() && menu.backLayer.isVisible() && menu.canAct, 10);
        return menu;
    }

    /** Starts the game (with empty preferences when fresh) and waits until the main menu shows. */
    public static GameApp start(boolean fresh) throws Exception {
        if (fresh) {
            deletePrefs();
            if (game != null) {
                // Settings keeps the preferences it read at its first use in this JVM.
                app.util.Settings.prefs.clear();
            }
        }
        Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
        config.setPreferencesConfig(PREFS.getAbsolutePath() + "/", com.badlogic.gdx.Files.FileType.Absolute);
        platform = new DesktopPlatform();
        game = new GameApp(platform);
        thread = new Thread(() -> new Lwjgl3Application(game, config), "desktop-game");
        thread.setDaemon(true);
        thread.start();
        waitFor(() -> game.getScreen() == game.getRootScreen() && game.getRootScreen() != null, 30);
        return game;
    }

    public static void deletePrefs() {
        File[] files = PREFS.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    /** Ends the application and waits for its thread. */
    public static void stop() throws Exception {
        if (thread != null && thread.isAlive()) {
            Gdx.app.postRunnable(() -> Gdx.app.exit());
            thread.join(20000);
        }
        Gdx.app = null;
    }

    /** Whether the application ends by itself (e.g. after Gdx.app.exit()) within the given seconds. */
    public static boolean ended(float seconds) throws InterruptedException {
        thread.join((long) (seconds * 1000));
        return !thread.isAlive();
    }

    /** Runs a step on the render thread and returns its value. */
    public static <T> T call(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Gdx.app.postRunnable(() -> {
            try {
                result.complete(step.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }

    public static void run(Runnable step) throws Exception {
        call(() -> {
            step.run();
            return null;
        });
    }

    /** Waits on the render thread until the condition holds; fails after the given seconds. */
    public static void waitFor(BooleanSupplier condition, float seconds) throws Exception {
        long end = System.currentTimeMillis() + (long) (seconds * 1000);
        while (System.currentTimeMillis() < end) {
            if (Gdx.app != null && call(condition::getAsBoolean)) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in " + seconds + " s");
    }

    public static void sleep(float seconds) throws InterruptedException {
        Thread.sleep((long) (seconds * 1000));
    }

    /** A tap in the middle of the actor, through its stage as a finger would give it. */
    public static void tap(Actor actor) throws Exception {
        run(() -> {
            Stage stage = actor.getStage();
            Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            stage.stageToScreenCoordinates(point);
            stage.touchDown((int) point.x, (int) point.y, 0, 0);
            stage.touchUp((int) point.x, (int) point.y, 0, 0);
        });
    }

    /** The device back key, through the input processor of the screen that shows. */
    public static void back() throws Exception {
        run(() -> {
            Gdx.input.getInputProcessor().keyDown(4);
            Gdx.input.getInputProcessor().keyUp(4);
        });
    }

    public static BaseScreen screen() throws Exception {
        return call(() -> (BaseScreen) game.getScreen());
    }

    private DesktopGame() {
    }
}
