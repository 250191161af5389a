package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taldanix.BoChat;
import com.taldanix.listener.ErrorListener;
import com.taldanix.listener.MsgListener;
import com.taldanix.packet.PacketUserMsg;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.AnchorWeekSumResp;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.TrueLoveBadgeInfoResp;
import com.ixraro.entity.event.comm.DefaultEvent;
import com.ixraro.view.custom.ChatCXGInputPanel;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CXGMoreBean;
import com.ixraro.zzb.cxgbean.AnchorCharismaBeen;
import com.ixraro.zzb.cxgbean.CxgDrawBean;
import com.ixraro.zzb.cxgbean.CxgShareRoomBean;
import com.ixraro.zzb.cxgbean.SendGiftInfo;
import com.ixraro.zzb.cxgbean.TreeGameBean;
import com.ixraro.zzb.livehall.home.bean.WeekStarBean;
import com.ixraro.zzb.selfview.CustomGiftView;
import java.util.ArrayList;
import java.util.List;
import unnamed.ActivityBanner;
import unnamed.ActivityStack;
import unnamed.BannerController;
import unnamed.BannerEntity;
import unnamed.BitmapCache;
import unnamed.ChatListAdapter;
import unnamed.ChatSender;
import unnamed.DialogHelper;
import unnamed.EventSubscribe;
import unnamed.LiveChatListener;
import unnamed.LiveRoomListener;
import unnamed.RoomActionListener;
import unnamed.RoomDataLoader;
import unnamed.RoomHelper;
import unnamed.RoomStateListener;
import unnamed.SpanText;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.WealthBadgeRenderer;

/**
 * Abstract base for the live-room layer fragments. Most listener callbacks are empty defaults, so
 * a subclass overrides only the events it uses.
 */
