/*
 * Builds the dashboard. onCreate reads preferences and wires the views and the fifteen entry
 * buttons. It then starts several loads: the quote pager and categories from the local caption
 * database, the Firestore article strip, the remote settings file, the banner, the startup
 * prompts, and finally routing of any notification extras. Callback objects from app.callbacks
 * receive the activity itself and work through its public fields and methods, which is why most
 * members are public. The static fields carry lists, the selected item and text-style settings
 * between screens, which read and replace them directly. The repository is created lazily by
 * loadData, reused across reloads and closed in onDestroy.
 */
package com.galnonia.attitudequotesandstatus.activities;

import org.json.JSONObject;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textview.MaterialTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.DbCopyResultCallback;
import app.callbacks.ItemNameComparator;
import app.callbacks.MainActivityInitializer;
import app.callbacks.MainStartupRunnable;
import app.callbacks.MainAdLoadCallback;
import app.callbacks.MainDataLoadCallback;
import app.callbacks.ShareAppClickListener;
import app.callbacks.ShareAppNoThanksListener;
import app.callbacks.ShareDialogCloseListener;
import app.callbacks.TextBytesCallback;
import app.callbacks.TopicSubscribeListener;

import app.captions.CaptionRepository;
import app.captions.CaptionTypesByCategoryQuery;
import app.captions.UnreadCaptionsLimitQuery;

import app.settings.ExitBottomSheet;

import app.util.AdShowTask;
import app.util.AppPrefs;
import app.util.AppState;
import app.util.ContentUtils;
import app.util.StorageLoader;
import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import models.ArticleItem;
import models.CaptionDetail;
import models.CaptionType;
import models.FavouriteImage;
import models.OnlinePhoto;
import models.TrendingApp;

import results.ResultCallback;

import quotes.ui.CategoryFeaturedAdapter;
import quotes.ui.CategoryIconAdapter;
import quotes.ui.DashboardArticleAdapter;
import quotes.ui.DashboardPagerAdapter;
import quotes.ui.ItemActionListener;
import quotes.ui.ItemClickListener;
import quotes.ui.TrendingAppAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The dashboard. It also holds the state the other screens share (static fields) and routes the
 * notification taps (extra TYPE: TEXT, IMAGE or ARTICLE) to their detail screens.
 */
public class MainActivity extends AppCompatActivity implements DashboardPagerAdapter.StoryClickListener {

    //region shared state
    public static ArticleItem selectedArticle;
    // Filled lazily by ArticlesListActivity and by the dashboard's article strip.
    public static ArrayList articlesList;
    /**
     * The last document of the newest article page; with descending id order it is the one with
     * the lowest id on that page.
     */
    public static DocumentSnapshot lastArticleSnapshot;
    /**
     * Replaced by routeNotification with a one-item list before DetailQuoteImageActivity is opened
     * at position 0.
     */
    public static ArrayList pictureQuotes;
    public static ArrayList<OnlinePhoto> onlinePhotos = new ArrayList<>();
    // The list DetailActivity swipes through.
    public static ArrayList quoteList;
    public static ArrayList textQuotes;
    public static Bitmap cachedBitmap;
    public static Bitmap cachedBitmapSecond;
    public static int opacityLevel = 5;
    // DetailActivity.autoTextSize's default size.
    public static float textSize = 24;
    public static String customBackground;
    public static String gradientColor = "";
    public static String textColor = "#FFFFFF";
    public static boolean isAllCaps = false;
    public static boolean isAdFree = false;
    public static boolean shouldShowRatePrompt = false;
    public static boolean canShowRating = false;
    // Session copy of the picture quotes JSON (PictureQuotesListActivity).
    public static String pictureQuotesJson;
    // Session copy of the videos JSON (VideoDataCallback).
    public static String videosJson;
    // Number of quotes loaded for the dashboard pager; MainActivityInitializer sets 14 when
    // ContentUtils.dbReady.
    public static int defaultItemCount = 10;
    //endregion

    /**
     * Storage path of the remote settings: a JSON object with the trending apps list ("trendingApps":
     * [{name, description, rating, iconPath}]), the promotion banners ("bannerConfigs": [{package,
     * bannerUrl}]) and the online photo sources shown by WallpaperActivity ("cacheReady": Unsplash,
     * "hasDb": Pixabay).
     */
    public static final String TRENDING_APPS_PATH = "settings/app.json";

    public AppPrefs appPrefs;
    public FirebaseAnalytics analytics;
    /**
     * Taken from the runtime class when the object is built, so a subclass logs under its own
     * name. Every analytics event here uses it as the screen name.
     */
    public String screenName = getClass().getSimpleName();
    public ProgressDialog progressDialog = null;
    public Dialog loadingDialog = null;
    public Dialog errorDialog = null;
    public Dialog shareDialog = null;

