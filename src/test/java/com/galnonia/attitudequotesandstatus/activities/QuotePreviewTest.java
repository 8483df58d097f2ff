/*
 * Drives the quote preview screen under Robolectric. Each test first puts a bitmap in
 * MainActivity.cachedBitmap, either through preview() or through the detail screen's download
 * button. It then builds QuotePreviewActivity with a FROM extra, clicks save, share or apply, and
 * runs settle() before checking written files, started intents, toasts and wallpaper bitmaps.
 * reset() runs before every test and clears the static fields in MainActivity, AppState and the
 * recording shadow, because statics outlive a single test. Wallpaper tests register
 * RecordingWallpaperManager through @Config, so setBitmap calls land in its map. Save tests must
 * call grantStorage() first.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galnonia.attitudequotesandstatus.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import app.util.AppState;
import testsupport.AppTest;

/** Job: save the quote as a JPEG, share it as an image, set it as wallpaper (home, lock, both). */
public class QuotePreviewTest extends AppTest {

    /** Records the bitmap per screen; Robolectric 4.18.1's own ShadowWallpaperManager needs an API 36 class under SDK 35. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Maps a screen flag to the last bitmap sent there. It is static because Robolectric
         * creates shadow instances itself, so the tests can only read it through the class; it is
         * cleared in reset() and again on each pass of the apply loop.
         */
        static final Map<Integer, Bitmap> set = new HashMap<>();

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect hint, boolean backup, int which) {
            // Each flag bit is tested on its own, so which = FLAG_SYSTEM | FLAG_LOCK stores the
            // same bitmap under both keys, and a value with neither bit records nothing.
            if ((which & WallpaperManager.FLAG_SYSTEM) != 0) set.put(WallpaperManager.FLAG_SYSTEM, bitmap);
            if ((which & WallpaperManager.FLAG_LOCK) != 0) set.put(WallpaperManager.FLAG_LOCK, bitmap);
            // Returns a fixed nonzero id, which no test reads.
            return 1;
        }

        /**
         * An empty body, so a call from the activity to suggest wallpaper dimensions has no effect
         * while this shadow is active.
         */
        @Implementation
        protected void suggestDesiredDimensions(int width, int height) {
        }
    }

    @Before
    public void reset() {
        // Without these resets a bitmap, background or quote list left by an earlier test would
        // feed into the next preview.
        RecordingWallpaperManager.set.clear();
        AppState.bannerEnabled = false;
        MainActivity.cachedBitmap = null;
        MainActivity.cachedBitmapSecond = null;
        MainActivity.customBackground = "";
        MainActivity.gradientColor = "";
        MainActivity.quoteList = null;
    }

    private static void grantStorage() {
        // Grants both storage permissions through the application shadow; a save run without this
        // writes nothing, as pictureWallpaperIsScaledAndSaveNeedsPermission checks.
        shadowOf((Application) context()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static QuotePreviewActivity preview(String from) {
        // Only fills the bitmap when it is null, so a test can supply its own first; the 30 by 50
        // size is why the share test expects width 30.
        if (MainActivity.cachedBitmap == null) {
            MainActivity.cachedBitmap = Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888);
        }
        Intent intent = new Intent(context(), QuotePreviewActivity.class).putExtra("FROM", from);
        // setup() runs create, start and resume, so the views exist by the time the activity is
        // returned.
        return Robolectric.buildActivity(QuotePreviewActivity.class, intent).setup().get();
    }

    @Test
    public void downloadButtonOpensPreviewAndSaveWritesJpeg() throws Exception {
        // The database must be in place before BackgroundTest.openDetail() can show a quote.
        installDatabase();
        grantStorage();
        DetailActivity detail = BackgroundTest.openDetail();
        detail.findViewById(R.id.button_downloadid).performClick();
        // Lets work posted by the click finish before the started intent is read.
        settle();
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(QuotePreviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("TEXT_QUOTE", started.getStringExtra("FROM"));
        // The download click must have rendered the quote into cachedBitmap before starting the
        // preview.
        assertNotNull(MainActivity.cachedBitmap);

        // Built from the exact intent the detail screen started, so FROM=TEXT_QUOTE reaches the
        // preview unchanged.
        QuotePreviewActivity preview = Robolectric.buildActivity(QuotePreviewActivity.class, started).setup().get();
        preview.findViewById(R.id.textQuotePreviewSave).performClick();
        settle();
        // Expected location: the folder_name string under the public Pictures directory.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                preview.getString(R.string.folder_name));
        assertEquals(dir, preview.savedFile.getParentFile());
        assertTrue(preview.savedFile.getName().endsWith(".jpg"));
        Bitmap saved = BitmapFactory.decodeFile(preview.savedFile.getPath());
        // Only the width is compared, since JPEG compression changes pixel values but keeps the
        // size.
        assertEquals(MainActivity.cachedBitmap.getWidth(), saved.getWidth());
        assertEquals(preview.getString(R.string.saved_in_gallery_toast), ShadowToast.getTextOfLatestToast());
        // After a successful save the view button is visible; the permission test below expects
        // GONE when nothing was saved.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.textQuotePreviewView).getVisibility());
    }

    @Test
    public void shareSendsTheImageThroughFileProvider() throws Exception {
        QuotePreviewActivity preview = preview("PICTURE_QUOTE");
        preview.findViewById(R.id.textQuotePreviewShare).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI from the package's FileProvider authority.
        assertEquals(context().getPackageName() + ".fileprovider", uri.getAuthority());
        File shared = new File(new File(Environment.getExternalStorageDirectory(), preview.getString(R.string.folder_name)),
                "shared_image.jpg");
        assertTrue(uri.getPath().endsWith("/" + preview.getString(R.string.folder_name) + "/shared_image.jpg"));
        // 30 is the width of the bitmap preview() creates.
        assertEquals(30, BitmapFactory.decodeFile(shared.getPath()).getWidth());
    }

    /** Apply -> popup item -> WallpaperSetTask; the menu item decides which screens get the bitmap. */
    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void applySetsWallpaperOnHomeLockOrBoth() {
        // Each case holds {popup position, flag that alone receives the bitmap}, where 0 means
        // both screens. For example {1, FLAG_LOCK} expects the home screen to be null and the lock
        // screen to get the quote; {2, 0} expects both to get it.
        int[][] cases = {{0, WallpaperManager.FLAG_SYSTEM}, {1, WallpaperManager.FLAG_LOCK}, {2, 0}};
        for (int[] c : cases) {
            RecordingWallpaperManager.set.clear();
            // Clearing first makes preview() create a fresh bitmap, which quote then captures for
            // comparison.
            MainActivity.cachedBitmap = null;
            QuotePreviewActivity preview = preview("TEXT_QUOTE");
            Bitmap quote = MainActivity.cachedBitmap;
            View apply = preview.findViewById(R.id.textQuotePreviewApply);
            assertEquals(View.VISIBLE, apply.getVisibility());
            apply.performClick();
            // The apply popup is taken from the application shadow, and findList digs its ListView
            // out of the content view.
            PopupWindow popup = shadowOf((Application) context()).getLatestPopupWindow();
            ListView items = findList(popup.getContentView());
            // Position 0 is the home screen item, 1 the lock screen, 2 both.
            items.performItemClick(items.getChildAt(c[0]), c[0], items.getItemIdAtPosition(c[0]));
            settle();
            Bitmap home = RecordingWallpaperManager.set.get(WallpaperManager.FLAG_SYSTEM);
            Bitmap lock = RecordingWallpaperManager.set.get(WallpaperManager.FLAG_LOCK);
            // For a text quote the recorded bitmap must equal the cached one.
            assertEquals(c[1] == WallpaperManager.FLAG_LOCK ? null : quote, home);
            assertEquals(c[1] == WallpaperManager.FLAG_SYSTEM ? null : quote, lock);
            assertEquals(preview.getString(R.string.wallpaper_toast), ShadowToast.getTextOfLatestToast());
        }
    }

    /** Rules: a picture quote's wallpaper is scaled to the screen; no storage permission -> save writes nothing; a failed write closes the dialog; no bitmap -> error toast. */
    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void pictureWallpaperIsScaledAndSaveNeedsPermission() throws Exception {
        RecordingWallpaperManager.set.clear();
        QuotePreviewActivity preview = preview("PICTURE_QUOTE");
        // Opens the apply popup and picks item 0, so only the home screen is set.
        preview.findViewById(R.id.textQuotePreviewApply).performClick();
        ListView items = findList(shadowOf((Application) context()).getLatestPopupWindow().getContentView());
        items.performItemClick(items.getChildAt(0), 0, items.getItemIdAtPosition(0));
        settle();
        Bitmap home = RecordingWallpaperManager.set.get(WallpaperManager.FLAG_SYSTEM);
        // A picture quote is scaled to the display width before being set, unlike the text quotes
        // above.
        assertEquals(preview.getResources().getDisplayMetrics().widthPixels, home.getWidth());
        assertNull(RecordingWallpaperManager.set.get(WallpaperManager.FLAG_LOCK));
        // Storage is not granted yet, so this save must write nothing and leave the view button
        // hidden.
        preview.findViewById(R.id.textQuotePreviewSave).performClick();
        settle();
        assertNull(preview.savedFile);
        assertEquals(View.GONE, preview.findViewById(R.id.textQuotePreviewView).getVisibility());
        grantStorage();
        // Creates a plain file at the folder's path so the save cannot make its directory and
        // fails.
        File blocker = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                preview.getString(R.string.folder_name));
        blocker.getParentFile().mkdirs();
        assertTrue(blocker.createNewFile());            // a file where the folder should be: the write fails
        preview.findViewById(R.id.textQuotePreviewSave).performClick();
        // The failed write must leave the progress dialog closed and show error_msg.
        assertFalse(preview.progressDialog.isShowing());
        assertEquals(context().getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());

        // With no cached bitmap and no FROM extra, creating the activity must show error_msg.
        MainActivity.cachedBitmap = null;
        Robolectric.buildActivity(QuotePreviewActivity.class).setup();
        assertEquals(context().getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search that returns the first ListView found under the view, or null if there is
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
