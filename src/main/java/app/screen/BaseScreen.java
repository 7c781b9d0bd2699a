/*
 * Sets up a scene2d stage for a game screen on an ExtendViewport that starts from the ScreenSize
 * design dimensions, then writes the stage's resulting size back into those shared static fields.
 * A root group of that size holds a back layer and a front layer, added in that order so front
 * actors draw over back actors. show makes the stage the input processor, the back key is routed
 * to the onBackPressed hook, and render advances and draws the stage each frame.
 */
package app.screen;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.assets.AssetManager;
import app.platform.GameApp;
import screen.ScreenSize;

/**
 * Base class for all the game screens
 */
public abstract class BaseScreen extends ScreenAdapter {
    public static final Logger LOG = new Logger(BaseScreen.class.getName(), Logger.DEBUG);

    // stage and viewport management
    public final GameApp game;
    public final AssetManager assets;
    public final Viewport viewport;
    public final Stage stage;

    public final Group rootGroup;
    public final Group backLayer;
    public final Group frontLayer;

    public BaseScreen(GameApp game) {
        this.game = game;
        this.assets = game.getAssetManager();
        this.viewport = new ExtendViewport(ScreenSize.designWidth, ScreenSize.designHeight);
        this.stage = new Stage(viewport, game.getBatch());
        // Actions will not ask for a redraw, which matters only when continuous rendering is off.
        this.stage.setActionsRequestRendering(false);

        this.stage.addListener(new InputListener() {
            @Override
            public boolean keyUp(InputEvent event, int keyCode) {
                // Input.Keys.BACK is the Android back key
                if (keyCode == Input.Keys.BACK) {
                    BaseScreen.this.onBackPressed();
                }

                // Returning true marks every key-up as handled, not just the back key.
                return true;
            }
        });

        // take the design sizes from the stage
        ScreenSize.designWidth = stage.getWidth();
        // Building the Stage updates the viewport to the window, so the ExtendViewport may widen
        // one dimension past the design minimum; the groups below use these updated values.
        ScreenSize.designHeight = stage.getHeight();
        ScreenSize.halfDesignWidth = ScreenSize.designWidth / 2.0F;
        ScreenSize.halfDesignHeight = ScreenSize.designHeight / 2.0F;

        // Align.center centres the group on the given position
        this.rootGroup = new Group();
        rootGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        // Centring at the half sizes puts the bottom-left corner at 0,0: with 480 by 800, position
        // 240,400 minus half of 480 by 800 gives 0,0.
        rootGroup.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        // Hits pass to children, but the group itself is never hit.
        rootGroup.setTouchable(Touchable.childrenOnly);
        this.stage.addActor(rootGroup);

        // create the main background layer
        this.backLayer = new Group();
        this.rootGroup.addActor(backLayer);
        backLayer.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        backLayer.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        backLayer.setTouchable(Touchable.childrenOnly);

        // create the main front layer
        this.frontLayer = new Group();
        this.rootGroup.addActor(frontLayer);
        frontLayer.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        frontLayer.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        frontLayer.setTouchable(Touchable.childrenOnly);
    }

    @Override
    public void show() {
        super.show();
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void dispose() {
        // The batch comes from game, so the stage does not dispose it.
        this.stage.dispose();
    }

    public abstract void onBackPressed();

    public void onPause() {
    }

    public Stage getStage() {
        return stage;
    }
}
