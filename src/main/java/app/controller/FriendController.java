package app.controller;

import app.game.player.HumanPlayer;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.Logger;

/**
 * Controller for a session between two human players.
 */
public class FriendController extends PlayerController {
    /**
     * A separate debug-level logger named after this class.
     */
    public final static Logger LOG = new Logger(FriendController.class.getName(), Application.LOG_DEBUG);

    /**
     * Create and set up both players.
     */
    public FriendController() {
        LOG.debug("CREATE FRIEND CONTROLLER");
        // Fixed names. Player1 is index 0 and takes the first turn.
        players.add(new HumanPlayer("Player1"));
        players.add(new HumanPlayer("Player2"));
    }


}
