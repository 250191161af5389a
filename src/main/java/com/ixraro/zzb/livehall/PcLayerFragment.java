/*
 * Drives the room layer's switch between a portrait layout and full-screen landscape, and shows
 * incoming chat messages as a barrage. A click on either full-screen button, a type-2 keyboard
 * event or code 2 requests the new orientation and tells ScreenModeHelper. onConfigurationChanged
 * then applies applyPortraitLayout or applyLandscapeLayout, which resize the player, move the gift
 * layout to half the player height, set the side panel margin, swap backgrounds and hide or show
 * the header, footer and chat list. The barrage controller is created on the first message, paused
 * with the lifecycle and on leaving full screen, and skipped entirely while the server's
 * close-word state is on.
 */
package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.taldanix.packet.PacketUserMsg;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.ClickImageView;

import unnamed.ImEventType;
import unnamed.ChatConfigApi;
import unnamed.ToastUtil;
import unnamed.DanmuItem;
import unnamed.DanmuController;
import unnamed.ResourceCleaner;
import unnamed.ScreenModeHelper;
import unnamed.ChatMessageLayer;
import unnamed.SidePanelHolder;
import unnamed.InputBarHelper;
import unnamed.ActivityPanel;

/**
 * 竖屏和全屏模式布局Fragment
 */
@SuppressLint("SourceLockedOrientationActivity")
public class PcLayerFragment extends BaseViewerFragment {

    /**
     * Barrage toggle button, hidden in portrait and shown by applyLandscapeLayout.
     */
    public ClickImageView screenBarrageView;
    /**
     * Starts false; toggleBarrage flips it, and landscape shows the barrage container only while
     * it is false.
     */
    public boolean barrageHidden;
    /**
     * While true, onUserMsg drops every message before it reaches the barrage.
     */
    public boolean closeWord = false;
    /**
     * Created lazily by onUserMsg once danmuContainer and appContext both exist, so every other
     * use null-checks it.
     */
    public DanmuController danmuManager;

    // the PC layout: header, player, content (chat) and footer, and their helpers (initRoomViews)
    public View headerLayout;
    public View contentLayout;
    public View footerLayout;
    public View giftLayout;
    public View playerContainer;
    public View popupPanel;
    /**
     * Applied as the player's top and bottom margins in landscape; both start at 0.
     */
    public int landscapeTopMargin;
    public int landscapeBottomMargin;
    public ScreenModeHelper screenModeHelper;
    public ChatMessageLayer messageLayer;
    public SidePanelHolder panelHolder;
    public InputBarHelper inputBar;
    public ActivityPanel overlayController;

    @Override
    public void onViewCreatedHook() {
        // set before initView, which reads contentLayout
        headerLayout = rootView.findViewById(R.id.xc_headP);
        // The whole root view serves as the content layout, so showLayouts and the background
        // changes act on the root itself.
        contentLayout = rootView;
    }

    @Override
    public void initRoomViews() {
        // Gives the base-class views their layout roles. popupPanel, playerContainer and
        // giftLayout are later used without null checks, so this must run before any layout change
        // or keyboard event.
        footerLayout = bottomLayout;
        giftLayout = bottomContainer;
        playerContainer = bannerView;
        popupPanel = bottomPanel;
        screenModeHelper = new ScreenModeHelper(activity, chatListView);
        messageLayer = new ChatMessageLayer(chatListView);
        // The side panel exists only when the layout has activityLayout, which is why every later
        // use checks panelHolder.
        if (activityLayout != null) {
            panelHolder = new SidePanelHolder(activityLayout);
        }
        inputBar = new InputBarHelper(chatInputPanel, rootView.findViewById(R.id.iv_v_fullScreen), bottomLayout,
                rootView.findViewById(R.id.iv_fullScreen));
        overlayController = activityPanel;
    }

    /** The player height in portrait (the layer's content height). */
    public int getPlayerHeight() {
        return contentHeight;
    }

    /** Closes the keyboard and the input panels before the screen mode changes. */
    public void resetInput() {
        if (chatAdapter != null) {
            chatAdapter.reset();
        }
    }

    /** Landscape is full screen: header and footer give the video the room. */
    public void enterLandscapeMode() {
        if (headerLayout != null) {
            headerLayout.setVisibility(View.GONE);
        }
        if (footerLayout != null) {
            footerLayout.setVisibility(View.GONE);
        }
    }

