// Stand-in for the android-crop library's CropImageActivity: crops the image at the intent's data uri
// (to the centred square when asked), scales it down to the maximum size, writes it as JPEG to the output
// uri and finishes with RESULT_OK and the output, or with Crop.RESULT_ERROR and the error.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try {
            Bitmap image;
            InputStream in = getContentResolver().openInputStream(intent.getData());
            try {
                image = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (image == null) {
                throw new IllegalArgumentException("not an image: " + intent.getData());
            }
            int width = image.getWidth();
            int height = image.getHeight();
            if (intent.getBooleanExtra(Crop.EXTRA_SQUARE, false)) {
                width = height = Math.min(width, height);
            }
            float scale = 1f;
            int maxX = intent.getIntExtra(Crop.EXTRA_MAX_X, 0);
            int maxY = intent.getIntExtra(Crop.EXTRA_MAX_Y, 0);
            if (maxX > 0 && maxY > 0) {
                scale = Math.min(1f, Math.min((float) maxX / width, (float) maxY / height));
            }
            Bitmap cropped = Bitmap.createBitmap(image, (image.getWidth() - width) / 2,
                    (image.getHeight() - height) / 2, width, height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
            // A file uri is written as a file (the host's ContentResolver cannot open one for writing).
            OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                    : getContentResolver().openOutputStream(output);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } catch (Exception e) {
            setResult(Crop.RESULT_ERROR, new Intent().putExtra(Crop.EXTRA_ERROR, e));
        }
        finish();
    }
}
