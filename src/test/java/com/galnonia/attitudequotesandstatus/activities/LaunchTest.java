/*
 * Covers the app's first run: IntroActivity's four onboarding pages and when they are skipped,
 * SplashScreenActivity showing a styled quote and counting launches, and the first-launch download
 * of cap.db. The download tests include a source that lacks db.zip and a case where every source
 * fails. reset() drops the cached AppPrefs and opens MyPreferences for seeding and checks. The
 * download tests change the stubs.data and app.content.url system properties and restore them in a
 * finally block, so later tests see the original values.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.widget.ImageView;

import com.galnonia.attitudequotesandstatus.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.AppPrefs;
import app.util.GradientPalette;
import testsupport.AppTest;

/** Jobs A2 and A3: onboarding, the splash screen and the first-launch database download. */
public class LaunchTest extends AppTest {

    private SharedPreferences prefs;

    @Before
    public void reset() {
        AppPrefs.instance = null;
        prefs = context().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
    }

    @Test
    public void onboardingPagesThenSplashQuoteThenMain() throws Exception {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Four pages and four indicator dots; the button reads Next until the last page, where it
        // reads Start.
        assertEquals(4, intro.adapter.getItemCount());
        assertEquals(4, intro.indicatorLayout.getChildCount());
        assertEquals("Next", intro.actionButton.getText().toString());
        // Each click advances one page, and after settle() the dot at the new index must have been
        // created from the onborard_indicator drawable.
        for (int page = 1; page < 4; page++) {
            intro.actionButton.performClick();
            settle();
            assertEquals(page, intro.viewPager.getCurrentItem());
            ImageView dot = (ImageView) intro.indicatorLayout.getChildAt(page);
            assertEquals(R.drawable.onborard_indicator, shadowOf(dot.getDrawable()).getCreatedFromResId());
        }
        assertEquals("Start", intro.actionButton.getText().toString());
        // Start on the last page records KEY_APP_ONBOARDING, finishes the activity and hands over
        // to the splash screen, whose intent is reused below.
        intro.actionButton.performClick();
        assertTrue(prefs.getBoolean("KEY_APP_ONBOARDING", false));
        assertTrue(intro.isFinishing());
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());

        // The database is installed before the splash is built, so cap.db is already present for
        // it.
        installDatabase();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, next).setup().get();
        String quote = splash.mainText.getText().toString();
        // The quote must open with a curly quotation mark and be longer than ten characters; the
        // message argument prints the text if the check fails.
        assertTrue(quote, quote.startsWith("“") && quote.length() > 10);
        boolean paletteUsed = false;
        // Each palette entry is split on @ and its second part parsed as a colour; the check
        // passes if any of these colours equals the quote's text colour.
        for (String palette : GradientPalette.palettes) {
            paletteUsed |= GradientPalette.parseColor(palette.split("@")[1]) == splash.mainText.getCurrentTextColor();
        }
        assertTrue(paletteUsed);
        assertNotEquals(Typeface.DEFAULT, splash.mainText.getTypeface());
        // This single splash run is expected to record one launch.
        assertEquals(1, prefs.getInt("KEY_APP_LAUNCH_COUNT", 0));
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void onboardingIsSkippedOnceDoneOrAfterTenLaunches() {
        // A count of 10 still shows onboarding, while 11 skips it, and so does a
        // finished-onboarding flag with a count of 0; onboarding is skipped only once the count is
        // above ten.
        prefs.edit().putInt("KEY_APP_LAUNCH_COUNT", 10).commit();
        assertFalse(Robolectric.buildActivity(IntroActivity.class).setup().get().isFinishing());
        prefs.edit().putInt("KEY_APP_LAUNCH_COUNT", 11).commit();
        assertSkipped();
        prefs.edit().putInt("KEY_APP_LAUNCH_COUNT", 0).putBoolean("KEY_APP_ONBOARDING", true).commit();
        assertSkipped();
    }

    private void assertSkipped() {
        // Cleared so each check reads the values just committed rather than a cached AppPrefs.
        AppPrefs.instance = null;
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertTrue(intro.isFinishing());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstLaunchDownloadsTheDatabaseFromStorage() {
        // No cap.db exists at first, so the splash has to fetch it; it must then move on to
        // MainActivity with the ready flag set and rows in CAPTION_DETAILS.
        assertFalse(context().getDatabasePath("cap.db").exists());
        assertEquals(MainActivity.class.getName(), runSplash().getComponent().getClassName());
        assertTrue(prefs.getBoolean("KEY_IS_DB_READY", false));
        assertTrue(quoteCount() > 0);
    }

    @Test
    public void downloadFallsBackToContentHostAndFailsWhenBothMiss() throws Exception {
        // Copies the stubs.data tree into a temporary folder but leaves out storage/db/db.zip, so
        // the database has to come from the app.content.url source.
        String data = System.getProperty("stubs.data");
        String content = System.getProperty("app.content.url");
        Path copy = Files.createTempDirectory("stubs-data");
        try (Stream<Path> files = Files.walk(Path.of(data))) {
            for (Path p : (Iterable<Path>) files::iterator) {
                // Files.walk lists a directory before what it contains, so each target directory
                // is created before files are copied into it.
                Path target = copy.resolve(Path.of(data).relativize(p).toString());
                if (p.endsWith("storage/db/db.zip")) continue;
                if (Files.isDirectory(p)) Files.createDirectories(target);
                else Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        try {
            System.setProperty("stubs.data", copy.toString());
            runSplash();
            assertTrue(prefs.getBoolean("KEY_IS_DB_READY", false));
            assertTrue(quoteCount() > 0);

            // With cap.db deleted and app.content.url pointed at a missing path, no source has the
            // database. The splash must still start MainActivity, next() must return null, the
            // ready flag must be false and no database file may remain.
            context().getDatabasePath("cap.db").delete();
            System.setProperty("app.content.url", content + "missing/");
            AppPrefs.instance = null;
            assertEquals(MainActivity.class.getName(), runSplash().getComponent().getClassName());
            assertNull(next());
            assertFalse(prefs.getBoolean("KEY_IS_DB_READY", true));
            assertFalse(context().getDatabasePath("cap.db").exists());
        } finally {
            System.setProperty("stubs.data", data);
            System.setProperty("app.content.url", content);
        }
    }

    /**
     * Builds a fresh SplashScreenActivity, lets it settle and returns the first activity it
     * started, or null if it started none.
     */
    private Intent runSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        settle();
        return shadowOf(splash).getNextStartedActivity();
    }

    private long quoteCount() {
        // Opens the database read-only and closes it in finally, so the handle is released even
        // when counting throws.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("cap.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            return DatabaseUtils.queryNumEntries(db, "CAPTION_DETAILS");
        } finally {
            db.close();
        }
    }
}
