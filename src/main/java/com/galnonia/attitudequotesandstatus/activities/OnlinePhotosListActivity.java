/*
 * Lets the user browse portrait photos from Unsplash (when the "TYPE" extra is "unsplash") or
 * Pixabay (any other value) in a two-column grid, with a tag bar, text search and endless
 * scrolling, and returns the chosen photo's URL to the caller as ONLINE_IMAGE_URL. onCreate picks
 * a random starting tag and calls fetchPhotos, which builds the request with buildSearchUrl, sends
 * it through OkHttp and hands the body to parsePhotos on the UI thread. parsePhotos appends
 * portrait items to the shared static list MainActivity.onlinePhotos, which the grid adapter
 * displays, and updateResultsView refreshes the grid or the empty state. The fields currentPage,
 * totalPages, isLoading, noMoreData and isFirstLoad hold the paging state across these calls;
 * changeTag resets them before a new query. The first usable response is cached in preferences and
 * replayed when a later first load fails, and onDestroy empties the shared list.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.OnlinePhotoItemClickListener;
import app.callbacks.OnlinePhotosSearchEditorListener;
import app.callbacks.PhotoCreditCloseListener;
import app.callbacks.PhotosBackClickListener;
import app.callbacks.SearchTextWatcher;

import quotes.ui.ItemClickListener;
import quotes.ui.OnlineTagAdapter;
import quotes.ui.OnlineWallpaperAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;

import androidx.appcompat.app.AppCompatActivity;

import models.OnlinePhoto;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.util.AppPrefs;
import app.util.AppState;
import app.util.Utils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also the click handler for the search icon and the clear icon, both registered in onCreate.
 */
@SuppressWarnings({"unchecked", "deprecation", "WeakerAccess"})
public class OnlinePhotosListActivity extends AppCompatActivity implements View.OnClickListener {
    // Used as the tag argument for every analytics event this screen logs.
    public String logTag = getClass().getSimpleName();
    public FirebaseAnalytics analytics;
    public AppCompatEditText                        searchEditText;
    public AppCompatImageView                         searchClearIcon       = null;
    public AppCompatImageView                         emptySearchImage      = null;
    public LinearLayout                             emptyLayout           = null;
    public LinearLayout                             tagsLayout            = null;
    public OnlineWallpaperAdapter                   photosAdapter;
    public OnlineTagAdapter                         tagsAdapter;
    public RecyclerView                             photosRecyclerView;
    // Scroll metrics recomputed on each downward scroll in setupRecyclerView to decide whether the
    // last loaded item is on screen.
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    // Set to this in onCreate; used as the context for vibration, toasts and opening links from
    // inner callbacks.
    public Activity                                 activity              = null;
    // Created in onCreate; changeTag and the download task show it, and most failure and
    // completion paths dismiss it through Utils.dismissSafely.
    public ProgressDialog                           progressDialog;
    public AppPrefs preferences = null;
    public TextView                                 emptySearchHint       = null;
    public ProgressBar                                loadingProgress       = null;
    public RecyclerView                             tagsRecyclerView;
    // Compared only against "unsplash"; every other value, including the empty default, takes the
    // Pixabay branch in URL building, parsing, caching and credit links.
    public String                                   sourceType            = "";
    // Index into MainActivity.onlinePhotos of the last tapped grid item; the download task and
    // setPhotoCredit both read it, so the click handler sets it before starting either.
    public int                                      selectedPosition      = 0;
    // True while a scroll-triggered page request is pending and blocks further page requests; set
    // back to false only after parsePhotos finds a results or hits array.
    public boolean                                  isLoading             = false;
    // Stays true until the first response is cached or a cached replay is attempted, so
    // preferences are written at most once and the fallback is tried at most once per activity
    // instance.
    public boolean                                  isFirstLoad           = true;
    // Stops scroll paging; set by an unusable response, an empty Pixabay page or reaching
    // Unsplash's last page, and cleared only by changeTag.
    public boolean                                  noMoreData            = false;
    // Chooses the empty-state text in updateResultsView: the no-results message while true, the
    // rate-limit message otherwise.
    public boolean isSearching = false;
    public static final int                             defaultIndex = 0;
    // One-based page number sent with each request; incremented before each scroll fetch and reset
    // to 1 by changeTag.
    public int currentPage = 1;
    // Upper bound for scroll paging; the 200 default is replaced by Unsplash's total_pages, while
    // Pixabay responses never change it.
    public int totalPages = 200;
    // Query sent by every fetch, including page requests while scrolling; onCreate replaces this
    // default and changeTag replaces it with a tag or search text.
    public String currentTag = "nature";
    // Sent as per_page to both services, so a full page holds up to 30 items before the portrait
    // filter.
    public final Integer perPage = 30;
    // The entries shown in the horizontal tag bar built in onCreate.
    public String[]                           tags                  = {"Wallpapers", "Backgrounds", "Nature", "Landscape", "Beach", "Mountain", "Autumn", "Desert", "Flowers", "Food", "Lake", "Minimal", "Happy", "Love", "Summer", "Spring", "Space", "Sunset", "Sea", "Sky", "Travel"};
    // Shuffled in onCreate; its first element after the shuffle becomes the starting query.
    public String[]                           initialTags           = {"Wallpapers", "Backgrounds", "Nature", "Sky", "Landscape", "Mountain", "Summer", "Sunset"};

