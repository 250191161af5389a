package com.ixraro.topic.activity;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.topic.util.TopicValue;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.CYContentInformationModel;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;
import com.ixraro.zzb.selfview.PullToRefreshListView;
import com.ixraro.zzb.wxapi.MyInformationCenter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.NetworkUtil;
import unnamed.BitmapCache;
import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.NotificationIdManager;
import unnamed.PageState;
import unnamed.NotificationIdBean;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.TopicInformationAdapter;

/**
 * Topic square screen. Pull-to-refresh reloads page 1 and load-more appends the next page. All
 * results reach the UI as uiHandler messages: what 1 is a refresh result, 2 is a load-more result,
 * 3 switches the list into refreshing mode, and 4 recomputes the count from reply plus good
 * counts.
 */
public class CYTopic_TopicList extends BaseActivity {
    public PullRefreshAndLoadMoreListView topicListView;
    public CYContentInformationModel topicModel;
    public ArrayList<CYContentInformation> topicItems = new ArrayList<CYContentInformation>();
    public TopicInformationAdapter topicAdapter;
    public PageState requestParams = new PageState();

    public ImageView helpButton2;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                               long id) {
        // The adapter can return null for a row, so the user is told to pull down and reload
        // instead of opening a detail page.
        CYContentInformation selectedInfo = (CYContentInformation) parent
                .getAdapter().getItem(position);
        if (selectedInfo == null) {
            ToastUtil.showToast("加载失败，请下拉刷新");
            return;
        } else {
            if (selectedInfo.getIsHot()) {
                DeviceInfoReporter.sendMappedEventSafe(this, "showHotTopicDetail");
            } else {
                DeviceInfoReporter.sendMappedEventSafe(this, "showTopicDetail");
            }

            Intent intent = new Intent(this, CYTopic_TopicDetail.class);
            intent.putExtra("topic", selectedInfo);
            intent.putExtra("from", "topicsquare");

            startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These fields are assigned before super.onCreate, so they are already set when the base
        // onCreate runs.
        this.pageName = "话题广场";
        this.layoutResId = R.layout.layout_topic_topic_list;
        this.titleText = "话题广场";

        super.onCreate(savedInstanceState);

        DialogHelper.defaultTrue = true;

        // The handler and receivers are created before loadTopicList, because its callbacks and
        // both receivers post to uiHandler. Both receivers are unregistered in onDestroy.
        uiHandler = new UiHandler(this);
        refreshReceiver = new RefreshReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshReceiver, new IntentFilter(TopicValue.replyAction));

        pushReceiver = new PushMessageReceiver();
        IntentFilter filter_dynamic = new IntentFilter("com.ixraro.pushmsg");
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver,
                filter_dynamic);

        // Entering the screen resets this count to 0.
        ConfigStore.setFxTopicCount(0);

        initViews();

        loadTopicList(true);

        clearNotifications();
    }

    /** 获取话题列表  boolean:是否刷新页面 */
    public final void loadTopicList(final boolean isRefresh) {
        if (isRefresh) {
            showLoading();
        }
        String cyjId = CYSecurity_Application.getAppInstance().getCyjUser()
                .getCyjId();
        // A refresh always asks for page "1"; later pages come only from load-more.
        String requestPage = "1";
        String pushId;
        // The encrypted push id is sent when the push flag is "1" or null, and any other flag
        // sends "". Load-more sends the id only when the flag equals "1".
        if (!TextUtils.equals("1", requestParams.getPushFlag())
                && requestParams.getPushFlag() != null) {
            pushId = "";
        } else {
            pushId = CryptoUtil.encrypt(ConfigStore.getPushId());
        }
        // The callbacks only store the model and post a message. List and view changes happen in
        // handleUiMessage on the handler's thread. topicModel is shared with load-more and holds
        // whichever response arrived last.
        CyjApi.getUserReplyPage(this, cyjId, requestPage, requestParams, pushId)
                .subscribe(model -> {
                    topicModel = model;
                    uiHandler.obtainMessage(1, "success")
                            .sendToTarget();
                }, throwable -> uiHandler.obtainMessage(1, "error").sendToTarget());
    }

    public UiHandler uiHandler;
    public RefreshReceiver refreshReceiver;
    public PushMessageReceiver pushReceiver;

    /**
     * The handler is static and keeps the activity through a WeakReference, so queued messages
     * such as the 2000 ms delayed what 3 do not keep a destroyed screen alive. Messages are
     * dropped once it is gone.
     */
    public static class UiHandler extends Handler {
        public WeakReference<CYTopic_TopicList> activityRef;

        public UiHandler(CYTopic_TopicList activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CYTopic_TopicList activity = this.activityRef.get();
            if (activity == null) return;
            activity.handleUiMessage(msg);
        }
    }

    public void handleUiMessage(Message msg) {
        // Runs for every message, including 3 and 4.
        dismissLoading();
        String status = (String) msg.obj;
        switch (msg.what) {
            case 1:
                topicListView.onRefreshComplete();
                if ("success".equals(status)) {
                    if (topicModel == null) {
                        ToastUtil.showToast("加载失败，请下拉刷新");
                    } else {
                        // A refresh replaces the whole list, with pinned topics first, then the
                        // regular ones. For example, 2 pinned plus 10 regular gives 12 rows, and
                        // the pinned ones sit at positions 0 and 1.
                        topicItems.clear();
                        topicItems.addAll(topicModel.getTopic_top_list());
                        topicItems.addAll(topicModel.getTopic_list());
                        topicAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.showToast("加载失败，请下拉刷新");
                }
                break;

            case 2:
                if ("success".equals(status)) {
                    // Load-more appends without clearing, adding the page's pinned list before its
                    // regular list.
                    topicItems.addAll(topicModel.getTopic_top_list());
                    topicItems.addAll(topicModel.getTopic_list());
                    topicAdapter.notifyDataSetChanged();
                    topicListView.finishLoadMore(true);
                } else if ("exception".equals(status)) {
                    ToastUtil.showToast("获取失败，请重试");
                    // 向上滑动一段距离
                    topicListView.smoothScrollBy(-150, 0);
                    topicListView.finishLoadMore(true);
                } else {
                    topicListView.finishLoadMore(false);
                }
                break;
            case 3:
                topicListView.state = PullToRefreshListView.State.REFRESHING;
                topicListView.updateHeaderState();
                break;
            case 4:
                refreshList(ConfigStore.getFxReplayCount()
                        + ConfigStore.getFxGoodCount(), true);
                break;
        }
    }

    public final void initViews() {
        topicListView = (PullRefreshAndLoadMoreListView) findViewById(R.id.lv_topicList);
        topicListView.setSelector(R.drawable.hide_listview_yellow);
        topicListView.setOnItemClickListener(this);
        topicListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadTopicList(false);
            }
        });
        topicListView
                .setOnLoadMoreListener(new PullRefreshAndLoadMoreListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // The loadingHelper state is checked first. Only then does requestParams
                        // decide between fetching the next page and posting "noMore".
                        if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                            topicListView.finishLoadMore(true);
                            return;
                        }
                        if (requestParams.hasMorePages()) {
                            CyjApi.getUserReplyPage(
                                    CYTopic_TopicList.this,
                                    CYSecurity_Application.getAppInstance()
                                            .getCyjUser().getCyjId(),
                                    requestParams.getNextPage(),
                                    requestParams,
                                    TextUtils.equals("1",
                                            requestParams.getPushFlag()) ? CryptoUtil
                                            .encrypt(ConfigStore.getPushId())
                                            : ""
                            ).subscribe(model -> {
                                        topicModel = model;
                                        uiHandler
                                                .obtainMessage(2, "success")
                                                .sendToTarget();
                                    }, throwable -> uiHandler.obtainMessage(2,
                                            "exception").sendToTarget());
                        } else {
                            uiHandler.obtainMessage(2, "noMore").sendToTarget();
                        }
                    }
                });
        // The adapter holds topicItems itself, so clear/addAll followed by notifyDataSetChanged is
        // enough to update the rows.
        topicAdapter = new TopicInformationAdapter(hostActivity, topicItems);
        topicListView.setAdapter(topicAdapter);

        helpButton2 = (ImageView) findViewById(R.id.bt_helpbtn);
        helpButton2.setImageBitmap(BitmapCache.getRawResourceBitmap(hostActivity,
                R.drawable.msg_mail_icon));
        helpButton2.setVisibility(View.VISIBLE);
        helpButton2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_helpbtn) {
            helpButton2.setImageBitmap(BitmapCache.getRawResourceBitmap(hostActivity,
                    R.drawable.msg_mail_icon));
            // Opening the message center stores the current server time as a string.
            ConfigStore.setReportKeyInformationHeart(String.valueOf(DialogHelper.getServerTime()));

            Intent intent = new Intent(hostActivity, MyInformationCenter.class);
            startActivity(intent);
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onResume() {
        DeviceInfoReporter.sendMappedEvent(hostActivity, "showTopicList");

        // The count is recomputed on every resume, before super.onResume.
        refreshList(ConfigStore.getFxReplayCount()
                + ConfigStore.getFxGoodCount(), true);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                refreshReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    /**
     * Marks the mail button with a red dot while the message center has unread replies or likes
     * (unreadCount > 0 and mark set); otherwise shows the plain icon.
     */
    public final void refreshList(int unreadCount, boolean mark) {
        if (helpButton2 == null) {
            return;
        }
        android.graphics.Bitmap mail = BitmapCache.getRawResourceBitmap(hostActivity, R.drawable.msg_mail_icon);
        if (mail == null || unreadCount <= 0 || !mark) {
            helpButton2.setImageBitmap(mail);
            return;
        }
        android.graphics.Bitmap marked = mail.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        android.graphics.Canvas canvas = new android.graphics.Canvas(marked);
        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setColor(android.graphics.Color.RED);
        float radius = marked.getWidth() / 8f;
        canvas.drawCircle(marked.getWidth() - radius, radius, radius, paint);
        helpButton2.setImageBitmap(marked);
    }

    /**
     * 清除类型为7的消息提示
     */
    public void clearNotifications() {
        // The notification database is queried on a pool thread rather than the UI thread. The
        // database is closed before any notification is cancelled.
        ThreadPools.getMediumPool().execute(new Runnable() {
            @Override
            public void run() {
                NotificationIdManager idManager = new NotificationIdManager(
                        hostActivity);
                // 类型
                String type = "7";
                List<NotificationIdBean> holderList = idManager
                        .queryByType(type);
                idManager.closeDb();
                // A null or empty result cancels nothing.
                if (holderList != null && holderList.size() > 0) {
                    NotificationManager notificationManager = (NotificationManager) hostActivity
                            .getSystemService(Context.NOTIFICATION_SERVICE);
                    // 遍历，取消消息提示
                    for (int i = 0; i < holderList.size(); i++) {
                        notificationManager.cancel(holderList.get(i)
                                .getNotifyId());
                    }
                }
            }
        });
    }

    public class RefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The list enters refreshing mode 2000 ms after a reply broadcast.
            uiHandler.sendEmptyMessageDelayed(3, 2000);
        }

    }

    public class PushMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            uiHandler.obtainMessage(4).sendToTarget();
        }
    }
}
