package app.game.board.screens;

import app.controller.AnimationManager;
import app.controller.PlayerController;
import app.dice.ui.widget.DiceWidget;
import app.dice.ui.widget.PlayerAvatarCard;
import app.dice.ui.widget.ScoreCell;
import app.dice.ui.widget.TickCounter;
import app.game.player.Player;
import app.game.scoring.ScoreCategory;
import app.menu.ResultScreen;
import app.names.AssetKeys;
import app.platform.GameApp;
import app.util.GameMode;
import app.util.Settings;

import com.badlogic.gdx.utils.Logger;

import f.a.a.a0.a.f_2;
import f.a.a.a0.a.j.a_2;
import f.a.a.a0.a.j.h_2;
import f.a.a.a0.a.j.o_2;
import f.a.a.a0.a.k.c_2;
import f.a.a.a0.a.l.d_2;
import f.a.a.a0.a.l.l_2;

/**
 * Single-player game with one 13-cell scorecard and no opponent. Results are saved under the
 * single-player statistics.
 */
public class SoloGameScreen extends GameScreen {
  public static final Logger log = new Logger(SoloGameScreen.class.getName(), Logger.DEBUG);
  public PlayerAvatarCard playerPanel;
  public ScoreCell[] pieces;
  public TickCounter moveTimer;
  public float frameTimer = 0;

  public SoloGameScreen(GameApp game, PlayerController gameModel) {
    super(game, gameModel);
  }

  private void enablePieces() {
    for (ScoreCell piece : pieces) {
      piece.resetLabel();
    }
    diceEnabled = true;
  }

  private void disablePlayerTurn() {
    diceEnabled = false;
    playButton.H1(true);
  }

  /**
   * Marks the cell of the player's selected category, applies the score and moves to the next
   * turn. The game-over check runs after nextTurn.
   */
  private void applyOpponentMove(Player player) {
    for (ScoreCell score : pieces) {
      if (score.getScoreSource() == player.getSelected()) {
        score.showResult(player.getDice().isYacht()
            && player.getScorecard().hasYacht());
        break;
      }
    }
    gameModel.applyScore(0);
    // new turn
    gameModel.nextTurn(0);
    diceEnabled = true;
    if (!gameModel.isGameOver()) {
      gameModel.startTurn(0);
      // reset roll button
      rollButton.setRollsLeft(player.getRollsLeft());
      onRoll();
      for (ScoreCell score : pieces) {
        score.showUnused();
      }
      rollButton.H1(false);
    } else {
      gameOver();
    }
  }

  @Override
  public void rollDice() {
    // diceEnabled is cleared at once so another tap can't start a roll mid-animation. enablePieces
    // sets it again when the animation ends.
    if (diceEnabled && gameModel.canRoll(0)) {
      Player player = gameModel.getCurrentPlayer();
      // trigger roll button
      h_2 rollright = new o_2();

      diceEnabled = false;
      gameModel.roll(0);
      updatePieceStates();
      for (ScoreCell piece : pieces) {
        piece.showUnused();
      }

      gameModel.evaluateRoll(0);
      rollButton.setRollsLeft(player.getRollsLeft());
      if (player.getRollsLeft() <= 0) {
        rollButton.H1(true);
      }
      playButton.H1(true);

      // roll dice action and show result
      h_2 rollAnim = new h_2();
      // Held dice keep their value and are not animated.
      for (int i = 0; i < dice.length; i++) {
        if (!gameModel.getDiceOf(0)[i].isHeld()) {
          rollAnim.h(dice[i].createRollAction());
        }
      }
      rollright.h(rollAnim);

      // hilite if yacht result
      if (gameModel.getCurrentPlayer().getDice().isYacht()) {
        // pause for a sec
        rollright.h(a_2.f(0.3f));

        // show animated highlight
        h_2 st = a_2.C(a_2.c(0.0F), a_2.E(), a_2.h(0.5f));
        st.e(statisticsPanel);
        rollright.h(st);
        rollright.h(statisticsPanel.createHighlightAction());
      }

      // enable pieces after the roll
      rollright.h(a_2.w(this::enablePieces));

      rootGroup.k(rollright);
    }
  }

  @Override
  public void onPlay() {
    if (diceEnabled && gameModel.canPlay(0)) {
      Player player = gameModel.getCurrentPlayer();
      // With no current player nothing is queued and the turn stays as it is.
      if (player == null) return;
      // trigger play button
      h_2 playright = new o_2();
      // disable piece selection
      playright.h(a_2.w(this::disablePlayerTurn));
      // reset dices

      for (DiceWidget dice3d : dice) {
        playright.h(dice3d.createResetAction());
      }

      // show result
      playright.h(a_2.w(() -> applyOpponentMove(player)));

      rootGroup.k(playright);
    }
  }

  @Override
  public void restart() {
    GameApp g = this.game;
    g.newGame();
    g.switchScreen(this, g.getGameScreen(), 0.5F, false);
  }

