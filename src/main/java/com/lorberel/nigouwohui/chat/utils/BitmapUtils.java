/*
 * Decodes bitmaps from files and raw resources, and encodes them as JPEG bytes, Base64 text or a
 * saved file. toBase64 goes through compressToBytes, so its text is a JPEG brought down toward 200
 * KB by lowering quality.
 */
package com.lorberel.nigouwohui.chat.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * 获取等比例的Bitmap
     * @param bitmapFullPath
     * @return
     * @throws IOException
     */
    public static Bitmap loadScaledBitmap(String bitmapFullPath) throws IOException {
        // The file is opened twice: this first stream is used up by the bounds-only pass, so a
        // fresh one is opened for the real decode.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(new File(bitmapFullPath)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 是否只返回大小
        options.inJustDecodeBounds = true;// 为true的时候不会真正加载图片，而是得到图片的宽高信息。
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        int i = 0;
        while (true) {
            // i is the smallest shift that brings both sides to 1000 or less; e.g. 3000x2000 needs
            // i=2 (750x500), so inSampleSize becomes 4.
            if ((options.outWidth >> i <= 1000) && (options.outHeight >> i <= 1000)) {
                break;
            }
            i += 1;
        }
        in = new BufferedInputStream(new FileInputStream(new File(bitmapFullPath)));
        // 按2的幂缩小，使宽高都不超过1000
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * reduceDensity false gives ARGB_8888; true gives RGB_565, or ARGB_4444 when reduceAlpha is
     * also true, which keeps some alpha at a lower depth.
     */
    public static BitmapDrawable loadRawBitmapDrawable(Context ctx, int id, boolean reduceDensity, boolean reduceAlpha) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        if (reduceDensity) {
            if (!reduceAlpha) {
                localOptions.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
            } else {
                localOptions.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_4444;
            }
        } else {
            localOptions.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
        }

        localOptions.inPurgeable = true;
        localOptions.inInputShareable = true;
        InputStream rawIS = ctx.getResources().openRawResource(id);
        Bitmap bmp = BitmapFactory.decodeStream(rawIS, null, localOptions);
        try {
            // A failing close is only printed; the decoded bitmap is still wrapped and returned.
            rawIS.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Passing the resources lets the drawable scale by the display density.
        BitmapDrawable localBitmapDrawable = new BitmapDrawable(ctx.getResources(), bmp);
        return localBitmapDrawable;
    }

    public static String toBase64(Bitmap bmp) throws IOException {

        // A null bitmap yields null; NO_WRAP keeps the Base64 text on one line.
        if (bmp != null)
            return Base64.encodeToString(compressToBytes(bmp), Base64.NO_WRAP);
        return null;
    }

    public static String saveBitmap(Bitmap bmp, String fileName, String path) {
        String filePath = "";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        File file = new File(dirFile, fileName);
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos= new FileOutputStream(file);
            try {
            // Only a name ending in ".jpg" is saved as JPEG; any other name, ".jpeg" included,
            // gets PNG. Both use quality 100.
            if(file.getName().endsWith(".jpg"))
            {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            }
            else
            {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            fos.flush();
            } finally {
                fos.close();
            }
            // No separator is added, so path must end with one, e.g. "/a/" + "b.png"; on an IO
            // error "" is returned instead.
            filePath = path + fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    public static byte[] compressToBytes(Bitmap image) throws IOException {
        int quality = 100;
        int kb = 200;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, out);
        // Size is checked in whole KB, so up to 205,823 bytes still passes. Quality steps 100, 90,
        // ... 0; after 0 the loop ends and that output is returned even if it is still above 200
        // KB.
        while (out.toByteArray().length / 1024 > kb && quality >= 0) {
            out.reset();
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
            quality -= 10;
        }
        out.flush();
        out.close();
        return out.toByteArray();
    }

}
