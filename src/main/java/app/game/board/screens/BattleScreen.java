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

import f.a.a.a0.a.e_2;
import f.a.a.a0.a.j.o_2;
import f.a.a.y.f_2;

public abstract class BattleScreen extends GameScreen {
   // Exponential curve that slows down towards the midpoint and speeds up after it.
   public static f_2 easeInOut = new f_2() {
      public final float exponent;
      public final float overshoot;
      {
         this.exponent = 2.0F;
         this.overshoot = 3.0F;
      }

      @Override
      public float a(float alpha) {
         return alpha <= 0.5F ?
            (1.0F - ((float)Math.pow(2.0D, 2.0F * alpha * -this.overshoot) - 0.125F) * 1.1428572F) * 0.5F :
               ((float)Math.pow(2.0D, (alpha * 2.0F - 2.0F) * this.overshoot) + 1.0F - 0.25F) * 0.5714286F;
      }
   };
   public PlayerAvatarCard leftGauge;
   public PlayerAvatarCard rightGauge;
   public ScoreCell[] leftCells;
   public ScoreCell[] rightCells;
   public TickCounter leftCounter;
   public TickCounter rightCounter;
   public f.a.a.a0.a.k.f_2 leftTurnLabel;
   public f.a.a.a0.a.k.f_2 rightTurnLabel;
   public e_2 overlay;
   public float frameTimer = 0.0F;

   public BattleScreen(GameApp game, PlayerController controller) {
      super(game, controller);
   }

   /**
    * createTurnBanner's two branches use these same 0/designWidth and 8/16 pairs, but reversed.
    * Change both places together.
    */
   private void swapTurnLabels(boolean leftToRight) {
      if (leftToRight) {
         this.rightTurnLabel.r0(0.0F, 16);
         this.leftTurnLabel.r0(ScreenSize.designWidth, 8);
      } else {
         this.rightTurnLabel.r0(ScreenSize.designWidth, 8);
         this.leftTurnLabel.r0(0.0F, 16);
      }
   }

	@Override public void resetGame() {
		super.resetGame();
      leftGauge.resetState();
      rightGauge.resetState();
      leftGauge.setPlayerName(Settings.getPlayerName());
      // There are 13 cells per side, matching the arrays allocated in initGame.
      for (int i = 0; i < 13; i++) {
         leftCells[i].resetCell();
         rightCells[i].resetCell();
      }
      leftCounter.resetState();
      rightCounter.resetState();
      frameTimer = 0.0F;
      // The dice are rebound to player 0's hand, so dice.length must not exceed that hand's
      // length.
      for (int i = 0; i < dice.length; i++)
         dice[i].setDiceModel(gameModel.getPlayer(0).getHand()[i]);
      overlay.o();
      overlay.p0(false);
	}

