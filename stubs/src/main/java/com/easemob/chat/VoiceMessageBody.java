// Stand-in for the chat SDK's VoiceMessageBody: the audio file of a voice message.
package com.easemob.chat;

import java.io.File;

public class VoiceMessageBody extends MessageBody {
    private final File file;

    public VoiceMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }

    @Override
    public String toString() {
        return "voice:" + file.getName();
    }
}
