/*
 * Drives MainActivity under Robolectric against an installed quotes database. It checks the
 * dashboard contents, the error screen shown for an empty database and its retry, the update and
 * new-app prompts, the share dialog and exit sheet, and where each entry button leads. Every test
 * starts from reset(), which clears the static state held by AppPrefs, MainActivity, ContentUtils
 * and AppState and seeds MyPreferences, so one test's results cannot carry into the next. start()
 * builds the activity and calls settle() before any assertion reads a view.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.galnonia.attitudequotesandstatus.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPrefs;
import app.util.AppState;
import app.util.ContentUtils;
import testsupport.AppTest;

/** Job A4: the dashboard, its error/retry path, the startup prompts, the dialogs and the entries. */
public class DashboardTest extends AppTest {

    /**
     * Handle on the same MyPreferences file the activity uses, both to seed flags before start()
     * and to check what the activity wrote back.
     */
    private SharedPreferences prefs;

    @Before
    public void reset() throws Exception {
        // Static fields live for the whole test process, so each one the dashboard touches is
        // reset here; clearing AppPrefs.instance keeps an AppPrefs cached by an earlier test from
        // being reused.
        AppPrefs.instance = null;
        MainActivity.articlesList = null;
        // The later checks for ten pager pages and ten article rows run with this count in place.
        MainActivity.defaultItemCount = 10;
        ContentUtils.dbReady = false;
        ContentUtils.cacheReady = ContentUtils.hasDb = false;
        AppState.bannerConfigs = null;
        AppState.bannerLoaded = false;
        AppState.interstitialShown = false;
        prefs = context().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        // commit() writes synchronously, so the values are stored before the activity is built;
        // KEY_IS_DB_READY starts true, so the empty-database test can see the activity turn it
        // false.
        prefs.edit().putBoolean("KEY_APP_RATING", true).putBoolean("KEY_IS_DB_READY", true).commit();
        installDatabase();
    }

    /**
     * Runs create, start and resume through setup() and then calls settle() before returning, so
     * callers always assert on the settled state.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Reads the item count of the adapter attached to the RecyclerView with this id; a missing
     * view or adapter throws and fails the test.
     */
    private int count(int recyclerId, MainActivity main) {
        return ((androidx.recyclerview.widget.RecyclerView) main.findViewById(recyclerId)).getAdapter().getItemCount();
    }

    @Test
    public void dashboardIsFilledFromTheData() {
        // Today's quote text, id and image path are seeded before start(), so the card text must
        // match the seeded description exactly.
        prefs.edit().putString("STORY_DESCRIPTION", "Keep going.").putString("STORY_ID", "7")
                .putString("IMAGE_PATH", "quotes/q1.jpg").commit();
        MainActivity main = start();
        assertEquals(View.VISIBLE, main.todayQuoteCard.getVisibility());
        assertEquals("Keep going.", main.todayQuoteText.getText().toString());
        assertEquals(View.VISIBLE, main.pictureMessageView.getVisibility());
        assertEquals(10, main.viewPager.getAdapter().getItemCount());
        assertTrue(count(R.id.dashboardCategoryIconRecycler, main) > 0);
        assertTrue(count(R.id.dashboardFeaturedRecycler, main) > 0);
        assertEquals(10, count(R.id.dashboardArticleRecycler, main));
        assertEquals(4, count(R.id.dashboardTrendingRecycler, main));
        assertEquals(View.VISIBLE, main.findViewById(R.id.dashboardTrendingHeader).getVisibility());
        // The remote settings also bring the promotion banners and the online photo sources.
        assertEquals(1, AppState.bannerConfigs.length());
        // reset() cleared both flags, so seeing them true proves this start() set them.
        assertTrue(ContentUtils.cacheReady && ContentUtils.hasDb);
        assertEquals(View.GONE, main.findViewById(R.id.mainErrorLayout).getVisibility());
    }

