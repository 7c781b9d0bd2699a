/*
 * Builds and runs the main menu. The constructor loads the skin, font, atlases and text bundle
 * from the shared asset manager, lays out the mode buttons, bottom icons and avatar on backLayer,
 * then stacks hidden dimmed overlays that fade in and out through scene2d actions. The canAct flag
 * serialises the gated overlays: each gated show or hide clears it, and a run step at the end of
 * its fade sets it again, so taps and back presses made mid-animation are dropped. onBackPressed
 * closes the topmost visible overlay and otherwise asks to quit. The online button sends an HTTP
 * request whose listener posts back to the render thread and either moves to the online game
 * screen or shows a failure message; a language change reloads the bundle and rewrites texts and
 * button images.
 */
package app.menu;

import app.controller.AnimationManager;
import app.ui.PlayerInfoPanel;
import app.screen.BaseScreen;
import app.ui.dialog.ChoiceDialog;
import app.ui.dialog.RulesScreen;
import app.ui.dialog.StatsDialog;
import app.platform.GameApp;
import game.ui.UiHelpers;
import app.names.AssetKeys;
import screen.ScreenSize;
import app.util.Settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.assets.loaders.I18NBundleLoader;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.util.Locale;

/**
 * Main menu screen: a back layer with the game-mode buttons and avatar, plus dimmed overlays on
 * the front layer for settings, language, stats, rules and the match-search spinner. A player
 * panel and an exit dialog sit on the root group.
 */
public class MainMenuScreen extends BaseScreen {

    /**
     * The constructor reads these from the asset manager, so those assets must already be loaded
     * when the screen is built; bundle is replaced later by refreshLabels after a language change.
     */
    public final Skin skin;
    public BitmapFont font;
    public TextureAtlas backgroundAtlas;
    public TextureAtlas buttonAtlas;
    public TextureAtlas avatarAtlas;
    public I18NBundle bundle;

    /**
     * The four mode images use atlas regions with a _VN or _EN suffix chosen by locale;
     * refreshLabels swaps their drawables in place, so their listeners and table cells survive a
     * language change.
     */
    public Image singleButton;
    public Image friendButton;
    public Image botButton;
    public Image onlineButton;
    public Image avatarButton;
    /**
     * The label fields are captured when the settings entries are built, so refreshLabels can
     * rewrite their text without rebuilding the panels.
     */
    public Label nameLabel;
    public Label rulesLabel;
    public Label statisticLabel;
    public Label languageLabel;
    public Label musicLabel;
    public Label soundLabel;

    /**
     * Each overlay group covers the full design size and starts invisible; onBackPressed uses
     * their visibility to decide which one to close.
     */
    public Group exitGroup;
    public Group loadingGroup;
    public Group rulesGroup;
    public Group settingsGroup;

    public ChoiceDialog exitDialog;
    public RulesScreen rulesPanel;
    public CheckBox musicCheck;
    public CheckBox soundCheck;
    public Label findingLabel;

    public Group statsGroup;
    public StatsDialog statsPanel;

    public Group languageGroup;
    public PlayerInfoPanel playerPanel;
    /**
     * Built once in initMatchListener and reused for every online search request.
     */
    public Net.HttpResponseListener matchListener;

    /**
     * Input gate for the animated overlays. It is cleared when a gated show or hide starts and set
     * again by the run step that ends its fade, so a second tap during a fade is ignored rather
     * than starting a conflicting animation.
     */
    public boolean canAct = true;
    /**
     * Set true when any HTTP response arrives, and false on failure or when the screen is hidden.
     */
    public boolean matchFound = false;

    public MainMenuScreen(GameApp game) {
        super(game);
        this.skin = assets.get(AssetKeys.SKIN);
        backgroundAtlas = assets.get(AssetKeys.BACKGROUND_ATLAS);
        buttonAtlas = assets.get(AssetKeys.BUTTON_ATLAS);
        avatarAtlas = assets.get(AssetKeys.AVATAR_ATLAS);
        this.font = assets.get(AssetKeys.FONT);
        bundle = assets.get(AssetKeys.BUNDLE);

        // The listener is built first but is used only once the online button is tapped.
        initMatchListener();
        // buildLayout creates the four mode images and the label fields that refreshLabels later
        // rewrites, and fills backLayer. createPlayerPanel relies on that when it hides backLayer on
        // first play.
        buildLayout();
        // The settings builders assign musicLabel, soundLabel, languageLabel, rulesLabel,
        // statisticLabel and both check boxes, and refreshLabels and showSettings dereference all
        // of them.
        createSettingsGroup();
        createStatsGroup();
        createRulesGroup();
        createLanguageGroup();
        // Overlays on frontLayer are added in this order, so a later group draws above an earlier
        // one when both are visible.
        createLoadingOverlay();
        createPlayerPanel();
        // Added to rootGroup after playerPanel, so the exit dialog is drawn on top of the player
        // panel.
        createExitDialogGroup();

        // The menu track starts as soon as the screen is built, queued at volume 1 with looping
        // on.
        AnimationManager.INSTANCE.queueMusic(assets.get(AssetKeys.MUSIC), 1F, true);
    }

