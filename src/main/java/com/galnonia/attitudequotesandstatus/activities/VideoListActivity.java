/*
 * Shows a list of videos and opens a tapped video's link through an app chooser. onCreate sets up
 * the optional banner, the toolbar and a vertical RecyclerView, then calls loadVideos. If text is
 * already cached, loadVideos parses it and shows the list right away; otherwise it asks
 * StorageLoader for the file and passes this activity to VideoDataCallback. parseVideos fills the
 * videos list, and showVideoList binds an adapter over that list and dismisses the progress
 * dialog. The click handler reads from the same list by position.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.VideoAdLoader;
import app.callbacks.VideoBackClickListener;
import app.callbacks.VideoDataCallback;

import app.util.AppState;
import app.util.StorageLoader;
import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import models.VideoItem;

import quotes.ui.ItemClickListener;
import quotes.ui.VideoAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the videos of the JSON array stored at "videos/videos.json" (objects with the VideoItem
 * field names as keys). The raw text is kept in MainActivity.videosJson, so a reopened
 * screen parses that copy instead of fetching again.
 */
public class VideoListActivity extends AppCompatActivity {

    public RecyclerView recyclerView = null;
    public VideoAdapter adapter = null;
    /**
     * The list starts empty, so showVideoList can still bind an adapter when parsing fails.
     * parseVideos replaces the whole list rather than adding to it.
     */
    public ArrayList<VideoItem> videos = new ArrayList<VideoItem>();
    public ProgressDialog progressDialog = null;
    public FirebaseAnalytics firebaseAnalytics;
    public Activity activity = null;
    public String screenName = getClass().getSimpleName();
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        try {
            activity = this;
            progressDialog = Utils.createProgressDialog(this);
            try {
                if (AppState.bannerEnabled) {
                    adContainer = findViewById(R.id.adView_video_list);
                    adView = new AdView(this);
                    adContainer.post(new VideoAdLoader(this));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        try {
            Toolbar toolbar = findViewById(R.id.videolist_toolbar);
            toolbar.setTitle("Videos");
            getDelegate().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new VideoBackClickListener(this));
            // get the refrence of RecyclerView
            recyclerView = findViewById(R.id.recycler_video_list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            loadVideos();

        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    public void loadVideos() {
        // Null or empty cached text means the file has not been loaded yet; for example, "" takes
        // the StorageLoader branch.
        if (MainActivity.videosJson != null && !MainActivity.videosJson.isEmpty()) {
            parseVideos(MainActivity.videosJson);
            showVideoList();
        } else {
            // This branch shows nothing itself; the result goes to VideoDataCallback, which holds
            // this activity.
            StorageLoader.load("videos/videos.json", new VideoDataCallback(this));
        }
    }

    public void parseVideos(String json) {
        try {
            // Gson maps the JSON array to VideoItem objects by field name. Keys with no matching
            // field are skipped, and missing keys leave their fields null.
            VideoItem[] items = new Gson().fromJson(json, VideoItem[].class);
            videos = new ArrayList<VideoItem>(Arrays.asList(items));
        } catch (Exception e) {
            // On malformed input the exception is logged and videos keeps its earlier contents, so
            // the list shown may be empty.
            Utils.logException(e);
        }
    }

    public void showVideoList() {
        try {
            // The adapter and the click handler use the same videos list, so an adapter position
            // maps straight to an item.
            adapter = new VideoAdapter(this, videos);
            recyclerView.setAdapter(adapter);
            adapter.listener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    try {
                        Utils.vibrateLong(activity);
                        AppState.incrementActionCount();
                        VideoItem item = videos.get(position);
                        // A chooser is shown every time, so the user picks the app that opens
                        // videoUrl; Uri.parse throws on a null URL, and the catch below handles
                        // it.
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse(item.videoUrl)), "Open With"));
                        // The videoId is the analytics value.
                        Utils.logEvent(firebaseAnalytics, screenName, "EVENT", "VIDEO_WATCH", item.videoId);
                    } catch (Exception e) {
                        Utils.showToast(activity, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                        Utils.logException(e);
                    }
                }
            };
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
        // The dialog is dismissed at once, even when adapter setup threw; the text list instead
        // waits Utils.delayMs.
        Utils.dismissSafely(progressDialog);
    }

    @Override
    public void onBackPressed() {

        try {
            // With banners on, finish is not called here; the activity goes to
            // AppState.showInterstitial instead.
            if (AppState.bannerEnabled) {
                AppState.incrementActionCount();
                AppState.showInterstitial(this, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both banner objects are null when banners are off, so each one is checked.
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
    }

    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
