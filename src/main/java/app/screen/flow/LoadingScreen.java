package app.screen.flow;

import app.names.AssetKeys;
import app.platform.GameApp;
import app.util.Settings;
import game.ui.GlUtil;
import game.ui.UiHelpers;
import screen.ScreenSize;

import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import f.a.a.a0.a.h_2;
import f.a.a.a0.a.j.a_2;
import f.a.a.r;
import f.a.a.s.e_2;
import f.a.a.s.f.f_2;
import f.a.a.w.i_2;
import f.a.a.w.r.b_2;
import f.a.a.w.r.k_2;
import f.a.a.w.r.l_2;

import java.util.Locale;

public class LoadingScreen extends r {
	public final e_2 assets;
	public h_2 stage;
	public i_2 camera;
	public Viewport viewport;
	public b_2 renderer;
	public final GameApp game;
	public l_2 backgroundAtlas;
	public l_2 gameplayAtlas;
	public float transitionDelay = 0.75f;

	public LoadingScreen(GameApp game) {
		this.game = game;
		assets = game.getServices();
      stage = new h_2();
	}

	@Override
	public void c() {
		camera = new i_2();
		viewport = new ExtendViewport(ScreenSize.designWidth,
				ScreenSize.designHeight, camera);
		renderer = new k_2();
      // This replaces the stage made in the constructor with one bound to this viewport.
      stage = new h_2(viewport, renderer);
		backgroundAtlas = new l_2(
				"atlas/background.atlas");
		gameplayAtlas = new l_2("atlas/gameplay.atlas");
      stage.R(UiHelpers.newImageScaled(
			backgroundAtlas.n("BG", 3), 0.0f, 0.0f, 12,
         stage.i0(), stage.f0()));
      f.a.a.a0.a.b_2 loadingActor = UiHelpers
				.newImage(gameplayAtlas.m("loading"));
      stage.R(loadingActor);
		loadingActor.k0(0.4f);
      loadingActor.i0(stage.i0() / 2.0f,
         stage.f0() / 2.0f, 1);
		loadingActor.f0(1);
		loadingActor.k(a_2.t(-1,
				a_2.u(360f, 5f)));
		assets.Z(AssetKeys.ASSET_1);
		assets.Z(AssetKeys.ASSET_2);
		assets.Z(AssetKeys.ASSET_3);
		assets.Z(AssetKeys.ASSET_6);
		assets.Z(AssetKeys.ASSET_5);
		assets.Z(AssetKeys.ASSET_4);
		assets.Z(AssetKeys.ASSET_7);
		assets.Z(AssetKeys.ASSET_8);
		assets.Z(AssetKeys.ASSET_9);
		// The language bundle uses the locale stored in Settings at load time. It is queued with
		// the other assets, so the wait in tickLoading covers it too.
		assets.a0("Language/Test", I18NBundle.class,
				new f_2.a_2(new Locale(
                  Settings.getCurrentLocale())));
		assets.Z(AssetKeys.ASSET_10);
		assets.Z(AssetKeys.ASSET_11);
		assets.Z(AssetKeys.ASSET_12);
		assets.Z(AssetKeys.ASSET_13);
		assets.Z(AssetKeys.ASSET_14);
		assets.Z(AssetKeys.ASSET_15);
		assets.Z(AssetKeys.ASSET_16);
		assets.Z(AssetKeys.ASSET_17);
		assets.Z(AssetKeys.ASSET_18);
	}

	@Override
	public void d(int width, int height) {
		viewport.update(width, height, true);
	}

	@Override
	public void e(float delta) {
		tickLoading(delta);
		GlUtil.clearToBlack();
      stage.O();
      stage.a0();
	}

	@Override
	public void f() {
		// f() releases exactly what g() releases.
		g();
	}

	@Override
	public void g() {
      stage.dispose();
		renderer.dispose();
		backgroundAtlas.dispose();
		gameplayAtlas.dispose();
	}

	// Once everything is loaded and the short delay has run out, move on to the root screen.
	public final void tickLoading(float delta) {
      // The delay only counts down once every queued asset is loaded, so the 0.75 s runs after
      // loading rather than from screen start.
      if (assets.h0()) {
         transitionDelay -= delta;
         if (transitionDelay <= 0) {
            // A recorded forced quit counts once as an online loss and once as an online play. The
            // flag is then cleared so the next start does not count it again.
            if (Settings.hasForcedQuit()) {
               Settings.setTotalLostOnline(Settings
                     .getTotalLostOnline() + 1);
               Settings.setTotalPlaysOnline(Settings
                     .getTotalPlaysOnline() + 1);
               Settings.setHasForcedQuit(false);
            }
            // The layers are initialised before the switch to the root screen.
            game.initLayers();
            game.transmit(null, game.getRootScreen(), 0.5f, false);
         }
      }
   }
}
