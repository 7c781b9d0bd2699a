/*
 * Plays a full 13-turn solo game through the screen's buttons, varying which die is held and how
 * many rolls each turn uses. After each turn it checks that committed cells show their scores,
 * open cells are blank, and the dice are reset. At the end it checks the result screen and the
 * saved single-player stats. It then replays and checks that the same player starts from an empty
 * board.
 */
package app.game.board;

import static app.DesktopGame.*;
import static org.junit.Assert.*;

import app.dice.ui.widget.ScoreCell;
import app.game.board.screens.SoloGameScreen;
import app.game.player.Player;
import app.menu.MainMenuScreen;
import app.menu.ResultScreen;
import app.util.Settings;

import org.junit.After;
import org.junit.Test;

public class SoloGameTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void thirteenTurnsKeepTheBoardAndEndOnTheResultWithTheTotal() throws Exception {
        MainMenuScreen menu = startAtMenu();
        tap(menu.singleButton);
        waitFor(() -> game.getScreen() instanceof SoloGameScreen, 10);
        SoloGameScreen solo = (SoloGameScreen) screen();
        Player player = solo.gameModel.getPlayer(0);
        for (int turn = 0; turn < 13; turn++) {
            // The held die cycles through indices 0 to 4 and the roll count through 1 to 3. For
            // example, turn 4 holds die 4 and rolls twice, since 4 % 3 = 1 gives rolls 0 and 1.
            int held = turn % 5;
            int heldValue = 0;
            for (int roll = 0; roll <= turn % 3; roll++) {
                tap(solo.rollButton);
                waitFor(() -> solo.diceEnabled, 10);
                if (roll == 0) {
                    tap(solo.dice[held]);
                    // Reads -1 when the tap did not hold the die, so any later roll in this turn
                    // fails the comparison.
                    heldValue = call(() -> player.getHand()[held].isHeld() ? player.getHand()[held].getValue() : -1);
                } else {
                    // A held die keeps its value across rerolls.
                    assertEquals(heldValue, (int) call(() -> player.getHand()[held].getValue()));
                }
            }
            // turn % 3 + 1 rolls are used, leaving 2 - turn % 3. For example, turn 5 uses all
            // three and leaves zero.
            assertEquals(2 - turn % 3, (int) call(player::getRollsLeft));
            // Index of the first uncommitted cell, read through call.
            int open = call(() -> {
                int i = 0;
                while (solo.cells[i].getScoreSource().isCommitted()) i++;
                return i;
            });
            tap(solo.cells[open]);
            assertFalse(call(solo.playButton::isDisabled));
            tap(solo.playButton);
            if (turn < 12) {
                int done = turn + 1;
                waitFor(() -> player.turnCount == done && solo.diceEnabled && !solo.rollButton.isDisabled(), 10);
                assertTrue(call(() -> {
                    for (ScoreCell cell : solo.cells) {
                        String shown = cell.scoreLabel.getText().toString();
                        if (cell.getScoreSource().isCommitted()
                                ? !shown.equals(String.valueOf(cell.getScoreSource().getCommittedScore()))
                                : !shown.isEmpty()) return false;
                    }
                    // The next turn must start with three rolls and not every die held.
                    return player.getRollsLeft() == 3 && !player.getDice().allHeld();
                }));
            }
        }
        ResultScreen result = game.getResultScreen();
        waitFor(() -> game.getScreen() == result && result.singleReplayButton.isVisible(), 20);
        int total = call(player::getScore);
        assertTrue(total > call(player::getUpperScore));
        assertEquals(String.valueOf(total), call(() -> result.singleScoreValue.getText().toString()));
        assertEquals(1, Settings.getTotalPlaysSingle());
        // After one game, the best and worst scores both equal its total.
        assertEquals(total, Settings.getBestScoreSingle());
        assertEquals(total, Settings.getWorstScoreSingle());
        assertEquals(player.getYahtzeeCount(), Settings.getYahtzeeRecordSingle());

        sleep(0.5f);
        // The rate dialog may or may not appear. It is checked after half a second and dismissed
        // with the red button only if shown.
        if (call(result.rateDialog::isVisible)) {
            // the one-time rate dialog covers the buttons: "later"
            tap(result.rateDialog.getRedButton());
            waitFor(() -> !result.rateDialog.isVisible(), 5);
        }
        tap(result.singleReplayButton);
        waitFor(() -> game.getScreen() instanceof SoloGameScreen, 10);
        SoloGameScreen again = (SoloGameScreen) screen();
        // Replay reuses the same Player object, which must be reset: no committed or labelled
        // cell, zero turns and score, and three rolls.
        assertTrue(call(() -> {
            for (ScoreCell cell : again.cells) {
                if (cell.getScoreSource().isCommitted() || cell.scoreLabel.getText().length() > 0) return false;
            }
            return !player.isFinished() && player.turnCount == 0 && player.getScore() == 0
                    && player.getRollsLeft() == 3 && !again.rollButton.isDisabled();
        }));
        tap(again.rollButton);
        waitFor(() -> again.diceEnabled && player.getRollsLeft() == 2, 10);
    }
}
