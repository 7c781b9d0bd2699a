/*
 * Runs a human-versus-bot dice game: player 0 plays on the left board with the shared dice, and
 * player 1 is a bot whose turn is computed on a worker thread and then replayed with its own red
 * dice. Human input goes through onRoll, onCellSelected and onPlay, each gated by diceEnabled and
 * by player 0 being current. The action queued by onPlay ends in endPlayerTurn and then
 * endTurn(true). For the bot, beginBotTurn sets turnPending and starts the worker. onTick waits
 * for botTurnReady and an idle diceBar, then calls presentBotTurn, whose replay ends in
 * onBotTurnFinished and endTurn(false). endTurn either queues a banner and the other side's begin
 * method or shows the result.
 */
package app.game.board.screens;

import app.controller.AnimationManager;
import app.controller.DiceHand;
import app.controller.HumanController;
import app.controller.PlayerController;
import app.menu.ResultScreen;
import app.dice.ui.widget.DiceColor;
import app.dice.ui.widget.DiceWidget;
import app.dice.ui.widget.ScoreCell;
import app.game.Die;
import app.game.player.Player;
import app.game.scoring.ScoreCategory;
import app.names.AssetKeys;
import app.names.NameGenerator;
import app.platform.GameApp;
import app.util.GameMode;
import app.util.Settings;
import screen.ScreenSize;
import game.ui.UiHelpers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

public class BotGameScreen extends BattleScreen {

    public static final Logger LOG = new Logger(BotGameScreen.class.getName(), Logger.DEBUG);

    /**
     * Full-screen layer tinted half-transparent black that holds diceBar; shown only while the
     * bot's turn is pending or replaying.
     */
    public Group backdrop;
    /**
     * The five widgets bound to player 1's hand; allocated by initGame and filled by buildTable.
     */
    public DiceWidget[] botDice;
    public Group diceBar;

    /**
     * True from beginBotTurn until presentBotTurn or resumeAfterRoll clears it; while true, onTick
     * drives the bot's dice.
     */
    public boolean turnPending;
    /**
     * Only ever set to true through markBotReady, which the worker thread posts to the render
     * thread.
     */
    public boolean botTurnReady;
    /**
     * The same object as gameModel, cast so the bot's per-roll hold and dice tables can be read;
     * the cast throws ClassCastException if gameModel is another controller type.
     */
    public HumanController botController;

    public BotGameScreen(final GameApp game, final PlayerController gameModel) {
        super(game, gameModel);
        turnPending = false;
        botTurnReady = false;
        botController = (HumanController) this.gameModel;
        // Only the 13 left cells get click listeners, so the bot's right board never reacts to the
        // human; cellIndex is copied because the listener needs an effectively final value.
        for (int i = 0; i < 13; ++i) {
            final int cellIndex = i;
            this.leftCells[i].addListener(new ClickListener() {
                @Override
                public void clicked(final InputEvent event, final float x, final float y) {
                    BotGameScreen.this.onCellSelected(cellIndex);
                }
            });
        }
    }

    /**
     * Runs as the last step of the roll animation: it refreshes the left labels for the new dice
     * and returns input.
     */
    private void startTurn() {
        for (final ScoreCell scoreCell : this.leftCells) {
            scoreCell.refreshLabel();
        }
        diceEnabled = true;
    }

    private void disableInput() {
        diceEnabled = false;
    }

    /**
     * For player 0's chosen cell, showResult gets true only when all five dice match and the
     * scorecard already has a Yahtzee bonus; every other left cell is reset to unused before
     * endTurn(true).
     */
    private void endPlayerTurn() {
        diceEnabled = true;
        for (final ScoreCell scoreCell : this.leftCells) {
            if (scoreCell.getScoreSource() == this.gameModel.getPlayer(0).getSelected()) {
                final Player player = this.gameModel.getPlayer(0);
                scoreCell.showResult(player.getDice().allSameValue() && player.getScorecard().hasYahtzeeBonus());
            }
            else {
                scoreCell.showUnused();
            }
        }
        this.endTurn(true);
    }

    /**
     * Marks the right cell whose category matches the bot's choice, using the same Yahtzee-bonus
     * test for player 1, then hands over with endTurn(false).
     */
    private void onBotTurnFinished(final ScoreCategory scoreCategory) {
        for (final ScoreCell scoreCell : this.rightCells) {
            if (scoreCategory.getCategory() == scoreCell.getScoreSource().getCategory()) {
                scoreCell.showResult(this.gameModel.getPlayer(1).getDice().allSameValue() && this.gameModel.getPlayer(1).getScorecard().hasYahtzeeBonus());
            }
            else {
                scoreCell.showUnused();
            }
        }
        this.endTurn(false);
    }

