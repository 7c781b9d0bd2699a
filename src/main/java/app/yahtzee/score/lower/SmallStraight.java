/*
 * Scores the small-straight row through ScoreCategories.scoreSmallStraight and reports
 * SMALL_STRAIGHT, with inherited pending and commit handling.
 */
package app.yahtzee.score.lower;

import app.game.Die;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import app.scoring.ScoreCategories;

public class SmallStraight extends ScoreCategory
{
	
	@Override
	public int computeScore(Die[] dice)
	{
		return ScoreCategories.scoreSmallStraight(dice);
	}
	
	@Override
	public Category getCategory()
	{
		return Category.SMALL_STRAIGHT;
	}
	
}
