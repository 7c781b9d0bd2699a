/*
 * Scores the large-straight row through ScoreCategories.scoreLargeStraight and reports
 * LARGE_STRAIGHT; pending, commit and reset handling are inherited unchanged from ScoreCategory.
 */
package app.yahtzee.score.lower;

import app.game.Die;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import app.scoring.ScoreCategories;

public class LargeStraight extends ScoreCategory
{
	
	//---------------------------------------------------
	// Override Methods
	//---------------------------------------------------
	@Override
	public int computeScore(Die[] dice)
	{
		return ScoreCategories.scoreLargeStraight(dice);
	}
	
	@Override
	public Category getCategory()
	{
		return Category.LARGE_STRAIGHT;
	}
	
}
