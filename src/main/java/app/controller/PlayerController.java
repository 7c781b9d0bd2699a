package app.controller;

import app.game.Die;
import app.game.player.Player;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.utils.Logger;

import java.util.ArrayList;

/**
 * Controller for a Yahtzee session. It manages the players and all of the interactions between them.
 */
public abstract class PlayerController {
    /**
     * Debug level, so the refusal messages logged by the checks below are actually emitted.
     */
    public final static Logger LOG = new Logger(PlayerController.class.getName(), Application.LOG_DEBUG);

    /**
     * All players currently in the game.
     */
    public ArrayList<Player> players = new ArrayList<>();
    /**
     * Index of the player whose turn it is.
     */
    public int currentIndex = 0;

    /**
     * Clears the selection of a player.
     *
     * @param index the index of the player to enact this method on.
     */
    public void clearSelection(int index) {
        Player player = getPlayer(index);
        if (player == null) return;
        player.clearSelection();
    }

    /**
     * Progress to the next turn, unless every player is finished.
     */
    public void advanceTurn() {
        // The current player's turn count goes up before the finished check, so the thirteenth
        // turn finishes that player.
        Player player = getPlayer(currentIndex);
        if (player != null) player.advanceTurn();
        // An empty player list counts as finished, so the modulo below never divides by zero.
        if (allFinished()) return;
        // Wraps around, e.g. with two players index 1 goes back to 0.
        currentIndex = (currentIndex + 1) % players.size();
    }

    /**
     * Player rolls current hand.
     */
    public void rollPlayer(int index) {
        Player player = getPlayer(index);
        if (player == null) return;
        player.roll();
    }

    /**
     * Check if the current player can roll.
     */
    public boolean canRollCurrent() {
        return canRoll(currentIndex);
    }


    /**
     * Check if a player isn't finished, has any rolls remaining and if any dice are unheld.
     *
     * @return if the player can roll or not
     */
    public boolean canRoll(final int index) {
        Player player = getPlayer(index);
        if (player == null) return false;
        // Holding all five dice leaves nothing to roll, so that blocks a roll just like having no
        // rolls left.
        if (player.isFinished() || (player.getRollsLeft() < 1) || player.getDice().allHeld()) {
            LOG.debug("Unable to roll");
            return false;
        }
        return true;
    }

    /**
     * Check if the current player has rolled and selected an unscored section.
     *
     * @return if the player can score
     */
    public boolean canScoreCurrent() {
        return canScore(currentIndex);
    }

    /**
     * Check if a player has rolled and selected an unscored section.
     *
     * @return if the player can score
     */
    public boolean canScore(final int index) {
        Player player = getPlayer(index);
        if (player == null) return false;
        // Three rolls left means this turn has not rolled yet. Scoring also needs a selected
        // category that is still open.
        if (player.getRollsLeft() == 3 || (player.getSelected() == null) || player.getSelected().isCommitted()) {
            LOG.debug("This player (index: " + index + ") can't score current selecting section.");
            return false;
        }
        return true;
    }

    /**
     * It's only possible to select an unscored section after rolling.
     *
     * @param index   index of the player to check
     * @param section index of the section to check
     * @return if the player can select this category or not
     */
    public boolean canSelectSection(final int index, final int section) {
        // 13 matches the number of categories on a Scorecard. Only the upper bound of the player
        // index is checked.
        if (section < 0 || section >= 13 || index >= players.size()) {
            LOG.debug("IsAbleToSelectSection - Invalid arguments");
            return false;
        }
        Player player = getPlayer(index);
        if (player == null) return false;
        if (player.getRollsLeft() == 3) {
            LOG.debug("This player (index: " + index + ") hasn't yet rolled.");
            return false;
        }
        // Section indexes follow the Scorecard array order, not the order used by
        // DiceHand.scoreCategory.
        if (player.getScorecard().getCategories()[section].isCommitted()) {
            LOG.debug("This section has been scored");
            return false;
        }
        return true;
    }

    /**
     * It's only possible to select an unscored category after rolling.
     *
     * @param index    index of the player to check
     * @param category the category to search the breakdown for
     * @return if the player can select this category or not
     */
    public boolean canSelectCategory(final int index, final Category category) {
        if ((category == Category.NONE) || index >= players.size()) {
            LOG.debug("IsAbleToSelectSection - Invalid arguments");
            return false;
        }
        Player player = getPlayer(index);
        if (player == null) return false;
        if (player.getRollsLeft() == 3) {
            LOG.debug("This player (index: " + index + ") can't select any section.");
            return false;
        }
        // getCategory returns null for a category not on the card, so this lookup relies on a
        // listed category.
        if (player.getScorecard().getCategory(category).isCommitted()) {
            LOG.debug("This section has been scored");
            return false;
        }
        return true;
    }