    @Test
    public void emptyDatabaseShowsErrorAndRetryCopiesItAgain() {
        // Flag 0 opens cap.db read-write, and emptying CAPTION_DETAILS leaves the dashboard with
        // no data to show.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context().getDatabasePath("cap.db").getPath(), null, 0);
        db.execSQL("DELETE FROM CAPTION_DETAILS");
        db.close();
        MainActivity main = start();
        assertTrue(main.errorDialog.isShowing());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainErrorLayout).getVisibility());
        assertEquals(View.GONE, main.contentView.getVisibility());
        // The default of true means a false result can only come from the activity writing the
        // flag.
        assertFalse(prefs.getBoolean("KEY_IS_DB_READY", true));

        // Retry is expected to restore the data, set the flag back to true and restart through
        // SplashScreenActivity.
        main.findViewById(R.id.errorDataReloadButton).performClick();
        settle();
        assertTrue(prefs.getBoolean("KEY_IS_DB_READY", false));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Cleared again so the second MainActivity does not reuse the first one's AppPrefs; this
        // time it must load the restored data with no error layout.
        AppPrefs.instance = null;
        MainActivity again = start();
        assertEquals(10, again.viewPager.getAdapter().getItemCount());
        assertEquals(View.GONE, again.findViewById(R.id.mainErrorLayout).getVisibility());
    }

    @Test
    public void updatePromptOnlyForANewerVersion() {
        // With VERSION_NAME 1.2 and a stored 1.3, the update dialog must show and NEW_VERSION_NAME
        // is then expected to read 1.0; a stored 1.1, older than 1.2, must not prompt on the next
        // start.
        prefs.edit().putString("VERSION_NAME", "1.2").putString("NEW_VERSION_NAME", "1.3").commit();
        start();
        assertTrue(updateDialogShown());
        assertEquals("1.0", prefs.getString("NEW_VERSION_NAME", ""));

        // ShadowDialog keeps every dialog shown so far, so it is reset before the second start;
        // otherwise the first update dialog would still be counted.
        ShadowDialog.reset();
        AppPrefs.instance = null;
        prefs.edit().putString("NEW_VERSION_NAME", "1.1").commit();
        start();
        assertFalse(updateDialogShown());
    }

    private boolean updateDialogShown() {
        // Any AlertDialog recorded by ShadowDialog that is still showing counts as the update
        // prompt.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing());
    }

    @Test
    public void newAppDialogShowsBannerAndOpensTheStore() {
        // NEW_APP holds fields separated by @@: title, description with <br /> breaks, store
        // package, banner path and rating. The checks expect the break to become a newline and the
        // package to appear in the store link.
        prefs.edit().putString("NEW_APP", "Calm@@A new app<br />for you@@com.example.calm@@banners/newapp.jpg@@4.5").commit();
        MainActivity main = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Calm", ((TextView) dialog.findViewById(R.id.dialog_newapp_title)).getText().toString());
        assertEquals("A new app\nfor you", ((TextView) dialog.findViewById(R.id.dialog_newapp_desc)).getText().toString());
        assertEquals("4.5", ((TextView) dialog.findViewById(R.id.newapp_rating)).getText().toString());
        // the downloaded banner (96x48), not the layout's default drawable
        BitmapDrawable banner = (BitmapDrawable) ((ImageView) dialog.findViewById(R.id.newapp_banner)).getDrawable();
        assertEquals(96, banner.getBitmap().getWidth());
        // The default "x" shows that the activity wrote an empty string rather than removing the
        // key.
        assertEquals("", prefs.getString("NEW_APP", "x"));
        dialog.findViewById(R.id.dialog_newapp_havealook).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.example.calm", store.getDataString());
        settle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shareDialogAndExitSheet() {
        MainActivity main = start();
        // Sharing the app opens a chooser that wraps a send intent; its text must contain the
        // store details path for this package, and KEY_SHARE_APP_WITH_FRIENDS must be recorded.
        main.findViewById(R.id.mainShareAppButton).performClick();
        assertTrue(main.shareDialog.isShowing());
        main.shareDialog.findViewById(R.id.share_app_button).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + main.getPackageName()));
        assertTrue(prefs.getBoolean("KEY_SHARE_APP_WITH_FRIENDS", false));
        settle();
        assertFalse(main.shareDialog.isShowing());

        // Back is expected to show the sheet tagged ExitBottomSheet rather than finish. settle()
        // runs before the lookup because a committed fragment transaction is carried out later on
        // the main thread.
        main.onBackPressed();
        settle();
        DialogFragment sheet = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("ExitBottomSheet");
        assertTrue(sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(R.id.bottom_sheet_exit_button).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void entryButtonsOpenTheirScreens() {
        MainActivity main = start();
        // Three parallel arrays give each button id, the activity it must open and the extra it
        // must carry; null means no extra is checked for that button.
        int[] ids = {R.id.mainQuotesByCategoryButton, R.id.mainCaptionsByCategoryButton, R.id.mainPopularQuotesButton,
                R.id.mainShortQuotesButton, R.id.mainFavouriteQuotesButton, R.id.mainPictureQuotesButton,
                R.id.mainLatestQuotesButton, R.id.mainRandomQuotesButton, R.id.mainFavouritePicturesButton,
                R.id.mainArticlesButton, R.id.mainVideosButton, R.id.mainRemindersButton, R.id.mainSettingsButton,
                R.id.mainAboutButton};
        Class<?>[] screens = {CategoryListActivity.class, CategoryListActivity.class, TextQuotesListActivity.class,
                TextQuotesListActivity.class, TextQuotesListActivity.class, PictureQuotesListActivity.class,
                PictureQuotesListActivity.class, PictureQuotesListActivity.class, PictureQuotesListActivity.class,
                ArticlesListActivity.class, VideoListActivity.class, NotificationListActivity.class,
                SettingsActivity.class, AboutActivity.class};
        String[] extras = {"2", "5", "POPULAR", "SHORT", "FAVOURITES", "Picture Quotes", "Latest Quotes", "Random",
                "Favourites", null, null, null, null, null};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (extras[i] == null) continue;
            // Buttons 0 and 1 send MAIN_TYPE_ID as an int, compared as text ("2", "5"); buttons 2
            // to 4 send MAIN_CATEGORY_ID; the rest that have extras send MAIN_CATEGORY_NAME. For
            // example, i = 5 reads MAIN_CATEGORY_NAME and expects "Picture Quotes".
            Object extra = i < 2 ? String.valueOf(intent.getIntExtra("MAIN_TYPE_ID", 0))
                    : i < 5 ? intent.getStringExtra("MAIN_CATEGORY_ID") : intent.getStringExtra("MAIN_CATEGORY_NAME");
            assertEquals(extras[i], extra);
        }
    }
}
