/*
 * Checks start-up on a first launch and on a relaunch that finds the forced-quit flag set. The
 * first launch loads all assets and shows the player panel over the menu. The relaunch skips the
 * panel, counts one online play and one online loss, and clears the flag.
 */
package app.menu;

import static app.DesktopGame.*;
import static org.junit.Assert.*;

import app.names.AssetKeys;
import app.screen.flow.LoadingScreen;
import app.util.Settings;

import org.junit.After;
import org.junit.Test;

public class StartTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void firstLaunchOpensThePlayerPanelAndAForcedQuitCountsOnce() throws Exception {
        // start(true) is the first-launch case, in which the player panel appears and the back
        // layer stays hidden.
        start(true);
        MainMenuScreen menu = (MainMenuScreen) game.getRootScreen();
        // Loading has finished, including a sound and the test language file.
        assertTrue(call(() -> game.getAssetManager().isFinished() && game.getAssetManager().isLoaded(AssetKeys.LOSE_SOUND)
                && game.getAssetManager().isLoaded("Language/Test")));
        assertTrue(call(() -> menu.singleButton.hasParent() && menu.friendButton.hasParent() && menu.botButton.hasParent()
                && menu.onlineButton.hasParent() && menu.avatarButton.hasParent() && menu.rulesLabel.hasParent()
                && menu.statisticLabel.hasParent() && menu.languageLabel.hasParent()));
        assertTrue(call(() -> menu.playerPanel.isVisible() && !menu.backLayer.isVisible()));
        // The flag is set before stopping so that the next start finds it.
        Settings.setHasForcedQuit(true);
        stop();

        start(false);
        MainMenuScreen again = (MainMenuScreen) game.getRootScreen();
        assertTrue(call(() -> !again.playerPanel.isVisible() && again.backLayer.isVisible()));
        // One play, one loss and the flag cleared afterwards show that the forced quit is counted
        // once, on start.
        assertEquals(1, Settings.getTotalPlaysOnline());
        assertEquals(1, Settings.getTotalLostOnline());
        assertFalse(Settings.hasForcedQuit());
    }
}
