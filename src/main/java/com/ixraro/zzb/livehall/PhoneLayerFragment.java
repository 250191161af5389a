/*
 * Sets up the viewer layer for phone streams, which is kept in portrait. initRoomViews asks the
 * activity for portrait only when the configuration reports another orientation. initView sizes
 * the banner from the screen width, then, once the banner is laid out, pushes the chat list below
 * it and passes the banner's top to the host activity.
 */
package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.widget.RelativeLayout;

import com.taldanix.packet.PacketUserMsg;
import com.ixraro.sharefunc.ConstantValue;

import unnamed.DimenUtil;

@SuppressLint("SourceLockedOrientationActivity")
public class PhoneLayerFragment extends BaseViewerFragment {
    @Override
    public void onUserMsg(PacketUserMsg msg) {

    }

    @Override
    public void refreshData() {

    }

    /** The phone layer is portrait only. */
    @Override
    public void initRoomViews() {
        forcePortrait();
    }

    public void forcePortrait() {
        Configuration configuration =  this.getResources().getConfiguration();
        int ori = configuration.orientation;
        if (ori != Configuration.ORIENTATION_PORTRAIT ) {
            // 竖屏显示
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 按屏幕宽度设置横幅高度，并根据其位置调整聊天列表的上边距
     */
    @Override
    public void initView() {
        // Banner height is the screen width times the shared player ratio, truncated to int.
        int height = (int) (DimenUtil.getScreenWidth() * BaseLayerNewFragment.PLAYER_HEIGHT_RATIO);
        bannerView.getLayoutParams().height = height;

        // The post defers this until after layout, when getTop reflects the banner's real
        // position.
        bannerView.post(() -> {
            int offy = bannerView.getTop();
            int liveheight = DimenUtil.getScreenHeight();

            //距顶部偏移量为屏幕高度的一半
            final float ctrl = 0.5f;
            ((RelativeLayout.LayoutParams)(chatListView.getLayoutParams())).topMargin = offy + (int)(liveheight *ctrl);
            if(activity instanceof MainVideoActivity){
                ((MainVideoActivity)activity).setLiveOrientation(offy);
            }
        });
    }



}
