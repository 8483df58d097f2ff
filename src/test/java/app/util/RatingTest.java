/*
 * Covers the rate-the-app dialog that back on the main screen offers, and the share row on the
 * About screen. ratingDialog() opens MainActivity, drains the intents it starts, presses back and
 * returns the dialog. tapStar() then simulates a touch on one star so the rate button acts on that
 * rating. The stored KEY_APP_RATING flag, read through a fresh AppPrefs, decides whether the
 * rating dialog appears again.
 */
package app.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fuzzproductions.ratingbar.RatingBar;
import com.galnonia.attitudequotesandstatus.R;
import com.galnonia.attitudequotesandstatus.activities.AboutActivity;
import com.galnonia.attitudequotesandstatus.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.settings.SettingsTest;
import testsupport.AppTest;

public class RatingTest extends AppTest {

    private MainActivity main;

    /**
     * AppPrefs.instance is cleared so getInstance reads this test's preferences rather than an
     * earlier test's.
     */
    @Before
    public void reset() throws Exception {
        AppPrefs.instance = null;
        installDatabase();
    }

    /** Opens the main screen and presses back, which offers the rating dialog until the app is rated. */
    private Dialog ratingDialog() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Intents started while the main screen opens are drained, so next() in the tests returns
        // only what the dialog starts.
        while (next() != null) { }
        main.onBackPressed();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.ratingBar));
        return dialog;
    }

    /** Taps the given star (1..5) on the rating bar. */
    private static void tapStar(Dialog dialog, int star) {
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        // Stars are the rating bar's children in order, so star n is child n-1; star 5 is child 4.
        View target = bar.getChildAt(star - 1);
        long now = SystemClock.uptimeMillis();
        // The touch lands at the star's horizontal centre, 5 px from the top; DOWN and UP at the
        // same instant make a tap rather than a drag.
        float x = target.getLeft() + target.getWidth() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
    }

    private static boolean rated() {
        // A fresh AppPrefs reads the flag from storage, so the check sees what was committed
        // rather than a cached singleton value.
        return new AppPrefs(RuntimeEnvironment.getApplication()).prefs.getBoolean("KEY_APP_RATING", false);
    }

    @Test
    public void fiveStarsOpenTheStorePage() {
        Dialog dialog = ratingDialog();
        // Five stars send the user to the store page, thank them, store the rated flag, and close
        // the dialog once settle() runs.
        tapStar(dialog, 5);
        dialog.findViewById(R.id.rate_button_id).performClick();
        assertEquals("market://details?id=com.galnonia.attitudequotesandstatus", next().getDataString());
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        assertTrue(rated());
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void lowRatingAsksForFeedbackAndTheDialogIsOfferedOnce() {
        Dialog dialog = ratingDialog();
        // Two stars open no store page; the rate button gives way to the feedback form, and
        // nothing is marked rated until feedback is submitted.
        tapStar(dialog, 2);
        dialog.findViewById(R.id.rate_button_id).performClick();
        assertNull(next());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedback_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.rate_button_id).getVisibility());
        assertFalse(rated());

        dialog.findViewById(R.id.rating_feedback_submit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(rated());
        settle();

        // Once rated, back shows a different dialog without a rating bar, so the rating prompt is
        // offered only once.
        main.onBackPressed();
        settle();
        Dialog after = ShadowDialog.getLatestDialog();
        assertNotSame(dialog, after);
        assertNull(after.findViewById(R.id.ratingBar));
    }

    @Test
    public void shareTheAppSendsTheStoreLink() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.shareTextViewId).performClick();
        // The share row starts a chooser wrapping an ACTION_SEND intent whose text ends with the
        // store link.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.galnonia.attitudequotesandstatus"));
    }
}