    /**
     * The die at dieIndex takes its hold flag and its value from row rollIndex of player 1's
     * tables.
     */
    private void applyBotRoll(final int dieIndex, final int rollIndex) {
        // Row rollIndex, column dieIndex of both tables, so rollIndex must be below the number of
        // recorded rows.
        final Die diceModel = this.botDice[dieIndex].getDiceModel();
        diceModel.setHeld(this.botController.getHoldTable(1)[rollIndex][dieIndex]);
        diceModel.setValue(this.botController.getDiceTable(1)[rollIndex][dieIndex]);
    }

    /**
     * Each right cell gets its own new array of five dice built from roll rollIndex, so no two
     * cells share Die objects.
     */
    private void showRoll(final int rollIndex) {
        // The labels preview what roll rollIndex would score in each category, computed from
        // copies rather than from the widgets' dice.
        for (final ScoreCell scoreCell : this.rightCells) {
            final Die[] rolledDice = new Die[DiceHand.TOTAL_DICE];
            for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
                rolledDice[i] = new Die(this.botController.getDiceTable(1)[rollIndex][i]);
            }
            scoreCell.refreshLabelFrom(rolledDice);
        }
    }

    /**
     * Refreshes the die's dimming, then plays the hold sound when its hold flag changed since the
     * previous row. On row 0, any held die counts as a change. Example: a die held in row 1 but
     * not in row 0 makes a sound at row 1; held in both, it stays silent.
     */
    private void checkDiceHold(final int dieIndex, final int rollIndex) {
        this.botDice[dieIndex].updateDimming();
        if (rollIndex <= 0) {
            if (this.botDice[dieIndex].getDiceModel().isHeld()) {
                AnimationManager.INSTANCE.queueEffect(this.assets.get(AssetKeys.HOLD_SOUND), 1.0f);
            }
        }
        else {
            if (this.botDice[dieIndex].getDiceModel().isHeld() != this.botController.getHoldTable(1)[rollIndex - 1][dieIndex]) {
                AnimationManager.INSTANCE.queueEffect(this.assets.get(AssetKeys.HOLD_SOUND), 1.0f);
            }
        }
    }

    /**
     * Used by the non-animated replay, where the right labels are refreshed from the model after
     * the single spin.
     */
    private void refreshBotCells() {
        for (final ScoreCell scoreCell : this.rightCells) {
            scoreCell.refreshLabel();
        }
    }

    /**
     * Only the first right cell with the chosen category is hovered and tapped, because of the
     * break.
     */
    private void onBotCellChosen(final ScoreCategory scoreCategory) {
        for (final ScoreCell scoreCell : this.rightCells) {
            if (scoreCategory.getCategory() == scoreCell.getScoreSource().getCategory()) {
                scoreCell.showHover();
                AnimationManager.INSTANCE.queueEffect(this.assets.get(AssetKeys.SOUND_TAP), 0.65f);
                break;
            }
        }
    }

    private void markBotReady() {
        this.botTurnReady = true;
    }

    /**
     * Runs on the worker thread started by beginBotTurn.
     */
    private void runBotTurn() {
        this.gameModel.startTurn(1);
        // the ready flag is set back on the render thread
        Gdx.app.postRunnable(() -> BotGameScreen.this.markBotReady());
    }

    @Override
    public void onRoll() {
        // Ignored during animations, when the model forbids another roll, or during the bot's
        // turn.
        if (diceEnabled && gameModel.canRoll(0) && gameModel.getCurrentIndex() == 0) {
            final Player currentPlayer = gameModel.getCurrentPlayer();
            diceEnabled = false;
            gameModel.clearSelection(0);
            resetBoards();
            // The model rolls first, so the held flags read below decide which widgets animate;
            // held dice stay still.
            gameModel.rollUnheld(0);
            rollButton.setBadgeNumber(currentPlayer.getRollsLeft());
            // The badge shows the rolls left, and the roll button is disabled once none remain.
            if (currentPlayer.getRollsLeft() <= 0) {
                rollButton.setDisabled(true);
            }
            playButton.setDisabled(true);
            final SequenceAction sequenceAction = new SequenceAction();
            final ParallelAction parallelAction = new ParallelAction();
            for (int i = 0; i < dice.length; ++i) {
                if (!gameModel.getDice(0)[i].isHeld()) {
                    parallelAction.addAction(dice[i].createAnimatedRollAction());
                }
            }
            sequenceAction.addAction(parallelAction);
            // When the dice are complete, the dice tray is shown after a 0.3 s pause,
            // before input returns.
            if (gameModel.getCurrentPlayer().getDice().allSameValue()) {
                sequenceAction.addAction(Actions.delay(0.3f));
                final ParallelAction sequence = Actions.sequence(Actions.alpha(0.0f), Actions.show(), Actions.fadeIn(0.5f));
                sequence.setActor(diceTray);
                sequenceAction.addAction(sequence);
                sequenceAction.addAction(diceTray.buildRollAnimation());
            }
            // Input comes back only after the animation and any dice-tray effect have finished,
            // through startTurn.
            sequenceAction.addAction(Actions.run(() -> startTurn()));
            rootGroup.addAction(sequenceAction);
        }
    }

    @Override
    public void onPlay() {
        // A selected category is required (canScore), and input must be enabled during player 0's
        // turn.
        if (gameModel.canScore(0) && diceEnabled && gameModel.getCurrentIndex() == 0) {
            if (gameModel.getCurrentPlayer() == null) {
                BotGameScreen.LOG.error("current player is null");
                return;
            }
            final SequenceAction sequenceAction = new SequenceAction();
            // Input is switched off as the first step, so clicks during the per-die actions, which
            // play one after another, are ignored.
            sequenceAction.addAction(Actions.run(() -> disableInput()));
            for (final DiceWidget die : this.dice) {
                sequenceAction.addAction(die.createRollAction());
            }
            sequenceAction.addAction(Actions.run(() -> BotGameScreen.this.endPlayerTurn()));
            rootGroup.addAction(sequenceAction);
        }
    }

    @Override
    public void onNewGame() {
        // Moves on to the next bot before resetting and switching to the bot screen.
        game.advanceBotIndex();
        game.resetAndTransmit(this, game.getBotGameScreen(), 0.5f, false);
    }

    @Override
    public void resetGame() {
        super.resetGame();
        // Both flags are cleared, so onTick neither replays nor spins dice until a new bot turn
        // begins.
        frameTimer = 0.0f;
        botTurnReady = false;
        turnPending = false;
        // Turn steps still queued from a game that was quit or lost to a disconnect must not run
        // in this one.
        rootGroup.clearActions();
        backdrop.clearActions();
        backdrop.setVisible(false);
        // The bot gets a random name and a random avatar; MathUtils.random(0, size - 1) is
        // inclusive, so any "avatar" region can be picked.
        final String randomPlayerName = NameGenerator.INSTANCE.randomPlayerName();
        gameModel.getPlayer(1).setName(randomPlayerName);
        final Array<TextureAtlas.AtlasRegion> regions = assets.get(AssetKeys.AVATAR_ATLAS).findRegions("avatar");
        rightGauge.setNameText(randomPlayerName);
        rightGauge.setAvatar(new TextureRegionDrawable(regions.get(MathUtils.random(0, regions.size - 1))));
        leftGauge.setAvatar(new TextureRegionDrawable(assets.get(AssetKeys.AVATAR_ATLAS).findRegion("avatar", Settings.getAvatarIndex())));
        gameModel.getPlayer(0).setName(Settings.getPlayerName());
    }

    @Override
    public void onTick(final float delta) {
        super.onTick(delta);
        // Once the worker has posted ready, the replay starts only after the current spin on
        // diceBar ends, so the two animations never overlap.
        if (turnPending && botTurnReady) {
            if (!diceBar.hasActions()) {
                presentBotTurn();
            }
        }
        else if (turnPending && !botTurnReady && !diceBar.hasActions()) {
            // keep the bot's dice rolling until its turn is ready
            final ParallelAction parallelAction = new ParallelAction();
            for (final DiceWidget diceWidget : this.botDice) {
                parallelAction.addAction(diceWidget.createAnimatedRollAction());
            }
            diceBar.addAction(parallelAction);
        }
    }

    /**
     * Resets the uncommitted cells of the current player's board to their unused, selectable look;
     * committed cells keep their scores.
     */
    public final void resetBoards() {
        for (final ScoreCell scoreCell : this.activeBoards()) {
            if (!scoreCell.getScoreSource().isCommitted()) {
                scoreCell.showUnused();
                scoreCell.showSelected();
            }
        }
    }

    /**
     * Closes the bot's turn: it hides the backdrop, scores player 1's selection and advances the
     * model to the next turn.
     */
    public void resumeAfterRoll() {
        this.botTurnReady = false;
        this.turnPending = false;
        backdrop.setVisible(false);
        this.gameModel.scoreSelected(1);
        this.gameModel.advanceTurn();
    }

    /**
     * Closes player 0's turn by scoring their selection and advancing; both buttons stay disabled
     * until beginPlayerTurn.
     */
    public void hideTurnControls() {
        this.gameModel.scoreSelected(0);
        this.gameModel.advanceTurn();
        rollButton.setDisabled(true);
        playButton.setDisabled(true);
    }

    public void showGameOver() {
        LOG.debug("GAME OVER");
        // Updates the stored bot-mode statistics and opens the result screen for this game.
        final int ownScore = gameModel.getPlayer(0).getScore();
        // A tie counts in the player's favour: won is 1 whenever player 0's score is at
        // least player 1's.
        final int won = ownScore >= gameModel.getPlayer(1).getScore() ? 1 : 0;
        final int totalPlaysBot = Settings.getTotalPlaysBot();
        final int totalWinBot = Settings.getTotalWinBot();
        final int newTotalWin = won != 0 ? (totalWinBot + 1) : totalWinBot;
        final int totalLostBot = Settings.getTotalLostBot();
        final int newTotalLost = (won == 0) ? (totalLostBot + 1) : totalLostBot;
        final int bestScoreBot = Settings.getBestScoreBot();
        final int worstScoreBot = Settings.getWorstScoreBot();
        final int bestScore = Math.max(ownScore, bestScoreBot);
        int worstScore;
        // A stored worst score of 0 is read as no record yet. Example: stored 0 and own 180 gives
        // 180; stored 150 and own 180 keeps 150.
        if (worstScoreBot > 0) {
            worstScore = Math.min(ownScore, worstScoreBot);
        }
        else {
            worstScore = ownScore;
        }
        // The win chain grows by one on a win and drops to 0 on a loss. bestWinChain keeps its
        // best value. Example: chain 2 plus a win gives 3, and bestWinChain becomes 3 if the
        // stored best was 2.
        int winChainCounting;
        if (won != 0) {
            winChainCounting = Settings.getWinChainCounting() + 1;
        }
        else {
            winChainCounting = 0;
        }
        final int bestWinChain = Math.max(winChainCounting, Settings.getWinChain());
        // The last argument keeps the higher of this game's Yahtzee count and the stored
        // single-game record.
        Settings.saveBotStats(totalPlaysBot + 1, newTotalWin, newTotalLost, bestScore, worstScore, winChainCounting, bestWinChain, Math.max(gameModel.getPlayer(0).getYahtzeeCount(), Settings.getSingleYahtzeeRecord()));
        final ResultScreen resultScreen = game.getResultScreen();
        resultScreen.showResult(getBackground(), GameMode.BOT, gameModel.getPlayer(0).getScore(), gameModel.getPlayer(1).getScore(), gameModel.getPlayer(0).getName(), gameModel.getPlayer(1).getName());
        game.transmit(this, resultScreen, 0.5f, false);
    }

    public final void onCellSelected(final int cellIndex) {
        // Ignored unless input is on, the model allows section cellIndex for player 0, and it is
        // player 0's turn.
        if (diceEnabled && gameModel.canSelectSection(0, cellIndex) && gameModel.getCurrentIndex() == 0) {
            AnimationManager.INSTANCE.queueEffect(this.assets.get(AssetKeys.SOUND_TAP), 0.65f);
            final ScoreCategory scoreSource = this.leftCells[cellIndex].getScoreSource();
            // The category object comes from the clicked left cell; the play button turns on only
            // if the model now holds a selection.
            gameModel.selectSection(0, scoreSource);
            this.highlightActiveBoard();
            this.playButton.setDisabled(gameModel.getCurrentPlayer().getSelected() == null);
        }
    }

    /**
     * Builds the whole bot replay as one action sequence on rootGroup, reading the tables the
     * worker filled. The sequence replays the rolls, shows the dice tray for five of a kind,
     * highlights the chosen cell, plays each die's roll action, and ends in onBotTurnFinished.
     */
    public void presentBotTurn() {
        LOG.debug("PRESENT BOT TURN");
        this.turnPending = false;
        this.botTurnReady = false;
        backdrop.setVisible(true);
        // Captured now and used by the queued steps at the end of the replay.
        final ScoreCategory selected = this.gameModel.getPlayer(1).getSelected();
        // This is the number of rolls the bot used. With 1 roll left it is 2, which replays rows 0
        // and 1. It must be at least 1, because row rollsUsed - 1 is read below.
        final int rollsUsed = 3 - this.gameModel.getPlayer(1).getRollsLeft();
        // All bot dice start unheld; with the animation setting on they also start at value 1
        // until applyBotRoll sets the recorded values.
        for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
            final Die diceModel = this.botDice[i].getDiceModel();
            if (Settings.isBotAnimState()) {
                diceModel.setValue(1);
            }
            diceModel.setHeld(false);
            this.botDice[i].updateDimming();
            this.botDice[i].showResultFace();
        }
        final SequenceAction botTurn = new SequenceAction();
        if (Settings.isBotAnimState()) {
            // replay each recorded roll of the bot die by die
            for (int roll = 0; roll < rollsUsed; ++roll) {
                final ParallelAction parallelAction = new ParallelAction();
                for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
                    final SequenceAction sequenceAction = new SequenceAction();
                    final int dieIndex = i;
                    final int rollIndex = roll;
                    sequenceAction.addAction(Actions.run(() -> BotGameScreen.this.applyBotRoll(dieIndex, rollIndex)));
                    // Every die spins on the first roll. Later, a die spins only if it was not
                    // held in the previous row. Example: held in row 0 means no spin in row 1.
                    if (roll == 0) {
                        sequenceAction.addAction(this.botDice[i].createAnimatedRollAction());
                    }
                    else if (!this.botController.getHoldTable(1)[roll - 1][i]) {
                        sequenceAction.addAction(this.botDice[i].createAnimatedRollAction());
                    }
                    parallelAction.addAction(sequenceAction);
                }
                botTurn.addAction(parallelAction);
                final int shownRoll = roll;
                botTurn.addAction(Actions.run(() -> BotGameScreen.this.showRoll(shownRoll)));
                botTurn.addAction(Actions.delay(0.4f));
                // Hold changes are checked between rolls but not after the last roll. Each die is
                // checked in turn with a 0.3 s gap, so a pass over five dice adds 1.5 s.
                if (roll != rollsUsed - 1) {
                    for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
                        final int dieIndex = i;
                        final int rollIndex = roll;
                        botTurn.addAction(Actions.run(() -> BotGameScreen.this.checkDiceHold(dieIndex, rollIndex)));
                        botTurn.addAction(Actions.delay(0.3f));
                    }
                }
            }
        }
        else {
            // With the animation setting off, all five dice spin once and only the final labels
            // are shown.
            final ParallelAction allDiceRoll = new ParallelAction();
            for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
                allDiceRoll.addAction(this.botDice[i].createAnimatedRollAction());
            }
            botTurn.addAction(allDiceRoll);
            botTurn.addAction(Actions.run(() -> BotGameScreen.this.refreshBotCells()));
        }
        botTurn.addAction(Actions.delay(0.3f));
        // Checks whether all five values of the final roll are equal. If so, the dice tray
        // is shown, as it is for the player.
        final int firstValue = this.botController.getDiceTable(1)[rollsUsed - 1][0];
        boolean allSame = true;
        for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
            if (firstValue != this.botController.getDiceTable(1)[rollsUsed - 1][i]) {
                allSame = false;
                break;
            }
        }
        if (allSame) {
            final ParallelAction sequence = Actions.sequence(Actions.alpha(0.0f), Actions.show(), Actions.fadeIn(0.5f));
            sequence.setActor(diceTray);
            botTurn.addAction(sequence);
            botTurn.addAction(diceTray.buildRollAnimation());
        }
        // Highlights the chosen cell after the tray effect, then pauses 0.5 s before the dice
        // actions.
        botTurn.addAction(Actions.run(() -> BotGameScreen.this.onBotCellChosen(selected)));
        botTurn.addAction(Actions.delay(0.5f));
        // The bound comes from dice while the index goes into botDice, so both arrays must keep the
        // same length of five.
        for (int i = 0; i < dice.length; ++i) {
            botTurn.addAction(botDice[i].createRollAction());
        }
        // Runs only after every earlier step of the sequence, so the turn is scored when the
        // replay has finished.
        botTurn.addAction(Actions.run(() -> BotGameScreen.this.onBotTurnFinished(selected)));
        rootGroup.addAction(botTurn);
    }

    /**
     * Input is off for the whole bot turn, and the bot dice are unheld and reset before the worker
     * starts filling the model.
     */
    public void beginBotTurn() {
        turnPending = true;
        botTurnReady = false;
        diceEnabled = false;
        backdrop.setVisible(true);
        for (final DiceWidget diceWidget : this.botDice) {
            diceWidget.getDiceModel().setHeld(false);
            resetDie(diceWidget);
            diceWidget.showResultFace();
        }
        // The worker plays player 1's whole turn on its dice and posts the ready flag back; until
        // then the render thread leaves those dice alone. The replay is built on the render thread.
        new Thread(() -> BotGameScreen.this.runBotTurn()).start();
    }

    /**
     * startTurn(0) runs before the badge is read, so the badge shows the new turn's roll count.
     */
    public void beginPlayerTurn() {
        diceEnabled = true;
        botTurnReady = false;
        turnPending = false;
        backdrop.setVisible(false);
        rollButton.setDisabled(false);
        playButton.setDisabled(true);
        gameModel.startTurn(0);
        rollButton.setBadgeNumber(gameModel.getPlayer(0).getRollsLeft());
        resetDice();
        for (final ScoreCell scoreCell : this.leftCells) {
            scoreCell.showUnused();
        }
    }

    /**
     * playerTurnEnded is true when the player has just ended a turn and false when the bot has.
     * The model is updated for that side before allFinished is checked.
     */
    public void endTurn(final boolean playerTurnEnded) {
        // Scores and advances the side that just finished, so allFinished sees the latest state.
        if (playerTurnEnded) {
            hideTurnControls();
        }
        else {
            resumeAfterRoll();
        }
        // The banner names the side that plays next and is followed by that side's begin method.
        if (!gameModel.allFinished()) {
            if (playerTurnEnded) {
                rootGroup.addAction(Actions.sequence(createTurnBanner(true, gameModel.getPlayer(1).getName()), Actions.run(this::beginBotTurn)));
            }
            else {
                rootGroup.addAction(Actions.sequence(createTurnBanner(false, gameModel.getPlayer(0).getName()), Actions.run(this::beginPlayerTurn)));
            }
        }
        else {
            showGameOver();
        }
    }

    /**
     * The current selection is shown hovered and every other uncommitted cell selectable;
     * committed cells are left untouched.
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

    /**
     * Builds the darkened backdrop with a centred bar of the bot's five dice and adds it to
     * backLayer, hidden.
     */
    public final void buildTable() {
        final TextureRegion region = mainAtlas.findRegion("DICE_BAR");
        mainAtlas.findRegion("BOX_DICE");
        backdrop = new Group();
        backdrop.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, backdrop);
        diceBar = new Group();
        // The bar spans the design width and is as tall as the DICE_BAR region.
        diceBar.setSize(ScreenSize.designWidth, region.getRegionHeight());
        // Centred horizontally at height 300.
        diceBar.setPosition(ScreenSize.halfDesignWidth, 300.0f, Align.center);
        final Table table = new Table();
        final Die[] hand = gameModel.getPlayer(1).getHand();
        // Fills the botDice array that initGame allocates, so initGame must run before buildTable.
        // The widgets are built on player 1's hand and coloured red.
        for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
            final DiceWidget diceWidget = new DiceWidget(hand[i], assets);
            diceWidget.setDiceColor(DiceColor.RED);
            botDice[i] = diceWidget;
            table.add(diceWidget).expand().center();
        }
        table.setFillParent(true);
        table.center();
        diceBar.addActor(table);
        backLayer.addActor(backdrop);
        backdrop.addActor(diceBar);
        backdrop.setVisible(false);
    }

    /**
     * Stops steps still queued on all three groups before the base class disposes the screen.
     */
    @Override
    public void dispose() {
        backdrop.clearActions();
        rootGroup.clearActions();
        diceBar.clearActions();
        super.dispose();
    }

    @Override
    public void buildUi() {
        super.buildUi();
        buildTable();
    }

    /**
     * botDice holds one widget per die; buildTable fills it.
     */
    @Override
    public void initGame() {
        super.initGame();
        botDice = new DiceWidget[DiceHand.TOTAL_DICE];
    }

}
