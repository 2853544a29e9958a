package com.lorberel.nigouwohui.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.lorberel.nigouwohui.R;

import java.io.File;

public class ImageLoaderHelper {
    private Context context;

    private static ImageLoaderHelper instance;

    /**
     * Keeps the first context passed in. Later getInstance calls ignore their argument.
     */
    private ImageLoaderHelper(Context context) {
        this.context = context;
    }

    public static d_2 getImageLoader() {
        return d_2.a();
    }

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

    public e_2 buildLoaderConfig(String cutomCache) {
        File cacheDir = null;
        // A null or empty name falls back to the default cache directory.
        if (!TextUtils.isEmpty(cutomCache)) {
            cacheDir = com.a.a.c.e.a(context, cutomCache);
        } else {
            cacheDir = com.a.a.c.e.a(context);
        }

        e_2.a_2 config = new e_2.a_2(context);

        config.a();
        // 512 * 1024 * 1024 = 536,870,912. Below, 2 * 1024 * 1024 = 2,097,152.
        config.e(512 * 1024 * 1024);
        config.a(720, 1280, null);
        config.a(new com.a.a.a.a.a.b_2(cacheDir));
        config.a(new com.a.a.a.a.b.c_2());
        config.d(14);
        config.c(2 * 1024 * 1024);
        config.a(720, 1280);
        config.a(new com.a.a.a.b.a.c_2());
        config.a(3);
        config.b(3);
        config.a(buildDisplayOptions());

        return config.b();
    }

    public com.a.a.b.c_2 buildDisplayOptions() {
        // The same placeholder_512 image is passed to all three image setters.
        return new com.a.a.b.c_2.a_2()
                .a(R.mipmap.placeholder_512).b(R.mipmap.placeholder_512).c(R.mipmap.placeholder_512)
                .a(true).a(Bitmap.Config.RGB_565)
                .a(com.a.a.b.a.d.EXACTLY).c(true).d(true)
                .a();
    }
}
