/*
 * Shows one quote full-screen over a chosen background and lets the user restyle it, swipe between
 * quotes, mark it as a favourite, change the background and capture the screen as an image.
 * onCreate reads the quote from the intent, picks the first background, sends every button to
 * onClick, and sizes and styles the text from state kept in MainActivity's static fields. onClick
 * hands each tap to a helper such as toggleFavourite, saveImage, showReaderSection, applyTextStyle
 * or adjustOpacity. Background choices come back through onActivityResult and onColorSelected.
 * currentIndex points into MainActivity.quoteList; navigateQuote moves it, and read and favourite
 * changes are written both to the CaptionRepository and into that shared list. Captured bitmaps
 * reach QuotePreviewActivity through MainActivity.cachedBitmap and cachedBitmapSecond, and
 * onDestroy clears them.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorShape;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import app.callbacks.DetailAdLoader;
import app.callbacks.DetailSwipeListener;
import app.callbacks.DetailDragTouchListener;
import app.callbacks.DismissProgressRunnable;
import app.callbacks.DetailPopupMenuListener;
import app.callbacks.DetailVisibilityRunnable;

import quotes.ui.FontAdapter;
import quotes.ui.ItemClickListener;
import quotes.ui.ReaderThemeAdapter;

import app.captions.CaptionRepository;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;

import models.CaptionDetail;

import app.util.AppPrefs;
import app.util.AppState;
import app.util.ContentUtils;
import app.util.GradientPalette;
import app.util.Utils;

/**
 * The activity is its own click listener for every button and the listener for the color picker
 * dialog, so onClick and onColorSelected are where user actions enter.
 */
public class DetailActivity extends AppCompatActivity implements View.OnClickListener, ColorPickerDialogListener {

    public TextView quoteTextView = null;
    /**
     * Shown while the screen loads, during capture and while a picked background is applied; each
     * of those paths ends in Utils.dismissSafely or a delayed dismiss.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Stores the READ and FAVOURITE flags by story id; onDestroy closes it and sets it to null.
     */
    public CaptionRepository storyDb = null;
    public AppPrefs prefsManager = null;

    public Typeface currentTypeface = null;

    public LinearLayout bottomButtonsLayout=null;
    public View overlayView=null;

    public TextView smallerTextButton=null;
    public TextView largerTextButton=null;
    public TextView textSizeLabel=null;
    public TextView opacityValueText=null;

    public TextView sizeHeader=null;
    public TextView colorHeader=null;
    public TextView fontHeader=null;
    public TextView alignmentHeader=null;
    public TextView bgOpacityHeader=null;


    public LinearLayout textSizeLayout=null;
    public LinearLayout textColorLayout=null;
    public LinearLayout textFontLayout=null;
    public LinearLayout alignmentLayout=null;
    public LinearLayout bgOpacityLayout=null;
    public AppCompatImageView closeButtonReader=null;// reader settings close button

    public ReaderThemeAdapter colorAdapter = null;
    public FontAdapter fontAdapter = null;

    /**
     * Position of the highlighted swatch in readerColors; it stays 0 when MainActivity.textColor
     * matches no entry.
     */
    public int colorIndex=0;
    /**
     * Passed to FontAdapter as the starting selection and updated on each font tap.
     */
    public int fontIndex=0;
    /**
     * Index into MainActivity.quoteList of the quote on screen; it starts at storyPosition and
     * wraps around in navigateQuote.
     */
    public int currentIndex;
    public int storyPosition;
    public String storyId;
    public String readFlag; //Flag to check story is already read or not
    public String favouriteFlag; //Flag to check story is already favorite or not
    /**
     * Holds the uppercased form while all caps is on, with originalText keeping the text as it was
     * before uppercasing.
     */
    public String storyText; // description of story

    /**
     * Asset file names under fonts/; the positions in FontAdapter match the indexes of this array.
     */
    public static String [] fontFiles;

    public RelativeLayout quoteLayout,readerSettingsLayout ;
    public RecyclerView themeRecycler,fontRecycler;
    public AppCompatImageView backgroundImage,favouriteButton,shareButton,paletteButton,downloadButton,fontButton,wallpaperButton,leftAlignButton,centerAlignButton,rightAlignButton,underlineButton,allCapsButton,opacityIncreaseButton,opacityDecreaseButton;
    public boolean swipeToastShown=false;
    /**
     * Text saved before uppercasing; applyTextStyle restores it only when it is non-empty.
     */
    public String originalText="";
    /**
     * Empty until the user picks a font in this session; onDestroy saves it only when non-empty.
     */
    public String currentFontStyle="";
    public String savedFontStyle="";
    /**
     * -1 means the intent had no STORY_BG_ID, and onCreate then starts the background index at 0.
     */
    public int backgroundId=-1;


    /**
     * Index into opacityOverlay; onCreate overwrites the 5 with MainActivity.opacityLevel, and
     * adjustOpacity keeps it in step.
     */
    public int opacityIndex=5;//bg
    public int opacityPercent;
    public String [] readerColors=null;
    /**
     * One color string per overlay step; the last index is shown as 100%.
     */
    public String [] opacityOverlay=null;
    /**
     * Tracks the underline toggle so applyTextStyle knows whether to set or clear the paint flag.
     */
    public boolean underlined=false;

    /**
     * Requested together by saveImage with request code 222.
     */
    public String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    // banner ad
    public FrameLayout adContainer;
    public AdView adView;
    public String screenName = getClass().getSimpleName();
    public FirebaseAnalytics analytics;

