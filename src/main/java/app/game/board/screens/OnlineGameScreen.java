package app.game.board.screens;

import app.controller.AnimationManager;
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

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import f.a.a.a0.a.e_2;
import f.a.a.a0.a.f_2;
import f.a.a.a0.a.j.a_2;
import f.a.a.a0.a.j.h_2;
import f.a.a.a0.a.j.o_2;
import f.a.a.a0.a.k.c_2;
import f.a.a.a0.a.l.d_2;
import f.a.a.a0.a.l.l_2;
import f.a.a.i_2;
import f.a.a.w.r.m_2;
import f.a.a.y.g_2;

/**
 * Online match against a generated opponent. It adds a 60-second turn clock, a connectivity probe
 * once a second and separate online statistics to the inherited bot game.
 */
public class OnlineGameScreen extends BotGameScreen {
  public static final Logger log = new Logger(OnlineGameScreen.class.getName(), Logger.DEBUG);

  public e_2 contentTable;
  public f.a.a.a0.a.k.f_2 statusLabel;
  public PopupDialog dialog;
  public TextButton quitButton;
  /**
   * secondsLeft counts down from 60 on each turn. connectCheckTimer collects frame time until the
   * next connectivity probe.
   */
  public float secondsLeft = 60.0F, connectCheckTimer = 0.0F;
  /**
   * leaving freezes update() while a probe is pending or after the connection is lost. gameEnding
   * stops the timeout from firing again until the next player turn starts.
   */
  public boolean leaving = false, gameEnding = false;
  public boolean isOnline = true;

  public OnlineGameScreen(GameApp game, PlayerController gameModel) {
    super(game, gameModel);
    buildUi2();
    // remove the first menu entry
    ((c_2) menuTable.j1().get(0)).j().W();
    menuTable.j1().removeIndex(0);
    menuTable.P0();

    // Quitting through this listener records the match as a loss before going to the menu. It does
    // nothing while actions are disabled.
    quitListener = new d_2() {
      @Override
      public void l(f_2 event, float x, float y) {
        if (!actionsEnabled) return;
        saveMatchStats();
        game.transmit(OnlineGameScreen.this, game.getMenuScreen(), 0.5F, false);
      }
    };
  }

  // Build dim background, quit button and disconnect message
  public final void buildUi2() {
    contentTable = new e_2();
    contentTable.p0(false);
    contentTable.m0(ScreenSize.designWidth, ScreenSize.designHeight);
    contentTable.i0(ScreenSize.halfDesignWidth,
        ScreenSize.halfDesignHeight, 1);

    dialog = new PopupDialog(assets);
    dialog.getCloseButton().p0(false);
    e_2 annoucementCard = dialog.getContentGroup();

    statusLabel = UiHelpers.newLabelWithAlignment(
        assets.t(AssetKeys.FONT), "", Color.WHITE, 1.0F, 1);
    statusLabel.J0(true);
    f.a.a.a0.a.k.d_2 msgScroll = new f.a.a.a0.a.k.d_2<>();
    msgScroll.c1(annoucementCard.I(), annoucementCard.y());
    msgScroll.Y0(10.0F);
    msgScroll.S0(true);
    msgScroll.f1(statusLabel);
    msgScroll.R0();
    annoucementCard.u0(msgScroll);

    // quit button
    quitButton = new TextButton(bundle.get("quit"),
        skin, "redButtonLight");
    quitButton.i0(dialog.I() / 2f, 10.0F, 4);
    dialog.getButtonRow().u0(quitButton);
    UiHelpers.addTintOnPressText(quitButton);
    quitButton.m(new d_2() {
      @Override
      public void l(f_2 event, float x, float y) {
        exitToMenu();
      }
    });

    contentTable.u0(dialog);
    frontLayer.u0(contentTable);
  }

