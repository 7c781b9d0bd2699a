/*
 * Enumerates the scoring rows a ScoreCategory reports, plus NONE.
 */
package app.game.scoring;

public enum Category
{
	NONE,
	ONE,
	TWO,
	THREE,
	FOUR,
	FIVE,
	SIX,
	THREE_KIND,
	FOUR_KIND,
	FULL_HOUSE,
	SMALL_STRAIGHT,
	LARGE_STRAIGHT,
	YAHTZEE,
	CHANCE
}
