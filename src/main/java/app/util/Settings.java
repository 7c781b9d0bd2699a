package app.util;

import app.platform.GameApp;
import f.a.a.i_2;
import f.a.a.p_2;

import java.util.Locale;

/**
 * Persisted settings and per-mode statistics, stored under fixed string keys. Getters and save
 * methods must use identical key strings, so renaming a key means changing every place that uses
 * it.
 */
public class Settings {

    public static final p_2 prefs;

    static {
        // The store is opened with GameApp's simple class name, so renaming that class changes
        // which name is passed here.
        prefs = i_2.a.o(GameApp.class.getSimpleName());
    }

    public static int getWinChainOnline() {
        return prefs.c("winChainOnline", 0);
    }

    public static int getWorstScoreBot() {
        return prefs.c("worstScoreBot", 0);
    }

    public static int getWorstScoreOnline() {
        return prefs.c("worstScoreOnline", 0);
    }

    public static int getWorstScoreSingle() {
        return prefs.c("worstScoreSingle", 0);
    }

    public static int getYahtzeeRecordSingle() {
        return prefs.c("yahtzeeRecordSingle", 0);
    }

    /**
     * Reads the same key as getYahtzeeRecordSingle, so the two methods always return the same
     * value.
     */
    public static int getSingleYahtzeeRecord() {
        return prefs.c("yahtzeeRecordSingle", 0);
    }

    public static int getYahtzeeRecordOnline() {
        return prefs.c("yahtzeeRecordOnline", 0);
    }

    /**
     * Writes every bot statistic, then flushes once. The last value goes under
     * "yahtzeeRecordSingle", the key that saveSingleStats writes and the single-mode getters read.
     * Bot and single mode therefore share one record value. The win chain keys here have no mode
     * suffix.
     */
    public static void saveBotStats(int mTotalPlaysBot,
                                    int mTotalWinBot,
                                    int mTotalLostBot,
                                    int mBestScoreBot,
                                    int mWorstScoreBot,
                                    int winChainCounting,
                                    int winChain,
                                    int singleYahtzeeRecord) {

        prefs.e("totalPlaysBot", mTotalPlaysBot);
        prefs.e("totalWinBot", mTotalWinBot);
        prefs.e("totalLostBot", mTotalLostBot);
        prefs.e("bestScoreBot", mBestScoreBot);
        prefs.e("worstScoreBot", mWorstScoreBot);
        prefs.e("winChainCounting", winChainCounting);
        prefs.e("winChain", winChain);
        prefs.e("yahtzeeRecordSingle", singleYahtzeeRecord);
        prefs.flush();
    }

    /**
     * Every setter calls flush() right after its write, so each change is flushed on its own.
     */
    public static void setCurrentLocale(String currentLocale) {
        prefs.a("currentLocale", currentLocale);
        prefs.flush();
    }

    public static void setHasForcedQuit(boolean value) {
        prefs.g("hasForcedQuit", value);
        prefs.flush();
    }

    public static void setHasRateGameShown(boolean value) {
        prefs.g("hasRateGameShown", value);
        prefs.flush();
    }

    public static void setIsFirstPlay(boolean value) {
        prefs.g("isFirstPlay", value);
        prefs.flush();
    }

    public static void setMusicState(boolean musicState) {
        prefs.g("musicState", musicState);
        prefs.flush();
    }

    /**
     * Writes every online statistic and resets hasForcedQuit to false before the single flush.
     * Saving online results therefore always clears that flag.
     */
    public static void saveOnlineStats(int mTotalPlaysOnline,
                                       int mTotalWinOnline,
                                       int mTotalLostOnline,
                                       int mBestScoreOnline,
                                       int mWorstScoreOnline,
                                       int winChainCountingOnline,
                                       int winChainOnline,
                                       int yahtzeeRecordOnline) {

        prefs.e("totalPlaysOnline", mTotalPlaysOnline);
        prefs.e("totalWinOnline", mTotalWinOnline);
        prefs.e("totalLostOnline", mTotalLostOnline);
        prefs.e("bestScoreOnline", mBestScoreOnline);
        prefs.e("worstScoreOnline", mWorstScoreOnline);
        prefs.e("winChainCountingOnline", winChainCountingOnline);
        prefs.e("winChainOnline", winChainOnline);
        prefs.e("yahtzeeRecordOnline", yahtzeeRecordOnline);
        // This reset shares the flush with the statistics above, so the flag and the results are
        // flushed together.
        prefs.g("hasForcedQuit", false);
        prefs.flush();
    }

