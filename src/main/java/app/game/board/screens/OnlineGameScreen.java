package app.game.board.screens;

import app.controller.AnimationManager;
import app.controller.DiceHand;
import app.controller.PlayerController;
import app.dice.ui.widget.DiceWidget;
import app.dice.ui.widget.ScoreCell;
import app.game.Die;
import app.game.player.Player;
import app.game.scoring.ScoreCategory;
import app.menu.ResultScreen;
import app.names.AssetKeys;
import app.names.NameGenerator;
import app.platform.GameApp;
import app.ui.dialog.PopupDialog;
import app.util.GameMode;
import app.util.Settings;
import game.ui.UiHelpers;
import screen.ScreenSize;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

/**
 * Online match against a generated opponent. It adds a 60-second turn clock, a connectivity probe
 * once a second and separate online statistics to the inherited bot game.
 */
public class OnlineGameScreen extends BotGameScreen {
  public static final Logger log = new Logger(OnlineGameScreen.class.getName(), Logger.DEBUG);

  public Group disconnectLayer;
  public Label statusLabel;
  public PopupDialog dialog;
  public TextButton quitButton;
  /**
   * secondsLeft counts down from 60 on each turn. connectCheckTimer collects frame time until the
   * next connectivity probe.
   */
  public float secondsLeft = 60.0F, connectCheckTimer = 0.0F;
  /**
   * probePending freezes onTick() while a probe is pending or after the connection is lost.
   * turnTimedOut stops the timeout from firing again until the next player turn starts.
   */
  public boolean probePending = false, turnTimedOut = false;
  public boolean playerMovesFirst = true;

