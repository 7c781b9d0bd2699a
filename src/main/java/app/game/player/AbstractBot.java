package app.game.player;

import app.controller.DiceHand;

/**
 * This class is a stub basebot for all bots to extend from. It mainly is
 * intended to allow players on the frontend to access a common history of rolls
 * and holds on dice with AbstractBot.getHeldHistory() and AbstractBot.getDiceHistory()
 */
public abstract class AbstractBot extends Player {

  /**
   * Rows are the rolls within a turn (0 to 2), columns the five dice.
   */
  public boolean[][] held        = new boolean[3][DiceHand.TOTAL_DICE];
  public int[][]     diceHistory = new int[3][DiceHand.TOTAL_DICE];

  public AbstractBot() {
    this("Bot");
  }

  public AbstractBot(String name) {
    super(name);
  }

  @Override
  public void reset() {
    super.reset();
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < DiceHand.TOTAL_DICE; j++) {
        held[i][j] = false;
        diceHistory[i][j] = 1;
      }
    }
  }

  /**
   * Bots play their entire turn inside startTurn; nothing waits for outside calls.
   */
  @Override
  public void startTurn() {
    super.startTurn();
    playTurn();
  }

  public int[][] getDiceHistory() {
    return diceHistory;
  }

  public boolean[][] getHeldHistory() {
    return held;
  }

  public abstract void playTurn();
}
