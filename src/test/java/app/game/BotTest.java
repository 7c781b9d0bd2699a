/*
 * Plays thirteen ExpectedValueBot turns on one card and checks its history after each startTurn.
 * The rows used hold faces 1 to 6 and later rows don't, and the last used row equals the final
 * hand. A held die keeps its value into the next row.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.player.ExpectedValueBot;
import app.game.scoring.ScoreCategory;

import org.junit.Test;

public class BotTest {
    /** Thirteen turns on one card: each fills the history of the rolls it used and picks an open box. */
    @Test
    public void playTurnRecordsItsRollsAndPicksOnlyOpenCategories() {
        ExpectedValueBot bot = new ExpectedValueBot();
        for (int turn = 0; turn < 13; turn++) {
            bot.startTurn();
            int used = 3 - bot.getRollsLeft();
            int[][] values = bot.getDiceHistory();
            boolean[][] held = bot.getHeldHistory();
            assertTrue(used >= 1 && used <= 3);
            for (int i = 0; i < 5; i++) {
                assertEquals(bot.getHand()[i].getValue(), values[used - 1][i]);
                for (int row = 0; row < 3; row++)
                    assertEquals(row < used, values[row][i] >= 1 && values[row][i] <= 6);
                for (int row = 0; row + 1 < used; row++)
                    if (held[row][i]) assertEquals(values[row][i], values[row + 1][i]);
                // A turn ending before the third roll has all five dice held in its last row: the
                // bot kept the whole hand.
                if (used < 3) assertTrue(held[used - 1][i]);
            }
            ScoreCategory pick = bot.getSelected();
            assertFalse(pick.isCommitted());
            // Committing the pick closes that box, so each later turn chooses among fewer open
            // boxes.
            assertTrue(bot.scoreSelected());
        }
        for (ScoreCategory category : bot.getScorecard().getCategories()) assertTrue(category.isCommitted());
    }
}
