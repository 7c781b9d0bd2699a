/*
 * Scores the full-house row through ScoreCategories.scoreFullHouse and reports FULL_HOUSE;
 * pending, commit and reset handling are inherited unchanged from ScoreCategory.
 */
package app.yahtzee.score.lower;

import app.game.Die;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import app.scoring.ScoreCategories;

public class FullHouse extends ScoreCategory
{

	//---------------------------------------------------
	// Override Methods
	//---------------------------------------------------
	@Override
	public int computeScore(Die[] dice)
	{
		return ScoreCategories.scoreFullHouse(dice);
	}

	@Override
	public Category getCategory()
	{
		return Category.FULL_HOUSE;
	}
}
