/*
 * Maps a remote image URL to a local path: its last segment is appended to l.a().b(), e.g.
 * "a/b/c.jpg" gives l.a().b() + "/c.jpg"; thumbnails get "th" before the name, "/thc.jpg".
 */
package com.lorberel.nigouwohui.chat.utils;

import com.easemob.util.e;
import com.easemob.util.l;

public class ImagePathUtils {
    public static String getImagePath(String remoteUrl) {
        String imageName = remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1, remoteUrl.length());
        String path = l.a().b() + "/" + imageName;
        e.a("msg", "image path:" + path);
        return path;

    }

    public static String getThumbnailPath(String thumbRemoteUrl) {
        String thumbImageName = thumbRemoteUrl.substring(thumbRemoteUrl.lastIndexOf("/") + 1,
                thumbRemoteUrl.length());
        String path = l.a().b() + "/" + "th"
                + thumbImageName;
        e.a("msg", "thum image path:" + path);
        return path;
    }
}
