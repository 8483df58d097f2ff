package app.util;

import android.app.Activity;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * All ad state lives in static fields, so it is shared by every activity for the life of the
 * process.
 */
public class AppState {

    public static boolean bannerEnabled = true;                // Enable banner ads
    public static boolean interstitialEnabled = true;          // Enable interstitial ads

    public static boolean interstitialLoading;                 // Indicates if interstitial is loading
    public static InterstitialAd interstitialAd;               // Loaded interstitial ad instance
    public static boolean bannerLoaded;                        // Indicates if banner ad is loaded
    public static AdView bannerAdView;                       // Banner ad view instance

    public static boolean interstitialShown = false;
    public static long adTimestamp;
    /**
     * The comparison is strictly greater-than, so with 12 the thirteenth counted action is the
     * first that can trigger an interstitial.
     */
    public static long actionThreshold = 12;                   // Action count must exceed this before an interstitial is shown
    public static String adTag = "";

    public static String appName = "Sample Studio";
    public static String instagramAccount = "lifequotes.book";

    public static JSONArray bannerConfigs;                     // Promo banner entries with "package" and "bannerUrl"
    public static int bannerWidth = 155;

    public static int leaderboardCount;
    public static int failedLoadCount;                         // Number of consecutive failed interstitial loads
    public static int actionCount;                             // Count of user actions
    /**
     * showInterstitial overwrites this with 250 whenever it is called with shouldFinish true, and
     * that value stays for later calls.
     */
    public static int finishDelayMs = 2500;                    // Delay in ms before showing the interstitial

