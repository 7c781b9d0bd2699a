/*
 * Shows a counter of up to 63 ticks as two ArcSprite rings, a count/63 label and a tick image
 * stacked over a base circle. setCount clamps the count and updates the label and the first ring.
 * On first reaching 63, it sets completed and starts createTickAction's action, which fills the
 * second ring in ten steps and slides the tick in with its sound. reset clears the count, the
 * second ring and the tick, so the completion can run again.
 */
package app.dice.ui.widget;

import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.TICK_SOUND;
import static app.names.AssetKeys.UiFont;

import app.controller.AnimationManager;
import app.dice.ui.ArcSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import game.ui.UiHelpers;

public class TickCounter extends Group {
    public static final Logger LOGGER = new Logger(TickCounter.class.getName(), Logger.DEBUG);
    private static final int MAX_TICKS = 63;

    public int count = 0;
    /**
     * Makes the completion animation start once per run up to 63.
     */
    public boolean completed = false;
    public ArcSprite firstRing, secondRing;
    public Image secondRingActor;
    public AssetManager assets;
    public Label countLabel;
    public Image tickActor;


    public TickCounter(AssetManager assetStore) {
        // use cached texture atlases
        this.assets = assetStore;
        TextureAtlas gameAtlas = assetStore.get(GAME_ATLAS);
        TextureAtlas.AtlasRegion firstRingMain = gameAtlas.findRegion("CIRCLE 0");
        TextureAtlas.AtlasRegion firstRingRegion = gameAtlas.findRegion("CIRCLE 1");
        TextureAtlas.AtlasRegion secondRingRegion = gameAtlas.findRegion("CIRCLE 2");
        TextureAtlas.AtlasRegion tick = gameAtlas.findRegion("tick");

        setSize(93, 94);

        firstRing = new ArcSprite(firstRingRegion);
        firstRing.setMinWidth(93);
        firstRing.setMinHeight(94);
        // Mirroring about the center line with flip y -1 makes the ArcSprite fill start at the top
        // center instead of the bottom and run the other way round.
        firstRing.setOffset(93f/2, 94f/2);
        firstRing.setScale(1, -1);
        secondRing = new ArcSprite(secondRingRegion);
        secondRing.setMinWidth(93);
        secondRing.setMinHeight(94);
        secondRing.setOffset(93f/2, 94f/2);
        secondRing.setScale(1, -1);
        secondRingActor = new Image(secondRing);

        tickActor = UiHelpers.addImageFillCentered(tick, this);
        tickActor.setVisible(false);

        countLabel = UiHelpers.newLabel(assetStore.get(UiFont), String.valueOf(count) + "/" + MAX_TICKS, new Color(0.992f, 0.745f, 0.080f, 1));


        countLabel.setAlignment(Align.center);
        countLabel.setFontScale(0.46f);

        // Stack order is drawing order, back to front: base circle, first ring, label, second
        // ring, tick.
        Stack stack = new Stack();
        stack.setFillParent(true);
        stack.add(new Image(firstRingMain));
        stack.add(new Image(firstRing));
        stack.add(countLabel);
        stack.add(secondRingActor);
        stack.add(tickActor);
        addActor(stack);

        // Both rings start at progress 0, which ArcSprite draws as empty.
        setFirstRingProgress(0f);
        setSecondRingProgress(0f);
    }

    /**
     * Steps 1 to 10 become progress 0.1 to 1.0.
     */
    private void setSecondRingFraction(float step) {
        setSecondRingProgress(step/10);
    }

    private void playTickSound() {
        AnimationManager.INSTANCE.queueEffect(assets.get(TICK_SOUND), 1f);
    }


    public void reset() {
        count = 0;
        completed = false;
        setCount(0);
        setSecondRingProgress(0f);
        tickActor.setVisible(false);
    }

    // Prepares the tick actor, fills the second ring in ten steps,
    // then animates the tick actor while the tick sound plays
    public Action createTickAction() {
        // All three are SequenceActions typed as their superclass ParallelAction, so their steps
        // run one after another.
        ParallelAction action = new SequenceAction(); // sequential action
        ParallelAction slideAction = new SequenceAction(); // sequential action
        ParallelAction tickReveal = new SequenceAction(); // sequential action

        action.setActor(this);
        slideAction.setActor(tickActor);
        tickReveal.setActor(tickActor);

        // slide tick
        slideAction.addAction(Actions.alpha(0.0f));
        // The tick turns transparent, moves 10 units down from where it is and is shown, all at
        // once before the ring steps.
        slideAction.addAction(Actions.moveBy(0f, -10f));
        slideAction.addAction(Actions.show());
        action.addAction(slideAction);

        // Rotations
        for (int i=1; i<=10; i++) {
            float step = i*1.0f;
            action.addAction(Actions.delay(0.02f, Actions.run(() -> setSecondRingFraction(step))));
        }

        // Over 0.5 s, the tick fades in while sliding its center to the middle of the 93 by 94
        // group.
        tickReveal.addAction(Actions.parallel(
            Actions.fadeIn(0.5f),
            Actions.moveToAligned(93f/2,94f/2, Align.center, 0.5f)
        ));

        action.addAction(Actions.parallel(tickReveal, Actions.run(this::playTickSound)));
        return action;
    }

    public int getCount() { return count; }
    public boolean isCompleted() { return completed; }

    public final void setSecondRingProgress(float value) {
        secondRing.setRotation((360f - 0.1f) - (value * (360f - 0.1f)));
    }

    public final void setFirstRingProgress(float value) {
        firstRing.setRotation((360f - 0.1f) - (value * (360f - 0.1f)));
    }

    /**
     * Example: 21 gives progress 21/63 = 0.333 and the label 21/63, and 70 is clamped to 63 with
     * progress 1. Values below zero are stored as given.
     */
    public void setCount(int newCount) {
        float firstProgress;
        StringBuilder labelText = new StringBuilder();
        if (newCount >= MAX_TICKS) {
            count = MAX_TICKS;
            labelText.append(MAX_TICKS);

            firstProgress = 1f;

            if (!completed) {
                completed = true;
                // The action targets this group and starts on the next act, after the label and
                // first ring below are already updated.
                addAction(createTickAction());
            }

        } else {
            count = newCount;

            firstProgress = (float) newCount*1/MAX_TICKS;
            labelText.append(newCount);

        }

        labelText.append("/");
        labelText.append(MAX_TICKS);
        countLabel.setText(labelText.toString());

        setFirstRingProgress(firstProgress);
    }
}
