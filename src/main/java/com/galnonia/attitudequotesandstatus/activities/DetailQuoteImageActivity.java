/*
 * Shows the picture quotes held in the static list MainActivity.pictureQuotes as a swipeable
 * pager, starting at the index passed in the "STORY_POS" extra. The field position is the shared
 * cursor: onCreate sets it, onPageSelected updates it on every swipe, and the favourite,
 * download/share, refresh and credit actions all read it. Download and share both fetch the full
 * bitmap with Glide, park it in MainActivity.cachedBitmap and open QuotePreviewActivity. If
 * storage permission is missing, that fetch is asked for with request code 222 and run again from
 * onRequestPermissionsResult. The favourite icon's state is kept in the button's tag, so toggling
 * needs no preference lookup.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.AdLoadRunnable;
import app.callbacks.CloseDialogListener;
import app.callbacks.CreditDialogClickListener;
import app.callbacks.DetailImageDismissTask;

import app.util.AppPrefs;
import app.util.AppState;
import app.util.ContentUtils;
import app.util.DampedCosineInterpolator;
import app.util.Utils;

import com.bumptech.glide.request.RequestListener;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import models.FavouriteImage;

import com.google.android.gms.ads.AdView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;

/**
 * Handles all eight toolbar and bottom buttons through its own onClick, switching on the view id.
 */