  public OnlineGameScreen(GameApp game, PlayerController gameModel) {
    super(game, gameModel);
    buildDisconnectLayer();
    // remove the first menu entry
    menuTable.getCells().get(0).getActor().remove();
    menuTable.getCells().removeIndex(0);
    menuTable.invalidate();

    // Quitting through this listener records the match as a loss before going to the menu. It does
    // nothing while actions are disabled.
    quitListener = new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        if (!actionsEnabled) return;
        saveMatchStats();
        game.transmit(OnlineGameScreen.this, game.getRootScreen(), 0.5F, false);
      }
    };
  }

  // Build dim background, quit button and disconnect message
  public final void buildDisconnectLayer() {
    disconnectLayer = new Group();
    disconnectLayer.setVisible(false);
    disconnectLayer.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
    disconnectLayer.setPosition(ScreenSize.halfDesignWidth,
        ScreenSize.halfDesignHeight, Align.center);

    dialog = new PopupDialog(assets);
    dialog.getCloseButton().setVisible(false);
    Group contentPane = dialog.getContentPane();

    statusLabel = UiHelpers.newLabelWithAlignment(
        assets.get(AssetKeys.FONT), "", Color.WHITE, 1.0F, Align.center);
    statusLabel.setWrap(true);
    Container messageContainer = new Container<>();
    messageContainer.prefSize(contentPane.getWidth(), contentPane.getHeight());
    messageContainer.pad(10.0F);
    messageContainer.setFillParent(true);
    messageContainer.setActor(statusLabel);
    messageContainer.pack();
    contentPane.addActor(messageContainer);

    // quit button
    quitButton = new TextButton(bundle.get("quit"),
        skin, "redButtonLight");
    quitButton.setPosition(dialog.getWidth() / 2f, 10.0F, Align.bottom);
    dialog.getFooterPane().addActor(quitButton);
    UiHelpers.addTintOnPressText(quitButton);
    quitButton.addListener(new ClickListener() {
      @Override
      public void clicked(InputEvent event, float x, float y) {
        exitToMenu();
      }
    });

    disconnectLayer.addActor(dialog);
    frontLayer.addActor(disconnectLayer);
  }

  @Override
  public void show() {
    super.show();
    secondsLeft = 60.0F;
    turnTimedOut = false;
    leftGauge.setCountdownProgress(0.0F);
    rightGauge.setCountdownProgress(0.0F);
    probePending = false;
    connectCheckTimer = 0.0F;
    disconnectLayer.setVisible(false);

    // This is re-read every time the screen is shown. It decides who moves first in startGame and
    // which of the two timers runs.
    playerMovesFirst = MathUtils.randomBoolean();

    if (playerMovesFirst) {
      leftGauge.setCountdownShown(true);
      rightGauge.setCountdownShown(false);
    } else {
      leftGauge.setCountdownShown(false);
      rightGauge.setCountdownShown(true);
    }

    // The same random tag is shown on the opponent card and set as player 1's name, so the result
    // screen shows it as well.
    String randomClanTag = NameGenerator.INSTANCE.randomClanTag();
    rightGauge.setNameText(randomClanTag);
    gameModel.getPlayer(1).setName(randomClanTag);

    Array<TextureAtlas.AtlasRegion> avatars = assets.get(AssetKeys.AVATAR_ATLAS).findRegions("avatar");
    int randomAvatarIdx = MathUtils.random(0, avatars.size - 1);
    TextureRegionDrawable avatarDrawable = new TextureRegionDrawable(avatars.get(randomAvatarIdx));
    rightGauge.setAvatar(avatarDrawable);
    startGame();
  }

  @Override
  public void onTick(float delta) {
    // While probePending is set nothing advances: no tick, no countdown and no new probe. Only a
    // successful probe response clears it.
    if (probePending) return;
    advanceCounters(delta);

    secondsLeft -= delta;
    if (leftGauge.isCountdownShown()) {
      // Progress is the fraction of the 60 seconds that is left, clamped at 0. For example, 45 s
      // left gives 0.75.
      leftGauge.setCountdownProgress(Math.max(0.0F, secondsLeft / 60f));
    }
    if (rightGauge.isCountdownShown()) {
      rightGauge.setCountdownProgress(Math.max(0.0F, secondsLeft / 60f));
    }
    // ceil keeps the value at 1 until secondsLeft is 0 or below, so the timeout fires only after
    // the full 60 seconds. turnTimedOut makes it fire once per turn.
    if (((int) Math.ceil(secondsLeft)) <= 0 && !gameModel.allFinished() && !turnTimedOut) {
      finishTurnOnTimeout();
    }

    // presentBotTurn clears both flags, so each bot turn is played once.
    if (turnPending && botTurnReady) {
      presentBotTurn();
    }

    checkConnection(delta);
  }

  @Override
  public void resumeAfterRoll() {
    super.resumeAfterRoll();
    rightGauge.setCountdownShown(false);
  }

  @Override
  public void hideTurnControls() {
    super.hideTurnControls();
    leftGauge.setCountdownShown(false);
  }

  // Save the online statistics and show the result screen
  @Override
  public void showGameOver() {
    // The game totals are compared, and a tie counts as a win.
    int myScore = gameModel.getPlayer(0).getScore();
    boolean iWon = myScore >= gameModel.getPlayer(1).getScore();
    int totalWin = Settings.getTotalWinOnline();
    int totalLost = Settings.getTotalLostOnline();
    totalWin += iWon ? 1 : 0;
    totalLost += iWon ? 0 : 1;
    // The current streak grows by one on a win and drops to 0 on a loss. The best streak is the
    // larger of it and the stored best.
    int winStreak = iWon ? Settings.getWinChainCountingOnline() + 1 : 0;

    // A stored worst score of 0 or less counts as unset, so the first match's score becomes the
    // worst.
    Settings.saveOnlineStats(
        Settings.getTotalPlaysOnline() + 1,
        totalWin,
        totalLost,
        Math.max(myScore, Settings.getBestScoreOnline()),
        Settings.getWorstScoreOnline() > 0 ? Math.min(myScore, Settings.getWorstScoreOnline()) : myScore,
        winStreak,
        Math.max(winStreak, Settings.getWinChainOnline()),
        Math.max(gameModel.getPlayer(0).getYahtzeeCount(), Settings.getYahtzeeRecordOnline()));

    ResultScreen results = game.getResultScreen();
    results.showResult(getBackground(), GameMode.ONLINE,
        gameModel.getPlayer(0).getScore(), gameModel.getPlayer(1).getScore(),
        gameModel.getPlayer(0).getName(), gameModel.getPlayer(1).getName());

    game.transmit(this, results, 0.5F, false);
  }

  @Override
  public void presentBotTurn() {
    log.debug("PRESENT BOT TURN");
    turnPending = false;
    botTurnReady = false;

    backdrop.setVisible(true);

    ScoreCategory opponentCategory = gameModel.getPlayer(1).getSelected();
    // Number of rolls the opponent used. For example, 1 roll left means 2 rolls are replayed.
    int rollsUsed = 3 - gameModel.getPlayer(1).getRollsLeft();

    // unfortunately we need to reset hold dices before roll dices
    for (int i = 0; i < DiceHand.TOTAL_DICE; i++) {
      // Holds left over from the previous turn must be cleared before the first row is applied and
      // animated.
      botDice[i].getDiceModel().setHeld(false);
      botDice[i].updateDimming();
    }

    // roll dices
    ParallelAction playBotTurn = new SequenceAction();
    // small delay
    playBotTurn.addAction(Actions.delay(
        MathUtils.random(0.1f, 2f)));

    // repeat for all roll count
    for (int rollCount = 0; rollCount < rollsUsed; rollCount++) {
      ParallelAction allDiceRoll = new ParallelAction();
      // update bot turn model then pass to dices view to roll
      for (int diceIdx = 0; diceIdx < DiceHand.TOTAL_DICE; diceIdx++) {
        final int dieIndex = diceIdx, rollIndex = rollCount;
        ParallelAction rollAnim = new SequenceAction();
        // The die takes its hold flag and value from row rollIndex before its roll animation runs.
        rollAnim.addAction(Actions.run(() -> applyBotSlot(dieIndex, rollIndex)));

        // The first roll animates all five dice. Later rolls animate only the dice not held in the
        // previous row of the hold table.
        if (rollCount == 0) {
          rollAnim.addAction(botDice[diceIdx].createAnimatedRollAction());
        } else if (!botController.getHoldTable(1)[rollCount - 1][dieIndex]) {
          rollAnim.addAction(botDice[diceIdx].createAnimatedRollAction());
        }

        allDiceRoll.addAction(rollAnim);
      }

      playBotTurn.addAction(allDiceRoll);

      final int row = rollCount;
      playBotTurn.addAction(Actions.run(() -> updateBotRow(row)));

      // pause for a while
      playBotTurn.addAction(Actions.delay(0.4f));
      // Hold-sound checks run only between rolls, never after the last one.
      if (rollCount != rollsUsed - 1) {
        for (int diceIdx = 0; diceIdx < DiceHand.TOTAL_DICE; diceIdx++) {
          int dieIndex = diceIdx;
          int rollIndex = rollCount;
          playBotTurn.addAction(Actions.delay(MathUtils.random(0.0F, 1.0F), Actions.run(() -> checkBotMove(dieIndex, rollIndex))));
        }
      }
    }

    playBotTurn.addAction(Actions.delay(0.3f));

    // show highlight action if the result is yacht
    boolean yachtResult = true;
    for (int i = 1; i < DiceHand.TOTAL_DICE; i++) {
      // A yacht means all five values in the final row equal the first one.
      if (botController.getDiceTable(1)[rollsUsed - 1][0] != botController.getDiceTable(1)[rollsUsed - 1][i]) {
        yachtResult = false;
        break;
      }
    }

    if (yachtResult) {
      ParallelAction trayShow = Actions.sequence(Actions.alpha(0.0F), Actions.show(), Actions.fadeIn(0.5f));
      trayShow.setActor(diceTray);
      playBotTurn.addAction(trayShow);
      playBotTurn.addAction(diceTray.buildRollAnimation());
    } else {
      // or small delay
      playBotTurn.addAction(Actions.delay(MathUtils.random(0.2f, 1f)));
    }

    // play selection and reset dices
    playBotTurn.addAction(Actions.run(() -> onOpponentCellChosen(opponentCategory)));
    playBotTurn.addAction(Actions.delay(0.5f));
    for (int i = 0; i < dice.length; i++) {
      playBotTurn.addAction(botDice[i].createRollAction());
    }
    playBotTurn.addAction(Actions.run(() -> refreshOpponentTurn(opponentCategory)));

    backdrop.addAction(playBotTurn);
  }

  /**
   * Copies the hold flag and value of die dieIndex from row rollIndex of the opponent's strategy
   * tables.
   */
  private void applyBotSlot(int dieIndex, int rollIndex) {
    botDice[dieIndex].getDiceModel().setHeld(botController.getHoldTable(1)[rollIndex][dieIndex]);
    botDice[dieIndex].getDiceModel().setValue(botController.getDiceTable(1)[rollIndex][dieIndex]);
  }

  private void updateBotRow(int rollIndex) {
    for (ScoreCell cell : rightCells) {
      cell.refreshLabelFrom(new Die[]{
          new Die(botController.getDiceTable(1)[rollIndex][0]),
          new Die(botController.getDiceTable(1)[rollIndex][1]),
          new Die(botController.getDiceTable(1)[rollIndex][2]),
          new Die(botController.getDiceTable(1)[rollIndex][3]),
          new Die(botController.getDiceTable(1)[rollIndex][4])});
    }
  }

  /**
   * Plays the hold sound when the hold state of die dieIndex differs from row rollIndex - 1. For the
   * first row it plays whenever the die is held.
   */
  private void checkBotMove(int dieIndex, int rollIndex) {
    botDice[dieIndex].updateDimming();
    if (rollIndex > 0) {
      if (botDice[dieIndex].getDiceModel().isHeld()
          != botController.getHoldTable(1)[rollIndex - 1][dieIndex]) {
        AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.HOLD_SOUND), 1.0F);
      }
    } else if (botDice[dieIndex].getDiceModel().isHeld()) {
      AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.HOLD_SOUND), 1.0F);
    }
  }

  /**
   * Only the first cell whose category matches gets the hover and sound.
   */
  private void onOpponentCellChosen(ScoreCategory opponentCategory) {
    // show result
    for (ScoreCell cell : rightCells) {
      if (opponentCategory.getCategory() == cell.getScoreSource().getCategory()) {
        cell.showHover();
        AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.SELECT_SOUND), 0.65f);
        break;
      }
    }
  }

  private void refreshOpponentTurn(ScoreCategory opponentCategory) {
    for (ScoreCell cell : rightCells) {
      if (opponentCategory.getCategory() == cell.getScoreSource().getCategory()) {
        // The flag is true only when the opponent's dice form a yacht and its scorecard already
        // holds one.
        cell.showResult(gameModel.getPlayer(1).getDice().allSameValue()
            && gameModel.getPlayer(1).getScorecard().hasYahtzeeBonus());
      } else {
        cell.showUnused();
      }
    }
    endTurn(false);
  }

  private void resetOwnCells() {
    for (ScoreCell cell : leftCells) {
      cell.resetLabel();
    }
  }

  private void updateOwnCells() {
    for (ScoreCell cell : leftCells) {
      if (cell.getScoreSource() == gameModel.getPlayer(0).getSelected()) {
        cell.showHover();
      } else if (!cell.getScoreSource().isCommitted()) {
        cell.showSelected();
      }
    }
  }

  private void resumeTurn() {
    diceEnabled = true;
    onPlay();
  }

  @Override
  public void beginBotTurn() {
    super.beginBotTurn();
    for (DiceWidget die : botDice) {
      die.concealDice();
    }

    leftGauge.setCountdownShown(false);
    rightGauge.setCountdownShown(true);
  }

  @Override
  public void beginPlayerTurn() {
    turnTimedOut = false;
    leftGauge.setCountdownShown(true);
    rightGauge.setCountdownShown(false);
    super.beginPlayerTurn();
  }

  @Override
  public void endTurn(boolean playerTurnEnded) {
    super.endTurn(playerTurnEnded);
    // Every turn end gives the next turn the full 60 seconds.
    secondsLeft = 60.0F;
  }

  public void startGame() {
    Settings.setHasForcedQuit(true);
    // When playerMovesFirst is set, the player moves first; otherwise the opponent does.
    if (playerMovesFirst) {
      beginPlayerTurn();
    } else {
      // the opponent's turn is the model's current one
      gameModel.currentIndex = 1;
      beginBotTurn();
    }
  }

  @Override
  public void showQuitDialog() {
    super.showQuitDialog();
    confirmDialog.setQuestion(bundle.get("confirmQuitOnline"));
  }

  /**
   * Probes once a second. probePending stays set while the request is pending, which pauses
   * onTick(), so probes never overlap.
   */
  public final void checkConnection(float delta) {
    connectCheckTimer += delta;
    if (connectCheckTimer >= 1.0F) {
      connectCheckTimer = 0.0F;
      probePending = true;
      // check for HTTP connection.
      Net.HttpRequest request = new Net.HttpRequest("GET");
      request.setUrl("https://www.google.com/");
      request.setTimeOut(2500);
      Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {

        @Override
        public void handleHttpResponse(Net.HttpResponse response) {
          probePending = false;
        }

        // On failure probePending stays true, so play stays frozen behind the disconnect dialog and
        // the match is saved as a loss.
        @Override
        public void failed(Throwable t) {
          // The net thread hands the failure to the render thread, which owns the actors.
          Gdx.app.postRunnable(() -> {
            backdrop.clearActions();
            showDisconnected();
            saveMatchStats();
          });
        }

        @Override
        public void cancelled() {
        }
      });
    }
  }

  /**
   * Only the own player's turn is finished automatically. On the opponent's turn only the flags
   * change.
   */
  public final void finishTurnOnTimeout() {
    diceEnabled = false;
    turnTimedOut = true;
    int currentIndex = gameModel.getCurrentIndex();
    Player player = gameModel.getCurrentPlayer();
    if (currentIndex == 0) {
      // this is own player then we can auto choose
      ParallelAction finishTurn = new SequenceAction();
      int rollsLeft = player.getRollsLeft();
      // 3 rolls left means nothing was rolled this turn, so one roll is made before scoring.
      if (rollsLeft == 3) {
        // player has not rolled, auto roll
        player.roll();
        ParallelAction allDiceRoll = new ParallelAction();
        for (int i = 0; i < DiceHand.TOTAL_DICE; i++) {
          Action rollAction = dice[i].createAnimatedRollAction();
          rollAction.setTarget(dice[i]);
          allDiceRoll.addAction(rollAction);
        }

        finishTurn.addAction(allDiceRoll);

        // show animated highlight if yahtzee is rolled

        if (gameModel.getCurrentPlayer().getDice().allSameValue()) {
          // small pause
          finishTurn.addAction(Actions.delay(0.3f));

          // show animated highlight
          ParallelAction trayShow = Actions.sequence(Actions.alpha(0.0F), Actions.show(), Actions.fadeIn(0.5f));
          trayShow.setActor(diceTray);
          finishTurn.addAction(trayShow);
          finishTurn.addAction(diceTray.buildRollAnimation());
        }

        finishTurn.addAction(Actions.run(this::resetOwnCells));
      }

      ScoreCategory selected = player.getSelected();
      // If no category was picked, the one from getBestCategory is selected.
      if (selected == null) {
        gameModel.selectSection(currentIndex, gameModel.getBestCategory(currentIndex));
      }

      finishTurn.addAction(Actions.run(this::updateOwnCells));
      // resumeTurn re-enables the dice and calls onPlay, which scores the selected category.
      finishTurn.addAction(Actions.delay(0.2f, Actions.run(this::resumeTurn)));

      rootGroup.addAction(finishTurn);
    }
  }

  // Record the match as lost
  public final void saveMatchStats() {
    int myScore = gameModel.getPlayer(0).getScore();
    int totalPlays = Settings.getTotalPlaysOnline() + 1;
    int totalWin = Settings.getTotalWinOnline();
    int totalDefeat = Settings.getTotalLostOnline() + 1;
    int bestScore = Math.max(myScore, Settings.getBestScoreOnline());
    int worstScore = Settings.getWorstScoreOnline() > 0 ? Math.min(myScore, Settings.getWorstScoreOnline()) : myScore;
    int winChain = 0;
    int bestWinChain = Settings.getWinChainOnline();
    int bestYacht = Math.max(gameModel.getPlayer(0).getYahtzeeCount(), Settings.getYahtzeeRecordOnline());

    Settings.saveOnlineStats(
        totalPlays,
        totalWin,
        totalDefeat,
        bestScore,
        worstScore,
        winChain,
        bestWinChain,
        bestYacht);
  }

  public final void exitToMenu() {
    // when player leaves
    game.transmit(this, game.getRootScreen(), 0.5F, false);
  }

  /**
   * The dialog has no close button, so the quit button is the only way out.
   */
  public final void showDisconnected() {
    // show alert dialog about losing connection
    quitButton.setText(bundle.get("quit"));
    dialog.setTitleText(bundle.get("disconnectTitle"));
    statusLabel.setText(bundle.get("disconnectAnnounce"));
    // show message about lost connection
    disconnectLayer.addAction(Actions.sequence(
        Actions.alpha(0.0F), Actions.show(), Actions.fadeIn(0.3F)));
  }
}