    public static void setAvatarIndex(int avatarIndex) {
        prefs.e("avatarIndex", avatarIndex);
        prefs.flush();
    }

    public static void setPlayerName(String playerName) {
        prefs.a("playerName", playerName);
        prefs.flush();
    }

    public static void setSfxState(boolean sfxState) {
        prefs.g("sfxState", sfxState);
        prefs.flush();
    }

    /**
     * Single mode stores only plays, best, worst and the record. It has no win, loss or chain
     * counters.
     */
    public static void saveSingleStats(int mTotalPlaysSingle,
                                       int mBestScoreSingle,
                                       int mWorstScoreSingle,
                                       int yahtzeeRecordSingle) {

        prefs.e("totalPlaysSingle", mTotalPlaysSingle);
        prefs.e("bestScoreSingle", mBestScoreSingle);
        prefs.e("worstScoreSingle", mWorstScoreSingle);
        prefs.e("yahtzeeRecordSingle", yahtzeeRecordSingle);
        prefs.flush();
    }

    /**
     * Updates one online counter without touching the other online statistics.
     */
    public static void setTotalLostOnline(int mTotalLostOnline) {
        prefs.e("totalLostOnline", mTotalLostOnline);
        prefs.flush();
    }

    public static void setTotalPlaysOnline(int mTotalPlaysOnline) {
        prefs.e("totalPlaysOnline", mTotalPlaysOnline);
        prefs.flush();
    }

    public static int getAvatarIndex() {
        return prefs.c("avatarIndex", 0);
    }

    public static int getBestScoreBot() {
        return prefs.c("bestScoreBot", 0);
    }

    public static int getBestScoreOnline() {
        return prefs.c("bestScoreOnline", 0);
    }

    public static int getBestScoreSingle() {
        return prefs.c("bestScoreSingle", 0);
    }

    public static boolean isBotAnimState() {
        return prefs.b("botAnimState", true);
    }

    /**
     * The fallback is the language code of the JVM default locale, for example "en". It is read on
     * each call.
     */
    public static String getCurrentLocale() {
        return prefs.f("currentLocale", Locale.getDefault().getLanguage());
    }

    public static boolean isGlobalSoundState() {
        return prefs.b("globalSoundState", true);
    }

    public static float getGlobalVolume() {
        return prefs.d("globalVolume", 1f);
    }

    public static boolean hasForcedQuit() {
        return prefs.b("hasForcedQuit", false);
    }

    public static boolean hasRateGameShown() {
        return prefs.b("hasRateGameShown", false);
    }

    public static boolean isFirstPlay() {
        return prefs.b("isFirstPlay", true);
    }

    public static boolean isMusicState() {
        return prefs.b("musicState", true);
    }

    public static float getMusicVolume() {
        return prefs.d("musicVolume", 1f);
    }

    public static String getPlayerName() {
        return prefs.f("playerName", "Player");
    }

    public static boolean isSfxState() {
        return prefs.b("sfxState", true);
    }

    public static float getSfxVolume() {
        return prefs.d("sfxVolume", 1f);
    }

    public static int getTotalLostBot() {
        return prefs.c("totalLostBot", 0);
    }

    public static int getTotalLostOnline() {
        return prefs.c("totalLostOnline", 0);
    }

    public static int getTotalPlaysBot() {
        return prefs.c("totalPlaysBot", 0);
    }

    public static int getTotalPlaysOnline() {
        return prefs.c("totalPlaysOnline", 0);
    }

    public static int getTotalPlaysSingle() {
        return prefs.c("totalPlaysSingle", 0);
    }

    public static int getTotalWinBot() {
        return prefs.c("totalWinBot", 0);
    }

    public static int getTotalWinOnline() {
        return prefs.c("totalWinOnline", 0);
    }

    public static int getWinChain() {
        return prefs.c("winChain", 0);
    }

    public static int getWinChainCounting() {
        return prefs.c("winChainCounting", 0);
    }

    public static int getWinChainCountingOnline() {
        return prefs.c("winChainCountingOnline", 0);
    }
}
