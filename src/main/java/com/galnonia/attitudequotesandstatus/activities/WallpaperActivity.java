/*
 * Shows a three-column grid of wallpaper categories plus optional buttons that open an online
 * photo list from one of two providers, and hands the choice back to the calling activity as a
 * result intent. Tapping a grid item finishes at once with that position and an empty URL. Tapping
 * a provider starts OnlinePhotosListActivity with request code 889, and a non-null URL that comes
 * back is passed on with position 98. Both paths go through finishWithResult, which counts an
 * action in AppState before setting RESULT_OK. Banner ads and interstitials depend on AppState
 * flags.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.WallpaperAdLoader;
import app.callbacks.WallpaperBackClickListener;

import quotes.ui.ItemClickListener;
import quotes.ui.WallpaperCategoryAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppState;
import app.util.ContentUtils;
import app.util.Utils;

import com.google.android.gms.ads.AdView;

public class WallpaperActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Created first in onCreate so that every later catch block and delayed task can dismiss it;
     * each dismissal goes through Utils.dismissSafely.
     */
    public ProgressDialog progressDialog;
    /**
     * Each button is hidden in onCreate when its content source is not ready, and both send clicks
     * to this activity's onClick.
     */
    public MaterialButton unsplashButton,pixabayButton;
    public FirebaseAnalytics firebaseAnalytics;
    public static final int defaultIndex=0;
    public AdView adView;
    public FrameLayout adViewContainer;
    /**
     * Null until onCreate finds it; it is made visible only when at least one provider button
     * stays available.
     */
    public RelativeLayout externalLayout = null;

    /**
     * Sets up the grid and its click handling, then schedules the dialog to close after
     * Utils.delayMs whether setup worked or not; on failure the dialog is also closed at once.
     */
    public void loadWallpaperList() {
        try {
            RecyclerView rv = findViewById(R.id.recycler_wallpaper_list_view);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
            rv.setLayoutManager(layoutManager);
            WallpaperCategoryAdapter adapter = new WallpaperCategoryAdapter(this);
            rv.setAdapter(adapter);
            // The listener is assigned to the adapter field after setAdapter. Tapping position 4,
            // for example, finishes with WALLPAPER_POSITION 4 and an empty ONLINE_IMAGE_URL.
            adapter.listener = new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Utils.vibrateLong(WallpaperActivity.this);
                    finishWithResult(position,"");
                }
            };
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
        // A Handler built without a looper posts to the calling thread's looper, here the main
        // thread, since this runs from onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.dismissSafely(progressDialog);
            }
        }, Utils.delayMs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
           super.onCreate(savedInstanceState);
           setContentView(R.layout.activity_wallpaper);
           try{
               progressDialog = Utils.createProgressDialog(this);
               try {
                   // adViewContainer and adView are assigned only when banners are enabled and
                   // stay null otherwise.
                   if (AppState.bannerEnabled) {
                       adViewContainer = findViewById(R.id.adView_wallpaper_list);
                       adView = new AdView(this);
                       // Ad loading is posted to the container's queue, so it runs later on the UI
                       // thread rather than inside onCreate.
                       adViewContainer.post(new WallpaperAdLoader(this));
                   }
               }catch(Exception e){Utils.logException(e);}
               firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            }
            catch(Exception e){Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT); Utils.logException(e);}
        try {
            Toolbar toolbar = findViewById(R.id.wallpaperListToolbar);
            setSupportActionBar(toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_wallpaper_header));
            toolbar.setNavigationOnClickListener(new WallpaperBackClickListener(this));
            unsplashButton = findViewById(R.id.wallpaper_unsplash_button);
            pixabayButton = findViewById(R.id.wallpaper_pixabay_button);
            externalLayout = findViewById(R.id.wallpaperExternalLayout);
            unsplashButton.setOnClickListener(this);
            pixabayButton.setOnClickListener(this);

            loadWallpaperList();
            // With cacheReady true and hasDb false, for example, only the unsplash button stays
            // and the external layout is shown.
            if(!ContentUtils.cacheReady)
                unsplashButton.setVisibility(View.GONE);
            if(!ContentUtils.hasDb)
                pixabayButton.setVisibility(View.GONE);
            if(ContentUtils.cacheReady || ContentUtils.hasDb)
                externalLayout.setVisibility(View.VISIBLE);
            // The same call onBackPressed makes, here with the flag false.
            AppState.showInterstitial(this,false);
        }catch (Exception e){ Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT); Utils.logException(e);}
    }

    /**
     * The provider string travels as the TYPE extra. Without a network nothing is started; the
     * dialog is closed and a toast is shown instead.
     */
    public void openOnlineList(String provider){
        if (Utils.isNetworkAvailable(this)) {
            Intent i = new Intent(this, OnlinePhotosListActivity.class);
            i.putExtra("TYPE", provider);
            startActivityForResult(i, 889);
        } else {
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this,this.getResources().getString(R.string.no_network_msg), Toast.LENGTH_LONG);
        }
    }

    /**
     * Both extras are always set, so a grid choice carries an empty URL and an online choice
     * carries position 98.
     */
    public final void finishWithResult(int wallpaperPos,String onlineImageUrl) {
        AppState.incrementActionCount();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("WALLPAPER_POSITION",wallpaperPos);
        resultIntent.putExtra("ONLINE_IMAGE_URL",onlineImageUrl);
        setResult(Activity.RESULT_OK,resultIntent);
        finish();
    }

    @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if(data!=null) {
          if(resultCode == RESULT_OK) {
              if(requestCode == 889){
                  try {
                      String imagePath = data.getStringExtra("ONLINE_IMAGE_URL");
                      if (imagePath != null)
                          finishWithResult(98, imagePath);
                  } catch (Exception e) {
                      Utils.logException(e); Utils.dismissSafely(progressDialog);}
              }
          }
      }
        Utils.dismissSafely(progressDialog);
   }

    /**
     * With banners disabled this finishes directly. Otherwise it counts an action and calls
     * showInterstitial with true, without finishing here. Any exception falls back to finish.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!AppState.bannerEnabled) {
                finish();
            }else {
                AppState.incrementActionCount();
                AppState.showInterstitial(this, true);
            }
        }catch (Exception e){finish(); Utils.logException(e);}
    }

    /**
     * Vibration and the action count happen before the id is checked. An id other than the two
     * buttons returns without opening anything.
     */
    @Override
    public void onClick(View v) {
        Utils.vibrateLong(this);
        AppState.incrementActionCount();
        String provider = null;
        switch (v.getId()) {
            case R.id.wallpaper_unsplash_button: {
                provider = "unsplash";
                break;
            }
            case R.id.wallpaper_pixabay_button: {
                provider = "pixabay";
                break;
            }
            default:
                return;
        }
        openOnlineList(provider);
    }
}
