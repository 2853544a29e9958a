/*
 * Builds the Universal Image Loader configuration and display options for the app's images, using
 * the Context held by a lazily created singleton. The configuration only takes effect once the
 * caller passes it to ImageLoader.init; getImageLoader just returns the library's shared loader.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lorberel.nigouwohui.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;

public class ImageLoaderHelper {
    private Context context;

    private static volatile ImageLoaderHelper instance;

    private ImageLoaderHelper(Context context) {
        this.context = context;
    }

    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * The Context of the first call is kept for the life of the process; contexts passed later are
     * ignored.
     */
    public static ImageLoaderHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoaderHelper.class) {
                if (instance == null) {
                    instance = new ImageLoaderHelper(context);
                }
            }
        }
        return instance;
    }

    public ImageLoaderConfiguration buildLoaderConfig(String cutomCache) {
        File cacheDir = null;
        // A non-empty name picks a named cache directory via getOwnCacheDirectory; otherwise the
        // library's default cache directory is used.
        if (!TextUtils.isEmpty(cutomCache)) {
            cacheDir = StorageUtils.getOwnCacheDirectory(context, cutomCache);
        } else {
            cacheDir = StorageUtils.getCacheDirectory(context);
        }

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);

        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheSize(512 * 1024 * 1024);
        // Images written to disk are first scaled to at most 720x1280, with no extra processing.
        config.diskCacheExtraOptions(720, 1280, null);
        try {
            // LruDiskCache can throw IOException when created; then an unbounded disk cache in the
            // same directory is used instead.
            config.diskCache(new LruDiskCache(cacheDir, new Md5FileNameGenerator(), 512L * 1024 * 1024));
        } catch (IOException e) {
            config.diskCache(new UnlimitedDiskCache(cacheDir));
        }
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.memoryCacheSizePercentage(14);
        config.memoryCacheSize(2 * 1024 * 1024);
        config.memoryCacheExtraOptions(720, 1280);
        config.memoryCache(new WeakMemoryCache());
        // Three loader threads run at thread priority 3, below the normal priority of 5.
        config.threadPoolSize(3);
        config.threadPriority(3);
        config.defaultDisplayImageOptions(buildDisplayOptions());

        return config.build();
    }

    /**
     * One placeholder covers loading, empty URI and failure; RGB_565 uses 2 bytes per pixel
     * instead of 4, and EXIF orientation is applied.
     */
    public DisplayImageOptions buildDisplayOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.placeholder_512).showImageForEmptyUri(R.mipmap.placeholder_512).showImageOnFail(R.mipmap.placeholder_512)
                .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).considerExifParams(true)
                .build();
    }
}