    // region CUSTOM CLICK SPAN
    public static class LinkSpan extends ClickableSpan {
        /**
         * Each click on the span is forwarded to this listener with the clicked widget, which lets
         * setPhotoCredit attach a separate handler to each text range.
         */
        public View.OnClickListener listener;
        public LinkSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(@NonNull View widget) {
            listener.onClick(widget);
        }
    }
    // endregion


    // region DOWNLOAD IMAGE FROM URL IN BACKGROUND THREAD
    public class DownloadWallpaperTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Runs on the UI thread before doInBackground, so the progress dialog stays up for the
         * whole download until onPostExecute dismisses it.
         */
        @Override
        public void onPreExecute() {
            progressDialog.show();
        }

        /**
         * Runs on a worker thread and returns true only when Glide produced a non-null bitmap; any
         * exception, including a network error or the 60000 ms Glide timeout, is logged and yields
         * false.
         */
        @Override
        public Boolean doInBackground(String... params) {

            final String imageUrl = params[0];
            Boolean success = false;
            try {
                // Hit the download tracking URL before fetching the image
                final String trackDownload = MainActivity.onlinePhotos.get(selectedPosition).downloadLocation;
                if (trackDownload != null && !trackDownload.isEmpty()) {
                    final HttpURLConnection connection = (HttpURLConnection) new URL(trackDownload).openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    final InputStream is = connection.getInputStream();
                    try {
                        // The body is read to the end so the request completes; disconnect runs in
                        // finally even when reading throws.
                        Utils.readStream(new BufferedInputStream(is));
                    } finally {
                        connection.disconnect();
                    }
                }
                // DiskCacheStrategy.DATA keeps the downloaded source bytes in Glide's disk cache,
                // so a later load of the same URL can be served without the network.
                final RequestBuilder<Bitmap> requestBuilder = Glide.with(OnlinePhotosListActivity.this).asBitmap().load(imageUrl).timeout(60000).diskCacheStrategy(DiskCacheStrategy.DATA);
                // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the bitmap is requested at
                // its full size.
                final FutureTarget<Bitmap> target = requestBuilder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                // get() blocks this worker thread until Glide finishes or fails.
                if (target.get() != null) success = true;
            } catch (Exception e) {
                Utils.logException(e);
            }
            return success;
        }
        @Override
        public void onPostExecute(Boolean isSuccess) {
            try {
                final OnlinePhoto currentPhoto = MainActivity.onlinePhotos.get(selectedPosition);
                final Intent intent = new Intent();
                intent.putExtra("ONLINE_IMAGE_URL", currentPhoto.photoUrl);
                setResult(Activity.RESULT_OK, intent);
                finish();
                Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "DOWNLOAD " + sourceType);
            } catch (Exception e) {
                Utils.logException(e);
            }
            // Kept outside the try so the dialog is dismissed even when building the result
            // throws.
            Utils.dismissSafely(progressDialog);
        }
    }
    // endregion

    // Api CALL
    public void fetchPhotos(final String query) {
        // Sends one asynchronous GET for currentPage of the query and returns at once. OkHttp
        // calls back on a background thread, so parsing and view updates are moved to the UI
        // thread with runOnUiThread here or inside updateResultsView. A new client with a 30
        // second connect timeout is built for each call.
        try {
            // Build search url
            final String url = buildSearchUrl(query);
            // Make HTTP call
            final OkHttpClient client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).build();
            final Request request = new Request.Builder().url(url).build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    // A network failure leaves the list untouched; updateResultsView(false) then
                    // shows the empty state or, with photos already listed, the rate-limit toast.
                    updateResultsView(false);
                    Utils.logException(e);
                }
                @Override
                public void onResponse(final Call call, final Response response) {
                    try {
                        // Defaults to 200 when the header is absent, so only an explicit remaining
                        // count of 0 triggers the rate-limit event in parsePhotos.
                        int apiRequestsLeft = 200;
                        // A non-2xx status only dismisses the dialog here; the body is still read
                        // and parsed, and a plain-text body such as "Rate Limit Exceeded" fails
                        // the JSON check and takes the fallback path.
                        if (!(200 <= response.code() && response.code() <= 299)) Utils.dismissSafely(progressDialog);
                        final String responseBody;
                        // try-with-resources closes the body after string() has read all of it.
                        try (final ResponseBody source = response.body()){
                            responseBody = source.string();
                        }
                        // parseInt throws NumberFormatException on a non-numeric header, which the
                        // catch below turns into updateResultsView(false).
                        if (response.header("x-RateLimit-Remaining") != null) apiRequestsLeft = Integer.parseInt(response.header("x-RateLimit-Remaining"));
                        if (response.header("x-RateLimit-Limit") != null) {
                            final String apiRequestsTotal = response.header("x-RateLimit-Limit");
                        }
                        // The list the grid shows is changed on the UI thread only.
                        final int requestsLeft = apiRequestsLeft;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                parsePhotos(responseBody, requestsLeft);
                            }
                        });
                    } catch (Exception e) {
                        updateResultsView(false);
                        Utils.logException(e);
                    }
                }
            });
        } catch (Exception e) {
            // Reached only for failures raised while building or enqueuing the request, such as a
            // malformed URL rejected by Request.Builder.url.
            loadingProgress.setVisibility( View.GONE );
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }


    public final String buildSearchUrl(final String query) {
        final String url;
        final String encodedQuery = Uri.encode(query);
        if (sourceType.equals("unsplash"))
            url = System.getProperty("app.unsplash.url", "https://api.unsplash.com/") + "search/photos?page=" + currentPage + "&per_page=" + perPage + "&query=" + encodedQuery + "&order_by=latest&content_filter=high&orientation=portrait&client_id=" + "YOUR_UNSPLASH_ACCESS_KEY";
        else
            url = System.getProperty("app.pixabay.url", "https://pixabay.com/api/") + "?key=" + "YOUR_PIXABAY_API_KEY" + "&q=" + encodedQuery + "&image_type=photo&orientation=vertical&safesearch=true&order=latest&per_page=" + perPage + "&page=" + currentPage;
        return url;
    }

    // Must run on the UI thread because it changes the shared list the adapter reads and hides
    // views directly. apiRequestsLeft only controls the rate-limit event at the end; replays of
    // cached data pass 200 so they never log it.
    public void parsePhotos(final String responseBody, final int apiRequestsLeft) {
        boolean jsonValidity;
        // The body counts as valid when it parses as either a JSON object or a JSON array; a
        // top-level array passes this check but later fails new JSONObject and lands in the
        // JSONException catch.
        try {
            new JSONObject(responseBody);
            jsonValidity = true;
        } catch (JSONException ex1) {
            try {
                new JSONArray(responseBody);
                jsonValidity = true;
            } catch (JSONException ex2) {
                jsonValidity = false;
            }
        }
        // Unusable response: paging stops and isSearching is cleared first, so an empty list then
        // shows the rate-limit message rather than the no-results message.
        if ( (responseBody == null) || responseBody.equalsIgnoreCase("Rate Limit Exceeded") || !jsonValidity) {
            noMoreData = true;
            isSearching = false;
            try {
                // Fallback for the first load only: the cached body for the current source is
                // parsed through a recursive call. isFirstLoad is already false by then, so a bad
                // cached body ends in updateResultsView(false) instead of recursing again.
                if (isFirstLoad) {
                    isFirstLoad = false;
                    String rawJSONOnlineWallpapers;
                    if (sourceType.equals("unsplash"))
                        rawJSONOnlineWallpapers = preferences.prefs.getString("KEY_ONLINE_UNSPLASH_DATA", "");
                    else
                        rawJSONOnlineWallpapers = preferences.prefs.getString("KEY_ONLINE_PIXABAY_DATA", "");
                    if (rawJSONOnlineWallpapers != null && !rawJSONOnlineWallpapers.isEmpty()) {
                        // noMoreData, set above, is not cleared by this replay, so scrolling
                        // requests no further pages after a fallback.
                        parsePhotos(rawJSONOnlineWallpapers, 200);
                        Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "LOAD_INITIAL_DATA");
                    } else
                        updateResultsView(false);
                } else {
                    updateResultsView(false);
                }
            } catch (Exception e) {
                Utils.logException(e);
                Utils.dismissSafely(progressDialog);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The tag bar is hidden whenever a response is unusable, including when cached
                    // data was replayed.
                    tagsLayout.setVisibility(View.GONE);
                }
            });
        } else {
            if (sourceType.equals("unsplash")) {
                try {
                    // Unsplash search responses carry the items under "results" and the page count
                    // under "total_pages".
                    final JSONObject jsonObject = new JSONObject(responseBody);
                    final JSONArray jArray;
                    if (jsonObject.has("results"))
                        jArray = jsonObject.getJSONArray("results");
                    else
                        jArray = null;
                    if (jArray != null) {
                        int length = jArray.length();
                        if (jsonObject.has("total_pages"))
                            totalPages = jsonObject.getInt("total_pages");
                        else
                            totalPages = 200;
                        if (length > 0) {
                            for (int i = 0; i < jArray.length(); ++i) {
                                final JSONObject photoObject = new JSONObject(jArray.getJSONObject(i).toString());
                                if (i == 0)
                                    photoObject.toString();
                                String id = "";
                                if (photoObject.has("id"))
                                    id = photoObject.getString("id");
                                // urls, width, height, user, links and download_location are read
                                // without has() checks; if one is missing, JSONException aborts
                                // the rest of this page, and items already added stay in the list.
                                final JSONObject urlsObject = new JSONObject(photoObject.getJSONObject("urls").toString());
                                String photo;
                                if (urlsObject.has("regular"))
                                    photo = urlsObject.getString("regular");
                                else
                                    photo = "";
                                String photoSmall;
                                if (urlsObject.has("thumb"))
                                    photoSmall = urlsObject.getString("thumb");
                                else
                                    photoSmall = "";
                                int width = photoObject.getInt("width");
                                int height = photoObject.getInt("height");
                                String authorUsername = "";
                                String authorName = "";
                                final JSONObject userObject = new JSONObject(photoObject.getJSONObject("user").toString());
                                if (userObject.has("username"))
                                    authorUsername = userObject.getString("username");
                                if (userObject.has("name"))
                                    authorName = userObject.getString("name");
                                String sourceUrl = "";
                                String downloadUrl = "";
                                final JSONObject linksObject = new JSONObject(photoObject.getJSONObject("links").toString());
                                if (linksObject.has("download"))
                                    downloadUrl = linksObject.getString("download");
                                // The stored link is the download_location value with the
                                // client_id parameter appended.
                                sourceUrl = linksObject.getString("download_location") + "&client_id=" + "YOUR_UNSPLASH_ACCESS_KEY";
                                // Keeps portrait items only: 4000 wide by 6000 high is added,
                                // while 3000 by 3000 or any landscape image is dropped.
                                if (height > width)
                                    MainActivity.onlinePhotos.add(new OnlinePhoto(id, authorUsername, authorName, photo, photoSmall, downloadUrl, sourceUrl));
                            }
                        }
                        // Called even when no items were added, so an empty first page shows the
                        // empty layout.
                        updateResultsView(true);
                        // Only pages with at least four results are offered for caching, and
                        // cacheResponse writes only during the first load.
                        if (jArray.length() >= 4)
                            cacheResponse(responseBody);
                        // Paging stops once the last page is loaded; with total_pages 5, loading
                        // page 5 sets noMoreData.
                        if (currentPage == totalPages)
                            noMoreData = true;
                        isLoading = false;
                    } else {
                        updateResultsView(false);
                    }
                } catch (JSONException e) {
                    Utils.logException(e);
                    Utils.dismissSafely(progressDialog);
                }
            } else {
                try {
                    // Pixabay responses carry the items under "hits" and provide no page count, so
                    // totalPages keeps its previous value.
                    final JSONObject jsonObject = new JSONObject(responseBody);
                    final JSONArray jArray;
                    if (jsonObject.has("hits"))
                        jArray = jsonObject.getJSONArray("hits");
                    else
                        jArray = null;
                    if (jArray != null) {
                        int length = jArray.length();
                        if (length > 0) {
                            for (int i = 0; i < jArray.length(); ++i) {
                                final JSONObject hit = jArray.getJSONObject(i);
                                if (i == 0)
                                    Objects.toString(hit);
                                String id = "";
                                if (hit.has("id"))
                                    id = hit.getString("id");
                                String photo;
                                if (hit.has("webformatURL"))
                                    photo = hit.getString("webformatURL");
                                else
                                    photo = "";
                                // imageWidth and imageHeight have no has() checks; a missing key
                                // throws JSONException and aborts the rest of this page.
                                int width = hit.getInt("imageWidth");
                                int height = hit.getInt("imageHeight");
                                String authorUsername = "";
                                String authorName = "";
                                if (hit.has("user"))
                                    authorName = hit.getString("user");
                                // getString returns the numeric user_id as text; it later forms
                                // the Pixabay profile link together with the user name.
                                if (hit.has("user_id"))
                                    authorUsername = hit.getString("user_id");
                                String sourceUrl = "";
                                String downloadUrl = "";
                                if (hit.has("largeImageURL"))
                                    sourceUrl = hit.getString("largeImageURL");
                                if (hit.has("pageURL"))
                                    downloadUrl = hit.getString("pageURL");
                                // Arguments line up with the Unsplash call: largeImageURL fills
                                // the slot of Unsplash's regular URL, webformatURL the thumbnail
                                // slot, pageURL the download-link slot, and the last slot is
                                // empty.
                                if (height > width)
                                    MainActivity.onlinePhotos.add(new OnlinePhoto(id, authorUsername, authorName, sourceUrl, photo, downloadUrl, ""));
                            }
                        } else {
                            // An empty hits array is the only way Pixabay paging stops before
                            // totalPages is reached.
                            noMoreData = true;
                        }
                        updateResultsView(true);
                        isLoading = false;
                        if (jArray.length() >= 4)
                            cacheResponse(responseBody);
                    } else {
                        updateResultsView(false);
                    }
                } catch (JSONException e) {
                    Utils.logException(e);
                    Utils.dismissSafely(progressDialog);
                }
            }
        }
        // Zero comes only from the x-RateLimit-Remaining header, because both the default and the
        // replay value are 200.
        if (apiRequestsLeft == 0) {
            Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "RATE_LIMIT_EXCEED");
        }
    }

    // Case-sensitive comparison: a new tag resets paging, empties the shared list and the recycled
    // view pool, notifies the adapter so no stale positions remain, then fetches page 1. The same
    // tag sends no request and only keeps the dialog up for 2000 ms. isFirstLoad is not reset, so
    // a new tag never overwrites the cache.
    public final void changeTag(String tag) {
        try {
            hideKeyboard();
            loadingProgress.setVisibility(View.GONE);
            progressDialog.show();
            if (!currentTag.equals(tag)) {
                currentTag = tag;
                noMoreData = false;
                currentPage = 1;
                totalPages = 200;
                MainActivity.onlinePhotos.clear();
                photosRecyclerView.getRecycledViewPool().clear();
                photosAdapter.notifyDataSetChanged();
                fetchPhotos(currentTag);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Utils.dismissSafely(progressDialog);
                    }
                }, 2000L);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    // Builds the two-column grid over MainActivity.onlinePhotos, wires item clicks and loads the
    // next page when the user scrolls to the end.
    public final void setupRecyclerView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        photosRecyclerView = findViewById(R.id.onlinePhotosListRecyclerView);
        // Keeps up to 30 off-screen item views, the same number as perPage.
        photosRecyclerView.setItemViewCacheSize(30);
        photosRecyclerView.setDrawingCacheEnabled(true);
        photosRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        photosRecyclerView.setLayoutManager(layoutManager);
        photosAdapter = new OnlineWallpaperAdapter(this, MainActivity.onlinePhotos);
        photosRecyclerView.setAdapter(photosAdapter);
        // A tap on the image downloads it and returns it to the caller; a tap on the author text
        // opens the credit dialog. selectedPosition is set first because both paths read it.
        photosAdapter.clickListener = new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (MainActivity.onlinePhotos != null && MainActivity.onlinePhotos.size() > 0 && MainActivity.onlinePhotos.get(position) != null) {
                    Utils.vibrateLong(activity);
                    hideKeyboard();
                    selectedPosition = position;
                    if (view.getId() == R.id.categoryOnlineImageView) {
                        final String imageUrl = MainActivity.onlinePhotos.get(position).photoUrl;
                        new DownloadWallpaperTask().execute(imageUrl);
                    } else if (view.getId() == R.id.categoryOnlineAuthorButtonText) {
                        showDialogPopupWithAnim(OnlinePhotosListActivity.this, false);
                    }
                    AppState.incrementActionCount();
                }
            }
        };
        photosRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                // Only downward scrolls can trigger paging. Example: first visible item 24 with 6
                // visible and 30 loaded gives 30 >= 30, so page 2 is requested.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    if (!isLoading && !noMoreData) {
                        if ( (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            // Set before the page check, so once currentPage reaches totalPages it
                            // stays true and no further page is requested.
                            isLoading = true;
                            if ( currentPage < totalPages ) {
                                loadingProgress.setVisibility( View.VISIBLE );
                                ++currentPage;
                                fetchPhotos(currentTag);
                                Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "SCROLL");
                            }
                        }
                    }
                }
            }
        });
    }

    // Caches the first successful response so it can be shown when the API limit is hit
    public void cacheResponse(final String responseBody) {
        // Writes at most once per activity, on the first load, under a separate key for each
        // source; commit writes synchronously. isFirstLoad is cleared even when the body is empty,
        // which also stops the later fallback replay.
        try {
            if (isFirstLoad) {
                isFirstLoad = false;
                if (responseBody != null && !responseBody.isEmpty()) {
                    if (sourceType.equals("unsplash")) {
                        preferences.editor.putString("KEY_ONLINE_UNSPLASH_DATA", responseBody);
                        preferences.editor.commit();
                    } else {
                        preferences.editor.putString("KEY_ONLINE_PIXABAY_DATA", responseBody);
                        preferences.editor.commit();
                    }
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }


    // region PHOTO CREDIT&LINK HANDLING
    public final void setPhotoCredit(TextView textView) {
        // Builds the credit for the selected photo as the photo_by string, the author name as one
        // link, " on ", and the site name as a second link.
        textView.setText(getString(R.string.photo_by));
        textView.setTextSize(13f);
        final OnlinePhoto onlinePhoto = MainActivity.onlinePhotos.get(selectedPosition);
        final String authorName = onlinePhoto.authorName;
        final String authorUsername = onlinePhoto.authorUsername;
        final View.OnClickListener authorLinkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces in the app name become underscores for utm_source; an app named "Quote
                // App" gives "Quote_App".
                final String appUtmParam = getResources().getString(R.string.app_name).replace(" ", "_");
                final String authorLink;
                if (sourceType.equals("unsplash"))
                    authorLink = "https://unsplash.com/@" + authorUsername + "?utm_source=" + appUtmParam + "&utm_medium=referral";
                else
                    authorLink = "https://pixabay.com/users/" + authorName + "-" + authorUsername;
                Utils.openUrl(activity, authorLink);
                Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "LINK_USER");
            }
        };
        final int startIndex;
        final int endIndex;
        // Author name text
        final String finalText;
        finalText = authorName;
        startIndex = 0;
        endIndex = finalText.length();
        final SpannableString spannableString = new SpannableString(finalText);
        // The link covers the whole author name; an empty name gives a zero-length span, which
        // leaves only the site name clickable.
        spannableString.setSpan(new LinkSpan(authorLinkClickListener), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        final String homeSource;
        // Source site text and link
        if (sourceType.equals("unsplash")) {
            homeSource = getString(R.string.unsplash);
        } else {
            homeSource = getString(R.string.pixabay);
        }
        final View.OnClickListener homeLinkClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appUtmParam = getResources().getString(R.string.app_name).replace(" ", "_");
                final String homeLink;
                if (sourceType.equals("unsplash"))
                    homeLink = "https://unsplash.com/?utm_source=" + appUtmParam + "&utm_medium=referral";
                else
                    homeLink = onlinePhoto.downloadUrl;
                Utils.openUrl(activity, homeLink);
                Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "LINK_" + sourceType);
            }
        };
        final SpannableString spannableHomeString = new SpannableString(homeSource);
        spannableHomeString.setSpan(new LinkSpan(homeLinkClickListener), 0, homeSource.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
        textView.append(" on ");
        textView.append(spannableHomeString);
        final MovementMethod movementMethod = textView.getMovementMethod();
        // Spans only receive taps with LinkMovementMethod installed; it is set only when none is
        // present and the view allows link clicks.
        if ((movementMethod == null || !(movementMethod instanceof LinkMovementMethod)) && textView.getLinksClickable())
            textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
    // endregion

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Prepares the dialog, preferences and analytics, then the views, grid and first fetch; if
        // any step throws, an error toast is shown and the activity stays open with whatever setup
        // finished.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinephotoslist);
        activity = this;

        try {
            progressDialog = Utils.createProgressDialog(this);
            preferences = AppPrefs.getInstance(this);
            analytics = FirebaseAnalytics.getInstance(this);
            // Setup the toolbar
            final Toolbar toolbar = findViewById(R.id.onlinePhotosToolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle( getResources().getString(R.string.activity_wallpaper_header) );
            toolbar.setNavigationOnClickListener(new PhotosBackClickListener(this));
            searchEditText = findViewById(R.id.onlinePhotosListSearchEditText);
            searchClearIcon = findViewById(R.id.onlinePhotosListSearchClearIcon);
            emptyLayout = findViewById(R.id.onlinePhotosListEmptyLayout);
            emptySearchImage = findViewById(R.id.onlinePhotosListEmptySearchImage);
            emptySearchHint = findViewById(R.id.onlinePhotosListEmptySearchHint);
            loadingProgress = findViewById( R.id.onlinePhotosListLoading );
            tagsLayout = findViewById(R.id.onlineTagsLayout);
            findViewById(R.id.onlinePhotosListSearchImageView).setOnClickListener(this);
            searchClearIcon.setOnClickListener(this);
            // A missing TYPE extra makes the equals call below throw, which the catch turns into
            // the error toast.
            sourceType = getIntent().getStringExtra("TYPE");
            if (!sourceType.equals("unsplash"))
                searchEditText.setHint( getString(R.string.search_hint_pixabay) );
            final List<String> allTags = Arrays.asList(initialTags);
            // Arrays.asList is backed by initialTags, so the shuffle reorders that array itself;
            // if "Sky" lands first, the first query is "Sky".
            Collections.shuffle( allTags);
            currentTag = allTags.get(0).trim();
            // Creates the adapter before the first request; the response is handled on the UI
            // thread only after onCreate returns.
            setupRecyclerView();
            fetchPhotos(currentTag);
            // region CATEGORY(TAGS) RECYCLER VIEW LOADING
            tagsRecyclerView = findViewById(R.id.onlinePhotosListTagRecyclerView);
            final LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            tagsRecyclerView.setLayoutManager(llm);
            final List<String> tagList = Arrays.asList(tags);
            // A mutable copy of tags, passed to both the adapter and the tag click listener.
            final ArrayList<String> tagArrayList = new ArrayList<>(tagList);
            tagsAdapter = new OnlineTagAdapter(this, tagArrayList);
            tagsRecyclerView.setAdapter(tagsAdapter);
            // Category Item Click Listener
            tagsAdapter.clickListener = new OnlinePhotoItemClickListener(this, tagArrayList);
            // endregion
            searchEditText.setOnEditorActionListener(new OnlinePhotosSearchEditorListener(this));
            searchEditText.addTextChangedListener(new SearchTextWatcher(this));
            Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", sourceType);
        } catch (final Exception e) {
            Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    // region SEARCH WITH INPUT TEXT
    public final void performSearch() {
        // Turns the entered text into the current tag through changeTag; empty text only logs the
        // event. isSearching makes an empty result show the no-results message.
        try {
            hideKeyboard();
            isSearching = true;
            // Turning focus off clears it from the field; setFocusableInTouchMode(true) makes it
            // focusable again so a later tap can edit it.
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(true);
            String searchTextInput = searchEditText.getText().toString();
            Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "SEARCH: " + searchTextInput);
            if (!searchTextInput.isEmpty()) {
                changeTag(searchTextInput);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public final void hideKeyboard() {
        try {
            // The soft keyboard is hidden through the focused view's window token; with no focused
            // view nothing happens.
            if (getCurrentFocus() != null) {
                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (final Exception e) {
            Utils.logException(e);
        }
    }

    // loaded false means the load failed; with photos already shown this gives a rate-limit
    // toast instead of the empty view.
    public final void updateResultsView(final boolean loaded) {
        MainActivity.onlinePhotos.size();
        try {
            // Posted to the UI thread so it can be called from OkHttp callbacks; the progress
            // dialog is dismissed first in every case.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissSafely(progressDialog);
                    // With no photos, the empty layout is shown with the message chosen by
                    // isSearching; the image rises 50 px after a 600 ms delay over 1000 ms while
                    // the hint fades in over 1250 ms.
                    if (MainActivity.onlinePhotos.size() == 0) {
                        try {
                            emptyLayout.setVisibility(View.VISIBLE);
                            final int messageId;
                            if (isSearching)
                                messageId = R.string.online_search_no_results_msg;
                            else {
                                messageId = R.string.online_max_limit_exceeded_images_msg;
                            }

                            emptySearchHint.setText(messageId);
                            emptySearchImage.setVisibility(View.VISIBLE);
                            emptySearchHint.setVisibility(View.VISIBLE);
                            final ViewPropertyAnimatorCompat viewPropertyAnimatorCompat = ViewCompat.animate(emptySearchImage);
                            viewPropertyAnimatorCompat.translationY( -50.0f);
                            viewPropertyAnimatorCompat.setStartDelay(600L);
                            viewPropertyAnimatorCompat.setDuration(1000L);
                            viewPropertyAnimatorCompat.setInterpolator(new DecelerateInterpolator(1.2f));
                            viewPropertyAnimatorCompat.start();
                            emptySearchHint.setAlpha(0f);
                            emptySearchHint.animate().alpha(1f).setDuration(1250L).setListener(null);
                        } catch (final Exception e) {
                            Utils.logException(e);
                        }
                    }
                    else {
                        // With photos present, the grid is refreshed from the shared list and the
                        // empty layout is hidden.
                        photosAdapter.notifyDataSetChanged();
                        emptyLayout.setVisibility(View.GONE);
                    }
                    loadingProgress.setVisibility(View.GONE);
                    if (!loaded) {
                        // A failed load that keeps earlier photos on screen shows the rate-limit
                        // text as a toast instead of the empty view.
                        if (MainActivity.onlinePhotos.size() > 0) {
                            Utils.showToast(activity, getString(R.string.online_max_limit_exceeded_images_msg), Toast.LENGTH_SHORT);
                        }
                    }
                }
            });
        } catch (final Exception e) {
            Utils.logException(e);
        }
    }
    // endregion

    private void showDialogPopupWithAnim(final OnlinePhotosListActivity activity, final boolean cancelable) {
        // Shows a titleless credit dialog for the selected photo; with cancelable false, as the
        // grid click passes, the back key does not close it.
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_credit_insta);
            dialog.setCancelable(cancelable);
            // Apply animation to dialog
            dialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            final TextView textView = dialog.findViewById(R.id.credits_img_id);
            setPhotoCredit(textView);
            AppCompatImageView ivDismiss = dialog.findViewById(R.id.dialog_insta_close);
            // The close icon is the dialog's only control wired here, through
            // PhotoCreditCloseListener.
            ivDismiss.setOnClickListener(new PhotoCreditCloseListener(activity, dialog));
            dialog.show();
        } catch (final Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // A result for request code 989 carrying ONLINE_IMAGE_URL is passed on unchanged as
            // this activity's own result, and the activity finishes.
            if ((resultCode == Activity.RESULT_OK) && (requestCode == 989)) {
                try {
                    final String downloadedImageUrl = data.getStringExtra("ONLINE_IMAGE_URL");
                    if (downloadedImageUrl != null) {
                        final Intent intent = new Intent();
                        intent.putExtra("ONLINE_IMAGE_URL", downloadedImageUrl);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                } catch (final Exception e) {
                    Utils.logException(e);
                    Utils.dismissSafely(progressDialog);
                }
            }
        }
        // Runs for every result, including those without data or with other codes.
        Utils.dismissSafely(progressDialog);
    }

    // region BUTTON HANDLING
    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so the caller receives RESULT_CANCELED unless a
        // result was already set.
        try {
            finish();
            AppState.incrementActionCount();
        } catch (final Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click on either icon vibrates and counts as an action before the switch picks the
        // handler.
        Utils.vibrateLong(this);
        AppState.incrementActionCount();
        switch (view.getId()) {
            case R.id.onlinePhotosListSearchImageView:
                performSearch();
                break;
            case R.id.onlinePhotosListSearchClearIcon:
                // Clearing the text does not reload the grid; the current results stay until a tag
                // or search changes.
                searchEditText.setText("");
                Utils.logEvent(analytics, logTag, "EVENT", "ONLINE_PHOTO", "CLEAR_SEARCH");
                break;
        }
    }
    // endregion

    @Override
    public void onDestroy() {
        // Empties the shared static list so the next opening of this screen starts with no photos,
        // and releases the recycled item views held by the grid.
        super.onDestroy();
        if (MainActivity.onlinePhotos != null) MainActivity.onlinePhotos.clear();
        if (tagsRecyclerView != null) tagsRecyclerView = null;
        if (photosRecyclerView != null) photosRecyclerView.getRecycledViewPool().clear();
    }

}