   // Moves the shown scores one step per 1/60 s towards the players' real scores.
   public void advanceCounters(float delta) {
      frameTimer += delta;
      // The timer resets to zero instead of subtracting 1/60, so each call advances at most one
      // step. A long frame does not catch up.
      if (frameTimer >= 1.0F / 60.0F) {
         frameTimer = 0.0F;
         Player player = gameModel.getPlayer(0);
         Player enemy = gameModel.getPlayer(1);
         // The shown value climbs by one per step. If the real score is lower than the shown
         // value, it drops straight to the real score.
         leftGauge.setPlayerNumber(Math.min(
            leftGauge.getPlayerNumber() + 1, player.getLowerScore()));
         rightGauge.setPlayerNumber(Math.min(
            rightGauge.getPlayerNumber() + 1, enemy.getLowerScore()));
         // Once a counter is completed it is no longer stepped, even if the real score changes.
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

   public f.a.a.a0.a.a_2 createTurnBanner(final boolean leftToRight, String name) {
      this.rightTurnLabel.H0(name);
      this.leftTurnLabel.H0(bundle.get("turn").toUpperCase());
      f.a.a.a0.a.j.h_2 sequence = new o_2();
      // The swap is the first step, so every playback starts from the positions for the given
      // direction.
      sequence.h(f.a.a.a0.a.j.a_2.w(() -> {
         BattleScreen.this.swapTurnLabels(leftToRight);
      }));
      sequence.h(f.a.a.a0.a.j.a_2.c(0.0F));
      sequence.h(f.a.a.a0.a.j.a_2.E());
      sequence.h(f.a.a.a0.a.j.a_2.h(0.2F));
      f.a.a.a0.a.j.h_2 turnAnimSequenceLeft = new o_2();
      f.a.a.a0.a.j.h_2 turnAnimSequenceRight = new o_2();
      turnAnimSequenceLeft.h(f.a.a.a0.a.j.a_2.o(ScreenSize.designWidth / 2.0F,
         this.leftTurnLabel.M(1), 1, 0.75F, f_2.I));
      turnAnimSequenceRight.h(f.a.a.a0.a.j.a_2.o(ScreenSize.designWidth / 2.0F,
         this.rightTurnLabel.M(1), 1, 0.75F, f_2.I));
      // Each branch uses the pair that swapTurnLabels set for the other direction. A label
      // therefore ends on the opposite edge from where it started.
      if (leftToRight) {
         turnAnimSequenceRight.h(f.a.a.a0.a.j.a_2.o(ScreenSize.designWidth,
            this.rightTurnLabel.M(1), 8, 0.75F, f_2.H));
         turnAnimSequenceLeft.h(f.a.a.a0.a.j.a_2.o(0.0F,
            this.leftTurnLabel.M(1), 16, 0.75F, f_2.H));
      } else {
         turnAnimSequenceRight.h(f.a.a.a0.a.j.a_2.o(0.0F,
            this.rightTurnLabel.M(1), 16, 0.75F, f_2.H));
         turnAnimSequenceLeft.h(f.a.a.a0.a.j.a_2.o(ScreenSize.designWidth,
            this.leftTurnLabel.M(1), 8, 0.75F, f_2.H));
      }
      turnAnimSequenceRight.e(this.rightTurnLabel);
      turnAnimSequenceLeft.e(this.leftTurnLabel);
      sequence.h(f.a.a.a0.a.j.a_2.p(turnAnimSequenceRight, turnAnimSequenceLeft));
      sequence.h(f.a.a.a0.a.j.a_2.i(0.2F));
      sequence.h(f.a.a.a0.a.j.a_2.j());
      sequence.e(this.overlay);
      return sequence;
   }

   public void buildHud() {
      this.overlay = new e_2();
      this.overlay.p0(false);
      this.overlay.m0(ScreenSize.designWidth, ScreenSize.designHeight);
      // The (int) cast binds before the division, so the height is an integer division. A height
      // of 1280 gives 256, and 1284 also gives 256.
      UiHelpers.addColoredBox(
            new Color(0.0F, 0.0F, 0.0F, 0.6F), (int) ScreenSize.designWidth,
            (int) ScreenSize.designHeight / 5, this.overlay);
      UiHelpers.addColoredBox(
            new Color(0.0F, 0.0F, 0.0F, 0.8F), (int) ScreenSize.designWidth,
            (int) ScreenSize.designHeight / 5, this.overlay);
      f.a.a.a0.a.b_2 losingOverlay = new e_2();
      losingOverlay.m0(ScreenSize.halfDesignWidth,
         ScreenSize.designHeight / 5.0F);
      losingOverlay.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
      // leftTurnLabel must exist before rightTurnLabel, because the right label's size is computed
      // from leftTurnLabel.y().
      this.leftTurnLabel = UiHelpers.newLabelSized(this.largeFont,
            bundle.get("turn").toUpperCase(), Color.WHITE, 1.0F);
      this.leftTurnLabel.q0(losingOverlay.I());
      this.leftTurnLabel.C0(1);
      this.leftTurnLabel.i0(ScreenSize.halfDesignWidth,
         losingOverlay.M(2), 2);
      this.rightTurnLabel = UiHelpers.newLabelSized(this.largeFont,
            gameModel.getPlayer(0).getName(), Color.WHITE, 1.0F);
      this.rightTurnLabel.m0(losingOverlay.I(),
         losingOverlay.y() - this.leftTurnLabel.y());
      this.rightTurnLabel.C0(1);
      this.rightTurnLabel.i0(ScreenSize.halfDesignWidth,
         losingOverlay.M(4), 4);
      this.overlay.u0(this.leftTurnLabel);
      this.overlay.u0(this.rightTurnLabel);
      this.overlay.u0(losingOverlay);
      backLayer.u0(this.overlay);
   }

   @Override public void createSectionTable() {
      super.createSectionTable();
      for (int i = 0; i < 13; ++i) {
         ScoreCell cell = new ScoreCell(
            BattleScreen.this.assets, BattleScreen.this.gameModel
                  .getPlayer(0).getScorecard().getEntries()[i]);
         ScoreCell cell2 = new ScoreCell(
            BattleScreen.this.assets, BattleScreen.this.gameModel
                  .getPlayer(1).getScorecard().getEntries()[i]);
         // The table has six cells per row. Entries 0–5 go to columns 1 and 2 of rows 0–5, and
         // entries 6–11 go to columns 4 and 5 of the same rows. Entry 12 takes cells 40 and 41.
         // For example, i = 3 uses cells 19 and 20, and i = 8 uses 16 and 17.
         if (i < 12) {
            if (i < 6) {
               scoreTable.j1().get(i * 6 + 1)
                     .y(cell).e().a();
               scoreTable.j1().get(i * 6 + 2)
                     .y(cell2).e().a();
            } else {
               scoreTable.j1().get((i - 6) * 6 + 4)
                     .y(cell).e().a();
               scoreTable.j1().get((i - 6) * 6 + 5)
                     .y(cell2).e().a();
            }
         } else {
            scoreTable.j1().get(40)
                  .y(cell).e().a();
            scoreTable.j1().get(41)
                  .y(cell2).e().a();
         }
         // initGame must already have allocated leftCells and rightCells.
         this.leftCells[i] = cell;
         this.rightCells[i] = cell2;
         cell2.applyTextColor(new Color(0.976F, 0.227F, 0.07F, 1.0F));
      }
      // The counters take cells 37 and 38, so with entry 12 at 40 and 41 the table needs at least
      // 42 cells.
      this.leftCounter = new TickCounter(
         BattleScreen.this.assets);
      scoreTable.j1().get(37)
            .y(this.leftCounter).e().a();
      this.rightCounter = new TickCounter(
         BattleScreen.this.assets);
      scoreTable.j1().get(38)
            .y(this.rightCounter).e().a();
   }

   @Override public void createRulesPanel() {
      super.createRulesPanel();
      this.leftGauge = new PlayerAvatarCard(BattleScreen.this.assets);
      this.rightGauge = new PlayerAvatarCard(BattleScreen.this.assets);
      rulesTable.U0(this.leftGauge).e().w().u(10.0F);
      rulesTable.U0(this.rightGauge).e().o().t(10.0F);
   }

	@Override public void buildUi() {
		super.buildUi();
      buildHud();
	}

	@Override public void initGame() {
      leftCells = new ScoreCell[13];
      rightCells = new ScoreCell[13];
	}
}
