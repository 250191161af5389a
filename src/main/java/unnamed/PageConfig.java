/*
 * Holds the web page of a Weibo share, preferring webpageObject over mediaObject. It checks that
 * the page has an action URL and copies its fields into a Bundle under fixed keys.
 */
package unnamed;

import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;

/**
 * A single-item Weibo share message (the web page), and the page size of the friend lists.
 */
public class PageConfig {
    /** 好友列表每页条数 */
    public static final int pageSize = 20;

    public WebpageObject webpageObject;
    public WebpageObject mediaObject;

    /**
     * webpageObject wins when both are set; the result is null only when neither is set.
     */
    public WebpageObject page() {
        return webpageObject != null ? webpageObject : mediaObject;
    }

    public boolean isValid() {
        WebpageObject page = page();
        return page != null && page.actionUrl() != null;
    }

    /**
     * Writes nothing when neither page is set, so the Bundle keeps whatever it already held under
     * these keys.
     */
    public void writeTo(Bundle out) {
        WebpageObject page = page();
        if (page != null) {
            out.putString("_weibo_message_identify", page.identify());
            out.putString("_weibo_message_title", page.title());
            out.putString("_weibo_message_description", page.description());
            out.putString("_weibo_message_action_url", page.actionUrl());
        }
    }
}
