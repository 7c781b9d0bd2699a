/*
 * Shows a die as an image whose face comes from the Die model's value and the white or red atlas
 * regions. showResultFace maps values 1 to 6 onto the face arrays. createRollAction and
 * createAnimatedRollAction return actions the caller must run; the second steps through a randomly
 * chosen forward or reversed animation before ending on showResultFace. Sounds are queued through
 * the shared AnimationManager, and updateDimming turns the model's held state into half
 * transparency.
 */
package app.dice.ui.widget;

import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.ROLL_SOUND;
import static app.names.AssetKeys.SHAKE_SOUND;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import app.controller.AnimationManager;
import app.game.Die;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class DiceWidget extends Image {
    public static final Logger LOGGER = new Logger(DiceWidget.class.getName(), Logger.DEBUG);
    public Die diceModel;
    /**
     * Slots 0 and 1 hold the white animation forward and reversed, and 2 and 3 hold the red one;
     * createAnimatedRollAction picks at random inside the pair for diceColor.
     */
    public final Animation<TextureRegion>[] faceAnimations = new Animation[4];
    public DiceColor diceColor = DiceColor.WHITE;
    public AssetManager assets;

    public Array<TextureAtlas.AtlasRegion> whiteFaces;
    public Array<TextureAtlas.AtlasRegion> redFaces;

    public final TextureRegion face1;
    public final TextureRegion face2;
    public final TextureRegion face3;
    public final TextureRegion face4;
    public final TextureRegion face5;
    public final TextureRegion face6;

    public DiceWidget(AssetManager assetStore) {
        assets = assetStore;

        setSize(95, 95);
        setOrigin(Align.center);
        TextureAtlas gameAtlas = assetStore.get(GAME_ATLAS);

        // The 0.0625 s frame time matches the delays in createAnimatedRollAction, so the time
        // frameDuration * i read there lands on frame i, or in REVERSED mode on the i-th frame
        // from the end.
        faceAnimations[0] = new Animation(0.0625f, gameAtlas.findRegions("diceAnim"), Animation.PlayMode.NORMAL);
        faceAnimations[1] = new Animation(0.0625f, gameAtlas.findRegions("diceAnim"), Animation.PlayMode.REVERSED);
        faceAnimations[2] = new Animation(0.0625f, gameAtlas.findRegions("redDiceAnim"), Animation.PlayMode.NORMAL);
        faceAnimations[3] = new Animation(0.0625f, gameAtlas.findRegions("redDiceAnim"), Animation.PlayMode.REVERSED);



        // Both arrays are indexed by face value minus one, so each needs at least six regions for
        // showResultFace.
        whiteFaces = gameAtlas.findRegions("whiteDice");
        redFaces = gameAtlas.findRegions("redDice");

         face1 = whiteFaces.get(0);
         face2 = whiteFaces.get(1);
         face3 = whiteFaces.get(2);
         face4 = whiteFaces.get(3);
         face5 = whiteFaces.get(4);
         face6 = whiteFaces.get(5);



    }

    /**
     * The one-argument constructor leaves diceModel null; without a model, showResultFace,
     * updateDimming and the end of an animated roll throw a NullPointerException.
     */
    public DiceWidget(Die die, AssetManager assetStore) {
        this(assetStore);
        diceModel = die;
        showResultFace();
    }

    private void playRollSound() {
        AnimationManager.INSTANCE.queueEffect(assets.get(ROLL_SOUND), 1f);
    }

    /**
     * Only stores the color; the face changes at the next showResultFace or animated roll.
     */
    public void setDiceColor(DiceColor color) {
        diceColor = color;
    }

    /**
     * Installs a fresh TextureRegionDrawable on each call; the frame steps of
     * createAnimatedRollAction cast back to this type.
     */
    public final void showFace(TextureRegion face) {
        setDrawable(new TextureRegionDrawable(face));
    }

    /**
     * Spins a full turn about the center while shrinking to scale 0 over 0.2 s, with the roll
     * sound queued at the start; nothing here restores the scale.
     */
    public Action createRollAction() {
        setOrigin(Align.center);

        ParallelAction rollAction = Actions.parallel(
            Actions.scaleTo(0, 0, 0.2f, Interpolation.sineOut),
            Actions.rotateBy(360, 0.2f),
            Actions.run(this::playRollSound)
        );

        rollAction.setActor(this);
        return rollAction;
    }


    public Action createAnimatedRollAction() {
        // Sequential container
        ParallelAction action = new SequenceAction();
        action.setActor(this);
        // Showing first makes a concealed die visible before any frame is set.
        action.addAction(Actions.show());
        // Then with anim + sound
        Animation<TextureRegion> animation;
        if (diceColor == DiceColor.WHITE)  {
             animation = faceAnimations[MathUtils.random(0,1)];
        } else {
             animation = faceAnimations[MathUtils.random(2,3)];
        }

        action.addAction(Actions.run(new Runnable() {
            @Override
            public void run() {
                AnimationManager.INSTANCE.queueEffect(assets.get(SHAKE_SOUND), 1f);
            }
        }));

        // Step i shows frames.getKeyFrame(frames.getFrameDuration() * i). The first step is immediate and each later step
        // waits 0.0625.
        for (int i=0; i<animation.getKeyFrames().length; i++) {
            Animation<TextureRegion> frames = animation;
            final int frameIndex = i;
            Runnable showFrame = new Runnable() {
                @Override
                public void run() {
                    // The cast needs the current drawable to be the TextureRegionDrawable type that showFace
                    // installs.
                    TextureRegionDrawable drawable = (TextureRegionDrawable) getDrawable();
                    drawable.setRegion(frames.getKeyFrame(frames.getFrameDuration() * frameIndex));
                }
            };

            // Only the first frame is immediate. With 8 key frames the steps end after 7 * 0.0625
            // = 0.4375 s, and the final face follows at 0.5 s.
            if (i == 0)
                action.addAction(Actions.run(showFrame));
            else
                action.addAction(Actions.delay(0.0625f, Actions.run(showFrame)));

        }

        // The closing step swaps the last animation frame for the result face of the current value
        // and color.
        action.addAction(Actions.delay(0.0625f, Actions.run(new Runnable() {
            @Override
            public void run() {
                showResultFace();
            }
        })));
        return action;

    }

    public void concealDice() {
        setVisible(false);
    }


    public void revealDice() {
        setVisible(true);
    }

    public void showResultFace() {
        setVisible(true);
        // Value n shows index n - 1 of the array for diceColor. Any other value hits the empty
        // default and keeps the current drawable, though the widget has already been made visible.
        switch (diceModel.getValue()) {
            case 1:
                if (diceColor == DiceColor.WHITE)
                    showFace(whiteFaces.get(0));
                else
                    showFace(redFaces.get(0));
                break;

            case 2:
                if (diceColor == DiceColor.WHITE)
                    showFace(whiteFaces.get(1));
                else
                    showFace(redFaces.get(1));
                break;

            case 3:
                if (diceColor == DiceColor.WHITE)
                    showFace(whiteFaces.get(2));
                else
                    showFace(redFaces.get(2));
                break;

            case 4:
                if (diceColor == DiceColor.WHITE)
                    showFace(whiteFaces.get(3));
                else
                    showFace(redFaces.get(3));
                break;
            case 5:
                if (diceColor == DiceColor.WHITE)
                    showFace(whiteFaces.get(4));
                else
                    showFace(redFaces.get(4));
                break;

            case 6:
                if (diceColor == DiceColor.WHITE)
                    showFace(whiteFaces.get(5));
                else
                    showFace(redFaces.get(5));
                break;

            default:
        }
    }


    /**
     * Only alpha changes: 0.5 when held and 1 otherwise. This has to be called again whenever the
     * model's held state changes.
     */
    public void updateDimming() {
        if (diceModel.isHeld()) {
            // Dim
            getColor().a = 0.5f;
        } else {
            getColor().a = 1f;
        }
    }

    public Die getDiceModel() {
        return diceModel;
    }

    public void setDiceModel(Die diceModel) {
        this.diceModel = diceModel;
    }
}