    public AppCompatImageView pictureMessageView;
    public CardView todayQuoteCard;
    public MaterialTextView todayQuoteText;
    public AppCompatImageView todayQuoteImage;
    /**
     * The defaults below apply whenever the first try block in onCreate fails before reading
     * preferences.
     */
    public boolean showDashboard = true;
    /**
     * Set to true before the initializer runs; loadData clears it on the offline path and
     * refreshList clears it when quotes are shown.
     */
    public boolean isDataLoading = false;
    /**
     * Copied from AppState in onCreate; it gates the launcher banner load.
     */
    public boolean adsEnabled = false;
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Quotes gathered for the dashboard. reloadData clears it before loading again, and
     * refreshList copies it rather than handing it to the pager.
     */
    public ArrayList<Object> items = new ArrayList<>();
    /**
     * Snapshot of items at the last refresh; the adapter receives a further copy of this.
     */
    public ArrayList<Object> pagerQuotes = new ArrayList<>();
    public View contentView;
    /**
     * Mirror of KEY_IS_DB_READY at creation time; reloadData reads the preference again instead of
     * this field.
     */
    public boolean dbReadyChecked = false;
    public String remoteText = "";
    /**
     * True from the second launch on, as long as the share prompt has not been answered. For
     * example, a launch count of 2 with KEY_SHARE_APP_WITH_FRIENDS unset gives true; a count of 1
     * gives false.
     */
    public boolean startupTaskEnabled = false;

