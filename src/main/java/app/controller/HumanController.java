package app.controller;

import app.game.player.AbstractBot;
import app.game.player.ExpectedValueBot;
import app.game.player.HumanPlayer;
import app.util.Settings;

/**
 * Controller for a single player Yahtzee session. It manages the players and all of the interactions between them.
 */
public class HumanController extends PlayerController {
    /**
     * If the local player is done playing.
     */
    public boolean done = false;

    /**
     * Create and set up the local player and the bot.
     */
    public HumanController() {
        // The human is index 0 and moves first, and the bot is index 1.
        players.add(new HumanPlayer(Settings.getPlayerName()));
        players.add(new ExpectedValueBot());
    }

    /**
     * @return the bot's dice history, or null if the player isn't a bot.
     */
    public int[][] getDiceTable(final int index) {
        // This indexes the list directly, unlike getPlayer, so an out-of-range index throws
        // instead of returning null.
        if (!(players.get(index) instanceof AbstractBot)) return null;
        return ((AbstractBot) players.get(index)).getDiceHistory();
    }

    /**
     * @return the bot's hold history, or null if the player isn't a bot.
     */
    public boolean[][] getHoldTable(final int index) {
        if (!(players.get(index) instanceof AbstractBot)) return null;
        return ((AbstractBot) players.get(index)).getHeldHistory();
    }
}