  @Override
  public void onShow() {
    super.onShow();
    secondsLeft = 60.0F;
    gameEnding = false;
    statisticsButton.setTimerProgress(0.0F);
    bonusLabel.setTimerProgress(0.0F);
    leaving = false;
    connectCheckTimer = 0.0F;
    contentTable.p0(false);

    // This is re-read every time the screen is shown. It decides who moves first in startGame and
    // which of the two timers runs.
    isOnline = g_2.m();

    if (isOnline) {
      statisticsButton.setTimerActive(true);
      bonusLabel.setTimerActive(false);
    } else {
      statisticsButton.setTimerActive(false);
      bonusLabel.setTimerActive(true);
    }

    // The same random tag is shown on the opponent card and set as player 1's name, so the result
    // screen shows it as well.
    String randomClanTag = NameGenerator.INSTANCE.randomClanTag();
    bonusLabel.setPlayerName(randomClanTag);
    gameModel.getPlayer(1).setName(randomClanTag);

    Array avatars = assets.t(AssetKeys.ATLAS).s("avatar");
    int randomGiftIdx = g_2.l(0, avatars.size - 1);
    l_2 giftDrawable = new l_2((m_2) avatars.get(randomGiftIdx));
    bonusLabel.setAvatar(giftDrawable);
  }

  @Override
  public void update(float delta) {
    // While leaving is set nothing advances: no tick, no countdown and no new probe. Only a
    // successful probe response clears it.
    if (leaving) return;
    tick(delta);

    secondsLeft -= delta;
    if (statisticsButton.isTimerActive()) {
      // Progress is the fraction of the 60 seconds that is left, clamped at 0. For example, 45 s
      // left gives 0.75.
      statisticsButton.setTimerProgress(Math.max(0.0F, secondsLeft / 60f));
    }
    if (bonusLabel.isTimerActive()) {
      bonusLabel.setTimerProgress(Math.max(0.0F, secondsLeft / 60f));
    }
    // ceil keeps the value at 1 until secondsLeft is 0 or below, so the timeout fires only after
    // the full 60 seconds. gameEnding makes it fire once per turn.
    if (((int) Math.ceil(secondsLeft)) <= 0 && !gameModel.isGameOver() && !gameEnding) {
      finishTurnOnTimeout();
    }

    // presentBotTurn clears both flags, so each bot turn is played once.
    if (turnPending && botTurnReady) {
      presentBotTurn();
    }

    checkConnection(delta);
  }

  @Override
  public void onOpponentTurnEnd() {
    super.onOpponentTurnEnd();
    bonusLabel.setTimerActive(false);
  }

  @Override
  public void onPlayerTurnEnd() {
    super.onPlayerTurnEnd();
    statisticsButton.setTimerActive(false);
  }

  // Save the online statistics and show the result screen
  @Override
  public void finishMatch() {
    // Only upper scores are compared, and a tie counts as a win.
    int myScore = gameModel.getPlayer(0).getUpperScore();
    boolean iWon = myScore >= gameModel.getPlayer(1).getUpperScore();
    int totalWin = Settings.getTotalWinOnline();
    int totalLost = Settings.getTotalLostOnline();
    totalWin += iWon ? 1 : 0;
    totalLost += iWon ? 0 : 1;
    // The current streak grows by one on a win and drops to 0 on a loss. The best streak is the
    // larger of it and the stored best.
    int winStrip = iWon ? Settings.getWinChainCountingOnline() + 1 : 0;

    // A stored worst score of 0 or less counts as unset, so the first match's score becomes the
    // worst.
    Settings.saveOnlineStats(
        Settings.getTotalPlaysOnline() + 1,
        totalWin,
        totalLost,
        Math.max(myScore, Settings.getBestScoreOnline()),
        Settings.getWorstScoreOnline() > 0 ? Math.min(myScore, Settings.getWorstScoreOnline()) : myScore,
        winStrip,
        Math.max(winStrip, Settings.getWinChainOnline()),
        Math.max(gameModel.getPlayer(0).getLowerScore(), Settings.getYahtzeeRecordOnline()));

    GameApp g = this.game;
    ResultScreen results = g.getMainScreen();
    results.showResult(getBackground(), GameMode.ONLINE,
        gameModel.getPlayer(0).getUpperScore(), gameModel.getPlayer(1).getUpperScore(),
        gameModel.getPlayer(0).getName(), gameModel.getPlayer(1).getName());

    g.transmit(this, results, 0.5F, false);
  }

