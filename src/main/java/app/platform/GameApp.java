/*
 * Runs the libGDX game: create builds the shared asset manager, sprite batch, transition screen
 * and three player controllers, then opens a loading screen. initLayers builds two instances of
 * each game screen per mode plus the menu and result screens. The getters return the instance at
 * each mode's current index, which the advance methods flip between 0 and 1, so back-to-back games
 * use different instances. Screen changes go through transmit, which hands origin and target to
 * the one shared TransitionScreen.
 */
package app.platform;

import app.controller.ComputerController;
import app.controller.FriendController;
import app.controller.HumanController;
import app.controller.PlayerController;
import app.callbacks.MessageHandler;
import app.game.board.screens.BotGameScreen;
import app.game.board.screens.FriendGameScreen;
import app.game.board.screens.GameScreen;
import app.game.board.screens.OnlineGameScreen;
import app.game.board.screens.SoloGameScreen;
import app.menu.MainMenuScreen;
import app.menu.ResultScreen;
import app.screen.BaseScreen;
import app.screen.flow.LoadingScreen;
import app.screen.flow.TransitionScreen;

import com.badlogic.gdx.utils.Logger;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import game.ui.GlUtil;

public class GameApp extends Game {

    public static final Logger log = new Logger(GameApp.class.getName(), Logger.DEBUG);
    /**
     * Static, so every GameApp shares it and the latest constructor call sets it for all.
     */
    public static MessageHandler platform;
    public TransitionScreen transmitter;
    public BaseScreen rootScreen;
    public ResultScreen resultScreen;

    public SoloGameScreen levelSoloScreen[];
    public int soloIndex;
    public FriendGameScreen levelPvFScreen[];
    public BotGameScreen levelPvbScreen[];
    public OnlineGameScreen levelPvOScreen[];

    public PlayerController soloController;
    public PlayerController friendController;
    public PlayerController botController;

    public AssetManager assetManager;
    public SpriteBatch batch;

    public int friendIndex, botIndex, onlineIndex;

    public GameApp(MessageHandler platform) {
        // The arrays start empty and are filled only by initLayers.
        this.levelSoloScreen = new SoloGameScreen[2];
        this.levelPvFScreen = new FriendGameScreen[2];
        this.levelPvbScreen = new BotGameScreen[2];
        this.levelPvOScreen = new OnlineGameScreen[2];
        this.soloIndex = 0;
        this.friendIndex = 0;
        this.botIndex = 0;
        this.onlineIndex = 0;
        this.platform = platform;
    }

    @Override
    public void create() {
        Gdx.app.setLogLevel(Application.LOG_DEBUG);
        // Catching BACK makes the Android back key reach the game as input instead of closing the
        // activity.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        assetManager = new AssetManager();
        assetManager.getLogger().setLevel(Logger.DEBUG);
        batch = new SpriteBatch();
        transmitter = new TransitionScreen(this);
        soloController = new ComputerController();
        friendController = new FriendController();
        botController = new HumanController();
        setScreen(new LoadingScreen(this));
        
    }

    @Override
    public void dispose() {
        super.dispose();
        assetManager.dispose();
        batch.dispose();
        transmitter.dispose();
        rootScreen.dispose();
        for (int i = 0; i < 2; i++) {
            levelSoloScreen[i].dispose();
            levelPvFScreen[i].dispose();
            levelPvbScreen[i].dispose();
            levelPvOScreen[i].dispose();
        }
        
    }

    @Override
    public void render() {
        // The frame is cleared before the active screen renders so each frame starts from black.
        GlUtil.clearToBlack();
        super.render();
    }

    /**
     * The target game is reset before transmit, so it is already fresh when the transition
     * receives it.
     */
    public void resetAndTransmit(BaseScreen origin, GameScreen target, float duration, boolean disposeOrigin) {
        target.resetGame();
        transmit(origin, target, duration, disposeOrigin);
    }

    public void advanceBotIndex() {
        // Alternates 0, 1, 0, because (1 + 1) % 2 = 0. prepareFriendGame() and advanceSoloIndex() do
        // the same for the friend and solo slots.
        this.botIndex = (botIndex + 1) % 2;
    }

    public void prepareFriendGame() {
        this.friendIndex = (friendIndex + 1) % 2;
    }

    public void advanceSoloIndex() {
        this.soloIndex = (soloIndex + 1) % 2;
    }

    public void transmit(BaseScreen origin, BaseScreen target, float duration, boolean disposeOrigin) {
        // configure must come before setScreen(transmitter) so the shared transition screen already
        // holds origin and target when it is passed on.
        transmitter.configure(origin, target, duration, disposeOrigin);
        log.debug("TRANSMITING...");
        setScreen(transmitter);
    }

    public AssetManager getAssetManager() {
        return assetManager;
    }

    public SpriteBatch getBatch() {
        return batch;
    }

    public GameScreen getBotGameScreen() {
        return levelPvbScreen[botIndex];
    }

    public GameScreen getFriendGameScreen() {
        return levelPvFScreen[friendIndex];
    }

    public ResultScreen getResultScreen() {
        return resultScreen;
    }

    public BaseScreen getRootScreen() {
        return rootScreen;
    }

    public GameScreen getOnlineGameScreen() {
        return levelPvOScreen[onlineIndex];
    }

    public MessageHandler getPlatform() {
        return platform;
    }

    public GameScreen getSingleGameScreen() {
        return levelSoloScreen[soloIndex];
    }

    public void initLayers() {
        // Must run after create(), because the controllers passed here are created there and would
        // otherwise be null.
        for (int i = 0; i < 2; i++) {
            levelSoloScreen[i] = new SoloGameScreen(this, soloController);

            levelPvFScreen[i] = new FriendGameScreen(this, friendController);
            levelPvbScreen[i] = new BotGameScreen(this, botController);
            levelPvOScreen[i] = new OnlineGameScreen(this, botController);

        }
        // rootScreen is created here, so getRootScreen returns null until initLayers runs.
        rootScreen = new MainMenuScreen(this);
        resultScreen = new ResultScreen(this);
    }

}
