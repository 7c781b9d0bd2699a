package app.game.board.screens;

import app.controller.AnimationManager;
import app.controller.PlayerController;
import app.game.player.Player;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.RulesScreen;
import app.ui.dialog.StatsDialog;
import app.dice.ui.widget.DiceTray;
import app.dice.ui.widget.DiceWidget;
import app.dice.ui.widget.NumberedBoxButton;
import app.screen.BaseScreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.I18NBundle;

import app.platform.GameApp;

import game.ui.UiHelpers;

import java.util.Locale;

import app.names.AssetKeys;

import screen.ScreenSize;

import app.util.Settings;

/**
 * Base gameplay screen that wires the board, dice tray, HUD, popups, and scene hierarchy together.
 */
public abstract class GameScreen extends BaseScreen {
    public TextureRegion backgroundRegion;
    public Table sectionTable;
    public Table rulesTable;
    public Group menuLayer;
    public Group popupLayer;
    public Group scoreboardLayer;
    public Group infoLayer;
    public Table menuTable;
    public CheckBox soundCheckBox;
    public CheckBox musicCheckBox;
    public ChoiceDialog quitDialog;
    public StatsDialog infoDialog;
    public RulesScreen scoreDialog;
    public Image backgroundImage;
    public DiceTray statisticsPanel;
    public Label newGameButton;
    public Label soundLabel;
    public Label musicLabel;
    public Label statisticsButton;
    public Label rulesButton;
    public Image bonusLabel;
    public boolean diceEnabled = true;
    /**
     * Gate for every popup and menu transition. Each show or confirm method returns at once while
     * this is false, clears it before starting its action sequence, and the last step of that
     * sequence sets it back to true. While a transition runs, taps, back presses and the quit and
     * replay listeners do nothing.
     */
    public boolean actionsEnabled = true;
    public final PlayerController gameModel;
    public NumberedBoxButton rollButton;
    public TextButton playButton;
    public final TextureAtlas mainAtlas;
    public final TextureAtlas backgroundAtlas;
    public final Skin skin;
    public final BitmapFont largeFont;
    public final BitmapFont smallFont;
    public I18NBundle bundle;
    public final DiceWidget[] dice = new DiceWidget[5];
    public ClickListener quitListener;
    public ClickListener replayListener;