    /** The side panel sits below the player in portrait and beside it in landscape. */
    public void updatePanelLayout() {
        if (panelHolder != null && panelHolder.getView().getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) panelHolder.getView().getLayoutParams();
            // isLandscape must already be set. For example, with a 600 px player the panel starts
            // 600 px down in portrait and at the top in landscape.
            params.topMargin = isLandscape ? 0 : getPlayerHeight();
            panelHolder.getView().setLayoutParams(params);
        }
    }

    /** The chat list is redrawn for the new layout. */
    public void refreshViews() {
        // Only a BaseAdapter-backed list is refreshed; other adapters are left alone.
        if (chatListView != null && chatListView.getAdapter() instanceof android.widget.BaseAdapter) {
            ((android.widget.BaseAdapter) chatListView.getAdapter()).notifyDataSetChanged();
        }
    }

    /** True while the chat input is open. */
    public boolean isInputActive() {
        // Used by updateKeyboardLayout to ignore adjustments while the input panel is showing.
        return bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Drops the helper references after onDestroy has cleaned up the barrage.
     */
    public void releaseResources() {
        screenModeHelper = null;
        messageLayer = null;
        panelHolder = null;
        inputBar = null;
        overlayController = null;
    }

    @Override
    public void onClick(View v) {
        // The branch follows the current configuration, not isLandscape, so a click in portrait
        // goes full screen and any other orientation returns to portrait.
        switch (v.getId()) {
            case R.id.iv_fullScreen:
            case R.id.iv_v_fullScreen:
                // 全屏
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (activity != null){
                        StatService.onEvent(activity, "xiu_full", "展开全屏", 1);
                        // resetInput runs only when the host is a MainVideoActivity.
                        if(activity instanceof MainVideoActivity){
                            resetInput();
                        }
                    }
                    // Only the orientation request happens here; the layout itself is applied by
                    // onConfigurationChanged.
                    requestLandscape();
                    // screenModeHelper is used unchecked, so initRoomViews must have run.
                    screenModeHelper.enterFullScreen();
                    if (danmuManager != null) {
                        danmuManager.setPaused(false);
                    }
                    // The container follows barrageHidden, so a barrage switched off earlier stays
                    // off in full screen.
                    if (barrageHidden) {
                        if (danmuContainer != null) {
                            danmuContainer.setVisibility(View.GONE);
                        }
                    } else {
                        if (danmuContainer != null) {
                            danmuContainer.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (activity != null) {
                        StatService.onEvent(activity, "xiu_Vertical", "回到竖屏", 1);
                        if (activity instanceof MainVideoActivity) {
                            resetInput();
                        }
                    }
                    requestPortrait();
                    screenModeHelper.exitFullScreen();
                    if (danmuManager != null) {
                        // Clearing before pausing leaves no stale items on screen when portrait is
                        // restored.
                        danmuManager.clear();
                        danmuManager.setPaused(true);
                    }
                    // Any running countdown from the base class is cancelled when leaving full
                    // screen.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
                break;
            case R.id.screen_barrage_iv:
                // 弹幕开关
                toggleBarrage();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    public void resumeDanmu() {
        if (danmuManager != null) {
            danmuManager.setPaused(false);
        }
    }

    public void restoreVerticalLayout() {
        // Does the same steps as leaving full screen only when not already in portrait, and shows
        // the header, content and footer in either case.
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            // 横屏的恢复
            resetInput();
            requestPortrait();
            screenModeHelper.exitFullScreen();
            if (danmuManager != null) {
                danmuManager.clear();
                danmuManager.setPaused(true);
            }
        }
        showLayouts();
    }

    @Override
    public void initView() {
        // The barrage stays hidden until a landscape layout is applied.
        if (danmuContainer != null) {
            danmuContainer.setVisibility(View.GONE);
        }
        screenBarrageView = (ClickImageView) contentLayout
                .findViewById(R.id.screen_barrage_iv);
        // The layer starts in portrait, where the toggle is hidden.
        screenBarrageView.setVisibility(View.GONE);
        screenBarrageView.setOnClickListener(this);
        contentLayout.findViewById(R.id.iv_fullScreen).setOnClickListener(this);
        contentLayout.findViewById(R.id.iv_v_fullScreen).setOnClickListener(this);
        loadCloseWordState();
    }

    public final void loadCloseWordState() {
        // Reset first so messages are shown until the server answers; a failed reply or a null
        // object leaves it false.
        closeWord = false;
        ChatConfigApi.getCloseWordState(this).subscribe(data -> {
            if (data.isSuccess()) {
                if (data.getObj() != null) {
                    closeWord = data.getObj().isCloseWord();
                }
            }
        });
    }

    public final void requestLandscape() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public final void toggleBarrage() {
        // In portrait only the flag and icon change; the next applyLandscapeLayout or full-screen
        // click applies the flag to the container.
        barrageHidden = !barrageHidden;
        if (barrageHidden) {
            screenBarrageView.setImageResource(R.drawable.screen_barrage);
        } else {
            screenBarrageView
                    .setImageResource(R.drawable.no_screen_barrage);
        }

        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            if (barrageHidden) {
                ToastUtil.show("已关闭弹幕");
                if (danmuContainer != null) {
                    danmuContainer.setVisibility(View.GONE);
                }
            } else {
                ToastUtil.show("已开启弹幕");
                if (danmuContainer != null) {
                    danmuContainer.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onUserMsg(PacketUserMsg packet) {
        if (closeWord) {
            return;
        }
        // The controller needs both the container and the application context; if either is
        // missing, the item is built but dropped.
        if (danmuManager == null) {
            if (danmuContainer != null && appContext != null) {
                danmuManager = new DanmuController(appContext, danmuContainer);
            }
        }
        DanmuItem item = new DanmuItem(packet.getMsg(), packet.getAchatUser()
                .getUserId(), packet.getAchatUser().getRoleId());
        item.isGuard = packet.getAchatUser().isCxgGuard();
        item.textColor = packet.getTextColor();
        if (danmuManager != null) {
            danmuManager.add(item);
        }
    }

    @Override
    public void onDestroy() {
        // This fragment's own cleanup runs before super.onDestroy(): the container is cleared, the
        // controller released, shared resources freed and the helper references dropped.
        if (danmuContainer != null) {
            danmuContainer.clear();
        }
        if (danmuManager != null) {
            danmuManager.release();
        }
        ResourceCleaner.releaseAll();
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The barrage pauses with the fragment; onResume unpauses it whatever the orientation.
        if (danmuManager != null) {
            danmuManager.setPaused(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (danmuManager != null) {
            danmuManager.setPaused(false);
        }
    }

    public final void requestPortrait() {
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void onPlayerStop() {

    }

    /**
     * 横竖屏切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The input bar is updated first with the current input layout and keyboard height, before
        // the layout below changes.
        if (inputBar != null) {
            inputBar.onConfigurationChanged(newConfig,inputLayout,keyboardHeight);
        }
        // Every orientation other than portrait, including undefined, gets the landscape layout.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            applyPortraitLayout();
        } else
            applyLandscapeLayout();
        // applyConfiguration and refreshViews run after the new layout so they see the updated
        // views and isLandscape.
        applyConfiguration();
        refreshViews();
        if (overlayController != null) {
            overlayController.refresh();
        }

    }

    @Override
    public void updateKeyboardLayout(int adjustType) {
        // No adjustment is made while the chat input is open.
        if(isInputActive()){
            return;
        }
        switch (adjustType) {
            // Type 2 closes the popup panel if it is open; otherwise it leaves full screen the
            // same way the full-screen button does from landscape.
            case 2:
                if (popupPanel.getVisibility() == View.VISIBLE) {
                    popupPanel.setVisibility(View.GONE);
                    popupHelper.dismiss();
                } else {
                    if (activity instanceof MainVideoActivity) {
                        resetInput();
                    }
                    requestPortrait();
                    screenModeHelper.exitFullScreen();
                    if (danmuManager != null) {
                        danmuManager.clear();
                        danmuManager.setPaused(true);
                    }
                }
                break;
            default:
                super.updateKeyboardLayout(adjustType);
                break;
        }
    }

    @Override
    public void onCodeChanged(int code) {
        // Only code 2 acts, and it leaves full screen without checking the current orientation.
        if (code != 2) {
            return;
        }
        if (activity instanceof MainVideoActivity) {
            resetInput();
        }
        requestPortrait();
        screenModeHelper.exitFullScreen();
        if (danmuManager != null) {
            danmuManager.clear();
            danmuManager.setPaused(true);
        }
    }

    public void notifyLayoutChanged() {
        if (messageLayer != null) {
            messageLayer.setLandscape(isLandscape);
        }
    }

    public final void applyLandscapeLayout() {
        // Set first because updatePanelLayout and notifyLayoutChanged below read it.
        isLandscape = true;
        // Stores the current display metrics in a static field shared through ImEventType.
        ImEventType.displayMetrics = getResources().getDisplayMetrics();
        if (danmuContainer != null) {
            danmuContainer.setVisibility(barrageHidden ? View.GONE : View.VISIBLE);
        }
        if (messageLayer != null) {
            // Landscape uses offset -65 and the true text-style flag; applyPortraitLayout uses 25
            // and false.
            messageLayer.setOffset(-65);
            messageLayer.setTextStyle(12,true);
        }
        if (headerLayout != null) {
            // Backgrounds are removed so the full-screen video shows through.
            headerLayout.setBackground(null);
        }
        if (panelHolder != null) {
            panelHolder.getView().setBackground(null);
        }
        if (contentLayout != null) {
            contentLayout.setBackground(null);
        }
        if (inputBar != null) {
            // 0 and 8 are the values of View.VISIBLE and View.GONE; portrait passes the reverse,
            // 8, 0, 0.
            inputBar.setVisibilities(0,8,8);
        }
        // The chat list is hidden in landscape and shown again by applyPortraitLayout.
        chatListView.setVisibility(View.GONE);
        if (screenModeHelper != null) {
            screenModeHelper.applyFullScreen();
        }
        if (screenBarrageView!=null){
            screenBarrageView.setVisibility(View.VISIBLE);
        }


        RelativeLayout.LayoutParams params;
        // The player fills the parent, inset by the landscape margins.
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.topMargin = landscapeTopMargin;
        params.bottomMargin=landscapeBottomMargin;
        playerContainer.setLayoutParams(params);
        // The player's new height is known only after layout, so the gift margin is set in a
        // posted task: a 1080 px player puts the gift layout 540 px down.
        playerContainer.post(new Runnable() {
            @Override
            public void run() {
                if(giftLayout!=null){
                    RelativeLayout.LayoutParams giftParams = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
                    giftParams.topMargin = playerContainer.getHeight() / 2;
                    giftLayout.setLayoutParams(giftParams);
                }
            }
        });

        // Header and footer are hidden after the player is resized.
        enterLandscapeMode();
        if (panelHolder != null) {
            updatePanelLayout();
            panelHolder.setLandscape(isLandscape);
        }
        notifyLayoutChanged();
    }

    public final void applyPortraitLayout() {
        ImEventType.displayMetrics = getResources().getDisplayMetrics();
        if (danmuContainer != null) {
            danmuContainer.setVisibility(View.GONE);
        }
        if (messageLayer != null) {
            messageLayer.setOffset(25);
            messageLayer.setTextStyle(12,false);
        }
        if (screenBarrageView!=null){
            screenBarrageView.setVisibility(View.GONE);
        }
        if (headerLayout != null) {
            headerLayout.setBackgroundResource(R.drawable.back_230c24_320a14);
        }
        if (panelHolder != null) {
            panelHolder.getView().setBackgroundColor(getResources().getColor(R.color.color_320a14));
        }
        if (contentLayout != null) {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.color_0c0d3b));
        }
        if (inputBar != null) {
            inputBar.setVisibilities(8,0,0);
        }
        chatListView.setVisibility(View.VISIBLE);
        // The list scrolls to the position screenModeHelper reports.
        chatListView.setSelection(screenModeHelper.getSelection());

        // Cleared before updatePanelLayout so the panel gets the player height as its top margin.
        isLandscape = false;
        RelativeLayout.LayoutParams params;
        int height;
        // A getPlayerHeight() of 0 or less falls back to the default dimension.
        height = getPlayerHeight() > 0 ? getPlayerHeight() : getResources().getDimensionPixelSize(
                R.dimen.live_player_default_height);
        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, height);
        // In portrait the player sits below the header at a fixed height.
        params.addRule(RelativeLayout.BELOW, R.id.xc_headP);
        playerContainer.setLayoutParams(params);
        RelativeLayout.LayoutParams giftParams = (RelativeLayout.LayoutParams) giftLayout.getLayoutParams();
        // The height is already known here, so no posted task is needed: a 600 px player puts the
        // gift layout 300 px down.
        giftParams.topMargin = height / 2;
        giftLayout.setLayoutParams(giftParams);
        if (panelHolder != null) {
            updatePanelLayout();
            panelHolder.setLandscape(isLandscape);
        }
        notifyLayoutChanged();

        showLayouts();
    }
    /**
     * Makes the header, content and footer visible again, reversing enterLandscapeMode; null views
     * are skipped.
     */
    public  void showLayouts(){
        if (headerLayout!=null){
            headerLayout.setVisibility(View.VISIBLE);
        }
        if (contentLayout!=null){
            contentLayout.setVisibility(View.VISIBLE);
        }
        if(footerLayout!=null){
            footerLayout.setVisibility(View.VISIBLE);
        }
    }
}
