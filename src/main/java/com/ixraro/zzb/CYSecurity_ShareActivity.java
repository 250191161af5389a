/*
 * Shows a share panel for a title, summary and URL passed in the intent extras, and sends them to
 * WeChat friends, WeChat Moments or Weibo through their SDKs. onCreate reads the extras into
 * shareContent and registers the WeChat API. onClick closes the panel, records share statistics
 * and builds the request for the tapped target, keeping clickId so onResp can attribute WeChat
 * results. WeChat results come back through onResp, via handleIntent in onCreate and onNewIntent,
 * and Weibo results through onShareResult; both log statistics and show a toast. The class also
 * serves as a LifecycleOwner through its own registry.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.BaseBundleHandler;
import unnamed.BaseRuleHolder;
import unnamed.BitmapTransformUtil;
import unnamed.BitmapTransformer;
import unnamed.ConfigStore;
import unnamed.ConfigurablePlugin;
import unnamed.DeviceInfoReporter;
import unnamed.PageConfig;
import unnamed.ActivityStack;
import unnamed.StatUtils;
import unnamed.ToastUtil;
import unnamed.ShareInfo;
import unnamed.ShareResultCallback;
import unnamed.WxShareUtil;
import unnamed.WeiboShareFactory;
import unnamed.WeiboShareHandler;
import unnamed.IdGenerator;
import unnamed.WeiboMultiMessage;

/***
 * 分享功能展示
 *
 */
@SuppressLint("NewApi")
public class CYSecurity_ShareActivity extends Activity implements IWXAPIEventHandler, View.OnClickListener, ShareResultCallback, View.OnTouchListener, LifecycleOwner {

    // IWXAPI 是第三方app和微信通信的openapi接口
    public IWXAPI wxApi;
    /**
     * Set in onCreate only when extras exist; every share path reads the title, summary and URL
     * from it.
     */
    public ShareInfo shareContent;

    /**
     * Id of the last WeChat button tapped; onResp counts success statistics only when it equals
     * iv_wx or iv_pyq.
     */
    public int clickId;
    /**
     * Set to this after the extras check and used as the context for WeChat and Weibo setup and
     * for statistics.
     */
    public Activity activity;

    // 微博分享接口
    public WeiboShareHandler weiboApi;

