/*
 * Lists articles held in the static MainActivity.articlesList, which outlives this screen for the
 * rest of the session. loadArticles picks the source: a non-empty session list is shown at once,
 * otherwise Firestore is queried when the network is up, or the no-internet layout appears. Each
 * Firestore snapshot merges its changes into that list and calls showCachedArticles, which
 * shuffles the list and binds a new adapter. A tap stores the chosen article in
 * MainActivity.selectedArticle before DetailArticleActivity opens, and the optional banner AdView
 * follows this activity's pause, resume and destroy.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.galnonia.attitudequotesandstatus.R;

import app.captions.CaptionRepository;

import app.callbacks.ArticlesAdLoader;
import app.callbacks.ArticlesBackClickListener;
import app.callbacks.ArticlesScrollListener;

import app.util.AnimationHelper;
import app.util.AppPrefs;
import app.util.AppState;
import app.util.Utils;


import androidx.appcompat.app.AppCompatActivity;

import models.ArticleItem;

import com.google.android.gms.ads.AdView;

import quotes.ui.CategoryArticleAdapter;
import quotes.ui.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class ArticlesListActivity extends AppCompatActivity {

    public AdView adView;
    public FrameLayout adContainer;
    public RecyclerView recyclerView = null;
    public CategoryArticleAdapter adapter = null;
    /**
     * Closed through Utils.dismissSafely once loading ends, whether by the delayed bind, an empty
     * or null snapshot, a missing network or a caught exception.
     */
    public ProgressDialog progressDialog = null;
    public AppPrefs appPref = null;
    public LinearLayout noInternetLayout = null;
    public MaterialButton tryAgainButton = null;
    public ProgressBar progressBar =null;
    public Activity activity = null;
    /**
     * Copy of the stored full-screen hint flag, read once in onCreate; a tap writes the preference
     * but leaves this field as it was read, so later binds on the same screen still check the old
     * value.
     */
    public boolean fullScreenToastShown = false;
    public boolean noMoreArticles = false;
    /**
     * Used as the screen name in each analytics event this activity logs.
     */
    public String TAG = getClass().getSimpleName();
    public View rootLayout;

    public FirebaseFirestore firestore;
    public FirebaseAnalytics analytics;
    public CaptionRepository repository;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articles_list);
        rootLayout = findViewById(android.R.id.content);
        try {
            activity = this;
            //Progress dialog, shown while the articles are being loaded
            progressDialog = Utils.createProgressDialog(this);
            try {
                // The banner is built only when AppState.bannerEnabled; otherwise adView stays
                // null and the lifecycle methods below skip it. Loading is posted to the
                // container, so it runs on a later pass of the main thread's queue, after this
                // onCreate returns.
                if(AppState.bannerEnabled){
                    adContainer = findViewById(R.id.adView_articles_list);
                    adView = new AdView(this);
                    adContainer.post(new ArticlesAdLoader(this));
                }
            }catch (Exception e){
                Utils.logException(e);
            }
            repository = new CaptionRepository(this.getApplicationContext());

            analytics = FirebaseAnalytics.getInstance(this);
            firestore = FirebaseFirestore.getInstance();

            appPref = AppPrefs.getInstance(getApplicationContext());
            // Stays false until the first article tap writes true to the same key.
            fullScreenToastShown  = appPref.prefs.getBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", false);

            // Created here when still null, so the shared list exists before loadArticles and the
            // listener read or change it.
            if(MainActivity.articlesList == null){
                MainActivity.articlesList = new ArrayList<>();
            }


        }catch (Exception e){
            Utils.showToast(this,getResources().getString(R.string.error_msg),Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        try{
            Toolbar toolbar = findViewById(R.id.articlelist_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_articles_header));
            getDelegate().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new ArticlesBackClickListener(this));

            // get the reference of ProgressBar, hidden once the online fetch has answered
            progressBar = findViewById(R.id.articlesListProgressBar);
            // get the refrence of RecyclerView
            recyclerView = findViewById(R.id.recycler_articles_list_view);

            recyclerView.setHasFixedSize(true);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addOnScrollListener(new ArticlesScrollListener(this));

            // Setting the NoInternet Layout Views
            setupRetryButton();

            //load the articles from the session copy or from Firestore
            loadArticles();

            AppState.showInterstitial(this,false);

        }catch (Exception e){
            // A failed layout lookup or load closes the dialog created above before the error
            // toast.
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

    }

    public void fetchArticlesOnline(){

        try {

            // Asks for the ten articles with the highest id, newest first. Registering with the
            // activity ties the listener to its lifecycle, so Firestore removes it when the
            // activity stops; until then each remote change fires onEvent again.
            firestore.collection("articles").orderBy("id", Query.Direction.DESCENDING).limit(10).addSnapshotListener((this), new EventListener<QuerySnapshot>() {
                @Override
                public void onEvent(QuerySnapshot value, FirebaseFirestoreException error) {
                    // A null snapshot, for example when an error is delivered, adds nothing. The
                    // error is logged and the dialog and the progress bar below are hidden.
                    if(value!=null){
                        try {
                            if (!value.isEmpty()) {
                                ArrayList<DocumentSnapshot> documents = (ArrayList) value.getDocuments();
                                int last = value.size() - 1;
                                // The last of up to ten documents, the one with the lowest id, is
                                // kept on MainActivity; for example ids 50 down to 41 store the
                                // snapshot of 41.
                                MainActivity.lastArticleSnapshot = documents.get(last);
                                // Only the changes carried by this event reach the shared list:
                                // an edited article replaces its copy, a removed one leaves the
                                // list, and a new one is appended.
                                for (DocumentChange doc : value.getDocumentChanges()) {
                                    // Each change yields a fresh object, so indexOf and remove
                                    // find the stored copy through ArticleItem equality. On the
                                    // first event every returned document arrives as ADDED.
                                    ArticleItem articleItem = doc.getDocument().toObject(ArticleItem.class);
                                    if (doc.getType() == DocumentChange.Type.MODIFIED)
                                        MainActivity.articlesList.set(MainActivity.articlesList.indexOf(articleItem), articleItem);
                                    else if (doc.getType() == DocumentChange.Type.REMOVED)
                                        MainActivity.articlesList.remove(articleItem);
                                    else
                                        MainActivity.articlesList.add(articleItem);
                                }
                                // Reshuffles and rebinds the whole list on each event, not only on
                                // the first.
                                showCachedArticles();
                            }else{
                                // An empty query result closes the dialog and fills the message
                                // layout with the no-results image and text.
                                Utils.dismissSafely(progressDialog);

                                // No Data available Show Default Msg
                                showNoInternetMessage(ArticlesListActivity.this);
                            }
                        }catch (Exception e){
                            Utils.logException(e);
                            Utils.dismissSafely(progressDialog);
                        }
                    } else {
                        Utils.logException(error);
                        Utils.dismissSafely(progressDialog);
                    }
                    // Runs for each event, whichever branch was taken.
                    progressBar.setVisibility(View.GONE);
                }
            });
        }catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            progressBar.setVisibility(View.GONE);
            Utils.logException(e);
        }
        // Logged once per call, after the listener is registered or registration failed, not once
        // per snapshot.
        Utils.logEvent(analytics,TAG, "EVENT","ARTICLE","FETCH_ONLINE");

    }

    /**
     * Looks up the no-internet layout and its button and stores both in fields, which loadArticles
     * and showNoInternetMessage use later; a click retries only when the network is up and
     * otherwise shows a toast.
     */
    public final void setupRetryButton() {
        try {
            noInternetLayout = findViewById(R.id.articleListNoInternetLayout);
            tryAgainButton = findViewById(R.id.noInternetTryagainButton);

            tryAgainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.vibrateLong(activity);
                    if (Utils.isNetworkAvailable(activity)) { // if network is available then Grab Data
                        // Hides the layout only when it is shown, then reloads; loadArticles
                        // reuses the session list if it was filled in the meantime.
                        if (noInternetLayout != null && noInternetLayout.getVisibility() == View.VISIBLE) {
                            AnimationHelper.animateHide(noInternetLayout);
                        }
                        loadArticles();
                    } else {
                        Utils.showToast(ArticlesListActivity.this, getResources().getString(R.string.no_quotes_data_network_msg), Toast.LENGTH_LONG);
                    }
                }
            });
        }catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    public final void loadArticles() {
        try {
            //Reuse the articles already loaded in this session if available
            if (MainActivity.articlesList != null && MainActivity.articlesList.size() > 0) {
                // Session path: no Firestore query is made, and lastArticleSnapshot keeps whatever
                // an earlier fetch stored.
                showCachedArticles();
                Utils.logEvent(analytics, TAG, "EVENT","ARTICLE","SESSION_COPY");

            } else {
                //Check For connectivity, if no connectivity then display no internet layout
                if (Utils.isNetworkAvailable(activity)) {
                    fetchArticlesOnline();
                } else {
                    Utils.dismissSafely(progressDialog);
                    try {
                            // Needs the noInternetLayout field found by setupRetryButton; if that
                            // lookup failed, the catch below logs the exception.
                            noInternetLayout.setVisibility(View.VISIBLE);
                            //For no Internet we will show a Margin Animation
                            AppCompatImageView noInternetImage = findViewById(R.id.noInternetImage);
                            //This animation using Object Animator
                            ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(noInternetImage, "translationY", -60f);
                            // The image slides from its current offset to -60 px on Y over one
                            // second, starting after a 600 ms delay.
                            translationYAnimator.setDuration(1000);
                            translationYAnimator.setStartDelay(600);
                            translationYAnimator.start();
                    } catch (Exception e) {
                        Utils.dismissSafely(progressDialog);
                        Utils.logException(e);
                    }
                }
            }
        }catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }

    }


    /**
     * Shuffles the shared list in place, so its new order holds for MainActivity and every later
     * reader too, then binds a new adapter and tap listener. After Utils.delayMs, on this thread's
     * looper, the dialog closes and the one-time hint may show.
     */
    public void showCachedArticles(){

        try {

            if (MainActivity.articlesList != null && MainActivity.articlesList.size() > 0) {
                //Shuffle Articles Here
                Collections.shuffle(MainActivity.articlesList);
            }

            adapter = new CategoryArticleAdapter(ArticlesListActivity.this, MainActivity.articlesList);
            recyclerView.setAdapter(adapter);

            //Generate Items Click Listener to handle Click Event on Recycler View
            adapter.listener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Each tap counts as an action for AppState before any check on the list.
                    AppState.incrementActionCount();

                    if(MainActivity.articlesList != null && MainActivity.articlesList.size()>0) {
                        if (MainActivity.articlesList.get(position) != null) {
                            MainActivity.selectedArticle = (ArticleItem) MainActivity.articlesList.get(position);
                            if (MainActivity.selectedArticle != null) {
                                //Using Vibration Helper
                                Utils.vibrateLong(activity);
                                // The article reaches the detail screen through the static
                                // MainActivity.selectedArticle, not through an extra on the
                                // intent.
                                Intent mainIntent = new Intent(activity, com.galnonia.attitudequotesandstatus.activities.DetailArticleActivity.class);
                                startActivity(mainIntent);
                                if(MainActivity.articlesList.get(position) !=null){
                                    // The event label is the header, or the id when the header is
                                    // empty; for example header "" and id 17 give "17".
                                    String header = (((ArticleItem) MainActivity.articlesList.get(position)).getHeader().isEmpty() ? "" + ((ArticleItem) MainActivity.articlesList.get(position)).getId(): ((ArticleItem) MainActivity.articlesList.get(position)).getHeader());
                                    Utils.logEvent(analytics,TAG, "EVENT","DETAIL_ARTICLE","" + header);
                                }

                            }
                        }

                    }
                    //Remember that the full screen toast has been seen
                    if(!fullScreenToastShown && MainActivity.articlesList != null && MainActivity.articlesList.size() > 0){

                        // commit writes the flag synchronously, so the next visit's onCreate reads
                        // true and no longer shows the hint.
                        appPref.editor.putBoolean("KEY_FULL_SCREEN_ARTICLE_TOAST", true);
                        appPref.editor.commit();
                    }
                }
            };

            // After Utils.delayMs the dialog closes; the hint shows only if the flag read in
            // onCreate was false and the list is non-empty.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utils.dismissSafely(progressDialog);
                    if(!fullScreenToastShown && MainActivity.articlesList != null && MainActivity.articlesList.size() > 0){
                        Utils.showToast(activity,getResources().getString(R.string.fullScreen_article_toast), Toast.LENGTH_LONG);
                    }



                }
            }, Utils.delayMs);

        }catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // With banners enabled, leaving goes through showInterstitial with true instead of
            // finish; any exception falls back to finish.
            if(AppState.bannerEnabled) {
                AppState.incrementActionCount();
                AppState.showInterstitial(this,true);
            }else{
                finish();
            }
        }catch (Exception e) {
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner and closes the repository opened in onCreate; nulling the field
        // keeps a second close from happening.
        if (adView != null) {
            adView.destroy();
        }

        if (repository != null){
            repository.close();
            repository = null;
        }
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause and resumes after super.onResume.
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

        // Redraws the visible rows on return, for example after coming back from the detail
        // screen.
        if (recyclerView != null)
            recyclerView.invalidate();

        getApplicationContext();
        appPref.decodeStoredKey();
    }

    /**
     * Static helper called by the Firestore listener when the query returns no documents. It shows
     * the no-internet layout with the no-results image and string in place of the offline message,
     * hides the retry button, and slides the image with the same one-second animation that
     * loadArticles uses.
     */
    public static void showNoInternetMessage(ArticlesListActivity activity) {
        try {
                    activity.noInternetLayout.setVisibility(View.VISIBLE);
                    TextView noInternetSummary = activity.findViewById(R.id.noInternetTextview);
                    AppCompatImageView noInternetImage = activity.findViewById(R.id.noInternetImage);
                    noInternetImage.setImageResource(R.drawable.search_no_results);
                    noInternetSummary.setText(R.string.online_max_limit_exceeded_images_msg);
                    if (activity.tryAgainButton != null)
                        activity.tryAgainButton.setVisibility(View.GONE);

                    //This animation using Object Animator
                    ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(noInternetImage, "translationY", -60f);
                    translationYAnimator.setDuration(1000);
                    translationYAnimator.setStartDelay(600);
                    translationYAnimator.start();
        }catch (Exception e) {
            Utils.dismissSafely(activity.progressDialog);
            Utils.logException(e);
        }

    }



}
