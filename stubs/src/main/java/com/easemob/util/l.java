// Stand-in for the chat SDK's obfuscated path helper com.easemob.util.l: a() is the helper,
// b() the directory for chat images (under the app's temporary directory), made when first asked for.
package com.easemob.util;

import java.io.File;

public class l {
    private static final l instance = new l();

    public static l a() {
        return instance;
    }

    public File b() {
        File dir = new File(System.getProperty("java.io.tmpdir"), "chat/image");
        dir.mkdirs();
        return dir;
    }
}
