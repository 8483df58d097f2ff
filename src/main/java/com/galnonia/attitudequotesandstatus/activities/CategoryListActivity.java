/*
 * Shows a two-column grid of caption categories belonging to the main type passed as the
 * MAIN_TYPE_ID extra. loadCategories hands a CaptionCategoriesByTypeQuery to the repository's
 * database; its callback stores the returned list in subCategories, sorts it with
 * CategoryNameComparator, walks it in checkMatchingDrawables and then binds it through
 * showCachedCategories. A tap resolves its position against subCategories and opens
 * TextQuotesListActivity with the category's name and id. The banner ad and the repository are
 * created in onCreate and released in onDestroy.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.CategoryAdLoader;
import app.callbacks.CategoryBackClickListener;
import app.callbacks.CategoryDismissProgressRunnable;
import app.callbacks.CategoryItemClickListener;
import app.callbacks.CategoryNameComparator;

import app.captions.CaptionCategoriesByTypeQuery;
import app.captions.CaptionRepository;

import app.util.AppState;
import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import results.ResultCallback;

import models.CaptionCategory;
import models.CaptionType;

import com.google.android.gms.ads.AdView;

import quotes.ui.CategorySimpleAdapter;
import quotes.ui.ItemClickListener;

import java.util.ArrayList;
import java.util.Collections;

public class CategoryListActivity extends AppCompatActivity implements ItemClickListener {

    /**
     * Static and shared across instances, and filled by nothing. onItemClick resolves positions
     * against subCategories, which the adapter shows.
     */
    public static ArrayList<CaptionType> categories = new ArrayList<CaptionType>();
    public RecyclerView recyclerView = null;
    public CategorySimpleAdapter adapter = null;
    /**
     * Main type read from the intent, 1 when the extra is missing; the query receives it as a
     * string.
     */
    public int mainTypeId;
    public ArrayList<CaptionCategory> subCategories;
    public ProgressDialog progressDialog = null;
    public CaptionRepository repository;
    public FirebaseAnalytics analytics;
    public Activity activity = null;
    public String title = "";
    /**
     * Screen name passed with each analytics event logged here.
     */
    public String screenName = getClass().getSimpleName();
    public AdView adView;
    public FrameLayout adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        try {
            activity = this;
            progressDialog = Utils.createProgressDialog(this);
            try {
                // The banner is built only when enabled; otherwise adView stays null and the
                // lifecycle methods skip it.
                if (AppState.bannerEnabled) {
                    adContainer = findViewById(R.id.adView_categ_list);
                    adView = new AdView(this);
                    adContainer.post(new CategoryAdLoader(this));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }
            subCategories = new ArrayList<CaptionCategory>();
            repository = new CaptionRepository(getApplicationContext());
            analytics = FirebaseAnalytics.getInstance(this);

            // An extra of 2 or 5 picks a title; any other value, including the default of 1,
            // leaves the toolbar title empty.
            mainTypeId = getIntent().getIntExtra("MAIN_TYPE_ID", 1);
            if(mainTypeId == 2){
                title = "Quotes by Category";
            }else if(mainTypeId == 5){
                title = "Captions by Category";
            }

        }catch (Exception e){
            Utils.showToast(this,getResources().getString(R.string.error_msg),Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        try{
            Toolbar toolbar = findViewById(R.id.categorylist_toolbar);
            toolbar.setTitle(title);
            getDelegate().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new CategoryBackClickListener(this));
            // get the refrence of RecyclerView
            recyclerView = findViewById(R.id.recycler_category_list_view);
            recyclerView.setHasFixedSize(true);

            // Two columns per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
            recyclerView.setLayoutManager(gridLayoutManager);

            // Runs after the recycler view has its layout manager, since the callback binds an
            // adapter to it.
            loadCategories();

        }catch (Exception e){
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    public void loadCategories(){

        try {
            //<CaptionCategory>
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(Object output) {
                    // The query result arrives as Object and is cast to a list of CaptionCategory.
                    ArrayList<CaptionCategory> result = (ArrayList<CaptionCategory>) output;
                    int size = result.size();

                    // The result replaces the empty list created in onCreate.
                    subCategories = result;
                    try {
                        if (subCategories != null && subCategories.size() > 0) {
                            // Sorting happens before binding, so grid positions follow the
                            // comparator's order and onItemClick resolves against that same order.
                            Collections.sort(subCategories, new CategoryNameComparator(CategoryListActivity.this));
                        }
                    } catch (Exception e) {
                        Utils.logException(e);
                    }
                    checkMatchingDrawables();
                    showCachedCategories();

                }
            };
            // The query runs on the repository's database and answers through the callback
            repository.database.read(new CaptionCategoriesByTypeQuery(repository, String.valueOf(mainTypeId), callback));
        }catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }



    /**
     * Position indexes subCategories, the list the adapter was given; the new screen gets the
     * category name and its id as a string, for example id 12 becomes "12".
     */
    @Override
    public void onItemClick(View view, int position) {
        try {
            //Using Vibration Helper
            Utils.vibrateLong(activity);
            AppState.incrementActionCount();
            // A position past the end of subCategories throws here, and the catch below turns that
            // into the error toast.
            if(subCategories!=null && subCategories.get(position)!=null ){

                Intent intent = new Intent(CategoryListActivity.this, TextQuotesListActivity.class);
                intent.putExtra("MAIN_CATEGORY_NAME", (subCategories.get(position).name));
                intent.putExtra("MAIN_CATEGORY_ID", String.valueOf(subCategories.get(position).id));
                startActivity(intent);
                Utils.logEvent(analytics,screenName, "EVENT","CATEGORY_NAME",subCategories.get(position).name);

            }else{  Utils.showToast(activity, getString(R.string.error_msg), Toast.LENGTH_SHORT); }
        }catch (Exception e){
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    /**
     * For each category with a positive id, looks up a drawable named category_<id>, for example
     * category_12, and falls back to the one named test when getIdentifier returns 0 for a missing
     * name. Entries that are null or have an id of 0 or less are skipped.
     */
    private void checkMatchingDrawables() {
        try {
            if (subCategories != null && subCategories.size() > 0) {
                int size = subCategories.size();
                for (int i = 0; i < size; i++) {
                    if (subCategories.get(i) != null && subCategories.get(i).id > 0) {
                        CaptionCategory eachCateg = subCategories.get(i);
                        int rawId = activity.getResources().getIdentifier("drawable/" + "category_"+subCategories.get(i).id, null, activity.getPackageName());
                        if (rawId==0)
                            rawId = activity.getResources().getIdentifier("drawable/" + "test", null, activity.getPackageName());
                    }
                }
            }

        }catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }
    /**
     * Binds a new adapter over subCategories, sets a CategoryItemClickListener as its listener,
     * and posts CategoryDismissProgressRunnable to run after Utils.delayMs; any failure closes the
     * dialog and shows the error toast.
     */
    void showCachedCategories(){
        try {

            adapter = new CategorySimpleAdapter(CategoryListActivity.this, subCategories);
            recyclerView.setAdapter(adapter);

            //Generate Items Click Listener to handle Click Event on Recycler View
            adapter.listener = new CategoryItemClickListener(this);

            new Handler().postDelayed(new CategoryDismissProgressRunnable(this), Utils.delayMs);

        }catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

    }


    @Override
    public void onBackPressed() {

        try {
            // With banners enabled, leaving goes through showInterstitial with true instead of
            // finish; any exception falls back to finish.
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
        // Destroys the banner, empties and drops its container, closes the repository, and clears
        // the list and view references.
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }
        if(repository !=null){
            repository.close();
            repository = null;
        }
        if (subCategories != null)
            subCategories = null;

        if (recyclerView != null)
            recyclerView = null;
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause and resumes after super.onResume, and the grid is
        // redrawn on return.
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

        if (recyclerView != null)
            recyclerView.invalidate();
    }
}
