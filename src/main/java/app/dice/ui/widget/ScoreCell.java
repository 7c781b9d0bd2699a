package app.dice.ui.widget;

import app.game.Die;
import app.game.scoring.ScoreCategory;
import app.controller.AnimationManager;
import app.names.AssetKeys;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import game.ui.UiHelpers;

/**
 * UI component representing a single scorecard entry.
 * Displays the score of its scoring category as a layered cell.
 *
 * <p>Only visual logic is handled here.
 * Actual scoring decisions are delegated to {@link app.game.scoring.ScoreCategory}.</p>
 */
public class ScoreCell extends Stack {

    public static final Logger LOG = new Logger(ScoreCell.class.getName(), Logger.DEBUG);
    /**
     * Shared by every cell, so a change to this color affects every cell. Previews use it while
     * not hovered, and showSelected restores it.
     */
    public static final Color ACCENT_COLOR = new Color(0.509f, 0.419f, 0.149f, 1f);

    public Color baseColor, textColor;
    public ScoreCategory scoreSource;
    public AssetManager assets;

    public Image idleButton;     // Default background button
    public Image hoverButton;    // Highlighted background button
    public Image lockedButton;   // Background when score is locked
    public Label scoreLabel; // Displays calculated score
    public Label bonusLabel; // Displays bonus if applicable

    /**
     * Creates a ScoreCell bound to a specific scoring category.
     * @param assets   Asset manager for textures and fonts
     * @param category Scoring category represented by this cell
     */
    public ScoreCell(AssetManager assets, ScoreCategory category) {
        // Both colors start as the same instance, and applyTextColor keeps them equal. showHover
        // applies baseColor and showResult applies textColor.
        this.textColor = this.baseColor = Color.WHITE;
        this.scoreSource = category;
        this.assets = assets;

        // Load UI assets from texture atlas and font
        TextureAtlas atlas = assets.get(AssetKeys.UI_ATLAS);
        TextureAtlas.AtlasRegion buttonRegion = atlas.findRegion("BTN_BLACK");
        TextureAtlas.AtlasRegion selectedRegion = atlas.findRegion("chose_box2");
        BitmapFont font = assets.get(AssetKeys.FONT);

        // Set cell size
        this.setSize(90, 90);

        // Initialize UI components
        this.idleButton = UiHelpers.newImage(buttonRegion);
        this.hoverButton = UiHelpers.newImage(selectedRegion);
        // The locked layer reuses the idle region, so only the 0.6 value set next sets it apart
        // from the idle layer.
        this.lockedButton = UiHelpers.newImage(buttonRegion);
        this.lockedButton.getColor().a = 0.6f;
        this.hoverButton.setVisible(false);
        this.lockedButton.setVisible(false);

        this.scoreLabel = UiHelpers.newLabel(font, "50", ACCENT_COLOR);
        this.scoreLabel.setFillParent(true);
        this.scoreLabel.setAlignment(Align.center);

        this.bonusLabel = UiHelpers.newLabelSized(font, "+50", Color.RED, 0.5f);
        this.bonusLabel.setVisible(false);

        // Wrap each layer in a container
        Container<Image> selected = new Container<>();
        selected.setActor(hoverButton);

        Container<Image> deselected = new Container<>();
        deselected.setActor(idleButton);

        Container<Image> locked = new Container<>();
        locked.setActor(lockedButton);

        Container<Label> bonus = new Container<>();
        bonus.setActor(bonusLabel);
        bonus.top().right();

        // Add UI layers
        this.add(deselected);
        this.add(locked);
        this.add(selected);
        this.add(scoreLabel);
        this.add(bonus);
    }

    /**
     * Sets text color for this cell.
     * @param color New default text color
     */
    public void applyTextColor(Color color) {
        textColor = color;
        baseColor = color;
    }

    /**
     * Clears the score label if the category is not yet locked in.
     */
    public void resetLabel() {
        // A committed category keeps its final score, so only pending previews are cleared.
        if (!scoreSource.isCommitted()) {
            scoreLabel.setText("");
        }
    }

    /**
     * Restores the idle background and the accent score color.
     */
    public void showSelected() {
        // This leaves lockedButton and the label text as they were; only the idle/hover pair and
        // the color change.
        hoverButton.setVisible(false);
        idleButton.setVisible(true);
        scoreLabel.getStyle().fontColor = ACCENT_COLOR;
    }

    /**
     * Resets cell visuals to the unused state, unless the score is locked in.
     */
    public void showUnused() {
        // Like resetLabel, a committed category keeps its final score and locked look.
        if (scoreSource.isCommitted()) return;
        bonusLabel.setVisible(false);
        idleButton.setVisible(true);
        hoverButton.setVisible(false);
        lockedButton.setVisible(false);
        scoreLabel.setText("");
    }

    /**
     * Displays this cell as finalized once the score is locked in.
     * @param bonus Whether the bonus label is shown.
     */
    public void showResult(boolean bonus) {
        // This shows the stored pending score, not a dice preview, so the pending score must
        // already be set before this call.
        scoreLabel.setText(scoreSource.getPendingScore());
        hoverButton.setVisible(false);
        idleButton.setVisible(false);
        lockedButton.setVisible(true);
        scoreLabel.getStyle().fontColor = textColor;
        bonusLabel.setVisible(bonus);

        // Every call queues the score sound, so calling this twice for one cell plays the effect
        // twice.
        AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.SCORE_SOUND), 0.5f);
    }

    /**
     * Shows the highlighted background.
     */
    public void showHover() {
        hoverButton.setVisible(true);
        idleButton.setVisible(false);
        scoreLabel.getStyle().fontColor = baseColor;
    }

    /**
     * Updates the score label if this category has not been scored yet.
     */
    public void refreshLabel() {
        if (!scoreSource.isCommitted()) {
            // The accent color is skipped when hoverButton.isVisible() holds. Otherwise a pending score is
            // always shown in ACCENT_COLOR.
            if (!hoverButton.isVisible()) {
                scoreLabel.getStyle().fontColor = ACCENT_COLOR;
            }
            // This shows the stored pending score. refreshLabelFrom instead computes a fresh
            // preview from the dice.
            scoreLabel.setText(scoreSource.getPendingScore());
        }
    }

    /**
     * Updates the score label based on the given dice state.
     * Displays preview scoring if the category is not yet committed.
     * @param dice Dice used for scoring calculation
     */
    public void refreshLabelFrom(Die[] dice) {
        if (!scoreSource.isCommitted()) {
            if (!hoverButton.isVisible()) {
                scoreLabel.getStyle().fontColor = ACCENT_COLOR;
            }
            // Committed cells are never recomputed, so their final score survives later rolls.
            scoreLabel.setText(scoreSource.previewScore(dice));
        }
    }

    /**
     * Returns the scoring category represented by this cell.
     * @return Scoring category of this cell
     */
    public ScoreCategory getScoreSource() {
        return scoreSource;
    }
}