    /**
     * Builds the screen in two stages, each in its own try: first the intent extras, preferences
     * and shared resources, then the views, background, font, size, color and case, and marking
     * the quote read. Each catch shows the error toast and dismisses the progress dialog. If the
     * first stage throws, the second still runs with whatever fields were set before the failure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Lets the content extend under the status bar; with the fully transparent status bar
        // color set next, the background image fills the screen from the top edge.
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.parseColor("#00FFFFFF"));
        setContentView(R.layout.activity_detail);

        try {

            // Created here and dismissed by the DismissProgressRunnable posted at the end of
            // onCreate, or by a catch block.
            progressDialog = Utils.createProgressDialog(this);

            Utils.isNetworkAvailable(this);

            // show banner ad
            try {
                if(AppState.bannerEnabled){

                    adContainer = findViewById(R.id.adView_detail);
                    adView = new AdView(this);
                    // View.post puts the ad loading in the UI thread queue, to run after the
                    // current work once the container is attached.
                    adContainer.post(new DetailAdLoader(this));
                }
            } catch (Exception e) {
                Utils.logException(e);
            }

            // getting data from intent

            Intent intent = getIntent();
            // Position of the quote in MainActivity.quoteList, or 0 when the extra is missing.
            storyPosition = intent.getIntExtra("STORY_POS", 0);
            storyId = intent.getStringExtra("STORY_ID");
            storyText = intent.getStringExtra("STORY_DESCRIPTION");
            readFlag = intent.getStringExtra("STORY_READ");
            favouriteFlag = intent.getStringExtra("STORY_FAVOURITE");
            // The hasExtra check keeps backgroundId at -1 when the extra is missing, and that
            // later forces the first background index to 0.
            if(intent.hasExtra("STORY_BG_ID")){
                backgroundId = intent.getIntExtra("STORY_BG_ID", -1);
            }
            if(intent.hasExtra("MAIN_CATEGORY_NAME")){
                intent.getStringExtra("MAIN_CATEGORY_NAME");
            }

            storyDb = new CaptionRepository(this);
            prefsManager = AppPrefs.getInstance(getApplicationContext());

            // Tells whether the swipe hint was already shown; navigateQuote sets this key to true
            // after a swipe.
            swipeToastShown = prefsManager.prefs.getBoolean("KEY_SWIPE_QUOTE_TOAST", false);
            // Font name stored by onDestroy in an earlier session, with raleway.ttf as the
            // default; it is checked against fontFiles before it is used.
            savedFontStyle = prefsManager.prefs.getString("DETAIL_FONT_STYLE", "raleway.ttf");
            // Swiping starts from the position the quote was opened at.
            currentIndex = storyPosition;

            // instantiating obj of Firebase Analytics
            analytics= FirebaseAnalytics.getInstance(this);

            PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                    .getBoolean(getResources().getString(R.string.key_Plain_BG),
                            false);

            // Font List
            fontFiles= ContentUtils.fontFiles;

            // Overlay colors indexed by opacity level; setOpacityLevel, adjustOpacity and
            // setupColorPicker all treat length minus one as the top level.
            opacityOverlay = getResources().getStringArray(R.array.balck_overlay_array);

        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }

        // This stage runs even when the first one threw; any exception here goes to its own catch
        // at the end.
        try {
            quoteLayout = findViewById(R.id.quoteDetailRelativelayoutid);

            // layout mapping
            bottomButtonsLayout=findViewById(R.id.bottom_buttons_layout);
            //to set background image
            backgroundImage = findViewById(R.id.detail_quote_main_background_id);
            overlayView=findViewById(R.id.detailview_transparent_layout);

            // pick the initial background
            String origin="";
            if(getIntent().hasExtra("FROM")){
                origin = getIntent().getStringExtra("FROM");
            }
            // isPush starts as ContentUtils.dbReady and is forced to true when the FROM extra
            // equals the NotificationTitle string; a true value leads to a random stock background
            // below.
            boolean isPush =
                    ContentUtils.dbReady;
            if(origin.equals(getString(R.string.NotificationTitle)) & origin != null){
                isPush = true;
            }
            boolean isRandom = false;
            // Starts from the last used stock background, unless no STORY_BG_ID was passed, in
            // which case index 0 is used.
            int backgroundIndex = ContentUtils.lastBackgroundIndex;
            if(backgroundId == -1){
                backgroundIndex = 0;
            }
            // Order of choice: a saved gradient color wins, then a custom image path or URL, and a
            // stock background is used only when both are empty.
            if (!MainActivity.gradientColor.isEmpty()){

                setBackgroundGradient(MainActivity.gradientColor);
            }else if(MainActivity.customBackground != null && !MainActivity.customBackground.isEmpty()){

                loadBackgroundImage(MainActivity.customBackground);
            }else{

                // The last stock background is reused only when its index is above 1 and the
                // screen was not opened by a push. For example, lastBackgroundIndex 4 with isPush
                // false gives index 4 and isRandom false, while index 1 or a push gives isRandom
                // true.
                if(ContentUtils.lastBackgroundIndex > 1 & !isPush){
                    backgroundIndex = ContentUtils.lastBackgroundIndex;
                    isRandom  = false;
                }else{
                    isRandom  = true;
                }


                ContentUtils.setRandomBackground(this,backgroundImage,backgroundIndex,isRandom);
            }
            favouriteButton = findViewById(R.id.button_favouriteid);
            shareButton = findViewById(R.id.button_shareid);
            paletteButton = findViewById(R.id.button_palette);
            downloadButton = findViewById(R.id.button_downloadid);
            fontButton = findViewById(R.id.button_font_id);
            wallpaperButton = findViewById(R.id.button_wallpaper);
            quoteTextView = findViewById(R.id.storyContent);
            readerSettingsLayout=findViewById(R.id.reader_settings_layout_id);

            smallerTextButton=findViewById(R.id.readersettings_smaller_text);
            largerTextButton=findViewById(R.id.readersettings_larger_text);
            textSizeLabel=findViewById(R.id.readersettings_textSize);

            opacityValueText=findViewById(R.id.readersettings_opacity_val_text);

            // recycler
            themeRecycler=findViewById(R.id.readersettings_theme_rv_id);
            fontRecycler=findViewById(R.id.readersettings_font_rv_id);


            // textviews(header)
            sizeHeader=findViewById(R.id.reader_header_size);
            fontHeader=findViewById(R.id.reader_header_font);
            colorHeader=findViewById(R.id.reader_header_color);
            alignmentHeader=findViewById(R.id.reader_header_alignment);
            bgOpacityHeader=findViewById(R.id.reader_header_bg_opacity);

            // sublayout
            textSizeLayout=findViewById(R.id.reader_textsize_sublayout_id);
            textColorLayout=findViewById(R.id.reader_textcolor_sublayout_id);
            textFontLayout=findViewById(R.id.reader_textfont_sublayout_id);
            alignmentLayout=findViewById(R.id.reader_textAlignemnt_sublayout_id);
            bgOpacityLayout=findViewById(R.id.reader_bgopacity_sublayout_id);

            // imageview
            closeButtonReader=findViewById(R.id.reader_close_button);
            leftAlignButton=findViewById(R.id.reader_textAlignemnt_left_id);
            centerAlignButton=findViewById(R.id.reader_textAlignemnt_center_id);
            rightAlignButton=findViewById(R.id.reader_textAlignemnt_right_id);
            underlineButton=findViewById(R.id.reader_textAlignemnt_underline_id);
            allCapsButton=findViewById(R.id.reader_textAlignemnt_allcaps_id);
            opacityIncreaseButton=findViewById(R.id.reader__bg_opacity_increase_id);
            opacityDecreaseButton=findViewById(R.id.reader__bg_opacity_decrease_id);

            // Every tappable view goes to onClick, which switches on the view id.
            smallerTextButton.setOnClickListener(this);
            largerTextButton.setOnClickListener(this);

            favouriteButton.setOnClickListener(this);
            shareButton.setOnClickListener(this);
            paletteButton.setOnClickListener(this);
            downloadButton.setOnClickListener(this);
            fontButton.setOnClickListener(this);
            wallpaperButton.setOnClickListener(this);
            quoteTextView.setOnClickListener(this);

            sizeHeader.setOnClickListener(this);
            fontHeader.setOnClickListener(this);
            colorHeader.setOnClickListener(this);
            alignmentHeader.setOnClickListener(this);
            bgOpacityHeader.setOnClickListener(this);
            closeButtonReader.setOnClickListener(this);
            leftAlignButton.setOnClickListener(this);
            centerAlignButton.setOnClickListener(this);
            rightAlignButton.setOnClickListener(this);
            underlineButton.setOnClickListener(this);
            allCapsButton.setOnClickListener(this);
            opacityIncreaseButton.setOnClickListener(this);
            opacityDecreaseButton.setOnClickListener(this);


            // Lets long quotes scroll inside the text view.
            quoteTextView.setMovementMethod(new ScrollingMovementMethod());

            // Font Name List
            if(!Arrays.asList(fontFiles).contains(savedFontStyle)){
                // A saved font name that is not in fontFiles is replaced by the second entry, so
                // the typeface load below uses a name from the list.
                savedFontStyle=fontFiles[1];
            }

            try {
                // If the asset fails to load, the error is only logged and the text view keeps its
                // current typeface.
                currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/"+savedFontStyle);
                if(currentTypeface != null) {
                    quoteTextView.setTypeface(currentTypeface);
                }
            } catch (Exception e) {
                Utils.logException(e);
            }

            // Sizes the text by its length and stores that size in MainActivity.textSize; a null
            // storyText makes autoTextSize throw, and the catch below reports it.
            quoteTextView.setTextSize(autoTextSize(storyText));

            String textColor = MainActivity.textColor;
            if(textColor != null && ! textColor.isEmpty()){
                // Only strings of exactly 7 characters, the #RRGGBB form, are applied; any other
                // length leaves the color from the layout.
                if (textColor.length() == 7) {
                    quoteTextView.setTextColor(Color.parseColor(textColor));
                }
            }

            //if story content has some data then only it will be shown else data will be blank
            if (storyText != null) {
                // storyText is uppercased first when all caps is on, so the uppercase version is
                // what gets rendered as HTML.
                applyUppercaseSetting();
                quoteTextView.setText(Html.fromHtml(storyText));
            }

            //if story is not read it will update local DB
            if (!readFlag.equals("1")) {
                // Marks the quote read in the database and also in the shared list at
                // currentIndex, so the list screen shows the same state without reloading.
                storyDb.updateField(storyId, "READ", "1");
                if(MainActivity.quoteList !=null && MainActivity.quoteList.size()>0){
                    ((CaptionDetail) MainActivity.quoteList.get(currentIndex)).read = "1";
                }
            }

            //if story is favorite
            if (favouriteFlag.equals("1")){
                // Only the filled icon is set here; a quote that is not a favourite keeps the icon
                // from the layout.
                favouriteButton.setImageResource(R.drawable.favorite1);

            }

            // swipe toast
            if (!swipeToastShown) {
                // The swipe hint is shown only when there is more than one quote to swipe to.
                if (MainActivity.quoteList != null && MainActivity.quoteList.size() > 1) {
                    Utils.showToast(this, getResources().getString(R.string.swipe_toast),
                            Toast.LENGTH_LONG);
                }
            }

            //  setting  Touch Listeners for swipe right left functionality for quotetextview
            quoteLayout.setOnTouchListener(new DetailSwipeListener(this, this));
            // The layout gets the swipe listener and the text view a separate drag listener; both
            // are given this activity to call back into.
            quoteTextView.setOnTouchListener(new DetailDragTouchListener(this));

            // operations regarding reader settings
            setupColorPicker();
            setupFontPicker();
            // The opacity level lives in MainActivity so it carries over between quotes and
            // screens; an index outside opacityOverlay is caught and logged, and the overlay stays
            // unchanged.
            opacityIndex= MainActivity.opacityLevel;
            try {
                overlayView.setBackgroundColor(Color.parseColor(opacityOverlay[opacityIndex]));

            } catch (Exception e) {

                Utils.logException(e);

            }
            // dismiss progress dialog
            new Handler().postDelayed(new DismissProgressRunnable(this), Utils.delayMs);

            AppState.showInterstitial(this, false);

        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }

    }

    /**
     * Opens the crop screen with guidelines. Its result comes back to onActivityResult without a
     * WALLPAPER_POSITION extra, so selPos is -1 there and the cropped file becomes the custom
     * background.
     */
    public final void startCropper() {
        CropImage.activity()
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);
        Utils.logEvent(analytics,screenName, "EVENT", "DETAIL_TEXT_QUOTE",
                "GALLERY");
    }

    /**
     * Captures the quote screen and opens QuotePreviewActivity with it. Without both storage
     * permissions it only requests them with code 222, and onRequestPermissionsResult calls this
     * method again once all are granted. With the permissions it hides the bottom buttons and the
     * banner, and one second later captures the whole window into MainActivity.cachedBitmap and
     * the quote layout into MainActivity.cachedBitmapSecond before starting the preview.
     */
    public final void saveImage() {

        try {
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat
                    .checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {

                // Makes sure the app's folder exists under the public Pictures directory; mkdirs
                // also creates missing parent folders, and its return value is not checked.
                String folderName = getResources().getString(R.string.folder_name);

                File file = new File(Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
                if (!file.exists()) {
                    file.mkdirs();
                }

                try{
                    // These views are hidden so they do not show in the captured image; INVISIBLE
                    // keeps the buttons' space in the layout, while GONE removes the ad's space.
                    if(bottomButtonsLayout.getVisibility() == View.VISIBLE){
                        // hide bottombuttons lyout
                        bottomButtonsLayout.setVisibility(View.INVISIBLE);
                    }

                    if(adContainer != null && adContainer.getVisibility() == View.VISIBLE){
                        adContainer.setVisibility(View.GONE);
                    }

                }catch (Exception e) {
                    Utils.logException(e);
                }

                progressDialog.show();

                // The one-second delay gives the hidden views time to be redrawn before the window
                // is captured.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // capture the whole screen through the drawing cache
                            View rootView = quoteLayout.getRootView();
                            Bitmap screenBitmap = null;
                            try{
                                // The drawing cache is turned on, built, copied into a new bitmap
                                // and turned off again, all around the single copy.
                                rootView.setDrawingCacheEnabled(true);
                                rootView.buildDrawingCache(true);
                                screenBitmap = Bitmap.createBitmap(rootView.getDrawingCache());
                                rootView.setDrawingCacheEnabled(false);
                            }catch (Exception e){
                                Utils.logException(e);
                                Utils.dismissSafely(progressDialog);
                                Utils.showToast(DetailActivity.this, DetailActivity.this.getResources().getString(R.string.error_msg)
                                        , Toast.LENGTH_SHORT);
                            }
                            MainActivity.cachedBitmap = screenBitmap;

                            // The second capture draws only quoteLayout at full screen size; the
                            // preview, tagged TEXT_QUOTE, starts only when this capture returns a
                            // bitmap.
                            Bitmap layoutBitmap = captureViewBitmap(DetailActivity.this, quoteLayout);
                            if (layoutBitmap != null) {

                                MainActivity.cachedBitmapSecond = layoutBitmap;
                                try {
                                    Intent intent = new Intent(DetailActivity.this, QuotePreviewActivity.class);
                                    intent.putExtra("FROM", "TEXT_QUOTE");
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Utils.showToast(DetailActivity.this, getString(R.string.error_msg),
                                            Toast.LENGTH_SHORT);
                                    Utils.logException(e);
                                }
                            } else {
                                Utils.showToast(DetailActivity.this, getResources().getString(R.string.error_msg),
                                        Toast.LENGTH_SHORT);
                            }
                            try {
                                // Posts DetailVisibilityRunnable to run one second later; the
                                // progress dialog is dismissed right after posting, without
                                // waiting for it.
                                new Handler().postDelayed(new DetailVisibilityRunnable(DetailActivity.this),1000);
                            } catch (Exception e) {
                                Utils.logException(e);
                            }

                            Utils.dismissSafely(progressDialog);
                        }catch (Exception e){
                            Utils.logException(e);
                            Utils.dismissSafely(progressDialog);
                            Utils.showToast(DetailActivity.this, getResources().getString(R.string.error_msg),
                                    Toast.LENGTH_SHORT);
                        }

                    }

                }, 1000);

            } else {
                // Request code 222 sends the grant result back to saveImage through
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, storagePermissions, 222);}
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Renders a view off screen into a new bitmap the size of the display. The view is measured
     * with EXACTLY specs at the display width and height, laid out at the origin and drawn onto a
     * canvas backed by an ARGB_8888 bitmap. On a 1080 by 2340 pixel display that is 1080 × 2340 ×
     * 4 = 10,108,800 bytes. The passed view stays laid out at display size until its next layout
     * pass.
     */
    public static Bitmap captureViewBitmap(Context context, View view) {
        // Get screen dimensions
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        view.measure(View.MeasureSpec.makeMeasureSpec(displayMetrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(displayMetrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Switches favouriteFlag between "0" and "1", writes it to the database, changes the icon and
     * copies the flag into the shared list at currentIndex. Only "0" turns into "1"; any other
     * value is treated as set and becomes "0". The rating prompt can appear only when a favourite
     * is added.
     */
    public void toggleFavourite() {
        try {
            favouriteFlag = favouriteFlag.equals("0") ? "1" : "0";

            storyDb.updateField(storyId, "FAVOURITE", favouriteFlag);

            String msg;
            if (favouriteFlag.equals("1")) {

                favouriteButton.setImageResource(R.drawable.favorite1);
                msg = getString(R.string.add_to_fav_toast);
                Utils.showRatingDialogIfNeeded(this, prefsManager, progressDialog,analytics);
            }else {
                favouriteButton.setImageResource(R.drawable.favorite0);
                msg = getString(R.string.remove_to_fav_toast);
            }

            // The shared list gets the new flag so the list screen and later swipes see the same
            // state.
            if (MainActivity.quoteList != null && MainActivity.quoteList.size() > 0) {
                ((CaptionDetail) MainActivity.quoteList.get(currentIndex)).favourite = favouriteFlag;
            }


            Utils.showToast(this, msg, Toast.LENGTH_SHORT);
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    /**
     * Applies the overlay color at opacityLevel, stores the level in MainActivity.opacityLevel and
     * shows it as a percentage: round(100 / (length − 1) × level). With 11 overlay entries, level
     * 8 gives 80% and level 10 gives 100%. The inner catch means a bad index only skips the color
     * change, and the level and label are still updated.
     */
    public void setOpacityLevel(int opacityLevel){
        try {
            int maxLevel = opacityOverlay.length-1;

            try {
                overlayView.setBackgroundColor(Color.parseColor(opacityOverlay[opacityLevel]));

            } catch (Exception e) {

                Utils.logException(e);

            }

            MainActivity.opacityLevel=opacityLevel;
            opacityPercent =  (int) Math.round((100.0 / maxLevel) * (opacityLevel));

            if(opacityValueText != null) {
                opacityValueText.setText(opacityPercent + "%");
            }
        }catch (Exception e){
            Utils.logException(e);
        }
    }

    /**
     * Explains why a permission is needed and requests it again with the given request code only
     * when the user taps the positive button; cancelling the dialog requests nothing. The context
     * is cast to Activity, so callers must pass an activity.
     */
    public void showPermissionRationaleDialog(Context context, String permission, int requestCode) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(true);
            builder.setTitle(getResources().getString(R.string.permission_alert_title));
            builder.setMessage(getResources().getString(R.string.permission_alert_info_msg));
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
                }
            });
            builder.create().show();
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Handles results from WallpaperActivity and from the crop screen by the WALLPAPER_POSITION
     * extra, not by request code. A value of 1 opens the color picker, 98 loads an online image
     * URL, and -1 (extra missing, as in a crop result) uses the cropped file. Values above 1 pick
     * a stock background, and anything else starts a gallery pick after checking read permission.
     * The progress dialog is shown on entry and dismissed in finally, unless the online image path
     * sets up its own dismissal 1.5 seconds later.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        boolean closeProgressDialog = true;
        progressDialog.show();
        try {

            if (intent != null
                    && resultCode == RESULT_OK) {

                int selPos = intent.getIntExtra("WALLPAPER_POSITION",-1);
                if(selPos == 1) {
                    showColorPicker();
                    Utils.dismissSafely(progressDialog);
                }else if (selPos == 98){
                    String onlineImgURL = intent.getStringExtra("ONLINE_IMAGE_URL");
                    if(onlineImgURL != null){
                        MainActivity.customBackground = onlineImgURL;
                        loadBackgroundImage(onlineImgURL);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        }, 1500);
                        // Hands the dismissal to the delayed runnable, so finally leaves the
                        // dialog showing while Glide loads the image.
                        closeProgressDialog = false;
                    }
                }else if (selPos == -1){

                    CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                    if (result != null && resultCode == RESULT_OK) {
                        Uri resultUri = result.getUri();

                        // ContentUtils.copyToFilesDir copies the cropped file, and its return
                        // value becomes MainActivity.customBackground, which onCreate loads the
                        // next time the screen opens.
                        File file = new File(resultUri.getPath());
                        MainActivity.customBackground =
                                ContentUtils.copyToFilesDir(this,
                                        file);
                        loadBackgroundImage(MainActivity.customBackground);
                        Utils.logEvent(analytics,screenName, "EVENT", "DETAIL_TEXT_QUOTE",
                                "USER_BG");
                    }

                } else if (selPos > 1){
                    // Clearing customBackground lets onCreate fall back to stock backgrounds next
                    // time; the overlay is applied again at the current opacityIndex.
                    MainActivity.customBackground= "";
                    ContentUtils.setImageBackground(this,backgroundImage,selPos);
                    setOpacityLevel(opacityIndex);

                } else {
                    // pick an image from the gallery once storage can be read
                    boolean canPick = false;
                    try {
                        // On API 23 and above without read permission, it asks for it, through the
                        // rationale dialog when the system says one should be shown. The grant
                        // returns to onRequestPermissionsResult with code 789, which calls
                        // startCropper. Below API 23, or when the check throws, the pick starts at
                        // once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showPermissionRationaleDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, 789);
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 789);
                            }
                        } else {
                            canPick = true;
                        }
                    } catch (Exception e) {
                        Utils.logException(e);
                        canPick = true;
                    }
                    if (canPick) {
                        startCropper();
                    }
                }
                // Each successful result that gets here clears a saved gradient, which onCreate
                // would otherwise prefer on the next open, and sets opacity level 8. For selPos 1
                // the gradient is set again later in onColorSelected.
                if (!MainActivity.gradientColor.isEmpty()) {
                    MainActivity.gradientColor = "";
                    setOpacityLevel(8);
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) // cropping failed
            {
                // Handles a crop failure reported through the crop library's error result code by
                // showing the generic error toast.
                CropImage.ActivityResult result =
                        intent == null ? null : CropImage.getActivityResult(intent);
                result.getError().toString();
                Utils.showToast(this, getResources().getString((R.string.error_msg)),Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }finally {
            if (closeProgressDialog) {
                Utils.dismissSafely(progressDialog);
            }
        }
    }

    /**
     * Dispatches by view id. ACTION collects a label for the DETAIL_TEXT_QUOTE analytics event,
     * which is logged once after the switch and only when the label is non-empty. Share, reader
     * header, text size and alignment taps leave it empty and either log their own TEXT_SETTINGS
     * events or log nothing.
     */
    @Override
    public void onClick(View view) {

        try{
            String ACTION ="";
            switch (view.getId()) {
                case R.id.button_shareid:

                    Utils.vibrateShort(this);
                    try {
                        // show share options menu
                        Context context=new androidx.appcompat.view.ContextThemeWrapper(this,R.style.CustomPopupMenu);
                        // The popup is themed through a ContextThemeWrapper with CustomPopupMenu
                        // and anchored to the share button; a chosen item goes to
                        // DetailPopupMenuListener.
                        PopupMenu popup = new PopupMenu(context, shareButton);
                        popup.inflate(R.menu.share_menu_options_details);
                        popup.setOnMenuItemClickListener(new DetailPopupMenuListener(this));
                        popup.show();
                    } catch (Exception e) {
                        Utils.showToast(this,
                                getResources().getString(R.string.error_msg),
                                Toast.LENGTH_LONG);
                        Utils.logException(e);
                    }
                    // hide reader settings
                    hideReaderSettings();
                    AppState.incrementActionCount();

                    break;
                case R.id.button_favouriteid: {

                    Utils.vibrateShort(this);

                    AppState.incrementActionCount();

                    toggleFavourite();
                    // hide reader settings
                    hideReaderSettings();


                    // The interstitial offer is skipped here for ad-free users; the other cases
                    // call showInterstitial without this check.
                    if(!MainActivity.isAdFree)
                        AppState.showInterstitial(this,false);
                    ACTION ="FAVOURITE";
                }
                break;

                case R.id.button_downloadid: {

                    Utils.vibrateShort(this);
                    // hide reader settings
                    hideReaderSettings();

                    // saveImage may only request permission, in which case it runs again from
                    // onRequestPermissionsResult.
                    saveImage();
                    ACTION = "DOWNLOAD_OPTION";
                    AppState.incrementActionCount();

                }
                break;
                case  R.id.button_font_id:{

                    Utils.vibrateShort(this);
                    // Toggles the reader panel. INVISIBLE or GONE becomes VISIBLE, with the size
                    // label refilled from MainActivity.textSize cut to an int, so 21.0 shows 21.
                    // VISIBLE becomes GONE.
                    if(readerSettingsLayout.getVisibility() == View.INVISIBLE || readerSettingsLayout.getVisibility() == View.GONE){
                        readerSettingsLayout.setVisibility(View.VISIBLE);

                        int size = (int) (MainActivity.textSize);
                        textSizeLabel.setText(size+""); //1.fill  SIZE of TextSize label

                        Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                                "SHOW_READER_VIEW");}
                    else if(readerSettingsLayout.getVisibility() == View.VISIBLE){
                        readerSettingsLayout.setVisibility(View.GONE);}
                    ACTION ="FONT";
                    AppState.incrementActionCount();
                }
                break;
                case R.id.button_palette:{
                    Utils.vibrateShort(this);
                    try{
                        // When dbReady is true, lastBackgroundIndex is set to 1, which is not
                        // above 1, so the next onCreate picks a random stock background instead of
                        // reusing one. If setting the background throws, the bg drawable is used
                        // instead.
                        if(ContentUtils.dbReady){
                            ContentUtils.lastBackgroundIndex = 1;
                        }
                        ContentUtils.setRandomBackground(this, backgroundImage, -1,ContentUtils.dbReady);
                    }catch (Exception e){
                        backgroundImage.setBackgroundResource(R.drawable.bg);
                        Utils.logException(e);
                    }

                    // hide reader settings
                    hideReaderSettings();

                    // Clearing the custom image, and any gradient, makes this stock background the
                    // one kept for the next open; clearing a gradient also resets opacity to level
                    // 8.
                    MainActivity.customBackground = "";

                    if (!MainActivity.gradientColor.isEmpty()) {
                        MainActivity.gradientColor = "";
                        setOpacityLevel(8);
                    }
                    AppState.showInterstitial(this,false);

                    ACTION ="BG_CHANGE";
                }
                break;
                case R.id.button_wallpaper:
                {

                    Utils.vibrateShort(this);
                    // hide reader settings
                    hideReaderSettings();

                    try{
                        Intent mIntent=new Intent(this,WallpaperActivity.class);
                        // onActivityResult does not check request code 789; it reads
                        // WALLPAPER_POSITION from the returned intent instead.
                        startActivityForResult(mIntent, 789);
                    }catch (Exception e){
                        Utils.logException(e);
                    }
                    AppState.incrementActionCount();
                    ACTION ="CHANGE_WALLPAPER";
                }
                break;

                case  R.id.reader__bg_opacity_increase_id:{
                    ACTION="";
                    adjustOpacity("increase");
                }
                break;
                case  R.id.reader__bg_opacity_decrease_id:{
                    ACTION="";
                    adjustOpacity("decrease");
                }
                break;
                case R.id.readersettings_smaller_text:
                {
                    // Size moves by 1 sp and stays between 15 and 50. At 15 a smaller tap changes
                    // nothing but still logs FONT_SMALL, and the same holds at 50 for larger.
                    if(MainActivity.textSize > 15){
                        MainActivity.textSize = MainActivity.textSize - 1;
                        int size = (int) MainActivity.textSize;
                        textSizeLabel.setText(size+""); //1.fill  SIZE of TextSize label
                        // The explicit SP unit matches the default unit of the setTextSize(float)
                        // call used in onCreate and navigateQuote.
                        quoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);
                    }
                    Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                            "FONT_SMALL");
                }
                break;
                case R.id.readersettings_larger_text:
                {
                    if(MainActivity.textSize < 50){
                        MainActivity.textSize = MainActivity.textSize + 1;
                        int size = (int) MainActivity.textSize;
                        textSizeLabel.setText(size+""); //1.fill  SIZE of TextSize label
                        quoteTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, MainActivity.textSize);
                    }

                    Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                            "FONT_LARGE");
                }
                break;
                case R.id.reader_close_button:{
                    Utils.vibrateShort(this);

                    AppState.incrementActionCount();
                    // hide reader settings
                    hideReaderSettings();
                    AppState.showInterstitial(this,false);
                }
                break;

                // Header taps switch which reader section is visible; the five header cases differ
                // only in the section key passed.
                case R.id.reader_header_size:{

                    showReaderSection("size");
                }
                break;
                case R.id.reader_header_font:{

                    showReaderSection("font");
                }
                break;
                case R.id.reader_header_color:{

                    showReaderSection("color");
                }
                break;
                case R.id.reader_header_alignment:{

                    showReaderSection("alignment");
                }
                break;
                case R.id.reader_header_bg_opacity:{

                    showReaderSection("bg_opacity");
                }
                break;
                // Alignment, underline and all caps taps go to applyTextStyle, which logs its own
                // TEXT_SETTINGS events, so ACTION stays empty.
                case R.id.reader_textAlignemnt_left_id:{
                    applyTextStyle("left");
                    ACTION ="";
                }
                break;
                case R.id.reader_textAlignemnt_center_id:{

                    applyTextStyle("center");
                    ACTION ="";
                }
                break;
                case R.id.reader_textAlignemnt_right_id:{

                    applyTextStyle("right");
                    ACTION ="";
                }
                break;
                case R.id.reader_textAlignemnt_underline_id:{
                    applyTextStyle("underline");
                    ACTION ="";
                }
                break;
                case R.id.reader_textAlignemnt_allcaps_id:{
                    applyTextStyle("allCaps");
                    ACTION ="";
                }
                break;

            }
            // Only the actions that set ACTION above reach this shared DETAIL_TEXT_QUOTE event.
            if (!ACTION.isEmpty())
                Utils.logEvent(analytics,screenName, "EVENT", "DETAIL_TEXT_QUOTE",
                        ACTION);
        }catch (Exception e) {
            Utils.logException(e);
            Utils.showToast(this, getResources().getString(R.string.error_msg),  Toast.LENGTH_LONG);}
    }

    /**
     * Hides the panel whether it was VISIBLE or INVISIBLE; GONE takes it out of the layout, and
     * the font button toggle in onClick treats GONE as closed.
     */
    public void hideReaderSettings() {

        try {
            if (readerSettingsLayout.getVisibility()== View.VISIBLE || readerSettingsLayout.getVisibility() == View.INVISIBLE) {
                readerSettingsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }
    /**
     * Shows exactly one reader sublayout, highlights its header and dims the other four, then logs
     * the section. The keys handled are size, color, font, alignment and bg_opacity; any other
     * string only vibrates.
     */
    public final void showReaderSection(String section) {

        try{

            Utils.vibrateShort(this);
            if(section.equals("size")){

                textSizeLayout.setVisibility(View.VISIBLE);
                textColorLayout.setVisibility(View.GONE);
                textFontLayout.setVisibility(View.GONE);
                alignmentLayout.setVisibility(View.GONE);
                bgOpacityLayout.setVisibility(View.GONE);

                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                bgOpacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));

                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "SIZE");
            }else if(section.equals("color")){

                textSizeLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.VISIBLE);
                textFontLayout.setVisibility(View.GONE);
                alignmentLayout.setVisibility(View.GONE);
                bgOpacityLayout.setVisibility(View.GONE);

                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                bgOpacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));

                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "COLOR");
            }else if(section.equals("font")){
                textSizeLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textFontLayout.setVisibility(View.VISIBLE);
                alignmentLayout.setVisibility(View.GONE);
                bgOpacityLayout.setVisibility(View.GONE);

                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                bgOpacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));

                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "FONT");

            }else if(section.equals("alignment")){
                textSizeLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textFontLayout.setVisibility(View.GONE);
                alignmentLayout.setVisibility(View.VISIBLE);
                bgOpacityLayout.setVisibility(View.GONE);

                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));
                bgOpacityHeader.setTextColor(getResources().getColor(R.color.reader_text_color));

                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "ALIGNMENT");
            }else if(section.equals("bg_opacity")){
                textSizeLayout.setVisibility(View.GONE);
                textColorLayout.setVisibility(View.GONE);
                textFontLayout.setVisibility(View.GONE);
                alignmentLayout.setVisibility(View.GONE);
                bgOpacityLayout.setVisibility(View.VISIBLE);

                sizeHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                colorHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                fontHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                alignmentHeader.setTextColor(getResources().getColor(R.color.reader_text_color));
                bgOpacityHeader.setTextColor(getResources().getColor(R.color.reader_text_highlightcolor));

                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "BG_OPACITY");
            }}catch (Exception e){Utils.logException(e);}}
    /**
     * When all caps is on, saves storyText in originalText and replaces storyText with its
     * uppercase form; callers set the text view afterwards. When all caps is off, both fields are
     * left as they are, so originalText may still hold an earlier quote.
     */
    public final void applyUppercaseSetting() {

        try {
            if (MainActivity.isAllCaps) {
                originalText = storyText;
                storyText = storyText.toUpperCase();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Builds a GradientDrawable from the color string through GradientPalette and loads it into
     * the background with Glide, using the bg drawable on error. It then sets opacity to the last
     * overlay index, which shows as 100%.
     */
    public void setBackgroundGradient(String bgColor){
        try {

            GradientDrawable mainGD = GradientPalette.createGradient(bgColor);
            Glide.with(this).load(mainGD).error(R.drawable.bg).into(backgroundImage);
            setOpacityLevel(opacityOverlay.length - 1);

        }catch (Exception e){
            Utils.logException(e);
        }
    }

    // reader page setup
    public void setupColorPicker() {

        // Lays out the color swatches in a horizontal row and preselects the one equal to
        // MainActivity.textColor. The match is exact string equality, so a different letter case
        // finds nothing and index 0 is used. The method also fills the opacity label.
        try {

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            themeRecycler.setHasFixedSize(true);
            themeRecycler.setLayoutManager(mLayoutManager);

            readerColors = getResources().getStringArray(R.array.reader_colors);

            String currentColorName = MainActivity.textColor;
            if(currentColorName != null && !currentColorName.isEmpty()){
                for (int i = 0; i<readerColors.length; i++){
                    // check for same string .equals()
                    if((readerColors[i]).equals(MainActivity.textColor)){
                        colorIndex = i;
                        break;
                    }
                }
            }


            colorAdapter = new ReaderThemeAdapter(this,readerColors,colorIndex);
            themeRecycler.setAdapter(colorAdapter);
            colorAdapter.clickListener = new ItemClickListener(){

                @Override
                public void onItemClick(View view, int position) {
                    Utils.vibrateShort(DetailActivity.this);
                    // A tap on the swatch already selected is ignored; a new one recolors the text
                    // and stores the color in MainActivity, so later quotes and screens use it.
                    if(colorIndex != position) {
                        colorIndex=position;
                        try {
                            quoteTextView.setTextColor(Color.parseColor(readerColors[position]));
                            MainActivity.textColor = readerColors[position];
                        } catch (Exception e) {
                            Utils.logException(e);
                        }
                        Utils.logEvent(analytics, screenName, "EVENT", "TEXT_SETTINGS",
                                "TEXT_COLOR");
                    }

                }
            };


            // Same formula as setOpacityLevel, taken from the shared level; with 11 overlay
            // entries and level 5 the label reads 50%.
            opacityPercent
                    = (int) Math.round((100.0 / (opacityOverlay.length-1)) * MainActivity.opacityLevel);

            opacityValueText.setText(opacityPercent +"%");


        } catch (Exception e) {
            Utils.logException(e);
        }
    }


    public void setupFontPicker() {

        // Loads every font in fontFiles into a Typeface array up front so the adapter can show a
        // preview of each. If any asset fails, the outer catch ends setup with no adapter
        // attached.
        try {
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            fontRecycler.setHasFixedSize(true);
            fontRecycler.setLayoutManager(mLayoutManager);
            Typeface[] fonts = new Typeface[fontFiles.length];
            for(int i = 0;i<fonts.length;i++){
                fonts[i] = Typeface.createFromAsset(getAssets(), "fonts/"+fontFiles[i]);
            }

            fontAdapter = new FontAdapter(this, fonts,fontIndex);
            fontRecycler.setAdapter(fontAdapter);
            fontAdapter.listener = new ItemClickListener(){
                @Override
                public void onItemClick(View view, int position) {
                    // fontIndex is updated even when loading the font below fails.
                    fontIndex = position;
                    // load the font from assets
                    try {

                        currentTypeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]);
                        // Keeping the file name lets onDestroy save this choice as
                        // DETAIL_FONT_STYLE.
                        currentFontStyle=fontFiles[position];
                        // Applying the font in textview
                        if (quoteTextView != null) {
                            quoteTextView.setTypeface(currentTypeface);
                        }

                    } catch (Exception e) {
                        Utils.logException(e);
                    }

                    Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                            "FONT_STYLE");
                }
            };

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    // color picker
    public final void showColorPicker() {
        // Opens the preset color dialog with id 0, the only id onColorSelected acts on. The dialog
        // starts on black and allows alpha, shades and custom colors; the chosen color becomes a
        // gradient background.
        try {
            //To show ColorPicker
            int[] presets = ColorPickerDialog.MATERIAL_COLORS;
            ColorPickerDialog dialog = new ColorPickerDialog();
            Bundle args = new Bundle();
            args.putInt("id", 0);
            args.putInt("dialogType", ColorPickerDialog.TYPE_PRESETS);
            args.putInt("color", Color.BLACK);
            args.putIntArray("presets", presets);
            args.putBoolean("alpha", true);
            args.putBoolean("allowCustom", true);
            args.putBoolean("allowPresets", true);
            args.putInt("dialogTitle", R.string.cpv_default_title);
            args.putBoolean("showColorShades", true);
            args.putInt("colorShape", ColorShape.CIRCLE);
            args.putInt("presetsButtonText", R.string.cpv_presets);
            args.putInt("customButtonText", R.string.cpv_custom);
            args.putInt("selectedButtonText", R.string.cpv_select);
            dialog.setArguments(args);

            dialog.show(getSupportFragmentManager(), "color-picker-dialog");
            Utils.logEvent(analytics,screenName, "EVENT", "DETAIL_TEXT_QUOTE",
                    "COLOR_PICKER");

        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Picks a text size from the character count, with longer text getting a smaller size. More
     * than 450 characters gives 15, more than 340 gives 16, and the steps go down to 27 for 51 to
     * 70 characters; 24 is the starting value, kept for 50 characters or fewer. For example, 350
     * characters gives 16, 250 gives 19 and 60 gives 27. The result is also stored in
     * MainActivity.textSize, so the reader size buttons step from it. Null text throws before any
     * size is chosen.
     */
    public float autoTextSize(String text){
        Objects.requireNonNull(text);
        float textSize=24;
        try {
            if (text.length() > 480 || text.length() > 450) {
                textSize = 15;
            } else if (text.length() > 400 || text.length() > 360 || text.length() > 340) {
                textSize = 16;

            } else if (text.length() > 320 || text.length() > 300) {
                textSize = 17;

            } else if (text.length() > 280 || text.length() > 260) {
                textSize = 18;
            } else if (text.length() > 240) {
                textSize = 19;
            } else if (text.length() > 220 || text.length() > 210) {
                textSize = 20;
            } else if (text.length() > 185) {
                textSize = 21;
            } else if (text.length() > 160) {
                textSize = 22;
            } else if (text.length() > 140) {
                textSize = 23;
            } else if (text.length() > 110) {
            } else if (text.length() > 90) {
                textSize = 25;
            } else if (text.length() > 70) {
                textSize = 26;
            } else if (text.length() > 50) {
                textSize = 27;
            }
        }catch (Exception e){
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }

        MainActivity.textSize = textSize;
        return textSize;
    }
    @Override
    public void onDestroy() {
        // Saves only a font picked in this session; commit writes the preference synchronously.
        super.onDestroy();
        // to update on preference.
        if(currentFontStyle!=null && currentFontStyle.length()>0) {

            // Save data  to prefs
            prefsManager.editor.putString("DETAIL_FONT_STYLE", currentFontStyle);
            prefsManager.editor.commit();
        }

        // banner ad
        if(adView!=null)
            adView.destroy(); // destroy bannerAd

        // Database
        if (storyDb != null) {
            // The repository is closed and set to null so no later call uses a closed database.
            storyDb.close();
            storyDb = null;
        }
        // clears BITMAP
        if (MainActivity.cachedBitmapSecond != null){
            // Clearing both shared bitmaps drops this screen's references to the captured images
            // so they can be garbage collected.
            MainActivity.cachedBitmapSecond = null;
        }
        if(MainActivity.cachedBitmap != null){
            MainActivity.cachedBitmap = null;
        }

    }

    /**
     * Sets the alignment, or toggles underline or all caps, on the quote text. Each alignment
     * replaces the whole gravity, and TextView adds TOP when no vertical part is given, so left
     * and right also move the text to the top while center centers it both ways.
     */
    public final void applyTextStyle(String style) {
        try{
            if (style.equals("left")) {
                quoteTextView.setGravity(Gravity.LEFT);
                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "GRAVITY");
            } else if (style.equals("center")) {
                quoteTextView.setGravity(Gravity.CENTER);
                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "GRAVITY");
            } else if (style.equals("right")) {
                quoteTextView.setGravity(Gravity.RIGHT);
                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS","GRAVITY");
            } else if (style.equals("underline")) {
                if (underlined) {
                    // Clears only the underline bit and keeps the other paint flags; the else
                    // branch sets the same bit.
                    quoteTextView.setPaintFlags(quoteTextView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
                    underlined = false;
                } else {
                    quoteTextView.setPaintFlags(quoteTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    underlined = true;
                }
                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "UNDERLINE");
            } else if (style.equals("allCaps")) {
                // Restores originalText only when it is non-empty; otherwise it saves storyText
                // and uppercases it. For example, a first tap with all caps off stores the
                // mixed-case text and shows it in uppercase.
                if (MainActivity.isAllCaps && !originalText.isEmpty()) {
                    storyText = originalText;
                    MainActivity.isAllCaps = false;
                } else {
                    originalText = storyText;
                    storyText = storyText.toUpperCase();
                    MainActivity.isAllCaps = true;
                }
                // The text is parsed as HTML again because storyText holds the raw string, not the
                // spanned text shown.
                quoteTextView.setText(Html.fromHtml(storyText));
                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "ALL_CAPS");
            }

        }catch (Exception e) {Utils.logException(e);}}

    /**
     * Loads a path or URL into the background with Glide, caching both the original and the
     * transformed image on disk and using the bg drawable on error. If the overlay was INVISIBLE
     * it is shown again and the text turns white.
     */
    public void loadBackgroundImage(String bgColor){
        try {

            Glide.with(this).load(bgColor).error(R.drawable.bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(backgroundImage);

            if (overlayView.getVisibility()== View.INVISIBLE) {

                overlayView.setVisibility(View.VISIBLE);
                quoteTextView.setTextColor(getResources().getColor(R.color.white));
            }

            AppState.showInterstitial(this,false);
        }catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Moves the shared overlay level by one step. Increase goes to the previous overlay entry,
     * lowering the level; decrease goes to the next one, raising it; the level stays between 0 and
     * length − 1. With 11 entries, increase at level 3 gives 2 and shows 20%, while increase at 0
     * or decrease at 10 changes nothing but is still logged.
     */
    public final void adjustOpacity(String adjust){
        try {

            if (adjust.equals("increase")){
                if(MainActivity.opacityLevel < opacityOverlay.length && MainActivity.opacityLevel > 0){
                    MainActivity.opacityLevel--;
                    overlayView.setBackgroundColor(Color.parseColor(opacityOverlay[MainActivity.opacityLevel]));
                }

                Utils.logEvent(analytics,screenName, "EVENT", "TEXT_SETTINGS",
                        "OPACITY_INCREASE");

            }else  if (adjust.equals("decrease")){
                if(MainActivity.opacityLevel < opacityOverlay.length -1 && MainActivity.opacityLevel >= 0){
                    MainActivity.opacityLevel++;
                    overlayView.setBackgroundColor(Color.parseColor(opacityOverlay[MainActivity.opacityLevel]));
                }
                // Log EVENT ANALYTICS
                Utils.logEvent(
                        analytics, screenName, "EVENT", "TEXT_SETTINGS",
                        "OPACITY_DECREASE");}

            opacityPercent =  (int) Math.round((100.0 / (opacityOverlay.length-1)) * MainActivity.opacityLevel);

            opacityValueText.setText(opacityPercent+"%");
            // Keeps opacityIndex equal to the shared level so that onActivityResult reapplies the
            // same overlay.
            opacityIndex=MainActivity.opacityLevel;
        }catch (Exception e) {
            Utils.logException(e);}}

    @Override
    public void onBackPressed() {
        // With banner ads off the screen finishes at once. Otherwise it hands off to
        // AppState.showInterstitial with true and does not call finish itself. An exception also
        // finishes the screen.
        try {
            if (!AppState.bannerEnabled) {
                finish();
            } else {

                //Show Ads
                AppState.showInterstitial(this, true);
                AppState.incrementActionCount();
            }
        } catch (Exception e) {

            finish();
            Utils.logException(e);
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner with the activity; onResume resumes it.
        super.onPause();
        // to pause the ad
        if(adView!= null)
            adView.pause();
    }

    /**
     * Routes granted results: 111 and 222 run saveImage again, and 789 starts the cropper.
     * Utils.allGranted decides the grant, and an empty result from a cancelled request is not
     * counted as one. Denied requests with those codes show a toast; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If request is cancelled, the result arrays are empty. Every result must be a grant.
        if (Utils.allGranted(grantResults)) {
            if (requestCode == 111 || requestCode == 222) {
                saveImage();
            } else if(requestCode == 789){
                startCropper();
            }

        } else{
            if(requestCode == 111 || requestCode == 222 || requestCode == 789) {

                Utils.showToast(this, getResources().getString(R.string.permission_grant_info_msg),
                        Toast.LENGTH_LONG);}}}

    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null) {
            adView.resume();
        }
        // Reloads the shared preferences helper when the screen comes back, after it may have been
        // changed elsewhere.
        prefsManager.refresh();
    }
    /**
     * Required by ColorPickerDialogListener; nothing is done when the color dialog closes without
     * a choice.
     */
    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * For dialog id 0, turns the color into lowercase hex with no leading # and no leading zeros:
     * opaque red 0xFFFF0000 becomes "ffff0000" and 0x0A112233 becomes "a112233". That string
     * builds the gradient and is saved in MainActivity.gradientColor, which onCreate prefers next
     * time. Other ids are ignored.
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        switch (dialogId) {
            case 0:
                try {
                    String selected=Integer.toHexString(color);
                    setBackgroundGradient(selected);
                    MainActivity.gradientColor = selected;

                }catch (Exception e){
                    Utils.logException(e);
                }
                break;

        }
    }

    /**
     * LEFT moves to the next index and any other value to the previous one, wrapping around. With
     * 5 quotes, index 4 and LEFT gives 0, and index 0 the other way gives 4. It then loads the
     * quote's fields, shows it as plain text with the case setting applied, resizes it, marks it
     * read, updates the icon, records that the swipe hint was seen, animates it in and offers an
     * interstitial. A null or empty list does nothing.
     */
    public void navigateQuote(String leftRight) {
        try {
            if (MainActivity.quoteList != null && MainActivity.quoteList.size() > 0) {
                if (leftRight.equals("LEFT")) {
                    currentIndex = currentIndex + 1;
                    if (currentIndex > MainActivity.quoteList.size() - 1) {
                        currentIndex = 0;
                    }
                } else {
                    currentIndex = currentIndex - 1;
                    if (currentIndex < 0) {
                        currentIndex = MainActivity.quoteList.size() - 1;
                    }
                }

                CaptionDetail story = (CaptionDetail) MainActivity.quoteList.get(currentIndex);
                if (story != null) {
                    storyText = story.description;
                    readFlag = story.read;
                    storyId= String.valueOf(story.id);
                    favouriteFlag = story.favourite;

                    // HTML is turned into plain text here, so the setText below shows no markup,
                    // and storyText holds plain text from now on.
                    storyText = Html.fromHtml(storyText).toString();
                    applyUppercaseSetting();
                    quoteTextView.setText(storyText);

                    quoteTextView.setTextSize(autoTextSize(storyText));

                    //if story is not read it will update local DB
                    if (!readFlag.equals("1") && MainActivity.quoteList.get(currentIndex) != null) {
                        // Marks the quote read in the database and in the shared list, as onCreate
                        // does for the first quote.
                        storyDb.updateField(storyId, "READ", "1");

                        ((CaptionDetail) MainActivity.quoteList.get(currentIndex)).read = "1";

                    }

                    // Both icons are set because the same button is reused for every quote.
                    if (favouriteFlag.equals("1")){
                        favouriteButton.setImageResource(R.drawable.favorite1);
                    }else {
                        favouriteButton.setImageResource(R.drawable.favorite0);
                    }

                    if(!swipeToastShown){
                        // Saving the key means onCreate skips the swipe hint on later opens.
                        prefsManager.editor.putBoolean("KEY_SWIPE_QUOTE_TOAST", true);
                        prefsManager.editor.commit();
                    }

                    Animation animation;
                    if (leftRight.equals("LEFT")) {
                        animation = AnimationUtils.loadAnimation(this, R.anim.anim_left_right);
                    }else {
                        animation = AnimationUtils.loadAnimation(this, R.anim.anim_right_left);
                    }

                    AnimationSet set = new AnimationSet(true);
                    // The 300 ms value replaces the duration from the animation resource; the
                    // animation is started directly on the text view.
                    animation.setDuration(300);

                    set.addAnimation(animation);
                    quoteTextView.startAnimation(animation);

                    //Show Ad
                    AppState.showInterstitial(this,false);
                    AppState.incrementActionCount();


                }
            }
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }
}
