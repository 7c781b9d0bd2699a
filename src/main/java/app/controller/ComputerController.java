package app.controller;

import app.game.player.HumanPlayer;
import app.util.Settings;

/**
 * Controller for a session with a single local player.
 */
public class ComputerController extends PlayerController {
    /**
     * Create and set up the local player.
     */
    public ComputerController() {
        // With only one player, advanceTurn always wraps back to index 0.
        players.add(new HumanPlayer(Settings.getPlayerName()));
    }
}
