package com.talvetra.camerax;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.LibraryGlideModule;

import java.io.InputStream;

public final class CameraGlideModule extends LibraryGlideModule {

    @Override
    public void registerComponents(Context context, Glide builder, Registry registry) {
        // Replaces the default loader of GlideUrl models read as InputStream with the OkHttp one.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory());
    }
}
