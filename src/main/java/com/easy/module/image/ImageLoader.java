/*
 * Eager process-wide singleton holding the strategy last given to setLoaderStrategy; the field
 * stays null until that first call, and each later call replaces it.
 */
package com.easy.module.image;

/**
 * 图片加载入口，具体加载交给所设置的策略
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();
    private GlideImageLoaderStrategy loaderStrategy;

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void setLoaderStrategy(GlideImageLoaderStrategy loaderStrategy) {
        this.loaderStrategy = loaderStrategy;
    }
}
