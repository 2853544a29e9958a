// Stand-in for ShareSDK's OnekeyShare (a share service): offers the title, text and link to the apps on
// the device through the system share sheet.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private String title;
    private String text;
    private String url;

    /** Sign-in to the share targets belongs to the share service; the system share sheet has none. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** The system share sheet carries text only, so the picture is left out. */
    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The link shared is the one set by setUrl. */
    public void setTitleUrl(String titleUrl) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, title)
                .putExtra(Intent.EXTRA_TEXT, text + " " + url);
        context.startActivity(Intent.createChooser(send, title));
    }
}
