/*
 * Shows the credits screen: a toolbar with a close handler and the credit_text resource rendered
 * as HTML, followed by the same interstitial request the other info screens make.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.CreditsCloseListener;

import app.util.AppState;
import app.util.Utils;

import androidx.appcompat.app.AppCompatActivity;

public class CreditsActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits);

        try {
            Toolbar toolbar = findViewById(R.id.credits_toolbar);
            toolbar.setTitle(getResources().getString(R.string.credits));
            getDelegate().setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new CreditsCloseListener(this));

            // Credits text is HTML with clickable links
            TextView txtView = findViewById(R.id.librariesCredits);
            // Html.fromHtml turns the string resource into styled text, and LinkMovementMethod
            // makes its links respond to taps; any failure shows a short error toast.
            txtView.setText(Html.fromHtml(getResources().getString(R.string.credit_text)));
            txtView.setMovementMethod(LinkMovementMethod.getInstance());

            // Requested last, once the toolbar and text are set.
            AppState.showInterstitial(this,false);
        }catch (Exception e){
            Utils.showToast(this, getString(R.string.error_msg), Toast.LENGTH_SHORT);
            Utils.logException(e);
        }

    }
}
