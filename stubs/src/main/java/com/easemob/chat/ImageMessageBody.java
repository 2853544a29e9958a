// Stand-in for the chat SDK's ImageMessageBody: the picture file of an image message.
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final File file;

    public ImageMessageBody(File file) {
        this.file = file;
    }

    public String getFileName() {
        return file.getName();
    }

    @Override
    public String toString() {
        return "image:" + file.getName();
    }
}
