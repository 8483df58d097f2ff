/*
 * Checks the video list screen against the JSON file kept under the stubs.data directory at
 * storage/videos/videos.json. The screen must show one row per array entry, with the first entry's
 * title and duration. The first row's options menu must start a chooser that views the entry's
 * videoUrl, a chooser that shares it, and a plain view of its channelUrl. reset() nulls
 * AppPrefs.instance and MainActivity.videosJson and turns both ad flags off before the test.
 */
package com.galnonia.attitudequotesandstatus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonia.attitudequotesandstatus.R;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import app.util.AppPrefs;
import app.util.AppState;
import testsupport.AppTest;

/** Job 14: the video list from storage videos/videos.json; watch, share and subscribe. */
public class VideosTest extends AppTest {

    @Before
    public void reset() {
        AppPrefs.instance = null;
        AppState.bannerEnabled = false;
        AppState.interstitialEnabled = false;
        MainActivity.videosJson = null;
    }

    private static void choose(View options, int item) {
        // The click shows the row's menu, and its listener is called directly with the chosen
        // item.
        options.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    }

    @Test
    public void listWatchShareAndSubscribe() throws Exception {
        // Reads the same JSON file the screen lists, decoded as UTF-8, to get the expected values.
        JSONArray stored = new JSONArray(new String(Files.readAllBytes(
                new File(System.getProperty("stubs.data"), "storage/videos/videos.json").toPath()), "UTF-8"));
        JSONObject first = stored.getJSONObject(0);
        VideoListActivity screen = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        settle();
        RecyclerView rows = screen.findViewById(R.id.recycler_video_list_view);
        assertEquals(stored.length(), rows.getAdapter().getItemCount());
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first.getString("title"), ((TextView) row.findViewById(R.id.video_item_title)).getText().toString());
        assertEquals(first.getString("duration"), ((TextView) row.findViewById(R.id.video_item_time)).getText().toString());

        View options = row.findViewById(R.id.video_item_Options);
        choose(options, R.id.ytube_option_watch);
        // Watch wraps its ACTION_VIEW intent in a chooser, so the data URL is read from
        // EXTRA_INTENT.
        Intent watch = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, watch.getAction());
        assertEquals(first.getString("videoUrl"), watch.getDataString());

        choose(options, R.id.ytube_option_share);
        Intent send = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(first.getString("videoUrl"), send.getStringExtra(Intent.EXTRA_TEXT));

        choose(options, R.id.ytube_option_subscribe);
        // Subscribe starts its view intent directly, with no chooser around it.
        Intent channel = next();
        assertEquals(Intent.ACTION_VIEW, channel.getAction());
        assertEquals(first.getString("channelUrl"), channel.getDataString());
    }
}
