/*
 * Shows a splash with a random quote, palette colours and font, counts launches, and then leaves
 * for MainActivity. If the local database exists, the version name is updated and MainActivity
 * opens after splashDelay. If it is missing, DbCopyTask copies it when the network is available,
 * and otherwise MainActivity opens at once. openMainScreen logs the outcome, starts MainActivity,
 * finishes the splash and dismisses the loading dialog on the UI thread.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.SplashDbCopyCallback;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import app.util.AppPrefs;
import app.util.ContentUtils;
import app.util.GradientPalette;
import app.util.Utils;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Holds the stored version name, or "1.0" when none is stored.
     */
    public String savedVersionName = null;

    public AppPrefs prefs = null;

    public TextView mainText = null;
    public TextView bottomText = null;
    public AppCompatImageView backgroundImage = null;
    public Dialog progressDialog = null;
    /**
     * This activity, kept so that the delayed runnable, the dialog helper and openMainScreen can
     * use it from inside anonymous classes, where this means the inner object.
     */
    public Activity context = null;

    public boolean networkAvailable = false;

    public FirebaseAnalytics analytics = null;
    /**
     * Delay in milliseconds; used only on the path where the database already exists.
     */
    public long splashDelay = 3000;
    public String logTag=this.getClass().getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View decorView = findViewById(android.R.id.content);
        // These flags let the content draw behind the status bar, and the colour below has alpha
        // 00, which makes the status bar fully transparent.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.parseColor("#00FFFFFF"));
        setContentView(R.layout.activity_splash);
        context = this;
        mainText = findViewById(R.id.splash_main_text);
        bottomText = findViewById(R.id.splash_bottom_text);
        backgroundImage = findViewById(R.id.spalsh_Imagelayout);
        // Names of files loaded from the assets/fonts folder.
        String[] fontsAvailable = {"bebas.otf", "comfortaa.ttf", "dephion.otf", "limerock.ttf"};
        // The array holds 47 entries. Two quotes appear twice, so each of those has a 2/47 chance
        // of being picked instead of 1/47.
        String[] quotes = {"Life is short. Stop worrying.", "Focus on what you can control", "Life is short. Let go of past pain." , "Happiness depends upon ourselves." ,"Life without love is like a tree without blossoms or fruit.",
                "The road to success is always under construction.","Don’t wait. The time will never be just right.","Every moment is a fresh beginning.","Aspire to inspire before we expire.","There is no substitute for hard work","Never regret anything that made you smile.",
                "Everything has beauty, but not everyone sees it.","It always seems impossible until it’s done.","Simplicity is the ultimate sophistication.","Wherever you go, go with all your heart.","Worry less, smile more.","Mistakes are proof that you are trying.",
                "Difficult roads often lead to beautiful destinations.","Great things never came from comfort zones.","Dreams don’t work unless you do.","Be happy for this moment. This moment is your life.","Life is short and you’ve got to get the most out of it.",
                "Life is short, and it is up to you to make it sweet.","Life is full of happiness and tears; be strong and have faith.","The simplest things can bring the most happiness.","Focus on what matters most","You only have this one life.",
                "Life is too short to be anything but happy","Try to be a rainbow in someone’s cloud.","Be the reason someone smiles today.","Do things that make you happy.","Life is short. Have fun.",
                "The purpose of our lives is to be happy.","You only live once, but if you do it right, once is enough.","The unexamined life is not worth living.","Turn your wounds into wisdom.","Live for each second without hesitation.",
                "Live for each second without hesitation.","Keep smiling, because life is a beautiful thing and there’s so much to smile about.","Keep calm and carry on.","Life is a flower of which love is the honey.","Keep smiling, because life is a beautiful thing and there’s so much to smile about.",
                "Life is short, and it is here to be lived.","The best way to predict your future is to create it.","Nothing is more honorable than a grateful heart.","There are no regrets in life, just lessons.","Make each day your masterpiece."
        };
        try {
            Random rand = new Random();
            // Each index is 0..length-1. An empty array would throw, which the catch handles.
            int quoteIndex = rand.nextInt(quotes.length);
            int paletteIndex = rand.nextInt(GradientPalette.palettes.length);
            int fontIndex = rand.nextInt(fontsAvailable.length);
            // Each palette string is split on "@". Element 0 colours the background and element 1
            // colours both text views.
            String[] palette = GradientPalette.palettes[paletteIndex].split("@");
            String quoteText = "“" + quotes[quoteIndex] + "”";
            mainText.setText(quoteText);
            if (palette != null && palette.length > 0) {
                mainText.setTextColor(GradientPalette.parseColor(palette[1]));
                bottomText.setTextColor(GradientPalette.parseColor(palette[1]));
                backgroundImage.setBackgroundColor(GradientPalette.parseColor(palette[0]));
            }
            // createFromAsset throws when the file is missing. The catch only logs it, so the
            // quote and colours already set remain.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/" + fontsAvailable[fontIndex]);
            if (font != null)
                mainText.setTypeface(font);
        }
        catch (Exception e){
            Utils.logException(e);
        }
        // networkAvailable holds the network check. It decides below whether a copy is attempted.
        networkAvailable= Utils.isNetworkAvailable(this);

        analytics = FirebaseAnalytics.getInstance(SplashScreenActivity.this);
        prefs = AppPrefs.getInstance(getApplicationContext());
        // Adds one to the stored launch count on every onCreate, so the first launch stores 1.
        // commit writes synchronously.
        prefs.editor.putInt("KEY_APP_LAUNCH_COUNT",prefs.prefs.getInt("KEY_APP_LAUNCH_COUNT", 0)+1);
        prefs.editor.commit();
        this.getPackageName();
        savedVersionName = prefs.prefs.getString("VERSION_NAME", "1.0");
        try
        {
            if (ContentUtils.databaseExists(getApplicationContext()) )
            {
                updateVersionName();
                // After 3000 ms, MainActivity starts and the splash finishes, so back does not
                // return here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(context, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                },splashDelay);
            }
            else
            {
                if(networkAvailable)
                    new DbCopyTask().execute();
                else
                    openMainScreen(false,"NO_NETWORK");
            }
        }
        catch (Exception e){
            Utils.logException(e);
            // A failed database check or task start still reaches MainActivity, logged as
            // "DB_LOCAL_COPY" FALSE.
            openMainScreen(false,"DB_LOCAL_COPY");
        }
    }

    /**
     * Writes "1.2" only when the stored value differs. For example, a stored "1.0" becomes "1.2",
     * while a stored "1.2" leaves prefs untouched.
     */
    public void updateVersionName(){
        try {
            savedVersionName = prefs.prefs.getString("VERSION_NAME", "1.0");
            if(!savedVersionName.equals("1.2")){
                prefs.editor.putString("VERSION_NAME", "1.2");
                prefs.editor.commit();
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    public static final int DB_VERSION = 0;

    /**
     * onPreExecute runs on the UI thread and keeps the dialog returned by showLoadingDialog.
     * doInBackground runs on a worker thread and always returns false. onPostExecute does nothing,
     * so leaving the splash depends on SplashDbCopyCallback or on the catch calling
     * openMainScreen.
     */
    public class DbCopyTask extends AsyncTask<String, Void, Boolean> {

        @Override
        public void onPreExecute() {
            progressDialog = Utils.showLoadingDialog(context, progressDialog, true, "");
        }

        @Override
        public Boolean doInBackground(String... databases) {
            try {

                // The callback receives this activity so it can act on the outcome of the copy.
                ContentUtils.loadDatabase(getApplicationContext(), "db", new SplashDbCopyCallback(SplashScreenActivity.this));
            } catch (Exception e) {
                Utils.logException(e);
                openMainScreen(false,"DB_LOCAL_COPY");
            }
            return false;
        }


        @Override
        public void onProgressUpdate(Void... voids) {
            super.onProgressUpdate(voids);
        }

        @Override
        public void onPostExecute(final Boolean success) {
        }

    }

    /**
     * updated=true also writes the version name. The event value is "TRUE" or "FALSE", logged
     * under the action name. MainActivity starts and the splash finishes even if logging throws.
     * The dismissal is posted through runOnUiThread because this method can be reached from the
     * worker thread in DbCopyTask.
     */
    public void openMainScreen(boolean updated, String action) {
        try {
            if(updated){
                updateVersionName();
                Utils.logEvent(analytics, logTag, "EVENT", action, "TRUE");
            }else{
                Utils.logEvent(analytics, logTag, "EVENT", action, "FALSE");
            }
        }
        catch (Exception e){
            Utils.logException(e);
        }
        Intent i = new Intent(context, MainActivity.class);
        startActivity(i);
        finish();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Utils.showLoadingDialog(context, progressDialog, false, "");
            }
        });
    }
}
