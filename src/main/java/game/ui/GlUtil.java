/*
 * Clears the bound framebuffer's color buffer to a given color through Gdx.gl, with black as a
 * shortcut.
 */
package game.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;

public class GlUtil {

  public static void clearToBlack() {
    clearScreen(Color.BLACK);
  }

  public static void clearScreen(Color color) {
    Gdx.gl.glClearColor(color.r, color.g, color.b, color.a);
    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
  }


}
