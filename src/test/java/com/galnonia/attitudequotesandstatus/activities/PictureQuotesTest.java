/*
 * Walks the picture-quote screens: the PictureQuotesListActivity feed, the
 * DetailQuoteImageActivity viewer with next, favourite, download and share, the
 * QuotePreviewActivity that saves and shares the picture, the favourites-only feed, and the
 * dashboard's entries for today's quote and picture. reset() clears the static picture lists, the
 * cached bitmap, the rate-prompt flag and the ad flags, so each test builds its lists from
 * scratch. Favourites are stored through AppPrefs as JSON under KEY_FAVOURITE_IMAGES, and
 * MainActivity.cachedBitmap must be set before the preview opens.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnonia.attitudequotesandstatus.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.AppPrefs;
import app.util.AppState;
import models.FavouriteImage;
import testsupport.AppTest;

/** Jobs 11 and 12: picture quotes feed and viewer; today's quote and picture on the dashboard. */
public class PictureQuotesTest extends AppTest {

    @Before
    public void reset() {
        AppPrefs.instance = null;
        AppState.bannerEnabled = false;
        AppState.interstitialEnabled = false;
        MainActivity.pictureQuotesJson = null;
        MainActivity.pictureQuotes = null;
        MainActivity.cachedBitmap = null;
        MainActivity.shouldShowRatePrompt = false;
    }

    @Test
    public void feedOpensViewerWhichSwipesFavouritesAndDownloads() {
        // The MAIN_CATEGORY_NAME extra chooses the feed; "Picture Quotes" is expected to list
        // twelve items.
        Intent intent = new Intent(context(), PictureQuotesListActivity.class).putExtra("MAIN_CATEGORY_NAME", "Picture Quotes");
        PictureQuotesListActivity list = Robolectric.buildActivity(PictureQuotesListActivity.class, intent).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.recycler_allquoteimages_list_view);
        assertEquals(12, rows.getAdapter().getItemCount());

        // Clicking row 1 must open the viewer with STORY_POS 1, the row's adapter position.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.detail_quote_layout_container_id).performClick();
        Intent open = next();
        assertEquals(DetailQuoteImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("STORY_POS", -1));

        DetailQuoteImageActivity viewer = Robolectric.buildActivity(DetailQuoteImageActivity.class, open).setup().get();
        settle();
        ViewPager pager = viewer.findViewById(R.id.quote_detail_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // Pager pages are found by the tag "View" plus their position, so "View1" shows that page
        // 1 was built.
        assertNotNull(pager.findViewWithTag("View1"));
        // Next moves to page 2, updates viewer.position and is expected to mark the swipe hint as
        // seen under KEY_SWIPE_QUOTE_TOAST.
        viewer.findViewById(R.id.button_next_id).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, viewer.position);
        assertTrue(AppPrefs.getInstance(context()).prefs.getBoolean("KEY_SWIPE_QUOTE_TOAST", false));

        // Item 2 is the one now on screen, so the favourite click must store it; the stored JSON
        // must contain its id, for example "id":5 for id 5.
        FavouriteImage third = (FavouriteImage) MainActivity.pictureQuotes.get(2);
        viewer.findViewById(R.id.button_favouriteid).performClick();
        AppPrefs prefs = AppPrefs.getInstance(context());
        assertTrue(prefs.isFavourite(third));
        assertTrue(prefs.prefs.getString("KEY_FAVOURITE_IMAGES", "").contains("\"id\":" + third.getId()));

