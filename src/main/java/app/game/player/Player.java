/*
 * Holds one player's dice, scorecard and turn state, and wraps scorecard calls in a roll, select
 * and score cycle. startTurn restores three rolls and releases the dice. roll rerolls unheld dice
 * and refreshes the scorecard. A select method stores the target category in selected, and
 * scoreSelected commits it. advanceTurn counts turns and sets finished from the thirteenth call
 * on.
 */
package app.game.player;

import app.controller.DiceHand;
import app.game.Die;
import app.game.Scorecard;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;
import com.badlogic.gdx.utils.Logger;

/*
 * Abstract class that represents what a player should do
 * Large portions of the methods here are just wrappers around the scorecard class
 */
public abstract class Player {
  public static final Logger log = new Logger(Player.class.getName(), Logger.DEBUG);
  /**
   * These fields are public, and ExpectedValueBot reads dice, rollsLeft and scorecard directly.
   */
  public DiceHand              dice       = new DiceHand();
  public int                   rollsLeft  = 0;
  public boolean               finished   = false;
  public String                name       = "";
  public int                   turnCount  = 0;
  public ScoreCategory         selected   = null;
  public int                   yahtzeeCount = 0;
  public Scorecard             scorecard  = new Scorecard();

  public Player(String name) {
    this.name = name;
    this.rollsLeft = 3;
    this.finished = false;
    this.turnCount = 0;
  }

  public Player() {
    this("");
  }

  public void clearSelection() {
    selected = null;
  }

  public void advanceTurn() {
    turnCount++;
    if (turnCount >= 13) {
      finished = true;
    }
  }

  /**
   * Unlike startTurn, also clears the scorecard, the turn count and yahtzeeCount.
   */
  public void reset() {
    scorecard.reset();
    dice.resetAll();
    this.rollsLeft = 3;
    this.finished = false;
    this.turnCount = 0;
    selected = null;
    yahtzeeCount = 0;
  }

  /**
   * Rolls are not bounded here: callers must check rollsLeft, which can go negative. yahtzeeCount
   * counts every roll whose dice all match, so one turn can add up to three.
   */
  public void roll() {
    dice.rollUnheld();
    if (dice.allSameValue()) {
      yahtzeeCount++;
    }
    rollsLeft--;
    scorecard.updateScores(dice.getDice());
  }

  /**
   * Commits only an uncommitted selection, passing whether all dice match to recordScore, then
   * clears it; returns false otherwise.
   */
  public boolean scoreSelected() {
    if (selected != null && !selected.isCommitted()) {
      scorecard.recordScore(selected, dice.allSameValue());
      selected = null;
      return true;
    }
    return false;
  }

  /**
   * Picking the same object again deselects it. Otherwise the scorecard's matching category is
   * selected only if it is uncommitted.
   */
  public boolean selectSection(ScoreCategory area) {
    if (selected == area) {
      selected = null;
      return false;
    }
    ScoreCategory target = scorecard.findCategory(area);
    if (!target.isCommitted()) {
      selected = target;
      return true;
    }
    log.debug("Can't select this section");
    return false;
  }

  /**
   * Works as the same toggle keyed by category type; NONE and a null or committed lookup are
   * refused and logged.
   */
  public boolean selectType(Category sectionType) {
    if (selected != null && selected.getCategory() == sectionType) {
      selected = null;
      return false;
    }
    if (sectionType == Category.NONE) {
      log.error("This section type is NONE, abort request");
      return false;
    }
    ScoreCategory target = scorecard.getCategory(sectionType);
    if (target != null && !target.isCommitted()) {
      selected = target;
      return true;
    }
    log.error("Can't score this section");
    return false;
  }

  /**
   * Leaves turnCount alone, since advanceTurn is a separate call.
   */
  public void startTurn() {
    rollsLeft = 3;
    dice.releaseAll();
    selected = null;
  }

  public Die[] getHand() {
    return dice.getDice();
  }

  public DiceHand getDice() {
    return dice;
  }

  public String getName() {
    return name;
  }

  public int getRollsLeft() {
    return rollsLeft;
  }

  public Scorecard getScorecard() {
    return scorecard;
  }

  public ScoreCategory getSelected() {
    return selected;
  }

  public int getUpperScore() {
    return scorecard.getUpperScore();
  }

  public int getScore() {
    return scorecard.getScore();
  }

  public int getYahtzeeCount() {
    return yahtzeeCount;
  }

  public boolean isFinished() {
    return finished;
  }

  public void setName(String name) {
    this.name = name;
  }
}
