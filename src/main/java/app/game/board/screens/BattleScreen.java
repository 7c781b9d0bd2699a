/*
 * Runs the two-player battle view on top of GameScreen: it builds two score columns of 13 cells,
 * two upper-section counters, two avatar gauges and a dimmed overlay that carries a two-line turn
 * banner. initGame must allocate the cell arrays before createSectionTable fills them. buildUi
 * adds the overlay only after the base UI, so backLayer, largeFont and the model must be ready by
 * then. On each tick, advanceCounters moves the gauges and counters one step towards the model's
 * scores. resetGame puts every widget back to its empty state and rebinds the dice to the first
 * player's hand.
 */
package app.game.board.screens;

import app.controller.PlayerController;
import app.dice.ui.widget.PlayerAvatarCard;
import app.dice.ui.widget.ScoreCell;
import app.dice.ui.widget.TickCounter;
import app.game.player.Player;
import app.platform.GameApp;
import app.util.Settings;
import game.ui.UiHelpers;
import screen.ScreenSize;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public abstract class BattleScreen extends GameScreen {
   // Exponential curve that slows down towards the midpoint and speeds up after it.
   public static Interpolation easeInOut = new Interpolation() {
      public final float base;
      public final float power;
      {
         this.base = 2.0F;
         this.power = 3.0F;
      }

      @Override
      public float apply(float alpha) {
         return alpha <= 0.5F ?
            (1.0F - ((float)Math.pow(2.0D, 2.0F * alpha * -this.power) - 0.125F) * 1.1428572F) * 0.5F :
               ((float)Math.pow(2.0D, (alpha * 2.0F - 2.0F) * this.power) + 1.0F - 0.25F) * 0.5714286F;
      }
   };
   public PlayerAvatarCard leftGauge;
   public PlayerAvatarCard rightGauge;
   public ScoreCell[] leftCells;
   public ScoreCell[] rightCells;
   public TickCounter leftCounter;
   public TickCounter rightCounter;
   public Label leftTurnLabel;
   public Label rightTurnLabel;
   public Group overlay;
   /**
    * Time gathered since the last counter step; advanceCounters sets it back to zero instead of
    * subtracting 1/60, and resetGame clears it.
    */
   public float frameTimer = 0.0F;

   public BattleScreen(GameApp game, PlayerController controller) {
      super(game, controller);
   }

   /**
    * createTurnBanner's two branches use these same 0/designWidth and left/right pairs, but reversed.
    * Change both places together.
    */
   private void swapTurnLabels(boolean leftToRight) {
      if (leftToRight) {
         this.rightTurnLabel.setX(0.0F, Align.right);
         this.leftTurnLabel.setX(ScreenSize.designWidth, Align.left);
      } else {
         this.rightTurnLabel.setX(ScreenSize.designWidth, Align.left);
         this.leftTurnLabel.setX(0.0F, Align.right);
      }
   }

	/**
	 * Clearing the overlay's actions before hiding it stops a banner left running from a previous
	 * game from showing the overlay again. All 13 left and right cells are read without a null
	 * check, so createSectionTable must already have filled them.
	 */
	@Override public void resetGame() {
		super.resetGame();
      leftGauge.reset();
      rightGauge.reset();
      leftGauge.setNameText(Settings.getPlayerName());
      for (int i = 0; i < 13; i++) {
         leftCells[i].showUnused();
         rightCells[i].showUnused();
      }
      leftCounter.reset();
      rightCounter.reset();
      frameTimer = 0.0F;
      // Binds die i to slot i of the first player's hand, so that hand must be at least as long as
      // dice.
      for (int i = 0; i < dice.length; i++)
         dice[i].setDiceModel(gameModel.getPlayer(0).getHand()[i]);
      overlay.clearActions();
      overlay.setVisible(false);
	}

   // Moves the shown scores one step per 1/60 s towards the players' real scores.
   public void advanceCounters(float delta) {
      frameTimer += delta;
      if (frameTimer >= 1.0F / 60.0F) {
         frameTimer = 0.0F;
         Player player = gameModel.getPlayer(0);
         Player enemy = gameModel.getPlayer(1);
         leftGauge.setScore(Math.min(
            leftGauge.getScore() + 1, player.getScore()));
         rightGauge.setScore(Math.min(
            rightGauge.getScore() + 1, enemy.getScore()));
         if (!leftCounter.isCompleted())
            leftCounter.setCount(Math.min(
               leftCounter.getCount() + 1, player.getUpperScore()));
         if (!rightCounter.isCompleted())
            rightCounter.setCount(Math.min(
               rightCounter.getCount() + 1, enemy.getUpperScore()));
      }
   }

   @Override public void onTick(float delta) {
      advanceCounters(delta);
   }

   /**
    * Builds the banner sequence for the overlay without starting it. When it runs, the labels are
    * first placed just outside the screen edges, then the overlay is made transparent, shown and
    * faded in over 0.2 s. Next, the two move sequences head for the horizontal centre in 0.75 s
    * with circleOut and then for the opposite edges in 0.75 s with circleIn. Finally the overlay
    * fades out over 0.2 s and hides, about 1.9 s in all. name fills rightTurnLabel; the localized
    * "turn" text, upper-cased, fills leftTurnLabel.
    */
   public Action createTurnBanner(final boolean leftToRight, String name) {
      this.rightTurnLabel.setText(name);
      this.leftTurnLabel.setText(bundle.get("turn").toUpperCase());
      // SequenceAction extends ParallelAction, so the declared type does not change behaviour: the
      // steps still run one after another.
      ParallelAction sequence = new SequenceAction();
      // Placed in a run action so the labels are positioned when the banner starts, not when it is
      // built.
      sequence.addAction(Actions.run(() -> {
         BattleScreen.this.swapTurnLabels(leftToRight);
      }));
      sequence.addAction(Actions.alpha(0.0F));
      sequence.addAction(Actions.show());
      sequence.addAction(Actions.fadeIn(0.2F));
      ParallelAction turnAnimSequenceLeft = new SequenceAction();
      ParallelAction turnAnimSequenceRight = new SequenceAction();
      // Target heights are read now, at build time, so a label moved vertically before the banner
      // runs would be sent back to this height.
      turnAnimSequenceLeft.addAction(Actions.moveToAligned(ScreenSize.designWidth / 2.0F,
         this.leftTurnLabel.getY(Align.center), Align.center, 0.75F, Interpolation.circleOut));
      turnAnimSequenceRight.addAction(Actions.moveToAligned(ScreenSize.designWidth / 2.0F,
         this.rightTurnLabel.getY(Align.center), Align.center, 0.75F, Interpolation.circleOut));
      // With leftToRight the name label heads past the right edge and the "turn" label past the
      // left edge, the mirror of where swapTurnLabels starts them, so each crosses the whole
      // width.
      if (leftToRight) {
         turnAnimSequenceRight.addAction(Actions.moveToAligned(ScreenSize.designWidth,
            this.rightTurnLabel.getY(Align.center), Align.left, 0.75F, Interpolation.circleIn));
         turnAnimSequenceLeft.addAction(Actions.moveToAligned(0.0F,
            this.leftTurnLabel.getY(Align.center), Align.right, 0.75F, Interpolation.circleIn));
      } else {
         turnAnimSequenceRight.addAction(Actions.moveToAligned(0.0F,
            this.rightTurnLabel.getY(Align.center), Align.right, 0.75F, Interpolation.circleIn));
         turnAnimSequenceLeft.addAction(Actions.moveToAligned(ScreenSize.designWidth,
            this.leftTurnLabel.getY(Align.center), Align.left, 0.75F, Interpolation.circleIn));
      }
      turnAnimSequenceRight.setActor(this.rightTurnLabel);
      turnAnimSequenceLeft.setActor(this.leftTurnLabel);
      // Both move sequences run side by side, so the two labels reach the centre and leave it
      // together.
      sequence.addAction(Actions.parallel(turnAnimSequenceRight, turnAnimSequenceLeft));
      sequence.addAction(Actions.fadeOut(0.2F));
      sequence.addAction(Actions.hide());
      sequence.setActor(this.overlay);
      return sequence;
   }

   /**
    * Builds the hidden overlay at the full design size. It holds two black boxes, each a fifth of
    * the design height, at 60% and 80% opacity, and a label area half the design width and a fifth
    * of its height, centred on screen. With a design height of 800, for example, the area is 160
    * tall: the "turn" label sits against its top and the name label fills the rest of the 160
    * below it, pinned to the bottom.
    */
   public void buildHud() {
      this.overlay = new Group();
      this.overlay.setVisible(false);
      this.overlay.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
      UiHelpers.addColoredBox(
            new Color(0.0F, 0.0F, 0.0F, 0.6F), (int) ScreenSize.designWidth,
            (int) ScreenSize.designHeight / 5, this.overlay);
      UiHelpers.addColoredBox(
            new Color(0.0F, 0.0F, 0.0F, 0.8F), (int) ScreenSize.designWidth,
            (int) ScreenSize.designHeight / 5, this.overlay);
      Actor labelArea = new Group();
      labelArea.setSize(ScreenSize.halfDesignWidth,
         ScreenSize.designHeight / 5.0F);
      labelArea.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
      // leftTurnLabel must exist before rightTurnLabel, because the right label's size is computed
      // from leftTurnLabel.getHeight().
      this.leftTurnLabel = UiHelpers.newLabelSized(this.largeFont,
            bundle.get("turn").toUpperCase(), Color.WHITE, 1.0F);
      this.leftTurnLabel.setWidth(labelArea.getWidth());
      this.leftTurnLabel.setAlignment(Align.center);
      this.leftTurnLabel.setPosition(ScreenSize.halfDesignWidth,
         labelArea.getY(Align.top), Align.top);
      this.rightTurnLabel = UiHelpers.newLabelSized(this.largeFont,
            gameModel.getPlayer(0).getName(), Color.WHITE, 1.0F);
      this.rightTurnLabel.setSize(labelArea.getWidth(),
         labelArea.getHeight() - this.leftTurnLabel.getHeight());
      this.rightTurnLabel.setAlignment(Align.center);
      this.rightTurnLabel.setPosition(ScreenSize.halfDesignWidth,
         labelArea.getY(Align.bottom), Align.bottom);
      this.overlay.addActor(this.leftTurnLabel);
      this.overlay.addActor(this.rightTurnLabel);
      this.overlay.addActor(labelArea);
      backLayer.addActor(this.overlay);
   }

   @Override public void createSectionTable() {
      super.createSectionTable();
      // Cell index is row * 6 + column. Categories 0-5 go to columns 1 and 2 of rows 0-5 (i = 5
      // gives cells 31 and 32), and categories 6-11 go to columns 4 and 5 of the same rows (i = 6
      // gives 4 and 5). Category 12 goes to cells 40 and 41 in row 6, beside the counters at 37
      // and 38, so the base table must hold at least 42 cells.
      for (int i = 0; i < 13; ++i) {
         ScoreCell leftCell = new ScoreCell(
            assets, gameModel
                  .getPlayer(0).getScorecard().getCategories()[i]);
         ScoreCell rightCell = new ScoreCell(
            assets, gameModel
                  .getPlayer(1).getScorecard().getCategories()[i]);
         if (i < 12) {
            if (i < 6) {
               sectionTable.getCells().get(i * 6 + 1)
                     .setActor(leftCell).expand().center();
               sectionTable.getCells().get(i * 6 + 2)
                     .setActor(rightCell).expand().center();
            } else {
               sectionTable.getCells().get((i - 6) * 6 + 4)
                     .setActor(leftCell).expand().center();
               sectionTable.getCells().get((i - 6) * 6 + 5)
                     .setActor(rightCell).expand().center();
            }
         } else {
            sectionTable.getCells().get(40)
                  .setActor(leftCell).expand().center();
            sectionTable.getCells().get(41)
                  .setActor(rightCell).expand().center();
         }
         // These writes need initGame to have allocated both arrays first, or they throw
         // NullPointerException.
         this.leftCells[i] = leftCell;
         this.rightCells[i] = rightCell;
         // Only the right column is recoloured, which sets the second player's scores apart in
         // orange-red.
         rightCell.applyTextColor(new Color(0.976F, 0.227F, 0.07F, 1.0F));
      }
      this.leftCounter = new TickCounter(
         assets);
      sectionTable.getCells().get(37)
            .setActor(this.leftCounter).expand().center();
      this.rightCounter = new TickCounter(
         assets);
      sectionTable.getCells().get(38)
            .setActor(this.rightCounter).expand().center();
   }

   @Override public void createPlayerPanel() {
      super.createPlayerPanel();
      this.leftGauge = new PlayerAvatarCard(assets);
      this.rightGauge = new PlayerAvatarCard(assets);
      // Both gauges share one row: the left one is pushed to the right of its space and the right
      // one to the left, leaving 20 units between them at the middle.
      playerTable.add(this.leftGauge).expand().right().padRight(10.0F);
      playerTable.add(this.rightGauge).expand().left().padLeft(10.0F);
   }

	/**
	 * buildHud uses backLayer, largeFont and the model, so it runs after the base UI is built.
	 */
	@Override public void buildUi() {
		super.buildUi();
      buildHud();
	}

	/**
	 * Allocates 13 slots per side to match the 13 categories that createSectionTable fills and
	 * resetGame walks; it must run before createSectionTable.
	 */
	@Override public void initGame() {
      leftCells = new ScoreCell[13];
      rightCells = new ScoreCell[13];
	}
}
