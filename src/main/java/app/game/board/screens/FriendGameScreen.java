/*
 * Runs a local two-player dice game on one shared row of dice widgets. At the start of each turn
 * the widgets are rebound to the current player's hand and recoloured, white for player 0 and red
 * for player 1. Both boards take clicks, but onCellSelected ignores any board that does not belong
 * to the current player. After a roll, startTurn refreshes the active board's labels. onPlay
 * queues the dice actions followed by endPlayerTurn, which scores, advances, and either sets up
 * the next player's turn behind a banner or opens the result screen.
 */
package app.game.board.screens;

import app.controller.AnimationManager;
import app.controller.PlayerController;
import app.menu.ResultScreen;
import app.dice.ui.widget.DiceColor;
import app.dice.ui.widget.DiceWidget;
import app.dice.ui.widget.ScoreCell;
import app.game.player.Player;
import app.game.scoring.Category;
import app.names.AssetKeys;
import app.platform.GameApp;
import app.util.GameMode;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Logger;

public class FriendGameScreen extends BattleScreen {

    public static final Logger LOG = new Logger(FriendGameScreen.class.getName(), Logger.DEBUG);

    public FriendGameScreen(final GameApp game, final PlayerController gameModel) {
        super(game, gameModel);
        // Each board's listener passes its cell's category and its own board index, 0 for left and
        // 1 for right.
        for (int i = 0; i < 13; ++i) {
            final int cellIndex = i;
            this.leftCells[i].addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    FriendGameScreen.this.onCellSelected(FriendGameScreen.this.leftCells[cellIndex].getScoreSource().getCategory(), 0);
                }
            });
            this.rightCells[i].addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    FriendGameScreen.this.onCellSelected(FriendGameScreen.this.rightCells[cellIndex].getScoreSource().getCategory(), 1);
                }
            });
        }
    }

    /**
     * Runs after the roll animation: it refreshes the labels of the current player's board for the
     * new dice and returns input.
     */
    private void startTurn() {
        for (final ScoreCell scoreCell : this.activeBoards()) {
            scoreCell.refreshLabel();
        }
        diceEnabled = true;
    }

    private void disableInput() {
        diceEnabled = false;
    }

    /**
     * Runs as a step inside the sequence built in onPlay.
     */
    private void endPlayerTurn(final Player player, final SequenceAction sequenceAction) {
        diceEnabled = true;
        for (final ScoreCell scoreCell : activeBoards()) {
            if (scoreCell.getScoreSource() == player.getSelected()) {
                // Only the selected cell is marked; the Yahtzee-bonus flag is true when all five
                // dice match and the scorecard already has the bonus.
                scoreCell.showResult(player.getDice().allSameValue() && player.getScorecard().hasYahtzeeBonus());
                break;
            }
        }
        // The turn is settled and passed on before allFinished is checked, so the last turn leads
        // straight to showGameOver.
        gameModel.scoreCurrentSelected();
        gameModel.advanceTurn();
        if (!gameModel.allFinished()) {
            // The next player's turn is started before rolls left are read, so the badge shows a
            // fresh count.
            gameModel.startCurrentTurn();
            // The banner is appended to the sequence that is running this step, so it plays after
            // this step.
            sequenceAction.addAction(createTurnBanner(gameModel.getCurrentIndex() == 0, gameModel.getCurrentPlayer().getName()));
            final Player currentPlayer = gameModel.getCurrentPlayer();
            rollButton.setBadgeNumber(currentPlayer.getRollsLeft());
            for (int j = 0; j < dice.length; ++j) {
                // The shared widgets now show the next player's hand in that player's colour.
                dice[j].setDiceModel(currentPlayer.getHand()[j]);
                dice[j].setDiceColor((gameModel.getCurrentIndex() == 0) ? DiceColor.WHITE : DiceColor.RED);
                resetDie(dice[j]);
            }
            // Both boards go back to the unused look, 13 cells each.
            for (int k = 0; k < 13; ++k) {
                leftCells[k].showUnused();
                rightCells[k].showUnused();
            }
            rollButton.setDisabled(false);
            playButton.setDisabled(true);
        }
        else {
            showGameOver();
        }
    }

    @Override
    public void onRoll() {
        // There is no index check here, since whoever is current rolls with the shared dice.
        if (diceEnabled && gameModel.canRollCurrent()) {
            final Player currentPlayer = gameModel.getCurrentPlayer();
            diceEnabled = false;
            gameModel.clearSelection(gameModel.getCurrentIndex());
            resetBoards();
            gameModel.rollCurrentUnheld();
            rollButton.setBadgeNumber(currentPlayer.getRollsLeft());
            if (currentPlayer.getRollsLeft() <= 0) {
                rollButton.setDisabled(true);
            }
            playButton.setDisabled(true);
            final SequenceAction sequenceAction = new SequenceAction();
            final ParallelAction parallelAction = new ParallelAction();
            for (int i = 0; i < dice.length; ++i) {
                // Only dice that the current player has not held are animated.
                if (!gameModel.getDice(gameModel.getCurrentIndex())[i].isHeld()) {
                    parallelAction.addAction(this.dice[i].createAnimatedRollAction());
                }
            }
            sequenceAction.addAction(parallelAction);
            if (gameModel.getCurrentPlayer().getDice().allSameValue()) {
                sequenceAction.addAction(Actions.delay(0.3f));
                final ParallelAction sequence = Actions.sequence(Actions.alpha(0.0f), Actions.show(), Actions.fadeIn(0.5f));
                sequence.setActor(diceTray);
                sequenceAction.addAction(sequence);
                sequenceAction.addAction(diceTray.buildRollAnimation());
            }
            sequenceAction.addAction(Actions.run(() -> startTurn()));
            rootGroup.addAction(sequenceAction);
        }
    }

    @Override
    public void onPlay() {
        if (gameModel.canScoreCurrent() && diceEnabled) {
            final Player currentPlayer = gameModel.getCurrentPlayer();
            if (currentPlayer == null) {
                FriendGameScreen.LOG.error("current player is null");
                return;
            }
            final SequenceAction sequenceAction = new SequenceAction();
            sequenceAction.addAction(Actions.run(() -> disableInput()));
            for (final DiceWidget die : this.dice) {
                sequenceAction.addAction(die.createRollAction());
            }
            // The player captured before the sequence started is the one whose selection is
            // marked.
            sequenceAction.addAction(Actions.run(() -> FriendGameScreen.this.endPlayerTurn(currentPlayer, sequenceAction)));
            rootGroup.addAction(sequenceAction);
        }
    }

    @Override
    public void onNewGame() {
        // Prepares a new friend game before resetting and switching to the friend screen.
        game.prepareFriendGame();
        game.resetAndTransmit(this, game.getFriendGameScreen(), 0.5f, false);
    }

    @Override
    public void onTick(final float delta) {
        super.onTick(delta);
    }

    public final void resetBoards() {
        for (final ScoreCell scoreCell : this.activeBoards()) {
            if (!scoreCell.getScoreSource().isCommitted()) {
                scoreCell.showUnused();
                scoreCell.showSelected();
            }
        }
    }

    @Override
    public void resetGame() {
        super.resetGame();
        // Clears steps still queued from the previous game and sets the dice back to white, player
        // 0's colour.
        rootGroup.clearActions();
        for (final DiceWidget die : this.dice) {
            die.setDiceColor(DiceColor.WHITE);
        }
        // Both names come from the resource bundle.
        gameModel.getPlayer(0).setName(bundle.get("player1"));
        leftGauge.setNameText(bundle.get("player1"));
        gameModel.getPlayer(1).setName(bundle.get("player2"));
        rightGauge.setNameText(bundle.get("player2"));
    }

    /**
     * Opens the result screen with both scores and names; this mode records no statistics.
     */
    public void showGameOver() {
        LOG.debug("GAME OVER");
        final ResultScreen resultScreen = game.getResultScreen();
        resultScreen.showResult(getBackground(), GameMode.FRIEND, gameModel.getPlayer(0).getScore(), gameModel.getPlayer(1).getScore(), gameModel.getPlayer(0).getName(), gameModel.getPlayer(1).getName());
        game.transmit(this, resultScreen, 0.5f, false);
    }

    public final void onCellSelected(final Category category, final int boardIndex) {
        // Clicks on the board of the player who is not current are ignored.
        if (boardIndex != gameModel.getCurrentIndex()) {
            return;
        }
        if (gameModel.canSelectCategory(boardIndex, category) && diceEnabled) {
            AnimationManager.INSTANCE.queueEffect(this.assets.get(AssetKeys.SOUND_TAP), 0.65f);
            gameModel.selectCurrentType(category);
            highlightActiveBoard();
            // The play button turns on only if the model now holds a selection.
            playButton.setDisabled(gameModel.getCurrentPlayer().getSelected() == null);
        }
    }

    /**
     * Hovers the current selection and shows the other uncommitted cells as selectable on the
     * active board.
     */
    public final void highlightActiveBoard() {
        for (final ScoreCell scoreCell : this.activeBoards()) {
            if (scoreCell.getScoreSource() == gameModel.getCurrentPlayer().getSelected()) {
                scoreCell.showHover();
            }
            else if (!scoreCell.getScoreSource().isCommitted()) {
                scoreCell.showSelected();
            }
        }
    }

    /**
     * Chosen by the model's current index: 0 gives the left board, any other value the right.
     */
    public final ScoreCell[] activeBoards() {
        if (gameModel.getCurrentIndex() == 0) {
            return leftCells;
        }
        return rightCells;
    }

    @Override
    public void dispose() {
        // Stops queued steps before the base class disposes the screen.
        rootGroup.clearActions();
        super.dispose();
    }
}
