/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by a string and sized against the
 * heap; callers get the shared instance and use get and put.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/** 给Bitmap在内存中做一个缓存 */
public class BitmapCache
{
    private static BitmapCache instance = null;

    private LruCache<String, Bitmap> cache = null;

    /**
     * The limit is max/8 in bytes, e.g. a 256 MB heap gives 32 MB; bitmapSize also counts bytes,
     * so entries are evicted by memory used, not by count.
     */
    private BitmapCache()
    {
        // 获得托管程序的堆内存
        long max = Runtime.getRuntime().maxMemory();
        // 给缓存预留8分之一的内存大小
        cache = new LruCache<String, Bitmap>((int) (max / 8))
        {
            @Override
            protected int sizeOf(String key, Bitmap value)
            {
                return bitmapSize(key, value); // 计算一张图片的大小
            }
        };
    }

    public static synchronized BitmapCache getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapCache();
        }

        return instance;
    }

    public Bitmap get(String identify)
    {
        return cache.get(identify);
    }

    public Bitmap put(String identify, Bitmap bmp)
    {
        return cache.put(identify, bmp);
    }

    protected int bitmapSize(String identify, Bitmap bmp)
    {
        // A 100x100 ARGB_8888 bitmap has 400 row bytes, so it counts as 40,000.
        return bmp.getRowBytes() * bmp.getHeight();
    }
}
