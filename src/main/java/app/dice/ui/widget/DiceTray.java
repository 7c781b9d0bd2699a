package app.dice.ui.widget;

import app.controller.AnimationManager;
import app.names.AssetKeys;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.ui.UiHelpers;

import screen.ScreenSize;

/**
 * UI group representing the dice tray used to display rolled dice results.
 * It hosts the dice images, plays shaking animations, and dismisses itself
 * after the roll sequence completes.
 */
public class DiceTray extends Group {
    public Image[] dice = new Image[5]; // Dice images stored in this tray
    /**
     * This array is indexed like dice; both hold exactly five entries, matching the fixed loop
     * bound of 5.
     */
    public float[] diceX = {40, 150, 280, 405, 525}; // Fixed horizontal positions for each die
    public AssetManager assets; // Asset manager providing atlases and sounds

    /**
     * Creates a full screen dice tray and initializes the five dice images.
     * @param assets Asset manager for atlases and sound effects
     */
    public DiceTray(AssetManager assets) {
        // Hidden container covering the full screen
        this.assets = assets;
        // Frames are read by index 0 to 4, so the atlas needs at least five "YATZY" regions;
        // Array.get throws for an index at or past size.
        Array<TextureAtlas.AtlasRegion> diceFrames = assets.get(AssetKeys.UI_ATLAS).findRegions("YATZY");
        this.setVisible(false);
        this.setSize(ScreenSize.designWidth, ScreenSize.designHeight);
        this.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);

        // Add semi transparent background
        UiHelpers.addColoredBox(new Color(0, 0, 0, 0.5f), (int)ScreenSize.designWidth, (int)ScreenSize.designHeight, this);

        // Add dice images to the tray
        for (int i = 4; i >= 0; i--) {
            this.dice[i] = UiHelpers.addImageFillCentered(diceFrames.get(i), this);
        }
    }

    /**
     * Plays the dice rolling sound effect.
     */
    private void playRollSound() {
        AnimationManager.INSTANCE.queueEffect(assets.get(AssetKeys.ROLL_SOUND), 1.0f);
    }

    /**
     * Hides the tray after the animation completes.
     */
    private void hideTray() {
        setVisible(false);
    }

    /**
     * Builds and returns the dice rolling animation sequence.
     * Dice slide in from the right, shake in place, then slide out to the left.
     *
     * @return Action composed of sequential dice animation steps
     */
    public Action buildRollAnimation() {

        // Initialize dice for animation
        for (int i = 0; i < 5; i++) {
            // Every die is reset to the right edge at designWidth before the actions are built, so
            // each replay starts from the same place.
            dice[i].setPosition(ScreenSize.designWidth, ScreenSize.halfDesignHeight, Align.left);
            dice[i].setScale(0);
            dice[i].setOrigin(Align.center);
        }

        // The object is a SequenceAction, so the steps added below run one after another in the
        // order they are added.
        ParallelAction diceAction = new SequenceAction();
        diceAction.addAction(Actions.run(()-> playRollSound()));

        // Slide in animation
        for (int i = 0; i < 5; i++) {
            Action diceShow = Actions.moveToAligned(diceX[i], ScreenSize.halfDesignHeight, Align.left,0.2f, Interpolation.swingOut);
            Action diceGrow = Actions.scaleTo(1, 1, 0.1f);

            Action diceEnter = Actions.parallel(diceShow, diceGrow);
            // Each slide step is bound to its own die. The outer sequence is bound to the tray
            // itself at the end.
            diceEnter.setActor(dice[i]);
            diceAction.addAction(diceEnter);
        }

        diceAction.addAction(Actions.delay(0.2f));

        // Slide out animation
        for (int i = 0; i < 5; i++) {
            Action diceHide = Actions.moveToAligned(0, ScreenSize.halfDesignHeight, Align.right, 0.3f, Interpolation.swingIn);
            diceHide.setActor(dice[i]);
            diceAction.addAction(diceHide);
        }

        diceAction.addAction(Actions.fadeOut(0.2f));
        // The tray hides itself as the final step, so callers do not need to hide it after the
        // animation.
        diceAction.addAction(Actions.run(()-> hideTray()));

        diceAction.setActor(this);

        return diceAction;
    }
}
