package com.ixraro.zzb.livehall;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.bean.LymicMsgBean;

import unnamed.MsgBus;
import unnamed.MsgBusCallback;
import unnamed.ToastUtil;

/**
 * The anchor's live screen: hosts the anchor layer (AnchorLayerFragment) and keeps the link-mic
 * state that the layer posts on MsgBus ("...AnchorLiveActivity.lymic" starts a link,
 * "...AnchorLiveActivity.lymic.close" ends it).
 */
public class AnchorLiveActivity extends FragmentActivity implements AnchorLayerFragment.HostCallback {

    public static final String ACTION_LYMIC = "com.ixraro.zzb.livehall.AnchorLiveActivity.lymic";
    public static final String ACTION_LYMIC_CLOSE = "com.ixraro.zzb.livehall.AnchorLiveActivity.lymic.close";

    /** An audience member is linked to the anchor. */
    public static boolean isAudienceLyMicing;
    /** The anchor is linked to another anchor. */
    public static boolean isAnchorLyMicing;

    public FrameLayout container;
    public BaseLayerNewFragment layerFragment;
    /** Top of the layer's banner, in pixels of the layer's root. */
    public int bannerTop;
    public LymicMsgBean currentLymic;
    /** Id of the last SVGA gift animation that finished playing. */
    public String lastSvgaId;

    public final MsgBusCallback<LymicMsgBean> lymicCallback = new MsgBusCallback<LymicMsgBean>(ACTION_LYMIC) {
        @Override
        public void onEvent(LymicMsgBean data) {
            currentLymic = data;
            if (data == null) {
                return;
            }
            // Type 3 and 5 are anchor-to-anchor links; the others are audience links.
            if (data.lyMIcType == 3 || data.lyMIcType == 5) {
                isAnchorLyMicing = true;
            } else {
                isAudienceLyMicing = true;
            }
        }
    };

    public final MsgBusCallback<Object> lymicCloseCallback = new MsgBusCallback<Object>(ACTION_LYMIC_CLOSE) {
        @Override
        public void onEvent(Object data) {
            currentLymic = null;
            isAudienceLyMicing = false;
            isAnchorLyMicing = false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStreamingEnabled(true);
        container = new FrameLayout(this);
        container.setId(android.R.id.content + 1);
        setContentView(container);
        isAudienceLyMicing = false;
        isAnchorLyMicing = false;
        MsgBus.get().register(lymicCallback);
        MsgBus.get().register(lymicCloseCallback);
        if (savedInstanceState == null) {
            layerFragment = new AnchorLayerFragment();
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putInt("viewUserType", 1);
            layerFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container.getId(), layerFragment).commit();
        }
    }

    /** While the anchor streams the screen stays on; the layer turns it off before a web page covers the live. */
    @Override
    public void setStreamingEnabled(boolean enabled) {
        if (enabled) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** A notice of the layer, e.g. the network the live now runs on. */
    @Override
    public void showTip(String msg) {
        ToastUtil.show(msg);
    }

    public void setBannerTop(int bannerTop) {
        this.bannerTop = bannerTop;
    }

    /** Ends the running link-mic; everyone listening on MsgBus (this screen included) resets. */
    public void closeLyMic() {
        MsgBus.get().post(ACTION_LYMIC_CLOSE);
    }

    public void onSvgaFinished(String uniqueId) {
        lastSvgaId = uniqueId;
    }

    @Override
    protected void onDestroy() {
        MsgBus.get().unregister(lymicCallback);
        MsgBus.get().unregister(lymicCloseCallback);
        isAudienceLyMicing = false;
        isAnchorLyMicing = false;
        super.onDestroy();
    }
}
