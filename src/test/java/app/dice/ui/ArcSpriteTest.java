/*
 * Draws an ArcSprite through a Batch proxy that keeps a copy of the last vertex array given to
 * draw, then reads the x coordinates from it.
 */
package app.dice.ui;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.lang.reflect.Proxy;

import org.junit.Test;

public class ArcSpriteTest {
    /** A draw with a negative width mirrors that draw alone: the same size drawn positive again is not mirrored. */
    @Test
    public void aNegativeSizeMirrorsOnlyItsOwnDraw() {
        float[][] drawn = new float[1][];
        Batch batch = (Batch) Proxy.newProxyInstance(Batch.class.getClassLoader(), new Class<?>[]{Batch.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("draw")) drawn[0] = ((float[]) args[1]).clone();
                    return null;
                });
        ArcSprite ring = new ArcSprite(new TextureRegion());
        ring.setRotation(90);
        ring.draw(batch, 0, 0, -100, 100);
        // A step of 5 visits each vertex's x, as the Batch vertex layout is x, y, color, u, v;
        // only the first fillState * 20 floats are checked.
        for (int i = 0; i < ring.fillState * 20; i += 5) assertTrue(drawn[0][i] <= 0);
        ring.draw(batch, 0, 0, 100, 100);
        for (int i = 0; i < ring.fillState * 20; i += 5) assertTrue(drawn[0][i] >= 0);
    }
}