    private void onSettingsHidden() {
        // The group is hidden only here, after the fade-out has finished. Its alpha stays 0, so
        // showSettings has to reset it before fading in again.
        canAct = true;
        settingsGroup.setVisible(false);
    }

    /**
     * This and the callbacks that follow only reopen input. Each is passed as an Actions.run step
     * after the fade of the matching show or hide, so canAct turns true only once that fade has
     * ended.
     */
    private void onPlayerPanelHidden() {
        canAct = true;
    }

    private void onRulesHidden() {
        canAct = true;
    }

    private void onStatsHidden() {
        canAct = true;
    }

    private void onExitShown() {
        canAct = true;
    }

    private void onOptionsShown() {
        canAct = true;
    }

    private void onRulesShown() {
        canAct = true;
    }

    private void onStatsShown() {
        canAct = true;
    }

    private void onTransitionDone() {
        canAct = true;
    }

    private void onExitHidden() {
        canAct = true;
    }

    private void onLanguageHidden() {
        canAct = true;
    }

    /**
     * Called from a delayed action on the render thread. The response arrives later on a libGDX
     * net thread, which is why the listener posts its work back to the render thread.
     */
    private void sendMatchRequest(Net.HttpRequest request) {
        Gdx.net.sendHttpRequest(request, matchListener);
    }

