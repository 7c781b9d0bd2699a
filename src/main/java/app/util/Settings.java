/*
 * Persists player options and per-mode game statistics in one libGDX Preferences store, named
 * after the GameApp class and opened in a static initializer the first time this class is used.
 * Getters read a key and fall back to a fixed default when it was never written, so a fresh
 * install reports zero stats, sound on and full volume. Single-value setters write one key and
 * flush at once. The save*Stats methods write a whole mode's figures and then flush once, so the
 * batch is persisted together.
 */
package app.util;

import app.platform.GameApp;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.Locale;

public class Settings {

    public static final Preferences prefs;

    static {
        // Gdx.app must already be set when this runs, so touching Settings before the libGDX
        // application starts fails class initialization.
        prefs = Gdx.app.getPreferences(GameApp.class.getSimpleName());
    }

    public static int getWinChainOnline() {
        return prefs.getInteger("winChainOnline", 0);
    }

    public static int getWorstScoreBot() {
        return prefs.getInteger("worstScoreBot", 0);
    }

    public static int getWorstScoreOnline() {
        return prefs.getInteger("worstScoreOnline", 0);
    }

    public static int getWorstScoreSingle() {
        return prefs.getInteger("worstScoreSingle", 0);
    }

    public static int getYahtzeeRecordSingle() {
        return prefs.getInteger("yahtzeeRecordSingle", 0);
    }

    /**
     * Reads the same key as getYahtzeeRecordSingle, so the two always return the same value.
     */
    public static int getSingleYahtzeeRecord() {
        return prefs.getInteger("yahtzeeRecordSingle", 0);
    }

    public static int getYahtzeeRecordOnline() {
        return prefs.getInteger("yahtzeeRecordOnline", 0);
    }

    /**
     * Stores the bot-mode totals and chain counters in one batch. Callers must pass the full
     * updated figures, because each value overwrites the stored one rather than adding to it.
     */
    public static void saveBotStats(int mTotalPlaysBot,
                                    int mTotalWinBot,
                                    int mTotalLostBot,
                                    int mBestScoreBot,
                                    int mWorstScoreBot,
                                    int winChainCounting,
                                    int winChain,
                                    int singleYahtzeeRecord) {

        prefs.putInteger("totalPlaysBot", mTotalPlaysBot);
        prefs.putInteger("totalWinBot", mTotalWinBot);
        prefs.putInteger("totalLostBot", mTotalLostBot);
        prefs.putInteger("bestScoreBot", mBestScoreBot);
        prefs.putInteger("worstScoreBot", mWorstScoreBot);
        prefs.putInteger("winChainCounting", winChainCounting);
        prefs.putInteger("winChain", winChain);
        prefs.putInteger("yahtzeeRecordSingle", singleYahtzeeRecord);
        // Without this flush the puts above live only in memory and can be lost if the app stops
        // before another flush.
        prefs.flush();
    }

    public static void setCurrentLocale(String currentLocale) {
        prefs.putString("currentLocale", currentLocale);
        prefs.flush();
    }

    public static void setHasForcedQuit(boolean value) {
        prefs.putBoolean("hasForcedQuit", value);
        prefs.flush();
    }

    public static void setHasRateGameShown(boolean value) {
        prefs.putBoolean("hasRateGameShown", value);
        prefs.flush();
    }

    public static void setIsFirstPlay(boolean value) {
        prefs.putBoolean("isFirstPlay", value);
        prefs.flush();
    }

    public static void setMusicState(boolean musicState) {
        prefs.putBoolean("musicState", musicState);
        prefs.flush();
    }

    public static void saveOnlineStats(int mTotalPlaysOnline,
                                       int mTotalWinOnline,
                                       int mTotalLostOnline,
                                       int mBestScoreOnline,
                                       int mWorstScoreOnline,
                                       int winChainCountingOnline,
                                       int winChainOnline,
                                       int yahtzeeRecordOnline) {

        prefs.putInteger("totalPlaysOnline", mTotalPlaysOnline);
        prefs.putInteger("totalWinOnline", mTotalWinOnline);
        prefs.putInteger("totalLostOnline", mTotalLostOnline);
        prefs.putInteger("bestScoreOnline", mBestScoreOnline);
        prefs.putInteger("worstScoreOnline", mWorstScoreOnline);
        prefs.putInteger("winChainCountingOnline", winChainCountingOnline);
        prefs.putInteger("winChainOnline", winChainOnline);
        prefs.putInteger("yahtzeeRecordOnline", yahtzeeRecordOnline);
        // Saving online results also clears the forced-quit flag that setHasForcedQuit sets, so a
        // completed online save always leaves it false.
        prefs.putBoolean("hasForcedQuit", false);
        prefs.flush();
    }

    public static void setAvatarIndex(int avatarIndex) {
        prefs.putInteger("avatarIndex", avatarIndex);
        prefs.flush();
    }

