/*
 * Drives the desktop game through the static harness helpers to check what the result screen shows
 * and where its buttons lead. The finish helper opens a mode's game screen, fills the scorecards
 * with fixed dice faces through fill, calls that screen's game-over step inside run, and waits
 * until the current screen is the result screen. Each test then polls actors with waitFor and
 * call, taps buttons, and reads platformLog to see which platform calls were made. One result
 * screen serves several finished games within a test, so the order of steps matters: the rate
 * dialog appears only after the first game.
 */
package app.menu;

import static app.DesktopGame.*;
import static org.junit.Assert.*;

import app.game.Die;
import app.game.board.screens.BotGameScreen;
import app.game.board.screens.GameScreen;
import app.game.board.screens.SoloGameScreen;
import app.game.player.Player;
import app.game.scoring.Category;
import app.util.Settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

import org.junit.After;
import org.junit.Test;

/**
 * The result screen, reached through each game screen's own game-over step after the model's
 * score card is filled (the full games are the game modes' own tests).
 */
public class ResultScreenTest {
    @After
    public void tearDown() throws Exception {
        // Each test starts the game itself, so it is stopped after every test, failed ones
        // included, before the next one starts.
        stop();
    }

    /** Plays the 13 turns of a player with every die showing face. */
    private static void fill(Player player, int face) {
        // Each category except NONE gets one turn. The dice are rolled, then every die is
        // overwritten with face so the score no longer depends on chance. The card is then
        // recomputed, the category chosen and scored, and the turn advanced, in that order.
        for (Category category : Category.values()) {
            if (category == Category.NONE) continue;
            player.roll();
            for (Die die : player.getHand()) die.setValue(face);
            // This is called before selectType and scoreSelected, so the value recorded for the
            // category comes from the forced faces.
            player.getScorecard().updateScores(player.getHand());
            player.selectType(category);
            player.scoreSelected();
            player.advanceTurn();
        }
    }

    /** Opens a mode's game screen from its menu button (if given); ends its game by its own game-over step. */
    private GameScreen finish(Actor modeButton, int ownFace, int opponentFace) throws Exception {
        // A null button means the caller already stands on the game screen, as after a replay tap.
        if (modeButton != null) tap(modeButton);
        // not while the bot's worker thread plays (online, the coin may give the opponent the first turn)
        waitFor(() -> game.getScreen() instanceof SoloGameScreen
                || game.getScreen() instanceof BotGameScreen && !((BotGameScreen) game.getScreen()).turnPending, 15);
        GameScreen screen = (GameScreen) screen();
        // The cards are filled and the game ended within one run block, so the game-over step sees
        // complete cards.
        run(() -> {
            fill(screen.gameModel.getPlayer(0), ownFace);
            // A solo game has only player 0. Any other screen that passed the wait above is
            // handled as a BotGameScreen, with a second player filled with opponentFace; online
            // games are finished through this branch as well.
            if (screen instanceof SoloGameScreen) {
                ((SoloGameScreen) screen).gameOver();
            } else {
                fill(screen.gameModel.getPlayer(1), opponentFace);
                ((BotGameScreen) screen).showGameOver();
            }
        });
        // The result screen is reached only through the game-over step. The finished screen is
        // returned so callers can read its final model scores.
        waitFor(() -> game.getScreen() == game.getResultScreen(), 10);
        return screen;
    }

    /**
     * An actor counts as shown only when it is visible, fully opaque and has no actions left, so
     * one still fading in fails this check.
     */
    private static boolean shown(Actor actor) {
        return actor.isVisible() && actor.getColor().a == 1f && actor.getActions().isEmpty();
    }

    /**
     * Compares by reference. The label's drawable must be a TextureRegionDrawable, or the cast
     * throws, and it must hold the very region the atlas gives for the name, such as WIN or LOSE.
     */
    private static boolean showsRegion(ResultScreen results, String name) {
        return ((TextureRegionDrawable) results.winLabel.getDrawable()).getRegion() == results.gameAtlas.findRegion(name);
    }

    /**
     * Matches on the start of each log entry, so any arguments recorded after the call name are
     * ignored.
     */
    private boolean logged(String call) {
        return platformLog.stream().anyMatch(s -> s.startsWith(call));
    }

