package app.game.player;

/**
 * implementation of Player where moves are dependent on user input
 *
 */
public class HumanPlayer extends Player {

  /**
   * Adds nothing to Player; every action comes from outside calls.
   */
  public HumanPlayer(String name) {
    super(name);
  }

}
