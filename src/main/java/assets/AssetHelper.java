package assets;

import app.names.AssetKeys;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * The assets the rules pages read, under the names RulesScreen uses.
 */
public class AssetHelper {

    public static final AssetDescriptor<BitmapFont> MEDIUM_FONT = AssetKeys.FONT;
    public static final AssetDescriptor<Skin> PLAIN_SKIN = AssetKeys.SKIN;
    public static final AssetDescriptor<I18NBundle> bundle = AssetKeys.BUNDLE;
}
