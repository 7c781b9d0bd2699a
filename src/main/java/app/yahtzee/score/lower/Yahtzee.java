/*
 * Scores the yahtzee row as 50 when every die shows the same value and 0 otherwise, and keeps a
 * yahtzeeBonus flag that commit raises and reset clears.
 */
package app.yahtzee.score.lower;

import app.game.Die;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;

public class Yahtzee extends ScoreCategory
{

	public boolean yahtzeeBonus = false;

	//---------------------------------------------------
	// Override Methods
	//---------------------------------------------------
	public static boolean allDiceEqual(Die[] dice)
	{
		// An empty array throws ArrayIndexOutOfBoundsException here; a single die counts as all
		// equal.
		int initial = dice[0].getValue();

		for(int i = 1; i < dice.length; i++)
		{
			if(initial != dice[i].getValue())
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public int computeScore(Die[] dice)
	{
		return allDiceEqual(dice) ? 50 : 0;
	}

	@Override
	public void reset()
	{
		super.reset();
		yahtzeeBonus = false;
	}

	@Override
	public void commit()
	{
		super.commit();

		// Tests the committed value, so committing 50 sets the flag, while a later commit of 0
		// leaves it set until reset.
		if (getCommittedScore() != 0)
		{
			yahtzeeBonus = true;
		}
	}

	@Override
	public Category getCategory()
	{
		return Category.YAHTZEE;
	}
}
