// Stand-in for the Sina Weibo SDK: text shared to Weibo.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String b0;

    /** The text, under whichever name the caller set it (the app's obfuscated copy calls it b0). */
    public String text() {
        return text != null ? text : b0;
    }
}