        // Without storage permission the download asks for it; a refused write shows the hint.
        viewer.findViewById(R.id.button_downloadid).performClick();
        // The permission request is answered by hand with one permission granted and one denied,
        // which must produce the grant-info toast and start no activity.
        shadowOf(viewer).receiveResult(next(), Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", viewer.storagePermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        assertEquals(viewer.getString(R.string.permission_grant_info_msg), ShadowToast.getTextOfLatestToast());
        assertNull(next());

        // Download and share go through the preview, which gets the loaded picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.findViewById(R.id.button_downloadid).performClick();
        settle();
        Intent preview = next();
        assertEquals(QuotePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("PICTURE_QUOTE", preview.getStringExtra("FROM"));
        assertNotNull(MainActivity.cachedBitmap);

        QuotePreviewActivity shown = Robolectric.buildActivity(QuotePreviewActivity.class, preview).setup().get();
        shown.findViewById(R.id.textQuotePreviewSave).performClick();
        // The save counts as done when exactly one file is in the app's folder under the public
        // Pictures directory; a missing folder counts as zero files.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                context().getString(R.string.folder_name));
        String[] saved = folder.list();
        assertEquals(1, saved == null ? 0 : saved.length);

        shown.findViewById(R.id.textQuotePreviewShare).performClick();
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Setting the picture as wallpaper is offered too.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.textQuotePreviewApply).getVisibility());
    }

    @Test
    public void favouritesFeedShowsOnlyTheStoredFavourites() {
        Intent intent = new Intent(context(), PictureQuotesListActivity.class).putExtra("MAIN_CATEGORY_NAME", "Favourites");
        // With nothing stored, the favourites feed must show its empty layout.
        PictureQuotesListActivity none = Robolectric.buildActivity(PictureQuotesListActivity.class, intent).setup().get();
        settle();
        assertEquals(View.VISIBLE, none.findViewById(R.id.empty_allquoteimages_layout_id).getVisibility());

        AppPrefs prefs = AppPrefs.getInstance(context());
        // A favourite with id 7 is stored through addFavourite and a new activity is built to read
        // it; the feed must then hold exactly that item.
        FavouriteImage kept = new FavouriteImage();
        kept.setId(7);
        kept.setP("quotes/q7.jpg");
        kept.setA("Tobias Wren");
        kept.setAu("");
        prefs.addFavourite(context(), kept);
        PictureQuotesListActivity list = Robolectric.buildActivity(PictureQuotesListActivity.class, intent).setup().get();
        settle();
        RecyclerView rows = list.findViewById(R.id.recycler_allquoteimages_list_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(7, ((FavouriteImage) MainActivity.pictureQuotes.get(0)).getId());
        assertEquals(View.GONE, list.findViewById(R.id.empty_allquoteimages_layout_id).getVisibility());
    }

    @Test
    public void dashboardOpensTodaysQuoteAndTodaysPicture() throws Exception {
        installDatabase();
        // Today's quote and picture are seeded in MyPreferences before MainActivity starts, so the
        // extras of both dashboard entries can be checked against these values.
        AppPrefs.getInstance(context()).prefs.edit()
                .putString("STORY_ID", "5").putString("STORY_DESCRIPTION", "Stand tall today.")
                .putString("STORY_READ", "0").putString("STORY_FAVOURITE", "0")
                .putString("IMAGE_ID", "3").putString("IMAGE_PATH", "quotes/q3.jpg")
                .putString("IMAGE_AUTHOR", "Oren Malloy").putString("IMAGE_AUTHOR_URL", "https://example.org/a").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Calls next() until it returns null, so the next() calls below see only intents started
        // by the clicks.
        while (next() != null) { }

        View card = main.findViewById(R.id.dashboardTodayQuoteCardLayout);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent quote = next();
        assertEquals(DetailActivity.class.getName(), quote.getComponent().getClassName());
        assertEquals("5", quote.getStringExtra("STORY_ID"));
        assertEquals("Stand tall today.", quote.getStringExtra("STORY_DESCRIPTION"));

        View picture = main.findViewById(R.id.item_picture_msg_layout);
        assertEquals(View.VISIBLE, picture.getVisibility());
        // Opening today's picture must replace MainActivity.pictureQuotes with one item built from
        // IMAGE_ID and IMAGE_PATH and open the viewer at position 0.
        picture.performClick();
        Intent pic = next();
        assertEquals(DetailQuoteImageActivity.class.getName(), pic.getComponent().getClassName());
        assertEquals(0, pic.getIntExtra("STORY_POS", -1));
        assertEquals(1, MainActivity.pictureQuotes.size());
        FavouriteImage today = (FavouriteImage) MainActivity.pictureQuotes.get(0);
        assertEquals(3, today.getId());
        assertEquals("quotes/q3.jpg", today.getP());
    }
}