    /**
     * Moved only to CREATED, in onSaveInstanceState; this class makes no other state changes.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_msg_share);

        // 增加activity到应用中
        ActivityStack.addActivity(this);

        // 分享传值 取得 传过来 的 相关参数
        Bundle extras = getIntent().getExtras();
        // Without extras the layout shows but no listeners, share data or WeChat API are set, so
        // wxApi stays null and onNewIntent skips it.
        if (extras == null) {
            return;
        }
        activity = this;

        //初始化分享的各种按钮
        ((ImageView) findViewById(R.id.iv_wx)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_pyq)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_wb)).setOnClickListener(this);

        ((RelativeLayout) findViewById(R.id.rl_msg_share)).setOnTouchListener(this);

        // 信息分享 内容
        shareContent = new ShareInfo();
        shareContent.setSummary(extras.getString("BBSContent", ""));
        shareContent.setTitle(extras.getString("BBSTitle", ""));
        shareContent.setUrl(extras.getString("BBSUrl", ""));

        // 初始化微信的 api
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
        wxApi.registerApp("YOUR_WX_APP_ID");
        Intent intent = activity.getIntent();
        wxApi.handleIntent(intent, this);
    }

    /**
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // weiboApi exists only after the Weibo button has been tapped. setIntent keeps getIntent
        // pointing at the newest intent.
        if (weiboApi != null) {
            weiboApi.handleIntent(intent, this);
        }
        setIntent(intent);
        // 从intent获取相关信息给 handler回调处理
        if (wxApi != null) {
            wxApi.handleIntent(intent, this);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        String result = "";
        int errCode = resp.errCode;
        // Denied and unrecognised codes are counted as failures; a user cancel only shows a toast.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                result = "deny";
                StatUtils.onEvent(CYSecurity_ShareActivity.this, "CYEventUserSharedFailed", "用户分享失败次数", 1);
                DeviceInfoReporter.log("CYEventUserSharedFailed");
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The device-share event is sent once. After the flag is stored it is no longer
                // empty, so later successes skip it.
                if (TextUtils.isEmpty(ConfigStore.getCyEventDeviceShared())) {
                    ConfigStore.setCyEventDeviceShared("CYEventDeviceShared");
                    StatUtils.onEvent(CYSecurity_ShareActivity.this, "CYEventDeviceShared", "设备分享次数", 1);
                }
                result = "分享成功！";
                // Success stats are counted here for both Moments and WeChat friend shares, once
                // WeChat confirms the share.
                if (R.id.iv_pyq == clickId || R.id.iv_wx == clickId) {
                    StatUtils.onEvent(CYSecurity_ShareActivity.this, "CYEventUserSharedSuccess", "用户分享成功次数", 1);
                    StatUtils.onEvent(CYSecurity_ShareActivity.this, "channelWeiXinShared", shareContent.getTitle(), 1);
                    DeviceInfoReporter.log("CYEventUserSharedSuccess");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                result = "取消分享";
                break;
            default:
                result = "分享失败，请重试";
                StatUtils.onEvent(CYSecurity_ShareActivity.this, "CYEventUserSharedFailed", "用户分享失败次数", 1);
                DeviceInfoReporter.log("CYEventUserSharedFailed");
                break;
        }
        ToastUtil.show(result);
        // Each WeChat response, whatever its code, ends with a toast and closes the activity.
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onClick(View v) {
        // finish only asks for the activity to close, so the rest of this handler still runs. The
        // total share count is logged for every button.
        finish();
        //分享次数
        StatUtils.onEvent(activity, "CYEventUserShared", "用户分享次数", 1);
        DeviceInfoReporter.log("CYEventUserShared");
        switch (v.getId()) {
            //点击分享到微博
            case R.id.iv_wb:
                StatUtils.onEvent(activity,
                        "forum_share_blog_click", "点击分享路径（论坛/微博）", 1);
                // 初始化 微博的分享
                weiboApi = WeiboShareFactory.create(activity, "YOUR_WEIBO_APP_KEY");
                weiboApi.registerApp();
                // If the Weibo API is not ready, nothing is sent and no message is shown.
                if (weiboApi.isReady()) {
                    int supportNumber = weiboApi.getResultCode();
                    // A result code of 10351 or more sends text, image and webpage together; lower
                    // codes send only the webpage. Each request id is the current time in
                    // milliseconds.
                    if (supportNumber >= 10351) {
                        // 同时发送文字、图片和网页
                        WeiboMultiMessage multiMessage = new WeiboMultiMessage();
                        multiMessage.textObject = buildTextObject();
                        multiMessage.imageObject = buildImageObject();
                        multiMessage.mediaObject = buildWebpageObject();

                        // 发送请求消息到微博，唤起微博分享界面
                        ConfigurablePlugin request = new ConfigurablePlugin();
                        request.id = String.valueOf(System.currentTimeMillis());
                        request.delegate = multiMessage;
                        try {
                            // A failure here is logged and reported to the user.
                            weiboApi.handleEvent(request);
                        } catch (Exception e) {
                            // 发送失败时提示
                            e.printStackTrace();
                            ToastUtil.show("分享失败");
                        }
                    } else {
                        // 只发送网页
                        PageConfig message = new PageConfig();
                        message.mediaObject = buildWebpageObject();

                        //封装请求对象
                        BaseRuleHolder request = new BaseRuleHolder();
                        request.id = String.valueOf(System.currentTimeMillis());
                        request.config = message;
                        try {
                            // A failure in this branch is only printed; no toast is shown.
                            weiboApi.handleEvent(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.iv_wx:
            case R.id.iv_pyq:
                //微信好友的点击 跟 朋友圈的点击
                if (v.getId() == R.id.iv_wx) {
                    StatUtils.onEvent(activity,
                            "forum_share_wefriends_click", "点击分享路径（论坛/微信好友）", 1);
                } else {
                    StatUtils.onEvent(activity,
                            "forum_share_wecircle_click", "点击分享路径（论坛/朋友圈）", 1);
                }
                // Stored before sending, so onResp can tell the response came from a WeChat
                // button.
                clickId = v.getId();

                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = shareContent.getUrl();
                WXMediaMessage msg = new WXMediaMessage(webPage);

                //标题和描述
                msg.title = shareContent.getTitle();
                msg.description = shareContent.getSummary();

                //设置缩略图
                Bitmap bmpResource = BitmapFactory.decodeResource(getResources(), R.drawable.tlbb);
                // The thumbnail is the tlbb drawable zoomed to 150×150, transformed, and converted
                // to bytes.
                Bitmap bmp = BitmapTransformer.zoomImage(bmpResource, 150, 150);
                msg.thumbData = WxShareUtil.toByteArray(BitmapTransformUtil.transform(bmp), true);

                //封装 好友分享 的请求对象
                SendMessageToWX.Req friendsReq = new SendMessageToWX.Req();
                friendsReq.transaction = WxShareUtil.buildTransaction("webpage");
                friendsReq.message = msg;

                if (v.getId() == R.id.iv_wx) {
                    friendsReq.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    // Moments falls back to a friend chat when isTimelineSupported returns false.
                    friendsReq.scene = WxShareUtil.isTimelineSupported(wxApi) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
                }
                try {
                    // A false return means the request was not sent, so the user is told WeChat is
                    // missing or unavailable.
                    if (!wxApi.sendReq(friendsReq)) {
                        ToastUtil.show("您还没有安装微信 或 微信暂时不可用");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first touch event on the panel background closes the activity; returning false
        // leaves the event unconsumed.
        finish();
        return false;
    }


    /**
     * @return 字符
     */
    public final TextObject buildTextObject() {
        // Used only by the multi-part Weibo path: the title plus a fixed source suffix.
        TextObject textObject = new TextObject();
        textObject.b0 = shareContent.getTitle()+" （来自：畅游+）";
        return textObject;
    }

