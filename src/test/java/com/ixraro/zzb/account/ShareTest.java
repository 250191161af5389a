/*
 * Exercises CYSecurity_ShareActivity with a fixed title, text and link passed as extras. With no
 * WeChat app present, its button toasts a message and closes the screen. A user-cancel answer
 * passed to onResp toasts the cancel message and closes. The Weibo button adds one request to
 * WeiboShareSDK.sent carrying the title, the title with a source suffix as the text, and the link.
 */
package com.ixraro.zzb.account;

import android.content.Intent;
import android.os.Bundle;

import com.ixraro.zzb.CYSecurity_ShareActivity;
import com.ixraro.zzb.R;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The share sheet hands the post to WeChat and shows WeChat's answer, and hands it to Weibo. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * Every call builds a new activity, so each check starts from a screen that hasn't finished
     * yet.
     */
    private static CYSecurity_ShareActivity open() {
        // nothing in the app links to this screen; it is built with the extras it reads
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CYSecurity_ShareActivity.class)
                .putExtra("BBSTitle", "a post").putExtra("BBSContent", "its text").putExtra("BBSUrl", "http://127.0.0.1/p/1");
        // The activity is built from the intent carrying the BBSTitle, BBSContent and BBSUrl
        // extras.
        return Robolectric.buildActivity(CYSecurity_ShareActivity.class, intent).setup().get();
    }

    @Test
    public void withoutWeChatTheShareSaysSoAndWeChatsAnswerIsShown() {
        CYSecurity_ShareActivity share = open();
        share.findViewById(R.id.iv_wx).performClick();
        // Robolectric's environment has no WeChat app installed, so the availability check fails.
        assertEquals("您还没有安装微信 或 微信暂时不可用", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isFinishing());

        CYSecurity_ShareActivity again = open();
        // The answer is built here and passed to onResp, in the shape the WeChat SDK delivers it.
        SendMessageToWX.Resp answer = new SendMessageToWX.Resp();
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        again.onResp(answer);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isFinishing());
    }

    @Test
    public void theWeiboShareCarriesThePostsTitleTextAndLink() {
        CYSecurity_ShareActivity share = open();
        // sent is a static list shared across tests, so its size is taken first and the new
        // request is read at that index.
        int before = WeiboShareSDK.sent.size();
        share.findViewById(R.id.iv_wb).performClick();
        assertEquals(before + 1, WeiboShareSDK.sent.size());
        Bundle request = WeiboShareSDK.sent.get(before);
        assertEquals("a post", request.getString("_weibo_message_title"));
        // The text is the title plus a source suffix; the BBSContent extra does not appear in it.
        assertEquals("a post （来自：畅游+）", request.getString("_weibo_message_text"));
        assertEquals("http://127.0.0.1/p/1", request.getString("_weibo_message_action_url"));
    }
}
