/*
 * Tests the ways DetailActivity changes a quote's background: the palette button, a built-in or
 * gallery cell in WallpaperActivity, the colour picker, and a photo chosen from an online list.
 * Each path hands its result back to DetailActivity, which records the choice in static fields and
 * swaps the background ImageView's drawable; the tests compare that drawable before and after. The
 * helpers chain the screens: openDetail starts the quote, openWallpaperScreen takes the started
 * intent, pickCell clicks a grid cell and delivers its result, and cropPicked carries the gallery
 * cell through the cropper. reset() restores the statics because they survive between tests.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.util.AppState;
import app.util.ContentUtils;
import testsupport.AppTest;

/** Job: change the quote's background in DetailActivity (random, built-in, gallery+crop, colour, online). */
public class BackgroundTest extends AppTest {

    @Before
    public void reset() throws Exception {
        // Empty customBackground and gradientColor mean no user choice is held when the quote
        // opens; the ContentUtils flags decide which sources WallpaperActivity offers, as
        // errorPathsAndSwitches shows by clearing cacheReady.
        installDatabase();
        MainActivity.customBackground = "";
        MainActivity.gradientColor = "";
        MainActivity.quoteList = null;
        ContentUtils.dbReady = false;
        ContentUtils.cacheReady = true;
        ContentUtils.hasDb = true;
        ContentUtils.lastBackgroundIndex = 1;
        AppState.bannerEnabled = false;
    }

    /** Opens one quote in DetailActivity, as a quote list does. */
    static DetailActivity openDetail() {
        // The extras give the quote's position, id and text plus its read and favourite flags, all
        // as strings except the position.
        Intent intent = new Intent(context(), DetailActivity.class)
                .putExtra("STORY_POS", 0).putExtra("STORY_ID", "1")
                .putExtra("STORY_DESCRIPTION", "Be yourself.").putExtra("STORY_READ", "1")
                .putExtra("STORY_FAVOURITE", "0");
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    /** Taps the wallpaper button and returns the WallpaperActivity it starts. */
    private static Intent openWallpaperScreen(DetailActivity detail) {
        detail.findViewById(R.id.button_wallpaper).performClick();
        // getNextStartedActivity removes the intent from the queue, so each call sees the next
        // activity started.
        Intent started = shadowOf(detail).getNextStartedActivity();
        assertEquals(WallpaperActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Taps grid cell `position` in WallpaperActivity and hands its result back to DetailActivity. */
    private static void pickCell(DetailActivity detail, int position) {
        Intent started = openWallpaperScreen(detail);
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class, started).setup().get();
        settle();
        RecyclerView grid = wallpapers.findViewById(R.id.recycler_wallpaper_list_view);
        // The grid is measured and laid out at 1080x4000 by hand; without a layout pass,
        // findViewHolderForAdapterPosition returns null for the cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        assertTrue(wallpapers.isFinishing());
        // The wallpaper screen's result code and intent are delivered to DetailActivity against
        // the intent that started it, as the platform does on return.
        shadowOf(detail).receiveResult(started, shadowOf(wallpapers).getResultCode(), shadowOf(wallpapers).getResultIntent());
        settle();
    }

    private static Drawable background(DetailActivity detail) {
        return ((ImageView) detail.findViewById(R.id.detail_quote_main_background_id)).getDrawable();
    }

    @Test
    public void paletteButtonPicksARandomBuiltInBackground() {
        // A stale custom background is set before opening, so the test can check that the palette
        // clears it.
        MainActivity.customBackground = "/old/user.jpg";
        DetailActivity detail = openDetail();
        // Reset after openDetail so the value read later reflects only the palette tap.
        ContentUtils.lastBackgroundIndex = 1;
        Drawable before = background(detail);
        detail.findViewById(R.id.button_palette).performClick();
        settle();
        int index = ContentUtils.lastBackgroundIndex;
        // The random pick lands between 2 and 33 inclusive, so the index 1 set just before cannot
        // count as a pick.
        assertTrue("bg index " + index, index >= 2 && index <= 33);
        assertEquals("", MainActivity.customBackground);
        assertNotSame(before, background(detail));
    }

    @Test
    public void builtInBackgroundChosenInWallpaperScreenIsShown() {
        DetailActivity detail = openDetail();
        Drawable before = background(detail);
        // Cell 7 maps straight to background index 7.
        pickCell(detail, 7);
        assertEquals(7, ContentUtils.lastBackgroundIndex);
        assertNotSame(before, background(detail));
    }

    /** Picks the gallery cell, lets the cropper stand-in crop `picked` and hands its result to DetailActivity. */
    private static void cropPicked(DetailActivity detail, File picked) {
        // Read permission is granted first, so tapping cell 0 goes straight to the cropper rather
        // than a permission request.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickCell(detail, 0);
        Intent cropStart = shadowOf(detail).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), cropStart.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, cropStart).setup().get();
        // The cropper first starts a picker; answering it with the file's URI lets the cropper
        // finish with its crop result.
        Intent chooser = shadowOf(cropper).getNextStartedActivity();
        shadowOf(cropper).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertTrue(cropper.isFinishing());
        shadowOf(detail).receiveResult(cropStart, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
    }

    @Test
    public void galleryImageIsCroppedAndShown() throws Exception {
        DetailActivity detail = openDetail();
        File picked = new File(context().getCacheDir(), "picked.jpg");
        // A small 40x60 JPEG is written to the cache so the crop has a real image to decode.
        Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Drawable before = background(detail);
        cropPicked(detail, picked);
        // The cropped image is copied into the app's files directory and its path stored as
        // customBackground; a non-empty file shows the copy was written.
        File copied = new File(MainActivity.customBackground);
        assertEquals(context().getFilesDir(), copied.getParentFile());
        assertTrue(copied.length() > 0);
        assertNotSame(before, background(detail));
    }

    @Test
    public void colourPickerColourBecomesAGradientBackground() {
        DetailActivity detail = openDetail();
        Drawable before = background(detail);
        pickCell(detail, 1);
        // Cell 1 makes DetailActivity show the colour picker dialog under the tag
        // "color-picker-dialog".
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("color-picker-dialog"));
        // Selecting opaque red 0xffff0000 stores its eight hex digits, alpha first, as "ffff0000"
        // in gradientColor.
        detail.onColorSelected(0, 0xffff0000);
        settle();
        assertEquals("ffff0000", MainActivity.gradientColor);
        assertNotSame(before, background(detail));
    }

