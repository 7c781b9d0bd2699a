/*
 * Plays online matches from the menu's online button. netAnswers decides whether network requests
 * succeed and netRequests counts them. search opens the match screen and checks the opponent's
 * name. untilMyTurn waits for the local player's turn with nothing covering the board. play rolls
 * once per turn and commits the first open category while the opponent moves in between. The tests
 * cover a full match saved as online stats, a failed connect followed by a timed-out turn and a
 * quit counted as a loss, and a probe failing mid-match, which stops the clock and requests.
 */
package app.game.board;

import static app.DesktopGame.*;
import static app.game.board.BotGameTest.until;
import static org.junit.Assert.*;

import app.game.board.screens.OnlineGameScreen;
import app.game.player.Player;
import app.menu.MainMenuScreen;
import app.menu.ResultScreen;
import app.util.Settings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/**
 * The online mode from the menu's button. No machine here reaches the match address, so the
 * requests are answered (or failed, when the test says so) by DesktopGame.startAtMenu's stand-in.
 */
public class OnlineGameTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    /**
     * netAnswers is set before startAtMenu, so the earliest requests already follow it.
     */
    private static MainMenuScreen menu(boolean answers) throws Exception {
        netAnswers = answers;
        return startAtMenu();
    }

    private static OnlineGameScreen search(MainMenuScreen menu) throws Exception {
        tap(menu.onlineButton);
        waitFor(() -> game.getScreen() instanceof OnlineGameScreen, 15);
        OnlineGameScreen s = (OnlineGameScreen) screen();
        // The forced-quit flag is set once a match screen is entered. The tests check it is
        // cleared again after the match ends or is quit.
        assertTrue(Settings.hasForcedQuit());
        assertEquals(s.gameModel.getPlayer(1).getName(), call(() -> s.rightGauge.nameLabel.getText().toString()));
        return s;
    }

    /** BotGameTest.until: extra 0.2 s ticks of the screen, so its timed animations play faster. */
    private static void untilMyTurn(OnlineGameScreen s, int turnsDone) throws Exception {
        // Player 0 is the local player. The wait also needs turnsDone turns behind them, the turn
        // in hand, and no backdrop or overlay showing.
        until(s, () -> s.gameModel.getPlayer(0).turnCount == turnsDone && s.gameModel.getCurrentIndex() == 0 && s.diceEnabled
                && !s.rollButton.isDisabled() && !s.backdrop.isVisible() && !s.overlay.isVisible());
    }

    /** Plays my turns from..to-1 with the screen's roll, cell and play buttons; the opponent plays between them. */
    private static void play(OnlineGameScreen s, int from, int to) throws Exception {
        Player me = s.gameModel.getPlayer(0);
        for (int turn = from; turn < to; turn++) {
            untilMyTurn(s, turn);
            // If the local player moves first, the opponent has committed as many cells as my
            // turns done, otherwise one more. For example, at turn 3 with the opponent first: 4
            // committed minus 1 gives 3.
            assertEquals(turn, committed(s.gameModel.getPlayer(1)) - (call(() -> s.playerMovesFirst) ? 0 : 1));
            tap(s.rollButton);
            until(s, () -> s.diceEnabled);
            // The first uncommitted category's index is also used as the index into leftCells,
            // pairing cells with categories by position.
            int open = 0;
            while (me.getScorecard().getCategories()[open].isCommitted()) open++;
            tap(s.leftCells[open]);
            tap(s.playButton);
            int done = turn + 1;
            // Waits for both the turn count and the commit, so the next turn's wait cannot pass on
            // stale state.
            until(s, () -> me.turnCount == done && committed(me) == done);
        }
    }

    /**
     * Reads the first 13 scorecard categories from the model directly, not the board cells.
     */
    private static int committed(Player player) {
        int n = 0;
        for (int i = 0; i < 13; i++) {
            if (player.getScorecard().getCategories()[i].isCommitted()) n++;
        }
        return n;
    }

    @Test
    public void aFoundMatchIsPlayedAgainstTheNamedBotToTheResultAndOnlineStatsAreSaved() throws Exception {
        OnlineGameScreen s = search(menu(true));
        Player me = s.gameModel.getPlayer(0);
        Player opponent = s.gameModel.getPlayer(1);
        // Snapshot taken before play, so only the requests made during the match are compared
        // below.
        int probes = netRequests.get();
        play(s, 0, 13);
        until(s, () -> game.getScreen() != s);
        // More than 13 further requests over the 13 turns played.
        assertTrue(netRequests.get() > probes + 13); // a probe each second of play

        ResultScreen result = game.getResultScreen();
        waitFor(() -> game.getScreen() == result && result.resultShown, 30);
        int mine = me.getScore();
        // A tie is counted as a win in the expected figures.
        boolean won = mine >= opponent.getScore();
        assertEquals(13, committed(opponent));
        assertEquals(mine, result.ownScore);
        assertEquals(opponent.getScore(), result.opponentScore);
        assertEquals(opponent.getName(), result.playerTwoLabel.getText().toString());
        assertEquals(1, Settings.getTotalPlaysOnline());
        assertEquals(won ? 1 : 0, Settings.getTotalWinOnline());
        assertEquals(won ? 0 : 1, Settings.getTotalLostOnline());
        // After a single online match, the best and worst scores both equal that match's score.
        assertEquals(mine, Settings.getBestScoreOnline());
        assertEquals(mine, Settings.getWorstScoreOnline());
        assertEquals(me.getYahtzeeCount(), Settings.getYahtzeeRecordOnline());
        assertFalse(Settings.hasForcedQuit());
    }

    @Test
    public void noAnswerShowsUnableToConnectThenATurnLeftAloneIsPlayedAndQuittingIsALoss() throws Exception {
        // The first attempt runs with every request failing.
        MainMenuScreen menu = menu(false);
        tap(menu.onlineButton);
        String unable = menu.bundle.get("unableConnect");
        // True while a visible label on the menu's front layer shows the bundle's unableConnect
        // text. It is checked by both waits below.
        BooleanSupplier shown = () -> {
            for (Actor actor : menu.frontLayer.getChildren()) {
                if (actor instanceof Label && actor.isVisible() && unable.contentEquals(((Label) actor).getText())) return true;
            }
            return false;
        };
        waitFor(shown, 10);
        assertFalse(call(menu.loadingGroup::isVisible));
        waitFor(() -> !shown.getAsBoolean(), 5); // the message rises, fades and goes
        assertSame(menu, screen());

        // Requests answer again, so the second search on the same menu finds a match.
        netAnswers = true;
        OnlineGameScreen s = search(menu);
        Player me = s.gameModel.getPlayer(0);
        untilMyTurn(s, 0);
        // The 60 s turn clock is reached by ticking the screen once with 61 s on the render thread.
        waitFor(() -> {
            // Ticks only when no probe is outstanding; otherwise the wait polls again.
            if (s.probePending) return false;
            // 61 seconds is one past the 60-second turn clock, so a single tick runs it out.
            s.onTick(61f);
            return true;
        }, 5);
        until(s, () -> me.turnCount == 1);
        // The turn left alone is still committed for the player.
        assertEquals(1, committed(me));
        assertEquals(2, me.getRollsLeft());

        back();
        waitFor(() -> s.popupLayer.isVisible() && s.actionsEnabled, 5);
        assertEquals(s.bundle.get("confirmQuitOnline"), call(() -> s.confirmDialog.questionLabel.getText().toString()));
        tap(s.confirmDialog.getGreenButton());
        waitFor(() -> game.getScreen() == menu, 10);
        // Quitting records one online play and one loss.
        assertEquals(1, Settings.getTotalPlaysOnline());
        assertEquals(1, Settings.getTotalLostOnline());
        assertFalse(Settings.hasForcedQuit());
        // The next match starts clean: nothing queued in the quit one plays on.
        play(search(menu), 0, 2);
    }

    @Test
    public void aFailedProbeShowsTheDisconnectDialogStopsPlayAndSavesALoss() throws Exception {
        OnlineGameScreen s = search(menu(true));
        // Failing requests after the match has started makes the next probe fail.
        netAnswers = false;
        // Waits until the disconnect layer has fully faded in, with alpha at 1.
        waitFor(() -> s.disconnectLayer.isVisible() && s.disconnectLayer.getColor().a == 1, 10);
        assertEquals(s.bundle.get("disconnectAnnounce"), call(() -> s.statusLabel.getText().toString()));
        // The loss is saved as soon as the disconnect shows, before any quit.
        assertEquals(1, Settings.getTotalPlaysOnline());
        assertEquals(1, Settings.getTotalLostOnline());
        float clock = call(() -> s.secondsLeft);
        int probes = netRequests.get();
        // Over 1.5 seconds neither the turn clock nor the request count moves, so both play and
        // probing have stopped.
        sleep(1.5f);
        assertEquals(clock, call(() -> s.secondsLeft), 0f);
        assertEquals(probes, netRequests.get());
        tap(s.quitButton);
        waitFor(() -> game.getScreen() == game.getRootScreen(), 10);
        // Quitting afterwards does not add a second play.
        assertEquals(1, Settings.getTotalPlaysOnline());
    }
}
