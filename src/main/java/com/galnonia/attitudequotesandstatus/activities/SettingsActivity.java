package com.galnonia.attitudequotesandstatus.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.q_2;
import androidx.fragment.app.t_2;

import com.galnonia.attitudequotesandstatus.R;

import app.callbacks.SettingsCloseListener;
import app.settings.SettingsFragment;

import i.j_2;

import app.util.Utils;

/**
 * Hosts SettingsFragment under a toolbar.
 */
public class SettingsActivity extends j_2 {

    public Toolbar toolbar=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        try {
            toolbar= findViewById(R.id.settings_toolbar);
            toolbar.setTitle(getResources().getString(R.string.activity_settings_header));
            G(toolbar);
            toolbar.setNavigationOnClickListener(new SettingsCloseListener(this));
        }
        catch (Exception e){
            Utils.showToast(this,getString(R.string.error_msg),Toast.LENGTH_SHORT);
        }

        // The fragment is placed outside the try, so it is still shown when toolbar setup fails.
        // Each onCreate places a new instance.
        q_2 fm = A();
        t_2 transaction = new androidx.fragment.app.a_2(fm);
        transaction.e(R.id.settings_container,new SettingsFragment());
        transaction.c();
    }
}
