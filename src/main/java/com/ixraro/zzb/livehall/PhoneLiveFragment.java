/*
 * Places a phone stream's video view directly in the live root layout and sizes it from the
 * stream's aspect. Configuration changes and sub-view binding are no-ops here; updateLayout only
 * records a top offset. The offset takes effect the next time applyOrientation runs.
 */
package com.ixraro.zzb.livehall;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import unnamed.DensityUtil;
import unnamed.LogUtil;

public class PhoneLiveFragment extends BaseLiveViewFragment {

    @Override
    public void applyConfiguration(Configuration newConfig) {

    }

    /**添加视频View到直播根布局*/
    @Override
    public void attachVideoView(){

        if(liveRootLayout != null){
            liveRootLayout.addView(videoView, 0);
        }
    }

    @Override
    public void prepareRenderer() {

        if(liveRootLayout != null){
            liveRootLayout.removeView(videoView);
        }
    }

    @Override
    public void bindSubViews(View viewRoot) {

    }

    @Override
    public void updateLayout(int cdnType) {

        loadCount = cdnType;
    }


    @Override
    public void applyOrientation(int orientation) {

        int playSwitchType = 0;
        // A square stream, or one with both sizes at zero, counts as vertical and fills the
        // parent.
        if (videoWidth <= videoHeight ) {
            playSwitchType = 0;//竖向视频，铺满显示
        } else {
            playSwitchType = 1;//横向视频，按比例计算高度
        }
        String len = "wFlow: " + videoWidth + "hFlow:" + videoHeight;
        LogUtil.log("setPlayerWh", len);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        if (playSwitchType == 1) {
            // Height is sessionId scaled by height/width in float, then truncated. For example,
            // 1080 with a 1280x720 stream gives 607.
            lp.height = (int) (sessionId * Float.valueOf(videoHeight) / Float.valueOf(videoWidth));

            if(this.loadCount == 0){
                // A stored offset of 0 means none was given, so the 78dp default applies.
                lp.topMargin = DensityUtil.dp2px(getContext(), 78);//默认上边距
            }else{
                lp.topMargin = this.loadCount;
            }

            //将布局参数交给Activity处理
            if(hostActivity instanceof MainVideoActivity){
                ((MainVideoActivity)this.hostActivity).setLayoutParams(lp);
            }
        } else {
            // Vertical streams drop any earlier margin so a full-height view starts at the top.
            lp.topMargin = 0;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        videoView.setLayoutParams(lp);
    }
}