  @Override
  public void onShow() {
    super.onShow();
    rootGroup.o();
    frameTimer = 0;
    moveTimer.reset();

    playerPanel.setScore(0);

    for (ScoreCell score : pieces) {
      score.resetState();
    }

    playerPanel.setPlayerName(Settings.getPlayerName());

    l_2 avatarDrawable = new l_2(
        assets.t(AssetKeys.ATLAS).n("avatar", Settings.getAvatarIndex()));

    playerPanel.setAvatar(avatarDrawable);
  }

  public void gameOver() {
    log.debug("GAME OVER");
    // show result
    int currentUpperScore = gameModel.getCurrentPlayer().getUpperScore();
    int playsCount = Settings.getTotalPlaysSingle() + 1;
    int bestScore = Math.max(currentUpperScore, Settings.getBestScoreSingle());
    int bestYacht = Math.max(gameModel.getCurrentPlayer().getLowerScore(),
        Settings.getYahtzeeRecordSingle());
    // A stored worst score of 0 or less counts as unset, so the first game's score becomes the
    // worst.
    int worstScore = Settings.getWorstScoreSingle() > 0
        ? Math.min(
        currentUpperScore,
        Settings.getWorstScoreSingle())
        : currentUpperScore;
    Settings.saveSingleStats(
        playsCount, bestScore, worstScore, bestYacht);

    GameApp g = this.game;
    ResultScreen results = g.getMainScreen();
    results.showResult(getBackground(), GameMode.SINGLE,
        gameModel.getCurrentPlayer().getUpperScore(),
        0,
        Settings.getPlayerName(),
        "");

    g.transmit(this, results,
        0.5F, false);
  }

  @Override
  public void update(float delta) {
    // count the shown values up towards the real ones, about 60 steps a second
    frameTimer += delta;
    if (frameTimer >= 0.016666668f) {
      // The timer is reset rather than reduced, so a long frame still gives one step. Shown values
      // rise by 1 per step, so 30 points take about half a second.
      frameTimer = 0;
      Player currentPlayer = gameModel.getCurrentPlayer();

      int displayScore = Math.min(
          playerPanel.getScore() + 1, currentPlayer.getUpperScore());
      playerPanel.setScore(displayScore);

      if (!moveTimer.isStopped()) {
        int displayTime = Math.min(
            moveTimer.getCount() + 1, currentPlayer.getMoveCount());
        moveTimer.setCount(displayTime);
      }
    }
  }

  /**
   * piece indexes pieces, 0 to 12. The play button stays disabled while no category is selected.
   */
  public final void trySelectPiece(int piece) {
    if (diceEnabled) {
      if (gameModel.canSelect(0, piece)) {
        AnimationManager.INSTANCE.queueEffect(assets.t(AssetKeys.SELECT_SOUND), 0.65f);
        ScoreCategory score = pieces[piece].getScoreSource();
        log.debug(String.valueOf(score.getCategory()));
        gameModel.selectCategory(0, score);
        updatePieceStates();
        playButton.H1(gameModel.getCurrentPlayer().getSelected() == null);
      }
    }
  }

  public final void updatePieceStates() {
    for (ScoreCell score : pieces) {
      if (score.getScoreSource() == gameModel.getCurrentPlayer().getSelected()) {
        score.showHover();
      } else if (!score.getScoreSource().isFilled()) {
        score.showSelected();
      }
    }
  }

  @Override
  public void buildScoreTable() {
    super.buildScoreTable();
    // Cells 0-5 go to rows i*6+1 of sectionTable, cells 6-11 to (i-6)*6+4, and cell 12 to row 40.
    // For example, i=2 gives row 13 and i=8 gives row 16.
    for (int i = 0; i < 13; i++) {
      ScoreCell piece = new ScoreCell(assets,
          gameModel.getPlayer(0).getScorecard().getCategories()[i]);
      if (i < 12) {
        if (i < 6) {
          ((c_2) sectionTable.j1().get(i * 6 + 1)).y(piece).e().a();
        } else {
          ((c_2) sectionTable.j1().get((i - 6) * 6 + 4)).y(piece).e().a();
        }
      } else {
        ((c_2) sectionTable.j1().get(40)).y(piece).e().a();
      }
      pieces[i] = piece;
      int index = i; //event listener requres final arg
      piece.m(new d_2() {
        @Override
        public void l(f_2 event, float x, float y) {
          trySelectPiece(index);
        }
      });
    }
    moveTimer = new TickCounter(assets);
    ((c_2) sectionTable.j1().get(37)).y(moveTimer).e().a();
  }

  @Override
  public void buildPlayerPanel() {
    super.buildPlayerPanel();
    PlayerAvatarCard panel = playerPanel = new PlayerAvatarCard(assets);
    rulesTable.U0(panel).e().C();
  }

  @Override
  public void initFields() {
    // One cell per scorecard category, filled in by buildScoreTable.
    pieces = new ScoreCell[13];
  }
}
