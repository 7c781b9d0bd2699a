/*
 * Scores the four-of-a-kind row through ScoreCategories.sumFourOfAKind and reports FOUR_KIND;
 * pending, commit and reset handling are inherited unchanged from ScoreCategory.
 */
package app.yahtzee.score.lower;

import app.game.Die;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import app.scoring.ScoreCategories;

public class FourOfAKind extends ScoreCategory
{

	//---------------------------------------------------
	// Override Methods
	//---------------------------------------------------
	@Override
	public int computeScore(Die[] dice)
	{
		return ScoreCategories.sumFourOfAKind(dice);
	}

	@Override
	public Category getCategory()
	{
		return Category.FOUR_KIND;
	}
}