    /**
     * Check if every player is finished.
     */
    public boolean allFinished() {
        // Returns true for an empty player list.
        for (Player player : players)
            if (!player.isFinished()) return false;
        return true;
    }

    /**
     * Reset all players.
     */
    public void resetGame() {
        // Turn order restarts with the first player added.
        currentIndex = 0;
        for (Player player : players)
            player.reset();
    }

    /**
     * Roll the current player's unheld dice.
     */
    public void rollCurrentUnheld() {
        rollUnheld(currentIndex);
    }

    /**
     * Roll a player's unheld dice.
     */
    public void rollUnheld(int index) {
        Player player = getPlayer(index);
        if (player == null) return;
        player.roll();
    }

    /**
     * Scores the current player's selected category.
     */
    public void scoreCurrentSelected() {
        scoreSelected(currentIndex);
    }

    /**
     * Scores a player's selected category.
     */
    public boolean scoreSelected(final int index) {
        Player player = getPlayer(index);
        if (player == null) return false;
        return player.scoreSelected();
    }

    /**
     * Selects a player's category, or deselects it if it is already selected.
     *
     * @return boolean marking if selected or not
     */
    public boolean selectSection(final int index, final ScoreCategory category) {
        Player player = getPlayer(index);
        if (player == null) return false;
        return player.selectSection(category);
    }

    /**
     * Selects a player's category by type, or deselects it if it is already selected.
     *
     * @param index    index of the player to check
     * @param category the category to search the breakdown for
     * @return boolean marking if selected or not
     */
    public boolean selectType(final int index, final Category category) {
        Player player = getPlayer(index);
        if (player == null) return false;
        return player.selectType(category);
    }

    /**
     * Selects the current player's category by type, or deselects it if it is already selected.
     *
     * @param category the category to search the breakdown for
     * @return boolean marking if selected or not
     */
    public boolean selectCurrentType(final Category category) {
        return selectType(currentIndex, category);
    }


    /**
     * Start the current player's turn.
     */
    public void startCurrentTurn() {
        startTurn(currentIndex);
    }


    /**
     * Start a player's turn.
     */
    public void startTurn(final int index) {
        Player player = getPlayer(index);
        if (player == null) return;
        player.startTurn();
    }


    /**
     * @return the current player.
     */
    public Player getCurrentPlayer() {
        // Same bound check as getPlayer. A negative currentIndex is not caught and makes get
        // throw.
        if (currentIndex >= players.size()) {
            LOG.debug("Don't have this many players");
            return null;
        }
        return players.get(currentIndex);
    }

    /**
     * @return the current index.
     */
    public int getCurrentIndex() {
        return currentIndex;
    }


    /**
     * @return the player's current set of dice.
     */
    public Die[] getDice(final int index) {
        Player player = getPlayer(index);
        if (player == null) return null;
        return player.getHand();
    }

    /**
     * @return a specific player.
     */
    public Player getPlayer(final int index) {
        // Only the upper bound is checked. An index past the end gives null, which callers here
        // treat as a no-op or false, but a negative index makes get throw.
        if (index >= players.size()) {
            LOG.debug("Couldn't fetch this ID");
            return null;
        }
        return players.get(index);
    }

    /**
     * @return the best category for the player.
     */
    public ScoreCategory getBestCategory(final int index) {
        final ArrayList<ScoreCategory> list = getAvailableCategories(index);
        // Needs at least one open category. An empty list makes get(0) throw, and a missing player
        // makes the list null.
        ScoreCategory current = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            // The strict comparison keeps the earliest category on ties, e.g. pending scores 0, 9,
            // 9 pick the first 9.
            if (current.getPendingScore() < list.get(i).getPendingScore()) {
                current = list.get(i);
            }
        }
        return current;
    }

    /**
     * @return a list of available categories to select for a player.
     */
    public ArrayList<ScoreCategory> getAvailableCategories(final int index) {
        Player player = getPlayer(index);
        if (player == null) return null;
        ArrayList<ScoreCategory> list = new ArrayList<>();
        // Keeps the scorecard array order, so the first entry is the lowest-indexed open category.
        for (ScoreCategory category : player.getScorecard().getCategories()) {
            if (!category.isCommitted()) list.add(category);
        }
        return list;
    }
}