  @Override
  public void presentBotTurn() {
    log.debug("PRESENT BOT TURN");
    turnPending = false;
    botTurnReady = false;

    backdrop.p0(true);
    backdrop.p0(true);

    ScoreCategory opponentTurn = gameModel.getPlayer(1).getSelected();
    // Number of rolls the opponent used. For example, 1 roll left means 2 rolls are replayed.
    int turnCount = 3 - gameModel.getPlayer(1).getRollsLeft();

    // unfortunately we need to reset hold dices before roll dices
    for (int i = 0; i < 5; i++) {
      // Holds left over from the previous turn must be cleared before the first row is applied and
      // animated.
      dice2[i].getDiceModel().setHeld(false);
      dice2[i].updateDimming();
    }

    // roll dices
    h_2 playBotTurn = new o_2();
    // small delay
    playBotTurn.h(a_2.f(
        g_2.j(0.1f, 2f)));

    // repeat for all roll count
    for (int rollCount = 0; rollCount < turnCount; rollCount++) {
      h_2 rollright = new h_2();
      // update bot turn model then pass to dices view to roll
      for (int diceIdx = 0; diceIdx < 5; diceIdx++) {
        final int i = diceIdx, j = rollCount;
        h_2 rollAnim = new o_2();
        // The die takes its hold flag and value from row j before its roll animation runs.
        rollAnim.h(a_2.w(() -> applyBotSlot(i, j)));

        // The first roll animates all five dice. Later rolls animate only the dice not held in the
        // previous row of the hold table.
        if (rollCount == 0) {
          rollAnim.h(dice2[diceIdx].createRollAction());
        } else if (!botStrategy.getHolds(1)[rollCount - 1][i]) {
          rollAnim.h(dice2[diceIdx].createRollAction());
        }

        rollright.h(rollAnim);
      }

      playBotTurn.h(rollright);

      final int row = rollCount;
      playBotTurn.h(a_2.w(() -> updateBotRow(row)));

      // pause for a while
      playBotTurn.h(a_2.f(0.4f));
      // Hold-sound checks run only between rolls, never after the last one.
      if (rollCount != turnCount - 1) {
        for (int diceIdx = 0; diceIdx < 5; diceIdx++) {
          int i = diceIdx;
          int j = rollCount;
          playBotTurn.h(a_2.g(g_2.j(0.0F, 1.0F), a_2.w(() -> checkBotMove(i, j))));
        }
      }
    }

    playBotTurn.h(a_2.f(0.3f));

    // show highlight action if the result is yacht
    boolean yachtResult = true;
    for (int i = 1; i < 5; i++) {
      // A yacht means all five values in the final row equal the first one.
      if (botStrategy.getValues(1)[turnCount - 1][0] != botStrategy.getValues(1)[turnCount - 1][i]) {
        yachtResult = false;
        break;
      }
    }

    if (yachtResult) {
      h_2 st = a_2.C(a_2.c(0.0F), a_2.E(), a_2.h(0.5f));
      st.e(statisticsPanel);
      playBotTurn.h(st);
      playBotTurn.h(statisticsPanel.createHighlightAction());
    } else {
      // or small delay
      playBotTurn.h(a_2.f(g_2.j(0.2f, 1f)));
    }

    // play selection and reset dices
    playBotTurn.h(a_2.w(() -> onOpponentPieceChosen(opponentTurn)));
    playBotTurn.h(a_2.f(0.5f));
    for (int i = 0; i < dice.length; i++) {
      playBotTurn.h(dice2[i].createResetAction());
    }
    playBotTurn.h(a_2.w(() -> refreshOpponentTurn(opponentTurn)));

    backdrop.k(playBotTurn);
  }