    /**
     * @return 网页
     */
    public final WebpageObject buildWebpageObject() {
        // Built fresh on each call by both Weibo paths, from the shared title, summary and URL,
        // with the app icon resized to 60×60 as its thumbnail.
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.X = IdGenerator.generate();
        mediaObject.Y = shareContent.getTitle();
        mediaObject.Z = shareContent.getSummary();

        //设置图标
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);
        mediaObject.setThumbImage(BitmapTransformer.resizeImage(icon, 60, 60));

        //超链接
        mediaObject.V = shareContent.getUrl();
        mediaObject.b0 = "畅游+";
        return mediaObject;
    }

    /**
     * @return 图片
     */
    public final ImageObject buildImageObject() {
        // Uses the same 150×150 tlbb image as the WeChat thumbnail, passed as a bitmap rather than
        // bytes.
        ImageObject imageObject = new ImageObject();
        Bitmap bmpResource = BitmapFactory.decodeResource(getResources(), R.drawable.tlbb);
        Bitmap bmp = BitmapTransformer.zoomImage(bmpResource, 150, 150);
        imageObject.setImageObject(BitmapTransformUtil.transform(bmp));
        return imageObject;
    }

    /**
     * 微博分享结果回调
     */
    @Override
    public void onShareResult(BaseBundleHandler baseResp) {
        String message = "";
        // Code 0 is success, 1 is cancel and 2 is failure. Any other code leaves the message
        // empty, and it is still shown. Unlike onResp, this callback does not finish the activity.
        switch (baseResp.errCode) {
            case 0:
                if (TextUtils.isEmpty(ConfigStore.getCyEventDeviceShared())) {
                    ConfigStore.setCyEventDeviceShared("CYEventDeviceShared");
                    StatUtils.onEvent(CYSecurity_ShareActivity.this, "CYEventDeviceShared", "设备分享次数", 1);
                }
                message = "分享成功！";
                StatUtils.onEvent(CYSecurity_ShareActivity.this, "CYEventUserSharedSuccess", "用户分享成功次数", 1);
                StatUtils.onEvent(CYSecurity_ShareActivity.this, "channelWeiBoShared", shareContent.getTitle(), 1);
                DeviceInfoReporter.log("CYEventUserSharedSuccess");
                break;
            case 1:
                message = "取消分享";
                break;
            case 2:
                message = "分享失败";
                StatUtils.onEvent(CYSecurity_ShareActivity.this, "CYEventUserSharedFailed", "用户分享失败次数", 1);
                DeviceInfoReporter.log("CYEventUserSharedFailed");
                break;
        }
        ToastUtil.show(message);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Returns the registry created with this activity, whose only state change is made in
        // onSaveInstanceState.
        return lifecycleRegistry;
    }
}
