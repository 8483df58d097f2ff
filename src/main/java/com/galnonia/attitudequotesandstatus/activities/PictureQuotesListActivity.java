/*
 * Shows a list of picture quotes for the category named in the launching intent, using either the
 * stored favourites or a one-time read of a Firebase Realtime Database node. onCreate prepares
 * preferences, analytics and the optional banner, then loadContent picks loadFavourites or
 * loadQuotes. loadQuotes either reuses the JSON session copy held in MainActivity or queries a
 * randomly chosen quote set. loadQuoteImages then falls back to a preferences copy and after that
 * to the "quotes" node. showQuoteList binds a QuoteImageAdapter to MainActivity.pictureQuotes, the
 * shared list that tap positions, favourite toggles and the detail screen all index into. Share
 * and download go through loadAndPreview, which checks storage permissions and parks the bitmap in
 * MainActivity.cachedBitmap before opening the preview screen.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.GlideImageListener;
import app.callbacks.PictureQuotesAdLoader;
import app.callbacks.PictureQuotesBackListener;

import quotes.ui.ItemActionListener;
import quotes.ui.QuoteImageAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.bumptech.glide.request.target.CustomTarget;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.transition.Transition;

import models.FavouriteImage;

import app.util.AnimationHelper;
import app.util.AppPrefs;
import app.util.AppState;
import app.util.ContentUtils;
import app.util.Utils;

import androidx.core.view.ViewCompat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PictureQuotesListActivity extends AppCompatActivity {

    // ── Constants
    private static final int PERMISSION_CODE_DOWNLOAD_IMAGE = 222;
    /**
     * Request codes for the permission request; onRequestPermissionsResult maps 111 back to
     * shareSelectedImage and 222 back to loadAndPreview, so the two values must stay distinct.
     */
    private static final int PERMISSION_CODE_SHARE_IMAGE = 111;

    // ── Fields
    public LinearLayout emptyLayout = null;
    public AppPrefs appPrefs = null;
    public RecyclerView recyclerView = null;
    public QuoteImageAdapter adapter = null;
    public ProgressDialog progressDialog;
    public AppCompatImageView emptyImageView;
    public LinearLayout noInternetLayout = null;
    /**
     * Set in onCreate and again by the retry button; loadQuotes and shareSelectedImage read this
     * field instead of checking the network themselves.
     */
    public boolean hasNetwork = false;
    /**
     * Read from preferences in onCreate; while false, the delayed task in showQuoteList shows the
     * full-screen hint toast. The tap handler only writes the preference, so this field changes on
     * the next onCreate.
     */
    public boolean fullScreenToastShown = false;
    /**
     * Becomes true only when loadQuotes gets a non-empty path, which happens on the single retry
     * from loadQuoteImages; it stops a second retry and ends the chain with an error toast.
     */
    public boolean fromFallback = false;
    /**
     * Holds FavouriteImage items from the favourites, the database fetch or the parsed preferences
     * JSON; showQuoteList shuffles it in place before copying it into the shared list.
     */
    public List quoteImages = null;
    /**
     * Last item tapped in the list; toggleFavourite reads it, and onRequestPermissionsResult
     * passes it on to repeat a share or download after a grant.
     */
    public FavouriteImage selectedImage = null;
    public String categoryName = "";
    public FrameLayout adContainer;
    public AdView bannerAd;
    public FirebaseDatabase quoteRepository;
    public FirebaseAnalytics analytics;
    /**
     * Added to Utils.delayMs before the spinner is dismissed in showQuoteList; it stays 0 for
     * favourites and the session copy and is set to 1500 before a database fetch.
     */
    public int extraDelayMs = 0;
    /**
     * Number of plain row taps, restored from preferences in onCreate and written back after every
     * such tap.
     */
    public int tapCount = 0;

    /**
     * Storage permissions requested by loadAndPreview and handed to
     * ContentUtils.checkStoragePermission on the share path.
     */
    public String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Simple class name, sent as the screen label with every analytics event logged here.
     */
    public String screenName = this.getClass().getSimpleName();

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Two separately guarded stages run in order. The first builds the dialog, ad, Firebase
        // handles and preference values and reads the category. The second sets up the toolbar and
        // views and starts loading. A failure in the first stage shows a toast, but the second
        // stage still runs with whatever fields were already set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_quotes_list);
        try {
            progressDialog = Utils.createProgressDialog(PictureQuotesListActivity.this);
            try {
                if (AppState.bannerEnabled) {
                    adContainer = findViewById(R.id.adView_allquoteimages_list);
                    bannerAd = new AdView(this);
                    // post queues PictureQuotesAdLoader on the container's message queue, so the
                    // ad is loaded after onCreate returns and the container is attached.
                    adContainer.post(new PictureQuotesAdLoader(this));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            // Network state is sampled once here; the later checks in loadQuotes and
            // shareSelectedImage use this value.
            hasNetwork = Utils.isNetworkAvailable(PictureQuotesListActivity.this);
            quoteRepository = FirebaseDatabase.getInstance();
            analytics = FirebaseAnalytics.getInstance(this);
            appPrefs = AppPrefs.getInstance(getApplicationContext());
            // These two preference values drive the one-time full-screen hint and the plain-tap
            // counter used in showQuoteList.
            fullScreenToastShown = appPrefs.prefs.getBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", false);
            tapCount = appPrefs.prefs.getInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT", 0);
            // Each visit starts with empty lists; the shared list is replaced again once data is
            // shown.
            MainActivity.pictureQuotes = new ArrayList<>();
            quoteImages = new ArrayList<>();
            Intent intent = getIntent();
            // The category name is both the toolbar title and the value loadContent switches on.
            this.categoryName = intent.getStringExtra("MAIN_CATEGORY_NAME");
        } catch (Exception e) {
            Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.logException(e);
        }
        try {
            Toolbar toolbar = findViewById(R.id.picturequoteslist_toolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(this.categoryName);
            toolbar.setNavigationOnClickListener(new PictureQuotesBackListener(this));

            emptyLayout = findViewById(R.id.empty_allquoteimages_layout_id);
            emptyImageView = findViewById(R.id.empty_allquoteimages_image_id);
            setupNoInternetView();
            // This branch uses a fresh network check. Offline, the spinner is dismissed and the
            // no-internet layout is shown, and the retry button wired in setupNoInternetView
            // starts loading later.
            boolean hasNetwork = Utils.isNetworkAvailable(PictureQuotesListActivity.this);
            if (hasNetwork) {
                loadContent();
            } else {
                Utils.dismissSafely(progressDialog);
                try {
                    this.noInternetLayout.setVisibility(View.VISIBLE);
                    AppCompatImageView noInternetImage = findViewById(R.id.noInternetImage);
                    // With a single value, ofFloat animates from the current offset to -60 pixels,
                    // moving the image up over one second after a 0.6 second delay.
                    final ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(noInternetImage, "translationY", -60f);
                    translationYAnimator.setDuration(1000).setStartDelay(600);
                    translationYAnimator.start();
                } catch (Exception ex) {
                    Utils.dismissSafely(progressDialog);
                    Utils.logException(ex);
                }
            }
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.logException(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only a grant of every permission repeats the action. An empty result, as when the
            // request is cancelled, does nothing.
            if (Utils.allGranted(grantResults)) {
                // Share taps also reach loadAndPreview and request with the download code, so a
                // grant after a share tap repeats loadAndPreview on selectedImage.
                if (requestCode == PERMISSION_CODE_SHARE_IMAGE) {
                    shareSelectedImage(selectedImage);
                } else if (requestCode == PERMISSION_CODE_DOWNLOAD_IMAGE) {
                    loadAndPreview(selectedImage);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onPause() {
        // The ad view follows the activity lifecycle: it is paused before super.onPause and
        // resumed after super.onResume. It stays null when banners are disabled or creation
        // failed.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        // Runs on every resume, including the first one straight after onCreate.
        this.appPrefs.decodeStoredKey();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed and the adapter reference dropped after super.onDestroy.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With banners enabled, back counts as an action and control passes to
            // AppState.showInterstitial with true; this branch never calls finish itself. Without
            // banners, or on any exception, the activity finishes directly.
            if (AppState.bannerEnabled) {
                AppState.incrementActionCount();
                AppState.showInterstitial(this, true);
            } else {
                this.finish();
            }
        } catch (Exception e) {
            this.finish();
            Utils.logException(e);
        }
    }

    // ── Data loading orchestration ────────────────────────────────────────────

    /**
     * Routes the data-load request: favourites vs remote quotes.
     */
    public final void loadContent() {
        try {
            // The whole condition reduces to the name not being "Favourites". Example: "Random" or
            // any other name calls loadQuotes(""), while "Favourites" calls loadFavourites. A null
            // name throws here and is caught below.
            if (categoryName.equals("Picture Quotes") || categoryName.equals("Latest Quotes") || categoryName.equals("Random") || !categoryName.equals("Favourites")) {
                loadQuotes("");
            } else {
                loadFavourites();
            }
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }

    /**
     * Shows the saved favourites only when a network is available. A null or empty list shows the
     * empty layout instead, with its image easing up 50 pixels after 0.75 seconds.
     */
    public final void loadFavourites() {
        try {
            boolean hasNetwork = Utils.isNetworkAvailable(this);
            if (hasNetwork) {
                quoteImages = appPrefs.getFavourites();
                if (quoteImages != null && quoteImages.size() > 0) {
                    showQuoteList();
                } else {
                    Utils.dismissSafely(progressDialog);
                    this.emptyLayout.setVisibility(View.VISIBLE);
                    ViewCompat.animate(this.emptyImageView).translationY(-50).setStartDelay(750).setDuration(1000).setInterpolator(new DecelerateInterpolator(1.2f)).start();
                }
            } else {
                Utils.dismissSafely(progressDialog);
                Utils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Uses the session copy when present; otherwise picks a quote set and queries the database.
     */
    public final void loadQuotes(String quotesKeyPath) {
        // quotesKeyPath is empty on a normal load and non-empty only on the retry from
        // loadQuoteImages. Its value is never used as the path: the retry only sets fromFallback
        // and still reads the node "quotes".
        try {
            // A non-empty pictureQuotesJson holds the JSON written by loadQuoteImages, so the fetch is
            // skipped for the rest of the process. quoteImages is empty at this point (reset in
            // onCreate), so loadQuoteImages falls through to the preferences copy.
            boolean needsFresh = MainActivity.pictureQuotesJson == null || MainActivity.pictureQuotesJson.isEmpty();
            if (needsFresh) {
                if (hasNetwork) {
                    // Longer delay before the spinner is dismissed.
                    extraDelayMs = 1500;
                    String quotesKey = ContentUtils.quotesKey;
                    // quotesKey is a comma-separated list of set names. A limit of -1 keeps
                    // trailing empty entries, so "a,b," gives three entries, the last one empty.
                    String[] arraysOfCategories = quotesKey.split(",", -1);
                    List quoteSets = Arrays.asList(arraysOfCategories);

                    String prevCategory = appPrefs != null ? appPrefs.prefs.getString("KEY_PICTURE_QUOTE_SET", "") : "";
                    Collections.shuffle(quoteSets);
                    // Both start as "quotes". keyPath keeps that value on the retry path and
                    // otherwise takes the chosen set name.
                    String keyPath = "quotes";
                    String quoteSet = "quotes";
                    if (quoteSets.size() > 0) {
                        // Takes the first shuffled set that differs from the one stored last time,
                        // so back-to-back fetches use different sets when more than one exists.
                        // Example: sets "a,b,c", stored "b", shuffled [b,c,a] picks and stores
                        // "c". If every entry equals the stored one (for example a single set),
                        // nothing is written and quoteSet keeps the last entry.
                        for (int i = 0; i < quoteSets.size(); i++) {
                            quoteSet = ((String) quoteSets.get(i)).trim();
                            if (!prevCategory.equals(quoteSet)) {
                                appPrefs.editor.putString("KEY_PICTURE_QUOTE_SET", quoteSet);
                                appPrefs.editor.commit();
                                break;
                            }
                        }
                    }
                    if (!quotesKeyPath.isEmpty()) {
                        this.fromFallback = true;
                    } else {
                        keyPath = quoteSet;
                    }
                    // An empty set name, such as a trimmed blank entry from the list, ends the
                    // load with an error toast instead of querying the database root.
                    if (keyPath == null || keyPath.isEmpty()) {
                        Utils.dismissSafely(progressDialog);
                        String msg = getResources().getString(R.string.error_msg);
                        Utils.showToast(this, msg, Toast.LENGTH_LONG);
                        return;
                    }
                    // The single-value listener reads the node once and then detaches. The method
                    // returns straight after registering it, so loadQuoteImages runs only from the
                    // callback.
                    quoteRepository.getReference(keyPath).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            try {
                                // Each child of the set is one picture quote (id, p, a, au,
                                // favourite). loadQuoteImages shows them and keeps the JSON copy;
                                // an empty set goes on to its fallbacks.
                                ArrayList fetched = new ArrayList();
                                for (DataSnapshot child : dataSnapshot.getChildren()) {
                                    FavouriteImage quoteImage = child.getValue(FavouriteImage.class);
                                    if (quoteImage != null)
                                        fetched.add(quoteImage);
                                }
                                quoteImages = fetched;
                                // The list is shuffled and copied again in showQuoteList before
                                // loadQuoteImages serializes the shared list, so the cached JSON
                                // keeps the shuffled order.
                                MainActivity.pictureQuotes = new ArrayList<>(fetched);
                                loadQuoteImages();
                            } catch (Exception e) {
                                Utils.logException(e);
                                Utils.dismissSafely(progressDialog);
                                Utils.showToast(PictureQuotesListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                            // A cancelled read stops here with an error toast; unlike an empty
                            // result, it does not try the fallbacks.
                            Utils.dismissSafely(progressDialog);
                            Utils.showToast(PictureQuotesListActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                        }
                    });
                    return;
                } else {
                    // Without a session copy and without a network, loading stops with the
                    // no-network toast.
                    Utils.dismissSafely(progressDialog);
                    String msg = getResources().getString(R.string.no_network_msg);
                    Utils.showToast(this, msg, Toast.LENGTH_LONG);
                    return;
                }
            }
            loadQuoteImages();
            // When loadQuoteImages restores from preferences on this path, it also logs its own
            // SHARED_PREFS event, so both events are recorded.
            Utils.logEvent(analytics, screenName, "EVENT", "FIREBASE_DB", "SESSION_COPY");
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Shows the loaded quote images and caches them, or restores them from the preferences.
     */
    public void loadQuoteImages() {
        // Tries the sources in order: the list already loaded, then the JSON stored in
        // preferences, then one retry of the "quotes" node, then an error toast.
        try {
            if (quoteImages != null && quoteImages.size() > 0) {
                showQuoteList();
                // Store the list as JSON in the preferences and the session copy.
                String jsonContent = new Gson().toJson(MainActivity.pictureQuotes);
                // commit writes synchronously. The stored JSON feeds the else branch on later
                // visits, and the non-empty session copy makes later loadQuotes calls in this
                // process skip the fetch.
                appPrefs.editor.putString("KEY_QUOTE_IMAGES_DATA", jsonContent);
                appPrefs.editor.commit();
                MainActivity.pictureQuotesJson = jsonContent;
            } else {
                String quotesData = appPrefs.prefs.getString("KEY_QUOTE_IMAGES_DATA", null);
                if (quotesData != null && !quotesData.isEmpty()) {
                    // Arrays.asList returns a fixed-size list backed by the array. showQuoteList
                    // can still shuffle it, because shuffling only swaps elements in place.
                    quoteImages = Arrays.asList(new Gson().fromJson(quotesData, FavouriteImage[].class));
                    showQuoteList();
                    Utils.logEvent(analytics, screenName, "EVENT", "FIREBASE_DB", "SHARED_PREFS");
                } else if (!fromFallback) {
                    // Example: an empty first fetch with no stored JSON comes here.
                    // loadQuotes("quotes") sets fromFallback and fetches again, and a second empty
                    // result reaches the error branch below instead of looping.
                    loadQuotes("quotes");
                } else {
                    Utils.dismissSafely(progressDialog);
                    Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Binds the list and installs the tap handler. In every case it then schedules a task that
     * dismisses the spinner after Utils.delayMs plus extraDelayMs.
     */
    public void showQuoteList() {
        try {
            if (quoteImages.size() > 0) {
                // Shuffle, then publish the list as the shared static copy.
                Collections.shuffle(quoteImages);
                // The adapter and the tap handler share this same list, so the positions found
                // below index exactly what is on screen.
                MainActivity.pictureQuotes = new ArrayList<>(quoteImages);
                recyclerView = findViewById(R.id.recycler_allquoteimages_list_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                adapter = new QuoteImageAdapter(this, MainActivity.pictureQuotes);
                recyclerView.setAdapter(adapter);
                adapter.listener = new ItemActionListener() {
                    @Override
                    public void onItemAction(View view, int position, Object object) {
                        Utils.vibrateLong(PictureQuotesListActivity.this);
                        selectedImage = (FavouriteImage) object;
                        int imageId = selectedImage.getId();
                        // Finds the tapped item's index in the shared list by id, taking the first
                        // match and keeping 0 if none match. Example: ids [7, 3, 9] and a tap on
                        // id 9 give listPosition 2.
                        int listPosition = 0;
                        try {
                            int size = MainActivity.pictureQuotes.size();
                            for (int i = 0; i < size; i++) {
                                int id = ((FavouriteImage) MainActivity.pictureQuotes.get(i)).getId();
                                if (id == imageId) {
                                    listPosition = i;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                        String value = "";
                        // This counts one action for every tap; favourite, share and download each
                        // add a second count below.
                        AppState.incrementActionCount();
                        if (view.getId() == R.id.detail_quote_img_reload_id) {
                            View itemView = recyclerView.findViewHolderForAdapterPosition(position).itemView;
                            AppCompatImageView imageView = itemView.findViewById(R.id.detail_quote_img_background_id);
                            AppCompatImageView reloadView = itemView.findViewById(R.id.detail_quote_img_reload_id);
                            try {
                                String imageUrl = Utils.buildImageUrl(selectedImage.getP());

                                // Reloads the row image with a 15 second timeout and a 5 percent
                                // thumbnail first. DiskCacheStrategy.ALL caches both the source
                                // and the transformed image. The listener receives the reload icon
                                // view.
                                Glide.with(PictureQuotesListActivity.this).load(imageUrl).timeout(15 * 1000).error(R.drawable.image_error_placeholder_pic_quotes).placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).thumbnail(0.05f).listener(new GlideImageListener(PictureQuotesListActivity.this, reloadView)).into(imageView);
                            } catch (Exception e) {
                                Utils.logException(e);
                            }
                            value = "PIC_RELOAD";
                        } else if (view.getId() == R.id.bookmark_layout) {
                            ImageView imageView = recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail_row_image_favourite);
                            toggleFavourite(imageView, listPosition);
                            AppState.incrementActionCount();
                            // After a favourite toggle, the interstitial is offered only while
                            // MainActivity.shouldShowRatePrompt is false.
                            if (!MainActivity.shouldShowRatePrompt) {
                                AppState.showInterstitial(PictureQuotesListActivity.this, false);
                            }
                            value = "PIC_FAVOURITE";
                        } else if (view.getId() == R.id.share_layout) {
                            // Share and download take the same route: the bitmap is loaded and the
                            // preview screen opened, and only the logged event differs.
                            loadAndPreview(selectedImage);
                            AppState.incrementActionCount();
                            value = "PIC_SHARE";
                        } else if (view.getId() == R.id.download_layout) {
                            loadAndPreview(selectedImage);
                            AppState.incrementActionCount();
                            value = "PIC_DOWNLOAD";
                        } else {
                            if (selectedImage != null) {
                                // The detail screen receives only the index into the shared list,
                                // not the item itself.
                                Intent intent = new Intent(PictureQuotesListActivity.this, DetailQuoteImageActivity.class);
                                intent.putExtra("STORY_POS", listPosition);
                                startActivity(intent);
                                value = "PIC_OPEN_VIEW";
                            }

                            // The check runs before the increment. With a stored count of 0, the
                            // flag is written on the seventh plain tap, when the count is 6, and
                            // it takes effect on the next onCreate.
                            if (!fullScreenToastShown && tapCount > 5) {
                                appPrefs.editor.putBoolean("KEY_FULL_SCREEN_PICTURE_QUOTE_TOAST", true);
                                appPrefs.editor.commit();
                            }
                            tapCount++;
                            appPrefs.editor.putInt("KEY_FULL_SCREEN_PICTURE_QUOTE_TAP_COUNT", tapCount);
                            appPrefs.editor.commit();
                        }
                        // Events are logged only for the actions that set a value above.
                        if (!value.isEmpty()) {
                            Utils.logEvent(analytics, screenName, "EVENT", "LIST_IMAGE_QUOTES", value);
                        }
                    }
                };
            } else {
                Utils.dismissSafely(progressDialog);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }

        // The task is posted on the main thread's looper and runs even when the list was empty or
        // an exception was caught above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.dismissSafely(progressDialog);
                // This reads the field loaded in onCreate, so a flag written during this visit
                // does not suppress the toast until the screen is recreated.
                if (!fullScreenToastShown && MainActivity.pictureQuotes.size() > 0) {
                    Utils.showToast(PictureQuotesListActivity.this, getResources().getString(R.string.fullScreen_mode_toast), Toast.LENGTH_LONG);
                }
            }
        }, Utils.delayMs + extraDelayMs);
    }

    /**
     * Needs both storage permissions. When either is missing, it requests both with the download
     * code, and a full grant brings control back here through onRequestPermissionsResult with
     * selectedImage.
     */
    public final void loadAndPreview(FavouriteImage selectedImage) {
        try {
            boolean writeGranted = (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            boolean readGranted = (ContextCompat.checkSelfPermission(PictureQuotesListActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
            if (writeGranted && readGranted) {
                PictureQuotesListActivity.this.progressDialog.show();
                // This counter rises once for every bitmap load started here.
                AppState.leaderboardCount++;
                String imageUrl = Utils.buildImageUrl(selectedImage.getP());
                RequestBuilder<Bitmap> bitmapRequestBuilder = Glide.with(PictureQuotesListActivity.this).asBitmap().load(imageUrl);
                // Glide treats Integer.MIN_VALUE as its original-size marker, so the bitmap is
                // decoded at full size rather than at a view's size.
                bitmapRequestBuilder.into(new CustomTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        try {
                            // The bitmap is passed on through a static field rather than the
                            // intent, before the preview screen is started.
                            MainActivity.cachedBitmap = resource;
                            Utils.dismissSafely(PictureQuotesListActivity.this.progressDialog);
                            PictureQuotesListActivity.this.openPicQuotePreview();
                        } catch (Exception e) {
                            Utils.dismissSafely(PictureQuotesListActivity.this.progressDialog);
                            Utils.logException(e);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        Utils.dismissSafely(PictureQuotesListActivity.this.progressDialog);
                        Utils.showToast(PictureQuotesListActivity.this, PictureQuotesListActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        Utils.dismissSafely(PictureQuotesListActivity.this.progressDialog);
                    }
                });

            } else {
                ActivityCompat.requestPermissions(PictureQuotesListActivity.this, permissions, PERMISSION_CODE_DOWNLOAD_IMAGE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Opens QuotePreviewActivity with "FROM" set to "PICTURE_QUOTE"; it is called only after the
     * bitmap has been stored.
     */
    private void openPicQuotePreview() {
        Activity theActivity = PictureQuotesListActivity.this;
        try {
            Intent previewIntent = new Intent(theActivity, QuotePreviewActivity.class);
            previewIntent.putExtra("FROM", "PICTURE_QUOTE");
            theActivity.startActivity(previewIntent);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Flips the item at listPosition in the shared list between "1" and any other value: "0"
     * becomes "1", and anything else becomes "0". It then shows a matching toast and updates the
     * icon and the stored favourites.
     */
    private void toggleFavourite(ImageView imageView, int listPosition) {
        String favourite = "0";
        try {
            ArrayList quotes = MainActivity.pictureQuotes;
            // An index outside the list makes get throw; the catch below handles that with an
            // error toast.
            if (quotes != null && quotes.get(listPosition) != null) {
                FavouriteImage quoteImage = (FavouriteImage) MainActivity.pictureQuotes.get(listPosition);
                if (quoteImage != null) {
                    quoteImage.toString();
                    if (quoteImage.getFavourite().equals("0")) {
                        favourite = "1";
                    }
                    ((FavouriteImage) MainActivity.pictureQuotes.get(listPosition)).setFavourite(favourite);
                    Utils.showToast(this,
                            favourite.equals("1")
                                    ? getString(R.string.add_to_fav_toast)
                                    : getString(R.string.remove_to_fav_toast),
                            Toast.LENGTH_SHORT);
                    // The item's flag changes in every case, but the icon and the stored
                    // favourites change only when the row's image view was found.
                    if (imageView != null) {
                        if (favourite.equals("1")) {
                            imageView.setImageResource(R.drawable.favorite1);
                            // Stores selectedImage, the tapped object, rather than the list entry
                            // whose flag was just changed; after an addition, the rating dialog
                            // may follow.
                            appPrefs.addFavourite(this, selectedImage);
                            Utils.showRatingDialogIfNeeded(this, appPrefs, progressDialog, analytics);
                        } else {
                            imageView.setImageResource(R.drawable.favorite0);
                            selectedImage.getId();
                            try {
                                ArrayList favourites = appPrefs.getFavourites();
                                if (favourites != null) {
                                    // remove(Object) matches by equals, so whether a stored copy
                                    // is removed depends on how FavouriteImage defines equality.
                                    favourites.remove(selectedImage);
                                    appPrefs.saveFavourites(favourites);
                                }
                            } catch (Exception e) {
                                Utils.logException(e);
                            }
                        }
                    }
                }
            } else {
                Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    // ── No-internet view ──────────────────────────────────────────────────────

    public final void setupNoInternetView() {
        // The retry button checks the network again and updates the hasNetwork field. When online,
        // it hides a visible no-internet layout, shows the spinner and reruns loadContent. When
        // offline, it only shows a toast and leaves the layout as it is.
        try {
            this.noInternetLayout = findViewById(R.id.articleListNoInternetLayout);
            MaterialButton materialBtn = findViewById(R.id.noInternetTryagainButton);
            materialBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.vibrateLong(PictureQuotesListActivity.this);
                    hasNetwork = Utils.isNetworkAvailable(PictureQuotesListActivity.this);
                    if (hasNetwork) {
                        if (noInternetLayout != null && noInternetLayout.getVisibility() == View.VISIBLE) {
                            AnimationHelper.animateHide(noInternetLayout);
                        }
                        progressDialog.show();
                        loadContent();
                    } else {
                        Utils.showToast(PictureQuotesListActivity.this, getResources().getString(R.string.no_quotes_data_network_msg), Toast.LENGTH_LONG);
                    }
                }
            });
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    // ── Action helpers ────────────────────────────────────────────────────────

    public final void shareSelectedImage(FavouriteImage selectedImage) {
        // Only onRequestPermissionsResult calls this, with the share code. It uses the stored
        // network flag, and a false result from checkStoragePermission ends the method without
        // sharing.
        try {
            if (hasNetwork) {
                if (selectedImage == null) return;
                if (ContentUtils.checkStoragePermission(this, PERMISSION_CODE_SHARE_IMAGE, permissions)) {
                    ContentUtils.shareImage(this, selectedImage.getP(), progressDialog);
                }
            } else {
                Utils.dismissSafely(progressDialog);
                Utils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

}
