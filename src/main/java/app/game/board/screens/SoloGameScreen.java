/*
 * Runs a single-player dice game: the player rolls, picks one scorecard category and scores it,
 * turn after turn, until the model reports every player finished; then stats are saved and the
 * result screen is shown. A roll updates the model first, then queues animations on rootGroup that
 * end by calling enableCells. trySelectCell selects a category. onPlay queues the dice reset and
 * then applyPlayerMove, which scores, advances and either starts the next turn or calls gameOver.
 * diceEnabled is the shared gate that blocks input while a sequence plays, and onTick counts the
 * shown score and upper total up toward the model's values.
 */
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

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class SoloGameScreen extends GameScreen {
  public static final Logger log = new Logger(SoloGameScreen.class.getName(), Logger.DEBUG);
  public PlayerAvatarCard playerPanel;
  /**
   * One cell per category, in the order of the player's scorecard categories. Its index is the one
   * passed to trySelectCell.
   */
  public ScoreCell[] cells;
  public TickCounter bonusCounter;
  /**
   * Seconds gathered since the last count-up step in onTick.
   */
  public float frameTimer = 0;

  public SoloGameScreen(GameApp game, PlayerController gameModel) {
    super(game, gameModel);
  }

  /**
   * Runs as the last step of the roll sequence. It refreshes every cell for the new dice and
   * reopens input.
   */
  private void enableCells() {
    for (ScoreCell cell : cells) {
      cell.refreshLabel();
    }
    diceEnabled = true;
  }

  /**
   * First step of the play sequence, so no roll, selection or second play can start while the dice
   * reset.
   */
  private void disablePlayerTurn() {
    diceEnabled = false;
    playButton.setDisabled(true);
  }

  /**
   * Marks the cell of the player's selected category, applies the score and moves to the next
   * turn. The game-over check runs after advanceTurn.
   */
  private void applyPlayerMove(Player player) {
    // Only the selected cell shows its result; the loop stops at the first match.
    for (ScoreCell cell : cells) {
      if (cell.getScoreSource() == player.getSelected()) {
        cell.showResult(player.getDice().allSameValue()
            && player.getScorecard().hasYahtzeeBonus());
        break;
      }
    }
    // The score is applied before advanceTurn, so it counts for the turn that just ended.
    gameModel.scoreSelected(0);
    // new turn
    gameModel.advanceTurn();
    diceEnabled = true;
    if (!gameModel.allFinished()) {
      // startTurn runs before the badge is set, so the badge shows the new turn's rolls left.
      gameModel.startTurn(0);
      // reset roll button
      rollButton.setBadgeNumber(player.getRollsLeft());
      resetDice();
      for (ScoreCell cell : cells) {
        cell.showUnused();
      }
      rollButton.setDisabled(false);
    } else {
      gameOver();
    }
  }

  @Override
  public void onRoll() {
    // diceEnabled is cleared at once so another tap can't start a roll mid-animation. enableCells
    // sets it again when the animation ends.
    if (diceEnabled && gameModel.canRoll(0)) {
      Player player = gameModel.getCurrentPlayer();
      // trigger roll button
      ParallelAction rollSequence = new SequenceAction();

      // Cleared at once so another tap can't start a roll mid-animation; enableCells sets it
      // again.
      diceEnabled = false;
      // The model rolls here, before any animation, so the animations only show values that are
      // already set.
      gameModel.rollPlayer(0);
      updateCellStates();
      for (ScoreCell cell : cells) {
        cell.showUnused();
      }

      // A new roll drops the earlier choice, which is why the play button is disabled below.
      gameModel.clearSelection(0);
      rollButton.setBadgeNumber(player.getRollsLeft());
      // With three rolls a turn, rollsLeft goes 2, 1, 0, and the roll button turns off after the
      // third roll.
      if (player.getRollsLeft() <= 0) {
        rollButton.setDisabled(true);
      }
      playButton.setDisabled(true);

      // roll dice action and show result
      ParallelAction rollAnim = new ParallelAction();
      for (int i = 0; i < dice.length; i++) {
        // Held dice keep their value and get no roll animation.
        if (!gameModel.getDice(0)[i].isHeld()) {
          rollAnim.addAction(dice[i].createAnimatedRollAction());
        }
      }
      rollSequence.addAction(rollAnim);

      // hilite if yacht result
      if (gameModel.getCurrentPlayer().getDice().allSameValue()) {
        // pause for a sec
        rollSequence.addAction(Actions.delay(0.3f));

        // show animated highlight
        ParallelAction trayShow = Actions.sequence(Actions.alpha(0.0F), Actions.show(), Actions.fadeIn(0.5f));
        trayShow.setActor(diceTray);
        rollSequence.addAction(trayShow);
        rollSequence.addAction(diceTray.buildRollAnimation());
      }

      // enable cells after the roll
      rollSequence.addAction(Actions.run(this::enableCells));

      rootGroup.addAction(rollSequence);
    }
  }

  @Override
  public void onPlay() {
    if (diceEnabled && gameModel.canScore(0)) {
      Player player = gameModel.getCurrentPlayer();
      if (player == null) return;
      // trigger play button
      ParallelAction playSequence = new SequenceAction();
      // disable cell selection
      playSequence.addAction(Actions.run(this::disablePlayerTurn));
      // reset dices

      for (DiceWidget die : dice) {
        // Each die's reset runs in turn, before the move is applied.
        playSequence.addAction(die.createRollAction());
      }

      // show result
      playSequence.addAction(Actions.run(() -> applyPlayerMove(player)));

      rootGroup.addAction(playSequence);
    }
  }

  @Override
  public void onNewGame() {
    // The solo index moves on before the screen is reset and shown again.
    game.advanceSoloIndex();
    game.resetAndTransmit(this, game.getSingleGameScreen(), 0.5F, false);
  }

  @Override
  public void show() {
    super.show();
    // Drops any roll or play sequence still queued from the last game.
    rootGroup.clearActions();
    frameTimer = 0;
    bonusCounter.reset();

    playerPanel.setScore(0);

    for (ScoreCell cell : cells) {
      cell.showUnused();
    }

    playerPanel.setNameText(Settings.getPlayerName());

    TextureRegionDrawable avatarDrawable = new TextureRegionDrawable(
        assets.get(AssetKeys.AVATAR_ATLAS).findRegion("avatar", Settings.getAvatarIndex()));

    playerPanel.setAvatar(avatarDrawable);
  }

  public void gameOver() {
    log.debug("GAME OVER");
    // show result
    int currentScore = gameModel.getCurrentPlayer().getScore();
    int playsCount = Settings.getTotalPlaysSingle() + 1;
    int bestScore = Math.max(currentScore, Settings.getBestScoreSingle());
    int bestYacht = Math.max(gameModel.getCurrentPlayer().getYahtzeeCount(),
        Settings.getYahtzeeRecordSingle());
    // A stored worst score of 0 counts as unset. With a stored 0 and a score of 180, 180 is saved;
    // with a stored 150, 150 is kept.
    int worstScore = Settings.getWorstScoreSingle() > 0
        ? Math.min(
        currentScore,
        Settings.getWorstScoreSingle())
        : currentScore;
    Settings.saveSingleStats(
        playsCount, bestScore, worstScore, bestYacht);

    ResultScreen results = game.getResultScreen();
    results.showResult(getBackground(), GameMode.SINGLE,
        gameModel.getCurrentPlayer().getScore(),
        0,
        Settings.getPlayerName(),
        "");

    game.transmit(this, results,
        0.5F, false);
  }

  @Override
  public void onTick(float delta) {
    // count the shown values up towards the real ones, about 60 steps a second
    frameTimer += delta;
    // Roughly one step every 1/60 second. The timer resets to 0 instead of subtracting, so one
    // tick makes at most one step. A score of 25 takes 25 steps, about 0.42 seconds.
    if (frameTimer >= 0.016666668f) {
      frameTimer = 0;
      Player currentPlayer = gameModel.getCurrentPlayer();

      // Min keeps the shown score from going past the real one.
      int displayScore = Math.min(
          playerPanel.getScore() + 1, currentPlayer.getScore());
      playerPanel.setScore(displayScore);

      // Once the bonus counter reports it is complete, it stops counting.
      if (!bonusCounter.isCompleted()) {
        int displayCount = Math.min(
            bonusCounter.getCount() + 1, currentPlayer.getUpperScore());
        bonusCounter.setCount(displayCount);
      }
    }
  }

  /**
   * cellIndex indexes cells, 0 to 12. The play button stays disabled while no category is selected.
   */
  public final void trySelectCell(int cellIndex) {
    if (diceEnabled) {
      // Only categories the model accepts for player 0 are selected; anything else is ignored
      // without a sound.
      if (gameModel.canSelectSection(0, cellIndex)) {
        AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.SELECT_SOUND), 0.65f);
        ScoreCategory category = cells[cellIndex].getScoreSource();
        log.debug(String.valueOf(category.getCategory()));
        gameModel.selectSection(0, category);
        updateCellStates();
        // The play button turns on only when a category is selected.
        playButton.setDisabled(gameModel.getCurrentPlayer().getSelected() == null);
      }
    }
  }

  public final void updateCellStates() {
    for (ScoreCell cell : cells) {
      if (cell.getScoreSource() == gameModel.getCurrentPlayer().getSelected()) {
        cell.showHover();
      } else if (!cell.getScoreSource().isCommitted()) {
        cell.showSelected();
      }
    }
  }

  @Override
  public void createSectionTable() {
    super.createSectionTable();
    // The section table holds six cells per row. Categories 0 to 5 go to column 1 (cells 1, 7,
    // ..., 31) and 6 to 11 go to column 4; for example, i = 8 goes to 2 * 6 + 4 = 16. Category 12
    // goes to cell 40, and the bonus counter goes to cell 37.
    for (int i = 0; i < 13; i++) {
      ScoreCell cell = new ScoreCell(assets,
          gameModel.getPlayer(0).getScorecard().getCategories()[i]);
      if (i < 12) {
        if (i < 6) {
          sectionTable.getCells().get(i * 6 + 1).setActor(cell).expand().center();
        } else {
          sectionTable.getCells().get((i - 6) * 6 + 4).setActor(cell).expand().center();
        }
      } else {
        sectionTable.getCells().get(40).setActor(cell).expand().center();
      }
      cells[i] = cell;
      // The listener captures this copy of the loop index, since the lambda needs an effectively
      // final value.
      int index = i; //event listener requres final arg
      cell.addListener(new ClickListener() {
        @Override
        public void clicked(InputEvent event, float x, float y) {
          trySelectCell(index);
        }
      });
    }
    bonusCounter = new TickCounter(assets);
    sectionTable.getCells().get(37).setActor(bonusCounter).expand().center();
  }

  @Override
  public void createPlayerPanel() {
    super.createPlayerPanel();
    playerPanel = new PlayerAvatarCard(assets);
    playerTable.add(playerPanel).expand().top();
  }

  @Override
  public void initGame() {
    // One cell per scorecard category, filled in by createSectionTable.
    cells = new ScoreCell[13];
  }
}