    public static void setPlayerName(String playerName) {
        prefs.putString("playerName", playerName);
        prefs.flush();
    }

    public static void setSfxState(boolean sfxState) {
        prefs.putBoolean("sfxState", sfxState);
        prefs.flush();
    }

    /**
     * For this mode only plays, best and worst scores and the yahtzee record are kept, with no win
     * or loss counts.
     */
    public static void saveSingleStats(int mTotalPlaysSingle,
                                       int mBestScoreSingle,
                                       int mWorstScoreSingle,
                                       int yahtzeeRecordSingle) {

        prefs.putInteger("totalPlaysSingle", mTotalPlaysSingle);
        prefs.putInteger("bestScoreSingle", mBestScoreSingle);
        prefs.putInteger("worstScoreSingle", mWorstScoreSingle);
        prefs.putInteger("yahtzeeRecordSingle", yahtzeeRecordSingle);
        prefs.flush();
    }

    public static void setTotalLostOnline(int mTotalLostOnline) {
        prefs.putInteger("totalLostOnline", mTotalLostOnline);
        prefs.flush();
    }

    /**
     * Writes one online counter without touching the others. A later saveOnlineStats call
     * overwrites it with whatever value that call is given.
     */
    public static void setTotalPlaysOnline(int mTotalPlaysOnline) {
        prefs.putInteger("totalPlaysOnline", mTotalPlaysOnline);
        prefs.flush();
    }

    public static int getAvatarIndex() {
        return prefs.getInteger("avatarIndex", 0);
    }

    public static int getBestScoreBot() {
        return prefs.getInteger("bestScoreBot", 0);
    }

    public static int getBestScoreOnline() {
        return prefs.getInteger("bestScoreOnline", 0);
    }

    public static int getBestScoreSingle() {
        return prefs.getInteger("bestScoreSingle", 0);
    }

    public static boolean isBotAnimState() {
        // Bot animation reads as on unless the key was stored as false.
        return prefs.getBoolean("botAnimState", true);
    }

    public static String getCurrentLocale() {
        // With no saved choice this falls back to the JVM default locale's language code, for
        // example "en" on an English system. It therefore follows the device until
        // setCurrentLocale stores a value.
        return prefs.getString("currentLocale", Locale.getDefault().getLanguage());
    }

    public static boolean isGlobalSoundState() {
        return prefs.getBoolean("globalSoundState", true);
    }

    public static float getGlobalVolume() {
        // Volumes are floats defaulting to 1f, the top of libGDX's 0 to 1 volume range.
        return prefs.getFloat("globalVolume", 1f);
    }

    public static boolean hasForcedQuit() {
        return prefs.getBoolean("hasForcedQuit", false);
    }

    public static boolean hasRateGameShown() {
        return prefs.getBoolean("hasRateGameShown", false);
    }

    public static boolean isFirstPlay() {
        // This is true on a fresh install until setIsFirstPlay(false) is stored.
        return prefs.getBoolean("isFirstPlay", true);
    }

    public static boolean isMusicState() {
        return prefs.getBoolean("musicState", true);
    }

    public static float getMusicVolume() {
        return prefs.getFloat("musicVolume", 1f);
    }

    public static String getPlayerName() {
        // "Player" is returned until setPlayerName stores a name.
        return prefs.getString("playerName", "Player");
    }

    public static boolean isSfxState() {
        return prefs.getBoolean("sfxState", true);
    }

    public static float getSfxVolume() {
        return prefs.getFloat("sfxVolume", 1f);
    }

    public static int getTotalLostBot() {
        return prefs.getInteger("totalLostBot", 0);
    }

    public static int getTotalLostOnline() {
        return prefs.getInteger("totalLostOnline", 0);
    }

    public static int getTotalPlaysBot() {
        return prefs.getInteger("totalPlaysBot", 0);
    }

    public static int getTotalPlaysOnline() {
        return prefs.getInteger("totalPlaysOnline", 0);
    }

    public static int getTotalPlaysSingle() {
        return prefs.getInteger("totalPlaysSingle", 0);
    }

    public static int getTotalWinBot() {
        return prefs.getInteger("totalWinBot", 0);
    }

    public static int getTotalWinOnline() {
        return prefs.getInteger("totalWinOnline", 0);
    }

    public static int getWinChain() {
        // saveBotStats writes winChain and winChainCounting together, and they are read back
        // separately here.
        return prefs.getInteger("winChain", 0);
    }

    public static int getWinChainCounting() {
        return prefs.getInteger("winChainCounting", 0);
    }

    public static int getWinChainCountingOnline() {
        // This is the online counterpart, written by saveOnlineStats under its own key, so bot and
        // online chains are tracked apart.
        return prefs.getInteger("winChainCountingOnline", 0);
    }
}