    public GameScreen(GameApp game, PlayerController gameModel) {
        super(game);
        this.gameModel = gameModel;
        this.mainAtlas = assets.t(AssetKeys.MAIN_ATLAS);
        this.backgroundAtlas = assets.t(AssetKeys.BACKGROUND_ATLAS);
        this.skin = assets.t(AssetKeys.SKIN);
        this.largeFont = assets.t(AssetKeys.FONT);
        this.smallFont = assets.t(AssetKeys.FONT);
        this.bundle = assets.t(AssetKeys.BUNDLE);

        // quitListener - Returns to the root screen
        quitListener = new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                if (!actionsEnabled) {
                    return;
                }
                getMenuStage(GameScreen.this).transmit(GameScreen.this, getStage(GameScreen.this).getRootScreen(), 0.5f, false);
            }
        };

        // replayListener - Starts new game
        replayListener = new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                if (!actionsEnabled) {
                    return;
                }
                getPopupStage(GameScreen.this).getPlatform().onMenuAction();
                onNewGame();
            }
        };
        // initGame runs before buildUi because createDiceBar reads player 0's hand from gameModel
        // when it builds the dice widgets. Both calls happen inside this constructor, so a
        // subclass override runs before that subclass's own field initializers.
        initGame();
        buildUi();
    }

    /**
     * Completion callbacks for the action sequences below. Each one restores actionsEnabled.
     * onPopupHidden, onPopupMenuHidden and onInfoLayerHidden also call p0(false) on their layer.
     */
    private void onReplayHidden() {
        actionsEnabled = true;
    }

    private void onBonusHidden() {
        actionsEnabled = true;
    }

    private void onInfoHidden() {
        actionsEnabled = true;
    }

    private void onQuitHidden() {
        actionsEnabled = true;
    }

    private void onPopupHidden() {
        popupLayer.p0(false);
        actionsEnabled = true;
    }

    private void onPopupMenuHidden() {
        actionsEnabled = true;
        menuLayer.p0(false);
    }

    private void onScoreboardHidden() {
        actionsEnabled = true;
    }

    private void onInfoLayerHidden() {
        actionsEnabled = true;
        scoreboardLayer.p0(false);
    }

    /**
     * Handles a tap on die diceId, which is 0 to 4. Taps are ignored before the first roll of a
     * turn, while rollsLeft is still 3, the number resetGame puts on the roll button.
     */
    public void onDieTapped(int diceId) {
        if (!diceEnabled || gameModel.getCurrentPlayer().getRollsLeft() == 3) {
            return;
        }
        AnimationManager.INSTANCE.queueEffect(assets.t(AssetKeys.DICE_SOUND), 1.0F);
        Player player = gameModel.getCurrentPlayer();
        player.getDice().toggleHold(diceId);
        dice[diceId].updateDimming();
        // With all five dice held, the roll button gets H1(true). Otherwise it gets H1(false) only
        // while rolls remain, so at zero rolls left its state is not changed here.
        if (player.getDice().isAllHeld()) {
            rollButton.H1(true);
        } else if (!player.getDice().isAllHeld() && player.getRollsLeft() > 0) {
            rollButton.H1(false);
        }
    }

    /**
     * Flips and stores the music flag, then mirrors it on musicCheckBox so the menu shows the
     * stored value.
     */
    public void toggleMusic() {
        boolean oldState = Settings.isMusicState();
        oldState = !oldState;
        Settings.setMusicState(oldState);
        musicCheckBox.F1(oldState);
        if (oldState) {
            AnimationManager.INSTANCE.queueAction(assets.t(AssetKeys.MUSIC), 1.0F, true);
        } else {
            AnimationManager.INSTANCE.stopAll();
        }
    }

    /**
     * Only stores the flag and syncs the checkbox; unlike toggleMusic, it starts or stops no
     * audio.
     */
    public void toggleSound() {
        boolean oldState = Settings.isSfxState();
        oldState = !oldState;
        Settings.setSfxState(oldState);
        soundCheckBox.F1(oldState);
    }

    /**
     * Applies the same steps as resetDie to all five widgets.
     */
    public void resetDice() {
        for (int i = 0; i < 5; ++i) {
            dice[i].updateDimming();
            dice[i].concealDice();
            dice[i].k0(1f);
            dice[i].j0(0f);
        }
    }

    public void resetDie(DiceWidget die) {
        die.updateDimming();
        die.concealDice();
        die.k0(1f);
        die.j0(0.f);
    }

    /**
     * The image is created and handed to backLayer only on the first call. Later calls swap its
     * drawable, so the actor keeps its place. The chosen region is also kept in backgroundRegion
     * for getBackground.
     */
    public final void updateBackground() {
        int index = MathUtils.l(1, backgroundAtlas.s("BG").size);
        TextureAtlas.AtlasRegion region = backgroundAtlas.n("BG", index);
        backgroundRegion = region;
        if (backgroundImage == null) {
            backgroundImage = UiHelpers.addImageCentered(region, ScreenSize.designWidth, ScreenSize.designHeight, backLayer);
        } else {
            backgroundImage.z0(new TextureRegionDrawable(region));
        }
    }

    /**
     * Returns the model and every overlay to the start state and reapplies all localized texts.
     * bundle is fetched again so that a changed locale is picked up. The statistics and rules
     * labels get their first text here, because their buttons are built with an empty string.
     */
    public void resetGame() {
        gameModel.resetGame();
        updateBackground();
        actionsEnabled = true;
        diceEnabled = true;
        // 3 is the start-of-turn count that onDieTapped treats as "no roll made yet".
        rollButton.setNumber(3);
        rollButton.H1(false);
        playButton.H1(true);

        menuLayer.o();
        menuLayer.p0(false);
        popupLayer.p0(false);
        scoreboardLayer.p0(false);
        statisticsPanel.p0(false);

        resetDice();

        bundle = assets.t(AssetKeys.BUNDLE);

        rollButton.L1(bundle.get("roll"));
        playButton.L1(bundle.get("play"));
        newGameButton.H0(bundle.get("newGame"));
        soundLabel.H0(bundle.get("sound"));
        musicLabel.H0(bundle.get("music"));
        statisticsButton.H0(bundle.get("statistic"));
        rulesButton.H0(bundle.get("rules"));

        quitDialog.getRedButton().L1(bundle.get("nO"));
        // new Locale("vi").getLanguage() is "vi"; every other current locale gets the EN bonus
        // icon.
        if (Settings.getCurrentLocale().equals(new Locale("vi").getLanguage())) {
            bonusLabel.z0(new TextureRegionDrawable(mainAtlas.m("SECTION BONUS ICON VI")));
        } else {
            bonusLabel.z0(new TextureRegionDrawable(mainAtlas.m("SECTION BONUS ICON EN")));
        }
    }

    public TextureRegion getBackground() {
        return backgroundRegion;
    }

    public void refreshBackground() {
        updateBackground();
    }

    @Override // BaseScreen
    public void update(float delta) {
        // The subclass tick runs before the base update in every frame.
        onTick(delta);
        super.update(delta);
    }

    /**
     * Builds the shared screen structure after the game has been initialized.
     */
    public void buildUi() {
        // refreshBackground runs first, so backgroundImage is created before the other containers
        // are passed to backLayer. statisticsPanel is passed to frontLayer last. Names as they
        // stand: createInfoLayer fills scoreboardLayer with a StatsDialog, and
        // createScoreboardLayer fills infoLayer with a RulesScreen.
        refreshBackground();
        createSectionTable();
        createDiceBar();
        createControlPanel();
        createRulesPanel();
        createBackButtons();
        createMenuLayer();
        createPopupLayer();
        createInfoLayer();
        createScoreboardLayer();
        createStatisticsPanel();
    }

    public abstract void initGame();

    public abstract void onNewGame();

    public abstract void onPlay();

    public abstract void onRoll();

    public abstract void onTick(float delta);

    public void createSectionTable() {
        Group container = new Group();
        container.m0(ScreenSize.designWidth * 0.7f, ScreenSize.designHeight - 600f);
        container.i0(ScreenSize.halfDesignWidth, ScreenSize.designHeight - 110f, 2);
        backLayer.u0(container);
        sectionTable = new Table();
        // The loop pairs sections[i] with sections[i + 6]. The last row pairs the bonus icon with
        // sections[12], which gives seven rows.
        String[] sections = new String[]{"sectionOne", "sectionTwo", "sectionThree", "sectionFour", "sectionFive", "sectionSix", "sectionKindThree", "sectionKindFour", "sectionFullHouse", "sectionSmallStraight", "sectionLargeStraight", "sectionYatzy", "sectionChance"};
        // Two section icons per row: upper section on the left, lower section on the right.
        for (int i = 0; i < 6; ++i) {
            Button button = new ImageButton(skin, sections[i]);
            button.H1(true);
            sectionTable.U0(button).e().o();
            sectionTable.T0().D(100f);
            sectionTable.T0().D(100f);
            button = new ImageButton(skin, sections[i + 6]);
            button.H1(true);
            sectionTable.U0(button).e().o();
            sectionTable.T0().D(100f);
            sectionTable.T0().D(100f);
            sectionTable.v1();
        }
        // Always starts with the VI icon; resetGame swaps it according to the current locale.
        this.bonusLabel = new Image(mainAtlas.m("SECTION BONUS ICON VI"));
        sectionTable.U0(this.bonusLabel).e().o();
        sectionTable.T0().D(100f);
        sectionTable.T0().D(100f);
        Button button = new ImageButton(skin, sections[12]);
        button.H1(true);
        sectionTable.U0(button).e().o();
        sectionTable.T0().D(100f);
        sectionTable.T0().D(100f);
        sectionTable.S0(true);
        sectionTable.Y0();
        sectionTable.R0();
        container.u0(sectionTable);
    }

    /**
     * The whole row takes the tap; the checkbox only mirrors the stored setting through F1.
     */
    public final Table createMusicOption() {
        Table container = new Table();
        container.o0(Touchable.enabled);
        container.w1(skin.z("BTN_MENU"));
        container.s1(16f);
        container.t1(16f);
        container.u1(0f);
        container.r1(8f);
        this.musicLabel = UiHelpers.newLabel(largeFont, bundle.get("music"), Color.WHITE);
        this.musicLabel.E0(0.75f);
        this.musicLabel.C0(1);
        container.U0(this.musicLabel).f();
        this.musicCheckBox = new CheckBox(null, skin);
        this.musicCheckBox.H1(true);
        this.musicCheckBox.F1(Settings.isMusicState());
        container.U0(this.musicCheckBox).A(10f).B(5f);
        UiHelpers.addTintOnPress(container);
        container.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                toggleMusic();
            }
        });
        return container;
    }

    public final TextButton createNewGameButton() {
        TextButton textButton = new TextButton(bundle.get("newGame"), skin, "redButton");
        // The inner label is kept so that resetGame can relabel it after a locale change.
        this.newGameButton = textButton.K1();
        this.newGameButton.E0(0.75f);
        UiHelpers.addTintOnPressText(textButton);
        textButton.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeReplay(GameScreen.this);
            }
        });
        return textButton;
    }

    public final TextButton createRulesButton() {
        // Built with empty text; resetGame fills it from the "rules" key. Tapping it runs
        // hideScoreboard, which resets the RulesScreen and runs its sequence on infoLayer.
        TextButton textButton = new TextButton("", skin, "redButton");
        this.rulesButton = textButton.K1();
        this.rulesButton.E0(0.75f);
        UiHelpers.addTintOnPressText(textButton);
        textButton.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeHideScoreboard(GameScreen.this);
            }
        });
        return textButton;
    }

    public final Table createSoundOption() {
        Table container = new Table();
        container.o0(Touchable.enabled);
        container.w1(skin.z("BTN_MENU"));
        container.s1(16f);
        container.t1(16f);
        container.u1(0f);
        container.r1(8f);
        this.soundLabel = UiHelpers.newLabel(largeFont, bundle.get("sound"), Color.WHITE);
        this.soundLabel.E0(0.75f);
        this.soundLabel.C0(1);
        container.U0(this.soundLabel).f();
        this.soundCheckBox = new CheckBox(null, skin);
        this.soundCheckBox.H1(true);
        this.soundCheckBox.F1(Settings.isSfxState());
        container.U0(this.soundCheckBox).A(10f).B(5f);
        container.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                toggleSound();
            }
        });
        UiHelpers.addTintOnPress(container);
        return container;
    }

    public final TextButton createStatisticsButton() {
        // Built with empty text; resetGame fills it from the "statistic" key. Tapping it runs
        // showRulesInfo on scoreboardLayer.
        TextButton textButton = new TextButton("", skin, "redButton");
        this.statisticsButton = textButton.K1();
        this.statisticsButton.E0(0.75f);
        UiHelpers.addTintOnPressText(textButton);
        textButton.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeShowRulesInfo(GameScreen.this);
            }
        });
        return textButton;
    }

    public final TextButton createPlayButton() {
        TextButton button = new TextButton(bundle.get("play"), skin, "greenButton") {
            // When H1 gets true, the button is tinted with the skin color White_127; otherwise it
            // goes back to white. Every caller of H1 therefore also gets the matching tint.
            @Override
            public void H1(boolean disabled) {
                super.H1(disabled);
                if (disabled) {
                    b0(GameScreen.this.skin.y("White_127"));
                } else {
                    b0(Color.WHITE);
                }
            }
        };
        UiHelpers.addTintOnPressText(button);
        button.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                // Clicks are dropped while C1() is true. The listener still fires, so this check
                // is the only thing that keeps onPlay from running.
                if (button.C1()) {
                    return;
                }
                GameScreen.this.onPlay();
            }
        });
        return button;
    }

    public final NumberedBoxButton createRollButton() {
        this.rollButton = new NumberedBoxButton(bundle.get("roll"), skin, "rollButton", assets);
        UiHelpers.addTintOnPressText(this.rollButton);
        this.rollButton.m(new ClickListener() {
            @Override
            public void b(InputEvent event, float x, float y, int pointer, Actor actor) {
                super.b(event, x, y, pointer, actor);
                // Only pointer 0 changes the label color, so extra touches on a multi-touch screen
                // do not recolor it.
                if (pointer != 0) {
                    return;
                }
                // The label turns grey only when q() holds and the button is not C1(). The c
                // handler restores white under the same C1 check.
                if (q() && !rollButton.C1()) {
                    rollButton.setLabelColor(Color.LIGHT_GRAY);
                }
            }

            @Override
            public void c(InputEvent event, float x, float y, int pointer, Actor actor) {
                super.c(event, x, y, pointer, actor);
                if (pointer != 0) {
                    return;
                }
                if (!rollButton.C1()) {
                    rollButton.setLabelColor(Color.WHITE);
                }
            }

            @Override
            public void l(InputEvent event, float x, float y) {
                // Same guard as the play button: while C1() is true, onRoll is not called.
                if (rollButton.C1()) {
                    return;
                }
                GameScreen.this.onRoll();
            }
        });
        return this.rollButton;
    }

    public void createControlPanel() {
        Group container = new Group();
        container.m0(ScreenSize.designWidth, 110f);
        container.i0(ScreenSize.halfDesignWidth, 110f, 4);
        NumberedBoxButton roll = this.createRollButton();
        this.playButton = createPlayButton();
        Table table = new Table();
        table.U0(roll).e();
        table.U0(this.playButton).e();
        table.S0(true);
        table.Y0();
        container.u0(table);
        backLayer.u0(container);
    }

    public void createRulesPanel() {
        Group container = new Group();
        container.m0(ScreenSize.designWidth, 110f);
        container.i0(ScreenSize.halfDesignWidth, ScreenSize.designHeight, 2);
        rulesTable = new Table();
        rulesTable.S0(true);
        rulesTable.Y0();
        container.u0(rulesTable);
        backLayer.u0(container);
    }

    /**
     * The layer starts with p0(false). The half-transparent black box and the dialog's red button
     * both run showPopup, whose sequence ends with p0(false) on this layer.
     */
    public final void createPopupLayer() {
        this.popupLayer = new Group();
        this.popupLayer.p0(false);
        this.popupLayer.m0(ScreenSize.designWidth, ScreenSize.designHeight);
        this.popupLayer.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
        this.popupLayer.o0(Touchable.childrenOnly);
        Actor overlay = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.popupLayer);
        // One ChoiceDialog serves both the quit prompt and the replay prompt. showQuitDialog and
        // confirmReplay rewrite its texts and its green-button listener each time it opens.
        this.quitDialog = new ChoiceDialog(assets);
        this.quitDialog.getRedButtonLabel().F0(0.9f, 0.9f);
        this.quitDialog.getGreenButtonLabel().F0(0.9f, 0.9f);
        this.popupLayer.u0(this.quitDialog);
        this.frontLayer.u0(this.popupLayer);
        this.quitDialog.getRedButton().m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeShowPopup(GameScreen.this);
            }
        });
        overlay.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeShowPopup(GameScreen.this);
            }
        });
    }

    @Override // BaseScreen
    public void onBackPressed() {
        // Checks run from the top-most overlay down. Back does nothing at all while
        // statisticsPanel.R() is true. Only when no layer matches does back bring up the quit
        // prompt. Every target checks actionsEnabled, so a back press during a transition is
        // ignored.
        if (this.statisticsPanel.R()) {
            return;
        }
        if (this.scoreboardLayer.R()) {
            // Names as they stand: showInfoLayer runs its sequence on scoreboardLayer, and
            // showScoreboard runs its sequence on infoLayer.
            this.showInfoLayer();
        } else if (this.infoLayer.R()) {
            this.showScoreboard();
        } else if (this.popupLayer.R()) {
            this.showPopup();
        } else if (this.menuLayer.R()) {
            this.showPopupMenu();
        } else {
            this.showQuitDialog();
        }
    }

    public void createDiceBar() {
        TextureRegion bg = this.mainAtlas.m("DICE_BAR");
        TextureAtlas.AtlasRegion box = this.mainAtlas.m("BOX_DICE");
        Group container = new Group();
        container.m0(ScreenSize.designWidth, bg.b());
        container.i0(ScreenSize.halfDesignWidth, 300f, 1);
        backLayer.u0(container);
        Table table = new Table();
        table.X0(new TextureRegionDrawable(bg));
        for (int i = 0; i < 5; ++i) {
            // Every widget is built on player 0's hand at index i. diceId is a final copy of i, so
            // each listener keeps its own index.
            this.dice[i] = new DiceWidget(gameModel.getPlayer(0).getHand()[i], assets);
            final int diceId = i;
            this.dice[i].m(new ClickListener() {
                @Override
                public void l(InputEvent event, float x, float y) {
                    onDieTapped(diceId);
                }
            });
            Container<DiceWidget> cell = new Container<>();
            cell.T0(new TextureRegionDrawable(box));
            cell.f1(this.dice[i]);
            table.U0(cell).e().a();
        }
        table.S0(true);
        table.Y0();
        container.u0(table);
    }

    public final void createMenuLayer() {
        this.menuLayer = new Group();
        this.menuLayer.p0(false);
        this.menuLayer.m0(ScreenSize.designWidth, ScreenSize.designHeight);
        this.menuLayer.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
        this.menuLayer.o0(Touchable.childrenOnly);
        // Tapping the 70% black box runs showPopupMenu, whose sequence ends with p0(false) on
        // menuLayer.
        Actor scrim = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.7f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.menuLayer);
        scrim.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeShowMenuLayer(GameScreen.this);
            }
        });
        this.frontLayer.u0(this.menuLayer);

        Group wrapper = new Group();
        wrapper.o0(Touchable.childrenOnly);
        wrapper.m0(ScreenSize.designWidth, 660f);
        wrapper.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);


        this.menuTable = new Table();
        this.menuTable.S0(true);
        this.menuTable.Y0();

        TextButton newGameButton = createNewGameButton();
        TextButton statisticsButton = createStatisticsButton();
        TextButton rulesButton = createRulesButton();
        Table audioOption = createSoundOption();
        Table musicOption = createMusicOption();

        // Menu rows from top to bottom: new game, sound, music, statistics, rules.
        this.menuTable.d1().e();
        this.menuTable.U0(newGameButton);
        this.menuTable.v1();

        this.menuTable.U0(audioOption);
        this.menuTable.v1();

        this.menuTable.U0(musicOption);
        this.menuTable.v1();

        this.menuTable.U0(statisticsButton);
        this.menuTable.v1();

        this.menuTable.U0(rulesButton);

        wrapper.u0(this.menuTable);
        this.menuLayer.u0(wrapper);
    }

    public final void createScoreboardLayer() {
        this.infoLayer = new Group();
        this.infoLayer.p0(false);
        this.infoLayer.m0(ScreenSize.designWidth, ScreenSize.designHeight);
        this.infoLayer.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
        this.infoLayer.o0(Touchable.childrenOnly);
        Actor overlay = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.infoLayer);
        this.scoreDialog = new RulesScreen(assets);
        this.infoLayer.u0(this.scoreDialog);
        this.frontLayer.u0(this.infoLayer);
        overlay.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                showScoreboard();
            }
        });
        this.scoreDialog.getCloseButton().m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                showScoreboard();
            }
        });
    }

    /**
     * The green button is shared with confirmReplay. On every call, p() runs before the tint and
     * quitListener are attached; confirmReplay does the same with replayListener.
     */
    public void showQuitDialog() {
        if (!actionsEnabled) {
            return;
        }
        this.quitDialog.setTitleText(bundle.get("backToMenu"));
        this.quitDialog.setQuestion(bundle.get("confirmQuit"));
        this.quitDialog.setGreenButtonText(bundle.get("quit"));
        this.quitDialog.getGreenButton().p();
        UiHelpers.addTintOnPressText(this.quitDialog.getGreenButton());
        this.quitDialog.getGreenButton().m(this.quitListener);
        // The gate is cleared before the layer appears, and onQuitHidden restores it after the
        // 0.3-second Actions.h step. The a field of w() is set to 0 first, so the sequence always
        // starts from zero.
        actionsEnabled = false;
        this.popupLayer.p0(true);
        this.popupLayer.w().a = 0.0f;
        this.popupLayer.k(Actions.B(Actions.h(0.3f),
                Actions.w(this::onQuitHidden)));
        this.game.getPlatform().onMenuAction();
    }

    public final void createInfoLayer() {
        this.scoreboardLayer = new Group();
        this.scoreboardLayer.p0(false);
        this.scoreboardLayer.m0(ScreenSize.designWidth, ScreenSize.designHeight);
        this.scoreboardLayer.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, 1);
        this.scoreboardLayer.o0(Touchable.childrenOnly);
        Actor overlay = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.scoreboardLayer);
        this.infoDialog = new StatsDialog(assets);
        this.scoreboardLayer.u0(this.infoDialog);
        this.frontLayer.u0(this.scoreboardLayer);
        overlay.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeHideInfo(GameScreen.this);
            }
        });
        this.infoDialog.getOkButton().m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeHideInfo(GameScreen.this);
            }
        });
    }

    public final void createBackButtons() {
        ImageButton backButton = new ImageButton(skin, "back");
        ImageButton menuButton = new ImageButton(skin, "menu");
        backButton.i0(5f, ScreenSize.designHeight - 5f, 10);
        menuButton.i0(ScreenSize.designWidth - 5f, ScreenSize.designHeight - 5f, 18);
        UiHelpers.addTintOnPressImage(backButton);
        UiHelpers.addTintOnPressImage(menuButton);
        this.frontLayer.u0(backButton);
        this.frontLayer.u0(menuButton);
        menuButton.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                invokeShowMainMenu(GameScreen.this);
            }
        });
        backButton.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                showQuitDialog();
            }
        });
    }

    public final void showPopup() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.popupLayer.k(Actions.B(Actions.i(0.3f),
                Actions.w(this::onPopupHidden)));
    }

    public final void showPopupMenu() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.menuLayer.k(Actions.B(Actions.i(0.3f),
                Actions.w(this::onPopupMenuHidden)));
    }

    public final void createStatisticsPanel() {
        this.statisticsPanel = new DiceTray(assets);
        this.frontLayer.u0(this.statisticsPanel);
    }

    public void showScoreboard() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.infoLayer.k(Actions.C(Actions.i(0.5f),
                Actions.w(this::onScoreboardHidden),
                Actions.j()));
    }

    private void onMenuHidden() {
        actionsEnabled = true;
    }

    public final void showInfoLayer() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.scoreboardLayer.k(Actions.B(Actions.i(0.5f),
                Actions.w(this::onInfoLayerHidden)));
    }

    public final void showMainMenu() {
        if (!actionsEnabled) {
            return;
        }
        // The checkboxes are resynced from Settings before the menu appears, so values changed
        // elsewhere are shown.
        this.musicCheckBox.F1(Settings.isMusicState());
        this.soundCheckBox.F1(Settings.isSfxState());
        actionsEnabled = false;
        this.menuLayer.p0(true);
        this.menuLayer.w().a = 0.0f;
        this.menuLayer.k(Actions.B(Actions.h(0.3f),
                Actions.w(this::onMenuHidden)));
        this.game.getPlatform().onMenuAction();
    }

    public final void confirmReplay() {
        if (!actionsEnabled) {
            return;
        }
        this.quitDialog.setTitleText(bundle.get("newGame"));
        this.quitDialog.setQuestion(bundle.get("confirmReplay"));
        this.quitDialog.setGreenButtonText(bundle.get("replay"));
        this.quitDialog.getGreenButton().p();
        UiHelpers.addTintOnPressText(this.quitDialog.getGreenButton());
        this.quitDialog.getGreenButton().m(this.replayListener);
        actionsEnabled = false;
        this.popupLayer.p0(true);
        this.popupLayer.w().a = 0.0f;
        this.popupLayer.k(Actions.B(Actions.h(0.3f),
                Actions.w(this::onReplayHidden)));
    }

    /**
     * Reached from the rules button. It clears the RulesScreen content first, then runs a
     * four-step sequence on infoLayer whose last step restores actionsEnabled.
     */
    public final void hideScoreboard() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.scoreDialog.resetContent();
        this.infoLayer.k(Actions.D(Actions.c(0.0f),
                Actions.E(),
                Actions.h(0.5f),
                Actions.w(this::onBonusHidden)));
    }

    /**
     * Reached from the statistics button. StatsDialog values and texts are refreshed before the
     * 0.5-second Actions.h step starts, so the dialog content is current as soon as the layer is
     * shown.
     */
    public final void showRulesInfo() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.scoreboardLayer.p0(true);
        this.scoreboardLayer.w().a = 0.0f;
        this.infoDialog.refreshValues();
        this.infoDialog.refreshTexts();
        this.scoreboardLayer.k(Actions.B(Actions.h(0.5f),
                Actions.w(this::onInfoHidden)));
    }

    /**
     * All three return the same GameApp; the anonymous listeners reach game through them.
     */
    public static GameApp getStage(GameScreen screen) {
        return screen.game;
    }

    public static GameApp getMenuStage(GameScreen screen) {
        return screen.game;
    }

    public static GameApp getPopupStage(GameScreen screen) {
        return screen.game;
    }

    /**
     * Static forwarders used by the listeners. Names as they stand: invokeHideInfo calls
     * showInfoLayer, and invokeHideScoreboard calls hideScoreboard.
     */
    public static void invokeShowPopup(GameScreen screen) {
        screen.showPopup();
    }

    public static void invokeShowMenuLayer(GameScreen screen) {
        screen.showPopupMenu();
    }

    public static void invokeReplay(GameScreen screen) {
        screen.confirmReplay();
    }

    public static void invokeShowRulesInfo(GameScreen screen) {
        screen.showRulesInfo();
    }

    public static void invokeHideScoreboard(GameScreen screen) {
        screen.hideScoreboard();
    }

    public static void invokeShowMainMenu(GameScreen screen) {
        screen.showMainMenu();
    }

    public static void invokeHideInfo(GameScreen screen) {
        screen.showInfoLayer();
    }
}
