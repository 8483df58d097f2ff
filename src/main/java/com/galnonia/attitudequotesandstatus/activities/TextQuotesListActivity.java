/*
 * Shows the text quotes picked by the MAIN_CATEGORY_ID extra and handles taps on each row.
 * onCreate reads the extras and builds the toolbar and a vertical RecyclerView, then calls
 * loadQuotes. setupQuoteList puts an adapter over MainActivity.textQuotes and hides the progress
 * dialog after a delay. A row tap opens a share/copy menu, flips the favourite flag, or opens
 * DetailActivity. Because the quote list is static and shared, onResume redraws the adapter so
 * that changes made on other screens show here.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.TextQuoteMenuListener;
import app.callbacks.TextQuotesAdLoader;
import app.callbacks.TextQuotesBackClickListener;
import app.callbacks.CaptionsByCategoryCallback;
import app.callbacks.FavouriteCaptionsCallback;
import app.callbacks.PopularCaptionsCallback;
import app.callbacks.ShortRandomCaptionsCallback;

import app.captions.CaptionRepository;
import app.captions.CaptionsByCategoryQuery;
import app.captions.FavouriteCaptionsQuery;
import app.captions.PopularCaptionsQuery;
import app.captions.ShortRandomCaptionsQuery;

import app.util.AppState;
import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import models.CaptionDetail;

import quotes.ui.ItemActionListener;
import quotes.ui.QuoteDetailAdapter;

/**
 * Lists the text quotes of one category, or of one of the dashboard lists named by
 * MAIN_CATEGORY_ID: "FAVOURITES", "POPULAR" or "SHORT". Any other value is a category id.
 */
public class TextQuotesListActivity extends AppCompatActivity {

