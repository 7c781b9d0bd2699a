/*
 * Drives a two-player local match from the menu's friend button through 26 alternating turns, each
 * on the mover's own board, and then checks the result screen. Each turn waits until the dice are
 * ready. It rolls once and taps the other board to show that no selection is made. It then picks
 * the next open cell on the mover's board and plays it. Committed-cell counts come from
 * BotGameTest.committed and are read through call.
 */
package app.game.board;

import static app.DesktopGame.*;
import static app.game.board.BotGameTest.committed;
import static app.game.board.BotGameTest.until;
import static org.junit.Assert.*;

import app.dice.ui.widget.ScoreCell;
import app.game.board.screens.FriendGameScreen;
import app.game.player.Player;
import app.menu.MainMenuScreen;
import app.menu.ResultScreen;
import app.util.Settings;

import org.junit.After;
import org.junit.Test;

public class FriendGameTest {

    @After
    public void tearDown() throws Exception {
        stop();
    }

    @Test
    public void twoPlayersAlternateOnTheirOwnBoardsToTheResultAndNoStatsAreSaved() throws Exception {
        MainMenuScreen menu = startAtMenu();
        tap(menu.friendButton);
        FriendGameScreen s = (FriendGameScreen) game.getFriendGameScreen();
        waitFor(() -> game.getScreen() == s, 10);
        Player[] players = {s.gameModel.getPlayer(0), s.gameModel.getPlayer(1)};
        // Index 0 is the first player's board and index 1 the second's, so boards[who] lines up
        // with players[who].
        ScoreCell[][] boards = {s.leftCells, s.rightCells};
        // 26 turns are 13 categories for each of two players. Even turns belong to player 0 and
        // odd turns to player 1, so turn 5 is player 1's third turn, with done = 2.
        for (int turn = 0; turn < 26; turn++) {
            final int who = turn % 2;
            final int done = turn / 2;
            until(s, () -> s.diceEnabled && !s.rollButton.isDisabled() && !s.overlay.isVisible());
            assertEquals(who, s.gameModel.getCurrentIndex());
            // The mover has committed one cell for each of their earlier turns, so the count
            // equals done.
            assertEquals(done, call(() -> committed(boards[who])).intValue());
            tap(s.rollButton);
            until(s, () -> s.diceEnabled);
            // One roll of three has been spent, leaving two.
            assertEquals(2, players[who].getRollsLeft());
            // On player 1's first turn only: holding a die marks it in that player's hand and
            // leaves player 0's matching die unheld, so the hands are separate.
            if (turn == 1) {
                tap(s.dice[0]);
                assertTrue(players[1].getHand()[0].isHeld() && !players[0].getHand()[0].isHeld());
            }
            // The other player's board takes no selection.
            tap(boards[1 - who][done]);
            assertNull(players[0].getSelected());
            assertNull(players[1].getSelected());
            // Cells are filled in board order, so cell done is the mover's first open cell.
            tap(boards[who][done]);
            assertSame(boards[who][done].getScoreSource(), players[who].getSelected());
            tap(s.playButton);
            // After the last turn no banner is awaited, since play moves on to the result screen.
            if (turn < 25) {
                // The turn banner names the player who moves next.
                until(s, () -> s.overlay.isVisible());
                assertEquals(players[1 - who].getName(), s.rightTurnLabel.getText().toString());
            }
        }
        ResultScreen result = game.getResultScreen();
        waitFor(() -> game.getScreen() == result && result.resultShown, 60);
        assertEquals(13, call(() -> committed(s.leftCells)).intValue());
        assertEquals(13, call(() -> committed(s.rightCells)).intValue());
        assertEquals(players[0].getScore(), result.ownScore);
        assertEquals(players[1].getScore(), result.opponentScore);
        assertEquals(players[0].getName(), result.playerOneLabel.getText().toString());
        assertEquals(players[1].getName(), result.playerTwoLabel.getText().toString());
        assertNotEquals(players[0].getName(), players[1].getName());
        // A friend match adds to none of the single, bot or online play counters, so their sum
        // stays zero.
        assertEquals(0, Settings.getTotalPlaysSingle() + Settings.getTotalPlaysBot() + Settings.getTotalPlaysOnline());
    }
}
