package app.game.board.screens;

import app.controller.AnimationManager;
import app.controller.DiceHand;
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
import com.badlogic.gdx.utils.Align;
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
    /**
     * Region picked by the latest updateBackground call; getBackground returns it.
     */
    public TextureRegion backgroundRegion;
    public Table sectionTable;
    /**
     * Table in the top strip built by createPlayerPanel; it is created empty there.
     */
    public Table playerTable;
    /**
     * The four overlay groups live on frontLayer. Each is created hidden, covers the whole design
     * area and takes touches only through its children.
     */
    public Group menuLayer;
    public Group popupLayer;
    public Group statsLayer;
    public Group rulesLayer;
    public Table menuTable;
    public CheckBox soundCheckBox;
    public CheckBox musicCheckBox;
    public ChoiceDialog confirmDialog;
    public StatsDialog statsDialog;
    public RulesScreen rulesScreen;
    public Image backgroundImage;
    public DiceTray diceTray;
    public Label newGameLabel;
    public Label soundLabel;
    public Label musicLabel;
    public Label statisticsLabel;
    public Label rulesLabel;
    public Image bonusIcon;
    /**
     * Checked by onDieTapped; resetGame sets it back to true.
     */
    public boolean diceEnabled = true;
    /**
     * Gate shared by every overlay transition and both confirm listeners: cleared when a fade
     * starts, set back by the completion callback at the end of the sequence.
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
    /**
     * Not final because resetGame reloads it from assets before re-applying every label text.
     */
    public I18NBundle bundle;
    /**
     * One widget per die, filled by createDiceBar; the index in this array is the diceId passed to
     * onDieTapped and toggleHold.
     */
    public final DiceWidget[] dice = new DiceWidget[DiceHand.TOTAL_DICE];
    /**
     * These two listeners are not attached at construction; showQuitDialog and confirmReplay swap
     * one of them onto the confirm dialog's green button.
     */
    public ClickListener quitListener;
    public ClickListener replayListener;

    /**
     * initGame runs before buildUi because buildUi's steps read the model; for example,
     * createDiceBar binds each die widget to gameModel.getPlayer(0).getHand().
     */
    public GameScreen(GameApp game, PlayerController gameModel) {
        super(game);
        this.gameModel = gameModel;
        this.mainAtlas = assets.get(AssetKeys.MAIN_ATLAS);
        this.backgroundAtlas = assets.get(AssetKeys.BACKGROUND_ATLAS);
        this.skin = assets.get(AssetKeys.SKIN);
        this.largeFont = assets.get(AssetKeys.FONT);
        this.smallFont = assets.get(AssetKeys.FONT);
        this.bundle = assets.get(AssetKeys.BUNDLE);

        // quitListener - Returns to the root screen
        quitListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A confirm tap that arrives while the popup is still fading in is dropped here
                // instead of leaving the screen.
                if (!actionsEnabled) {
                    return;
                }
                // Passes this screen and the game's root screen to transmit, with 0.5f and false
                // as the remaining arguments; the static accessors give the anonymous class access
                // to game.
                getGameForTransmit(GameScreen.this).transmit(GameScreen.this, getGameForRootScreen(GameScreen.this).getRootScreen(), 0.5f, false);
            }
        };

        // replayListener - Starts new game
        replayListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (!actionsEnabled) {
                    return;
                }
                // The interstitial request goes out before onNewGame hands control to the
                // subclass.
                getGameForPlatform(GameScreen.this).getPlatform().showInterstitial();
                onNewGame();
            }
        };
        initGame();
        buildUi();
    }

    /**
     * Completion callbacks for the action sequences below. Each one restores actionsEnabled.
     * onPopupHidden, onMenuHidden and onStatsHidden also hide their layer.
     */
    private void onReplayDialogShown() {
        actionsEnabled = true;
    }

    private void onRulesShown() {
        actionsEnabled = true;
    }

    private void onStatsShown() {
        actionsEnabled = true;
    }

    private void onQuitDialogShown() {
        actionsEnabled = true;
    }

    /**
     * Runs as the last step of hidePopup's sequence. Until it runs, the faded layer is still
     * visible and its overlay still receives taps, but those taps reach hidePopup, which returns
     * because the gate is closed.
     */
    private void onPopupHidden() {
        popupLayer.setVisible(false);
        actionsEnabled = true;
    }

    private void onMenuHidden() {
        actionsEnabled = true;
        menuLayer.setVisible(false);
    }

    private void onRulesHidden() {
        actionsEnabled = true;
    }

    private void onStatsHidden() {
        actionsEnabled = true;
        statsLayer.setVisible(false);
    }

    /**
     * Taps are ignored while diceEnabled is false or while the current player still has 3 rolls
     * left, the count resetGame puts on the roll badge. Otherwise the tap plays the dice sound,
     * flips that die's hold flag in the player's DiceHand and refreshes only that widget's
     * dimming.
     */
    public void onDieTapped(int diceId) {
        if (!diceEnabled || gameModel.getCurrentPlayer().getRollsLeft() == 3) {
            return;
        }
        // The sound is queued before the hold changes, so even a tap that sets all dice held is
        // heard.
        AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.DICE_SOUND), 1.0F);
        Player player = gameModel.getCurrentPlayer();
        player.getDice().toggleHold(diceId);
        dice[diceId].updateDimming();
        // With all five dice held, the roll button is disabled. Otherwise it is enabled only
        // while rolls remain, so at zero rolls left its state is not changed here.
        if (player.getDice().allHeld()) {
            rollButton.setDisabled(true);
        } else if (!player.getDice().allHeld() && player.getRollsLeft() > 0) {
            rollButton.setDisabled(false);
        }
    }

    /**
     * Flips the stored music flag and mirrors it on the menu checkbox. Turning it on queues the
     * MUSIC asset through AnimationManager with the arguments 1.0F and true; turning it off calls
     * stopAll.
     */
    public void toggleMusic() {
        boolean musicOn = Settings.isMusicState();
        musicOn = !musicOn;
        Settings.setMusicState(musicOn);
        musicCheckBox.setChecked(musicOn);
        if (musicOn) {
            AnimationManager.INSTANCE.queueMusic(assets.get(AssetKeys.MUSIC), 1.0F, true);
        } else {
            AnimationManager.INSTANCE.stopAll();
        }
    }

    /**
     * Only the stored effects flag and the checkbox change here; no sound is started or stopped.
     */
    public void toggleSound() {
        boolean soundOn = Settings.isSfxState();
        soundOn = !soundOn;
        Settings.setSfxState(soundOn);
        soundCheckBox.setChecked(soundOn);
    }

    /**
     * Applies the same four steps as resetDie to every widget, putting each die back to scale 1
     * and rotation 0 after concealing its face.
     */
    public void resetDice() {
        for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
            dice[i].updateDimming();
            dice[i].concealDice();
            dice[i].setScale(1f);
            dice[i].setRotation(0f);
        }
    }

    public void resetDie(DiceWidget die) {
        die.updateDimming();
        die.concealDice();
        die.setScale(1f);
        die.setRotation(0.f);
    }

    /**
     * Picks a random "BG" region from the background atlas. MathUtils.random(int, int) includes
     * both bounds, so with 4 such regions the index is 1, 2, 3 or 4. The first call creates the
     * centered image on backLayer; later calls only swap its drawable, so the image keeps its
     * place in the layer.
     */
    public final void updateBackground() {
        int index = MathUtils.random(1, backgroundAtlas.findRegions("BG").size);
        TextureAtlas.AtlasRegion region = backgroundAtlas.findRegion("BG", index);
        backgroundRegion = region;
        if (backgroundImage == null) {
            backgroundImage = UiHelpers.addImageCentered(region, ScreenSize.designWidth, ScreenSize.designHeight, backLayer);
        } else {
            backgroundImage.setDrawable(new TextureRegionDrawable(region));
        }
    }

    /**
     * Model reset comes first, then the controls take their fresh-turn state: both gates are open,
     * the roll badge shows 3 and roll is enabled, and play is disabled.
     */
    public void resetGame() {
        gameModel.resetGame();
        updateBackground();
        actionsEnabled = true;
        diceEnabled = true;
        rollButton.setBadgeNumber(3);
        rollButton.setDisabled(false);
        playButton.setDisabled(true);

        // clearActions drops any fade still running on menuLayer, so a pending onMenuShown or
        // onMenuHidden callback cannot fire after the reset.
        menuLayer.clearActions();
        menuLayer.setVisible(false);
        popupLayer.setVisible(false);
        statsLayer.setVisible(false);
        diceTray.setVisible(false);

        resetDice();

        // The bundle is fetched again so that a locale change made since construction reaches
        // every label set below.
        bundle = assets.get(AssetKeys.BUNDLE);

        rollButton.setText(bundle.get("roll"));
        playButton.setText(bundle.get("play"));
        newGameLabel.setText(bundle.get("newGame"));
        soundLabel.setText(bundle.get("sound"));
        musicLabel.setText(bundle.get("music"));
        statisticsLabel.setText(bundle.get("statistic"));
        rulesLabel.setText(bundle.get("rules"));

        confirmDialog.getRedButton().setText(bundle.get("nO"));
        // new Locale("vi").getLanguage() yields the language code "vi". The bonus icon uses the VI
        // region only when the stored locale equals that code and uses the EN region for any other
        // value.
        if (Settings.getCurrentLocale().equals(new Locale("vi").getLanguage())) {
            bonusIcon.setDrawable(new TextureRegionDrawable(mainAtlas.findRegion("SECTION BONUS ICON VI")));
        } else {
            bonusIcon.setDrawable(new TextureRegionDrawable(mainAtlas.findRegion("SECTION BONUS ICON EN")));
        }
    }

    public TextureRegion getBackground() {
        return backgroundRegion;
    }

    /**
     * Non-final hook that buildUi calls; it only delegates to the final updateBackground.
     */
    public void refreshBackground() {
        updateBackground();
    }

    @Override // BaseScreen
    public void render(float delta) {
        // The subclass tick runs before the base render in every frame.
        onTick(delta);
        super.render(delta);
    }

    /**
     * Builds the shared screen structure after the game has been initialized.
     */
    public void buildUi() {
        // refreshBackground runs first, so backgroundImage is created before the other containers
        // are passed to backLayer. diceTray is passed to frontLayer last. createStatsLayer fills
        // statsLayer with a StatsDialog, and createRulesLayer fills rulesLayer with a RulesScreen.
        refreshBackground();
        createSectionTable();
        createDiceBar();
        createControlPanel();
        createPlayerPanel();
        // Back and menu buttons are added to frontLayer before the overlay layers. Later children
        // draw above earlier ones, so each overlay's dark box covers these buttons, and the dice
        // tray, added last, draws above everything.
        createBackButtons();
        createMenuLayer();
        createPopupLayer();
        createStatsLayer();
        createRulesLayer();
        createDiceTray();
    }

    /**
     * Called from the constructor before buildUi, so none of the widgets exist yet when it runs.
     */
    public abstract void initGame();

    /**
     * Called by replayListener after the player confirms a new game.
     */
    public abstract void onNewGame();

    /**
     * Called by the play button only while that button is enabled.
     */
    public abstract void onPlay();

    /**
     * Called by the roll button only while that button is enabled.
     */
    public abstract void onRoll();

    /**
     * Called once per frame by render, ahead of the base render.
     */
    public abstract void onTick(float delta);

    public void createSectionTable() {
        Group container = new Group();
        // The container is 70% of the design width and is anchored by its top at designHeight -
        // 110, directly under the 110-high player strip.
        container.setSize(ScreenSize.designWidth * 0.7f, ScreenSize.designHeight - 600f);
        container.setPosition(ScreenSize.halfDesignWidth, ScreenSize.designHeight - 110f, Align.top);
        backLayer.addActor(container);
        sectionTable = new Table();
        String[] sections = new String[]{"sectionOne", "sectionTwo", "sectionThree", "sectionFour", "sectionFive", "sectionSix", "sectionKindThree", "sectionKindFour", "sectionFullHouse", "sectionSmallStraight", "sectionLargeStraight", "sectionYatzy", "sectionChance"};
        // Two section icons per row: upper section on the left, lower section on the right.
        for (int i = 0; i < 6; ++i) {
            // Row i pairs sections[i] with sections[i + 6]. For example, row 0 shows sectionOne
            // beside sectionKindThree, and row 5 shows sectionSix beside sectionYatzy.
            Button button = new ImageButton(skin, sections[i]);
            // Disabled, so the icons only display the section style and never react to taps.
            button.setDisabled(true);
            sectionTable.add(button).expand().left();
            // Two empty 100-wide cells follow each icon, giving every row six columns and a fixed
            // gap between the two icons.
            sectionTable.add().width(100f);
            sectionTable.add().width(100f);
            button = new ImageButton(skin, sections[i + 6]);
            button.setDisabled(true);
            sectionTable.add(button).expand().left();
            sectionTable.add().width(100f);
            sectionTable.add().width(100f);
            sectionTable.row();
        }
        // Starts with the VI region; resetGame replaces it with the VI or EN region according to
        // the stored locale.
        this.bonusIcon = new Image(mainAtlas.findRegion("SECTION BONUS ICON VI"));
        sectionTable.add(this.bonusIcon).expand().left();
        sectionTable.add().width(100f);
        sectionTable.add().width(100f);
        // sections[12], sectionChance, has no partner in the loop and sits opposite the bonus icon
        // in a seventh row.
        Button button = new ImageButton(skin, sections[12]);
        button.setDisabled(true);
        sectionTable.add(button).expand().left();
        sectionTable.add().width(100f);
        sectionTable.add().width(100f);
        sectionTable.setFillParent(true);
        sectionTable.center();
        sectionTable.pack();
        container.addActor(sectionTable);
    }

    /**
     * The whole row takes the tap; the checkbox only mirrors the stored setting through setChecked.
     */
    public final Table createMusicOption() {
        Table container = new Table();
        container.setTouchable(Touchable.enabled);
        container.setBackground(skin.getDrawable("BTN_MENU"));
        container.padLeft(16f);
        container.padRight(16f);
        container.padTop(0f);
        container.padBottom(8f);
        this.musicLabel = UiHelpers.newLabel(largeFont, bundle.get("music"), Color.WHITE);
        this.musicLabel.setFontScale(0.75f);
        this.musicLabel.setAlignment(Align.center);
        container.add(this.musicLabel).expandX();
        // Disabled, so the checkbox never flips itself when the row is tapped; toggleMusic sets it
        // from the stored flag instead.
        this.musicCheckBox = new CheckBox(null, skin);
        this.musicCheckBox.setDisabled(true);
        this.musicCheckBox.setChecked(Settings.isMusicState());
        container.add(this.musicCheckBox).spaceLeft(10f).spaceRight(5f);
        UiHelpers.addTintOnPress(container);
        container.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleMusic();
            }
        });
        return container;
    }

    public final TextButton createNewGameButton() {
        TextButton textButton = new TextButton(bundle.get("newGame"), skin, "redButton");
        // The label is kept so resetGame can re-apply the "newGame" text after a locale change.
        this.newGameLabel = textButton.getLabel();
        this.newGameLabel.setFontScale(0.75f);
        UiHelpers.addTintOnPressText(textButton);
        textButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opens the replay confirmation; confirmReplay returns at once if a transition is
                // still running.
                invokeConfirmReplay(GameScreen.this);
            }
        });
        return textButton;
    }

    public final TextButton createRulesButton() {
        // Built with empty text; resetGame fills it from the "rules" key. Tapping it runs
        // showRules, which resets the RulesScreen and runs its sequence on rulesLayer.
        TextButton textButton = new TextButton("", skin, "redButton");
        this.rulesLabel = textButton.getLabel();
        this.rulesLabel.setFontScale(0.75f);
        UiHelpers.addTintOnPressText(textButton);
        textButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeShowRules(GameScreen.this);
            }
        });
        return textButton;
    }

    /**
     * Same row layout as the music option: the tap goes to the whole row, and toggleSound writes
     * the setting and then mirrors it on the disabled checkbox.
     */
    public final Table createSoundOption() {
        Table container = new Table();
        container.setTouchable(Touchable.enabled);
        container.setBackground(skin.getDrawable("BTN_MENU"));
        container.padLeft(16f);
        container.padRight(16f);
        container.padTop(0f);
        container.padBottom(8f);
        this.soundLabel = UiHelpers.newLabel(largeFont, bundle.get("sound"), Color.WHITE);
        this.soundLabel.setFontScale(0.75f);
        this.soundLabel.setAlignment(Align.center);
        container.add(this.soundLabel).expandX();
        this.soundCheckBox = new CheckBox(null, skin);
        this.soundCheckBox.setDisabled(true);
        this.soundCheckBox.setChecked(Settings.isSfxState());
        container.add(this.soundCheckBox).spaceLeft(10f).spaceRight(5f);
        container.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleSound();
            }
        });
        UiHelpers.addTintOnPress(container);
        return container;
    }

    public final TextButton createStatisticsButton() {
        // Built with empty text; resetGame fills it from the "statistic" key. Tapping it runs
        // showStats on statsLayer.
        TextButton textButton = new TextButton("", skin, "redButton");
        this.statisticsLabel = textButton.getLabel();
        this.statisticsLabel.setFontScale(0.75f);
        UiHelpers.addTintOnPressText(textButton);
        textButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeShowStats(GameScreen.this);
            }
        });
        return textButton;
    }

    public final TextButton createPlayButton() {
        TextButton button = new TextButton(bundle.get("play"), skin, "greenButton") {
            // When disabled, the button is tinted with the skin color White_127; otherwise it
            // goes back to white. Every caller of setDisabled therefore also gets the matching tint.
            @Override
            public void setDisabled(boolean disabled) {
                super.setDisabled(disabled);
                if (disabled) {
                    setColor(GameScreen.this.skin.getColor("White_127"));
                } else {
                    setColor(Color.WHITE);
                }
            }
        };
        UiHelpers.addTintOnPressText(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Clicks are dropped while isDisabled() is true. The listener still fires, so this
                // check is the only thing that keeps onPlay from running.
                if (button.isDisabled()) {
                    return;
                }
                GameScreen.this.onPlay();
            }
        });
        return button;
    }

    public final NumberedBoxButton createRollButton() {
        // The text comes from the "roll" key; resetGame sets the badge number to 3 on this button.
        this.rollButton = new NumberedBoxButton(bundle.get("roll"), skin, "rollButton", assets);
        UiHelpers.addTintOnPressText(this.rollButton);
        this.rollButton.addListener(new ClickListener() {
            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor actor) {
                super.enter(event, x, y, pointer, actor);
                // Only the first touch pointer changes the label color, so a second finger
                // entering or leaving the button leaves the color unchanged.
                if (pointer != 0) {
                    return;
                }
                // The label turns grey only when isPressed() holds and the button is not disabled.
                // The exit handler restores white under the same isDisabled check.
                if (isPressed() && !rollButton.isDisabled()) {
                    rollButton.setLabelColor(Color.LIGHT_GRAY);
                }
            }

            @Override
            public void exit(InputEvent event, float x, float y, int pointer, Actor actor) {
                super.exit(event, x, y, pointer, actor);
                if (pointer != 0) {
                    return;
                }
                if (!rollButton.isDisabled()) {
                    rollButton.setLabelColor(Color.WHITE);
                }
            }

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Same guard as the play button: while isDisabled() is true, onRoll is not called.
                if (rollButton.isDisabled()) {
                    return;
                }
                GameScreen.this.onRoll();
            }
        });
        return this.rollButton;
    }

    public void createControlPanel() {
        Group container = new Group();
        container.setSize(ScreenSize.designWidth, 110f);
        // Anchored by its bottom at y = 110, so the 110-high strip spans y 110 to 220. Each of the
        // two expanding cells takes half the width, with roll on the left and play on the right.
        container.setPosition(ScreenSize.halfDesignWidth, 110f, Align.bottom);
        NumberedBoxButton roll = this.createRollButton();
        this.playButton = createPlayButton();
        Table table = new Table();
        table.add(roll).expand();
        table.add(this.playButton).expand();
        table.setFillParent(true);
        table.center();
        container.addActor(table);
        backLayer.addActor(container);
    }

    public void createPlayerPanel() {
        Group container = new Group();
        container.setSize(ScreenSize.designWidth, 110f);
        // Anchored by its top at the full design height, this strip covers the top 110 units that
        // the section area starts below.
        container.setPosition(ScreenSize.halfDesignWidth, ScreenSize.designHeight, Align.top);
        playerTable = new Table();
        playerTable.setFillParent(true);
        playerTable.center();
        container.addActor(playerTable);
        backLayer.addActor(container);
    }

    /**
     * The layer starts hidden. The half-transparent black box and the dialog's red button
     * both run hidePopup, whose sequence ends with setVisible(false) on this layer.
     */
    public final void createPopupLayer() {
        this.popupLayer = new Group();
        this.popupLayer.setVisible(false);
        this.popupLayer.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        this.popupLayer.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        // childrenOnly lets the group pass touches to its children without ever being the hit
        // target itself.
        this.popupLayer.setTouchable(Touchable.childrenOnly);
        // The 50% black box fills the whole layer and is added before the dialog. The dialog
        // therefore draws above it and is hit first, and a tap anywhere outside the dialog lands
        // on the box.
        Actor overlay = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.popupLayer);
        this.confirmDialog = new ChoiceDialog(assets);
        this.confirmDialog.getRedButtonLabel().setFontScale(0.9f, 0.9f);
        this.confirmDialog.getGreenButtonLabel().setFontScale(0.9f, 0.9f);
        this.popupLayer.addActor(this.confirmDialog);
        this.frontLayer.addActor(this.popupLayer);
        this.confirmDialog.getRedButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeHidePopup(GameScreen.this);
            }
        });
        overlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeHidePopup(GameScreen.this);
            }
        });
    }

    @Override // BaseScreen
    public void onBackPressed() {
        // Checks run from the top-most overlay down. Back does nothing at all while
        // diceTray.isVisible() is true. Only when no layer matches does back bring up the quit
        // prompt. Every target checks actionsEnabled, so a back press during a transition is
        // ignored.
        if (this.diceTray.isVisible()) {
            return;
        }
        if (this.statsLayer.isVisible()) {
            // hideStats runs its sequence on statsLayer, and hideRules runs its sequence on
            // rulesLayer.
            this.hideStats();
        } else if (this.rulesLayer.isVisible()) {
            this.hideRules();
        } else if (this.popupLayer.isVisible()) {
            this.hidePopup();
        } else if (this.menuLayer.isVisible()) {
            this.hideMenu();
        } else {
            this.showQuitDialog();
        }
    }

    public void createDiceBar() {
        TextureRegion bg = this.mainAtlas.findRegion("DICE_BAR");
        TextureAtlas.AtlasRegion box = this.mainAtlas.findRegion("BOX_DICE");
        Group container = new Group();
        // The container height is taken from the DICE_BAR region, so the bar keeps its texture's
        // height; its center sits at y = 300.
        container.setSize(ScreenSize.designWidth, bg.getRegionHeight());
        container.setPosition(ScreenSize.halfDesignWidth, 300f, Align.center);
        backLayer.addActor(container);
        Table table = new Table();
        table.background(new TextureRegionDrawable(bg));
        for (int i = 0; i < DiceHand.TOTAL_DICE; ++i) {
            // Every widget is bound to player 0's hand entry with the same index.
            this.dice[i] = new DiceWidget(gameModel.getPlayer(0).getHand()[i], assets);
            // Each listener captures its own copy of the loop index, so tapping the third die
            // reports diceId 2.
            final int diceId = i;
            this.dice[i].addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    onDieTapped(diceId);
                }
            });
            Container<DiceWidget> cell = new Container<>();
            cell.background(new TextureRegionDrawable(box));
            cell.setActor(this.dice[i]);
            table.add(cell).expand().center();
        }
        table.setFillParent(true);
        table.center();
        container.addActor(table);
    }

    public final void createMenuLayer() {
        this.menuLayer = new Group();
        this.menuLayer.setVisible(false);
        this.menuLayer.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        this.menuLayer.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        this.menuLayer.setTouchable(Touchable.childrenOnly);
        // Tapping the 70% black box runs hideMenu, whose sequence ends with setVisible(false) on
        // menuLayer.
        Actor scrim = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.7f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.menuLayer);
        scrim.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeHideMenu(GameScreen.this);
            }
        });
        this.frontLayer.addActor(this.menuLayer);

        Group wrapper = new Group();
        // With childrenOnly, a tap on the empty space of this 660-high wrapper is not taken by the
        // wrapper and falls through to the scrim beneath, so it closes the menu just like a tap
        // outside.
        wrapper.setTouchable(Touchable.childrenOnly);
        wrapper.setSize(ScreenSize.designWidth, 660f);
        wrapper.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);


        this.menuTable = new Table();
        this.menuTable.setFillParent(true);
        this.menuTable.center();

        TextButton newGameButton = createNewGameButton();
        TextButton statisticsButton = createStatisticsButton();
        TextButton rulesButton = createRulesButton();
        Table audioOption = createSoundOption();
        Table musicOption = createMusicOption();

        // Every cell expands, so the five rows share the wrapper's 660 height evenly, in this
        // order: new game, sound, music, statistics, rules.
        this.menuTable.defaults().expand();
        this.menuTable.add(newGameButton);
        this.menuTable.row();

        this.menuTable.add(audioOption);
        this.menuTable.row();

        this.menuTable.add(musicOption);
        this.menuTable.row();

        this.menuTable.add(statisticsButton);
        this.menuTable.row();

        this.menuTable.add(rulesButton);

        wrapper.addActor(this.menuTable);
        this.menuLayer.addActor(wrapper);
    }

    public final void createRulesLayer() {
        this.rulesLayer = new Group();
        // Visibility here is later driven by the Actions.show and Actions.hide steps in showRules
        // and hideRules, not by setVisible calls.
        this.rulesLayer.setVisible(false);
        this.rulesLayer.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        this.rulesLayer.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        this.rulesLayer.setTouchable(Touchable.childrenOnly);
        Actor overlay = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.rulesLayer);
        this.rulesScreen = new RulesScreen(assets);
        this.rulesLayer.addActor(this.rulesScreen);
        this.frontLayer.addActor(this.rulesLayer);
        // The dark box and the close button both call hideRules directly. While a fade is running,
        // hideRules returns at once.
        overlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideRules();
            }
        });
        this.rulesScreen.getCloseButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideRules();
            }
        });
    }

    /**
     * The green button is shared with confirmReplay. On every call, clearListeners() runs before
     * the tint and quitListener are attached; confirmReplay does the same with replayListener.
     */
    public void showQuitDialog() {
        if (!actionsEnabled) {
            return;
        }
        this.confirmDialog.setTitleText(bundle.get("backToMenu"));
        this.confirmDialog.setQuestion(bundle.get("confirmQuit"));
        this.confirmDialog.setGreenButtonText(bundle.get("quit"));
        // Removing the previous listeners first means the green button never carries both
        // quitListener and replayListener at once. The tint listener has to be added again because
        // clearListeners removes it as well.
        this.confirmDialog.getGreenButton().clearListeners();
        UiHelpers.addTintOnPressText(this.confirmDialog.getGreenButton());
        this.confirmDialog.getGreenButton().addListener(this.quitListener);
        // The gate is cleared before the layer appears, and onQuitDialogShown restores it after
        // the 0.3-second fadeIn step. The alpha of getColor() is set to 0 first, so the sequence
        // always starts from zero.
        actionsEnabled = false;
        this.popupLayer.setVisible(true);
        this.popupLayer.getColor().a = 0.0f;
        this.popupLayer.addAction(Actions.sequence(Actions.fadeIn(0.3f),
                Actions.run(this::onQuitDialogShown)));
        // The interstitial is requested as the fade starts, after the dialog has been wired.
        this.game.getPlatform().showInterstitial();
    }

    public final void createStatsLayer() {
        this.statsLayer = new Group();
        this.statsLayer.setVisible(false);
        this.statsLayer.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        this.statsLayer.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        this.statsLayer.setTouchable(Touchable.childrenOnly);
        // The 50% black box behind the dialog and the dialog's OK button both close the layer
        // through invokeHideStats.
        Actor overlay = UiHelpers.addColoredBox(new Color(0.0f, 0.0f, 0.0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, this.statsLayer);
        this.statsDialog = new StatsDialog(assets);
        this.statsLayer.addActor(this.statsDialog);
        this.frontLayer.addActor(this.statsLayer);
        overlay.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeHideStats(GameScreen.this);
            }
        });
        this.statsDialog.getOkButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeHideStats(GameScreen.this);
            }
        });
    }

    public final void createBackButtons() {
        ImageButton backButton = new ImageButton(skin, "back");
        ImageButton menuButton = new ImageButton(skin, "menu");
        // The back button is anchored top-left and the menu button top-right, each 5 units in from
        // the design edges.
        backButton.setPosition(5f, ScreenSize.designHeight - 5f, Align.topLeft);
        menuButton.setPosition(ScreenSize.designWidth - 5f, ScreenSize.designHeight - 5f, Align.topRight);
        UiHelpers.addTintOnPressImage(backButton);
        UiHelpers.addTintOnPressImage(menuButton);
        this.frontLayer.addActor(backButton);
        this.frontLayer.addActor(menuButton);
        menuButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                invokeShowMenu(GameScreen.this);
            }
        });
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Leads to the same quit prompt that the system back key reaches when no layer is
                // open.
                showQuitDialog();
            }
        });
    }

    /**
     * Fades from the current alpha to 0 over 0.3 seconds. The show methods set alpha back to 0
     * before fading in, so the end alpha here does not matter for the next opening.
     */
    public final void hidePopup() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.popupLayer.addAction(Actions.sequence(Actions.fadeOut(0.3f),
                Actions.run(this::onPopupHidden)));
    }

    /**
     * Same shape as hidePopup: the gate closes, and onMenuHidden hides menuLayer and reopens the
     * gate after the 0.3-second fade.
     */
    public final void hideMenu() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.menuLayer.addAction(Actions.sequence(Actions.fadeOut(0.3f),
                Actions.run(this::onMenuHidden)));
    }

    public final void createDiceTray() {
        // As the last child of frontLayer, the tray draws above all overlay layers. While it is
        // visible, onBackPressed returns without acting.
        this.diceTray = new DiceTray(assets);
        this.frontLayer.addActor(this.diceTray);
    }

    public void hideRules() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        // The gate reopens through onRulesHidden before the final step hides the layer, and the
        // fade here takes 0.5 seconds rather than 0.3.
        this.rulesLayer.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                Actions.run(this::onRulesHidden),
                Actions.hide()));
    }

    /**
     * Completion callback for showMenu's fade-in.
     */
    private void onMenuShown() {
        actionsEnabled = true;
    }

    /**
     * Same 0.5-second timing as hideRules, but here the layer is hidden inside onStatsHidden
     * rather than by a separate step.
     */
    public final void hideStats() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.statsLayer.addAction(Actions.sequence(Actions.fadeOut(0.5f),
                Actions.run(this::onStatsHidden)));
    }

    public final void showMenu() {
        if (!actionsEnabled) {
            return;
        }
        // Both checkboxes are set from Settings on every opening, so they match the stored flags
        // even if those changed while the menu was closed.
        this.musicCheckBox.setChecked(Settings.isMusicState());
        this.soundCheckBox.setChecked(Settings.isSfxState());
        actionsEnabled = false;
        this.menuLayer.setVisible(true);
        this.menuLayer.getColor().a = 0.0f;
        this.menuLayer.addAction(Actions.sequence(Actions.fadeIn(0.3f),
                Actions.run(this::onMenuShown)));
        // The interstitial is requested after the fade has been queued, as in showQuitDialog.
        this.game.getPlatform().showInterstitial();
    }

    public final void confirmReplay() {
        if (!actionsEnabled) {
            return;
        }
        this.confirmDialog.setTitleText(bundle.get("newGame"));
        this.confirmDialog.setQuestion(bundle.get("confirmReplay"));
        this.confirmDialog.setGreenButtonText(bundle.get("replay"));
        // Mirrors showQuitDialog's rewiring with replayListener; no interstitial is requested here
        // because replayListener requests one when the replay is confirmed.
        this.confirmDialog.getGreenButton().clearListeners();
        UiHelpers.addTintOnPressText(this.confirmDialog.getGreenButton());
        this.confirmDialog.getGreenButton().addListener(this.replayListener);
        // Once the fade ends, onReplayDialogShown reopens the gate; until then, taps on the green
        // button are dropped by replayListener's own gate check.
        actionsEnabled = false;
        this.popupLayer.setVisible(true);
        this.popupLayer.getColor().a = 0.0f;
        this.popupLayer.addAction(Actions.sequence(Actions.fadeIn(0.3f),
                Actions.run(this::onReplayDialogShown)));
    }

    /**
     * Reached from the rules button. It clears the RulesScreen content first, then runs a
     * four-step sequence on rulesLayer whose last step restores actionsEnabled.
     */
    public final void showRules() {
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.rulesScreen.refreshTexts();
        // The alpha(0) step comes before show, so the layer never appears at full opacity before
        // it fades in over 0.5 seconds.
        this.rulesLayer.addAction(Actions.sequence(Actions.alpha(0.0f),
                Actions.show(),
                Actions.fadeIn(0.5f),
                Actions.run(this::onRulesShown)));
    }

    /**
     * Reached from the statistics button. StatsDialog values and texts are refreshed before the
     * 0.5-second Actions.fadeIn step starts, so the dialog content is current as soon as the layer is
     * shown.
     */
    public final void showStats() {
        // The gate check comes before any refresh, so a tap during another transition leaves the
        // dialog contents untouched.
        if (!actionsEnabled) {
            return;
        }
        actionsEnabled = false;
        this.statsLayer.setVisible(true);
        this.statsLayer.getColor().a = 0.0f;
        this.statsDialog.refreshValues();
        this.statsDialog.refreshTexts();
        this.statsLayer.addAction(Actions.sequence(Actions.fadeIn(0.5f),
                Actions.run(this::onStatsShown)));
    }

    /**
     * These accessors return the protected game field so the listeners built in the constructor
     * can reach it; all three return the same instance.
     */
    public static GameApp getGameForRootScreen(GameScreen screen) {
        return screen.game;
    }

    public static GameApp getGameForTransmit(GameScreen screen) {
        return screen.game;
    }

    public static GameApp getGameForPlatform(GameScreen screen) {
        return screen.game;
    }

    /**
     * Static forwarders used by the listeners. invokeHideStats calls hideStats, and
     * invokeShowRules calls showRules.
     */
    public static void invokeHidePopup(GameScreen screen) {
        // Every forwarder calls the instance method straight through, so each target's own
        // actionsEnabled check still applies.
        screen.hidePopup();
    }

    public static void invokeHideMenu(GameScreen screen) {
        screen.hideMenu();
    }

    public static void invokeConfirmReplay(GameScreen screen) {
        screen.confirmReplay();
    }

    public static void invokeShowStats(GameScreen screen) {
        screen.showStats();
    }

    public static void invokeShowRules(GameScreen screen) {
        screen.showRules();
    }

    public static void invokeShowMenu(GameScreen screen) {
        screen.showMenu();
    }

    public static void invokeHideStats(GameScreen screen) {
        screen.hideStats();
    }
}
