/*
 * Sets up Google Mobile Ads for an Android activity behind a consent check. start stores the
 * activity, the MessageHandler and the container, then initConsent runs the User Messaging
 * Platform flow. Whichever consent path first finds that ads may be requested calls initAds, which
 * initializes the SDK and loads a bottom banner, a low interstitial and a rewarded ad. The
 * interstitial and the rewarded ad reload themselves after a dismiss or a failed load.
 * showInterstitial and setBannerVisible are the calls used from outside, and both post their view
 * work to the UI thread.
 */
package app.platform;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.badlogic.gdx.utils.Timer;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.callbacks.MessageHandler;

public class AdManager  {
    public AdSize bannerSize;
    public FrameLayout container;
    public Activity activity;
    public AdView banner;
    public InterstitialAd lowInterstitial, highInterstitial;
    public RewardedAd rewardedAd;
    /**
     * True from the start of loadLowInterstitial until its load callback runs; showInterstitial
     * checks it so a missing ad does not start a second load while one is pending.
     */
    public boolean lowInterstitialLoading=false;
    public boolean rewardedLoading=false;
    public boolean rewardedReady=false;

    /**
     * Count of rewarded load failures in a row, reset to 0 on a successful load and capped so the
     * retry delay stops growing.
     */
    public int rewardRetryCount = 0;
    public long lastLoadTime = 0L;
    /**
     * Time in milliseconds of the latest interstitial show or load start; showInterstitial shows
     * nothing until the remote-config interval has passed since this value.
     */
    public long lastFullscreenShown;
    /**
     * Wanted banner state, kept even while no banner exists so onAdLoaded can apply it.
     */
    public boolean bannerVisible=true;
    public boolean adsStarted=false;
    /**
     * Listener for the rewarded ad in progress; it receives onToggle(false) when the ad is
     * dismissed or fails to show and is then cleared, so each assigned listener is told at most
     * once.
     */
    public MessageHandler.ToggleListener videoCallback = null;
    public ConsentInformation consentInfo;

    public MessageHandler platform;


    public AdManager() {
    }

    /**
     * Must be the first call, since every other method reads the activity, platform or container
     * set here; the ads themselves start only once consent allows it.
     */
    public void start(Activity activity, MessageHandler platform, FrameLayout container) {
        this.activity = activity;
        this.platform = platform;
        this.container = container;
        initConsent();

    }