public class DetailQuoteImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Modal spinner shown before the Glide loads in loadQuoteBitmap and loadQuoteImage; each load
     * callback and each error path dismisses it.
     */
    public ProgressDialog progressDialog = null;
    public AppCompatImageView backButton, popupMenuButton, refreshButton, favouriteButton, downloadButton, shareButton, nextButton, previousButton;
    public AppPrefs appPrefs = null;
    /**
     * Index into MainActivity.pictureQuotes of the quote on screen; it defaults to 0 when the
     * intent has no "STORY_POS" extra.
     */
    public int position;
    public ViewPager viewPager = null;
    public static final int FIRST_INDEX = 0;
    public FirebaseAnalytics analytics;
    public String screenName = getClass().getSimpleName();
    public AdView adView;
    public FrameLayout adContainer;
    /**
     * Read once in onCreate from the stored flag; it gates both the swipe hint toast and the
     * preference write in onPageSelected.
     */
    public boolean swipeToastShown = false;
    /**
     * Filled from the quote's getAu() when the credit dialog opens for a quote with a non-empty
     * author; otherwise it keeps its previous value.
     */
    public String authorUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_quote_image);

        // Setup is split into two try blocks, each showing the error toast and dismissing the
        // spinner, so a failure here still lets the views below be bound.
        try {
            progressDialog = Utils.createProgressDialog(DetailQuoteImageActivity.this);
            Utils.isNetworkAvailable(DetailQuoteImageActivity.this);

            // A banner failure is only logged, so reading the intent, prefs and analytics below
            // still runs.
            try {
                if (AppState.bannerEnabled) {
                    adContainer = findViewById(R.id.adView_image_quote_detail);
                    adView = new AdView(DetailQuoteImageActivity.this);
                    // Posting defers the ad load to the container's message queue, so it runs
                    // after onCreate has returned.
                    adContainer.post(new AdLoadRunnable(DetailQuoteImageActivity.this));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }

            Intent intent = getIntent();
            position = intent.getIntExtra("STORY_POS", 0);
            appPrefs = AppPrefs.getInstance(getApplicationContext());
            swipeToastShown = appPrefs.prefs.getBoolean("KEY_SWIPE_QUOTE_TOAST", false);
            analytics = FirebaseAnalytics.getInstance(DetailQuoteImageActivity.this);
        } catch (Exception e) {
            Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }

        try {
            RelativeLayout rootLayout = findViewById(R.id.quoteImageRelativelayoutid);
            LinearLayout bottomButtonsLayout = findViewById(R.id.quote_detail_bottom_buttons_layout);
            backButton = findViewById(R.id.quote_detail_backbutton);
            popupMenuButton = findViewById(R.id.right_quote_detail_popup_menu_id);
            refreshButton = findViewById(R.id.right_quote_detail_refresh);
            favouriteButton = findViewById(R.id.button_favouriteid);
            downloadButton = findViewById(R.id.button_downloadid);
            shareButton = findViewById(R.id.button_share_id);
            previousButton = findViewById(R.id.button_previous_id);
            nextButton = findViewById(R.id.button_next_id);

            favouriteButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            backButton.setOnClickListener(this);
            popupMenuButton.setOnClickListener(this);
            refreshButton.setOnClickListener(this);

            // The pager jumps to position before its listener is attached, so onPageSelected does
            // not fire for the starting page; that is why the initial favourite icon is set by
            // hand below.
            setupViewPager();

            // The hint shows only with at least two quotes, since there is nothing to swipe to
            // otherwise, and only until the first swipe stores the flag.
            if (!swipeToastShown && MainActivity.pictureQuotes != null && MainActivity.pictureQuotes.size() > 1) {
                Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getResources().getString(R.string.swipe_toast), Toast.LENGTH_LONG);
            }

            // A no-argument Handler made on the main thread runs the dismiss task on the main
            // looper after Utils.delayMs milliseconds.
            new Handler().postDelayed(new DetailImageDismissTask(this), Utils.delayMs);

            FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);

            // Set the initial favourite icon
            int initialIconId = appPrefs.isFavourite(quote) ? R.drawable.favorite1 : R.drawable.favorite0;
            favouriteButton.setImageResource(initialIconId);
            // The tag mirrors the drawable id so that toggleFavourite can tell the current state
            // from the button alone.
            favouriteButton.setTag(initialIconId);

            AppState.showInterstitial(this, false);
        } catch (Exception e) {
            Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Fetches the full bitmap for the current quote and opens the preview screen. If either
     * storage permission is missing, it requests both with code 222 and returns;
     * onRequestPermissionsResult calls this method again once all are granted.
     */
    public final void loadQuoteBitmap() {
        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(DetailQuoteImageActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(DetailQuoteImageActivity.this, storagePermissions, 222);
                return;
            }

            // Shown only after the permission check passes; onResourceReady, onLoadFailed and
            // onLoadCleared each dismiss it.
            progressDialog.show();
            // Counted on every permitted fetch, before the load result is known.
            AppState.leaderboardCount++;
            FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);
            String imagePath = quote.getP();
            String imageUrl = Utils.buildImageUrl(imagePath);

            RequestBuilder<Bitmap> builder = Glide.with(DetailQuoteImageActivity.this).asBitmap().load(imageUrl);

            // Integer.MIN_VALUE for both sides is Glide's Target.SIZE_ORIGINAL, so the bitmap
            // arrives at the source image's full size instead of being scaled to a view.
            builder.into(new CustomTarget(Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    try {
                        // The bitmap goes through a static field, not the intent, and is set
                        // before startActivity so the preview screen can find it on launch.
                        MainActivity.cachedBitmap = (Bitmap) resource;
                        Utils.dismissSafely(progressDialog);
                        Activity activity = DetailQuoteImageActivity.this;
                        try {
                            Intent intent = new Intent(activity, QuotePreviewActivity.class);
                            intent.putExtra("FROM", "PICTURE_QUOTE");
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Utils.showToast(activity, activity.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                            Utils.logException(e);
                        }
                    } catch (Exception e) {
                        Utils.dismissSafely(progressDialog);
                        Utils.logException(e);
                    }
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    Utils.dismissSafely(progressDialog);
                    Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getString(R.string.error_msg), Toast.LENGTH_SHORT);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                    // Also dismissed when Glide clears the request, so the spinner cannot stay up
                    // after a cancelled load.
                    Utils.dismissSafely(progressDialog);
                }
            });

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Reads the icon id from the button tag. favorite1 means the quote is already a favourite, so
     * it is removed from the stored list; any other tag adds it. The result is reported with a
     * toast, and the icon and tag are flipped to match. Only the add path may open the rating
     * dialog.
     */
    public void toggleFavourite() {
        try {
            FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);
            Integer favouriteIconId = (Integer) favouriteButton.getTag();
            String addOrRemove = "0";

            if (favouriteIconId == R.drawable.favorite1) {
                try {
                    ArrayList favourites = appPrefs.getFavourites();
                    // With a null list nothing is removed, but the code below still reports a
                    // removal and shows the empty icon.
                    if (favourites != null) {
                        favourites.remove(quote);
                        appPrefs.saveFavourites(favourites);
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            } else {
                appPrefs.addFavourite(DetailQuoteImageActivity.this, quote);
                addOrRemove = "1";
            }

            String message = addOrRemove.equals("1") ? getString(R.string.add_to_fav_toast) : getString(R.string.remove_to_fav_toast);
            Utils.showToast(DetailQuoteImageActivity.this, message, Toast.LENGTH_SHORT);

            if (addOrRemove.equals("1")) {
                favouriteButton.setImageResource(R.drawable.favorite1);
                favouriteButton.setTag(R.drawable.favorite1);
                // Show rating dialog when adding to favourites
                Utils.showRatingDialogIfNeeded(this, appPrefs, progressDialog, analytics);
            } else {
                favouriteButton.setImageResource(R.drawable.favorite0);
                favouriteButton.setTag(R.drawable.favorite0);
            }
        } catch (Exception e) {
            Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Builds one page per quote. With a null list getCount returns 1, and instantiateItem then
     * inflates a page without loading any image.
     */
    public class QuotePagerAdapter extends PagerAdapter {
        /**
         * Initialised when the adapter is constructed in setupViewPager, by which point the
         * activity context is available to getSystemService.
         */
        public LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        /**
         * Overwritten on every instantiateItem. ViewPager also builds neighbouring pages, so this
         * may not be the visible page, which is why loadQuoteImage looks pages up by tag instead.
         */
        public AppCompatImageView imageView;

        @Override
        public int getCount() {
            return MainActivity.pictureQuotes != null ? MainActivity.pictureQuotes.size() : 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = inflater.inflate(R.layout.detail_quote_image_page, container, false);
            // loadQuoteImage finds the current page by this tag.
            page.setTag("View" + position);
            imageView = page.findViewById(R.id.detail_quote_main_background_id);
            if (MainActivity.pictureQuotes != null && MainActivity.pictureQuotes.get(position) != null) {
                FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);
                String imageUrl = Utils.buildImageUrl(quote.getP());
                // The 0.05 thumbnail shows a 5% scale preview first, the request gives up after
                // 15000 ms, and DiskCacheStrategy.ALL keeps both source and resized data on disk.
                Glide.with(DetailQuoteImageActivity.this)
                        .load(imageUrl)
                        .timeout(15000)
                        .error(R.drawable.image_error_placeholder_pic_quotes)
                        .placeholder(R.drawable.image_placeholder)
                        .thumbnail(0.05f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
            container.addView(page);
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            if (view != null) container.removeView((View) view);
        }
    }

    public final void setupViewPager() {
        try {
            viewPager = findViewById(R.id.quote_detail_viewpager);
            QuotePagerAdapter quoteDetailPagerAdapter = new QuotePagerAdapter();
            viewPager.setAdapter(quoteDetailPagerAdapter);
            // Called before addOnPageChangeListener, so the jump to the starting index is not
            // reported as a selection.
            viewPager.setCurrentItem(position);

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int offsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // The shared index is updated first because the icon lookup here and every
                    // later button action read it.
                    DetailQuoteImageActivity.this.position = position;
                    FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);

                    // Set favourite icon based on whether the current image is a favourite
                    int newIconId = appPrefs.isFavourite(quote) ? R.drawable.favorite1 : R.drawable.favorite0;
                    favouriteButton.setImageResource(newIconId);
                    favouriteButton.setTag(newIconId);

                    // The first swipe persists the flag so that later launches skip the hint
                    // toast; commit writes it synchronously.
                    if (!swipeToastShown) {
                        appPrefs.editor.putBoolean("KEY_SWIPE_QUOTE_TOAST", true);
                        appPrefs.editor.commit();
                    }

                    // Every swipe counts as an action and gives AppState a chance to show an
                    // interstitial.
                    AppState.showInterstitial(DetailQuoteImageActivity.this, false);
                    AppState.incrementActionCount();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            String buttonMessage = "";
            // Every click vibrates and bounces the tapped view before the switch dispatches on its
            // id.
            Utils.vibrateLong(DetailQuoteImageActivity.this);
            if (view != null) {
                Animation bounceAnimation = AnimationUtils.loadAnimation(DetailQuoteImageActivity.this, R.anim.bounce);
                // Use custom damped interpolator
                DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.01, 5.0);
                bounceAnimation.setInterpolator(interpolator);
                view.startAnimation(bounceAnimation);
            }

            // Determine which button was clicked
            int viewId = view.getId();
            switch (viewId) {
                case R.id.quote_detail_backbutton:
                    onBackPressed();
                    break;
                case R.id.button_previous_id:
                    // Wraps around: at index 0 of 10 quotes, 0 - 1 < 0, so the pager goes to 10 -
                    // 1 = 9.
                    int previousIndex = (viewPager.getCurrentItem() - 1 < 0) ? (MainActivity.pictureQuotes.size() - 1) : (viewPager.getCurrentItem() - 1);
                    viewPager.setCurrentItem(previousIndex);
                    buttonMessage = "LEFT_BUTTON";
                    break;
                case R.id.button_next_id:
                    // Wraps around: at index 9 of 10 quotes, 9 + 1 > 9, so the pager returns to
                    // FIRST_INDEX, 0.
                    int nextIndex = (viewPager.getCurrentItem() + 1 > MainActivity.pictureQuotes.size() - 1) ? FIRST_INDEX : (viewPager.getCurrentItem() + 1);
                    viewPager.setCurrentItem(nextIndex);
                    buttonMessage = "RIGHT_BUTTON";
                    break;
                // Download and share run the same bitmap fetch and differ only in the event name
                // logged below.
                case R.id.button_downloadid:
                    AppState.incrementActionCount();
                    loadQuoteBitmap();
                    buttonMessage = "PIC_DOWNLOAD";
                    break;
                case R.id.button_share_id:
                    AppState.incrementActionCount();
                    loadQuoteBitmap();
                    buttonMessage = "PIC_SHARE";
                    break;
                case R.id.button_favouriteid:
                    AppState.incrementActionCount();
                    toggleFavourite();
                    // No interstitial is requested while MainActivity.shouldShowRatePrompt is
                    // true; otherwise one may follow the toggle.
                    if (MainActivity.shouldShowRatePrompt) {
                        //do nothing
                    } else {
                        AppState.showInterstitial(DetailQuoteImageActivity.this, false);
                    }
                    buttonMessage = "PIC_FAVOURITE";
                    break;
                // Refresh logs its own event directly and leaves buttonMessage empty.
                case R.id.right_quote_detail_refresh:
                    AppState.showInterstitial(DetailQuoteImageActivity.this, false);
                    loadQuoteImage();
                    Utils.logEvent(analytics, screenName, "EVENT", "DETAIL_IMAGE_QUOTE", "RELOAD IMAGE");
                    break;
                case R.id.right_quote_detail_popup_menu_id:
                    showPopupMenu(view);
                    break;
            }

            // Back, refresh and the popup menu leave buttonMessage empty, so only the navigation,
            // download, share and favourite clicks are logged here.
            if (!buttonMessage.isEmpty()) {
                // Log the button event in Firebase
                Utils.logEvent(analytics, screenName, "EVENT", "DETAIL_IMAGE_QUOTE", buttonMessage);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
        }
    }

    /**
     * Request code for the share path handled below; loadQuoteBitmap in this activity requests
     * with 222 instead.
     */
    private static final int MY_PERMISSIONS_REQUEST = 111;

    public String[] storagePermissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Every result must be a grant, so a refused WRITE_EXTERNAL_STORAGE shows the hint instead
        // of requesting again.
        if (Utils.allGranted(grantResults)) {
            // Code 111 checks storage access again through ContentUtils and shares the quote's raw
            // getP() path, without Utils.buildImageUrl. Code 222 retries loadQuoteBitmap.
            switch (requestCode) {
                case MY_PERMISSIONS_REQUEST:
                    try {
                        if (ContentUtils.checkStoragePermission(DetailQuoteImageActivity.this, MY_PERMISSIONS_REQUEST, storagePermissions)) {
                            // Share the image
                            FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);
                            String imageUrl = quote.getP();
                            ContentUtils.shareImage(DetailQuoteImageActivity.this, imageUrl, progressDialog);
                        }
                    } catch (Exception e) {
                        Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
                        Utils.logException(e);
                    }
                    break;
                case 222:
                    loadQuoteBitmap();
                    break;
            }
        } else {
            // The refusal hint shows only for this activity's two request codes; any other code is
            // ignored.
            if (requestCode == MY_PERMISSIONS_REQUEST || requestCode == 222) {
                Utils.showToast(DetailQuoteImageActivity.this, DetailQuoteImageActivity.this.getResources().getString(R.string.permission_grant_info_msg), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Reloads the image on the visible page. The page is found by the "View" + index tag set in
     * instantiateItem, and the quote is taken from position. If no page carries that tag, the
     * lookup below throws before the spinner is shown, and the catch only logs it.
     */
    public final void loadQuoteImage() {
        try {
            int currentPosition = viewPager.getCurrentItem();
            View page = viewPager.findViewWithTag("View" + viewPager.getCurrentItem());
            AppCompatImageView quoteImageView = page.findViewById(R.id.detail_quote_main_background_id);
            if (MainActivity.pictureQuotes != null && MainActivity.pictureQuotes.get(position) != null) {
                progressDialog.show();

                FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);
                String imagePath = quote.getP();
                String imageUrl = Utils.buildImageUrl(imagePath);

                // Same request options as the pager pages, plus a listener so that the spinner
                // closes on both success and failure.
                Glide.with(DetailQuoteImageActivity.this)
                        .load(imageUrl)
                        .timeout(15000)
                        .error(R.drawable.image_error_placeholder_pic_quotes)
                        .placeholder(R.drawable.image_placeholder)
                        .thumbnail(0.05f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException error, Object imageQuote, Target<Drawable> target, boolean isFirstResource) {
                                Utils.dismissSafely(progressDialog);
                                // Returning false from either callback lets Glide still put the
                                // error or loaded drawable into the view.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                return false;
                            }
                        })
                        .into(quoteImageView);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Without banners the back press simply finishes. With banners, closing is left to
     * AppState.showInterstitial with the true flag, and this path calls neither finish nor
     * super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        try {
            if (!AppState.bannerEnabled) {
                finish();
                return;
            }

            AppState.showInterstitial(DetailQuoteImageActivity.this, true);
            AppState.incrementActionCount();
        } catch (Exception e) {
            // Any failure still closes the screen, so back never leaves the user stuck.
            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adView stays null when banners are disabled or ad setup threw, so each lifecycle hook
        // checks it first.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
        appPrefs.decodeStoredKey();
    }

    /**
     * Builds a menu in which only the info item does anything: it opens a credit dialog for the
     * current quote with the author and an image id. onMenuItemClick returns false for every item.
     */
    public void showPopupMenu(View view) {
        try {
            PopupMenu popup = new PopupMenu(DetailQuoteImageActivity.this, view);
            popup.inflate(R.menu.right_menu_options);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    Utils.vibrateLong(DetailQuoteImageActivity.this);
                    switch (item.getItemId()) {
                        case R.id.rightmenu_info:
                            try {
                                final Dialog dialog = new Dialog(DetailQuoteImageActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.dialog_credit_insta);
                                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                                layoutParams.windowAnimations = R.style.popup_window_animation;
                                dialog.getWindow().setBackgroundDrawableResource(R.color.dialog_bg);
                                TextView authorTextView = dialog.findViewById(R.id.credits_txt_author);
                                TextView idTextView = dialog.findViewById(R.id.credits_img_id);
                                FavouriteImage quote = (FavouriteImage) MainActivity.pictureQuotes.get(position);
                                int id = quote.getId();
                                String author = quote.getA();
                                // An empty author hides the author line, and authorUrl is left as
                                // it was.
                                if (!author.isEmpty()) {
                                    authorUrl = quote.getAu();
                                    if (!authorUrl.isEmpty()) {
                                        // Add underline to make it look like hyperlink
                                        String underlinedAuthor = "<u>" + author + "</u>";
                                        // The author is underlined only when there is a link to
                                        // follow; without one it is shown as plain formatted text.
                                        authorTextView.setText(Html.fromHtml(underlinedAuthor));
                                    } else {
                                        // No URL; show the author without underline
                                        authorTextView.setText(Html.fromHtml(author));
                                    }
                                    // For clickable link, set movement method
                                    authorTextView.setMovementMethod(LinkMovementMethod.getInstance());
                                    authorTextView.setTextColor(getResources().getColor(R.color.exit_button));
                                    authorTextView.setVisibility(View.VISIBLE);
                                } else {
                                    authorTextView.setVisibility(View.GONE);
                                }
                                // For a quote with id 42 this gives "img_42_ge"; the empty string
                                // adds nothing.
                                String credit = "img_" + id + "" + "_ge";
                                idTextView.setText(credit);
                                AppCompatImageView dialogCloseButton = dialog.findViewById(R.id.dialog_insta_close);
                                dialogCloseButton.setOnClickListener(new CloseDialogListener(DetailQuoteImageActivity.this, dialog));
                                authorTextView.setOnClickListener(new CreditDialogClickListener(DetailQuoteImageActivity.this, dialog));
                                dialog.show();
                            } catch (Exception ex) {
                                Utils.logException(ex);
                            }
                            // Logged outside the inner try, so the event is recorded even when the
                            // dialog failed to build.
                            Utils.logEvent(analytics, screenName, "EVENT", "CREDIT", "OPEN_CREDIT_INFO");
                            break;
                    }
                    return false;
                }
            });
            popup.show();
        } catch (Exception e) {
            Utils.logException(e);
            return;
        }

    }

}
