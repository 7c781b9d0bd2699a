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

import f.a.a.h_2;
import f.a.a.i_2;
import f.a.a.s.e_2;
import f.a.a.w.r.k_2;
import game.ui.GlUtil;

/**
 * Each game mode keeps two screen instances, and a per-mode index picks which one the getters
 * return.
 */
public class GameApp extends h_2 {

    public static final Logger log = new Logger(GameApp.class.getName(), Logger.DEBUG);
    public static MessageHandler platform;
    public TransitionScreen transmitter;
    public BaseScreen rootScreen;
    public ResultScreen mainScreen;

    public SoloGameScreen level5Screen[];
    public int pIndex;
    public FriendGameScreen levelPvFScreen[];
    public BotGameScreen levelPvbScreen[];
    public OnlineGameScreen levelPvOScreen[];

    public PlayerController p1Controller;
    public PlayerController p2Controller;
    public PlayerController p3Controller;

    public e_2 services;
    public k_2 assets;

    public int jIndex, kIndex, lIndex;

    public GameApp(MessageHandler platform) {
        this.level5Screen = new SoloGameScreen[2];
        this.levelPvFScreen = new FriendGameScreen[2];
        this.levelPvbScreen = new BotGameScreen[2];
        this.levelPvOScreen = new OnlineGameScreen[2];
        this.pIndex = 0;
        this.jIndex = 0;
        this.kIndex = 0;
        this.lIndex = 0;
        // platform is static, so the most recently constructed GameApp sets it for every caller.
        this.platform = platform;
    }

    @Override
    public void c() {
        i_2.a.s(3);
        i_2.d.e(4, true);

        services = new e_2();
        services.S().setLevel(Logger.DEBUG);
        assets = new k_2();
        transmitter = new TransitionScreen(this);
        p1Controller = new ComputerController();
        p2Controller = new FriendController();
        p3Controller = new HumanController();
        BaseScreen screen = new LoadingScreen(this);
        f(screen);
        
    }

    @Override
    public void dispose() {
        super.dispose();
        services.dispose();
        assets.dispose();
        transmitter.g();
        rootScreen.g();
        for (int i = 0; i < 2; i++) {
            level5Screen[i].g();
            levelPvFScreen[i].g();
            levelPvbScreen[i].g();
        }
        
    }

    @Override
    public void e() {
        GlUtil.clearToBlack();
        super.e();
    }

    public void g(BaseScreen origin, GameScreen target, float duration, boolean resetScreen) {
        // The reset happens before the transition is set up, so the target is already fresh when
        // the transition hands over to it.
        target.resetGame();
        k(origin, target, duration, resetScreen);
    }

    public void h() {
        // Alternates 0, 1, 0, because (1 + 1) % 2 = 0. i() and j() do the same for the friend and
        // solo slots.
        this.kIndex = (kIndex + 1) % 2;
    }

    public void i() {
        this.jIndex = (jIndex + 1) % 2;
    }

    public void j() {
        this.pIndex = (pIndex + 1) % 2;
    }

    public void k(BaseScreen origin, BaseScreen target, float duration, boolean resetScreen) {
        // setUp must come before f(transmitter) so the shared transition screen already holds
        // origin and target when it is passed on.
        transmitter.setUp(origin, target, duration, resetScreen);
        log.debug("TRANSMITING...");
        f(transmitter);
    }

    public e_2 l() {
        return services;
    }

    public k_2 m() {
        return assets;
    }

    public GameScreen n() {
        return levelPvbScreen[kIndex];
    }

    public GameScreen o() {
        return levelPvFScreen[jIndex];
    }

    public ResultScreen p() {
        return mainScreen;
    }

    public BaseScreen q() {
        return rootScreen;
    }

    public GameScreen r() {
        return levelPvOScreen[lIndex];
    }

    public MessageHandler s() {
        return platform;
    }

    public GameScreen t() {
        return level5Screen[pIndex];
    }

    public void u() {
        // Must run after c(), because the controllers passed here are created there and would
        // otherwise be null.
        for (int i = 0; i < 2; i++) {
            level5Screen[i] = new SoloGameScreen(this, p1Controller);

            levelPvFScreen[i] = new FriendGameScreen(this, p2Controller);
            levelPvbScreen[i] = new BotGameScreen(this, p3Controller);
            // Bot and online screens share the same HumanController instance.
            levelPvOScreen[i] = new OnlineGameScreen(this, p3Controller);

        }
        rootScreen = new MainMenuScreen(this);
        mainScreen = new ResultScreen(this);
    }

}
