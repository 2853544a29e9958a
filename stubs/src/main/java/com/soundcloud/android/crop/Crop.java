// Stand-in for the android-crop library's Crop: picks an image with the system picker, takes a photo
// with the camera, and crops an image (CropImageActivity) into an output uri. Each step answers through
// the caller's onActivityResult: pick 9162, camera 9163, crop REQUEST_CROP (6709); a failed crop
// answers RESULT_ERROR (404) with the error in the result.
package com.soundcloud.android.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

public class Crop {
    public static final int REQUEST_CROP = 6709;
    static final int REQUEST_PICK = 9162;
    static final int REQUEST_CAMERA = 9163;
    static final int RESULT_ERROR = 404;
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";
    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_ERROR = "error";

    private final Intent cropIntent = new Intent();

    private Crop(Uri source, Uri destination) {
        cropIntent.setData(source).putExtra(MediaStore.EXTRA_OUTPUT, destination);
    }

    public static Crop of(Uri source, Uri destination) {
        return new Crop(source, destination);
    }

    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width).putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(cropIntent.setClass(activity, CropImageActivity.class), REQUEST_CROP);
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(cropIntent.setClass(context, CropImageActivity.class), REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    public static Throwable getError(Intent result) {
        return (Throwable) result.getSerializableExtra(EXTRA_ERROR);
    }

    public static void pickImage(Activity activity) {
        activity.startActivityForResult(imagePicker(), REQUEST_PICK);
    }

    public static void pickImage(Context context, Fragment fragment) {
        fragment.startActivityForResult(imagePicker(), REQUEST_PICK);
    }

    /** Takes a photo with the camera into output (the app's name for it). */
    public static void a(Activity activity, Uri output) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output), REQUEST_CAMERA);
    }

    private static Intent imagePicker() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }
}