    /**
     * Not gated by canAct. The locale is switched and the bundle reloaded synchronously before the
     * menu fades, so the labels already show the new language while the menu disappears.
     */
    private void setVietnamese() {
        // new Locale("vi").getLanguage() yields "vi", the code that refreshLabels and buildLayout
        // compare against to choose the _VN images.
        setLanguage(new Locale("vi").getLanguage());
        onPause();
        // This fade has no run step, so canAct is left unchanged.
        languageGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.hide()));
    }

    private void setEnglish() {
        // Locale.ENGLISH gives "en"; any code other than "vi" selects the _EN button images.
        setLanguage(Locale.ENGLISH.getLanguage());
        onPause();
        languageGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.hide()));
    }

    public void showExitDialog() {
        if (!canAct) {
            return;
        }
        // The bundle is read again on every open, so the four upper-cased texts follow whichever
        // language was chosen last.
        I18NBundle bundle = assets.get(AssetKeys.BUNDLE);
        exitDialog.setTitleText(bundle.get("exitGame").toUpperCase());
        exitDialog.getRedButtonLabel().setText(bundle.get("cancel").toUpperCase());
        exitDialog.getGreenButtonLabel().setText(bundle.get("quit").toUpperCase());
        exitDialog.getQuestionLabel().setText(bundle.get("wantToExit").toUpperCase());
        // canAct stays false until onExitShown runs at the end of the 0.2 s fade-in.
        canAct = false;
        // Alpha is zeroed before show, so the group never appears at full opacity for a frame
        // before the fade starts.
        exitGroup.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.show(),
                Actions.fadeIn(0.2f),
                Actions.run(this::onExitShown)
        ));
    }

    /**
     * Not gated by canAct. The app moves to the friend game screen through resetAndTransmit, with
     * the same arguments the bot, single and online paths use.
     */
    public final void openFriendScreen() {
        onPause();
        game.resetAndTransmit(this, game.getFriendGameScreen(), 0.5f, false);
    }

    public final void showSettings() {
        if (!canAct) {
            return;
        }
        onPause();
        // The check boxes are resynced from Settings each time the panel opens.
        musicCheck.setChecked(Settings.isMusicState());
        soundCheck.setChecked(Settings.isSfxState());
        canAct = false;
        settingsGroup.setVisible(true);
        settingsGroup.getColor().a = 0;
        settingsGroup.addAction(Actions.sequence(
                Actions.fadeIn(0.3f),
                Actions.run(this::onOptionsShown)
        ));
    }

    public final void startMatchSearch() {
        onPause();
        // Reachability probe: any HTTP response is treated as a found match.
        Net.HttpRequest request = new Net.HttpRequest("GET");
        request.setUrl("https://www.google.com/");
        // libGDX timeouts are in milliseconds, so failed is called after about 10 s without a
        // response.
        request.setTimeOut(10000);
        // The label is reset because an earlier search may have left it showing the match-found
        // text.
        this.findingLabel.setText(bundle.get("findingMatch"));
        // The fade-in takes 0.3 s and the delay adds 1 s, so the request goes out about 1.3 s
        // after the tap, with the spinner already turning.
        loadingGroup.addAction(Actions.sequence(
                Actions.alpha(0f),
                Actions.show(),
                Actions.fadeIn(0.3f),
                Actions.delay(1f, Actions.run(() -> sendMatchRequest(request)))
        ));
    }

    /**
     * Fades in rulesGroup and first refreshes its panel's texts for the current language.
     */
    public final void showRules() {
        if (!canAct) {
            return;
        }
        onPause();
        canAct = false;
        // Texts are refreshed on every open because the language may have changed since the panel
        // was built.
        rulesPanel.refreshTexts();
        rulesGroup.addAction(Actions.sequence(
                Actions.alpha(0),
                Actions.show(),
                Actions.fadeIn(0.5f),
                Actions.run(this::onRulesShown)
        ));
    }

    public final void showStats() {
        if (!canAct) {
            return;
        }
        onPause();
        canAct = false;
        statsGroup.setVisible(true);
        // Same alpha reset as in showSettings, for the first fade-in. Values and texts are
        // refreshed before the panel appears.
        statsGroup.getColor().a = 0;
        statsPanel.refreshValues();
        statsPanel.refreshTexts();
        statsGroup.addAction(Actions.sequence(
                Actions.fadeIn(0.5f),
                Actions.run(this::onStatsShown)
        ));
    }

    public final void openSinglePlayer() {
        onPause();
        game.resetAndTransmit(this, game.getSingleGameScreen(), 0.5f, false);
    }

    public void toggleMusic() {
        onPause();
        // The new state is stored before the UI and audio react. The check box ignores taps, so
        // this setChecked call is what changes its tick.
        boolean on = !Settings.isMusicState();
        Settings.setMusicState(on);
        musicCheck.setChecked(on);
        if (on) {
            // Turning music on queues the menu track again with the same volume and looping as the
            // constructor.
            AnimationManager.INSTANCE.queueMusic(assets.get(AssetKeys.MUSIC), 1F, true);
        } else {
            AnimationManager.INSTANCE.stopAll();
        }
    }

    public void toggleSound() {
        // Only the stored flag and the check box change; this method starts and stops no sound
        // itself.
        boolean on = !Settings.isSfxState();
        Settings.setSfxState(on);
        soundCheck.setChecked(on);
        onPause();
    }

    /**
     * The fade-out targets backLayer explicitly because the whole sequence runs on rootGroup
     * (setActor gives each inner step that target; setTarget would reach none of them). The player
     * panel is shown only after backLayer is hidden.
     */
    public final void openProfileOverlay() {
        if (!canAct) {
            return;
        }
        onPause();
        // canAct comes back only after backLayer has faded, the panel's show action has run and
        // onTransitionDone executes.
        canAct = false;
        ParallelAction hideBackLayer = Actions.sequence(
                Actions.fadeOut(0.2f),
                Actions.hide()
        );
        hideBackLayer.setActor(backLayer);
        SequenceAction transition = Actions.sequence(
                hideBackLayer,
                playerPanel.getShowAction(),
                Actions.run(this::onTransitionDone)
        );
        rootGroup.addAction(transition);
    }

    public final void updateAvatar() {
        // Names longer than seven characters are cut to their first seven: "PlayerOne" (9) shows
        // as "PlayerO", while "Sam" is shown whole. createAvatarButton uses the same rule.
        nameLabel.setText(Settings.getPlayerName().length() <= 7 ? Settings.getPlayerName() : Settings.getPlayerName().substring(0, 7));
        // findRegion("avatar", index) picks the atlas region named avatar with that index, so the
        // avatar chosen in the player panel appears on the menu button.
        avatarButton.setDrawable(new TextureRegionDrawable(avatarAtlas.findRegion("avatar", Settings.getAvatarIndex())));
    }

    @Override
    public void render(float delta) {
        // Only delegates; the menu animation is driven by the actions added to the stage.
        super.render(delta);
    }

    @Override
    public void hide() {
        // Leaving the screen clears the search overlay and the flag, so a return to the menu does
        // not show a stale spinner.
        loadingGroup.setVisible(false);
        matchFound = false;
        super.hide();
    }

    @Override
    public void onBackPressed() {
        // While a search is running, back presses do nothing.
        if (loadingGroup.isVisible()) return;
        // The checks run from the topmost overlay down: language menu, exit dialog, stats, rules,
        // player panel, settings. Stats and rules can be opened from the settings panel, so back
        // closes them before the settings panel underneath.
        if (languageGroup.isVisible()) {
            hideLanguageMenu();
        } else if (exitGroup.isVisible()) {
            hideExitDialog();
        } else if (statsGroup.isVisible()) {
            hideStats();
        } else if (rulesGroup.isVisible()) {
            // hideRules fades rulesGroup out and hides it.
            hideRules();
        } else if (playerPanel.isVisible()) {
            // Inside the player panel, back first closes its inner game panel, and only a second
            // press leaves the panel.
            if (playerPanel.isAvatarDialogOpen()) {
                playerPanel.closeAvatarDialog();
            } else {
                hidePlayerPanel();
            }
        } else if (settingsGroup.isVisible()) {
            hideSettings();
        } else {
            // With no overlay open, back asks to quit. The hide methods and showExitDialog return
            // early while canAct is false, so back presses during a fade are dropped.
            showExitDialog();
        }
    }

    public final void initMatchListener() {
        // Inside the anonymous listener `this` is the listener itself, so the screen is captured
        // for resetAndTransmit.
        final MainMenuScreen self = this;
        matchListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The net thread hands the response to the render thread, which owns the actors.
                Gdx.app.postRunnable(() -> {
                    // The flag and the label change at once; only the screen switch is delayed.
                    matchFound = true;
                    findingLabel.setText(bundle.get("matchFound"));
                    // The switch waits a random 1 to 3 s, for example 2.4 s, so the found text
                    // stays on screen briefly. The delay is an action on rootGroup and advances
                    // with the stage.
                    rootGroup.addAction(Actions.delay(MathUtils.random(1f, 3f), Actions.run(() -> renderMatch(self))));
                });
            }

            // self is the screen captured above; resetAndTransmit is given the screen being left.
            private void renderMatch(MainMenuScreen self) {
                game.resetAndTransmit(self, game.getOnlineGameScreen(), 0.5f, false);
            }

            @Override
            public void failed(Throwable t) {
                // Handed to the render thread, as the response is.
                Gdx.app.postRunnable(() -> {
                    // This path covers connection errors and the 10 s timeout.
                    matchFound = false;
                    // A new message label is built for each failure and added to frontLayer.
                    Label message = UiHelpers.newLabel(font, bundle.get("unableConnect"), Color.WHITE);
                    message.setAlignment(Align.center);
                    // The label wraps at the design width minus 200, at 0.6 scale, centred 100
                    // units above the middle of the screen.
                    message.setWidth(ScreenSize.designWidth - 200);
                    message.setFontScale(0.6f);
                    message.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight + 100f, Align.center);
                    message.setWrap(true);
                    message.setVisible(false);
                    frontLayer.addActor(message);
                    Action fadeOut = Actions.sequence(
                            Actions.parallel(
                                    Actions.show(),
                                    Actions.fadeOut(2f),
                                    Actions.moveBy(0, 40, 2f)
                            ), Actions.removeActor());
                    fadeOut.setActor(message);
                    // The overlay fades for 0.3 s and is hidden, then the message sequence
                    // follows: 2 s of fading while rising 40 units, then removal.
                    loadingGroup.addAction(Actions.sequence(
                            Actions.fadeOut(0.3f),
                            Actions.hide(),
                            fadeOut
                    ));
                });
            }

            @Override
            public void cancelled() {
            }
        };
    }

    /**
     * Shared builder for the language choices. It is a table on the BTN_PLAY skin drawable with 16
     * units of side padding and 8 at the bottom, the label widened by expandX, and the Runnable
     * run on each click.
     */
    public final Table createMenuButton(String title, Runnable action) {
        Table button = new Table();
        button.setBackground(skin.getDrawable("BTN_PLAY"));
        button.padLeft(16);
        button.padRight(16);
        button.padTop(0);
        button.padBottom(8);
        button.add(UiHelpers.newLabel(font, title, Color.WHITE)).expandX();
        UiHelpers.addTintOnPress(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                action.run();
            }
        });
        return button;
    }

    public final Table createLanguageButton() {
        TextButton language = new TextButton(bundle.get("language"), skin, "redButton");
        // The text button's label is kept so refreshLabels can retitle it; the 0.75 scale matches
        // the other settings entries.
        languageLabel = language.getLabel();
        languageLabel.setFontScale(0.75f);
        UiHelpers.addTintOnPressText(language);
        language.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Opening the language menu leaves canAct alone and has no completion callback;
                // the menu closes through hideLanguageMenu or a language choice.
                onPause();
                languageGroup.addAction(Actions.sequence(
                        Actions.alpha(0f),
                        Actions.show(),
                        Actions.fadeIn(0.3f)
                ));
            }
        });
        return language;
    }

    public final void setLanguage(String locale) {
        // Stored first, because the loader parameter below is built from
        // Settings.getCurrentLocale, not from the argument.
        Settings.setCurrentLocale(locale);
        I18NBundleLoader.I18NBundleParameter parameter = new I18NBundleLoader.I18NBundleParameter(new Locale(Settings.getCurrentLocale()));
        // The language asset is unloaded and reloaded with the new locale. finishLoading blocks
        // the render thread until it is ready, so refreshLabels can read it immediately afterward.
        assets.unload("Language/Test");
        assets.load("Language/Test", I18NBundle.class, parameter);
        assets.finishLoading();
        refreshLabels();
    }

    public final Table createMusicPanel() {
        Table button = new Table();
        // A scene2d Table takes no hits on itself by default; enabling touch lets a tap anywhere
        // on the padded background toggle music, not only a tap on the label.
        button.setTouchable(Touchable.enabled);
        button.setBackground(skin.getDrawable("BTN_MENU"));
        button.padLeft(16);
        button.padRight(16);
        button.padTop(0);
        button.padBottom(8);
        musicLabel = UiHelpers.newLabel(font, bundle.get("music"), Color.WHITE);
        musicLabel.setFontScale(0.75f);
        musicLabel.setAlignment(Align.center);
        button.add(musicLabel).expandX();
        musicCheck = new CheckBox(null, skin);
        // Disabled so the box does not flip on its own when tapped. The tap still bubbles to the
        // table listener, and toggleMusic sets the tick from the stored state.
        musicCheck.setDisabled(true);
        musicCheck.setChecked(Settings.isMusicState());
        button.add(musicCheck).spaceLeft(10f).spaceRight(5f);
        UiHelpers.addTintOnPress(button);
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleMusic();
            }
        });
        return button;
    }

    public final Table createRulesButton() {
        TextButton rule = new TextButton(bundle.get("rules"), skin, "redButton");
        rulesLabel = rule.getLabel();
        rulesLabel.setFontScale(0.75f);
        UiHelpers.addTintOnPressText(rule);
        rule.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showRules();
            }
        });
        return rule;
    }

    public final Table createSoundPanel() {
        Table button = new Table();
        button.setTouchable(Touchable.enabled);
        button.setBackground(skin.getDrawable("BTN_MENU"));
        button.padLeft(16);
        button.padRight(16);
        button.padTop(0);
        button.padBottom(8);
        soundLabel = UiHelpers.newLabel(font, bundle.get("sound"), Color.WHITE);
        soundLabel.setFontScale(0.75f);
        soundLabel.setAlignment(Align.center);
        button.add(soundLabel).expandX();
        soundCheck = new CheckBox(null, skin);
        soundCheck.setDisabled(true);
        soundCheck.setChecked(Settings.isMusicState());
        button.add(soundCheck).spaceLeft(10f).spaceRight(5f);
        // Same layout and toggling scheme as createMusicPanel, calling toggleSound on click.
        button.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                toggleSound();
            }
        });
        UiHelpers.addTintOnPress(button);
        return button;
    }

    public final Table createStatisticButton() {
        TextButton statistic = new TextButton(bundle.get("statistic"), skin, "redButton");
        statisticLabel = statistic.getLabel();
        statisticLabel.setFontScale(0.75f);
        UiHelpers.addTintOnPressText(statistic);
        statistic.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showStats();
            }
        });
        return statistic;
    }

    public final void refreshLabels() {
        // The bundle is read again because setLanguage has just reloaded the language asset.
        bundle = assets.get(AssetKeys.BUNDLE);
        soundLabel.setText(bundle.get("sound"));
        musicLabel.setText(bundle.get("music"));
        languageLabel.setText(bundle.get("language"));
        rulesLabel.setText(bundle.get("rules"));
        statisticLabel.setText(bundle.get("statistic"));
        // Same locale test as buildLayout, and both must agree: "vi" chooses the _VN regions and
        // every other code chooses _EN.
        if (Settings.getCurrentLocale().equals(new Locale("vi").getLanguage())) {
            onlineButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_ONLINE_VN")));
            botButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_BOT_VN")));
            friendButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_FRIEND_VN")));
            singleButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_SINGLE_VN")));
        } else {
            onlineButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_ONLINE_EN")));
            botButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_BOT_EN")));
            friendButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_FRIEND_EN")));
            singleButton.setDrawable(new TextureRegionDrawable(buttonAtlas.findRegion("BTN_SINGLE_EN")));
        }
    }

    public final void createAvatarButton() {
        TextureRegion buttonBG = buttonAtlas.findRegion("infoButton");
        Group buttonContainer = new Group();
        // The group is 55 units wider than the background region, and bg fills the parent, so the
        // info image is stretched horizontally by those 55 units.
        buttonContainer.setSize(buttonBG.getRegionWidth() + 55, buttonBG.getRegionHeight());
        Widget bg = new Image(buttonBG);
        bg.setFillParent(true);
        buttonContainer.addActor(bg);
        // Anchored by its top-left corner, 20 units from the left edge and 10 below the top.
        buttonContainer.setPosition(20f, ScreenSize.designHeight - 10f, Align.topLeft);

        avatarButton = new Image(avatarAtlas.findRegion("avatar", Settings.getAvatarIndex()));
        Container container = new Container();
        container.setBackground(new TextureRegionDrawable(buttonAtlas.findRegion("AVATAR")));
        // A 50x50 frame sits 10 units in from the group's bottom-left corner; pad 4 leaves a 42x42
        // area for the avatar image.
        container.setSize(50, 50);
        container.setPosition(10f, 10f, Align.bottomLeft);
        container.pad(4);
        container.setActor(avatarButton);

        nameLabel = UiHelpers.newLabel(font,
                Settings.getPlayerName().length() <= 7 ? Settings.getPlayerName() : Settings.getPlayerName().substring(0, 7),
                Color.WHITE);
        nameLabel.setFontScale(0.6f);
        // x = 70 puts the name just right of the frame (10 + 50 = 60, plus a 10-unit gap), centred
        // vertically on the group.
        nameLabel.setPosition(70f, buttonContainer.getHeight() / 2f, Align.left);

        buttonContainer.addActor(container);
        buttonContainer.addActor(nameLabel);
        backLayer.addActor(buttonContainer);
        // A tap anywhere on the group, including the frame and the name, opens the player panel.
        buttonContainer.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openProfileOverlay();
            }
        });
    }

    public final void openBotScreen() {
        onPause();
        game.resetAndTransmit(this, game.getBotGameScreen(), 0.5f, false);
    }

    public final void createLoadingOverlay() {
        loadingGroup = new Group();
        loadingGroup.setVisible(false);
        loadingGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        // Centred at half width and half height with the full design size, so it spans the whole
        // design area.
        loadingGroup.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        UiHelpers.addColoredBox(
                new Color(0, 0, 0, 0.5f),
                (int) ScreenSize.designWidth,
                (int) ScreenSize.designHeight,
                loadingGroup
        );
        Actor loadingIndicator = UiHelpers.addImageFillCentered(buttonAtlas.findRegion("loading"), loadingGroup);
        loadingIndicator.setOrigin(Align.center);
        loadingIndicator.setScale(0.3f);
        // Spins forever: one full turn every 5 s.
        loadingIndicator.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.rotateBy(360, 5)));
        // The status label sits 90 units below centre, under the spinner.
        findingLabel = UiHelpers.addLabelAligned(font, bundle.get("findingMatch"), Color.WHITE, 0.7f, ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight - 90f, Align.center, loadingGroup);

        // Every dimmed overlay goes on frontLayer except the exit dialog and player panel, which
        // go on rootGroup.
        frontLayer.addActor(loadingGroup);
    }

    public final void hideExitDialog() {
        if (!canAct) {
            return;
        }
        canAct = false;
        // The callback follows the hide step, so the dialog is already invisible when input
        // reopens.
        exitGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.hide(), Actions.run(this::onExitHidden)));
    }

    public final void createLanguageGroup() {
        languageGroup = new Group();
        languageGroup.setVisible(false);
        languageGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        languageGroup.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        // The dimmed backdrop doubles as the dismiss area: a tap outside the two buttons closes
        // the menu.
        Actor bg = UiHelpers.addColoredBox(new Color(0, 0, 0, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, languageGroup);
        Table menuCenter = new Table();
        // These captions are fixed text in their own language and are not touched by
        // refreshLabels.
        menuCenter.add(createMenuButton("Tiếng Việt", this::setVietnamese)).padBottom(10f);
        menuCenter.row();
        menuCenter.add(createMenuButton("English", this::setEnglish)).padTop(10f);
        menuCenter.setFillParent(true);
        languageGroup.addActor(menuCenter);
        bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideLanguageMenu();
            }
        });
        frontLayer.addActor(languageGroup);
    }

    public final void hideLanguageMenu() {
        if (!canAct) {
            return;
        }
        onPause();
        canAct = false;
        languageGroup.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.hide(), Actions.run(this::onLanguageHidden)));
    }

    /**
     * Settings overlay. It starts hidden and is shown by showSettings.
     */
    public final void createSettingsGroup() {
        settingsGroup = new Group();
        settingsGroup.setVisible(false);
        settingsGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        settingsGroup.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        // childrenOnly stops the group itself from taking hits, so taps land on the backdrop or on
        // the panel's entries.
        settingsGroup.setTouchable(Touchable.childrenOnly);
        Actor bg = UiHelpers.addColoredBox(
                new Color(0, 0, 0, 0.5f),
                (int) ScreenSize.designWidth,
                (int) ScreenSize.designHeight,
                settingsGroup
        );
        bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideSettings();
            }
        });
        frontLayer.addActor(settingsGroup);

        Group settingsPanel = new Group();
        settingsPanel.setTouchable(Touchable.childrenOnly);
        settingsPanel.setSize(ScreenSize.designWidth, 660f);
        settingsPanel.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        Table menuCenter = new Table();
        menuCenter.setFillParent(true);
        menuCenter.center();

        Table statistic = createStatisticButton();
        Table rules = createRulesButton();
        Table sound = createSoundPanel();
        Table music = createMusicPanel();
        Table language = createLanguageButton();

        // With expand as the default, the five rows share the 660-unit band's spare height
        // equally.
        menuCenter.defaults().expand();
        menuCenter.add(sound);
        menuCenter.row();
        menuCenter.add(music);
        menuCenter.row();
        menuCenter.add(language);
        menuCenter.row();
        menuCenter.add(statistic);
        menuCenter.row();
        menuCenter.add(rules);
        // Layout is computed here at build time, before the panel is first shown.
        menuCenter.layout();
        settingsPanel.addActor(menuCenter);
        settingsGroup.addActor(settingsPanel);
    }

    /**
     * On the very first launch the player panel is shown and backLayer is hidden. The flag is then
     * cleared, so later launches start with the panel hidden.
     */
    public final void createPlayerPanel() {
        playerPanel = new PlayerInfoPanel(assets);
        playerPanel.getCloseButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hidePlayerPanel();
            }
        });
        rootGroup.addActor(playerPanel);
        // The first-launch flag is cleared as soon as it is read, so only this one construction
        // starts on the player panel; in that case the panel keeps the visibility it was
        // constructed with.
        if (Settings.isFirstPlay()) {
            backLayer.setVisible(false);
            Settings.setIsFirstPlay(false);
        } else {
            playerPanel.setVisible(false);
        }
    }

    public final void createExitDialogGroup() {
        exitGroup = new Group();
        rootGroup.addActor(exitGroup);
        exitGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        exitGroup.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        exitDialog = new ChoiceDialog(assets);
        exitGroup.addActor(exitDialog);
        // Hidden until showExitDialog fades it in. Its alpha is still 1 here, which is why
        // showExitDialog zeroes it first.
        exitGroup.setVisible(false);

        exitDialog.getRedButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideExitDialog();
            }
        });
        exitDialog.getGreenButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The green button exits the application directly, with no animation and no canAct
                // check.
                Gdx.app.exit();
            }
        });
    }

    public final void hideSettings() {
        if (!canAct) {
            return;
        }
        onPause();
        canAct = false;
        // The group is hidden by onSettingsHidden after the fade, not by an Actions.hide() step.
        settingsGroup.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.run(this::onSettingsHidden)));
    }

    public final void createRulesGroup() {
        rulesGroup = new Group();
        rulesGroup.setVisible(false);
        rulesGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        rulesGroup.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        rulesGroup.setTouchable(Touchable.childrenOnly);
        Actor bg = UiHelpers.addColoredBox(new Color(0, 0, 0, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, rulesGroup);
        rulesPanel = new RulesScreen(assets);
        rulesGroup.addActor(rulesPanel);
        frontLayer.addActor(rulesGroup);
        // Only the close button gets the press tint; the backdrop and the close button both call
        // hideRules.
        UiHelpers.addTintOnPressImage(rulesPanel.getCloseButton());

        bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideRules();
            }
        });
        rulesPanel.getCloseButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideRules();
            }
        });
    }

    public final void hidePlayerPanel() {
        if (!canAct) {
            return;
        }
        canAct = false;
        // The menu's name and avatar are refreshed before backLayer reappears, so changes made in
        // the panel show at once.
        updateAvatar();
        Action showBackLayer = Actions.sequence(Actions.show(), Actions.fadeIn(0.2f));
        showBackLayer.setActor(backLayer);
        // Order: the panel's hide action first, then backLayer shows and fades in over 0.2 s, then
        // the appended run step reopens input.
        ParallelAction sequence = Actions.sequence(playerPanel.getHideAction(), showBackLayer);
        sequence.addAction(Actions.run(this::onPlayerPanelHidden));
        rootGroup.addAction(sequence);
    }

    public final void createStatsGroup() {
        statsGroup = new Group();
        statsGroup.setVisible(false);
        statsGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        statsGroup.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        statsGroup.setTouchable(Touchable.childrenOnly);
        // The backdrop and the OK button both call hideStats.
        Actor bg = UiHelpers.addColoredBox(new Color(0, 0, 0, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, statsGroup);

        statsPanel = new StatsDialog(assets);
        statsGroup.addActor(statsPanel);
        frontLayer.addActor(statsGroup);

        bg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideStats();
            }
        });
        statsPanel.getOkButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideStats();
            }
        });
    }

    public final void hideRules() {
        if (!canAct) {
            return;
        }
        canAct = false;
        onPause();
        rulesGroup.addAction(Actions.sequence(
                Actions.fadeOut(0.5f),
                Actions.run(this::onRulesHidden),
                Actions.hide()
        ));
    }

    public final void buildLayout() {
        // Background region "BG" with index 3, sized to the design area. addActorAt(0) makes it
        // the stage root's first child, so it is drawn behind every layer.
        Actor bg = UiHelpers.newImageSized(backgroundAtlas.findRegion("BG", 3), ScreenSize.designWidth, ScreenSize.designHeight);
        bg.setPosition(0f, 0f, Align.bottomLeft);
        stage.getRoot().addActorAt(0, bg);

        Group icon = new Group();
        backLayer.addActor(icon);
        // The logo group is centred 300 units below the top edge.
        icon.setPosition(ScreenSize.halfDesignWidth, ScreenSize.designHeight - 300f, Align.center);

        Actor diceWhite = UiHelpers.addImageFill(buttonAtlas.findRegion("DICE_WHITE"), 170f, 88f, Align.center, icon);
        Actor diceRed = UiHelpers.addImageFill(buttonAtlas.findRegion("DICE_RED"), -40f, 135f, Align.center, icon);
        Actor logo = UiHelpers.addImageFillCentered(buttonAtlas.findRegion("LOGO"), icon);
        logo.setOrigin(Align.center);
        // The logo pulses around its centre, shrinking to 0.9 over 1 s and growing back over 1 s,
        // forever.
        logo.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 1f), Actions.scaleTo(1f, 1f, 1f))));

        // Both dice bob with a 2 s period: the white die 20 units down and back, the red die 10.
        diceWhite.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveBy(0f, -20f, 1f), Actions.moveBy(0f, 20f, 1f))));
        diceRed.addAction(Actions.repeat(RepeatAction.FOREVER, Actions.sequence(Actions.moveBy(0f, -10f, 1f), Actions.moveBy(0f, 10f, 1f))));

        // Same locale test as refreshLabels; the two must stay in step.
        if (Settings.getCurrentLocale().equals(new Locale("vi").getLanguage())) {
            onlineButton = new Image(buttonAtlas.findRegion("BTN_ONLINE_VN"));
            botButton = new Image(buttonAtlas.findRegion("BTN_BOT_VN"));
            friendButton = new Image(buttonAtlas.findRegion("BTN_FRIEND_VN"));
            singleButton = new Image(buttonAtlas.findRegion("BTN_SINGLE_VN"));
        } else {
            onlineButton = new Image(buttonAtlas.findRegion("BTN_ONLINE_EN"));
            botButton = new Image(buttonAtlas.findRegion("BTN_BOT_EN"));
            friendButton = new Image(buttonAtlas.findRegion("BTN_FRIEND_EN"));
            singleButton = new Image(buttonAtlas.findRegion("BTN_SINGLE_EN"));
        }

        Group mainMenu = new Group();
        // The four mode buttons sit in a 500-unit-tall block centred 100 units below screen
        // centre, and expandY spreads them evenly over it.
        mainMenu.setSize(ScreenSize.designWidth, 500);
        mainMenu.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight - 100f, Align.center);
        backLayer.addActor(mainMenu);

        Table mainMenuCenter = new Table();
        mainMenuCenter.add(onlineButton).expandY();
        mainMenuCenter.row();
        mainMenuCenter.add(botButton).expandY();
        mainMenuCenter.row();
        mainMenuCenter.add(friendButton).expandY();
        mainMenuCenter.row();
        mainMenuCenter.add(singleButton).expandY();
        mainMenuCenter.row();
        mainMenuCenter.setFillParent(true);
        mainMenuCenter.center();
        mainMenuCenter.pack();
        mainMenu.addActor(mainMenuCenter);

        Group bottomGroup = new Group();
        bottomGroup.setSize(ScreenSize.designWidth, 100f);
        // The settings, statistics and rules icons sit in a 100-unit strip centred 200 units above
        // the bottom edge.
        bottomGroup.setPosition(ScreenSize.halfDesignWidth, 200f, Align.center);
        backLayer.addActor(bottomGroup);

        UiHelpers.addTintOnPress(singleButton);
        UiHelpers.addTintOnPress(friendButton);
        UiHelpers.addTintOnPress(botButton);
        UiHelpers.addTintOnPress(onlineButton);

        singleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openSinglePlayer();
            }
        });
        friendButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openFriendScreen();
            }
        });
        botButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                openBotScreen();
            }
        });
        onlineButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startMatchSearch();
            }
        });

        Table bottomMenu = new Table();
        ImageButton settings = new ImageButton(skin, "settings");
        ImageButton statistics = new ImageButton(skin, "statistics");
        ImageButton rules = new ImageButton(skin, "rules");
        bottomMenu.add(settings).expandX();
        bottomMenu.add(statistics).expandX();
        bottomMenu.add(rules).expandX();
        bottomMenu.setFillParent(true);
        bottomMenu.center();
        bottomGroup.addActor(bottomMenu);
        UiHelpers.addTintOnPressImage(settings);
        UiHelpers.addTintOnPressImage(statistics);
        UiHelpers.addTintOnPressImage(rules);

        settings.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Each icon goes through the same canAct-gated method as its entry in the settings
                // panel.
                showSettings();
            }
        });
        statistics.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showStats();
            }
        });
        rules.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showRules();
            }
        });
        // Built last, so the avatar group is added to backLayer after the main menu and bottom
        // strip and draws above them.
        createAvatarButton();
    }

    public final void hideStats() {
        if (!canAct) {
            return;
        }
        canAct = false;
        onPause();
        // Same ordering as hideRules: input is re-enabled before the transparent group is
        // hidden.
        statsGroup.addAction(Actions.sequence(
                Actions.fadeOut(0.5f),
                Actions.run(this::onStatsHidden),
                Actions.hide()
        ));
    }
}
