/*
 * Holds the parts of a Weibo share and writes the text and the page's link and title into a
 * Bundle; isValid counts the image, but saveState does not write it.
 */
package unnamed;

import android.os.Bundle;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;

/**
 * A Weibo share message with text, image and web page.
 */
public class WeiboMultiMessage implements SavedStateHolder {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject webpageObject;
    public WebpageObject mediaObject;

    @Override
    public void saveState(Bundle state) {
        if (textObject != null) {
            state.putString("_weibo_message_text", textObject.text());
        }
        // webpageObject wins when both page fields are set; mediaObject is only its fallback.
        WebpageObject page = webpageObject != null ? webpageObject : mediaObject;
        if (page != null) {
            state.putString("_weibo_message_action_url", page.actionUrl());
            state.putString("_weibo_message_title", page.title());
        }
    }

    @Override
    public boolean isValid() {
        return textObject != null || imageObject != null || webpageObject != null || mediaObject != null;
    }
}
