package com.galnonia.attitudequotesandstatus.adapters;

import android.content.Context;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import java.io.InputStream;

import com.google.firebase.storage.StorageReference;

import com.firebase.ui.storage.images.FirebaseImageLoader;

@com.bumptech.glide.annotation.GlideModule
public class MyAppGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Adds the FirebaseImageLoader factory to Glide's registry for StorageReference models with InputStream data, applied
        // when Glide is set up.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