    /**
     * Null until loadData finds the database file; onDestroy closes it and sets it back to null.
     */
    public CaptionRepository repository;
    public FirebaseFirestore firestore;
    public ViewPager2 viewPager;
    public DashboardPagerAdapter pagerAdapter;
    public RecyclerView categoryIconRecycler;
    public RecyclerView featuredRecycler;
    public RecyclerView articleRecycler;
    public RecyclerView trendingRecycler;
    public DashboardArticleAdapter articleAdapter;
    /**
     * Featured strip order, as returned by the query; iconCategories is a separate sorted copy of
     * the same items.
     */
    public ArrayList<CaptionType> categories = new ArrayList<>();
    public ArrayList<CaptionType> iconCategories = new ArrayList<>();
    public ArrayList<TrendingApp> trendingApps = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Preferences and services are read in their own try, so a failure here still lets the
        // views be wired with the field defaults.
        try {
            progressDialog = Utils.createProgressDialog(this);
            appPrefs = AppPrefs.getInstance(getApplicationContext());
            analytics = FirebaseAnalytics.getInstance(this);
            firestore = FirebaseFirestore.getInstance();
            // ProgressDialog is created but not shown here; refreshList and the error paths
            // dismiss it.
            adsEnabled = AppState.bannerEnabled;

            // KEY_IS_DB_READY is written by MainDataLoadCallback only when it is not set yet.
            dbReadyChecked = appPrefs.prefs.getBoolean("KEY_IS_DB_READY", false);
            // The rating and share prompts are offered until answered.
            canShowRating = !appPrefs.prefs.getBoolean("KEY_APP_RATING", false);
            // Both flags start equal; other screens can read shouldShowRatePrompt separately from
            // canShowRating.
            shouldShowRatePrompt = canShowRating;
            // Two conditions must both hold: the launch count must be above 1 and the share prompt
            // must still be unanswered.
            startupTaskEnabled = appPrefs.prefs.getInt("KEY_APP_LAUNCH_COUNT", 0) > 1
                    && !appPrefs.prefs.getBoolean("KEY_SHARE_APP_WITH_FRIENDS", false);
        } catch (Exception e) {
            // Only a toast and a log; onCreate goes on, so appPrefs or analytics can be null in
            // later calls.
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        // Any missing view below throws a NullPointerException that skips the rest of this block,
        // including the loads and notification routing.
        try {
            Toolbar toolbar = findViewById(R.id.main_toolbar);
            toolbar.setTitle(getResources().getString(R.string.app_name));
            getDelegate().setSupportActionBar(toolbar);

            contentView = findViewById(R.id.mainContentLayout);
            viewPager = findViewById(R.id.dashboardViewPager);

            categoryIconRecycler = findViewById(R.id.dashboardCategoryIconRecycler);
            // The category, featured and article strips scroll horizontally; only the trending
            // list is vertical.
            categoryIconRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            featuredRecycler = findViewById(R.id.dashboardFeaturedRecycler);
            featuredRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            articleRecycler = findViewById(R.id.dashboardArticleRecycler);
            articleRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            trendingRecycler = findViewById(R.id.dashboardTrendingRecycler);
            trendingRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            // Buttons are wired before the loads start, so the entries work even while data is
            // still loading or has failed.
            setupEntryButtons();

            // Picture message, today's quote, banner and interstitial
            isDataLoading = true;
            // Runs synchronously on the main thread before loadData, so whatever it prepares
            // exists when the quote load begins.
            new MainActivityInitializer(this).run();

            // The three loads below are independent. Quotes and categories come from the local
            // database, articles from Firestore, and the trending apps and remote flags from
            // storage.
            loadData();
            loadArticles();
            // The text arrives in applyRemoteText, which also sets the banner configs and
            // photo-source flags other screens read.
            StorageLoader.load(TRENDING_APPS_PATH, new TextBytesCallback(this));

            // The launcher banner kept for the exit sheet
            if (adsEnabled) {
                // Only loaded when ads are enabled; adView and adContainer stay null otherwise,
                // and the lifecycle methods check for that.
                AppState.loadBanner(this, new MainAdLoadCallback(this));
            }

            // The token request is asynchronous; TopicSubscribeListener receives the result after
            // onCreate returns.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new TopicSubscribeListener(this));

            // Update prompt, launch notification and new-app dialog
            new Handler().post(new MainStartupRunnable(this));
            // Runs after the ads had their chance, so the share prompt does not cover one
            new Handler().postDelayed(new SharePromptRunnable(this), AppState.finishDelayMs);

            // Routing comes last, so a notification opens its detail screen on top of an already
            // wired dashboard.
            routeNotification(getIntent());

        } catch (Exception e) {
            // A failure after the dialog was created must not leave it showing over a half-built
            // screen.
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    //region data
    /**
     * Loads the dashboard quotes and categories. Without a database it is copied again when the
     * network is up; otherwise the empty result shows the error dialog and layout.
     */
    public void loadData() {
        // Three outcomes: copy the database when the file is missing and the network is up,
        // deliver an empty result when it is missing and offline, or query the existing file.
        try {
            if (!ContentUtils.databaseExists(this)) {
                if (Utils.isNetworkAvailable(this)) {
                    copyDatabase();
                } else {
                    isDataLoading = false;
                    // An empty list is handed to the normal result callback so the same error
                    // handling runs as for an empty query.
                    new MainDataLoadCallback(this).onResult(new ArrayList<CaptionDetail>());
                }
                // Returning here means no repository is created for a database file that does not
                // exist.
                return;
            }
            // Created once and reused, so reloadData does not open a second database handle.
            if (repository == null) {
                repository = new CaptionRepository(getApplicationContext());
            }
            isDataLoading = true;
            // The limit is defaultItemCount, which is 10 by default or 14 once
            // MainActivityInitializer has seen the database ready.
            repository.database.read(new UnreadCaptionsLimitQuery(repository, defaultItemCount, new MainDataLoadCallback(this)));
            // Categories are requested right after the quotes; the two reads complete
            // independently.
            loadCategories();
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }

    /**
     * Downloads the database again; DbCopyResultCallback restarts the app on success.
     */
    public void copyDatabase() {
        // The progress dialog is replaced by the loading dialog for the copy. Only the callback
        // reacts to the outcome.
        try {
            Utils.dismissSafely(progressDialog);
            // Passing the current loadingDialog lets Utils reuse or replace it rather than stack a
            // second one.
            loadingDialog = Utils.showLoadingDialog(this, loadingDialog, true, "");
            ContentUtils.loadDatabase(this, "db", new DbCopyResultCallback(this));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Static so the callbacks can trigger it with the activity they hold; the reason is logged
     * only as the event value.
     */
    public static void reloadData(MainActivity activity, String reason) {
        try {
            Utils.vibrateShort(activity);
            Utils.logEvent(activity.analytics, activity.screenName, "EVENT", "RELOAD_DATA", reason);
            // An empty load marked the database as not ready, so it is copied again.
            if (!activity.appPrefs.prefs.getBoolean("KEY_IS_DB_READY", false) && Utils.isNetworkAvailable(activity)) {
                activity.copyDatabase();
                return;
            }
            // Undoes the error state shown after an empty load before the new load starts.
            activity.findViewById(R.id.mainErrorLayout).setVisibility(View.GONE);
            activity.contentView.setVisibility(View.VISIBLE);
            // A new progress dialog is created because the previous one was dismissed by
            // refreshList or an error path.
            activity.progressDialog = Utils.createProgressDialog(activity);
            // Cleared so the new result does not get appended to the quotes of the failed or
            // earlier load.
            activity.items.clear();
            activity.loadData();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static void showPendingInterstitial(MainActivity activity) {
        // Runs the interstitial task synchronously on the caller's thread with this activity.
        new AdShowTask(activity).run();
    }

    /**
     * Shows the loaded quotes in the pager. The pager gets its own copy, because
     * DashboardPagerAdapter doubles its list when the last page is reached.
     */
    public void refreshList() {
        // isDataLoading is cleared first, so a failure below does not leave the screen marked as
        // loading.
        try {
            isDataLoading = false;
            pagerQuotes = new ArrayList<>(items);
            // The first call creates the adapter. Later calls refill the same adapter so the pager
            // keeps its instance and listener.
            if (pagerAdapter == null) {
                pagerAdapter = new DashboardPagerAdapter(this, new ArrayList<Object>(pagerQuotes), viewPager, this);
                viewPager.setAdapter(pagerAdapter);
            } else {
                // The adapter's own list is cleared and refilled in place. Its internal doubling
                // is reset to the new items.
                pagerAdapter.items.clear();
                pagerAdapter.items.addAll(pagerQuotes);
                pagerAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // Posted outside the try, so the progress dialog is dismissed after Utils.delayMs even if
        // the pager update failed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.dismissSafely(progressDialog);
            }
        }, Utils.delayMs);
    }

    /**
     * Categories of the dashboard ids (ContentUtils.backgroundIds): the featured strip in
     * random order, the icon strip sorted by name.
     */
    public void loadCategories() {
        // Runs only after loadData has created the repository; before that, repository is null and
        // the catch logs the failure.
        try {
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(Object output) {
                    // The query delivers an untyped Object, so the cast relies on the query
                    // producing a list of CaptionType.
                    ArrayList<CaptionType> result = (ArrayList<CaptionType>) output;
                    // An empty or null result keeps the previous categories and adapters, so a
                    // reload with no categories does not blank the strips.
                    if (result == null || result.size() == 0) {
                        return;
                    }
                    categories = result;
                    // A copy is sorted so the featured strip keeps the query's order while the
                    // icon strip is sorted by name.
                    iconCategories = new ArrayList<>(result);
                    try {
                        // A comparator failure is logged and the strips are still shown, with the
                        // icon list in whatever order the sort left it.
                        Collections.sort(iconCategories, new ItemNameComparator(MainActivity.this));
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    showCategories();
                }
            };
            repository.database.read(new CaptionTypesByCategoryQuery(repository, ContentUtils.backgroundIds, callback));
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public void showCategories() {
        try {
            // One listener serves both strips; the item object is cast to CaptionType, so both
            // adapters must pass their category as the third argument.
            ItemActionListener listener = new ItemActionListener() {
                @Override
                public void onItemAction(View v, int position, Object object) {
                    openCategory((CaptionType) object);
                }
            };
            // New adapters are built on each call, so a later category result replaces both strips
            // completely.
            CategoryIconAdapter iconAdapter = new CategoryIconAdapter(this, iconCategories);
            iconAdapter.listener = listener;
            categoryIconRecycler.setAdapter(iconAdapter);

            CategoryFeaturedAdapter featuredAdapter = new CategoryFeaturedAdapter(this, categories, "");
            featuredAdapter.listener = listener;
            featuredRecycler.setAdapter(featuredAdapter);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * The shared action counter is incremented before the screen opens; AppState uses it
     * elsewhere.
     */
    public void openCategory(CaptionType category) {
        try {
            Utils.vibrateLong(this);
            AppState.incrementActionCount();
            Intent intent = new Intent(this, TextQuotesListActivity.class);
            intent.putExtra("MAIN_CATEGORY_NAME", category.name);
            // The id goes out as a String, the same extra type textQuotesIntent uses for its
            // keyword ids.
            intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(category.id));
            startActivity(intent);
            Utils.logEvent(analytics, screenName, "EVENT", "CATEGORY_NAME", category.name);
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    /**
     * The article strip: the session copy, or the ten newest articles from Firestore, as
     * ArticlesListActivity loads them.
     */
    public void loadArticles() {
        // Runs from onCreate only; onResume just notifies the adapter when other screens change
        // the shared list.
        try {
            if (articlesList == null) {
                articlesList = new ArrayList<>();
            }
            // The adapter gets the shared static list itself, not a copy, so additions below and
            // by other screens show up after notifyDataSetChanged.
            articleAdapter = new DashboardArticleAdapter(this, articlesList);
            articleAdapter.listener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The bounds check protects against a click that arrives after the shared list
                    // shrank or was reordered by another screen.
                    if (articlesList != null && position >= 0 && position < articlesList.size()) {
                        Utils.vibrateLong(MainActivity.this);
                        AppState.incrementActionCount();
                        selectedArticle = (ArticleItem) articlesList.get(position);
                        startActivity(new Intent(MainActivity.this, DetailArticleActivity.class));
                        Utils.logEvent(analytics, screenName, "EVENT", "DETAIL_ARTICLE", String.valueOf(selectedArticle.getId()));
                    }
                }
            };
            articleRecycler.setAdapter(articleAdapter);

            // Firestore is queried only when the session list is empty and the network is up.
            // Otherwise the strip shows what is already loaded.
            if (articlesList.size() == 0 && Utils.isNetworkAvailable(this)) {
                // The listener is scoped to this activity, so Firestore removes it when the
                // activity stops. It fetches the ten highest ids, newest first by that field.
                firestore.collection("articles").orderBy("id", Query.Direction.DESCENDING).limit(10).addSnapshotListener(this, new EventListener<QuerySnapshot>() {
                    @Override
                    public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                        // An error or an empty snapshot leaves the strip unchanged; the error
                        // argument itself is not inspected.
                        if (value != null && !value.isEmpty()) {
                            try {
                                lastArticleSnapshot = value.getDocuments().get(value.size() - 1);
                                // Changed documents are converted and appended unless the list
                                // already contains an equal item, so a repeated snapshot does not
                                // duplicate entries by ArticleItem.equals.
                                for (DocumentChange doc : value.getDocumentChanges()) {
                                    ArticleItem articleItem = doc.getDocument().toObject(ArticleItem.class);
                                    if (!articlesList.contains(articleItem))
                                        articlesList.add(articleItem);
                                }
                                articleAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                Utils.logException(e);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Receives the remote settings (TRENDING_APPS_PATH) through TextBytesCallback.
     */
    public void applyRemoteText(String text) {
        // Invalid JSON throws in the constructor and is logged, leaving the banner configs, photo
        // flags and trending list as they were.
        try {
            JSONObject settings = new JSONObject(text);
            // optJSONArray yields null when the key is missing or not an array, so
            // AppState.bannerConfigs can become null here.
            AppState.bannerConfigs = settings.optJSONArray("bannerConfigs");
            // Both photo-source flags default to false when a key is missing or not a boolean.
            ContentUtils.cacheReady = settings.optBoolean("cacheReady");
            ContentUtils.hasDb = settings.optBoolean("hasDb");
            // A missing key is parsed as "[]", which gives an empty array and the early return
            // below.
            TrendingApp[] apps = new Gson().fromJson(settings.optString("trendingApps", "[]"), TrendingApp[].class);
            // With no apps the adapter is never set and the trending header keeps its layout
            // visibility.
            if (apps == null || apps.length == 0) {
                return;
            }
            trendingApps = new ArrayList<>(Arrays.asList(apps));
            TrendingAppAdapter adapter = new TrendingAppAdapter(this, trendingApps);
            adapter.listener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Utils.vibrateLong(MainActivity.this);
                    // The list names no package, so the publisher's store page is opened.
                    Utils.openPublisherPage(MainActivity.this);
                    // The page is opened even when the position is out of range; only the
                    // analytics event needs a valid index.
                    if (position >= 0 && position < trendingApps.size()) {
                        Utils.logEvent(analytics, screenName, "EVENT", "TRENDING_APP", trendingApps.get(position).name);
                    }
                }
            };
            trendingRecycler.setAdapter(adapter);
            // The header is shown only after a non-empty list has been bound.
            findViewById(R.id.dashboardTrendingHeader).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
    //endregion

    //region today's quote and picture
    public void loadPictureMessage() {
        try {
            // The preference holds a path, which Utils.buildImageUrl turns into the address Glide
            // loads.
            String imagePath = appPrefs.prefs.getString("IMAGE_PATH", "");
            // The placeholder shows while loading and the error drawable on failure.
            // DiskCacheStrategy.ALL caches both the source and the resized image for later
            // launches.
            Glide.with(this)
                    .load(Utils.buildImageUrl(imagePath))
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_error_placeholder_pic_quotes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(pictureMessageView);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Today's quote is the last quote notified, saved by AlarmScheduler.saveStoryPrefs.
     */
    public void showTodayQuote() {
        // Read on each call, so the card reflects the last notified quote at the time it is shown.
        String description = appPrefs.prefs.getString("STORY_DESCRIPTION", "");
        // The literal text "null" is treated like a missing quote and hides the card.
        if (description == null || description.isEmpty() || description.equals("null")) {
            todayQuoteCard.setVisibility(View.GONE);
            return;
        }
        todayQuoteText.setText(Utils.htmlToSpanned(description));
        // Passing -1 and the shared imageSource leaves the choice of background to ContentUtils.
        ContentUtils.setRandomBackground(this, todayQuoteImage, -1, ContentUtils.imageSource);
        todayQuoteCard.setVisibility(View.VISIBLE);
    }

    public void openTodaysQuote() {
        // Falls back to "0" for the read and favourite flags when they were never saved, and
        // passes no source, so no FROM extra is added.
        openQuote(appPrefs.prefs.getString("STORY_ID", ""), appPrefs.prefs.getString("STORY_DESCRIPTION", ""),
                appPrefs.prefs.getString("STORY_READ", "0"), appPrefs.prefs.getString("STORY_FAVOURITE", "0"), null);
    }

    /**
     * Opens one quote in DetailActivity; quoteList holds just that quote, so DetailActivity's
     * read and favourite updates go to it.
     */
    public void openQuote(String id, String description, String read, String favourite, String from) {
        // A one-item list is built so DetailActivity, which swipes through quoteList, shows only
        // this quote at position 0.
        CaptionDetail caption = new CaptionDetail();
        try {
            // A non-numeric id is logged and leaves caption.id unset. The quote still opens with
            // the id string passed in the extras.
            caption.id = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            Utils.logException(e);
        }
        caption.description = description;
        caption.read = read;
        caption.favourite = favourite;
        // A new list replaces the shared one, so the previous screen's quote list is no longer
        // what DetailActivity sees.
        quoteList = new ArrayList();
        quoteList.add(caption);

        Intent intent = new Intent(this, DetailActivity.class);
        intent.putExtra("STORY_POS", 0);
        intent.putExtra("STORY_ID", id);
        intent.putExtra("STORY_DESCRIPTION", description);
        intent.putExtra("STORY_READ", read);
        intent.putExtra("STORY_FAVOURITE", favourite);
        if (from != null) {
            intent.putExtra("FROM", from);
        }
        startActivity(intent);
    }
    //endregion

    //region notifications
    /**
     * Opens what a notification points at; a plain start only shows the dashboard.
     */
    public void routeNotification(Intent intent) {
        try {
            // A plain launcher start carries no TYPE extra and returns here without touching
            // preferences or analytics.
            String type = intent != null ? intent.getStringExtra("TYPE") : null;
            if (type == null) {
                return;
            }
            // commit writes synchronously, so the flag is stored before the detail screen starts.
            appPrefs.editor.putBoolean("IS_NOTIFICATION_OPENED", true);
            appPrefs.editor.commit();
            // Types are compared case-sensitively. An unknown type writes the flag and logs the
            // event but opens nothing.
            if (type.equals("TEXT")) {
                // The notification title is passed as the source, which adds the FROM extra that
                // openQuote omits for today's quote.
                openQuote(intent.getStringExtra("STORY_ID"), intent.getStringExtra("STORY_DESCRIPTION"),
                        intent.getStringExtra("STORY_READ"), intent.getStringExtra("STORY_FAVOURITE"),
                        getString(R.string.NotificationTitle));
            } else if (type.equals("IMAGE")) {
                FavouriteImage pic = new FavouriteImage();
                // A missing or non-numeric IMAGE_ID throws here. The catch logs it, and neither
                // the picture list nor the detail screen is set up.
                pic.setId(Integer.parseInt(intent.getStringExtra("IMAGE_ID")));
                pic.setP(intent.getStringExtra("IMAGE_PATH"));
                pic.setA(intent.getStringExtra("IMAGE_AUTHOR"));
                pic.setAu(intent.getStringExtra("IMAGE_AUTHOR_URL"));
                pic.setFavourite("0");
                pictureQuotes = new ArrayList<>();
                pictureQuotes.add(pic);
                // DetailQuoteImageActivity is opened at position 0 of the one-item pictureQuotes
                // list built just above.
                Intent storyIntent = new Intent(this, DetailQuoteImageActivity.class);
                storyIntent.putExtra("STORY_POS", 0);
                startActivity(storyIntent);
            } else if (type.equals("ARTICLE")) {
                openArticle(intent.getStringExtra("ARTICLE_ID"));
            }
            // Logged after the branch, so a branch that throws skips this event.
            Utils.logEvent(analytics, screenName, "EVENT", "NOTIFICATION_OPEN", type);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Finds the article with that id in the Firestore collection "articles" and opens it.
     */
    public void openArticle(final String articleId) {
        // A missing id returns before the loading dialog is shown, so the dialog never needs
        // closing on that path.
        if (articleId == null || articleId.isEmpty()) {
            return;
        }
        loadingDialog = Utils.showLoadingDialog(this, loadingDialog, true, "");
        // A one-element array lets the anonymous listener reach the registration that is assigned
        // after the listener object is created.
        final ListenerRegistration[] registration = new ListenerRegistration[1];
        // The whole collection is read and searched on the client, because documents are matched
        // by the id field of the converted ArticleItem.
        registration[0] = firestore.collection("articles").orderBy("id", Query.Direction.DESCENDING).addSnapshotListener(this, new EventListener<QuerySnapshot>() {
            @Override
            public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                // One answer is enough; later updates do not open the article again.
                if (registration[0] != null) {
                    registration[0].remove();
                }
                // The loading dialog is closed on every answer, including errors and a null
                // snapshot.
                loadingDialog = Utils.showLoadingDialog(MainActivity.this, loadingDialog, false, "");
                try {
                    if (value != null) {
                        for (DocumentSnapshot doc : value.getDocuments()) {
                            ArticleItem article = doc.toObject(ArticleItem.class);
                            // The notification id is trimmed and compared as text with the
                            // article's id, so "42 " matches an article with id 42.
                            if (article != null && String.valueOf(article.getId()).equals(articleId.trim())) {
                                selectedArticle = article;
                                startActivity(new Intent(MainActivity.this, DetailArticleActivity.class));
                                return;
                            }
                        }
                    }
                    // Reached when no document matched or the snapshot was null.
                    Utils.showToast(MainActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT);
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        });
    }
    //endregion

    //region entries and dialogs
    public void setupEntryButtons() {
        // One listener is shared by every button, and openEntry dispatches on the view id.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEntry(v.getId());
            }
        };
        // Fifteen buttons in total. A new button needs an id here and a branch in openEntry, and
        // every id must exist in activity_main or findViewById returns null and the loop throws.
        int[] ids = {R.id.mainQuotesByCategoryButton, R.id.mainCaptionsByCategoryButton, R.id.mainPopularQuotesButton,
                R.id.mainShortQuotesButton, R.id.mainFavouriteQuotesButton, R.id.mainPictureQuotesButton,
                R.id.mainLatestQuotesButton, R.id.mainRandomQuotesButton, R.id.mainFavouritePicturesButton,
                R.id.mainArticlesButton, R.id.mainVideosButton, R.id.mainRemindersButton, R.id.mainSettingsButton,
                R.id.mainAboutButton, R.id.mainShareAppButton};
        for (int id : ids) {
            findViewById(id).setOnClickListener(listener);
        }
    }

    /**
     * Vibration and the action counter run for every id, including the share button, which opens a
     * dialog instead of a screen.
     */
    public void openEntry(int id) {
        try {
            Utils.vibrateLong(this);
            AppState.incrementActionCount();
            Intent intent = null;
            String name = "";
            if (id == R.id.mainQuotesByCategoryButton) {
                intent = new Intent(this, CategoryListActivity.class);
                // The two category lists differ only by this type id, which CategoryListActivity
                // receives as an int.
                intent.putExtra("MAIN_TYPE_ID", 2);
                name = "QUOTES_BY_CATEGORY";
            } else if (id == R.id.mainCaptionsByCategoryButton) {
                intent = new Intent(this, CategoryListActivity.class);
                intent.putExtra("MAIN_TYPE_ID", 5);
                name = "CAPTIONS_BY_CATEGORY";
            } else if (id == R.id.mainPopularQuotesButton) {
                // Text lists are addressed by keyword ids such as "POPULAR" in the same extra that
                // openCategory fills with a numeric id.
                intent = textQuotesIntent("POPULAR", getString(R.string.main_popular_quotes));
                name = "POPULAR";
            } else if (id == R.id.mainShortQuotesButton) {
                intent = textQuotesIntent("SHORT", getString(R.string.main_short_quotes));
                name = "SHORT";
            } else if (id == R.id.mainFavouriteQuotesButton) {
                intent = textQuotesIntent("FAVOURITES", getString(R.string.main_favourite_quotes));
                name = "FAVOURITES";
            } else if (id == R.id.mainPictureQuotesButton) {
                // The picture lists pass a display-style name that is both the list's category
                // name and the logged value.
                name = "Picture Quotes";
                intent = pictureQuotesIntent(name);
            } else if (id == R.id.mainLatestQuotesButton) {
                name = "Latest Quotes";
                intent = pictureQuotesIntent(name);
            } else if (id == R.id.mainRandomQuotesButton) {
                name = "Random";
                intent = pictureQuotesIntent(name);
            } else if (id == R.id.mainFavouritePicturesButton) {
                name = "Favourites";
                intent = pictureQuotesIntent(name);
            } else if (id == R.id.mainArticlesButton) {
                intent = new Intent(this, ArticlesListActivity.class);
                name = "ARTICLES";
            } else if (id == R.id.mainVideosButton) {
                intent = new Intent(this, VideoListActivity.class);
                name = "VIDEOS";
            } else if (id == R.id.mainRemindersButton) {
                intent = new Intent(this, NotificationListActivity.class);
                name = "REMINDERS";
            } else if (id == R.id.mainSettingsButton) {
                intent = new Intent(this, SettingsActivity.class);
                name = "SETTINGS";
            } else if (id == R.id.mainAboutButton) {
                intent = new Intent(this, AboutActivity.class);
                name = "ABOUT";
            } else if (id == R.id.mainShareAppButton) {
                // Share has no intent; intent stays null, so startActivity below is skipped.
                showShareDialog();
                name = "SHARE_APP";
            }
            if (intent != null) {
                startActivity(intent);
            }
            // An id with no branch logs an empty name and opens nothing.
            Utils.logEvent(analytics, screenName, "EVENT", "CATEGORY_NAME", name);
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    public Intent textQuotesIntent(String categoryId, String title) {
        Intent intent = new Intent(this, TextQuotesListActivity.class);
        intent.putExtra("MAIN_CATEGORY_ID", categoryId);
        intent.putExtra("MAIN_CATEGORY_NAME", title);
        return intent;
    }

    public Intent pictureQuotesIntent(String categoryName) {
        Intent intent = new Intent(this, PictureQuotesListActivity.class);
        intent.putExtra("MAIN_CATEGORY_NAME", categoryName);
        return intent;
    }

    public void showShareDialog() {
        try {
            // A new dialog is built on each call and replaces the field, which the three button
            // listeners can reach through the activity they receive.
            shareDialog = new Dialog(this);
            shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shareDialog.setContentView(R.layout.dialog_share_app);
            // The animation style is set on the window attributes before show, so it applies when
            // the dialog appears.
            shareDialog.getWindow().getAttributes().windowAnimations = R.style.popup_window_animation;
            shareDialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
            TextView message = shareDialog.findViewById(R.id.share_app_message);
            // The app name is passed as the string's format argument.
            message.setText(getString(R.string.main_share_app_message, getString(R.string.app_name)));
            shareDialog.findViewById(R.id.share_app_button).setOnClickListener(new ShareAppClickListener(this));
            shareDialog.findViewById(R.id.share_app_no_thanks_button).setOnClickListener(new ShareAppNoThanksListener(this));
            shareDialog.findViewById(R.id.share_app_close_button).setOnClickListener(new ShareDialogCloseListener(this));
            shareDialog.show();
            Utils.logEvent(analytics, screenName, "EVENT", "SHARE_APP", "SHOW_DIALOG");
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Offered by the startup runnable. A null listener on the negative button just dismisses the
     * dialog.
     */
    public void showUpdateDialog() {
        try {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.main_update_title)
                    .setMessage(R.string.new_update_available_toast)
                    .setPositiveButton(R.string.main_update, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens the store page of this app's own package and logs the accepted
                            // update.
                            Utils.openAppPage(MainActivity.this, getPackageName());
                            Utils.logEvent(analytics, screenName, "EVENT", "UPDATE_APP", "TRUE");
                        }
                    })
                    .setNegativeButton(R.string.not_now, null)
                    .show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Run by SharePromptRunnable when no ad was shown at startup: offers the share
     * prompt once it has not been answered yet.
     */
    public class StartupTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The preference is read on a worker thread, and the answer is used on the main thread in
         * onPostExecute.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            return !appPrefs.prefs.getBoolean("KEY_SHARE_APP_WITH_FRIENDS", false);
        }

        @Override
        protected void onPostExecute(Boolean show) {
            // The dialog is skipped when the activity is finishing, since showing a dialog on a
            // finishing activity would fail to attach.
            if (show != null && show && !isFinishing()) {
                showShareDialog();
            }
        }
    }
    //endregion

    @Override
    public void onBackPressed() {
        // The default back handling is never called, so back never finishes the activity directly;
        // leaving goes through the rating prompt or the exit sheet.
        try {
            // The rating prompt first (once a session until rated), then the exit sheet
            if (canShowRating && Utils.isNetworkAvailable(this)) {
                Utils.showRatingDialogIfNeeded(this, appPrefs, progressDialog, analytics);
            } else {
                new ExitBottomSheet().show(getSupportFragmentManager(), "ExitBottomSheet");
            }
        } catch (Exception e) {
            // If neither prompt can be shown, the activity finishes so back still leaves the app.
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        // The banner, container, database handle and progress dialog are released in turn; each is
        // null-checked because the failure paths in onCreate can leave any of them unset.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (repository != null) {
            // Closing and clearing the repository releases the database handle opened lazily in
            // loadData.
            repository.close();
            repository = null;
        }
        // Dismissed here so a dialog still showing does not outlive the activity's window.
        Utils.dismissSafely(progressDialog);
    }

    @Override
    public void onPause() {
        // The banner is paused before the activity pauses and resumed after it resumes, so it
        // never runs while the screen is hidden.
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
        // Other screens shuffle and extend the shared article list.
        if (articleAdapter != null) {
            // Only a redraw; no new articles are fetched on resume.
            articleAdapter.notifyDataSetChanged();
        }
    }
}
