/*
 * Holds one scorecard row: subclasses supply computeScore and getCategory, and this base keeps a
 * pending and a committed score. updatePendingScore stores computeScore's result. commit copies
 * that stored value into committedScore and sets the flag. reset zeroes all three fields. commit
 * never recomputes, so updatePendingScore must run first or the committed value is stale or zero.
 */
package app.game.scoring;

import app.game.Die;

import com.badlogic.gdx.utils.Logger;

public abstract class ScoreCategory
{

	public static final Logger LOG = new Logger(ScoreCategory.class.getName(), Logger.DEBUG);

	public int committedScore = 0;
	public boolean committed = false;

	public int pendingScore = 0;

	//---------------------------------------------------
	// Interface
	//---------------------------------------------------
	public void updatePendingScore(Die[] dice)
	{
		pendingScore = computeScore(dice);
	}

	public abstract Category getCategory();

	public abstract int computeScore(Die[] dice);

	public void reset()
	{
		committed = false;
		committedScore = 0;
		pendingScore = 0;
	}

	public void commit()
	{
		committed = true;
		committedScore = pendingScore;
	}

	/**
	 * Unlike updatePendingScore, this leaves pendingScore untouched, so showing a preview cannot
	 * change what commit records.
	 */
	public int previewScore(Die[] dice)
	{
		return computeScore(dice);
	}

	public boolean isCommitted()
	{
		return committed;
	}

	public int getPendingScore()
	{
		return pendingScore;
	}

	public int getCommittedScore()
	{
		return committedScore;
	}

}
