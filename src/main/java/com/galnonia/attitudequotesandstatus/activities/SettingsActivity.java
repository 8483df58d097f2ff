/*
 * Shows the settings screen. It titles the toolbar, sets it as the action bar with a close
 * listener, and then places a new SettingsFragment in settings_container. A toolbar failure only
 * shows a toast, and the fragment transaction still runs.
 */
package com.galnonia.attitudequotesandstatus.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.SettingsCloseListener;
import app.settings.SettingsFragment;

import androidx.appcompat.app.AppCompatActivity;

import app.util.Utils;

public class SettingsActivity extends AppCompatActivity {

    public Toolbar toolbar=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        try {
            toolbar= findViewById(R.id.settings_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_settings_header));
            setSupportActionBar(toolbar);
            toolbar.setNavigationOnClickListener(new SettingsCloseListener(this));
        }
        catch (Exception e){
            Utils.showToast(this,getString(R.string.error_msg),Toast.LENGTH_SHORT);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace swaps out any fragment already in the container, leaving one SettingsFragment
        // there.
        transaction.replace(R.id.settings_container,new SettingsFragment());
        transaction.commit();
    }
}