    public void initAds() {
        // Both consent paths below may call this; the ads start once.
        if (adsStarted) return;
        adsStarted = true;
        // Loading waits for the SDK's completion callback, so no ad request is made before
        // initialization finishes.
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                loadBanner();
                loadLowInterstitial();
                loadRewardedVideo();
            }});
    }

    /**
     * Creates a new AdView inside a fresh RelativeLayout added to the container and requests an
     * ad; the banner's shown state is set from bannerVisible only after a load succeeds.
     */
    public void loadBanner() {
        String unitId = "ca-app-pub-0000000000000000/0000000001";
        banner = new AdView(activity);
        banner.setAdUnitId(unitId);
        banner.setBackgroundColor(Color.TRANSPARENT);

        RelativeLayout layout = new RelativeLayout(activity);

        container.addView(layout);

        // The size is computed on the first call only and reused after, so a later banner keeps
        // the same width.
        if (bannerSize==null) bannerSize = computeBannerSize(layout);
        banner.setAdSize(bannerSize);


        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        relParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        layout.addView(banner, relParams);

        banner.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        banner.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                // INVISIBLE hides the banner but keeps its space in the layout, unlike GONE.
                banner.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Hidden first, then shown again only if bannerVisible is true, so a banner the
                // game asked to hide stays hidden after it loads.
                banner.setVisibility(View.GONE);
                setBannerVisible(bannerVisible);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdOpened() {
            }

        });

        AdRequest adRequest = new AdRequest.Builder().build();
        banner.loadAd(adRequest);
    }


    /**
     * Marks a load in progress and requests a new low interstitial; on success the ad is kept in
     * lowInterstitial, and both a dismiss and a failed load start another request.
     */
    public void loadLowInterstitial() {
        String unitId = "ca-app-pub-0000000000000000/0000000002";
        Log.d("ZenAds", "fullscreen low init");
        lowInterstitialLoading=true;
        AdRequest adRequest = new AdRequest.Builder().build();
        // Stamping the time when a load starts, as well as when an ad is shown, makes
        // showInterstitial wait a full interval after ads start and after each load that is
        // started again.
        lastFullscreenShown = System.currentTimeMillis();
        InterstitialAd.load(activity, unitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d("ZenAds", "fullscreen low loaded");
                lowInterstitialLoading = false;
                lowInterstitial = interstitialAd;
                interstitialAd.setFullScreenContentCallback(
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when fullscreen content is dismissed.
                                Log.d("ZenAds", "onAdDismissedFullScreenContent");
                                loadLowInterstitial();
                            }

                            // lowInterstitial is left as it is, so the next showInterstitial call
                            // tries the same ad again.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("ZenAds", "onAdFailedToShowFullScreenContent");

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("ZenAds", "onAdShowedFullScreenContent");
                                // Cleared once shown so showInterstitial cannot show the same ad
                                // twice; the next ad is requested on dismiss.
                                lowInterstitial=null;
                            }
                        });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("ZenAds", loadAdError.getMessage());
                lowInterstitialLoading = false;
                lowInterstitial = null;
                loadLowInterstitial();

            }});

    }



    /**
     * Loads the rewarded ad into rewardedAd and sets rewardedReady; after a dismiss it loads
     * again, and after a failed load it retries on a growing delay.
     */
    public void loadRewardedVideo() {
        String unitId = "";
        Log.d("ZenAds", "video low init");
        rewardedLoading=true;
        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(activity, unitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        Log.d("ZenAds", "video low load");
                        // A success resets the failure count so the next failure starts again at
                        // the shortest delay.
                        rewardRetryCount = 0;
                        rewardedReady = true;
                        rewardedAd = ad;
                        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Called when ad is dismissed.
                                Log.d("ZenAds", "onAdDismissedFullScreenContent");
                                if(videoCallback!=null) {
                                    videoCallback.onToggle(false);
                                    videoCallback = null;
                                }
                                loadRewardedVideo();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Called when ad fails to show.
                                Log.d("ZenAds", "onAdFailedToShowFullScreenContent");
                                if(videoCallback!=null) {
                                    videoCallback.onToggle(false);
                                    videoCallback = null;
                                }
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when ad is shown.
                                Log.d("ZenAds", "onAdShowedFullScreenContent");
                                rewardedAd = null;
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i("ZenAds", loadAdError.getMessage());
                        rewardedAd = null;
                        rewardedReady = false;

                        // retry later; after three failures the delay jumps to its maximum
                        rewardRetryCount++;
                        // libGDX Timer delays are in seconds: failures 1, 2 and 3 wait 10, 20 and
                        // 30 seconds, the fourth sets the count to 10 for 100 seconds, and each
                        // later failure goes to 11 and back to 10, so the wait stays at 100
                        // seconds.
                        if (rewardRetryCount>3) rewardRetryCount=10;
                        Timer.schedule(new Timer.Task()  {
                            public void run() {
                                // The timer task runs off the UI thread, so the reload is posted
                                // back to the activity's UI thread.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        loadRewardedVideo();
                                        Log.d("ZenAds", "onRewardedVideoAdFailedToLoad LoadAdsAgain after " + rewardRetryCount * 5);
                                    }
                                });
                            }
                        }, rewardRetryCount* 10);
                    }
                });
    }

    /**
     * Reads the interval on the calling thread, then on the UI thread shows the high interstitial
     * if set, else the low one, else starts a load if none is pending. With the default 100000 ms,
     * a call 60000 ms after lastFullscreenShown does nothing, not even a load; at 100001 ms a
     * ready ad is shown.
     */
    public void showInterstitial() {
        long interval =platform.getRemoteConfigInt("fullscreenTime", 100000);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if(System.currentTimeMillis()-lastFullscreenShown>interval) {
                    if (highInterstitial != null) {
                        highInterstitial.show(activity);
                        // Restarting the interval on each show keeps interstitials at least
                        // interval milliseconds apart.
                        lastFullscreenShown = System.currentTimeMillis();
                        Log.d("ZenAds", "fullscreenshow high");
                        platform.logEvent("fullscreenshow_high");
                    } else if (lowInterstitial != null) {
                        lowInterstitial.show(activity);
                        lastFullscreenShown = System.currentTimeMillis();
                        Log.d("ZenAds", "fullscreenshow low");
                        platform.logEvent("fullscreenshow");
                    } else {
                        if(!lowInterstitialLoading) loadLowInterstitial();
                        Log.d("ZenAds", "The interstitial ad wasn't ready yet.");
                    }
                }
            }});
    }

    public void setBannerVisible(boolean visible) {
        // Stored so a later banner load keeps it; before initAds has created the banner nothing
        // else happens.
        bannerVisible = visible;
        if(banner!=null) {
            // The visibility change is posted to the UI thread because Android views may only be
            // changed there.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (visible) {
                        banner.setVisibility(View.VISIBLE);
                    } else {
                        banner.setVisibility(View.GONE);
                    }
                }
            });
        }
    }



    /**
     * Returns an anchored adaptive banner size for the current orientation from a width in
     * density-independent pixels. A layout not yet laid out reports width 0, and then the display
     * width is used; for example 1080 pixels at density 2.75 gives (int) 392.7 = 392 dp.
     */
    public AdSize computeBannerSize(RelativeLayout layout) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = layout.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }


    public void initConsent() {
        // Every request declares the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
        consentInfo = UserMessagingPlatform.getConsentInformation(activity);

        // The update callback calls loadAndShowConsentFormIfRequired and then checks canRequestAds() before calling initAds.
        consentInfo.requestConsentInfoUpdate(activity, params, new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
            @Override
            public void onConsentInfoUpdateSuccess() {
                // The consent information state was updated.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError e) {
                        if (e != null) {
                            Log.w("ZenAds",String.format("%s: %s", e.getErrorCode(), e.getMessage()));
                        }
                        if (consentInfo.canRequestAds()) {
                            initAds();
                        }
                    }
                });
            }
        }, new ConsentInformation.OnConsentInfoUpdateFailureListener() {
            // On failure only a warning is logged, so ads start only if the check at the end of
            // initConsent finds that they may be requested.
            @Override
            public void onConsentInfoUpdateFailure(FormError e) {
                Log.w("ZenAds",String.format("%s: %s", e.getErrorCode(), e.getMessage()));
            }
        });


        // This check and the update callback can both reach initAds, which starts the ads only
        // the first time.
        if (consentInfo.canRequestAds()) {
            initAds();
        }
    }

}
