/*
 * Makes thumbnails from video files for the ImageWorker base class. processBitmap treats the data
 * as a file path, takes a frame from the video and scales it to the stored width and height. The
 * constructor sets both dimensions to one size, and setDimensions can change them later.
 */
package com.lorberel.nigouwohui.chat.utils.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

public class VideoThumbnailWorker extends ImageWorker {

    protected int thumbWidth;
    protected int thumbHeight;

    public VideoThumbnailWorker(Context context, int imageThumbSize) {
        super(context);
        this.setSize(imageThumbSize);
    }

    @Override
    protected Bitmap processBitmap(Object data) {
        // 第二个参数的值必须为MINI_KIND或者MICRO_KIND
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(String.valueOf(data), MediaStore.Video.Thumbnails.MINI_KIND);
        // OPTIONS_RECYCLE_INPUT recycles the full frame after cropping, so only the returned
        // thumbnail stays usable.
        return ThumbnailUtils.extractThumbnail(bitmap, thumbWidth, thumbHeight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    public void setSize(int size) {
        setDimensions(size, size);
    }

    public void setDimensions(int width, int height) {
        this.thumbWidth = width;
        this.thumbHeight = height;
    }

}
