/*
 * Scores the three-of-a-kind row through ScoreCategories.sumThreeOfAKind and reports THREE_KIND;
 * pending, commit and reset handling are inherited unchanged from ScoreCategory.
 */
package app.yahtzee.score.lower;

import app.game.Die;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import app.scoring.ScoreCategories;

public class ThreeOfAKind extends ScoreCategory
{

	//---------------------------------------------------
	// Override Methods
	//---------------------------------------------------
	@Override
	public int computeScore(Die[] dice)
	{
		return ScoreCategories.sumThreeOfAKind(dice);
	}

	@Override
	public Category getCategory()
	{
		return Category.THREE_KIND;
	}
}
