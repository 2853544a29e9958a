package com.lorberel.nigouwohui.chat.utils.video;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * This class holds our bitmap memory cache.
 */
public class ImageCache {

    private LruCache<String, BitmapDrawable> memoryCache;
    private Set<SoftReference<Bitmap>> softBitmaps;
    private CacheParams params;

    public static class CacheParams {

        public int memCacheSize = 1024 * 5; // 5MB
        public int compressQuality = 70;
        public boolean memCacheEnabled = true;
        public boolean diskCacheEnabled = false;

        public void setMemCacheSizePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemCacheSizePercent - percent must be "
                        + "between 0.01 and 0.8 (inclusive)");
            }
            memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
        }
    }

    private ImageCache(CacheParams cacheParams) {
        init(cacheParams);
    }

    /**
     * Return an {@link ImageCache} instance. A {@link RetainFragment} is used to retain the cache
     * in the case of a configuration change.
     * 
     * @param fragmentManager The FragmentManager to use.
     * @param cacheParams The cache parameters to use for the image cache.
     */
    public static ImageCache getInstance(FragmentManager fragmentManager, CacheParams cacheParams) {
        // Search for, or create an instance of the non-UI RetainFragment
        final RetainFragment retainFragment = getRetainFragment(fragmentManager);
        // See if we already have an ImageCache stored in RetainFragment
        ImageCache imageCache = (ImageCache) retainFragment.getRetained();
        // No existing ImageCache, create one and store it in RetainFragment
        if (imageCache == null) {
            imageCache = new ImageCache(cacheParams);
            retainFragment.setRetained(imageCache);
        }
        return imageCache;
    }

    /**
     * Locate an existing instance of this Fragment or if not found, create and add it using
     * FragmentManager.
     * 
     * @param fm The FragmentManager manager to use.
     * @return The existing instance of the Fragment or the new instance if just created.
     */
    private static RetainFragment getRetainFragment(FragmentManager fm) {
        RetainFragment fragment = (RetainFragment) fm.findFragmentByTag("ImageCache");

        if (fragment == null) {
            fragment = new RetainFragment();
            fm.beginTransaction().add(fragment, "ImageCache").commitAllowingStateLoss();
        }
        return fragment;
    }

    /**
     * Initialize the cache, providing all parameters.
     * 
     * @param cacheParams The cache parameters to initialize the cache
     */
    private void init(CacheParams cacheParams) {
        params = cacheParams;
        if (params.memCacheEnabled) {
            if (CompatUtils.hasHoneycomb()) {
                softBitmaps = Collections.synchronizedSet(new HashSet<SoftReference<Bitmap>>());
            }
            memoryCache = new LruCache<String, BitmapDrawable>(params.memCacheSize) {
                /**
                 * Measure item size in kilobytes
                 */
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    final int bitmapSize = getBitmapSize(value) / 1024;
                    return bitmapSize == 0 ? 1 : bitmapSize;
                }

                /**
                 * Notify the removed entry that is no longer being cached
                 */
                @Override
                protected void entryRemoved(boolean evicted, String key, BitmapDrawable oldValue, BitmapDrawable newValue) {
                    if (RecyclingDrawable.class.isInstance(oldValue)) {
                        // The removed entry is a recycling drawable, so notify it
                        // that it has been removed from the memory cache
                        ((RecyclingDrawable) oldValue).setCached(false);
                    } else {
                        // The removed entry is a standard BitmapDrawable

                        if (CompatUtils.hasHoneycomb()) {
                            // Add the bitmap to the SoftReference set
                            softBitmaps.add(new SoftReference<Bitmap>(oldValue.getBitmap()));
                        }
                    }
                }
            };
        }
    }

    /**
     * @param url Unique identifier for the bitmap
     * @return The bitmap drawable retrieved from the memory cache
     */
    public BitmapDrawable getBitmapFromMemCache(String url) {
        BitmapDrawable drawable = null;
        if (memoryCache != null) {
            drawable = memoryCache.get(url);
        }
        return drawable;
    }

    public void clearMemCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    /**
     * Adds a bitmap to the memory cache.
     * 
     * @param url Unique identifier for the bitmap to store
     * @param value The bitmap drawable to store
     */
    public void addBitmapToCache(String url, BitmapDrawable value) {
        if (url == null || value == null) {
            return;
        }
        // Add to memory cache
        if (memoryCache != null) {
            if (RecyclingDrawable.class.isInstance(value)) {
                // The added entry is a recycling drawable, so notify it
                ((RecyclingDrawable) value).setCached(true);
            }
            memoryCache.put(url, value);
        }
    }

    /**
     * @param value
     * @return The size of the bitmap in bytes.
     */
    @TargetApi(19)
    public static int getBitmapSize(BitmapDrawable value) {
        Bitmap bitmap = value.getBitmap();
        // HC-MR1
        if (CompatUtils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * A simple non-UI Fragment that stores a single Object and is retained over configuration
     * changes. It will be used to retain the ImageCache object.
     */
    public static class RetainFragment extends Fragment {
        private Object imageCache;

        /**
         * Empty constructor as per the Fragment documentation
         */
        public RetainFragment() {
        }

        /**
         * Get the stored object.
         * 
         * @return The stored object
         */
        public Object getRetained() {
            return imageCache;
        }

        /**
         * Store a single object in this Fragment.
         * 
         * @param object The object to store
         */
        public void setRetained(Object object) {
            imageCache = object;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }
    }

}