  /**
   * Copies die i's hold flag and value from row j of the opponent's strategy tables.
   */
  private void applyBotSlot(int i, int j) {
    dice2[i].getDiceModel().setHeld(botStrategy.getHolds(1)[j][i]);
    dice2[i].getDiceModel().setValue(botStrategy.getValues(1)[j][i]);
  }

  private void updateBotRow(int j) {
    for (ScoreCell score : opponentCells) {
      score.refreshLabelFrom(new Die[]{
          new Die(botStrategy.getValues(1)[j][0]),
          new Die(botStrategy.getValues(1)[j][1]),
          new Die(botStrategy.getValues(1)[j][2]),
          new Die(botStrategy.getValues(1)[j][3]),
          new Die(botStrategy.getValues(1)[j][4])});
    }
  }

  /**
   * Plays the hold sound when die i's hold state differs from row j-1. For the first row it plays
   * whenever the die is held.
   */
  private void checkBotMove(int i, int j) {
    dice2[i].updateDimming();
    if (j > 0) {
      if (dice2[i].getDiceModel().isHeld()
          != botStrategy.getHolds(1)[j - 1][i]) {
        AnimationManager.INSTANCE.queueEffect(assets.t(AssetKeys.HOLD_SOUND), 1.0F);
      }
    } else if (dice2[i].getDiceModel().isHeld()) {
      AnimationManager.INSTANCE.queueEffect(assets.t(AssetKeys.HOLD_SOUND), 1.0F);
    }
  }

  /**
   * Only the first cell whose category matches gets the hover and sound.
   */
  private void onOpponentPieceChosen(ScoreCategory opponentTurn) {
    // show result
    for (ScoreCell score : opponentCells) {
      if (opponentTurn.getCategory() == score.getScoreSource().getCategory()) {
        score.showHover();
        AnimationManager.INSTANCE.queueEffect(assets.t(AssetKeys.SELECT_SOUND), 0.65f);
        break;
      }
    }
  }

  private void refreshOpponentTurn(ScoreCategory opponentTurn) {
    for (ScoreCell score : opponentCells) {
      if (opponentTurn.getCategory() == score.getScoreSource().getCategory()) {
        // The flag is true only when the opponent's dice form a yacht and its scorecard already
        // holds one.
        score.showResult(gameModel.getPlayer(1).getDice().isYacht()
            && gameModel.getPlayer(1).getScorecard().hasYacht());
      } else {
        score.showUnused();
      }
    }
    endTurn(false);
  }

  private void resetOpponentPieces() {
    for (ScoreCell score : ownCells) {
      score.resetLabel();
    }
  }

  private void updateOwnPieces() {
    for (ScoreCell score : ownCells) {
      if (score.getScoreSource() == gameModel.getPlayer(0).getSelected()) {
        score.showHover();
      } else if (!score.getScoreSource().isFilled()) {
        score.showSelected();
      }
    }
  }

  private void resumeTurn() {
    diceEnabled = true;
    onPlay();
  }

  @Override
  public void startOpponentTurn() {
    super.startOpponentTurn();
    for (DiceWidget dice3d : dice2) {
      dice3d.deactivate();
    }

    statisticsButton.setTimerActive(false);
    bonusLabel.setTimerActive(true);
  }

  @Override
  public void startPlayerTurn() {
    gameEnding = false;
    statisticsButton.setTimerActive(true);
    bonusLabel.setTimerActive(false);
    super.startPlayerTurn();
  }

  @Override
  public void endTurn(boolean shouldSave) {
    super.endTurn(shouldSave);
    // Every turn end gives the next turn the full 60 seconds.
    secondsLeft = 60.0F;
  }

  @Override
  public void startGame() {
    super.startGame();
    Settings.setHasForcedQuit(true);
    // When online, the player moves first; otherwise the opponent does.
    if (isOnline) {
      startPlayerTurn();
    } else {
      startOpponentTurn();
    }
  }

  @Override
  public void showQuitConfirm() {
    super.showQuitConfirm();
    quitDialog.setMessage(bundle.get("confirmQuitOnline"));
  }

