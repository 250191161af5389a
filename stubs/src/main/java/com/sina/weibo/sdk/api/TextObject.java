// Stand-in for the Sina Weibo SDK: text shared to Weibo.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String b0;
}
