/*
 * Builds and places scene2d actors (images, labels and solid color boxes), plus listeners that
 * tint buttons on pointer enter and exit. Every image add* method ends in addImageScaled, which
 * builds through newImageScaled and then attaches the result to the given Group. newImageScaled
 * and addLabel set size before position so that the alignment anchor uses the final bounds.
 * createWhiteRegion supplies a white texture that tinting can turn into any color, which
 * addColoredBox relies on.
 */
package game.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class UiHelpers {
  /**
   * Adds a listener to 'actor' to make it tint when pressed, then
   * return back to normal when released.
   *
   * @param actor the actor to add the listener to
   */
  public static void addTintOnPress(final Actor actor) {

    // Events for any pointer other than 0 return before super is called, so ClickListener's own
    // handling of them is skipped as well. The tint follows enter and exit rather than press
    // state.
    actor.addListener(new ClickListener() {
      @Override
      public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        if (pointer != 0) {
          return;
        }

        actor.setColor(Color.LIGHT_GRAY);
        super.enter(event, x, y, pointer, fromActor);
      }

      @Override
      public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        if (pointer != 0) {
          return;
        }

        actor.setColor(Color.WHITE);
        super.exit(event, x, y, pointer, toActor);
      }
    });
  }

  public static void addTintOnPressImage(final ImageButton button) {

    // Unlike addTintOnPress, super runs before the pointer check, so ClickListener still processes
    // every pointer. Only the tint is limited to pointer 0 and to enabled buttons. The inner image
    // is tinted separately because it is a child actor that draws with its own color.
    button.addListener(new ClickListener() {
      @Override
      public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        super.enter(event, x, y, pointer, fromActor);
        if (pointer != 0) {
          return;
        }

        if (!button.isDisabled()) {
          button.setColor(Color.LIGHT_GRAY);
          button.getImage().setColor(Color.LIGHT_GRAY);



        }
      }

      @Override
      public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        super.exit(event, x, y, pointer, toActor);
        if (pointer != 0) {
          return;
        }

        if (!button.isDisabled()) {
          button.setColor(Color.WHITE);
          button.getImage().setColor(Color.WHITE);
        }
      }
    });
  }

  public static void addTintOnPressText(final TextButton button) {

    // Same scheme as the image variant, but the child label gets the tint, since it draws with its
    // own color rather than the button's.
    button.addListener(new ClickListener() {
      @Override
      public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
        super.enter(event, x, y, pointer, fromActor);
        if (pointer != 0) {
          return;
        }

        if (!button.isDisabled()) {
          button.setColor(Color.LIGHT_GRAY);
          button.getLabel().setColor(Color.LIGHT_GRAY);
        }
      }

      @Override
      public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
        super.exit(event, x, y, pointer, toActor);
        if (pointer != 0) {
          return;
        }

        if (!button.isDisabled()) {
          button.setColor(Color.WHITE);
          button.getLabel().setColor(Color.WHITE);
        }
      }
    });
  }

  /**
   * The texture copies the pixel data when it is constructed, so the pixmap can be freed right
   * away. The texture itself is never disposed here; whoever keeps the region must release it
   * through getTexture. Every call allocates a new texture.
   */
  public static TextureRegion createWhiteRegion(int width, int height) {

    Pixmap pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
    pixmap.setColor(Color.WHITE);
    pixmap.fillRectangle(0, 0, width, height);
    Texture texture = new Texture(pixmap);

    // The texture stays alive because the returned region draws from it
    pixmap.dispose();

    return new TextureRegion(texture);
  }

  public static Image newImage(TextureRegion region) {
    return new Image(region);
  }

  public static Image newImageSized(TextureRegion region, float width, float height) {
    return newImageAt(region, 0, 0, width, height);
  }

  public static Image newImageAt(TextureRegion region, float x, float y, float width, float height) {
    // centered on x and y
    return newImageScaled(region, x, y, Align.center, width, height);
  }

  public static Image addImageAt(TextureRegion region, float x, float y, float width, float height, Group group) {
    // centered on x and y
    return addImageScaled(region, x, y, Align.center, width, height, group);
  }

  /**
   * Uses the region's pixel dimensions, so the image draws at its native size.
   */
  public static Image newImageFill(TextureRegion region, float x, float y, int align) {
    return newImageScaled(region, x, y, align, region.getRegionWidth(), region.getRegionHeight());
  }

  public static Image newImageScaled(TextureRegion region, float x, float y, int align, float width, float height) {

    Image image = new Image(region);
    image.setSize(width, height);
    // Position is set after size because setPosition with an align offsets by the current width
    // and height. For example, width 100 at x 50 with Align.center puts the left edge at 0.
    image.setPosition(x, y, align);

    return image;
  }

  public static Image addImageScaled(TextureRegion region, float x, float y, int align, float width, float height, Group group) {

    Image image = newImageScaled(region, x, y, align, width, height);
    group.addActor(image);

    return image;
  }

  public static Image addImageFill(TextureRegion region, float x, float y, int align, Group group) {

    return addImageScaled(region, x, y, align, region.getRegionWidth(), region.getRegionHeight(), group);
  }

  /**
   * The center is taken in the group's local space from its current size, so the group must be
   * sized first; a zero-sized group puts the image's center at its origin.
   */
  public static Image addImageCentered(TextureRegion region, float width, float height, Group group) {

    return addImageAt(region, group.getWidth() / 2.0f, group.getHeight() / 2.0f, width, height, group);
  }

  /**
   * The color multiplies the region's pixels, so white areas take the color exactly and darker
   * areas stay darker.
   */
  public static Image newTintedImage(TextureRegion region, Color color) {

    final Image image = new Image(region);

    image.setColor(color);

    return image;
  }

  public static Image addImageFillCentered(TextureRegion region, Group group) {

    return addImageAt(region,
      group.getWidth() / 2.0f, group.getHeight() / 2.0f,
      region.getRegionWidth(), region.getRegionHeight(), group);
  }

  public static Label newLabel(BitmapFont font, String text, Color color) {

    Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);

    return new Label(text, labelStyle);
  }

  public static Label newLabelSized(BitmapFont font, String text, Color color, float fontScale) {
    Label label = newLabel(font, text, color);

    label.setFontScale(fontScale);

    return label;
  }

  /**
   * The x, y and align arguments place the label's box, while the text inside it is always
   * centered whatever align is.
   */
  public static Label addLabel(BitmapFont font, String text, Color color, float fontScale, float width,
                               float height, float x, float y, int align, Group group) {

    Label.LabelStyle labelStyle = new Label.LabelStyle(font, color);

    Label label = new Label(text, labelStyle);

    label.setFontScale(fontScale);
    // centered text
    label.setAlignment(Align.center);
    label.setSize(width, height);
    label.setPosition(x, y, align);

    // A disabled actor is skipped by hit detection, so touches pass through to actors beneath,
    // such as a button the label sits on.
    label.setTouchable(Touchable.disabled);

    group.addActor(label);

    return label;
  }

  public static Label addLabelAligned(BitmapFont font, String text, Color color, float fontScale, float x,
                                      float y, int align, Group group) {
    // Passes zero width and height, so align positions a zero-sized box at x, y.
    return addLabel(font, text, color, fontScale, 0, 0, x, y, align, group);
  }

  /**
   * Here alignment positions the text within the label's bounds; it does not move the label
   * itself.
   */
  public static Label newLabelWithAlignment(BitmapFont font, String text, Color color, float fontScale,
                                            int alignment) {

    Label label = newLabelSized(font, text, color, fontScale);

    label.setAlignment(alignment);

    return label;
  }

  /**
   * Tinting a white region makes the box show exactly the given color. Each call creates a new
   * width × height texture through createWhiteRegion, and the image takes its size from that
   * region.
   */
  public static Image addColoredBox(Color color, int width, int height, Group toGroup) {

    TextureRegion whiteBackground = createWhiteRegion(width, height);

    Image blankImage = new Image(whiteBackground);

    blankImage.setColor(color);

    // centered in the group
    blankImage.setPosition(toGroup.getWidth() / 2.0f, toGroup.getHeight() / 2.0f, Align.center);

    toGroup.addActor(blankImage);

    return blankImage;
  }
}
