package app.controller;

import app.game.Die;
import app.scoring.ScoreCategories;

/**
 * A collection of dice that is assigned to a player for the purpose
 * of scoring categories based on rolls.
 */
public class DiceHand {
    /** Number of dice in a YZ set. */
    public static final int TOTAL_DICE = 5;
    /** A set containing the standard five dice used in Yahtzee. */
    public Die[] dice;

    /**
     * Instantiates a new hand of five dice. The dice are unrolled and not held by default.
     */
    public DiceHand() {
        // Always five dice. allSameValue reads dice[0] and releaseAll loops to TOTAL_DICE, and
        // both rely on this size.
        dice = new Die[TOTAL_DICE];
        for (int i = 0; i < TOTAL_DICE; i++)
            dice[i] = new Die();
    }

    /**
     * Determines whether the current dice hand qualifies as a
     * Yahtzee, which is all five dices being the same value.
     * @return True if all dices in the standard YZ set have the same value.
     */
    public boolean allSameValue() {
        // Every die is compared against the first one.
        int firstValue = dice[0].getValue();
        for (final Die die : dice)
            if (die.getValue() != firstValue) return false;
        return true;
    }

    /**
     * Determines whether each one of the five dice in Yahtzee's dice hand is currently being held.
     * @return True if all of the YZ set dice are fixated.
     */
     public boolean allHeld() {
        for (final Die die : dice)
            if (!die.isHeld()) return false;
        return true;
    }

    /** Reset each dice to the instantiated state; value is 1, and not held. */
    public void resetAll() {
        // Sets every value back to 1 as well as releasing holds.
        for (int i = 0; i < dice.length; i++)
            dice[i].reset();
    }

    /**
     * Calls a roll on every dice in the standard YZ set only if they aren't fixated.
     */
     public void rollUnheld() {
        // Held dice keep their value across the roll.
        for (int i = 0; i < dice.length; i++)
            if (!dice[i].isHeld()) dice[i].roll();
    }

    /**
     * Locks or unlocks a particular dice by index.
     * @param index Location of the targeted die
     */
    public void toggleHold(int index) {
        // Out-of-range indexes are ignored rather than throwing.
        if (index >= 0 && index < dice.length)
            dice[index].toggleHeld();
    }

    /**
     * Unfixates all dice that are fixated ("held") in the current YZ set.
     */
    public void releaseAll() {
        // Only holds are cleared and values are kept, unlike resetAll.
        for (int i = 0; i < TOTAL_DICE; i++)
            dice[i].setHeld(false);
    }

    /**
     * Executes YZ scoring formulas depending on the selected category.
     * @param index Category index of a score category.
     * @return Value of the current dice hand potentially qualifying for the given score category.
     */
    public int scoreCategory(int index) {
        int score = 0;
        // Indexes 0 to 5 are the upper faces with face = index + 1, e.g. index 2 sums the threes.
        // A negative index also lands here and checks for a face of zero or less.
        if (index <= 5) {
            // A face absent from the hand scores 0 without calling the summing helper.
            if (!hasValue(index + 1)) return score;
            score += ScoreCategories.sumMatching(index + 1, dice);
        } else if (index == 6) score += ScoreCategories.sumThreeOfAKind(dice);
        else if (index == 7) score += ScoreCategories.sumFourOfAKind(dice);
        else if (index == 8) score += ScoreCategories.sumAllDice(dice);
        else if (index == 9) score += ScoreCategories.scoreFullHouse(dice);
        else if (index == 10) score += ScoreCategories.scoreSmallStraight(dice);
        else if (index == 11) score += ScoreCategories.scoreLargeStraight(dice);
        else if (index == 12) score += ScoreCategories.scoreYahtzee(dice);
        // Here 8 is all dice summed and 9 to 12 run from full house to yahtzee.
        // Scorecard.categories holds those at 12 and 8 to 11, which is the mapping
        // Scorecard.isOpen applies. Any index above 12 scores 0.
        return score;
    }

    /**
     * @return Every dice in the YZ set.
     */
    public Die[] getDice() { return dice; }

    /**
     * Determines whether a specific dice value is found inside this hand.
     * @param value Possible die side
     * @return True if one or more occurrences of numerical value done in single roll action.
     */
    public boolean hasValue(int value) {
        for (final Die die : dice)
            if (die.getValue() == value) return true;
        return false;
    }

    /* Category validation checkers */

    /**
     * Does this YZ set have 3 of the same number?
     *
     * @return True if any of the the six possible numbers exist more than twice.
     */
    public boolean hasThreeOfAKind() { return ScoreCategories.sumThreeOfAKind(dice) > 0; }

    /**
     * Does this YZ set have 4 of the same number?
     *
     * @return True if any of the the six possible numbers exist more than three times.
     */
    public boolean hasFourOfAKind() { return ScoreCategories.sumFourOfAKind(dice) > 0; }

    /**
     * Does this YZ set have both three and two of a kind?
     *
     * @return True if a YZ set has both three and two of a kinds.
     */
    public boolean hasFullHouse() { return ScoreCategories.scoreFullHouse(dice) > 0; }

    /**
     * Does this YZ set have 4 sequential numbers where there is no variance?
     *
     * @return True if a YZ set has four of the same card in a row.
     */
    public boolean hasSmallStraight() { return ScoreCategories.scoreSmallStraight(dice) > 0; }

    /**
     * Does this YZ set have 5 sequential numbers where there is no variance?
     *
     * @return True if a YZ set has five of the same card in a row.
     */
    public boolean hasLargeStraight() { return ScoreCategories.scoreLargeStraight(dice) > 0; }

    /**
     * Does this YZ set have all same dice 5 times?
     *
     * @return True if all five cards have the value.
     */
    public boolean hasYahtzee() { return ScoreCategories.scoreYahtzee(dice) > 0; }
}
