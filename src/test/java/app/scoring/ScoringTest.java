/*
 * Checks scoring on five fixed hands in three ways. Each Scorecard category's computeScore is
 * compared with expected values, DiceScoreTable lookups with DiceHand.scoreCategory, and
 * DiceHand's combination checks with expected flags.
 */
package app.scoring;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import app.controller.DiceHand;
import app.game.Die;
import app.game.Scorecard;
import app.game.scoring.ScoreCategory;

import org.junit.Test;

public class ScoringTest {
    /**
     * Five hands of five faces that give a full house, a yatzy, a small straight, a large straight
     * and four of a kind.
     */
    static final int[][] HANDS = {{3, 3, 3, 5, 5}, {6, 6, 6, 6, 6}, {1, 2, 2, 3, 4}, {2, 3, 4, 5, 6}, {4, 4, 4, 4, 1}};

    static Die[] dice(int[] faces) {
        // Exactly five dice are built, so each faces array must hold at least five values.
        Die[] dice = new Die[5];
        for (int i = 0; i < 5; i++) dice[i] = new Die(faces[i]);
        return dice;
    }

    /** Card order: ones..sixes, three and four of a kind, full house, small and large straight, yatzy, chance. */
    @Test
    public void eachCategoryScoresItsHandAndZeroOtherwise() {
        // One row per hand, in card order. 3 3 3 5 5 gives 9 for threes, 10 for fives, the dice
        // sum 19 for three of a kind and chance, and 25 for the full house. 2 3 4 5 6 scores both
        // straights, and 4 4 4 4 1 scores 17 for three and four of a kind.
        int[][] expected = {
                {0, 0, 9, 0, 10, 0, 19, 0, 25, 0, 0, 0, 19},
                {0, 0, 0, 0, 0, 30, 30, 30, 0, 0, 0, 50, 30},
                {1, 4, 3, 4, 0, 0, 0, 0, 0, 30, 0, 0, 12},
                {0, 2, 3, 4, 5, 6, 0, 0, 0, 30, 40, 0, 20},
                {1, 0, 0, 16, 0, 0, 17, 17, 0, 0, 0, 0, 17}};
        for (int h = 0; h < HANDS.length; h++) {
            // A new Scorecard for each hand supplies its 13 categories in card order.
            ScoreCategory[] card = new Scorecard().getCategories();
            int[] scores = new int[13];
            for (int c = 0; c < 13; c++) scores[c] = card[c].computeScore(dice(HANDS[h]));
            assertArrayEquals(expected[h], scores);
        }
    }

    @Test
    public void diceScoreTableAgreesWithScoreCategories() {
        DiceScoreTable table = new DiceScoreTable();
        DiceHand hand = new DiceHand();
        for (int[] faces : HANDS) {
            hand.dice = dice(faces);
            int[] counts = new int[6];
            // counts[f - 1] holds how many dice show f, so 3 3 3 5 5 gives {0, 0, 3, 0, 2, 0}.
            for (int face : faces) counts[face - 1]++;
            for (int id = 0; id < 13; id++)
                assertEquals(hand.scoreCategory(id), table.lookupScore(id, counts), 0);
        }
    }

    /** Each hand check finds its own combination: 3 3 3 5 5 is three of a kind and a full house, not four of a kind. */
    @Test
    public void handChecksFindTheirOwnCombination() {
        boolean[][] expected = { // three and four of a kind, full house, small and large straight, yatzy
                {true, false, true, false, false, false},
                {true, true, false, false, false, true},
                {false, false, false, true, false, false},
                {false, false, false, true, true, false},
                {true, true, false, false, false, false}};
        DiceHand hand = new DiceHand();
        for (int h = 0; h < HANDS.length; h++) {
            hand.dice = dice(HANDS[h]);
            // The flags follow the column order above. 3 3 3 5 5 is three of a kind and a full
            // house but not four of a kind, and 2 3 4 5 6 counts as a small straight as well as a
            // large one.
            assertArrayEquals(expected[h], new boolean[]{hand.hasThreeOfAKind(), hand.hasFourOfAKind(),
                    hand.hasFullHouse(), hand.hasSmallStraight(), hand.hasLargeStraight(), hand.hasYahtzee()});
        }
    }
}
