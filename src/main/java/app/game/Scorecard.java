package app.game;

import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import app.game.scoring.UpperCategory;
import app.yahtzee.score.lower.Chance;
import app.yahtzee.score.lower.FourOfAKind;
import app.yahtzee.score.lower.FullHouse;
import app.yahtzee.score.lower.LargeStraight;
import app.yahtzee.score.lower.SmallStraight;
import app.yahtzee.score.lower.ThreeOfAKind;
import app.yahtzee.score.lower.Yahtzee;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.Logger;

/**
 * The scorecard for any player in a YZ session. It holds the player's current points
 * and containing blocks for each of the categories.
 */
public class Scorecard {
    /** For Logging Console Messages */
    public final static Logger LOG = new Logger(Scorecard.class.getName(), Application.LOG_DEBUG);

    /**
     * References to each section of the scorecard for overall management.
     */
    public ScoreCategory[] categories;
    /** The current overall total score of this player. This is referred to as just "score". */
    public int score = 0;
    /** If the player has met upper section bounds for extra 35 pts. */
    public boolean bonusAwarded = false;
    /** If further yahtzees earn the yahtzee bonus. */
    public boolean yahtzeeBonus = false;

    public Scorecard() {
        // The order is fixed. 0 to 5 are ones to sixes, which getUpperScore sums. 6 to 12 are the
        // lower section, with Chance last.
        categories = new ScoreCategory[]{
                new UpperCategory(1), new UpperCategory(2), new UpperCategory(3),
                new UpperCategory(4), new UpperCategory(5), new UpperCategory(6),
                new ThreeOfAKind(), new FourOfAKind(), new FullHouse(), new SmallStraight(),
                new LargeStraight(), new Yahtzee(), new Chance()
        };
    }

    /**
     * Update the pending score of all categories.
     */
    public void updateScores(final Die[] dice) {
        for (ScoreCategory sect : categories)
            sect.updatePendingScore(dice);
    }


    /**
     * Resets the score, the bonuses and all the categories.
     */
    public void reset() {
        score = 0;
        bonusAwarded = false;
        yahtzeeBonus = false;
        for (ScoreCategory sect : categories)
            sect.reset();
    }

    /**
     * Record a selected category block as final, with no return.
     *
     * @param category  the category to record
     * @param isYahtzee whether the current hand is a yahtzee
     */
    public void recordScore(final ScoreCategory category, final boolean isYahtzee) {
        // Committing is one-way, so a second call for the same category adds nothing.
        if (category.isCommitted()) return;
        category.commit();
        score += category.getCommittedScore();
        // Checked after every commit, so the 35 is granted once, as soon as the upper total
        // reaches 63. For example, three of each face gives 3 * 21 = 63.
        if (getUpperScore() >= 63 && !bonusAwarded) {
            bonusAwarded = true;
            score += 35;
        }
        // The 50 uses the flag from before this commit. The commit that fills the Yahtzee category
        // earns no bonus, and only later yahtzees do.
        if (isYahtzee && yahtzeeBonus) score += 50;
        // Turned on only when the Yahtzee box is filled with an actual yahtzee. A zero there never
        // enables it.
        if (category.getCategory() == Category.YAHTZEE && isYahtzee) {
            yahtzeeBonus = true;
        }
    }

    /**
     * @return if this index's category is still open (not committed).
     */
    public boolean isOpen(final int index) {
        if (index < 0 || index >= categories.length) return false;
        int mappedIndex;
        // Maps a different category order onto this array. 8 becomes 12 (Chance) and 9 to 12 shift
        // down one, e.g. 9 maps to 8 (FullHouse).
        if (index == 8) mappedIndex = 12;
        else if (index >= 9 && index <= 12) mappedIndex = index - 1;
        else mappedIndex = index;
        return (!categories[mappedIndex].isCommitted());
    }

    /**
     * Find a category by reference.
     *
     * @param target the desired category
     * @return the desired category
     */
    public ScoreCategory findCategory(ScoreCategory target) {
        // Identity comparison, so only the same instance matches.
        for (ScoreCategory sect : categories)
            if (sect == target) return sect;
        return null;
    }

    public ScoreCategory getCategory(Category category) {
        // Returns null when no category has that type.
        for (ScoreCategory sect : categories)
            if (sect.getCategory() == category) return sect;
        return null;
    }

    /**
     * @return Finalized sections of player scores
     */
    public ScoreCategory[] getCategories() {
        return categories;
    }

    /**
     * @return upper section of the card's total score
     */
    public int getUpperScore() {
        int value = 0;
        // Upper section only, and committed scores only. Pending scores are ignored.
        for (int i = 0; i <= 5; i++)
            value += categories[i].getCommittedScore();
        return value;
    }

    /**
     * @return this local player's game score
     */
    public int getScore() {
        return score;
    }

    /**
     * @return whether further yahtzees earn the yahtzee bonus
     */
    public boolean hasYahtzeeBonus() {
        return yahtzeeBonus;
    }
}