    @Test
    public void soloScoreCountsUpThenStatsReplayHomeAndTheRateDialogOnce() throws Exception {
        MainMenuScreen menu = startAtMenu();
        ResultScreen results = game.getResultScreen();
        // A solo screen ignores the opponent face; the expected total is read back from the model
        // rather than computed here.
        GameScreen solo = finish(menu.singleButton, 6, 0);
        String total = String.valueOf(solo.gameModel.getPlayer(0).getScore());
        Set<String> seen = new ConcurrentSkipListSet<>();
        // Every poll records the label's current text. add returns false for a text already in the
        // set, so the wait ends on the poll that first records the final total, by which time the
        // set holds every text the count-up was caught on.
        waitFor(() -> seen.add(results.singleScoreValue.getText().toString()) && seen.contains(total), 30);
        // At least one recorded text is neither 0 nor the total, which shows that the score
        // counted up rather than jumping straight to its end value.
        assertTrue(seen.toString(), seen.stream().anyMatch(s -> !s.equals("0") && !s.equals(total)));
        // In solo only the single-player table shows, and at least one firework effect is still
        // running.
        assertTrue(call(() -> results.singleResultTable.isVisible() && !results.multiResultTable.isVisible()
                && results.fireworkParticles.select(p -> !p.isIdle()).iterator().hasNext()));
        // the end buttons and, after the first finished game, the rate dialog; refuse closes it
        waitFor(() -> shown(results.singleReplayButton) && shown(results.singleHomeButton)
                && shown(results.singleStatsButton) && shown(results.rateDialog), 10);
        // The flag is set once the dialog has been shown, and it is what keeps the dialog away
        // after the next game.
        assertTrue(Settings.hasRateGameShown());
        tap(results.rateDialog.getRedButton());
        waitFor(() -> !results.rateDialog.isVisible(), 5);
        // Refusing must not ask the platform for the store page.
        assertFalse(logged("openStorePage"));

        tap(results.singleStatsButton);
        // Stats opens the overlay, and its OK button hides it again.
        waitFor(() -> shown(results.overlay), 5);
        tap(results.statsDialog.getOkButton());
        waitFor(() -> !results.overlay.isVisible(), 5);

        tap(results.singleReplayButton);
        waitFor(() -> game.getScreen() == game.getSingleGameScreen(), 10);
        // Replay asks the platform for an interstitial on the way to the new game.
        assertTrue(logged("showInterstitial"));
        GameScreen again = (GameScreen) screen();
        // The new game starts from zero turns and zero score, not from the finished card.
        assertTrue(call(() -> again.gameModel.getPlayer(0).turnCount == 0 && again.gameModel.getPlayer(0).getScore() == 0));

        // a second finished game shows no rate dialog; home returns to the menu
        finish(null, 1, 0);
        waitFor(() -> shown(results.singleHomeButton), 10);
        // The same result screen now skips the rate dialog, because the flag checked above is set.
        assertFalse(call(() -> results.rateDialog.isVisible()));
        tap(results.singleHomeButton);
        waitFor(() -> game.getScreen() == menu, 10);
    }

    @Test
    public void botAndOnlineShowWinOrLoseAndReplayTheirMode() throws Exception {
        MainMenuScreen menu = startAtMenu();
        ResultScreen results = game.getResultScreen();
        // Own sixes against the bot's ones must end in a win, shown by the WIN region on the
        // multi-player table.
        GameScreen bot = finish(menu.botButton, 6, 1);
        assertTrue(call(() -> results.multiResultTable.isVisible() && !results.singleResultTable.isVisible()
                && showsRegion(results, "WIN")));
        String own = String.valueOf(bot.gameModel.getPlayer(0).getScore());
        String other = String.valueOf(bot.gameModel.getPlayer(1).getScore());
        waitFor(() -> shown(results.multiReplayButton) && shown(results.rateDialog), 15);
        // Player one's label shows the own score and player two's label the bot's score, matching
        // the model after the game.
        assertEquals(own + " " + other, call(() -> results.playerOneScoreLabel.getText() + " " + results.playerTwoScoreLabel.getText()));
        // accept asks the platform once to open the store page and closes the dialog
        tap(results.rateDialog.getGreenButton());
        waitFor(() -> !results.rateDialog.isVisible(), 5);
        // Counting the entries rather than testing for one checks that accepting asks for the
        // store page exactly once.
        assertEquals(1, platformLog.stream().filter(s -> s.startsWith("openStorePage")).count());

        // The log is cleared so the interstitial check below sees only the entry from this replay.
        platformLog.clear();
        tap(results.multiReplayButton);
        waitFor(() -> game.getScreen() == game.getBotGameScreen(), 10);
        assertTrue(logged("showInterstitial"));
        // The two turn counts sum to zero only when neither player has taken a turn, so the
        // replayed bot game is a new one.
        assertEquals(0, call(() -> game.getBotGameScreen().gameModel.getPlayer(0).turnCount + game.getBotGameScreen().gameModel.getPlayer(1).turnCount).intValue());
        // Ones against sixes must give the LOSE region.
        finish(null, 1, 6);
        assertTrue(call(() -> showsRegion(results, "LOSE")));
        waitFor(() -> shown(results.multiHomeButton), 15);

        // online: home, a found match from the menu, a replay that finds one and one that fails
        tap(results.multiHomeButton);
        waitFor(() -> game.getScreen() == menu, 10);
        // Online from the menu, a match is found and the same fill and game-over path applies.
        finish(menu.onlineButton, 1, 6);
        assertTrue(call(() -> showsRegion(results, "LOSE")));
        waitFor(() -> shown(results.multiReplayButton), 15);
        tap(results.multiReplayButton);
        waitFor(() -> game.getScreen() == game.getOnlineGameScreen(), 10);
        finish(null, 6, 1);
        assertTrue(call(() -> showsRegion(results, "WIN")));
        waitFor(() -> shown(results.multiReplayButton), 15);
        // With netAnswers off, the replay's match search gets no answer and fails.
        netAnswers = false;
        tap(results.multiReplayButton);
        // The expected text comes from the loaded language bundle, so the check holds whatever
        // language is active.
        String unable = game.getAssetManager().get(app.names.AssetKeys.I18N).get("unableConnect");
        // The failure appears as a label in the front layer that shows that text, is visible and
        // is above half opacity, once the match overlay has been hidden.
        waitFor(() -> !results.matchOverlay.isVisible() && results.frontLayer.getChildren().select(a -> a instanceof Label
                && ((Label) a).textEquals(unable) && a.isVisible() && a.getColor().a > 0.5f).iterator().hasNext(), 10);
        // A failed search leaves the result screen in place.
        assertSame(results, screen());
    }
}
