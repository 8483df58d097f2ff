/*
 * Exercises OnlinePhotosListActivity for the unsplash and pixabay sources. It covers searching by
 * word, loading another page on scroll, returning a chosen photo's URL as the activity result, the
 * credits dialog, the no-results hint and the fallback to cached data when the source answers
 * badly. Results are read through the static MainActivity.onlinePhotos list, which reset() clears
 * along with the cached AppPrefs and the banner flag. open(), search(), grid() and cell() build
 * the screen, run a search, lay out the grid and reach a view inside a row.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppPrefs;
import app.util.AppState;
import models.OnlinePhoto;
import testsupport.AppTest;

/** Job: search Unsplash / Pixabay photos (stand-in server), page on scroll, pick one, credits. */
public class OnlinePhotosTest extends AppTest {

    @Before
    public void reset() {
        MainActivity.onlinePhotos.clear();
        AppPrefs.instance = null;
        AppState.bannerEnabled = false;
    }

    private static OnlinePhotosListActivity open(String type) {
        // The TYPE extra selects the photo source.
        Intent intent = new Intent(context(), OnlinePhotosListActivity.class).putExtra("TYPE", type);
        OnlinePhotosListActivity list = Robolectric.buildActivity(OnlinePhotosListActivity.class, intent).setup().get();
        settle();
        return list;
    }

    private static void search(OnlinePhotosListActivity list, String word) {
        ((EditText) list.findViewById(R.id.onlinePhotosListSearchEditText)).setText(word);
        list.findViewById(R.id.onlinePhotosListSearchImageView).performClick();
        settle();
    }

    private static RecyclerView grid(OnlinePhotosListActivity list) {
        RecyclerView grid = list.findViewById(R.id.onlinePhotosListRecyclerView);
        // Measured and laid out at 1080 by 1920 so the RecyclerView creates view holders; without
        // a layout pass, findViewHolderForAdapterPosition returns null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    private static View cell(OnlinePhotosListActivity list, int position, int id) {
        // Lays the grid out again on each call, so rows are found after scrolling or new data; a
        // position with no bound holder throws and fails the test.
        return grid(list).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void searchListsPhotosAndScrollLoadsTheNextPage() throws Exception {
        OnlinePhotosListActivity list = open("unsplash");
        ((EditText) list.findViewById(R.id.onlinePhotosListSearchEditText)).setText("nature");
        list.findViewById(R.id.onlinePhotosListSearchImageView).performClick();
        // Size taken before the main thread has run; it is compared again after the wait.
        int shown = MainActivity.onlinePhotos.size();
        Thread.sleep(1500);                             // the answer arrives on OkHttp's thread; the grid's list waits for the UI thread
        assertEquals(shown, MainActivity.onlinePhotos.size());
        settle();
        RecyclerView grid = grid(list);
        // The first page is expected to hold 30 photos, and scrolling far past the end adds six
        // more, for 36.
        assertEquals(30, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.onlinePhotosListEmptyLayout).getVisibility());
        assertEquals("Ava Lind", ((TextView) cell(list, 0, R.id.categoryOnlineAuthorButtonText)).getText().toString());
        grid.scrollBy(0, 100000);
        settle();
        assertEquals(36, grid.getAdapter().getItemCount());
    }

    @Test
    public void choosingAPhotoReturnsItAsBackground() {
        OnlinePhotosListActivity list = open("pixabay");
        search(list, "nature");
        // The first photo is captured before the click so its photoUrl can be compared with the
        // ONLINE_IMAGE_URL result extra; it must lie under the photos/ path of app.content.url.
        OnlinePhoto first = MainActivity.onlinePhotos.get(0);
        cell(list, 0, R.id.categoryOnlineImageView).performClick();
        settle();
        assertTrue(list.isFinishing());
        assertEquals(first.photoUrl, shadowOf(list).getResultIntent().getStringExtra("ONLINE_IMAGE_URL"));
        assertTrue(first.photoUrl.startsWith(System.getProperty("app.content.url") + "photos/"));
    }

    @Test
    public void authorButtonShowsPhotoCredits() {
        OnlinePhotosListActivity list = open("unsplash");
        search(list, "nature");
        // The author button in row 1 opens a credits dialog naming that photo's author and the
        // source.
        cell(list, 1, R.id.categoryOnlineAuthorButtonText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Photo by Ravi Menon on Unsplash",
                ((TextView) dialog.findViewById(R.id.credits_img_id)).getText().toString());
        dialog.findViewById(R.id.dialog_insta_close).performClick();
        assertTrue(!dialog.isShowing());
    }

    /** Rules: an unknown word shows the no-results hint; a bad answer falls back to the cached first page. */
    @Test
    public void noResultsAndBadAnswerFallBackToCache() {
        OnlinePhotosListActivity list = open("unsplash");
        search(list, "nature");
        // A second search with a word the source does not know must show the empty layout with the
        // no-results message.
        search(list, "qwertyuiop");
        assertEquals(View.VISIBLE, list.findViewById(R.id.onlinePhotosListEmptyLayout).getVisibility());
        assertEquals(list.getString(R.string.online_search_no_results_msg),
                ((TextView) list.findViewById(R.id.onlinePhotosListEmptySearchHint)).getText().toString());

        String good = System.getProperty("app.unsplash.url");
        // The earlier successful search left its JSON, with a results key, in
        // KEY_ONLINE_UNSPLASH_DATA; this cache is what the broken answer must fall back to.
        String cached = AppPrefs.getInstance(context()).prefs.getString("KEY_ONLINE_UNSPLASH_DATA", "");
        assertTrue(cached.contains("\"results\""));
        MainActivity.onlinePhotos.clear();
        // The property is restored in finally even if building the activity throws, and the
        // request has already been made and settled inside open() by then.
        System.setProperty("app.unsplash.url", good + "broken/");
        try {
            list = open("unsplash");
        } finally {
            System.setProperty("app.unsplash.url", good);
        }
        // With the cache in use the grid has photos but the tags row stays hidden.
        assertTrue(grid(list).getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, list.findViewById(R.id.onlineTagsLayout).getVisibility());
    }
}
