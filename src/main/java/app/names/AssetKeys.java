/*
 * Declares the AssetDescriptor constants for the atlases, skin, fonts, language bundle, music and
 * sound effects; each pairs a path with the type the AssetManager needs in order to pick its
 * loader. Several constants are assigned from another constant rather than built anew, so they are
 * the very same descriptor object. Loading, fetching or unloading through any of those names
 * reaches the one file.
 */
package app.names;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * Every asset the screens read. Several names stand for the same file. LoadingScreen loads the
 * language bundle with its locale, not through these names.
 */
public class AssetKeys {

    public static final AssetDescriptor<TextureAtlas> BACKGROUND_ATLAS = new AssetDescriptor<>("atlas/background.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> GAME_ATLAS = new AssetDescriptor<>("atlas/gameplay.atlas", TextureAtlas.class);
    /**
     * UI_ATLAS, MAIN_ATLAS and BUTTON_ATLAS all reuse GAME_ATLAS, so gameplay.atlas must hold
     * every region read through any of these four names.
     */
    public static final AssetDescriptor<TextureAtlas> UI_ATLAS = GAME_ATLAS;
    public static final AssetDescriptor<TextureAtlas> MAIN_ATLAS = GAME_ATLAS;
    public static final AssetDescriptor<TextureAtlas> BUTTON_ATLAS = GAME_ATLAS;
    public static final AssetDescriptor<TextureAtlas> AVATAR_ATLAS = new AssetDescriptor<>("atlas/avatar.atlas", TextureAtlas.class);
    public static final AssetDescriptor<TextureAtlas> FIREWORKS = new AssetDescriptor<>("atlas/fireworks.atlas", TextureAtlas.class);
    public static final AssetDescriptor<Skin> SKIN = new AssetDescriptor<>("skin/skin.json", Skin.class);

    public static final AssetDescriptor<BitmapFont> FONT = new AssetDescriptor<>("font/font.fnt", BitmapFont.class);
    /**
     * UiFont is FONT itself, so both names give font.fnt.
     */
    public static final AssetDescriptor<BitmapFont> UiFont = FONT;
    public static final AssetDescriptor<BitmapFont> SECONDARY_FONT = new AssetDescriptor<>("font/secondary.fnt", BitmapFont.class);

    public static final AssetDescriptor<I18NBundle> BUNDLE = new AssetDescriptor<>("Language/Test", I18NBundle.class);
    /**
     * I18N, I18N_BUNDLE and LANG_BUNDLE are BUNDLE itself; its path has no extension because the
     * bundle loader adds the locale suffix and .properties.
     */
    public static final AssetDescriptor<I18NBundle> I18N = BUNDLE;
    public static final AssetDescriptor<I18NBundle> I18N_BUNDLE = BUNDLE;
    public static final AssetDescriptor<I18NBundle> LANG_BUNDLE = BUNDLE;

    /**
     * Music is streamed from its file while it plays, whereas each Sound below is decoded into
     * memory whole, which suits short effects played often.
     */
    public static final AssetDescriptor<Music> MUSIC = new AssetDescriptor<>("sound/music.wav", Music.class);
    public static final AssetDescriptor<Sound> ROLL_SOUND = new AssetDescriptor<>("sound/roll.wav", Sound.class);
    public static final AssetDescriptor<Sound> SHAKE_SOUND = new AssetDescriptor<>("sound/shake.wav", Sound.class);
    public static final AssetDescriptor<Sound> HOLD_SOUND = new AssetDescriptor<>("sound/hold.wav", Sound.class);
    /**
     * DICE_SOUND plays hold.wav, the same file as HOLD_SOUND, as SOUND_TAP plays select.wav.
     */
    public static final AssetDescriptor<Sound> DICE_SOUND = HOLD_SOUND;
    public static final AssetDescriptor<Sound> SELECT_SOUND = new AssetDescriptor<>("sound/select.wav", Sound.class);
    public static final AssetDescriptor<Sound> SOUND_TAP = SELECT_SOUND;
    public static final AssetDescriptor<Sound> SCORE_SOUND = new AssetDescriptor<>("sound/score.wav", Sound.class);
    public static final AssetDescriptor<Sound> TICK_SOUND = new AssetDescriptor<>("sound/tick.wav", Sound.class);
    public static final AssetDescriptor<Sound> WIN_SOUND = new AssetDescriptor<>("sound/win.wav", Sound.class);
    public static final AssetDescriptor<Sound> LOSE_SOUND = new AssetDescriptor<>("sound/lose.wav", Sound.class);
}
