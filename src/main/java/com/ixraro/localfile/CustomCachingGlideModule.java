/*
 * An AppGlideModule that switches off parsing of manifest-declared Glide modules and leaves every
 * GlideBuilder option at its default in applyOptions.
 */
package com.ixraro.localfile;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.AppGlideModule;

/**
 * @file CustomCachingGlideModule
 */
public class CustomCachingGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

}
