/*
 * Shows the bitmap left in MainActivity.cachedBitmap and lets the user save it as a JPEG in the
 * public Pictures folder, share it through a chooser, set it as wallpaper from a popup menu, or
 * open the saved copy after a media scan. onCreate reads the "FROM" extra into source, and
 * showProgressAndRun later uses source to choose between WallpaperSetTask and
 * WallpaperScaledSetTask. A save fills savedFile and savedToGallery, which the view button and any
 * repeated save depend on. The callback classes receive this activity and can reach its public
 * fields. onDestroy clears both static bitmaps, so MainActivity must set cachedBitmap again before
 * each new preview.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.QuotePreviewBackListener;
import app.callbacks.QuotePreviewHideRunnable;
import app.callbacks.QuotePreviewMenuListener;
import app.callbacks.QuotePreviewSaveTask;
import app.callbacks.QuotePreviewScanListener;
import app.callbacks.WallpaperScaledSetTask;
import app.callbacks.WallpaperSetTask;

import app.util.AppState;
import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class QuotePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Created in onCreate and shown before the save and wallpaper tasks are posted; the failure
     * paths dismiss it through Utils.dismissSafely.
     */
    public ProgressDialog progressDialog = null;
    public AppCompatImageView previewImage = null;
    public LinearLayout saveButton = null;
    public LinearLayout shareButton = null;
    public LinearLayout applyButton = null;
    public TextView savedText = null;
    public LinearLayout viewButton = null;
    /**
     * Set only when a save writes its file. A null value means nothing has been saved by this
     * activity instance, so the view button shows an error toast.
     */
    public File savedFile = null;
    /**
     * Copied from the "FROM" extra, or "" when the extra is absent. The value "TEXT_QUOTE" makes
     * the apply button visible and selects the unscaled wallpaper task.
     */
    public String source = "";
    /**
     * After the first successful save, tapping save again only shows the already-saved toast, so
     * one activity writes at most one gallery copy.
     */
    public boolean savedToGallery = false;
    public FirebaseAnalytics analytics = null;
    public String logTag = this.getClass().getSimpleName();
    public AdView adView = null;
    public FrameLayout adContainer = null;

    /**
     * Both branches show the dialog and post the task 1000 ms later on a Handler tied to the
     * calling thread's looper. They differ only in the task class, and target is passed to the
     * task unchanged.
     */
    public static void showProgressAndRun(QuotePreviewActivity activity, String target) {
        if (activity.source.equals("TEXT_QUOTE")) {
            activity.progressDialog.show();
            new Handler().postDelayed(new WallpaperSetTask(activity, target), 1000);
        } else {
            activity.progressDialog.show();
            new Handler().postDelayed(new WallpaperScaledSetTask(activity, target), 1000);
        }
    }

    /**
     * Returns {width, height} in pixels from the default display, for example {1080, 2340} on a
     * 1080x2340 screen.
     */
    public static int[] getScreenSize(QuotePreviewActivity previewActivity) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        previewActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return new int[] {displaymetrics.widthPixels,displaymetrics.heightPixels};
    }

    /**
     * Runs only while AppState.bannerEnabled is true. It builds a BANNER-sized AdView and loads it
     * into the container. A failed load swaps in a promo banner, and a successful load makes the
     * container visible. Any exception is only logged, so the screen works without an ad.
     */
    public void loadBannerAd() {
        try {
            if(AppState.bannerEnabled) {
                adContainer = findViewById(R.id.adViewTextQuotePreview);
                adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
                // Clearing first leaves exactly one ad view in the container if this method runs
                // again.
                adContainer.removeAllViews();
                adContainer.addView(adView);
                adView.loadAd(new AdRequest.Builder().build());
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        // The promo fallback needs banner configs. Without them, a failed ad
                        // leaves the container as the layout set it.
                        if (AppState.bannerConfigs != null  && adContainer != null) {
                            try {
                                adContainer.removeAllViews();
                                // Width wraps content, height is taken from AppState.bannerWidth,
                                // and the rule pins the container to the bottom of its parent.
                                RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, AppState.bannerWidth);
                                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                adContainer.setLayoutParams(rp);
                                AppState.showPromoBanner(QuotePreviewActivity.this, adContainer, analytics);
                            } catch (Exception e) {
                                Utils.logException(e);
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded() {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                });
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // Vibration and the action count happen for every click before the switch, including
        // clicks whose action later fails.
        Utils.vibrateLong(QuotePreviewActivity.this);
        AppState.incrementActionCount();
        switch (v.getId()) {
            case R.id.textQuotePreviewSave:
                try {
                    if (!savedToGallery) {
                        int hasStoragePermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        int hasReadStoragePermission = ContextCompat.checkSelfPermission(QuotePreviewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        // Both read and write permissions must already be granted. If either is
                        // missing, nothing is saved and no message appears; only the analytics
                        // event below is logged.
                        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED && hasReadStoragePermission == PackageManager.PERMISSION_GRANTED) {
                            String folderName = getResources().getString(R.string.folder_name);
                            File folder = new File(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES), folderName);

                            // The result of mkdirs is not checked. If the folder cannot be made,
                            // FileOutputStream throws and the inner catch shows the error toast.
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            try {
                                // With no cached bitmap, the branch writes nothing and shows no
                                // message.
                                if (MainActivity.cachedBitmap != null) {
                                    progressDialog.show();
                                    // The quoted '.jpg' is literal, so the name is a 15-character
                                    // timestamp followed by .jpg. Two saves in the same second
                                    // would collide, but savedToGallery blocks a second save in
                                    // this activity.
                                    savedFile = new File(folder, new SimpleDateFormat("yyyyMMdd_HHmmss'.jpg'").format(new Date()));
                                    OutputStream fOut = new FileOutputStream(savedFile);
                                    MainActivity.cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                    fOut.flush();
                                    fOut.close();
                                    // The counter and flag change only after the stream closes
                                    // without error. A thrown exception leaves both untouched, so
                                    // the user can retry.
                                    AppState.leaderboardCount++;
                                    savedToGallery = true;
                                    // One second later, QuotePreviewSaveTask runs with this
                                    // activity while the progress dialog is still showing.
                                    new Handler().postDelayed(new QuotePreviewSaveTask(QuotePreviewActivity.this), 1000);
                                }
                            } catch (Exception e) {
                                Utils.logException(e);
                                Utils.showToast(QuotePreviewActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                                Utils.dismissSafely(progressDialog);
                            }
                        }
                    } else {
                        Utils.showToast(getApplicationContext(), getResources().getString(R.string.saved_in_gallery_text1), Toast.LENGTH_LONG);
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                    Utils.showToast(QuotePreviewActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                    Utils.dismissSafely(progressDialog);
                }
                // Logged whether the save succeeded, was refused, or failed.
                Utils.logEvent(analytics, logTag, "EVENT", "PREVIEW_SCREEN", "DOWNLOAD");
                break;
            case R.id.textQuotePreviewShare:
                try {
                    // The waiting toast appears even if no bitmap exists and nothing is shared.
                    Utils.showToast(QuotePreviewActivity.this, getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);
                    if (MainActivity.cachedBitmap != null) {
                        String folderName = getResources().getString(R.string.folder_name);
                        // Shares are written under the external storage root rather than Pictures.
                        // The fixed name means each share overwrites the previous
                        // shared_image.jpg.
                        File sdcard = Environment.getExternalStorageDirectory();
                        File folder = new File(sdcard, folderName);
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        File file = new File(folder, "shared_image.jpg");
                        OutputStream fOut = new FileOutputStream(file);
                        MainActivity.cachedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        // FileProvider.getUriForFile needs this authority to match a provider
                        // declared for the app, otherwise it throws IllegalArgumentException.
                        final String appPackageName = this.getApplicationContext().getPackageName() + ".fileprovider";
                        Intent shareIntent = new Intent();
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            imageUri = FileProvider.getUriForFile(QuotePreviewActivity.this, appPackageName, file);
                        } else
                            imageUri = Uri.fromFile(file);
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.folder_name));
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        Intent chooserIntent = Intent.createChooser(shareIntent, getResources().getString(R.string.share_image));
                        startActivity(chooserIntent);
                    }
                } catch (IOException e) {
                    Utils.logException(e);
                    Utils.showToast(QuotePreviewActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                }

                Utils.logEvent(analytics, logTag, "EVENT", "PREVIEW_SCREEN", "SHARE_IMAGE");
                break;
            case R.id.textQuotePreviewApply:
                try {
                    // Wrapping the context applies the CustomPopupMenu style to the popup without
                    // changing the activity theme.
                    androidx.appcompat.view.ContextThemeWrapper ctw = new androidx.appcompat.view.ContextThemeWrapper(QuotePreviewActivity.this, R.style.CustomPopupMenu);
                    PopupMenu popup = new PopupMenu(ctw, v);
                    popup.inflate(R.menu.menu_options_wallpaper);
                    // The listener receives the activity so a menu choice can act on its fields
                    // and helpers.
                    popup.setOnMenuItemClickListener(new QuotePreviewMenuListener(QuotePreviewActivity.this));
                    // Show the popup anchored to the clicked view
                    popup.show();

                } catch (Exception e) {
                    Utils.showToast(QuotePreviewActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                    Utils.logException(e);
                }
                break;
            case R.id.textQuotePreviewView:
                try {
                    if (savedFile != null) {
                        // The scan registers the saved file with the media store, and
                        // QuotePreviewScanListener is called when the scan completes.
                        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{savedFile.getAbsolutePath()}, null,
                                new QuotePreviewScanListener(QuotePreviewActivity.this));
                    } else {
                        Utils.showToast(QuotePreviewActivity.this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    Utils.showToast(QuotePreviewActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
                    Utils.logException(e);
                }
                Utils.logEvent(analytics, logTag, "EVENT", "PREVIEW_SCREEN", "VIEW_PHOTO");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls in loadBannerAd and the block
        // below.
        setContentView(R.layout.activity_textquotepreview);
        try {
        // If this block throws part-way, source keeps its earlier value and the view setup below
        // still runs in its own try.
        progressDialog = Utils.createProgressDialog(QuotePreviewActivity.this);
        analytics = FirebaseAnalytics.getInstance(QuotePreviewActivity.this);
        if (getIntent().hasExtra("FROM")) {
            source = getIntent().getStringExtra("FROM");
        } else
            source = "";
        loadBannerAd();
    } catch (Exception e) {
        Utils.showToast(QuotePreviewActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
        Utils.logException(e);
    }
    try {
            Toolbar myToolbar = findViewById(R.id.textQuotePreviewToolbar);
            setSupportActionBar(myToolbar);
            myToolbar.setNavigationOnClickListener(new QuotePreviewBackListener(this));
            previewImage = findViewById(R.id.textQuotePreviewImage);
            saveButton = findViewById(R.id.textQuotePreviewSave);
            shareButton = findViewById(R.id.textQuotePreviewShare);
            applyButton = findViewById(R.id.textQuotePreviewApply);
            viewButton = findViewById(R.id.textQuotePreviewView);
            savedText = findViewById(R.id.textQuotePreviewpicsavedText);
            // A missing bitmap only produces a toast; the buttons are still wired, and their
            // actions then skip their work.
            if (MainActivity.cachedBitmap != null)
                previewImage.setImageBitmap(MainActivity.cachedBitmap);
            else
                Utils.showToast(QuotePreviewActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            // The apply button is shown for TEXT_QUOTE; picture quotes get it from the layout, and
            // showProgressAndRun scales their bitmap to the screen.
            if (source.equals("TEXT_QUOTE")) {
                applyButton.setVisibility(View.VISIBLE);
            }
            saveButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            applyButton.setOnClickListener(this);
            viewButton.setOnClickListener(this);
            // The false argument marks this as the on-open interstitial call; onBackPressed passes
            // true.
            AppState.showInterstitial(QuotePreviewActivity.this, false);
            // QuotePreviewHideRunnable runs after Utils.delayMs with this activity.
            new Handler().postDelayed(new QuotePreviewHideRunnable(this), Utils.delayMs);
            // The event value is source, so previews opened without the extra log "".
            Utils.logEvent(analytics, logTag, "EVENT", "PREVIEW_SCREEN", source);
        } catch (Exception e) {
            Utils.showToast(QuotePreviewActivity.this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.logException(e);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With banners disabled, the screen closes at once. Otherwise this method does not
            // call finish, and closing is left to showInterstitial with its true flag.
            if(!AppState.bannerEnabled) {
                finish();
            }
            else {
                AppState.incrementActionCount();
                AppState.showInterstitial(QuotePreviewActivity.this, true);
            }
        } catch (Exception e) {
            // Any failure still closes the screen, so back never gets stuck.
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Dropping both static references when this screen is destroyed lets the bitmaps be
        // collected once no view holds them.
        super.onDestroy();
        try {
            if (MainActivity.cachedBitmap != null) {
                MainActivity.cachedBitmap = null;
            }
            if (MainActivity.cachedBitmapSecond != null) {
                MainActivity.cachedBitmapSecond = null;
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }


}
