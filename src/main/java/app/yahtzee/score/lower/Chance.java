/*
 * Scores the chance row as ScoreCategories.sumAllDice of the dice and reports CHANCE.
 */
package app.yahtzee.score.lower;

import app.game.Die;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import app.scoring.ScoreCategories;

public class Chance extends ScoreCategory
{
	
	@Override
	public int computeScore(Die[] dice)
	{
		return ScoreCategories.sumAllDice(dice);
	}
	
	@Override
	public Category getCategory()
	{
		return Category.CHANCE;
	}
	
}
