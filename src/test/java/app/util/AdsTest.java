/*
 * Tests ad behaviour on the category list screen through the static AppState flags. A banner that
 * gets no fill is replaced by a promotion image taken from AppState.bannerConfigs. An interstitial
 * is shown on back only when one is loaded, the action count passes its threshold and failed loads
 * stay few. reset() puts every flag back before each test because the state is static and outlives
 * activities.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.CategoryListActivity;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import testsupport.AppTest;

public class AdsTest extends AppTest {

    /** An interstitial that is ready to show; counts how often the app shows it. */
    static class ReadyAd extends InterstitialAd {
        /**
         * Incremented by show(); the tests read it to count displays without any real ad UI.
         */
        int shown;

        /**
         * The callback is dropped, so no dismiss or failure event ever reaches the app from this
         * ad.
         */
        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        }

        @Override
        public void show(Activity activity) {
            shown++;
        }
    }

    @Before
    public void reset() throws Exception {
        AppPrefs.instance = null;
        installDatabase();
        AppState.bannerEnabled = true;
        AppState.interstitialEnabled = true;
        AppState.interstitialAd = null;
        AppState.interstitialLoading = false;
        AppState.failedLoadCount = 0;
        AppState.actionCount = 0;
        AppState.finishDelayMs = 2500;
        AppState.bannerConfigs = null;
    }

    private static CategoryListActivity openCategories() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CategoryListActivity.class).putExtra("MAIN_TYPE_ID", 2);
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Scans every recorded analytics event for one whose named parameter equals value; an event
     * lacking the parameter yields null and is skipped.
     */
    private static boolean logged(String param, String value) {
        for (FirebaseAnalytics.LoggedEvent e : FirebaseAnalytics.getLoggedEvents()) {
            if (value.equals(e.params.getString(param))) return true;
        }
        return false;
    }

    @Test
    public void noFillBannerGivesWayToThePromotionBanner() throws Exception {
        // One promotion entry gives the fallback a package and an image path; with no fill for the
        // real banner, the container shows a single ImageView and logs "promo".
        AppState.bannerConfigs = new JSONArray("[{\"package\":\"com.example.promo\",\"bannerUrl\":\"banners/promo1.jpg\"}]");
        CategoryListActivity activity = openCategories();
        FrameLayout container = activity.findViewById(R.id.adView_categ_list);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof ImageView);
        assertTrue(logged("LEADERBOARD_BANNER", "promo"));

        // Tapping the promotion opens the store page built from its package field and logs the tap
        // with a "TAP - " prefix.
        container.getChildAt(0).performClick();
        assertEquals("market://details?id=com.example.promo",
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(logged("LEADERBOARD_BANNER", "TAP - promo"));
    }

    @Test
    public void noFillInterstitialIsNotShownAndBackStillCloses() {
        CategoryListActivity activity = openCategories();
        // Back raises 12 to 13, past the threshold, yet with no loaded ad nothing shows: the
        // screen still finishes and the failed load is counted once.
        AppState.actionCount = 12;
        activity.onBackPressed();
        settle();
        assertTrue(activity.isFinishing());
        assertNull(AppState.interstitialAd);
        assertEquals(1, AppState.failedLoadCount);
    }

    @Test
    public void interstitialShowsOnlyPastTheActionThreshold() {
        ReadyAd ad = new ReadyAd();
        AppState.interstitialAd = ad;

        // ReadyAd is installed before the screens open, so each back press below finds a loaded
        // ad.
        CategoryListActivity first = openCategories();
        AppState.actionCount = 11;              // back makes it 12: not past the threshold
        first.onBackPressed();
        settle();
        assertEquals(0, ad.shown);
        assertTrue(first.isFinishing());

        CategoryListActivity second = openCategories();
        AppState.actionCount = 12;              // back makes it 13: shown 250 ms later, count reset
        second.onBackPressed();
        // Idling 200 ms leaves the delayed show still pending; settle() then runs it, the count
        // drops back to zero and the screen stays open behind the ad.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, ad.shown);
        settle();
        assertEquals(1, ad.shown);
        assertEquals(0, AppState.actionCount);
        assertFalse(second.isFinishing());

        CategoryListActivity third = openCategories();
        AppState.actionCount = 20;
        // With actionCount 20 the threshold alone would allow the ad, so the unchanged shown count
        // and the finished screen come from the failed-load limit.
        AppState.failedLoadCount = 5;           // too many failed loads: no ad
        third.onBackPressed();
        settle();
        assertEquals(1, ad.shown);
        assertTrue(third.isFinishing());
    }
}
