/*
 * Shows the article held in MainActivity.selectedArticle: its HTML body in a WebView styled with
 * the saved font size and theme colours, its title and credits, a header image, and a horizontal
 * strip of up to five other articles taken from MainActivity.articlesList. onCreate binds the
 * views and click callbacks, builds a text-to-speech engine and then calls loadArticle. Tapping an
 * item in the strip replaces selectedArticle, scrolls back to the top and runs loadArticle again
 * on the same screen. The progress dialog shown on that tap is dismissed by the delayed runnable
 * that ends loadArticle. The speech engine is rebuilt on every resume and shut down in onDestroy,
 * and the banner is paused, resumed and destroyed at the same points.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.ArticleBannerLoader;
import app.callbacks.ArticleCreditClickListener;
import app.callbacks.ArticleShareClickListener;
import app.callbacks.ArticleTtsToggleListener;
import app.callbacks.DetailArticleBackListener;

import app.util.AppState;
import app.util.GradientPalette;
import app.util.Utils;

import quotes.ui.DashboardArticleAdapter;
import quotes.ui.ItemClickListener;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import models.ArticleItem;

import app.util.AppPrefs;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.google.android.gms.ads.AdView;

public class DetailArticleActivity extends AppCompatActivity
        implements ItemClickListener {
    public AdView adView;
    public FrameLayout adContainer;

    /**
     * Raw HTML of the current article, which is what the WebView renders.
     */
    public String sourceContent;
    public WebView webView;
    public Activity activity = null;
    public TextView titleView, authorView, sourceView, imageSourceView;
    /**
     * Plain-text form of the article body, produced by converting the HTML through
     * Utils.htmlToSpanned.
     */
    public String displayContent = "";
    public String title = "";
    public ProgressDialog progressDialog = null;
    public NestedScrollView scrollView = null;
    public SharedPreferences prefs = null;
    public boolean speechOn = false;
    public AppCompatImageView headerImage, ttsImage, shareImage;
    /**
     * Related articles shown in the strip. onItemClick indexes into this list, and the delayed
     * part of loadArticle rebuilds it on each load.
     */
    public List articleList = new ArrayList();
    public RecyclerView recyclerView;
    public LinearLayout detailLayout;
    public FirebaseAnalytics analytics;
    /**
     * Body text size in sp. The value 17 holds only until onCreate replaces it with the snapped
     * saved size. The title is drawn 4 sp larger.
     */
    public float fontSize = 17f;
    public String logTag = getClass().getSimpleName();
    public TextToSpeech tts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);
        activity = this;

        try {
            progressDialog = Utils.createProgressDialog(this);
            try {
                // The banner view is created only when AppState.bannerEnabled is set, so adView
                // and adContainer stay null otherwise, and the lifecycle methods check for that.
                // The load is posted to the container so that it runs after the container has been
                // attached.
                if (AppState.bannerEnabled) {
                    adContainer = findViewById(R.id.adView_detail_article);
                    adView = new AdView(this);
                    adContainer.post(new ArticleBannerLoader(this));
                }
            }catch (Exception e){
                Utils.logException(e);
            }

            AppPrefs.getInstance(getApplicationContext());
            analytics = FirebaseAnalytics.getInstance(this);
            prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // The stored font size defaults to 0 when nothing is saved, and Utils.snapSize turns
            // that raw value into the size that is actually used.
            int savedSize = prefs.getInt(getString(R.string.key_font_size), 0);
            fontSize = Utils.snapSize(savedSize);

            Toolbar toolBar = findViewById(R.id.activity_detail_article_toolbar);
            toolBar.setTitle("");
            getDelegate().setSupportActionBar(toolBar);
            toolBar.setNavigationOnClickListener(new DetailArticleBackListener(this));

            scrollView = findViewById(R.id.detail_article_nested_id);
            RelativeLayout relativeLayout = findViewById(R.id.detailArticleRelativelayoutid);
            ttsImage = findViewById(R.id.ttspeechImageId);
            shareImage = findViewById(R.id.article_share_ImageId);
            titleView = findViewById(R.id.article_title_id);
            headerImage = findViewById(R.id.article_header_image_id);
            authorView = findViewById(R.id.article_byauthor_id);
            imageSourceView = findViewById(R.id.article_img_source_id);
            sourceView = findViewById(R.id.article_source_id);
            webView = findViewById(R.id.simpleWebView);
            detailLayout = findViewById(R.id.detail_article_layout);
            recyclerView = findViewById(R.id.detail_articles_recycler_view);
            sourceView.setOnClickListener(new ArticleCreditClickListener(this));
            ttsImage.setOnClickListener(new ArticleTtsToggleListener(this));
            shareImage.setOnClickListener(new ArticleShareClickListener(this));
            initTts();
        } catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);

        }

        loadArticle();
    }

    /**
     * Creates the engine asynchronously. Language, rate and pitch are applied only in onInit, so
     * speech settings are not in place until the engine reports SUCCESS.
     */
    public void initTts() {

        try {

            // The engine made by an earlier call is released before its replacement is made.
            if (tts != null) tts.shutdown();
            tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {
                        // Speech rate and pitch are set only when English is available. If
                        // language data is missing or unsupported, the engine keeps its own
                        // defaults.
                        int result = tts.setLanguage(Locale.ENGLISH);

                        if (result != TextToSpeech.LANG_MISSING_DATA
                                && result != TextToSpeech.LANG_NOT_SUPPORTED) {
                            float pitch = 1;
                            float rate = 1;

                            // Both preferences default to 100 and pass through Utils.formatRating
                            // before being parsed as floats. If either step throws, rate falls
                            // back to 1.
                            try {
                                rate = Float.parseFloat(Utils.formatRating(
                                        prefs.getInt(getString(R.string.key_Speech_Rate), 100))
                                );
                                pitch = Float.parseFloat(Utils.formatRating(
                                        prefs.getInt(getString(R.string.key_Pitch_Rate), 100))
                                );
                            } catch (Exception e) {
                                Utils.logException(e);
                                rate = 1;
                            }

                            tts.setSpeechRate(rate);
                            tts.setPitch(pitch);
                        }
                    }
                }
            });
        }catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
        }
    }

    /**
     * Fills every view from MainActivity.selectedArticle and loads the WebView at once. Showing
     * the source link, building the related strip and dismissing the progress dialog happen later,
     * after Utils.delayMs, on the thread that called this method.
     */
    public void loadArticle() {
        try {
            // The result is discarded. The call makes a null selectedArticle throw here, so
            // control goes straight to the catch and its error toast.
            MainActivity.selectedArticle.getId();
            displayContent = MainActivity.selectedArticle.getContent();
            title = MainActivity.selectedArticle.getTitle();
            sourceContent = displayContent;
            titleView.setText(title);
            displayContent = Utils.htmlToSpanned(displayContent).toString();

            String bgHex = GradientPalette.getColorHex(this, R.color.activity_background);
            String textHex = GradientPalette.getColorHex(this, R.color.article_desc_text_color);
            String html = Utils.wrapHtml(sourceContent, fontSize, bgHex, textHex);

            // The base URL points at the app's asset folder, so relative references inside the
            // wrapped HTML resolve to bundled assets.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html; charset=UTF-8", null, null);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize + 4);

            // Author, image credit and source are written only when non-blank. Otherwise each view
            // keeps whatever text it already had.
            if ((MainActivity.selectedArticle.getAuthor() != null) && !MainActivity.selectedArticle.getAuthor().isEmpty()) {
                authorView.setText("By " + MainActivity.selectedArticle.getAuthor().trim());
            }

            if ((MainActivity.selectedArticle.getImgSrc() != null) && !MainActivity.selectedArticle.getImgSrc().isEmpty()) {
                imageSourceView.setText("Image by " + MainActivity.selectedArticle.getImgSrc().trim());
            }

            if ((MainActivity.selectedArticle.getSrc() != null) && !MainActivity.selectedArticle.getSrc().isEmpty()) {
                // The link text is fixed, and LinkMovementMethod makes spans in the view respond
                // to taps.
                sourceView.setText(Utils.htmlToSpanned("<u><i> Source </i></u>"));
                sourceView.setMovementMethod(LinkMovementMethod.getInstance());
                sourceView.setTextColor(getResources().getColor(R.color.rating_color1));
            }

            String imageUrl = Utils.buildImageUrl(MainActivity.selectedArticle.getImgPath());

            // The same drawable serves as both placeholder and error image. A 5 percent size
            // thumbnail is loaded first, and both the original and transformed images are cached
            // on disk.
            Glide.with(this)
                    .load(imageUrl)
                    .error(R.drawable.artilce_bg)
                    .placeholder(R.drawable.artilce_bg)
                    .thumbnail(0.05f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(headerImage);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if ((MainActivity.selectedArticle.getSrc() != null) && !MainActivity.selectedArticle.getSrc().isEmpty()) {
                        sourceView.setVisibility(View.VISIBLE);
                    }
                    // Fill the related articles strip with up to five other articles
                    try {
                        // With an empty or null source list, the whole related section is hidden
                        // instead of showing an empty strip.
                        if (MainActivity.articlesList != null && MainActivity.articlesList.size() > 0) {
                            articleList = new ArrayList();
                            for (int i = 0; i < MainActivity.articlesList.size(); i++) {
                                ArticleItem articleItem = (ArticleItem) MainActivity.articlesList.get(i);
                                // The article on screen is skipped by id. The loop stops once five
                                // others are collected, so at most five items appear, in shuffled
                                // order.
                                if (articleItem.getId() != (MainActivity.selectedArticle.getId())) {
                                    articleList.add(articleItem);
                                }
                                if (articleList.size() >= 5) {
                                    break;
                                }
                            }
                            if (articleList != null && articleList.size() > 0) {
                                Collections.shuffle(articleList);
                            }

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DetailArticleActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            recyclerView.setLayoutManager(linearLayoutManager);
                            DashboardArticleAdapter dashboardArticleAdapter = new DashboardArticleAdapter(DetailArticleActivity.this, articleList);
                            // Registering this activity as the listener routes taps in the strip
                            // to onItemClick below.
                            dashboardArticleAdapter.listener = DetailArticleActivity.this;
                            recyclerView.setAdapter(dashboardArticleAdapter);
                            detailLayout.setVisibility(View.VISIBLE);

                        }else{
                            detailLayout.setVisibility(View.GONE);
                        }
                    }catch (Exception e) {
                        detailLayout.setVisibility(View.GONE);
                        Utils.logException(e);
                    }
                    // Ends the progress dialog that onItemClick shows before calling loadArticle.
                    Utils.dismissSafely(progressDialog);
                }
            }, Utils.delayMs);
            // Called on every load, including loads from the related strip. The false argument
            // differs from the true passed in onBackPressed.
            AppState.showInterstitial(this, false);
        }catch (Exception e) {
            Utils.showToast(this, getResources().getString(R.string.error_msg), Toast.LENGTH_LONG);
            Utils.logException(e);
            Utils.dismissSafely(progressDialog);
        }
    }

    /**
     * Word-wraps input greedily on single spaces. Each returned piece keeps a trailing space, and
     * a piece ends before the word that would bring its length to maxLineLength.
     */
    public final String[] splitIntoLines(String input, int maxLineLength) {
        try {
            String[] tokens = input.split(" ");
            StringBuilder output = new StringBuilder();
            List outPutStringList = new ArrayList();
            int lineLen = 0;

            if (input.length() < maxLineLength) {
                outPutStringList.add(input);
                outPutStringList.toArray(new String[outPutStringList.size()]);
            }

            // Example with "aa bb cc" and limit 6: "aa " gives length 3, and adding "bb " would
            // reach 6, so "aa " is stored and "bb " begins a new line. The same happens for "cc ".
            // The final add yields ["aa ", "bb ", "cc "].
            for (int i = 0; i < tokens.length; i++) {
                if (lineLen < maxLineLength) {
                    if (lineLen + tokens[i].length() + 1 < maxLineLength) {
                        output.append(tokens[i]);
                        output.append(" ");
                        lineLen = lineLen + tokens[i].length() + 1;
                    } else {
                        outPutStringList.add(output.toString());
                        output = new StringBuilder(tokens[i] + " ");
                        lineLen = tokens[i].length() + 1;
                    }
                } else
                    break;
            }
            if (input.length() >= maxLineLength) outPutStringList.add(output.toString());
            return (String[]) outPutStringList.toArray(new String[outPutStringList.size()]);
        } catch (Exception ex) {
            Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.logException(ex);
            return null;
        }
    }

    @Override
    public void onBackPressed() {

        try {
            // With banners off, the activity closes directly. Otherwise it counts the action and
            // calls AppState.showInterstitial with true, and this branch does not call finish()
            // itself.
            if(!AppState.bannerEnabled){
                finish();
            }else {
                AppState.incrementActionCount();
                AppState.showInterstitial(this, true);
            }
        } catch (Exception ex) {
            finish();
            Utils.logException(ex);
        }
    }

    @Override
    public void onItemClick(View view, final int position) {

        try {
            Utils.vibrateLong(this);
            AppState.incrementActionCount();

            // An out-of-range position throws here and is handled by the catch, which also
            // dismisses the dialog.
            if (articleList != null && articleList.size() > 0 && articleList.get(position) != null) {
                MainActivity.selectedArticle = (ArticleItem) articleList.get(position);
                if (MainActivity.selectedArticle != null) {
                    progressDialog.show();
                    // fling(0) stops any scroll already in motion. The following call moves by
                    // minus the current offsets. For example, scrollY 1200 gives y = -1200, which
                    // returns the view to the top in 250 ms.
                    scrollView.fling(0);
                    int y = 0;
                    y -= scrollView.getScrollY(); // Set y to the top of the <View>
                    scrollView.smoothScrollBy(0 - scrollView.getScrollX(), y, 250);
                    loadArticle();
                    // This runs before the delayed rebuild inside loadArticle, so position still
                    // points at the tapped item in the old list.
                    if (articleList.get(position) != null)
                        Utils.logEvent(analytics, logTag, "EVENT", "DETAIL_ARTICLE",   "Read more: " + ((ArticleItem) articleList.get(position)).id);
                }
            }
        } catch (Exception ex) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(ex);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_article_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Items other than TTS settings are still logged, with an empty label.
            String label = "";
            int id = item.getItemId();
            Utils.vibrateLong(this);
            if (id == R.id.action_tts_settings) {
                Intent ttsIntent = new Intent();
                // Opens the system text-to-speech settings by action string. The flag starts that
                // screen as a new task.
                ttsIntent.setAction("com.android.settings.TTS_SETTINGS");
                ttsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(ttsIntent);
                label = "TTS_SETTINGS";
            }
            Utils.logEvent(analytics, logTag, "EVENT", "DETAIL_ARTICLE", label);
        } catch (Exception e) {
            Utils.dismissSafely(progressDialog);
            Utils.logException(e);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adView != null) adView.pause();
        // Speaking is stopped when the activity leaves the foreground, and onResume then resets
        // the toggle state.
        if (tts != null && tts.isSpeaking()) tts.stop();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) adView.resume();
        // Speech was stopped in onPause, so the speaker icon and speechOn are reset to the
        // not-speaking state.
        initTts();
        speechOn = false;
        ttsImage.setImageResource(R.drawable.speaker_off);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }

        // Removing the banner views and dropping the reference releases the container's children
        // with the activity.
        if (adContainer != null) {
            adContainer.removeAllViews();
            adContainer = null;
        }

        if (tts != null && tts.isSpeaking()) tts.stop();

        // Shutdown releases the engine's resources. After this the tts object must not be used
        // again.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }

    }
}
