package app.screen;

import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import f.a.a.Gdx;
import f.a.a.ScreenAdapter;
import f.a.a.a0.a.Group;
import f.a.a.a0.a.InputEvent;
import f.a.a.a0.a.InputListener;
import f.a.a.a0.a.Stage;
import f.a.a.a0.a.Touchable;
import f.a.a.s.e_2;
import app.platform.GameApp;
import screen.ScreenSize;

/**
 * Base class for all the game screens
 */
public abstract class BaseScreen extends ScreenAdapter {
    public static final Logger LOG = new Logger(BaseScreen.class.getName(), Logger.DEBUG);

    // stage and viewport management
    public final GameApp game;
    public final e_2 assets;
    public final Viewport viewport;
    public final Stage stage;

    public final Group rootGroup;
    public final Group backLayer;
    public final Group frontLayer;

    public BaseScreen(GameApp game) {
        this.game = game;
        this.assets = game.getServices();
        // Built from the ScreenSize values as they stand before this constructor reassigns them.
        this.viewport = new ExtendViewport(ScreenSize.designWidth, ScreenSize.designHeight);
        this.stage = new Stage(viewport, game.getAssets());
        this.stage.m0(false);

        this.stage.S(new InputListener() {
            @Override
            public boolean f(InputEvent event, int keyCode) {
                // 4 is the Android back key
                if (keyCode == 4) {
                    BaseScreen.this.onBackPressed();
                }

                // Every key event reaching this listener is reported as handled, not only the back
                // key.
                return true;
            }
        });

        // take the design sizes from the stage
        ScreenSize.designWidth = stage.i0();
        // These static sizes are shared by every screen, so each new screen overwrites them, and
        // the next screen's viewport is built from these values.
        ScreenSize.designHeight = stage.f0();
        // Half sizes give the centre point, for example a width of 800 gives 400.
        ScreenSize.halfDesignWidth = ScreenSize.designWidth / 2.0F;
        ScreenSize.halfDesignHeight = ScreenSize.designHeight / 2.0F;

        // 1 centres the group on the given position
        this.rootGroup = new Group();
        // The groups below are sized from the values set just above, so those assignments must
        // stay first.
        rootGroup.m0(ScreenSize.designWidth, ScreenSize.designHeight);
        rootGroup.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
        rootGroup.o0(Touchable.childrenOnly);
        this.stage.R(rootGroup);

        // create the main background layer
        this.backLayer = new Group();
        this.rootGroup.u0(backLayer);
        backLayer.m0(ScreenSize.designWidth, ScreenSize.designHeight);
        backLayer.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
        backLayer.o0(Touchable.childrenOnly);

        // create the main front layer
        this.frontLayer = new Group();
        this.rootGroup.u0(frontLayer);
        frontLayer.m0(ScreenSize.designWidth, ScreenSize.designHeight);
        frontLayer.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
        frontLayer.o0(Touchable.childrenOnly);
    }

    @Override
    public void c() {
        super.c();
        Gdx.input.b(stage);
    }

    @Override
    public void d(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void e(float delta) {
        stage.P(delta);
        stage.a0();
    }

    @Override
    public void g() {
        // Only the stage is released here; assets come from game and are left untouched.
        this.stage.dispose();
    }

    public abstract void onBackPressed();

    public void onPause() {
    }

    public Stage getStage() {
        return stage;
    }
}
