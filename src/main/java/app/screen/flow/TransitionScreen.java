/*
 * Animates the change from one BaseScreen to another. configure stores the screens, the duration
 * and the disposal choice, and must be called before show. show takes over input and starts a fade
 * out of fromScreen when there is one, otherwise a plain fade-in of toScreen. render draws
 * toScreen beneath fromScreen and acts this screen's own stage, whose action queue drives the
 * fade. A final run action hands control to toScreen through game.setScreen.
 */
package app.screen.flow;

import app.platform.GameApp;
import app.screen.BaseScreen;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.ScreenAdapter;
import screen.ScreenSize;

public class TransitionScreen extends ScreenAdapter implements InputProcessor {
	public BaseScreen fromScreen;
	public BaseScreen toScreen;
	public final GameApp game;
	public float duration = 0.0f;
	public boolean disposeFrom = false;
   /**
    * Holds no actors; it exists only to run the transition actions each frame through stage.act().
    */
   public Stage stage = new Stage();

	public TransitionScreen(GameApp game) {
		this.game = game;
	}

   @Override public void show() {
		super.show();
      // This processor replaces the previous one and all its handlers return false, so neither
      // screen receives input while the transition runs.
      Gdx.input.setInputProcessor(this);
		if (fromScreen != null)
			startTransition();
		else
			startFadeIn();
	}

   @Override public void render(float delta) {
		// toScreen gets its full render(delta) call each frame, while fromScreen only gets its stage's
		// draw() call.
		if (toScreen != null) {
			toScreen.render(delta);
		}
		// fromScreen is drawn after toScreen so that, as it fades out, toScreen shows through from
		// beneath.
		if (fromScreen != null) {
         fromScreen.getStage().draw();
		}
      stage.act();
		super.render(delta);
	}

   @Override public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      return false;
   }

   @Override public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      return false;
   }

   /**
    * Needs a non-null toScreen. Its root's origin is moved to the design centre so the zoom
    * happens about the middle. The root jumps to alpha 0 at scale 1.5, then over duration returns
    * to alpha 1 and scale 1, and then becomes the game's screen. With duration 0.5 the zoom-in
    * lasts half a second.
    */
   public final void startFadeIn() {
      toScreen.getStage().getRoot().setOrigin(
            ScreenSize.halfDesignWidth,
            ScreenSize.halfDesignHeight);
		SequenceAction seq = new SequenceAction();
      seq.addAction(Actions.parallel(Actions.alpha(0f),
            Actions.scaleTo(1.5f, 1.5f)));
      seq.addAction(Actions.parallel(Actions.alpha(1f, duration),
            Actions.scaleTo(1f, 1f, duration)));
      seq.addAction(Actions.run(new Runnable() {
         @Override
         public void run() {
            game.setScreen(toScreen);
         }
      }));
      toScreen.getStage().addAction(seq);
	}

   /**
    * duration is in seconds and is used by both fade styles; disposeFrom decides whether
    * fromScreen is disposed once the switch is made.
    */
   public void configure(BaseScreen fromScreen, BaseScreen toScreen, float duration, boolean disposeFrom) {
      this.fromScreen = fromScreen;
      this.toScreen = toScreen;
      this.duration = duration;
      this.disposeFrom = disposeFrom;
   }

   /**
    * Both roots are first set to full alpha and scale 1 at once, so a root left faded or enlarged
    * by an earlier transition starts visible. Over duration, the outgoing step then fades to alpha
    * 0 while scaling to 1.5. After that, toScreen becomes current, and fromScreen is disposed when
    * disposeFrom is set.
    */
   public final void startTransition() {
      fromScreen.getStage().getRoot().setOrigin(
            ScreenSize.halfDesignWidth,
            ScreenSize.halfDesignHeight);
      toScreen.getStage().getRoot().setOrigin(
            ScreenSize.halfDesignWidth,
            ScreenSize.halfDesignHeight);
		SequenceAction seq = new SequenceAction();
		Action fromScreenReset = Actions
            .parallel(Actions.alpha(1f),
                  Actions.scaleTo(1f, 1f));
      fromScreenReset.setActor(fromScreen.getStage().getRoot());
		Action toScreenReset = Actions
            .parallel(Actions.alpha(1f),
                  Actions.scaleTo(1f, 1f));
      toScreenReset.setActor(toScreen.getStage().getRoot());
		seq.addAction(new ParallelAction(fromScreenReset,
				toScreenReset));
		Action fromScreenFadeOut = Actions.parallel(Actions.alpha(0f, duration),
            Actions.scaleTo(1.5f, 1.5f, duration));
      fromScreenFadeOut.setActor(this.fromScreen.getStage().getRoot());
		seq.addAction(fromScreenFadeOut);
      seq.addAction(Actions.run(new Runnable() {
         @Override
         public void run() {
            game.setScreen(toScreen);
            if (disposeFrom) fromScreen.dispose();
         }
      }));
      stage.addAction(seq);
   }

   @Override public boolean keyTyped(char character) {
      return false;
   }

   @Override public boolean mouseMoved(int screenX, int screenY) {
      return false;
   }

   @Override public boolean touchDragged(int screenX, int screenY, int pointer) {
      return false;
   }

   @Override public boolean keyUp(int keycode) {
      return false;
   }

   @Override public boolean scrolled(float amountX, float amountY) {
      return false;
   }

   @Override public boolean keyDown(int keycode) {
      return false;
   }
}