    @Test
    public void onlinePhotoChosenInPhotoListBecomesTheBackground() {
        DetailActivity detail = openDetail();
        Drawable before = background(detail);
        Intent started = openWallpaperScreen(detail);
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class, started).setup().get();
        wallpapers.findViewById(R.id.wallpaper_unsplash_button).performClick();
        Intent list = shadowOf(wallpapers).getNextStartedActivity();
        assertEquals(OnlinePhotosListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("unsplash", list.getStringExtra("TYPE"));
        // The URL is built on the base in the app.content.url system property.
        String url = System.getProperty("app.content.url") + "photos/p1.jpg";
        // The photo list's result reaches WallpaperActivity, which finishes with
        // WALLPAPER_POSITION 98 and passes the URL on; DetailActivity then stores the URL as
        // customBackground.
        shadowOf(wallpapers).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("ONLINE_IMAGE_URL", url));
        assertEquals(98, shadowOf(wallpapers).getResultIntent().getIntExtra("WALLPAPER_POSITION", 0));
        shadowOf(detail).receiveResult(started, shadowOf(wallpapers).getResultCode(), shadowOf(wallpapers).getResultIntent());
        settle();
        assertEquals(url, MainActivity.customBackground);
        assertNotSame(before, background(detail));
    }

    /** Rules: the gallery needs storage read; a failed crop tells the user; online buttons follow their switches. */
    @Test
    public void errorPathsAndSwitches() {
        DetailActivity detail = openDetail();
        pickCell(detail, 0);
        // Without the read permission, cell 0 asks for it with request code 789 instead of
        // starting the cropper.
        assertEquals(789, shadowOf(detail).getLastRequestedPermission().requestCode);
        shadowOf(detail).getNextStartedActivity(); // the permission request itself
        // Answering that request with DENIED shows the grant-permission toast and starts nothing.
        detail.onRequestPermissionsResult(789, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(detail.getString(R.string.permission_grant_info_msg), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());

        // deleted.jpg is never written, so the crop fails; DetailActivity shows the error toast
        // and leaves customBackground empty.
        cropPicked(detail, new File(context().getCacheDir(), "deleted.jpg"));
        assertEquals(detail.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("", MainActivity.customBackground);

        // With cacheReady false the unsplash button is hidden while the pixabay button stays
        // visible, so the two online sources follow separate switches.
        ContentUtils.cacheReady = false;
        // Built without an intent because only the buttons' visibility is checked.
        WallpaperActivity wallpapers = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        assertEquals(View.GONE, wallpapers.findViewById(R.id.wallpaper_unsplash_button).getVisibility());
        assertEquals(View.VISIBLE, wallpapers.findViewById(R.id.wallpaper_pixabay_button).getVisibility());
    }
}