    public RecyclerView recyclerView = null;
    public QuoteDetailAdapter adapter = null;
    public ProgressDialog progressDialog = null;
    public CaptionRepository repository;
    public FirebaseAnalytics firebaseAnalytics;
    /**
     * Kept so the anonymous row listener can pass the activity to Utils and PopupMenu; it is set
     * at the start of onCreate.
     */
    public Activity activity = null;
    /**
     * getStringExtra returns null when an extra is missing, so these can become null in onCreate;
     * a null categoryId takes the by-category branch of loadQuotes.
     */
    public String categoryName = "";
    public String categoryId = "";
    /**
     * Evaluated when the instance is built, so it holds the runtime class name; it is used as the
     * screen name in analytics events.
     */
    public String screenName = getClass().getSimpleName();
    /**
     * adView and adContainer are created only when AppState.bannerEnabled; otherwise they stay
     * null, and the lifecycle methods check for that before using them.
     */
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_quotes_list);
        // onCreate has two separate try blocks. A failure while reading the extras or creating the
        // repository is logged and shown as a toast, and setup then continues with the toolbar and
        // list.
        try {
            activity = this;
            progressDialog = Utils.createProgressDialog(this);
            // Banner setup has its own try, so an ad failure is only logged and the repository and
            // extras are still set.
            try {
                if (AppState.bannerEnabled) {
                    adContainer = findViewById(R.id.adView_text_quotes_list);
                    adView = new AdView(this);
                    // Loading is posted to the container's queue, so it runs later on the main
                    // thread and not inside onCreate; the loader gets this activity to reach
                    // adView and adContainer.
                    adContainer.post(new TextQuotesAdLoader(this));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            repository = new CaptionRepository(getApplicationContext());
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);

            Intent intent = getIntent();
            categoryName = intent.getStringExtra("MAIN_CATEGORY_NAME");
            categoryId = intent.getStringExtra("MAIN_CATEGORY_ID");

        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        try {
            Toolbar toolbar = findViewById(R.id.textquoteslist_toolbar);
            // A missing MAIN_CATEGORY_NAME extra leaves categoryName null, so the title is null
            // too.
            toolbar.setTitle(categoryName);
            getDelegate().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new TextQuotesBackClickListener(this));
            // get the refrence of RecyclerView
            recyclerView = findViewById(R.id.recycler_text_quotes_list_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

            loadQuotes();

        } catch (Exception e) {
            // setupQuoteList will not run after a failure here, so the dialog is dismissed on this
            // path.
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    /**
     * Runs the query of this list on the repository's database; the callback stores the result in
     * MainActivity.textQuotes and calls setupQuoteList.
     */
    public void loadQuotes() {
        try {
            // The literal comes first, so a null categoryId compares false instead of throwing;
            // any other value, null included, reaches the category query.
            if ("FAVOURITES".equals(categoryId)) {
                repository.database.read(new FavouriteCaptionsQuery(repository, new FavouriteCaptionsCallback(this)));
            } else if ("POPULAR".equals(categoryId)) {
                repository.database.read(new PopularCaptionsQuery(repository, new PopularCaptionsCallback(this)));
            } else if ("SHORT".equals(categoryId)) {
                repository.database.read(new ShortRandomCaptionsQuery(repository, new ShortRandomCaptionsCallback(this)));
            } else {
                // Example: with MAIN_CATEGORY_ID "12", none of the three names match, so this
                // query runs with categoryId "12".
                repository.database.read(new CaptionsByCategoryQuery(repository, categoryId, new CaptionsByCategoryCallback(this)));
            }
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    public void setupQuoteList() {
        try {
            // The adapter wraps the shared list itself. Entries edited in place, such as favourite
            // or read flags, show up after a notify call.
            adapter = new QuoteDetailAdapter(this, MainActivity.textQuotes);
            recyclerView.setAdapter(adapter);
            adapter.listener = new ItemActionListener() {
                @Override
                public void onItemAction(View view, int position, Object object) {
                    Utils.vibrateLong(activity);
                    // Each row action adds to AppState's action count, as back navigation does.
                    AppState.incrementActionCount();
                    // The adapter passes the row's item as object, and it is cast to CaptionDetail
                    // here.
                    CaptionDetail caption = (CaptionDetail) object;
                    // Ad rows may shift adapter positions, so the quote is looked up in the list
                    // the menu and the detail screen read.
                    int index = MainActivity.textQuotes.indexOf(caption);
                    String value;
                    // Share and copy both open the same popup menu, and its listener receives the
                    // list index, not the adapter position.
                    if (view.getId() == R.id.share_layout || view.getId() == R.id.copy_layout) {
                        PopupMenu popup = new PopupMenu(activity, view);
                        popup.inflate(R.menu.share_menu_options_details);
                        popup.setOnMenuItemClickListener(new TextQuoteMenuListener(TextQuotesListActivity.this, index));
                        popup.show();
                        value = "OPTIONS";
                    } else if (view.getId() == R.id.bookmark_layout) {
                        // The adapter position is passed, not the list index, so the right row can
                        // be redrawn.
                        toggleFavourite(caption, position);
                        value = "FAVOURITE";
                    } else {
                        // A tap on any other view in the row opens the detail screen.
                        openDetail(index);
                        value = "OPEN_VIEW";
                    }
                    // One analytics event is logged per tap, and the chosen branch name is its
                    // value.
                    Utils.logEvent(firebaseAnalytics, screenName, "EVENT", "LIST_TEXT_QUOTES", value);
                }
            };
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
        // new Handler() binds to the calling thread's Looper, so this method needs a thread that
        // has one. The dialog is hidden after Utils.delayMs even when adapter setup threw.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.dismissSafely(progressDialog);
            }
        }, Utils.delayMs);
    }

    /**
     * Flips "1" to "0" and any other value to "1", then writes it to the database and the row.
     */
    public void toggleFavourite(CaptionDetail caption, int position) {
        try {
            // A null flag counts as "any other value", so a caption with no flag becomes a
            // favourite.
            String favouriteFlag = "1".equals(caption.favourite) ? "0" : "1";
            // The database is written first and the in-memory object after it; if updateField
            // throws, the caption and its row keep their old state.
            repository.updateField(String.valueOf(caption.id), "FAVOURITE", favouriteFlag);
            caption.favourite = favouriteFlag;
            adapter.notifyItemChanged(position);
            if (favouriteFlag.equals("1")) {
                Utils.showToast(this, getString(R.string.add_to_fav_toast), Toast.LENGTH_SHORT);
            } else {
                Utils.showToast(this, getString(R.string.remove_to_fav_toast), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Opens the quote at index of MainActivity.textQuotes; DetailActivity swipes through the same
     * list as MainActivity.quoteList.
     */
    public void openDetail(int index) {
        try {
            // get throws for -1, which indexOf returns when the caption is not in the list; the
            // catch then shows the error toast.
            CaptionDetail caption = (CaptionDetail) MainActivity.textQuotes.get(index);
            // The list is assigned by reference, not copied, so flags DetailActivity changes land
            // on the same objects this adapter shows.
            MainActivity.quoteList = MainActivity.textQuotes;
            Intent intent = new Intent(this, DetailActivity.class);
            // STORY_POS is the index in the list DetailActivity receives.
            intent.putExtra("STORY_POS", index);
            intent.putExtra("STORY_ID", String.valueOf(caption.id));
            intent.putExtra("STORY_DESCRIPTION", caption.description);
            intent.putExtra("STORY_READ", caption.read);
            intent.putExtra("STORY_FAVOURITE", caption.favourite);
            intent.putExtra("MAIN_CATEGORY_NAME", categoryName);
            startActivity(intent);
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // With banners on, this method does not call finish itself; it passes the activity to
            // AppState.showInterstitial.
            if (AppState.bannerEnabled) {
                AppState.incrementActionCount();
                AppState.showInterstitial(this, true);
            } else {
                finish();
            }
        } catch (Exception e) {
            // Any failure still closes the screen.
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed before the container is emptied and released.
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if (repository != null) {
            // The repository created in onCreate is closed here and its reference dropped.
            repository.close();
            repository = null;
        }
    }

    @Override
    public void onPause() {
        // The banner is paused before the superclass call, and onResume resumes it after the
        // superclass call.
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
        // DetailActivity updates the read and favourite flags of the shared entries.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