    /**
     * Loads an interstitial ad if enabled and not already loading.
     *
     * @param activity The current activity used to request the ad.
     */
    public static void loadInterstitial(Activity activity){
        try {
            // Return immediately if interstitial ads are disabled
            if (!interstitialEnabled){
                return;
            }

            // Return if an interstitial is already being loaded
            if (interstitialLoading){
                // This flag is the only guard against overlapping requests. Both load callbacks
                // clear it.
                return;
            }

            // Set loading flag to true
            interstitialLoading = true;

            // Build ad request
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();

            // Load the interstitial ad with callback
            InterstitialAd.load(
                    activity,
                    activity.getResources().getString(R.string.interstitial_ad_id),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAdObj) {
                            // Ad successfully loaded
                            interstitialAd = interstitialAdObj;
                            // loadInterstitial itself does not check interstitialAd;
                            // showInterstitial only calls it when no ad is held.
                            interstitialLoading = false;

                            // Set fullscreen content callback
                            try {
                                if (interstitialAd != null) {
                                    // The callback clears interstitialAd on dismissal, so the next
                                    // showInterstitial call loads a fresh ad instead of reusing
                                    // this one.
                                    interstitialAd.setFullScreenContentCallback(new InterstitialCallback());
                                }
                            } catch (Exception e) {
                                Utils.logException(e);
                            }

                            // Reset failure count
                            AppState.failedLoadCount = 0;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            // Ad failed to load
                            AppState.interstitialAd = null;
                            // With no ad held, the next showInterstitial call retries loading
                            // until failedLoadCount reaches 5.
                            AppState.interstitialLoading = false;

                            // Increment failed attempts count
                            AppState.failedLoadCount++;
                        }
                    }
            );
        } catch (Exception e) {
            // Log any exception during interstitial loading
            Utils.logException(e);
        }
    }

    /**
     * Loads a banner ad and sets up a listener to handle ad loading events.
     *
     * @param activity The current activity used to request and show the banner ad.
     * @param adLoadCallback Callback to notify when the banner ad loads successfully or fails.
     */
    public static void loadBanner(Activity activity, AdLoadCallback adLoadCallback){
        try {
            // Return immediately if banner ads are disabled
            if (!bannerEnabled){
                return;
            }

            // Initialize the banner ad view
            bannerAdView = new AdView(activity);

            // Set the ad unit ID from resources
            bannerAdView.setAdUnitId(activity.getResources().getString(R.string.banner_ad_unit_id));

            // Set the ad size to standard BANNER
            bannerAdView.setAdSize(AdSize.BANNER);

            // Build an empty ad request
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load the banner ad
            bannerAdView.loadAd(adRequest);

            // Set a listener to handle ad loading events
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Banner ad loaded successfully
                    bannerLoaded = true;
                    // The callback is invoked without a null check, so callers must pass a
                    // non-null adLoadCallback.
                    adLoadCallback.onAdLoaded(true); // Notify callback with success
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    // Banner ad failed to load
                    bannerLoaded = false;
                    adLoadCallback.onAdLoaded(false); // Notify callback with failure

                    // The error message is read but not used
                    String message = error.getMessage();
                }
            });
        } catch (Exception e){
            // Log any exception during banner loading
            Utils.logException(e);
        }
    }

    /**
     * Displays a banner ad inside the given FrameLayout.
     * Automatically adjusts banner size based on device screen size.
     *
     * @param mActivity         The current activity context.
     * @param bannerHolder      The FrameLayout where the banner ad will be displayed.
     * @param bannerAdView      The BannerAd instance used to load and display the ad.
     * @param adLoadCallback    Callback invoked on ad load or failure.
     */
    public static void showBanner(Activity mActivity,
                                  FrameLayout bannerHolder,
                                  AdView bannerAdView,
                                  AdLoadCallback adLoadCallback
    ) {
        // The bannerAdView parameter shadows the static field of the same name; this method never
        // touches the static field.
        try {
            // Return immediately if banner ads are disabled globally
            if (!bannerEnabled) {
                return;
            }

            // Return if there is no network or the banner views are missing
            if (!Utils.isNetworkAvailable(mActivity) || bannerAdView == null || bannerHolder == null) {
                return;
            }

            // Set ad unit ID from resources to banner ad view
            String banner_ad_unit_id = mActivity.getString(R.string.banner_ad_unit_id);
            bannerAdView.setAdUnitId(banner_ad_unit_id);

            // Remove previous views if any
            bannerHolder.removeAllViews();
            // Clearing first keeps this ad view as the holder's only child. Adding a view that
            // already has another parent throws, and the outer catch logs it.
            bannerHolder.addView(bannerAdView);

            // Build ad request
            AdRequest.Builder builder = new AdRequest.Builder();
            AdRequest adRequest = builder.build();

            // Calculate screen size and density
            Display display = mActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float heightPixels = outMetrics.heightPixels;
            float widthInches = widthPixels / outMetrics.xdpi;
            float heightInches = heightPixels / outMetrics.ydpi;
            // Diagonal in inches from physical dpi. For example, 1080x1920 px at 420 dpi on both
            // axes gives 2.57 x 4.57 in, about 5.25 in, so the inline adaptive size is used.
            double screenSizeInches = Math.sqrt(Math.pow(widthInches, 2) + Math.pow(heightInches, 2));

            AdSize adSize = null;

            // Use the large size for screens of 7 inches or more, otherwise an inline adaptive size
            boolean isLargeScreen = screenSizeInches >= 7.0;

            if (isLargeScreen) {
                adSize = AdSize.LARGE_BANNER;
            } else {
                try {
                    Display display2 = mActivity.getWindowManager().getDefaultDisplay();
                    DisplayMetrics outMetrics2 = new DisplayMetrics();
                    display2.getMetrics(outMetrics2);

                    float density = outMetrics2.density;
                    // getWidth returns 0 before the holder has been laid out, so the full screen
                    // width is used instead.
                    float adWidthPixels = bannerHolder.getWidth();

                    if (adWidthPixels == 0) {
                        adWidthPixels = outMetrics2.widthPixels;
                    }

                    // Converts pixels to dp. For example, 1080 px at density 2.625 gives 411 dp.
                    int adWidth = (int) (adWidthPixels / density);
                    adSize = AdSize.getCurrentOrientationInlineAdaptiveBannerAdSize(mActivity, adWidth);
                } catch (Exception e) {
                    Utils.logException(e); // Fallback in case of error
                }
            }

            // Apply ad size and load
            if (adSize != null) {
                // When adSize is null, no request is made and adLoadCallback is not called.
                bannerAdView.setAdSize(adSize);
                bannerAdView.loadAd(adRequest);

                // Set listener to capture load status
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Ad loaded successfully
                        bannerHolder.setVisibility(View.VISIBLE);
                        // The holder becomes visible only on a successful load. A failure leaves
                        // its visibility as the caller set it.
                        adLoadCallback.onAdLoaded(true);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // Ad failed to load
                        String message = adError.getMessage();
                        adLoadCallback.onAdLoaded(false);
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
            }
        } catch (Exception e) {
            // Log any errors during ad display
            Utils.logException(e);
        }
    }

    /**
     * Displays a promotional banner ad image from a given list and opens the app page on click.
     *
     * @param activity      The current activity context.
     * @param bannerHolder  FrameLayout where the promotional banner will be displayed.
     * @param analytics     FirebaseAnalytics instance for event tracking.
     */
    public static void showPromoBanner(Activity activity,
                                       FrameLayout bannerHolder,
                                       FirebaseAnalytics analytics) {

        try {
            // Exit if no banner ad configurations are available
            if (AppState.bannerConfigs == null || AppState.bannerConfigs.length() <= 0){
                return;
            }

            Random rand = new Random();
            // nextInt needs a positive bound. The length check above guarantees at least one
            // entry, and the index falls in 0..length-1.
            JSONArray adsList = AppState.bannerConfigs;

            // Select a random ad JSON object
            JSONObject adJson = adsList.getJSONObject(rand.nextInt(adsList.length()));

            // Validate banner JSON
            if (adJson == null || !adJson.has("package") || !adJson.has("bannerUrl")){
                // A bad entry is not replaced by another pick, so that call shows no banner.
                return;
            }

            // Ensure activity is alive before proceeding
            if (!Utils.isActivityAlive(activity)) {
                return;
            }

            // Extract banner image URL and package name
            String bannerURL = adJson.getString("bannerUrl");
            String rowPackage = adJson.getString("package");

            // Build the full image URL
            String imageUrl = Utils.buildImageUrl(bannerURL);

            // Split package name and get the last part for tagging
            String[] p_split = rowPackage.split("\\.");
            // Last dot-separated segment: "com.example.app" gives "app". A name without dots is
            // used whole.
            String packageFix = p_split[p_split.length-1];

            // Create an ImageView to display the banner image
            ImageView imageView = new AppCompatImageView(activity, null);

            // Load image using Glide
            Glide.get(activity)
                    .getRequestManagerRetriever()
                    .get(activity)
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .into(imageView);

            // Add ImageView to the banner holder
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            // The holder is not cleared here, so each call adds another image to it.
            bannerHolder.addView(imageView, params);

            // Make banner visible
            bannerHolder.setVisibility(View.VISIBLE);
            final String finalPackageFix = packageFix;

            // Set click listener to open app page and log analytics
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.vibrateShort(activity);
                    view.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
                    Utils.openAppPage(activity, rowPackage);
                    // The "TAP - " prefix separates taps from the impression event below, which
                    // logs the bare segment.
                    Utils.logEvent(analytics, "AdsManager", "EVENT", "LEADERBOARD_BANNER","TAP - " + finalPackageFix);
                }
            });

            // Log impression event
            Utils.logEvent(analytics, "AdsManager", "EVENT", "LEADERBOARD_BANNER",packageFix);
           
        } catch (Exception e){
            // Log any exceptions
            Utils.logException(e);
        }
    }

    /**
     * Show or load interstitial ads based on action count and ad availability.
     *
     * @param activity       The calling Activity.
     * @param shouldFinish   Whether the activity should finish after ad interaction.
     */
    public static void showInterstitial(Activity activity, boolean shouldFinish) {
        // Apart from exceptions, every path that schedules no ad finishes the activity when
        // shouldFinish is true.
        try {
            // Determine if interstitial ad should be shown based on configuration and action count
            boolean shouldShowAd = interstitialEnabled && (actionCount > actionThreshold);

            // If ad is not enabled or action count not reached, skip the ad
            if (!shouldShowAd) {
                if (shouldFinish) {
                    activity.finish();
                }
                return;
            }

            // If failed to load ad 5+ times, avoid showing ad
            if (failedLoadCount >= 5) {
                if (shouldFinish) {
                    activity.finish();
                }
                return;
            }

            // Only show or load an ad when the network is available
            if (shouldShowAd && Utils.isNetworkAvailable(activity)) {
                if (interstitialAd != null) {
                    try {
                        if (interstitialEnabled) {
                            // If ad is enabled, show it after a fixed delay
                            finishDelayMs = (shouldFinish) ? 250 : finishDelayMs;
                            if (activity != null) {
                                // Reset action count and show ad after delay
                                actionCount = 0;
                                // Handler() binds to the calling thread's Looper, so this must run
                                // on a thread that has one, such as the main thread. The count is
                                // reset before the delay, so the next ad needs another
                                // actionThreshold + 1 actions. When an ad is scheduled, the
                                // activity is not finished here.
                                new Handler().postDelayed(new AdShowTask(activity), finishDelayMs);
                            } else if (shouldFinish) {
                                activity.finish(); // Fallback to finish if activity is null
                            }
                        } else if (shouldFinish) {
                            activity.finish(); // Fallback to finish if ad is disabled
                        }
                    } catch (Exception e) {
                        Utils.logException(e); // Log exception if something fails in delayed ad show
                    }
                } else {
                    // If ad is not yet loaded, try loading it
                    loadInterstitial(activity);
                    // The ad just requested is not waited for; it can only be shown on a later
                    // call.
                    if (shouldFinish) {
                        activity.finish(); // Finish activity even if ad is not shown
                    }
                }
            } else if (shouldFinish) {
                activity.finish(); // Finish if no valid condition met
            }
        } catch (Exception e) {
            Utils.logException(e); // Main try-catch block for overall safety
        }
    }

    /**
     * The count resets only when showInterstitial schedules an ad, so it keeps growing while ads
     * are disabled or failing.
     */
    public static void incrementActionCount(){
        actionCount++; // Increment counter
    }
}
