package com.ixraro.localfile;

import android.content.Context;

import androidx.annotation.NonNull;

import unnamed.GlideBuilder;
import unnamed.GlideModuleBase;

/**
 * @file CustomCachingGlideModule
 */
public class CustomCachingGlideModule extends GlideModuleBase {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * The builder is left untouched, so every option keeps its default.
     */
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

}
