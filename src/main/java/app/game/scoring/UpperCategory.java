/*
 * Scores an upper-section row for one die face by passing that face and the dice to
 * ScoreCategories.sumMatching.
 */
package app.game.scoring;

import app.game.Die;
import app.scoring.ScoreCategories;

public class UpperCategory extends ScoreCategory
{

	public int face = 0;

	//---------------------------------------------------
	// Constructor
	//---------------------------------------------------
	public UpperCategory(int face)
	{
		this.face = face;
	}

	//---------------------------------------------------
	// Override Methods
	//---------------------------------------------------
	@Override
	public int computeScore(Die[] dice)
	{
		return ScoreCategories.sumMatching(face, dice);
	}

	@Override
	public Category getCategory()
	{
		// Maps faces 1 to 6 onto ONE through SIX, so face 4 gives FOUR; any other face returns
		// null rather than NONE.
		switch (face)
		{
			case 1: return Category.ONE;
			case 2: return Category.TWO;
			case 3: return Category.THREE;
			case 4: return Category.FOUR;
			case 5: return Category.FIVE;
			case 6: return Category.SIX;
			default: return null;
		}
	}

}
