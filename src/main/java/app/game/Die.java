/*
 * Models one die with a face value from 1 to 6 and a held flag, which the roll, reset and toggle
 * operations change.
 */
package app.game;

import com.badlogic.gdx.math.MathUtils;

public class Die {
    public boolean held;
    public int value;

    /**
     * Create an unlocked dice set unrolled.
     */
    public Die() {
        value = 1;
        held = false;
    }

    /**
     * Create a dice with set number.
     */
    public Die(int value) {
        this.value = value;
    }

    public boolean isHeld() { return held; }

    public void reset() {
        setValue(1);
        setHeld(false);
    }

    public void roll() {
        // Both bounds are inclusive, so every face from 1 to 6 can result.
        setValue(MathUtils.random(1, 6));
    }

    public void setValue(int value) {
        // Input outside 1 to 6 is ignored and the die keeps its previous value.
        if (value <= 0 || value > 6) return;
        this.value = value;
    }

    public void setHeld(boolean held) { this.held = held; }

    public void toggleHeld() { held = !held; }

    public int getValue() { return value; }
}
