// Stand-in for the Sina Weibo SDK: a web page shared to Weibo (readable and obfuscated names of its fields).
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public String defaultText;
    public Bitmap thumbImage;

    public String X;
    public String Y;
    public String Z;
    public String V;
    public String b0;

    public void setThumbImage(Bitmap bitmap) {
        this.thumbImage = bitmap;
    }

    // The fields under whichever name the caller set them (the obfuscated copy: X, Y, Z, V).
    public String identify() {
        return identify != null ? identify : X;
    }

    public String title() {
        return title != null ? title : Y;
    }

    public String description() {
        return description != null ? description : Z;
    }

    public String actionUrl() {
        return actionUrl != null ? actionUrl : V;
    }
}
