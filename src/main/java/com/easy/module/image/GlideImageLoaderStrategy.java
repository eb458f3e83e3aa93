/*
 * Wraps one context for image loading, keeping only the application context reached from whatever
 * context is passed in; a null context throws here.
 */
package com.easy.module.image;

import android.content.Context;

/**
 * Loads images with Glide, bound to the application context so that no screen is leaked.
 */
public class GlideImageLoaderStrategy {
    private final Context context;

    public GlideImageLoaderStrategy(Context context) {
        this.context = context.getApplicationContext();
    }
}
