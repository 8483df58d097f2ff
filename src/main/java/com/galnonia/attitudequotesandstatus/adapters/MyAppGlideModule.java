package com.galnonia.attitudequotesandstatus.adapters;

import android.content.Context;

import c3.AppGlideModule;

import i2.Glide;
import i2.Registry;

import java.io.InputStream;

import p9.h_2;

public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Adds the a_3 factory to Glide's registry for h_2 models with InputStream data, applied
        // when Glide is set up.
        registry.a(h_2.class, InputStream.class, new v3.a_2.a_3());
    }
}