@SuppressLint("SourceLockedOrientationActivity")
public abstract class BaseLayerNewFragment extends Fragment implements View.OnClickListener, MsgListener, ErrorListener,LiveRoomListener,
        LiveChatListener,RoomActionListener,RoomDataLoader.Callback,BaseQuickAdapter.OnItemChildClickListener ,ChatCXGInputPanel.OnSendListener,
        CustomGiftView.OnPlayListener,View.OnTouchListener,GestureDetector.OnGestureListener{

    public RoomStateListener roomStateListener;
    public boolean hasPendingAnim;
    public CustomGiftView customGiftView;
    public BroadcastEventReceiver broadcastReceiver;
    public AnchorWeekSumResp.Obj anchorWeekSum;
    public MessageHandler messageHandler;
    public AnchorCharismaBeen anchorCharisma;
    public RoomHelper roomHelper;
    public ListView chatListView;
    public TextView noticeText;
    public String roomName;
    public String extraInfo = "";
    public long lastTime = 0L;
    public ChatListAdapter chatAdapter;

    /**
     * A failed gift clears the pending flag, hides and stops the gift view, then moves to the next
     * queued gift, so one failing gift does not stall the ones behind it.
     */
    @Override
    public void onError(Exception e) {
        this.hasPendingAnim = false;

        this.customGiftView.setVisibility(View.INVISIBLE);
        this.customGiftView.stopGift();
        this.playNextGift();

    }

    @Override
    public void onSendMessage(String toName, String content, int toId, String toServer) {
        // Without a sender the message is silently dropped. Layouts are bound before sending.
        if (this.chatSender != null) {
            this.bindLayouts();
            this.chatSender.send(toName, content, toId, toServer);
        }

    }

    @Override
    public void handleAction(final String action, final long uid, final String name, final String q, final String r, final String s) {
        // Runs on the UI thread because it changes views and the callback may arrive on another
        // thread. Only "showPrivateLetter" is handled; a null action would throw inside the
        // Runnable.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (action.equals("showPrivateLetter")) {
                    // A uid of zero or below means the other side has private chat closed, so only
                    // a toast is shown and no state is changed.
                    if (uid <= 0L) {
                        ToastUtil.show("对方已关闭私聊");
                    } else {
                        BaseLayerNewFragment.this.chatEnabled = true;
                        BaseLayerNewFragment.this.pendingTag = name;
                        BaseLayerNewFragment.this.pendingNotice = q;
                        BaseLayerNewFragment.this.cachedText = r;
                        BaseLayerNewFragment.this.coverUrl = s;
                        BaseLayerNewFragment.this.isFirstLoad = true;
                        String userName = StringUtil.concat("@", name);
                        BaseLayerNewFragment.this.bottomPanel.setVisibility(View.VISIBLE);
                        BaseLayerNewFragment.this.chatInputPanel.showInput(1,
                                "对" + userName + "悄悄说，最多30字");
                        BaseLayerNewFragment.this.chatAdapter.refresh();
                    }

                    // The inner browser is closed in both branches, so the room is back in front
                    // even when private chat is refused.
                    if (ActivityStack.getInstance().getActivity(CYSecurity_InnerBrowser.class) != null) {
                        ActivityStack.getInstance().getActivity(CYSecurity_InnerBrowser.class).finish();
                    }
                }
            }
        });
    }

    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive after the fragment is detached are dropped, so nothing touches
            // views or resources that are gone.
            if (BaseLayerNewFragment.this.isAdded()) {
                if (msg.obj instanceof AtomMsgIDBean) {
                    AtomMsgIDBean obj = (AtomMsgIDBean) msg.obj;
                    BaseLayerNewFragment.this.dispatchMessage(obj, msg.what);
                } else {
                    // 非消息对象时以其文本包装成消息再分发
                    if (msg.obj == null) {
                        // A null obj becomes "", so String.valueOf gives "" rather than the text
                        // "null".
                        msg.obj = "";
                    }
                    AtomMsgIDBean bean = new AtomMsgIDBean(String.valueOf(msg.obj), "", -1);
                    BaseLayerNewFragment.this.dispatchMessage(bean, msg.what);
                }
            }
        }
    }

    public class AccountBoundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The kicked-out flag is set before the popup is shown.
            BaseLayerNewFragment.this.isKickedOut = true;
            BaseLayerNewFragment.this.showAlertPopup(false, "提示", "您的账号已绑定到其他手机", "", false);
        }
    }

    /**
     * Forwards every broadcast to handleBroadcast, which does nothing unless a subclass overrides
     * it.
     */
    public class BroadcastEventReceiver extends BroadcastReceiver {
        public BroadcastEventReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseLayerNewFragment.this.handleBroadcast(context, intent);
        }
    }

    public abstract void onUserMsg(PacketUserMsg pack);

    public void onBoChatEvent(SpanText pack) {

    }

    public abstract void showTips(int event);


    public String pendingNotice;
    public String cachedText;
    public String coverUrl;
    public boolean isFirstLoad;

    public void handleBroadcast(Context context, Intent intent) {

    }

    public void onCodeChanged(int code) {

    }

    public void onNameChanged(String tip) {

    }

    public void onHintText(String tip) {

    }

    public void onTipText(String tip) {

    }

    public void onSwitch(boolean enabled) {

    }

    public boolean isBlocked(long targetUid) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    public void refreshData() {

    }

    public void refreshUi() {

    }

    public void onViewCreatedHook() {

    }

    public boolean isFullScreen;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes every touch event on views that use this listener.
        return true;
    }

    public boolean isKickedOut = false;

    public int currentPage;
    public int contentHeight;

    /**
     * 调整内容区域的高度
     *
     * @param lp
     */
    public void adjustContentHeight(RelativeLayout.LayoutParams lp) {
        // Skipped in full screen or when a subclass opts out. The banner takes the same height,
        // for example lp.height 600 gives contentHeight 600 and a banner 600 high. Negative layout
        // constants are copied as they are.
        if (!this.isFullScreen && !this.shouldSkipResize()) {
            this.contentHeight = lp.height;
            if (this.bannerView != null) {
                ViewGroup.LayoutParams bannerParam = this.bannerView.getLayoutParams();
                bannerParam.height = lp.height;
                this.bannerView.setLayoutParams(bannerParam);
            }
        }
    }

    @Override
    public int onMoreItemAction(View v, CXGMoreBean item) {
        return 0;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    public void onSendGift(SendGiftInfo info) {
    }

    @Override
    public void onWeekStarUpdate(boolean show, boolean clear, List<WeekStarBean> allStars, List<WeekStarBean> latestStars) {

    }

    @Override
    public void onShareRooms(List<CxgShareRoomBean.Stub> rooms) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    public boolean shouldSkipResize() {
        return false;
    }

    public List<BannerEntity> bannerItems;

    @Override
    public void onTreeGameUpdate(TreeGameBean entity) {
        // The list is created on first use.
        if (this.bannerItems == null) {
            this.bannerItems = new ArrayList<BannerEntity>();
        }
        // 已有种树游戏条目时原位替换，否则追加
        int index = -1;
        for (int i = 0; i < this.bannerItems.size(); ++i) {
            BannerEntity e = this.bannerItems.get(i);
            if (e instanceof TreeGameBean) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            this.bannerItems.remove(index);
            this.bannerItems.add(index, entity);
        } else {
            this.bannerItems.add(entity);
        }
        if (entity != null && entity.getObj() != null) {
            int showType = entity.getObj().getTipShowType();
            ArrayList<String> strList = entity.getObj().getTips();
            // The text is appended to the entity's own tips list, so it travels with the stored
            // banner item.
            if (showType == 1) {
                strList.add(this.getString(R.string.reap_the_fruit));
            }
        }
        this.showActivityEntrance(false, false);
    }

    @Override
    public void onDrawItem(int roomLevel, boolean isLight, boolean canCover, int prizeNum) {
        // Returns early when detached, before the banner list is touched.
        if (getActivity() == null) {
            return;
        }
        if (this.bannerItems == null) {
            this.bannerItems = new ArrayList<BannerEntity>();
        }
        // Draw items are always appended and never replaced, so every call adds another entry.
        this.bannerItems.add(new CxgDrawBean(5, roomLevel, isLight, canCover, prizeNum));
        this.showActivityEntrance(this.inputVisible, false);
    }

    public void onDestroyHook() {

    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListeners();

    public abstract void refreshRoom();

    public abstract void onExitRoom();

    public abstract void onEnterRoom();

    public BitmapCache bitmapCache;

    public ChatCXGInputPanel chatInputPanel;

    public BoChat chatClient = null;

    public ChatSender chatSender;

    public boolean isChatClientRegisted = false;

    public boolean downBadge;
    public boolean hasNewBadge;

    public boolean chatEnabled = false;

    @EventSubscribe
    public void onDefaultEvent(DefaultEvent event) {
    }

    public String badgeName;

    @Override
    public void onTrueLoveBadge(TrueLoveBadgeInfoResp.TrueLoveBadgeInfo info){
        // A red badge takes precedence. With isRed and isDown both true, downBadge stays false.
        this.hasNewBadge = info.isRed();
        this.downBadge = !hasNewBadge && info.isDown();
        this.setBadge(info.getName(),info.getLevel());

    }
    public final void setBadge( String badgeName, String level){
        this.badgeName = badgeName;
        // A null or empty name shows the no-badge placeholder. Otherwise a bitmap is rendered from
        // the name and level, and avatarView must already be bound.
        if( TextUtils.isEmpty(badgeName)){
            avatarView.setImageResource(R.drawable.ic_no_badge);
        } else{
            avatarView.setImageBitmap(WealthBadgeRenderer.createBadge(getContext(),badgeName,level));

        }
    }
    public RelativeLayout bottomLayout2;
    public LinearLayout bottomPanel;
    public String pendingTag;
    public View activityEntranceRoot;
    public RelativeLayout activityLayout;
    public boolean inputVisible;
    public FragmentActivity activity;
    public String sessionId;
    public ImageView avatarView;
    public String anchorId;
    public View bannerView;
    public DialogHelper dialogHelper2;
    public ActivityBanner activityBanner;
    public BannerController bannerController;

}
