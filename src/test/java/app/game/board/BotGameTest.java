/*
 * Plays a whole game against the bot in the real desktop game, from the menu to the result screen,
 * tapping the screen's own actors. until() adds extra 0.2 s ticks and stage acts into each
 * render-thread check so the turn animations finish quickly. Each of the 13 turns counts the
 * committed cells on both sides, plays the human turn and waits through the bot's replay. It then
 * checks the bot's held dice. At the end the result screen and the bot statistics saved in
 * Settings are compared with the scores.
 */
package app.game.board;

import static app.DesktopGame.*;
import static org.junit.Assert.*;

import app.dice.ui.widget.ScoreCell;
import app.game.board.screens.BotGameScreen;
import app.game.board.screens.GameScreen;
import app.game.player.Player;
import app.menu.MainMenuScreen;
import app.menu.ResultScreen;
import app.util.Settings;

import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

public class BotGameTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    /** Waits while the screen's tick and stage also run extra steps of 0.2 s, so its timed animations play faster. */
    static void until(GameScreen s, BooleanSupplier condition) throws Exception {
        waitFor(() -> {
            // At most ten extra steps (2 s of game time) per check, and none once the condition
            // holds, so the screen is not driven past the state waited for.
            for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
                s.onTick(0.2f);
                s.getStage().act(0.2f);
            }
            return condition.getAsBoolean();
        }, 30);
    }

    static int committed(ScoreCell[] cells) {
        int n = 0;
        for (ScoreCell cell : cells) {
            if (cell.getScoreSource().isCommitted()) {
                n++;
                // While counting, each committed cell's label must show exactly its committed
                // score.
                assertEquals(String.valueOf(cell.getScoreSource().getCommittedScore()), cell.scoreLabel.getText().toString());
            }
        }
        return n;
    }

    @Test
    public void humanAndBotPlayThirteenTurnsEachToTheResultAndBotStatsAreSaved() throws Exception {
        MainMenuScreen menu = startAtMenu();
        tap(menu.botButton);
        BotGameScreen s = (BotGameScreen) game.getBotGameScreen();
        waitFor(() -> game.getScreen() == s, 10);
        Player me = s.gameModel.getPlayer(0);
        Player bot = s.gameModel.getPlayer(1);
        for (int turn = 0; turn < 13; turn++) {
            final int done = turn;
            // The human's turn is ready when the dice respond, the roll button is on and neither
            // backdrop nor overlay covers the board.
            until(s, () -> s.diceEnabled && !s.rollButton.isDisabled() && !s.backdrop.isVisible() && !s.overlay.isVisible());
            // After n turns each side has n committed boxes.
            assertEquals(done, call(() -> committed(s.leftCells)).intValue());
            assertEquals(done, call(() -> committed(s.rightCells)).intValue());
            tap(s.rollButton);
            until(s, () -> s.diceEnabled);
            // Only the first turn tests holding: after die 0 is held, the second roll leaves 1
            // roll and keeps that die's value.
            if (turn == 0) {
                int kept = me.getHand()[0].getValue();
                tap(s.dice[0]);
                assertTrue(me.getHand()[0].isHeld());
                tap(s.rollButton);
                until(s, () -> s.diceEnabled);
                assertEquals(1, me.getRollsLeft());
                assertEquals(kept, me.getHand()[0].getValue());
            }
            int open = 0;
            // Takes the first open box from the top; as boxes fill in order, on turn n this is box
            // n, which the wait below relies on.
            while (me.getScorecard().getCategories()[open].isCommitted()) {
                open++;
            }
            tap(s.leftCells[open]);
            assertSame(s.leftCells[open].getScoreSource(), me.getSelected());
            tap(s.playButton);
            // The bot's turn: its replay runs on the right, the human's controls stay off.
            until(s, () -> me.getScorecard().getCategories()[done].isCommitted() && s.backdrop.isVisible());
            assertTrue(call(() -> s.rollButton.isDisabled() && !s.diceEnabled));
            until(s, () -> committed(s.rightCells) == done + 1 && !s.backdrop.isVisible());
            // A die the bot held after a roll keeps its value in the next roll it replays.
            for (int roll = 1; roll < 3 - bot.getRollsLeft(); roll++) {
                // With 3 - getRollsLeft() rolls used, e.g. all three, rows 0-1 and 1-2 are
                // compared; after a single roll nothing is.
                for (int i = 0; i < 5; i++) {
                    if (s.botController.getHoldTable(1)[roll - 1][i]) {
                        assertEquals(s.botController.getDiceTable(1)[roll - 1][i], s.botController.getDiceTable(1)[roll][i]);
                    }
                }
            }
        }
        ResultScreen result = game.getResultScreen();
        waitFor(() -> game.getScreen() == result && result.resultShown && result.winLabel.isVisible(), 60);
        int mine = me.getScore();
        // A tie counts as a win, so on equal scores the checks below expect the WIN region and win
        // statistics.
        boolean won = mine >= bot.getScore();
        assertEquals(13, call(() -> committed(s.leftCells)).intValue());
        assertEquals(13, call(() -> committed(s.rightCells)).intValue());
        assertEquals(mine, result.ownScore);
        assertEquals(bot.getScore(), result.opponentScore);
        assertEquals(me.getName(), result.playerOneLabel.getText().toString());
        assertEquals(bot.getName(), result.playerTwoLabel.getText().toString());
        // The drawable must hold the atlas region itself, compared by identity.
        assertSame(result.gameAtlas.findRegion(won ? "WIN" : "LOSE"), ((TextureRegionDrawable) result.winLabel.getDrawable()).getRegion());
        // The fresh start cleared the preferences, so this is the only bot game counted, and best
        // and worst score both equal this score.
        assertEquals(1, Settings.getTotalPlaysBot());
        assertEquals(won ? 1 : 0, Settings.getTotalWinBot());
        assertEquals(won ? 0 : 1, Settings.getTotalLostBot());
        assertEquals(mine, Settings.getBestScoreBot());
        assertEquals(mine, Settings.getWorstScoreBot());
        // The win chain is 1 after the single win and 0 after a loss.
        assertEquals(won ? 1 : 0, Settings.getWinChain());
        assertEquals(me.getYahtzeeCount(), Settings.getSingleYahtzeeRecord());
    }
}
