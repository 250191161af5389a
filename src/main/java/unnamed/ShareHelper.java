/*
 * Builds a new share popup for each share call and turns the chosen target into a WeChat web-page
 * request, sent from a background thread because loading the thumbnail blocks. The IWXAPI
 * registered in the constructor is reused for every request. The listener is read on the UI thread
 * when the result arrives, so it may be set or replaced after share.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.ShareBean;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares a web page to WeChat friends or Moments from the share popup. The thumbnail is loaded from
 * the bean's picture url (the app icon when it cannot be loaded). The listener hears success when
 * WeChat took the request, failure when it did not, and cancel for the other popup choices.
 */
public class ShareHelper {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final int THUMB_SIZE = 150;

    public interface ShareListener {
        void onSuccess();

        void onFailure();

        void cancel();
    }

    public final Activity activity;
    public final IWXAPI wxApi;
    public ShareListener shareListener;
    /**
     * Replaced by every share call; the click handler dismisses whichever popup this field holds
     * at the moment of the tap.
     */
    public SharePopupWindow popupWindow;

    public ShareHelper(Activity activity) {
        this.activity = activity;
        wxApi = WXAPIFactory.createWXAPI(activity, WX_APP_ID, false);
        wxApi.registerApp(WX_APP_ID);
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void share(final ShareBean bean, View anchor) {
        popupWindow = new SharePopupWindow(activity, v -> {
            popupWindow.dismiss();
            int id = v.getId();
            if (id == R.id.iv_wx) {
                sendToWeChat(bean, SendMessageToWX.Req.WXSceneSession);
            } else if (id == R.id.iv_pyq) {
                // Moments falls back to a friend chat when WxShareUtil.isTimelineSupported reports
                // no timeline support.
                sendToWeChat(bean, WxShareUtil.isTimelineSupported(wxApi)
                        ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
            } else if (shareListener != null) {
                shareListener.cancel();
            }
        });
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public final void sendToWeChat(final ShareBean bean, final int scene) {
        // Glide's submit().get() blocks until the image is ready, so the whole request is built
        // off the main thread, on a thread named ShareHelper.
        new Thread(() -> {
            Bitmap thumb = null;
            try {
                if (bean.getBitmapurl() != null) {
                    thumb = Glide.with(activity.getApplicationContext()).asBitmap().load(bean.getBitmapurl())
                            .submit(THUMB_SIZE, THUMB_SIZE).get();
                }
            } catch (Exception e) {
                // A failed load throws from get(); it is only logged and thumb stays null, so the
                // bundled drawable below takes its place.
                e.printStackTrace();
            }
            if (thumb == null) {
                thumb = BitmapFactory.decodeResource(activity.getResources(), R.drawable.tlbb);
            }
            WXWebpageObject webPage = new WXWebpageObject();
            webPage.webpageUrl = bean.getPageUrl();
            WXMediaMessage msg = new WXMediaMessage(webPage);
            msg.title = bean.getShareTitle();
            msg.description = bean.getDescription();
            if (thumb != null) {
                // Scaled to exactly 150 by 150 whatever the source, so the drawable fallback gets
                // the same size.
                msg.thumbData = WxShareUtil.toByteArray(Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true), true);
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WxShareUtil.buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;
            // The boolean from sendReq alone decides between the success and failure callbacks.
            final boolean sent = wxApi.sendReq(req);
            // Listener calls are posted to the UI thread because this code runs on the worker
            // thread.
            activity.runOnUiThread(() -> {
                if (shareListener == null) {
                    return;
                }
                if (sent) {
                    shareListener.onSuccess();
                } else {
                    ToastUtil.show("您还没有安装微信 或 微信暂时不可用");
                    shareListener.onFailure();
                }
            });
        }, "ShareHelper").start();
    }
}
