package app.dice.ui.widget;

import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.ROLL_SOUND;
import static app.names.AssetKeys.SHAKE_SOUND;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import app.controller.AnimationManager;
import app.game.Die;

import f.a.a.a0.a.j.o_2;
import f.a.a.a0.a.k.e_2;
import f.a.a.w.r.a_2;
import f.a.a.w.r.m_2;

public class DiceWidget extends e_2 {
    public static final Logger LOGGER = new Logger(DiceWidget.class.getName(), Logger.DEBUG);
    public Die diceModel;
    /**
     * Slots 0–1 hold the white animation forward and reversed, and slots 2–3 hold the red one.
     * createAnimatedRollAction picks within the pair matching diceColor.
     */
    public final a_2<m_2>[] faceAnimations = new a_2[4];
    public DiceColor diceColor = DiceColor.WHITE;
    public f.a.a.s.e_2 game;

    public Array<f.a.a.w.r.l_2.a_2> whiteFaces;
    public Array<f.a.a.w.r.l_2.a_2> redFaces;

    public final m_2 face1;
    public final m_2 face2;
    public final m_2 face3;
    public final m_2 face4;
    public final m_2 face5;
    public final m_2 face6;

    /**
     * Leaves diceModel null. showResultFace and updateDimming throw NullPointerException until
     * setDiceModel is called.
     */
    public DiceWidget(f.a.a.s.e_2 assetStore) {
        game = assetStore;

        m0(95, 95);
        f0(1);
        f.a.a.w.r.l_2 gameAtlas = assetStore.t(GAME_ATLAS);

        // 0.0625 matches the delay between frame steps in createAnimatedRollAction. Keep them
        // equal.
        faceAnimations[0] = new a_2(0.0625f, gameAtlas.s("diceAnim"), a_2.b_2.NORMAL);
        faceAnimations[1] = new a_2(0.0625f, gameAtlas.s("diceAnim"), a_2.b_2.REVERSED);
        faceAnimations[2] = new a_2(0.0625f, gameAtlas.s("redDiceAnim"), a_2.b_2.NORMAL);
        faceAnimations[3] = new a_2(0.0625f, gameAtlas.s("redDiceAnim"), a_2.b_2.REVERSED);



        whiteFaces = gameAtlas.s("whiteDice");
        redFaces = gameAtlas.s("redDice");

         // Only white faces are cached here. showResultFace reads both arrays, so each atlas entry
         // needs at least six regions or get throws.
         face1 = whiteFaces.get(0);
         face2 = whiteFaces.get(1);
         face3 = whiteFaces.get(2);
         face4 = whiteFaces.get(3);
         face5 = whiteFaces.get(4);
         face6 = whiteFaces.get(5);



    }

    public DiceWidget(Die die, f.a.a.s.e_2 assetStore) {
        this(assetStore);
        diceModel = die;
        // Uses the default WHITE color. A later setDiceColor shows only after the next
        // showResultFace.
        showResultFace();
    }

    private void playRollSound() {
        AnimationManager.INSTANCE.queueEffect(game.t(ROLL_SOUND), 1f);
    }

    /**
     * Does not redraw. Call showResultFace afterwards to see the new color.
     */
    public void setDiceColor(DiceColor color) {
        diceColor = color;
    }

    public final void showFace(m_2 face) {
        z0(new f.a.a.a0.a.l.l_2(face));
    }

    public f.a.a.a0.a.a_2 createRollAction() {
        // Spin and scale-related steps both take 0.2, and the roll sound follows them.
        f0(Align.center);

        f.a.a.a0.a.j.h_2 rollAction = f.a.a.a0.a.j.a_2.q(
            f.a.a.a0.a.j.a_2.z(0, 0, 0.2f, f.a.a.y.f_2.z),
            f.a.a.a0.a.j.a_2.u(360, 0.2f),
            f.a.a.a0.a.j.a_2.w(this::playRollSound)
        );

        rollAction.e(this);
        return rollAction;
    }


    public f.a.a.a0.a.a_2 createAnimatedRollAction() {
        // Sequential container
        f.a.a.a0.a.j.h_2 action = new o_2();
        action.e(this);
        action.h(f.a.a.a0.a.j.a_2.E());
        // Then with anim + sound
        a_2<m_2> amin;
        if (diceColor == DiceColor.WHITE)  {
             amin = faceAnimations[f.a.a.y.g_2.l(0,1)];
        } else {
             amin = faceAnimations[f.a.a.y.g_2.l(2,3)];
        }

        action.h(f.a.a.a0.a.j.a_2.w(new Runnable() {
            @Override
            public void run() {
                AnimationManager.INSTANCE.queueEffect(game.t(SHAKE_SOUND), 1f);
            }
        }));

        // Step i shows frames.b(frames.a() * i). The first step is immediate and each later step
        // waits 0.0625.
        for (int i=0; i<amin.d().length; i++) {
            a_2<m_2> frames = amin;
            // Copied into a final local because the anonymous Runnable must capture an effectively
            // final value.
            final int frameIndex = i;
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // The cast needs the current drawable to be the l_2 type that showFace
                    // installs.
                    f.a.a.a0.a.l.l_2 image = (f.a.a.a0.a.l.l_2) y0();
                    image.r(frames.b(frames.a() * frameIndex));
                }
            };

            if (i == 0)
                action.h(f.a.a.a0.a.j.a_2.w(r));
            else
                action.h(f.a.a.a0.a.j.a_2.g(0.0625f, f.a.a.a0.a.j.a_2.w(r)));

        }

        // After the last frame, the face is replaced by the model's actual value.
        action.h(f.a.a.a0.a.j.a_2.g(0.0625f, f.a.a.a0.a.j.a_2.w(new Runnable() {
            @Override
            public void run() {
                showResultFace();
            }
        })));
        return action;

    }

    public void concealDice() {
        p0(false);
    }


    public void revealDice() {
        p0(true);
    }

    public void showResultFace() {
        p0(true);
        // Values outside 1–6 fall to default and leave the current face shown.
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


    public void updateDimming() {
        // Held dice draw at half alpha. Call this again whenever the held state changes.
        if (diceModel.isHeld()) {
            // Dim
            w().a = 0.5f;
        } else {
            w().a = 1f;
        }
    }

    public Die getDiceModel() {
        return diceModel;
    }

    public void setDiceModel(Die diceModel) {
        this.diceModel = diceModel;
    }
}
