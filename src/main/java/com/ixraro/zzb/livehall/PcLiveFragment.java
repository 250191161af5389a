/*
 * Keeps a PC-style live stream's video view inside the overlay container and sizes both for the
 * current orientation. bindSubViews has to run first, because attachVideoView, prepareRenderer and
 * the final container step do nothing while overlayLayout is null. Orientation changes go through
 * applyConfiguration, which sets the fullscreen flag and then calls applyOrientation. updateLayout
 * stores a top offset and lays the view out again. The stream's width and height fields drive
 * every size; when either is not positive, landscape falls back to screen height and portrait to a
 * default dimension.
 */
package com.ixraro.zzb.livehall;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixraro.zzb.R;

import unnamed.DimenUtil;

public class PcLiveFragment extends BaseLiveViewFragment {

    /**添加视频View，PC直播添加到父容器中*/
    @Override
    public void attachVideoView(){
        if(overlayLayout != null){
            // Adding at index 0 puts the video beneath every other child of the overlay, so those
            // children stay drawn on top of it.
            overlayLayout.addView(videoView, 0);
        }
    }

    @Override
    public void applyConfiguration(Configuration newConfig) {
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                setFullscreenFlag(true);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                setFullscreenFlag(false);
                break;
            // Any orientation other than landscape or portrait, such as undefined, returns before
            // relayout and leaves the fullscreen flag unchanged.
            default:
                return;
        }

        applyOrientation(newConfig.orientation);
    }

    @Override
    public void bindSubViews(View viewRoot) {
        overlayLayout = (RelativeLayout) viewRoot.findViewById(R.id.ll_playview);
    }

    @Override
    public void prepareRenderer() {
        if(overlayLayout != null){
            overlayLayout.removeView(videoView);
        }
    }

    @Override
    public void updateLayout(int cdnType) {

        // The value is kept as loadCount and later used only as the portrait container's top
        // margin in pixels.
        loadCount = cdnType;

        if(appContext != null){
            // This re-applies the layout using the orientation in the current configuration.
            // Without an application context, only the margin is stored.
            applyOrientation(appContext.getResources().getConfiguration().orientation);
        }

    }

    @Override
    public void applyOrientation(int orientation) {

        RelativeLayout.LayoutParams containerParams;
        ViewGroup.LayoutParams videoParams;
        int videoHeight;

        // The local videoHeight hides the field, so the stream's own height is read as
        // this.videoHeight.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // 横屏场景,播放界面全屏显示
            videoHeight = DimenUtil.getScreenHeight();
            if (this.videoWidth > 0 && this.videoHeight > 0) {
                // Integer math, for example with a 1920x1080 stream on a 2340x1080 landscape
                // screen: 1080*2340/1920 = 1316, which the next line caps to 1080.
                videoHeight = this.videoHeight * DimenUtil.getScreenWidth() / this.videoWidth;
                videoHeight = Math.min(videoHeight, DimenUtil.getScreenHeight());
            }

            // 设置视频容器大小
            containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // 设置视频View显示
            videoParams = videoView.getLayoutParams();
            videoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoParams.height = videoHeight;
            videoView.setLayoutParams(videoParams);

            // 更换为横屏背景
            setStanceBackground(R.drawable.bg_lymic_transitmap_transverse);
        } else {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;

            //竖屏直播间显示默认的高度
            int defaultHeight = (int) getResources().getDimension(R.dimen.live_player_default_height);
            videoHeight = defaultHeight;

            if (this.videoWidth > 0 && this.videoHeight > 0) {

                //按视频宽高比计算的高度
                videoHeight = this.videoHeight * DimenUtil.getScreenWidth() / this.videoWidth;

                // The portrait cap is half the screen height, truncated; a 2340-pixel screen gives
                // 1170.
                int maxVideoHeight = (int) (DimenUtil.getScreenHeight() * 0.5f);
                //视频高度超过屏幕高度的一半时，限制高度并按比例缩小宽度
                if (videoHeight > maxVideoHeight) {
                    // Width scales down by the same ratio: a 720x1280 stream on a 1080-wide screen
                    // wants 1280*1080/720 = 1920, so width becomes 720*1170/1280 = 658 and height
                    // becomes 1170.
                    width = this.videoWidth * maxVideoHeight / this.videoHeight;
                    videoHeight = maxVideoHeight;
                }
            }

            // 设置视频容器大小
            containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    videoHeight);
            // The top margin is whatever updateLayout last stored.
            containerParams.setMargins(0,loadCount,0,0);

            // 设置视频View显示
            videoParams = videoView.getLayoutParams();
            videoParams.width = width;
            videoParams.height = videoHeight;
            videoView.setLayoutParams(videoParams);

            //更换为竖屏背景
            setStanceBackground(R.drawable.bg_lymic_transitmap_vertical);

            //将容器布局参数交给Activity处理
            if(hostActivity instanceof MainVideoActivity){
                ((MainVideoActivity)this.hostActivity).setLayoutParams(containerParams);
            }
        }


        // 设置视频容器大小
        if (overlayLayout != null) {
            // Landscape and portrait both finish here, so the container always gets the params
            // built for the orientation just handled.
            overlayLayout.setLayoutParams(containerParams);
        }
    }
}
