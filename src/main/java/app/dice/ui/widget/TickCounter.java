package app.dice.ui.widget;

import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.TICK_SOUND;
import static app.names.AssetKeys.UiFont;

import app.controller.AnimationManager;
import app.dice.ui.ArcSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Logger;

import f.a.a.a0.a.e_2;
import f.a.a.a0.a.j.a_2;
import f.a.a.a0.a.j.o_2;
import f.a.a.a0.a.k.n_2;
import game.ui.UiHelpers;

public class TickCounter extends e_2 {
    public static final Logger LOGGER = new Logger(TickCounter.class.getName(), Logger.DEBUG);
    /**
     * Upper bound for count. The label always reads "count/63".
     */
    private static final int MAX_TICKS = 63;

    public int count = 0;
    public boolean completed = false;
    public ArcSprite firstRing, secondRing;
    public f.a.a.a0.a.k.e_2 secondRingActor;
    public f.a.a.s.e_2 game;
    public f.a.a.a0.a.k.f_2 countLabel;
    public f.a.a.a0.a.k.e_2 tickActor;


    public TickCounter(f.a.a.s.e_2 assetStore) {
        // use cached texture atlases
        this.game = assetStore;
        f.a.a.w.r.l_2 gameAtlas = assetStore.t(GAME_ATLAS);
        f.a.a.w.r.l_2.a_2 firstRingMain = gameAtlas.m("CIRCLE 0");
        f.a.a.w.r.l_2.a_2 firstRingRegion = gameAtlas.m("CIRCLE 1");
        f.a.a.w.r.l_2.a_2 secondRingRegion = gameAtlas.m("CIRCLE 2");
        f.a.a.w.r.l_2.a_2 tick = gameAtlas.m("tick");

        m0(93, 94);

        firstRing = new ArcSprite(firstRingRegion);
        firstRing.g(93);
        firstRing.h(94);
        // The offset is the ring's center. Together with scale (1, -1), it mirrors the arc
        // vertically inside the 93 × 94 box.
        firstRing.setOffset(93f/2, 94f/2);
        firstRing.setScale(1, -1);
        secondRing = new ArcSprite(secondRingRegion);
        secondRing.g(93);
        secondRing.h(94);
        secondRing.setOffset(93f/2, 94f/2);
        secondRing.setScale(1, -1);
        secondRingActor = new f.a.a.a0.a.k.e_2(secondRing);

        tickActor = UiHelpers.addImageFillCentered(tick, this);
        tickActor.p0(false);

        countLabel = UiHelpers.newLabel(assetStore.t(UiFont), String.valueOf(count) + "/" + MAX_TICKS, new Color(0.992f, 0.745f, 0.080f, 1));


        countLabel.C0(Align.center);
        countLabel.E0(0.46f);

        n_2 stack = new n_2();
        stack.S0(true);
        stack.T0(new f.a.a.a0.a.k.e_2(firstRingMain));
        stack.T0(new f.a.a.a0.a.k.e_2(firstRing));
        stack.T0(countLabel);
        stack.T0(secondRingActor);
        stack.T0(tickActor);
        u0(stack);

        // Both rings start empty. Value 0 maps to rotation 359.9.
        setFirstRingProgress(0f);
        setSecondRingProgress(0f);
    }

    private void setSecondRingFraction(float percent) {
        // Steps 1..10 arrive as 1..10 and become progress 0.1..1.0.
        setSecondRingProgress(percent/10);
    }

    private void playTickSound() {
        AnimationManager.INSTANCE.queueEffect(game.t(TICK_SOUND), 1f);
    }


    /**
     * completed is cleared first so a later count at or over MAX_TICKS can queue the tick action
     * again.
     */
    public void reset() {
        count = 0;
        completed = false;
        setCount(0);
        setSecondRingProgress(0f);
        tickActor.p0(false);
    }

    // Prepares the tick actor, fills the second ring in ten steps,
    // then animates the tick actor while the tick sound plays
    public f.a.a.a0.a.a_2 createTickAction() {
        f.a.a.a0.a.j.h_2 action = new o_2(); // sequential action
        f.a.a.a0.a.j.h_2 slideAction = new o_2(); // sequential action
        f.a.a.a0.a.j.h_2 rotations = new o_2(); // sequential action

        action.e(this);
        slideAction.e(tickActor);
        rotations.e(tickActor);

        // slide tick
        slideAction.h(a_2.c(0.0f));
        slideAction.h(a_2.k(0f, -10f));
        slideAction.h(a_2.E());
        action.h(slideAction);

        // Rotations
        for (int i=1; i<=10; i++) {
            float v = i*1.0f;
            // Each of the ten steps waits 0.02, so the second ring fills over 0.2 in total.
            action.h(a_2.g(0.02f, a_2.w(() -> setSecondRingFraction(v))));
        }

        rotations.h(a_2.p(
            a_2.h(0.5f),
            a_2.n(93f/2,94f/2, 1, 0.5f)
        ));

        action.h(a_2.p(rotations, a_2.w(this::playTickSound)));
        return action;
    }

    public int getCount() { return count; }
    public boolean isCompleted() { return completed; }

    public final void setSecondRingProgress(float value) {
        // Value 0 gives 359.9, value 1 gives 0, and value 0.5 gives 179.95.
        secondRing.setRotation((360f - 0.1f) - (value * (360f - 0.1f)));
    }

    public final void setFirstRingProgress(float value) {
        firstRing.setRotation((360f - 0.1f) - (value * (360f - 0.1f)));
    }

    public void setCount(int newCount) {
        float firstProgress;
        StringBuilder labelText = new StringBuilder();
        // Counts at or over 63 are clamped. The completed flag makes the tick action queue only
        // once until reset.
        if (newCount >= MAX_TICKS) {
            count = MAX_TICKS;
            labelText.append(MAX_TICKS);

            firstProgress = 1f;

            if (!completed) {
                completed = true;
                k(createTickAction());
            }

        } else {
            count = newCount;

            // Example: 21 ticks give 21/63 ≈ 0.333 of the first ring.
            firstProgress = (float) newCount*1/MAX_TICKS;
            labelText.append(newCount);

        }

        labelText.append("/");
        labelText.append(MAX_TICKS);
        countLabel.H0(labelText.toString());

        setFirstRingProgress(firstProgress);
    }
}
