/*
 * Shows a spinning loading icon over a background while the shared AssetManager loads the game's
 * atlases, fonts, skin, language bundle, music and sounds. show builds the camera, viewport,
 * batch, stage and two locally owned atlases, then queues the loads. Each render draws the stage
 * and calls tickLoading, which polls the manager. Once loading is done and a short delay has
 * passed, tickLoading records any pending forced quit and hands over to the root screen. dispose
 * frees only what show created, not the queued assets.
 */
package app.screen.flow;

import app.names.AssetKeys;
import app.platform.GameApp;
import app.util.Settings;
import game.ui.GlUtil;
import game.ui.UiHelpers;
import screen.ScreenSize;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.Locale;

public class LoadingScreen extends ScreenAdapter {
	public final AssetManager assets;
	public Stage stage;
	public OrthographicCamera camera;
	public Viewport viewport;
	public Batch renderer;
	public final GameApp game;
	public TextureAtlas backgroundAtlas;
	public TextureAtlas gameplayAtlas;
	/**
	 * Seconds to wait after loading finishes before switching screens; at 60 frames per second,
	 * 0.75 s is about 45 frames.
	 */
	public float transitionDelay = 0.75f;

	public LoadingScreen(GameApp game) {
		this.game = game;
		assets = game.getAssetManager();
      stage = new Stage();
	}

	@Override
	public void show() {
		camera = new OrthographicCamera();
		viewport = new ExtendViewport(ScreenSize.designWidth,
				ScreenSize.designHeight, camera);
		renderer = new SpriteBatch();
      // This disposes of the stage made in the constructor and replaces it with one bound to this
      // viewport.
      stage.dispose();
      stage = new Stage(viewport, renderer);
		// These two atlases are loaded directly rather than through the AssetManager, so this
		// screen owns them and dispose frees them.
		backgroundAtlas = new TextureAtlas(
				"atlas/background.atlas");
		gameplayAtlas = new TextureAtlas("atlas/gameplay.atlas");
      stage.addActor(UiHelpers.newImageScaled(
			backgroundAtlas.findRegion("BG", 3), 0.0f, 0.0f, Align.bottomLeft,
         stage.getWidth(), stage.getHeight()));
      Actor loadingActor = UiHelpers
				.newImage(gameplayAtlas.findRegion("loading"));
      stage.addActor(loadingActor);
		// The small scale and the centred origin make the icon a spinner that turns about its
		// middle, one full turn every 5 s.
		loadingActor.setScale(0.4f);
      loadingActor.setPosition(stage.getWidth() / 2.0f,
         stage.getHeight() / 2.0f, Align.center);
		loadingActor.setOrigin(Align.center);
		loadingActor.addAction(Actions.repeat(RepeatAction.FOREVER,
				Actions.rotateBy(360f, 5f)));
		// load only queues each asset; the loading itself happens in assets.update(), called from
		// tickLoading.
		assets.load(AssetKeys.BACKGROUND_ATLAS);
		assets.load(AssetKeys.GAME_ATLAS);
		assets.load(AssetKeys.AVATAR_ATLAS);
		assets.load(AssetKeys.FONT);
		assets.load(AssetKeys.SKIN);
		assets.load(AssetKeys.FIREWORKS);
		assets.load(AssetKeys.UiFont);
		assets.load(AssetKeys.SECONDARY_FONT);
		assets.load(AssetKeys.FONT);
		// The language bundle is loaded for the locale stored in Settings.
		assets.load("Language/Test", I18NBundle.class,
				new I18NBundleLoader.I18NBundleParameter(new Locale(
                  Settings.getCurrentLocale())));
		assets.load(AssetKeys.MUSIC);
		assets.load(AssetKeys.ROLL_SOUND);
		assets.load(AssetKeys.SHAKE_SOUND);
		assets.load(AssetKeys.HOLD_SOUND);
		assets.load(AssetKeys.SELECT_SOUND);
		assets.load(AssetKeys.SCORE_SOUND);
		assets.load(AssetKeys.TICK_SOUND);
		assets.load(AssetKeys.WIN_SOUND);
		assets.load(AssetKeys.LOSE_SOUND);
	}

	@Override
	public void resize(int width, int height) {
		// Passing true recentres the camera, so the ExtendViewport keeps the design area in the
		// middle at any aspect ratio.
		viewport.update(width, height, true);
	}

	@Override
	public void render(float delta) {
		GlUtil.clearToBlack();
      stage.act();
      stage.draw();
		// Last, because the hand-over to the root screen hides and so disposes this screen.
		tickLoading(delta);
	}

	@Override
	public void hide() {
		// hide() releases exactly what dispose() releases.
		dispose();
	}

	@Override
	public void dispose() {
      stage.dispose();
		renderer.dispose();
		backgroundAtlas.dispose();
		gameplayAtlas.dispose();
	}

	// Once everything is loaded and the short delay has run out, move on to the root screen.
	public final void tickLoading(float delta) {
      // update() does a slice of loading and returns true only when the queue is empty, so the
      // countdown starts only after every asset is in.
      if (assets.update()) {
         transitionDelay -= delta;
         if (transitionDelay <= 0) {
            // A quit flag left over from an earlier session counts as one online loss and one
            // online play; clearing the flag makes sure it is counted only once.
            if (Settings.hasForcedQuit()) {
               Settings.setTotalLostOnline(Settings
                     .getTotalLostOnline() + 1);
               Settings.setTotalPlaysOnline(Settings
                     .getTotalPlaysOnline() + 1);
               Settings.setHasForcedQuit(false);
            }
            // Layers are built only once every asset is loaded, just before the switch to the root
            // screen.
            game.initLayers();
            game.transmit(null, game.getRootScreen(), 0.5f, false);
         }
      }
   }
}
