package app.controller;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import app.util.Settings;

import java.util.ArrayList;

/**
 * Controller for all sound effects and music.
 */
public class AnimationManager {
    /** Volume scales read from the settings. */
    public static float effectScale;
    /**
     * These scales are static but set in the constructor, so each new instance overwrites them for
     * everyone.
     */
    public static float musicScale;
    public static float globalScale;
    /**
     * Created when the class loads, which runs the constructor and reads the scales from Settings.
     */
    public static final AnimationManager INSTANCE = new AnimationManager();
    /** All effects added, kept for stopping later. */
    public final ArrayList<Sound> soundEffects = new ArrayList<>();
    public final ArrayList<Music> musicTracks = new ArrayList<>();

    /**
     * Singleton for handling all sounds.
     */
    public AnimationManager(){
        effectScale = Settings.getSfxVolume();
        musicScale = Settings.getMusicVolume();
        globalScale = Settings.getGlobalVolume();
    }

    /**
     * Play a music track.
     */
    public void queueMusic(final Music music, final float relativeVolume, final boolean loop){
        /* Add to dynamic array for later stopping */
        if(!musicTracks.contains(music)) musicTracks.add(music);
        // The track is registered before the mute check, so stopAll still reaches it. Volume is
        // relative times music scale times global, e.g. 0.5 * 0.8 * 1.0 = 0.4.
        if(Settings.isMusicState()&&Settings.isGlobalSoundState()) {
            music.setVolume(relativeVolume * musicScale * globalScale);
            music.setLooping(loop);
            music.play();
        }
    }

    /**
     * Play a sound effect.
     */
    public void queueEffect(final Sound effect, final float relativeVolume){
        /* Add to dynamic array */
        if(!soundEffects.contains(effect)) soundEffects.add(effect);
        // Same product as for music, using the effect scale. Effects are recorded here, but
        // stopAll never touches them.
        if(Settings.isGlobalSoundState()&&Settings.isSfxState()) effect.play(relativeVolume * effectScale * globalScale);
    }

    /**
     * Stop all currently playing music.
     */
    public void stopAll(){
        // Only music tracks are stopped. Sound effects in soundEffects are left alone.
        for(final Music music: musicTracks) music.stop();
    }

}
