/*
 * Applies the saved night-mode choice as the app-wide default theme when the process starts, then
 * initializes the Mobile Ads SDK with an InitListener and hands the application context to
 * AppContextProvider.
 */
package com.galnonia.attitudequotesandstatus;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import startup.InitListener;

import app.util.Utils;

import com.google.android.gms.ads.MobileAds;

import provider.AppContextProvider;

public class App extends Application {

    @Override
    public void onCreate(){
        super.onCreate();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());


            // The preference defaults to false, so a fresh install starts in light mode.
            if (preferences.getBoolean(getString(R.string.key_Night_Mode), false ))

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            else if(!preferences.getBoolean(getString(R.string.key_Night_Mode), false ))

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                // Runs after either branch, since each branch body is a single statement; its own
                // catch logs an ad or context failure apart from the theme step.
                try {
                    MobileAds.initialize(this, new InitListener(this));
                    AppContextProvider.setContext(getApplicationContext());
                }catch (Exception e){Utils.logException(e);}
        }catch (Exception e){Utils.logException(e);}

    }
}
