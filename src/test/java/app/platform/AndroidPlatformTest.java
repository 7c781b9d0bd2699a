/*
 * Exercises AndroidPlatform under Robolectric. launcher builds the activity, makes it Gdx.app and
 * stops libGDX's timer; setup hands the platform a plain View and idles the main looper; started
 * combines the two. Ad loads and task listeners report through the main looper, so a test idles it
 * before checking their effects. Analytics events are counted from log lines under the
 * FirebaseAnalytics tag. After each test the timer's tasks are cleared and Gdx.app is unset, so a
 * retry scheduled in one test never runs in another.
 */
package app.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdRequest;
import com.yatzy.game.AndroidLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The Android jobs, from AndroidLauncher.onCreate on: libGDX can't make its GL view under
 * Robolectric, so each test takes the launcher activity (attached, onCreate not run) and runs what
 * onCreate runs after initializeForView, with a plain View in place of the GL view.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidPlatformTest {

    private static AndroidLauncher launcher() {
        AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        // initializeForView makes the launcher the libGDX application (Gdx.app), which libGDX's Timer
        // needs: AdManager schedules its rewarded retries on it. With no render thread here, the
        // timer is stopped and a test runs a due task itself.
        Gdx.app = launcher;
        Timer.instance().stop();
        return launcher;
    }

    private static AndroidPlatform setup(AndroidPlatform platform, AndroidLauncher launcher) {
        platform.setup(new View(launcher));
        // Callbacks posted to the main looper run only when it is idled, so afterwards the ad
        // loads and task listeners started by setup have reported.
        idle();
        return platform;
    }

    private static AndroidPlatform started() {
        AndroidLauncher launcher = launcher();
        return setup(new AndroidPlatform(launcher), launcher);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long events(String name) {
        // A message must start with the event name followed by a space, so an event never counts
        // toward another name that merely begins the same way.
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.startsWith(name + " ")).count();
    }

    @After
    public void clearTimer() {
        Timer.instance().clear();
        Gdx.app = null;
    }

    @Test
    public void setupWrapsTheViewAndStartsServices() {
        AndroidLauncher launcher = launcher();
        AndroidPlatform platform = new AndroidPlatform(launcher);
        View view = new View(launcher);
        platform.setup(view);
        idle();

        ViewGroup content = launcher.findViewById(android.R.id.content);
        // The platform puts its root layout into the activity's content view and places the game
        // view as that layout's first child.
        assertSame(platform.rootLayout, content.getChildAt(0));
        assertSame(view, platform.rootLayout.getChildAt(0));
        // consent allowed ads: the banner's layout lies over the game view, the interstitial has
        // loaded and the rewarded load ran (its empty unit id fails)
        assertSame(platform.adManager.banner, ((ViewGroup) platform.rootLayout.getChildAt(1)).getChildAt(0));
        assertNotNull(platform.adManager.lowInterstitial);
        // One failed rewarded load leaves the retry count at 1.
        assertEquals(1, platform.adManager.rewardRetryCount);
        assertNotNull(platform.analytics);
        assertNotNull(platform.remoteConfig);
        assertNotNull(platform.reviewHelper.reviewTask);
        // With the default hasNewVersion of 0, no update check is made, so no update info task
        // exists.
        assertNull(platform.updateManager.updateInfoTask);

        // hasNewVersion at 1, as a fetched value would give it (the defaults say 0)
        AndroidLauncher next = launcher();
        // The override answers 1 for hasNewVersion only and passes every other key to the real
        // lookup.
        AndroidPlatform updated = setup(new AndroidPlatform(next) {
            @Override
            public int getRemoteConfigInt(String field, int defaultValue) {
                return field.equals("hasNewVersion") ? 1 : super.getRemoteConfigInt(field, defaultValue);
            }
        }, next);
        // With the value at 1, setup asks for update info.
        assertNotNull(updated.updateManager.updateInfoTask);
    }

    @Test
    public void showInterstitialShowsOnePerFullscreenTime() throws InterruptedException {
        AndroidPlatform platform = started();
        // With the default fullscreenTime, which reads as 100000 below, no interstitial is shown
        // straight after start.
        platform.showInterstitial();
        idle();
        assertEquals(0, events("fullscreenshow"));

        // fullscreenTime is lowered to 200 and the thread sleeps 250, so that interval has passed.
        // Of the two calls made right after, only one shows an ad.
        platform.remoteConfig.setDefaultsAsync(Map.of("fullscreenTime", "200"));
        Thread.sleep(250);
        platform.showInterstitial();
        platform.showInterstitial();
        idle();
        assertEquals(1, events("fullscreenshow"));
        assertNotNull(platform.adManager.lowInterstitial);
    }

    @Test
    public void openStorePageOpensTheStorePage() {
        AndroidPlatform platform = started();
        platform.openStorePage();

        // Robolectric records the intent passed to startActivity instead of launching it, and the
        // test reads that intent back.
        Intent intent = shadowOf(platform.launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent's data must be the store's details URI for the app's package id.
        assertEquals(Uri.parse("market://details?id=com.gdv.yatzy"), intent.getData());
    }

    @Test
    public void logEventLogsTheEvent() {
        AndroidPlatform platform = started();
        platform.logEvent("menu_open");
        assertEquals(1, events("menu_open"));
    }

    @Test
    public void getRemoteConfigIntReadsRemoteConfigWithDefault() {
        AndroidPlatform platform = started();
        // fullscreenTime defaults to 100000, and a key with no value returns the caller's default.
        assertEquals(100000, platform.getRemoteConfigInt("fullscreenTime", 5));
        assertEquals(5, platform.getRemoteConfigInt("noSuchKey", 5));

        // A value that isn't an integer also gives the caller's default rather than an exception.
        platform.remoteConfig.setDefaultsAsync(Map.of("fullscreenTime", "soon"));
        assertEquals(5, platform.getRemoteConfigInt("fullscreenTime", 5));
    }

    @Test
    public void bannerFollowsSetBannerVisible() {
        AndroidPlatform platform = started();
        assertEquals(View.VISIBLE, platform.adManager.banner.getVisibility());
        platform.adManager.setBannerVisible(false);
        // Hiding uses GONE rather than INVISIBLE, so the banner takes no layout space.
        assertEquals(View.GONE, platform.adManager.banner.getVisibility());
        // a new ad (the banner refreshes) keeps it hidden
        platform.adManager.banner.loadAd(new AdRequest.Builder().build());
        idle();
        assertEquals(View.GONE, platform.adManager.banner.getVisibility());
        platform.adManager.setBannerVisible(true);
        assertEquals(View.VISIBLE, platform.adManager.banner.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void failedRewardedLoadIsRetriedAfterGrowingDelay() throws ReflectiveOperationException {
        started();
        // Reads the private tasks array of libGDX's Timer by reflection, because the timer is
        // stopped and nothing else shows what is scheduled.
        Field tasks = Timer.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        // The expected delays of successive retries, in seconds, grow and then stay at 100.
        for (int seconds : new int[] {10, 20, 30, 100, 100}) {
            Array<Timer.Task> scheduled = (Array<Timer.Task>) tasks.get(Timer.instance());
            // Exactly one retry is pending in each round, because the previous one was cleared
            // before it ran.
            assertEquals(1, scheduled.size);
            Timer.Task retry = scheduled.first();
            // The Timer keeps execute times in milliseconds taken from System.nanoTime, so the
            // same clock gives the remaining delay. It must lie within the second below the
            // expected value: above 9000 and at most 10000 ms for the first retry.
            long delay = retry.getExecuteTimeMillis() - System.nanoTime() / 1000000;
            assertTrue(delay + " ms", delay > (seconds - 1) * 1000L && delay <= seconds * 1000L);
            // Clearing first leaves room for only the task that the failed reload schedules; the
            // retry is run directly because the timer is stopped.
            Timer.instance().clear();
            retry.run();
            // Idling delivers the retry's failed load, which schedules the retry checked in the
            // next round.
            idle();
        }
    }
}
