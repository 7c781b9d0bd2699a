/*
 * Opens a solo board from the menu before each test and exercises its in-game menu. The tests
 * cover the sound and music toggles, the statistics and rules layers, the new-game and quit
 * confirmations, and the order in which back closes layers. Helpers find front-layer image buttons
 * by skin style. They also wait until no front-layer child has queued actions and the screen
 * accepts input. Interstitial requests are counted from platformLog, and the count is cumulative,
 * so each step's expected total builds on the previous one.
 */
package app.game.board;

import static app.DesktopGame.*;
import static org.junit.Assert.*;

import app.game.board.screens.GameScreen;
import app.menu.MainMenuScreen;
import app.util.Settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The in-game menu, its dialogs and the back key on a solo board. Interstitial requests are
 * counted from what the desktop stand-in logs for MessageHandler.showInterstitial.
 */
public class InGameMenuTest {
    /**
     * The solo screen opened by openSoloBoard, which each test starts from.
     */
    private GameScreen board;

    /**
     * Counts every log line beginning with showInterstitial since the game started, so the figure
     * only grows within a test.
     */
    private static long interstitials() {
        return platformLog.stream().filter(line -> line.startsWith("showInterstitial")).count();
    }

    @Before
    public void openSoloBoard() throws Exception {
        MainMenuScreen menu = startAtMenu();
        tap(menu.singleButton);
        waitFor(() -> game.getScreen() == game.getSingleGameScreen(), 10);
        board = (GameScreen) screen();
    }

    @After
    public void tearDown() throws Exception {
        stop();
    }

    /**
     * Matches the style by reference, not by equality, so the button must use the very style
     * object the skin holds under that name. Returns null when no front-layer child matches.
     */
    private ImageButton button(GameScreen screen, String style) throws Exception {
        return call(() -> {
            for (Actor actor : screen.frontLayer.getChildren()) {
                if (actor instanceof ImageButton && ((ImageButton) actor).getStyle() == screen.skin.get(style, ImageButton.ImageButtonStyle.class)) return (ImageButton) actor;
            }
            return null;
        });
    }

    /**
     * Layer transitions leave actions on front-layer children. Waiting until none remain and
     * actionsEnabled is true keeps the next tap from landing mid-transition, for up to 10 seconds.
     */
    private void settle(GameScreen screen) throws Exception {
        waitFor(() -> {
            for (Actor layer : screen.frontLayer.getChildren()) {
                if (layer.hasActions()) return false;
            }
            return screen.actionsEnabled;
        }, 10);
    }

    @Test
    public void menuOpensOverTheBoardTogglesSettingsAndBackClosesTheTopmostLayerFirst() throws Exception {
        tap(button(board, "menu"));
        settle(board);
        assertTrue(board.menuLayer.isVisible());
        // Opening the menu makes the first interstitial request.
        assertEquals(1, interstitials());

        // The row holding each label is tapped, not the label itself.
        tap(board.soundLabel.getParent());
        tap(board.musicLabel.getParent());
        assertFalse(Settings.isSfxState() || Settings.isMusicState());
        assertFalse(call(() -> board.soundCheckBox.isChecked() || board.musicCheckBox.isChecked()));

        tap(board.statisticsLabel.getParent());
        settle(board);
        assertTrue(board.statsLayer.isVisible() && board.menuLayer.isVisible());
        // Back closes only the stats layer, leaving the menu open beneath it.
        back();
        settle(board);
        assertTrue(!board.statsLayer.isVisible() && board.menuLayer.isVisible());

        tap(board.rulesLabel.getParent());
        settle(board);
        assertTrue(board.rulesLayer.isVisible() && board.menuLayer.isVisible());
        back();
        settle(board);
        assertTrue(!board.rulesLayer.isVisible() && board.menuLayer.isVisible());

        // With only the menu left open, back closes the menu.
        back();
        settle(board);
        assertFalse(board.menuLayer.isVisible());
        back(); // on the bare board back asks before quitting
        settle(board);
        assertTrue(board.popupLayer.isVisible());
        // The quit confirmation makes the second request.
        assertEquals(2, interstitials());
        // Back dismisses the confirmation and the board stays the current screen.
        back();
        settle(board);
        assertFalse(board.popupLayer.isVisible());
        assertSame(board, screen());

        // remembered: both flags are in the preferences file
        String stored = new String(java.nio.file.Files.readAllBytes(new java.io.File(PREFS, "GameApp").toPath()));
        assertTrue(stored.contains("<entry key=\"sfxState\">false</entry>") && stored.contains("<entry key=\"musicState\">false</entry>"));
    }

    @Test
    public void newGameAndQuitAskFirstAndRequestAnInterstitial() throws Exception {
        tap(board.rollButton);
        // Rolling first means the later check of three rolls left shows that the new board starts
        // fresh.
        waitFor(() -> board.gameModel.getCurrentPlayer().getRollsLeft() == 2, 10);
        tap(button(board, "menu"));
        settle(board);
        tap(board.newGameLabel.getParent());
        settle(board);
        assertTrue(board.popupLayer.isVisible());
        assertSame(board, screen());
        tap(board.confirmDialog.getGreenButton());
        // Waits for a GameScreen that is a different object from the old board.
        waitFor(() -> game.getScreen() instanceof GameScreen && game.getScreen() != board, 10);
        GameScreen fresh = (GameScreen) screen();
        assertSame(game.getSingleGameScreen(), fresh);
        assertEquals(3, (int) call(() -> fresh.gameModel.getCurrentPlayer().getRollsLeft()));
        // Two requests: one from opening the menu and one from the replay.
        assertEquals(2, interstitials()); // menu and replay

        // The back button also asks before leaving and makes the third request; confirming returns
        // to the root screen.
        tap(button(fresh, "back"));
        settle(fresh);
        assertTrue(fresh.popupLayer.isVisible());
        assertEquals(3, interstitials());
        tap(fresh.confirmDialog.getGreenButton());
        waitFor(() -> game.getScreen() == game.getRootScreen(), 10);
    }
}
