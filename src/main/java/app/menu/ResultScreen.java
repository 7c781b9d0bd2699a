/*
 * Result screen shown after a match: it counts the final scores up on screen, plays a win or lose
 * sound with fireworks, then fades in the replay, home, stats and back buttons. Callers load a
 * match through showResult before the screen is shown, because show reads the mode and scores that
 * showResult stores. Each render calls update, which advances the count and, once the count
 * reaches the target, queues the button reveal and sets resultShown so the reveal is queued once.
 * The stats overlay opens and closes through a shared overlayIdle gate. An ONLINE replay goes
 * through a loading overlay and an HTTP request whose listener moves on to the online game screen.
 */
package app.menu;

import app.controller.AnimationManager;
import app.names.AssetKeys;
import app.platform.GameApp;
import app.screen.BaseScreen;
import app.ui.SpinWheelActor;
import app.ui.dialog.RateDialog;
import app.ui.dialog.StatsDialog;
import app.util.GameMode;
import app.util.Settings;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import game.ui.UiHelpers;
import screen.ScreenSize;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class ResultScreen extends BaseScreen {
    /**
     * Selects which result table is shown, which sound and fireworks play and where replay leads;
     * showResult sets it.
     */
    public GameMode matchType = GameMode.SINGLE;

    /**
     * Final score of the local player, the target the count-up stops at.
     */
    public int ownScore = 0;

    public int opponentScore = 0;

    /**
     * Values shown during the count-up; they rise by 2 per tick and can pass the target, so the
     * labels clamp them with Math.min.
     */
    public int animatedOwnScore = 0;

    public int animatedOpponentScore = 0;

    /**
     * Seconds gathered since the last count-up tick; it is reset to zero on each tick, so leftover
     * time is dropped.
     */
    public float tickTimer = 0;

    /**
     * Set by show; update counts only while this is true and resultShown is false.
     */
    public boolean animating = false;

    /**
     * Set once the button reveal is queued, which stops the count-up in update until showResult
     * clears it.
     */
    public boolean resultShown = false;

    /**
     * True when the stats overlay is not mid-fade; showOverlay and hideOverlay ignore calls while
     * it is false.
     */
    public boolean overlayIdle = true;

    /**
     * Label in the first multi score bar; update writes the clamped own count into it.
     */
    public Label playerOneScoreLabel;

    /**
     * Label in the second multi score bar; update writes the clamped opponent count into it.
     */
    public Label playerTwoScoreLabel;

    public TextButton singleReplayButton;

    public TextButton multiReplayButton;

    public ImageButton singleHomeButton;

    public ImageButton multiHomeButton;

    public ImageButton singleStatsButton;

    public ImageButton multiStatsButton;

    /**
     * Value inside the single table's score bar; update writes the clamped own count into it.
     */
    public Label singleScoreValue;

    public Label playerOneLabel;

    public Label playerTwoLabel;

    public Label scoredLabel;

    public Table singleResultTable;

    public Table multiResultTable;

    public Image singleWinLabel;

    /**
     * Result image of the multi table; showResult switches its drawable between WIN and LOSE, and
     * show pops it in.
     */
    public Image winLabel;

    public ImageButton multiBackButton;

    public ImageButton singleBackButton;

    /**
     * Dimmed full-screen group holding the stats dialog; it lives in frontLayer and stays hidden
     * until showOverlay.
     */
    public Group overlay;

    public StatsDialog statsDialog;

    public BitmapFont font;

    /**
     * Loading overlay that startOnlineSearch fades in while a match is searched for.
     */
    public Group matchOverlay;

    /**
     * One listener shared by every request that sendRequest sends; created once in the
     * constructor.
     */
    public Net.HttpResponseListener matchListener;

    public Label findingLabel;

    public RateDialog rateDialog;

    /**
     * Six effects, two per constructor pass, started by playFireworks and stopped by
     * resetFireworks.
     */
    public Array<SpinWheelActor> fireworkParticles = new Array<>();

    public TextureAtlas gameAtlas;

    /**
     * Full-screen image in backLayer whose drawable showBackground swaps for each match.
     */
    public Image backgroundImage;

    public ResultScreen(GameApp game) {
        super(game);

        // The atlas must be loaded before initResultLayouts, which looks up its regions.
        gameAtlas = assets.get(AssetKeys.GAME_ATLAS);
        backgroundImage = UiHelpers.addImageCentered(assets.get(AssetKeys.BACKGROUND_ATLAS).findRegion("BG", 3), ScreenSize.designWidth, ScreenSize.designHeight, backLayer);
        initResultLayouts();
        // The result tables were added to backLayer by initResultLayouts, so these six effects,
        // added later, draw over them.
        for (int i = 0; i < 3; i++) {
            SpinWheelActor firework = new SpinWheelActor(Gdx.files.internal("Particle/fireworks2"), assets.get(AssetKeys.FIREWORKS), -1);
            SpinWheelActor largeFirework = new SpinWheelActor(Gdx.files.internal("Particle/fireworks3"), assets.get(AssetKeys.FIREWORKS), -1);
            // MathUtils.random accepts a reversed range, so firework lands in the upper half of
            // the screen while largeFirework may land anywhere.
            firework.setPosition(MathUtils.random(0f, ScreenSize.designWidth), MathUtils.random(ScreenSize.designHeight, ScreenSize.halfDesignHeight), Align.center);
            largeFirework.setPosition(MathUtils.random(0f, ScreenSize.designWidth), MathUtils.random(0f, ScreenSize.designHeight), Align.center);
            largeFirework.scaleEffect(1.2f, 1.2f, 2.0f);
            fireworkParticles.add(firework);
            fireworkParticles.add(largeFirework);
            backLayer.addActor(firework);
            backLayer.addActor(largeFirework);
        }

        // The overlay is added to frontLayer before the dialog in initRateDialog, so that dialog
        // draws above the stats overlay.
        initOverlay();
        // Created before any replay can call sendRequest, which passes this listener to Gdx.net.
        createMatchListener();
        initRateDialog();
    }

    /**
     * Completion step of hideOverlay: reopens the gate and hides the group once its alpha has
     * reached zero.
     */
    private void onOverlayHidden() {
        overlayIdle = true;
        overlay.setVisible(false);
    }

    /**
     * Completion step of showOverlay; the overlay stays visible and only the gate reopens.
     */
    private void onOverlayShown() {
        overlayIdle = true;
    }

    /**
     * Every request reports to matchListener: a response leads to the online-game transition, a
     * failure to the message path.
     */
    private void sendRequest(Net.HttpRequest request) {
        Gdx.net.sendHttpRequest(request, matchListener);
    }

    /**
     * The three rate helpers do the same work: they store that the prompt was shown, so the checks
     * in both reveal methods skip it later, and they call localize on the dialog.
     */
    private void showRateDialogForFriend() {
        Settings.setHasRateGameShown(true);
        rateDialog.localize();
    }

    private void showRateDialogForBotOrOnline() {
        Settings.setHasRateGameShown(true);
        rateDialog.localize();
    }

    /**
     * Both reset helpers delegate to resetFireworks; each reveal schedules one as its first step.
     */
    private void resetFireworksMulti() {
        resetFireworks();
    }

    private void showRateDialogForSingle() {
        Settings.setHasRateGameShown(true);
        rateDialog.localize();
    }

    private void resetFireworksSingle() {
        resetFireworks();
    }

    /**
     * Loads one match: resets counters and flags, zeroes every score label, hides all buttons and
     * overlays so the reveal can fade them in, and makes only the table for the mode visible. It
     * must run before the screen is shown, because show reads matchType and the scores.
     */
    public void showResult(TextureRegion background, GameMode type, int ownScore, int opponentScore, String ownName, String opponentName) {
        showBackground(background);
        final I18NBundle i18n = assets.get(AssetKeys.I18N);
        scoredLabel.setText(i18n.get("youHaveScored"));
        singleReplayButton.setText(i18n.get("replay"));
        multiReplayButton.setText(i18n.get("replay"));
        // Reopens the stats gate for the new visit.
        overlayIdle = true;
        animatedOwnScore = 0;
        animatedOpponentScore = 0;
        this.ownScore = ownScore;
        this.opponentScore = opponentScore;
        playerOneLabel.setText(ownName);
        playerTwoLabel.setText(opponentName);
        matchType = type;
        // animating stays false until show starts the count; clearing resultShown lets the
        // count-up and reveal run again.
        animating = false;
        resultShown = false;
        singleScoreValue.setText(0);
        playerOneScoreLabel.setText(0);
        playerTwoScoreLabel.setText(0);
        overlay.setVisible(false);
        multiHomeButton.setVisible(false);
        multiStatsButton.setVisible(false);
        multiBackButton.setVisible(false);
        singleHomeButton.setVisible(false);
        singleBackButton.setVisible(false);
        singleStatsButton.setVisible(false);
        matchOverlay.setVisible(false);
        if (type == GameMode.SINGLE) {
            singleReplayButton.setVisible(false);
            singleResultTable.setVisible(true);
            multiResultTable.setVisible(false);
            singleWinLabel.setVisible(false);
        } else {
            multiReplayButton.setVisible(false);
            multiResultTable.setVisible(true);
            singleResultTable.setVisible(false);
            winLabel.setVisible(false);
            // FRIEND always shows WIN; BOT and ONLINE show WIN when ownScore >= opponentScore, so
            // a tie counts as a win, e.g. 12 to 12 gives WIN and 9 to 12 gives LOSE.
            if (type == GameMode.FRIEND) {
                winLabel.setDrawable(new TextureRegionDrawable(gameAtlas.findRegion("WIN")));
            } else {
                if (ownScore >= opponentScore) {
                    winLabel.setDrawable(new TextureRegionDrawable(gameAtlas.findRegion("WIN")));
                } else {
                    winLabel.setDrawable(new TextureRegionDrawable(gameAtlas.findRegion("LOSE")));
                }
            }
        }
    }

    /**
     * The back key does nothing on this screen; leaving goes through the buttons.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sets each effect's count to 0; update then leaves those effects where they are.
     */
    public final void resetFireworks() {
        for (SpinWheelActor actor : fireworkParticles) {
            actor.setCount(0);
        }
    }

    /**
     * Count-up, run each frame from render. It ticks at most 30 times per second; e.g. ownScore 7
     * shows 2, 4, 6, then min(8, 7) = 7 on the fourth tick, which also queues the single result
     * animation.
     */
    public void update(float deltaTime) {
        if (animating && !resultShown) {
            if (matchType == GameMode.SINGLE) {
                if (animatedOwnScore < ownScore) {
                    tickTimer += deltaTime;
                    // 1/30 s is about 0.0333 s; a 0.05 s frame gives one tick and drops the other
                    // 0.0167 s, so slow frames slow the count.
                    if (tickTimer >= 1f / 30f) {
                        tickTimer = 0f;
                        animatedOwnScore += 2;
                        singleScoreValue.setText(Math.min(animatedOwnScore, ownScore));
                        if (animatedOwnScore >= ownScore) {
                            showSingleResultAnimation();
                        }
                    }
                }
            } else {
                // Both counters step together and the reveal waits for the slower one; e.g. 5 to 9
                // ends on the fifth tick at 10 and 10, shown clamped as 5 and 9.
                if (animatedOwnScore < ownScore || animatedOpponentScore < opponentScore) {
                    tickTimer += deltaTime;
                    if (tickTimer >= 1f / 30f) {
                        tickTimer = 0f;
                        animatedOwnScore += 2;
                        animatedOpponentScore += 2;
                        playerOneScoreLabel.setText(Math.min(animatedOwnScore, ownScore));
                        playerTwoScoreLabel.setText(Math.min(animatedOpponentScore, opponentScore));
                        if (animatedOwnScore >= ownScore && animatedOpponentScore >= opponentScore) {
                            showResultAnimation();
                        }
                    }
                }
            }
        }
        for (int i = 0; i < fireworkParticles.size; i++) {
            SpinWheelActor actor = fireworkParticles.get(i);
            // Only particles that are active, have a non-zero count and whose effect is complete
            // are moved; resetFireworks sets the count to 0, so reset particles are left in place.
            if (!actor.isIdle() && actor.getCount() != 0) {
                if (!actor.isEffectComplete()) {
                    continue;
                }
                // Give the finished firework a new random position
                actor.setPosition(MathUtils.random(0f, ScreenSize.designWidth), MathUtils.random(0f, ScreenSize.designHeight), Align.center);
            }
        }
    }

    /**
     * Builds the single-player table: a three-column layout inside a group of designWidth by
     * designHeight - 100, centered by the fill-parent outer table. It also loads font, which
     * initMatchOverlay later uses.
     */
    public final void initSingleResultLayout() {
        font = assets.get(AssetKeys.FONT);
        singleResultTable = new Table();
        singleResultTable.setFillParent(true);
        singleResultTable.pack();

        Group layoutGroup = new Group();
        layoutGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight - 100f);

        Table layoutTable = new Table();
        layoutTable.setFillParent(true);
        layoutTable.pack();

        Container<Label> scoreBar = new Container<>();
        scoreBar.setBackground(new TextureRegionDrawable(gameAtlas.findRegion("SCORE BAR")));
        // showResult replaces this text with 0 before each visit, and update writes the count.
        singleScoreValue = UiHelpers.newLabel(font, "10000", Color.WHITE);
        singleScoreValue.setFontScale(2f);
        scoreBar.setActor(singleScoreValue);

        singleReplayButton = new TextButton("REPLAY", assets.get(AssetKeys.SKIN), "greenButton");
        singleReplayButton.getLabel().setFontScale(0.8f);
        singleHomeButton = new ImageButton(assets.get(AssetKeys.SKIN), "home");
        singleStatsButton = new ImageButton(assets.get(AssetKeys.SKIN), "statistics");
        singleBackButton = new ImageButton(assets.get(AssetKeys.SKIN), "back");

        scoredLabel = UiHelpers.newLabel(font, "YOU HAVE SCORED", Color.WHITE);

        UiHelpers.addTintOnPressText(singleReplayButton);
        UiHelpers.addTintOnPressImage(singleHomeButton);
        UiHelpers.addTintOnPressImage(singleStatsButton);
        UiHelpers.addTintOnPressImage(singleBackButton);

        singleWinLabel = new Image(gameAtlas.findRegion("WIN"));

        layoutTable.add(singleWinLabel).colspan(3).pad(40);
        layoutTable.row();
        layoutTable.add(scoreBar).colspan(3).pad(40f, 0f, 0f, 0f).fill();
        layoutTable.row();
        layoutTable.add(scoredLabel).colspan(3).pad(80, 0, 80, 0);
        layoutTable.row();
        layoutTable.add(singleReplayButton).colspan(3).pad(10, 0, 10, 0);
        layoutTable.row();

        // The upper rows span all three columns; this last row puts home, stats and back in one
        // cell each, and expand on home takes the spare width.
        layoutTable.add(singleHomeButton).expand().pad(25f, 0f, 5f, 0f);
        layoutTable.add(singleStatsButton).pad(25f, 0f, 5f, 0f);
        layoutTable.add(singleBackButton).right().pad(25f, 0f, 5f, 0f);

        layoutGroup.addActor(layoutTable);
        singleResultTable.add(layoutGroup);
        backLayer.addActor(singleResultTable);

        // In this table, Replay leaves through replaySingle, which requests an interstitial and
        // opens the single game screen.
        singleReplayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                replaySingle();
            }
        });
        singleHomeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goToMainMenu();
            }
        });

        singleStatsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showOverlay();
            }

        });
        // Back in this table takes the same path as replay, replaySingle, not the main menu.
        singleBackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                replaySingle();
            }
        });
    }

    /**
     * Builds the two-player table: a result image, then a name label and score bar for each
     * player, replay, and the home, stats and back row. showResult sets the image drawable and
     * both names.
     */
    public final void initMultiResultLayout() {
        font = assets.get(AssetKeys.FONT);
        multiResultTable = new Table();
        multiResultTable.setFillParent(true);
        multiResultTable.pack();

        Group layoutGroup = new Group();
        layoutGroup.setSize(ScreenSize.designWidth, ScreenSize.designHeight - 100f);

        Table layoutTable = new Table();
        layoutTable.setFillParent(true);
        layoutTable.pack();
        winLabel = new Image(gameAtlas.findRegion("WIN"));

        Container<Label> playerOneScoreBar = new Container<>();
        playerOneScoreBar.setBackground(new TextureRegionDrawable(gameAtlas.findRegion("SCORE BAR 2")));
        playerOneScoreLabel = UiHelpers.newLabel(font, "10000", Color.WHITE);
        playerOneScoreLabel.setFontScale(2f);
        playerOneScoreBar.setActor(playerOneScoreLabel);

        Container<Label> playerTwoScoreBar = new Container<>();
        playerTwoScoreBar.setBackground(new TextureRegionDrawable(gameAtlas.findRegion("SCORE BAR 2")));
        playerTwoScoreLabel = UiHelpers.newLabel(font, "10000", Color.WHITE);
        playerTwoScoreLabel.setFontScale(2f);
        playerTwoScoreBar.setActor(playerTwoScoreLabel);

        multiReplayButton = new TextButton("REPLAY", assets.get(AssetKeys.SKIN), "greenButton");
        multiReplayButton.getLabel().setFontScale(0.8f);
        multiHomeButton = new ImageButton(assets.get(AssetKeys.SKIN), "home");
        multiStatsButton = new ImageButton(assets.get(AssetKeys.SKIN), "statistics");
        multiBackButton = new ImageButton(assets.get(AssetKeys.SKIN), "back");
        UiHelpers.addTintOnPressText(multiReplayButton);
        UiHelpers.addTintOnPressImage(multiHomeButton);
        UiHelpers.addTintOnPressImage(multiStatsButton);
        UiHelpers.addTintOnPressImage(multiBackButton);

        playerOneLabel = UiHelpers.newLabel(font, "PLAYER 1", Color.WHITE);
        playerOneLabel.setAlignment(Align.center);
        // showResult overwrites this text with the opponent name.
        playerTwoLabel = UiHelpers.newLabel(font, "PLAYER 1", Color.WHITE);
        playerTwoLabel.setAlignment(Align.center);

        layoutTable.add(winLabel).colspan(3).pad(40);
        layoutTable.row();
        layoutTable.add(playerOneLabel).colspan(3).pad(40f);
        layoutTable.row();
        layoutTable.add(playerOneScoreBar).colspan(3).fill();
        layoutTable.row();
        layoutTable.add(playerTwoLabel).colspan(3).pad(40f);
        layoutTable.row();
        layoutTable.add(playerTwoScoreBar).colspan(3).fill();
        layoutTable.row();
        layoutTable.add(multiReplayButton).colspan(3).pad(40f, 0f, 40f, 0f);
        layoutTable.row();
        layoutTable.add(multiHomeButton).expand();
        layoutTable.add(multiStatsButton);
        layoutTable.add(multiBackButton).right();

        layoutGroup.addActor(layoutTable);
        multiResultTable.add(layoutGroup);
        backLayer.addActor(multiResultTable);

        multiReplayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startReplay();
            }
        });

        multiHomeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                goToMainMenu();
            }
        });

        multiStatsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                showOverlay();
            }
        });

        // Back here follows startReplay, as the replay button does, so where it leads depends on
        // matchType.
        multiBackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                startReplay();
            }
        });
    }

    /**
     * Builds the stats overlay: a 50% black box over the design area with the stats dialog on top.
     * childrenOnly makes the group itself ignore touches while its box and dialog receive them, so
     * a tap on the box or on OK closes it.
     */
    public final void initOverlay() {
        overlay = new Group();
        overlay.setVisible(false);
        overlay.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        overlay.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        overlay.setTouchable(Touchable.childrenOnly);
        Actor overlayBg = UiHelpers.addColoredBox(new Color(0f, 0f, 0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, overlay);
        statsDialog = new StatsDialog(assets);
        overlay.addActor(statsDialog);
        // Added to frontLayer after matchOverlay, which initResultLayouts added earlier, so the
        // stats overlay draws above the search overlay.
        frontLayer.addActor(overlay);

        overlayBg.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideOverlay();
            }
        });
        statsDialog.getOkButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hideOverlay();
            }
        });
    }

    /**
     * Order matters: initSingleResultLayout loads font, and initMatchOverlay uses it for
     * findingLabel without loading it itself.
     */
    public final void initResultLayouts() {
        initSingleResultLayout();
        initMultiResultLayout();
        initMatchOverlay();
        // Both tables start hidden; showResult shows the one for the mode.
        singleResultTable.setVisible(false);
        multiResultTable.setVisible(false);
    }

    /**
     * Builds the search overlay: a dim box, a loading image at 0.3 scale turning 360 degrees every
     * 5 s forever, and findingLabel 90 units below center.
     */
    public final void initMatchOverlay() {
        matchOverlay = new Group();
        matchOverlay.setVisible(false);
        matchOverlay.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        matchOverlay.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        UiHelpers.addColoredBox(new Color(0f, 0f, 0f, 0.5f), (int) ScreenSize.designWidth, (int) ScreenSize.designHeight, matchOverlay);
        Actor loadingIndicator = UiHelpers.addImageFillCentered(gameAtlas.findRegion("loading"), matchOverlay);
        loadingIndicator.setOrigin(Align.center);
        loadingIndicator.setScale(0.3f);
        loadingIndicator.addAction(repeat(RepeatAction.FOREVER, rotateBy(360f, 5f)));
        findingLabel = UiHelpers.addLabelAligned(font, assets.get(AssetKeys.I18N).get("findingMatch"), Color.WHITE, 0.7f, ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight - 90f, Align.center, matchOverlay);

        frontLayer.addActor(matchOverlay);
    }

    /**
     * Added last to frontLayer, so the dialog draws above both overlays.
     */
    public final void initRateDialog() {
        rateDialog = new RateDialog(assets, game.getPlatform());
        rateDialog.setVisible(false);
        frontLayer.addActor(rateDialog);
    }

    /**
     * screen holds the ResultScreen reference, because this inside the anonymous listener is the
     * listener itself.
     */
    public final void createMatchListener() {
        final ResultScreen screen = this;

        // Any reply, whatever its status code, counts as a found match.
        matchListener = new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                // The net thread hands the response to the render thread, which owns the actors.
                Gdx.app.postRunnable(() -> {
                    findingLabel.setText(assets.get(AssetKeys.I18N).get("matchFound"));
                    // Waits a random 1 to 3 s before the transition; e.g. a draw of 2.4 leaves
                    // matchFound on screen for 2.4 s.
                    rootGroup.addAction(delay(MathUtils.random(1f, 3f), run(() -> renderScreen(screen))));
                });
            }

            private void renderScreen(ResultScreen target) {
                game.resetAndTransmit(target, game.getOnlineGameScreen(), 0.5f, false);
            }

            @Override
            public void failed(Throwable t) {
                // Handed to the render thread, as the response is.
                Gdx.app.postRunnable(() -> {
                    final Label infoText = UiHelpers.newLabel(font, assets.get(AssetKeys.I18N).get("unableConnect"), Color.WHITE);
                    infoText.setAlignment(Align.center);
                    infoText.setWidth(ScreenSize.designWidth - 200f);
                    infoText.setFontScale(0.6f);
                    infoText.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight - 200f, Align.center);
                    infoText.setWrap(true);
                    infoText.setVisible(false);
                    frontLayer.addActor(infoText);
                    final Action fadeOut = sequence(parallel(Actions.show(), fadeOut(2f), moveBy(0f, 40f, 2f)), removeActor());
                    fadeOut.setActor(infoText);
                    matchOverlay.addAction(sequence(fadeOut(0.3f), Actions.hide(), fadeOut));
                });
            }

            @Override
            public void cancelled() {
            }
        };
    }

    /**
     * Starts the count-up and picks the effects: SINGLE and FRIEND always get the win sound and
     * fireworks; BOT and ONLINE get them only when ownScore >= opponentScore, else the lose sound
     * and no fireworks.
     */
    @Override
    public void show() {
        super.show();
        animating = true;
        if (matchType == GameMode.SINGLE) {
            AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.WIN_SOUND), 1f);
            playFireworks();
            // Origin set to center first, so the pop from 1.5 back to 1 over 0.2 s scales around
            // the middle while alpha fades in from 0.
            singleWinLabel.setOrigin(Align.center);
            singleWinLabel.addAction(sequence(alpha(0), Actions.show(), scaleTo(1.5f, 1.5f), parallel(fadeIn(0.2f), scaleTo(1f, 1f, 0.2f))));
        } else {
            if (matchType == GameMode.FRIEND) {
                AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.WIN_SOUND), 1f);
                playFireworks();
            } else {
                if (ownScore >= opponentScore) {
                    playFireworks();
                    AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.WIN_SOUND), 1f);
                } else {
                    AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.LOSE_SOUND), 1f);
                }
            }
            winLabel.setOrigin(Align.center);
            winLabel.addAction(sequence(alpha(0), Actions.show(), scaleTo(1.5f, 1.5f), parallel(fadeIn(0.2f), scaleTo(1f, 1f, 0.2f))));
        }
    }

    @Override
    public void render(float delta) {
        // update runs first, so the labels hold this frame's count before the stage draws.
        update(delta);
        super.render(delta);
    }

    /**
     * It shares the overlayIdle gate with showOverlay. Each fade clears the flag and its completion
     * step sets it again, so taps during a 0.5 s fade are ignored. This path fades the overlay out
     * and then hides it.
     */
    public final void hideOverlay() {
        if (!overlayIdle) {
            return;
        }
        overlayIdle = false;
        // Alpha drops over 0.5 s, then onOverlayHidden hides the group and reopens the gate.
        overlay.addAction(sequence(fadeOut(0.5f), run(this::onOverlayHidden)));
    }

    public void showBackground(TextureRegion background) {
        // Called from showResult with the region for the match.
        backgroundImage.setDrawable(new TextureRegionDrawable(background));
    }

    /**
     * Goes to the root screen with a 0.5 s transition, using transmit rather than the
     * resetAndTransmit that the replays use.
     */
    public final void goToMainMenu() {
        game.transmit(this, game.getRootScreen(), 0.5f, false);
    }

    /**
     * Requests an interstitial first whatever the mode. For SINGLE no case matches, so only the
     * request happens.
     */
    public final void startReplay() {
        game.getPlatform().showInterstitial();
        switch (matchType) {
            case FRIEND:
                game.resetAndTransmit(this, game.getFriendGameScreen(), 0.5f, false);
                break;
            case BOT:
                game.resetAndTransmit(this, game.getBotGameScreen(), 0.5f, false);
                break;
            case ONLINE:
                // ONLINE does not switch screens here; the switch waits for the HTTP listener.
                startOnlineSearch();
                break;
        }
    }

    /**
     * Opens the stats overlay once the gate is free: the group is made visible at alpha 0 so the
     * fade starts transparent, the dialog values and texts refresh, and onOverlayShown reopens the
     * gate after 0.5 s.
     */
    public final void showOverlay() {
        if (!overlayIdle) {
            return;
        }
        overlayIdle = false;
        overlay.setVisible(true);
        overlay.getColor().a = 0f;
        statsDialog.refreshValues();
        statsDialog.refreshTexts();
        overlay.addAction(sequence(fadeIn(0.5f), run(this::onOverlayShown)));
    }

    public final void startOnlineSearch() {
        // A plain request checks connectivity; any response counts as a found match
        final Net.HttpRequest request = new Net.HttpRequest("GET");

        request.setUrl("https://www.google.com/");
        // The time-out is in milliseconds, so the request may take up to 10 s before it fails.
        request.setTimeOut(10000);

        findingLabel.setText(assets.get(AssetKeys.I18N).get("findingMatch"));
        // The overlay fades in over 0.3 s and the request goes out 1 s later, so the search
        // message shows for at least 1.3 s before the listener can answer.
        matchOverlay.addAction(sequence(alpha(0), Actions.show(), fadeIn(0.3f), delay(1f, run(() -> sendRequest(request)))));
    }

    /**
     * Requests an interstitial and restarts the single game screen; both replay and back in the
     * single table land here.
     */
    public final void replaySingle() {
        game.getPlatform().showInterstitial();
        game.resetAndTransmit(this, game.getSingleGameScreen(), 0.5f, false);
    }

    public final void playFireworks() {
        // sequence() returns a SequenceAction, a ParallelAction subtype, so the delays run one
        // after another: the six effects start 0.1 s apart, the last at 0.6 s.
        final ParallelAction fireAction = sequence();
        for (SpinWheelActor firework : fireworkParticles) {
            fireAction.addAction(Actions.delay(0.1f, Actions.run(() -> firework.start())));
        }
        stage.addAction(fireAction);
    }

    /**
     * Reveal for FRIEND, BOT and ONLINE: it stops the fireworks, waits 0.1 s, then fades all four
     * buttons in together over 0.4 s.
     */
    public final void showResultAnimation() {
        final ParallelAction showButtons = parallel(
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), multiReplayButton),
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), multiHomeButton),
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), multiBackButton),
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), multiStatsButton)
        );
        // The rate step sits inside the parallel, so it starts with the fades; FRIEND gets it on
        // any score, BOT and ONLINE only on a win or tie, and only while the stored flag is unset.
        if (!Settings.hasRateGameShown() && matchType == GameMode.FRIEND) {
            showButtons.addAction(Actions.run(this::showRateDialogForFriend));
        } else if ((matchType == GameMode.BOT ||
                matchType == GameMode.ONLINE) &&
                !Settings.hasRateGameShown() &&
                ownScore >= opponentScore) {
            showButtons.addAction(Actions.run(this::showRateDialogForBotOrOnline));
        }
        rootGroup.addAction(sequence(run(this::resetFireworksMulti), delay(0.1f, showButtons)));
        // Set at once, not when the actions finish, so update stops counting from the next frame.
        resultShown = true;
    }

    /**
     * Single reveal with the same timing as showResultAnimation; here the rate step depends only
     * on the stored flag.
     */
    public final void showSingleResultAnimation() {
        final ParallelAction showButtons = new ParallelAction(
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), singleReplayButton),
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), singleHomeButton),
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), singleBackButton),
                Actions.addAction(sequence(alpha(0f), Actions.show(), fadeIn(0.4f)), singleStatsButton)
        );
        if (!Settings.hasRateGameShown()) {
            showButtons.addAction(run(this::showRateDialogForSingle));
        }
        rootGroup.addAction(sequence(run(this::resetFireworksSingle), delay(0.1f, showButtons)));
        resultShown = true;
    }
}