  /**
   * Probes once a second. leaving stays set while the request is pending, which pauses update(),
   * so probes never overlap.
   */
  public final void checkConnection(float delta) {
    connectCheckTimer += delta;
    if (connectCheckTimer >= 1.0F) {
      connectCheckTimer = 0.0F;
      leaving = true;
      // check for HTTP connection.
      f.a.a.o_2.a_2 request = new f.a.a.o_2.a_2("GET");
      request.i("https://www.google.com/");
      request.h(2500);
      i_2.f.a(request, new f.a.a.o_2.c_2() {

        @Override
        public void a(f.a.a.o_2.b_2 response) {
          leaving = false;
        }

        // On failure leaving stays true, so play stays frozen behind the disconnect dialog and the
        // match is saved as a loss.
        @Override
        public void b(Throwable t) {
          backdrop.o();
          showDisconnected();
          saveMatchStats();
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
    gameEnding = true;
    int currentIndex = gameModel.getCurrentIndex();
    Player player = gameModel.getCurrentPlayer();
    if (currentIndex == 0) {
      // this is own player then we can auto choose
      h_2 finishTurn = new o_2();
      int rollCount = player.getRollsLeft();
      // 3 rolls left means nothing was rolled this turn, so one roll is made before scoring.
      if (rollCount == 3) {
        // player has not rolled, auto roll
        player.roll();
        h_2 rollright = new h_2();
        for (int i = 0; i < 5; i++) {
          f.a.a.a0.a.a_2 rollAction = dice[i].createRollAction();
          rollAction.e(dice[i]);
          rollright.h(rollAction);
        }

        finishTurn.h(rollright);

        // show animated highlight if yahtzee is rolled

        if (gameModel.getCurrentPlayer().getDice().isYacht()) {
          // small pause
          finishTurn.h(a_2.f(0.3f));

          // show animated highlight
          h_2 st = a_2.C(a_2.c(0.0F), a_2.E(), a_2.h(0.5f));
          st.e(statisticsPanel);
          finishTurn.h(st);
          finishTurn.h(statisticsPanel.createHighlightAction());
        }

        finishTurn.h(a_2.w(this::resetOpponentPieces));
      }

      ScoreCategory destination = player.getSelected();
      // If no category was picked, the one from getBestCategory is selected.
      if (destination == null) {
        gameModel.selectCategory(currentIndex, gameModel.getBestCategory(currentIndex));
      }

      finishTurn.h(a_2.w(this::updateOwnPieces));
      // resumeTurn re-enables the dice and calls onPlay, which scores the selected category.
      finishTurn.h(a_2.g(0.2f, a_2.w(this::resumeTurn)));

      rootGroup.k(finishTurn);
    }
  }

  // Record the match as lost
  public final void saveMatchStats() {
    int myScore = gameModel.getPlayer(0).getUpperScore();
    int totalPlays = Settings.getTotalPlaysOnline() + 1;
    int totalWin = Settings.getTotalWinOnline();
    int totalDefeat = Settings.getTotalLostOnline() + 1;
    int bestScore = Math.max(myScore, Settings.getBestScoreOnline());
    int worstScore = Settings.getWorstScoreOnline() > 0 ? Math.min(myScore, Settings.getWorstScoreOnline()) : myScore;
    int winChain = 0;
    int bestWinChain = Settings.getWinChainOnline();
    int bestYacht = Math.max(gameModel.getPlayer(0).getLowerScore(), Settings.getYahtzeeRecordOnline());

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
    GameApp g = this.game;
    g.transmit(this, g.getMenuScreen(), 0.5F, false);
  }

  /**
   * The dialog has no close button, so the quit button is the only way out.
   */
  public final void showDisconnected() {
    // show alert dialog about losing connection
    quitButton.L1(bundle.get("quit"));
    dialog.setTitle(bundle.get("disconnectTitle"));
    statusLabel.H0(bundle.get("disconnectAnnounce"));
    // show message about lost connection
    contentTable.k(a_2.C(
        a_2.c(0.0F), a_2.E(), a_2.h(0.3F)));
  }
}
