/*
 * Shows the About screen: a toolbar with a back handler, the installed version name, a support
 * line, and share, rate and email actions that each have an icon and a label. Both views of a pair
 * route to the same onClick case, and any failure while building the screen becomes a short error
 * toast plus a logged exception.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.AboutClickListener;

import app.util.AppState;
import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        try {
            Toolbar toolbar = findViewById(R.id.about_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_about_header));
            getDelegate().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new AboutClickListener(this));

            //Version
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            AppCompatTextView version = findViewById(R.id.about_version);
            AppCompatTextView support = findViewById(R.id.about_support);
            // The name comes from the package manager for this package and is shown after the
            // "version: " prefix; a failed lookup lands in the catch below.
            version.setText("version: " + versionName);
            support.setText(getResources().getString(R.string.about_support));


                findViewById(R.id.shareImageViewId).setOnClickListener(this);
                findViewById(R.id.rateImageViewId).setOnClickListener(this);
                findViewById(R.id.emailImageViewId).setOnClickListener(this);
                findViewById(R.id.shareTextViewId).setOnClickListener(this);
                findViewById(R.id.rateTextViewId).setOnClickListener(this);
                findViewById(R.id.emailTextViewId).setOnClickListener(this);

            // Passed false here, as in the other screens' onCreate, while the back handlers of the
            // list screens pass true.
            AppState.showInterstitial(this,false);

        }catch (Exception e){
            Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.logException(e);
        }

    }

    @Override
    public void onClick(View v) {
        // Every tap vibrates first, before the switch picks the action; an id that matches no case
        // only vibrates.
        Utils.vibrateLong(this);
        switch (v.getId()) {
            case R.id.rateTextViewId:
            case R.id.rateImageViewId: {
                // Opening the store page needs a connection; without one only a toast is shown.
                if (Utils.isNetworkAvailable(this)) {
                    Utils.openAppPage(this, "com.galnonia.attitudequotesandstatus");
                } else {
                    Utils.showToast(this, getResources().getString(R.string.no_network_msg), Toast.LENGTH_SHORT);
                }
                break;
            }
            case R.id.emailTextViewId:
            case R.id.emailImageViewId: {
                Utils.sendFeedbackEmail(this);
                break;
            }
            case R.id.shareTextViewId:
            case R.id.shareImageViewId: {
                Utils.shareApp(this);
                break;
            }
        }
    }
}
