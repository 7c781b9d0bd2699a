/*
 * Checks a HumanPlayer's card: the upper bonus, the Yatzy bonus and that a committed box can't be
 * recorded again, each by reading the running total.
 */
package app.game;

import static org.junit.Assert.assertEquals;

import app.game.player.HumanPlayer;
import app.game.player.Player;

import org.junit.Test;

public class ScorecardTest {
    /** Scores the given faces in the card's category at index through the player's own select and score. */
    static int score(Player player, int index, int... faces) {
        for (int i = 0; i < 5; i++) player.getHand()[i].setValue(faces[i]);
        player.getScorecard().updateScores(player.getHand());
        player.selectSection(player.getScorecard().getCategories()[index]);
        player.scoreSelected();
        return player.getScore();
    }

    @Test
    public void upperBonusIsGrantedOnceAtSixtyThree() {
        Player player = new HumanPlayer("p");
        // Faces 1 to 5, three of a kind each, put 3+6+9+12+15 = 45 in boxes 0 to 4; the other two
        // dice (face % 6 + 1) never match the box.
        for (int face = 1; face <= 5; face++) score(player, face - 1, face, face, face, face % 6 + 1, face % 6 + 1);
        assertEquals(45, player.getScore());
        // Three sixes add 18, bringing the upper boxes to 63, which grants the 35 bonus: 45+18+35
        // = 98.
        assertEquals(45 + 18 + 35, score(player, 5, 6, 6, 6, 1, 1));
        // Box 12 sums all dice, 6+6+6+1+1 = 20, and the upper bonus is not added again.
        assertEquals(98 + 20, score(player, 12, 6, 6, 6, 1, 1));
    }

    @Test
    public void yatzyBonusOnlyAfterTheYatzyBoxHoldsFifty() {
        Player player = new HumanPlayer("p");
        assertEquals(25, score(player, 4, 5, 5, 5, 5, 5));
        // Box 11, the Yatzy, adds 50 to the 25 of box 4.
        assertEquals(75, score(player, 11, 5, 5, 5, 5, 5));
        // A second Yatzy scored as twos in box 1 gives 10 plus a 50 bonus, since the Yatzy box
        // already holds 50.
        assertEquals(75 + 10 + 50, score(player, 1, 2, 2, 2, 2, 2));
        assertEquals(135 + 3, score(player, 0, 1, 1, 1, 2, 2));

        Player scratched = new HumanPlayer("q");
        // Yatzy scratched with 0; the Yatzy of threes that follows earns only its 15 in box 2,
        // with no bonus.
        assertEquals(0, score(scratched, 11, 1, 2, 3, 4, 6));
        assertEquals(15, score(scratched, 2, 3, 3, 3, 3, 3));
    }

    @Test
    public void aCategoryIsCommittedOnlyOnce() {
        Player player = new HumanPlayer("p");
        assertEquals(24, score(player, 12, 6, 6, 6, 3, 3));
        Die[] other = {new Die(1), new Die(1), new Die(1), new Die(1), new Die(2)};
        player.getScorecard().updateScores(other);
        player.getScorecard().recordScore(player.getScorecard().getCategories()[12], false);
        assertEquals(24, player.getScore());
        assertEquals(24, player.getScorecard().getCategories()[12].getCommittedScore());
    }
}
