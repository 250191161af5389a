package com.ixraro.zzb.liveroom;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.custom.floatwindow.FloatActivity;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.livehall.BaseLayerNewFragment;
import com.ixraro.zzb.livehall.BaseLiveViewFragment;
import com.ixraro.zzb.livehall.MainVideoActivity;
import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.home.HomeRoomAdapter;
import com.ixraro.zzb.livehall.ijkwidget.media.IjkVideoView;
import com.taldanix.bean.ChatUserSimpleBean;
import com.taldanix.bean.ComboBean;
import com.taldanix.packet.PacketFPMsg;
import com.taldanix.packet.PacketGiftComboMsg;
import com.taldanix.packet.PacketGiftMsg;
import com.taldanix.packet.PacketUserMsg;
import com.taldanix.packet.TreeGameGiveCharmMsg;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.util.DataSource;

import java.util.Map;

import backend.BackendServer;
import unnamed.ComboGiftManager;
import unnamed.FloatWindowManager;
import unnamed.IntentNavigator;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live room a viewer enters, against the backend stand-in and a chat server on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    static final String STREAM = "rtmp://127.0.0.1/live/9501";
    private static int users;

    private LiveRoomTestSupport.ChatServer chat;
    private BackendServer backend;
    private MainVideoActivity room;
    private final java.util.List<org.robolectric.android.controller.ActivityController<MainVideoActivity>> openedRooms = new java.util.ArrayList<>();
    private BaseLayerNewFragment layer;
    private BaseLiveViewFragment player;
    private BackendServer.User user;
    private MainTabActivity main;
    private long masterNo;

    private static final String FROM_HALL = "aTapOnAHallRoomOpensItAndTheViewerJoins";
    private static final String CDN_ROOM = "aRoomOfCdnType5PlaysTheFirstOfItsAddresses";
    @Rule
    public final TestName test = new TestName();

    @Before
    public void openRoom() throws Exception {
        backend = AppTestSupport.backend();
        chat = new LiveRoomTestSupport.ChatServer();
        if (backend.items("giftCatalog").isEmpty()) {
            backend.addItem("giftCatalog", Map.of("id", 11, "giftName", "玫瑰", "name", "玫瑰", "price", 10, "smallPic", "", "svga", "rose.svga", "status", "1"));
            // a star-diamond gift (payType 1: its price is altPrice, paid from the wallet's surplus)
            backend.addItem("giftCatalog", Map.of("id", 12, "giftName", "跑车", "name", "跑车", "price", 30, "altPrice", 30, "payType", 1,
                    "smallPic", "", "svga", "car.svga", "status", "1"));
            backend.addItem("giftCatalog", Map.of("id", 13, "giftName", "城堡", "name", "城堡", "price", 80, "altPrice", 80, "payType", 1,
                    "smallPic", "", "svga", "castle.svga", "status", "1"));
            backend.addItem("giftBoxTypes", Map.of("a", 1, "b", "礼物"));
            // a custom gift, on the box's 定制 page (type 4), drawn item by item
            backend.addItem("giftCatalog", Map.of("id", 14, "giftName", "爱心", "name", "爱心", "price", 1, "altPrice", 1, "payType", 1,
                    "smallPic", "", "status", "1", "boxType", 4));
            backend.addItem("giftBoxTypes", Map.of("a", 4, "b", "定制"));
            // a curtain gift (special type "y" 6), on a box page of its own
            backend.addItem("giftCatalog", Map.of("id", 16, "giftName", "幕布", "name", "幕布", "price", 5, "smallPic", "",
                    "svga", "curtain.svga", "status", "1", "y", "6", "boxType", 9));
        }
        long masterNo = 9501 + users;
        backend.addItem("liveRooms", Map.of("masterNo", masterNo, "masterId", 501, "roomId", "7001", "ip", "127.0.0.1",
                "port", chat.port(), "roleName", "主播甲", "videoRtmp", STREAM));
        String phone = "1390000" + (1100 + users++);
        MainTabActivity main = AppTestSupport.signIn(phone, "secret12");
        user = backend.user(phone);
        user.extra.put("surplus", "50"); // the wallet's star diamonds (the room loads them as it opens)
        // the signed-in user as the app holds it (password sign-in does not store it yet: user part)
        com.ixraro.sharefunc.DBLogic db = new com.ixraro.sharefunc.DBLogic(RuntimeEnvironment.getApplication());
        db.insertCyjUser(phone, user.cyjId, String.valueOf(user.cyjId), user.token);
        db.close();
        com.ixraro.zb.ZZBUtil.saveCurrentUser(RuntimeEnvironment.getApplication());
        Application app = RuntimeEnvironment.getApplication();
        // the device is on WIFI (the sticky connectivity state the room reads) and the stream plays
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, android.net.Uri.parse(STREAM)),
                new ShadowMediaPlayer.MediaInfo(0, 0));

        this.main = main;
        this.masterNo = masterNo;
        if (FROM_HALL.equals(test.getMethodName()) || CDN_ROOM.equals(test.getMethodName())) return; // those tests enter their rooms themselves
        // the hall enters a tapped room through the navigator (FragmentCxgHome.enterRoom)
        IntentNavigator.enterLiveRoom(main, 501L, masterNo);
        enter(AppTestSupport.nextIntent(MainVideoActivity.class));
    }

    private void enter(Intent intent) throws Exception {
        org.robolectric.android.controller.ActivityController<MainVideoActivity> opened = Robolectric.buildActivity(MainVideoActivity.class, intent).setup();
        openedRooms.add(opened);
        room = opened.get();
        waitUntil("the room's layer", () -> room.getSupportFragmentManager().findFragmentByTag("tag_live_room_layer") != null);
        layer = (BaseLayerNewFragment) room.getSupportFragmentManager().findFragmentByTag("tag_live_room_layer");
        player = (BaseLiveViewFragment) room.getSupportFragmentManager().findFragmentByTag("tag_live_room_player");
        waitUntil("the room's enter frame", () -> !chat.sent(0x10001).isEmpty());
    }

    @After
    public void closeRoom() throws Exception {
        // the user leaves each room: its timers stop and its window goes (a tick of a room left open
        // could lay its window out while the next test's app is not yet made)
        for (org.robolectric.android.controller.ActivityController<MainVideoActivity> opened : openedRooms) {
            opened.pause().stop().destroy();
        }
        // leaving the room drops the shared chat connection and its listeners (as releaseRoom does)
        unnamed.ChatClient.release();
        unnamed.LoginChecker.reset();
        chat.close();
    }

    @Test
    public void theViewerJoinsTheRoom() throws Exception {
        assertEquals(String.valueOf(user.cyjId), new JSONObject(chat.sent(0x10001).get(0).body).getString("userId"));
        // the stand-in player reports the room's stream ready
        waitUntil("the stream", () -> player.videoView != null && player.videoView.currentState >= IjkVideoView.STATE_PREPARED);
        assertEquals(STREAM, String.valueOf(player.videoView.uri));
    }

    @Test
    public void theMoreRoomsDialogClosedWhileItsAnchorsLoadOpensNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // two of the user's bound game accounts may go live
        for (String name : new String[]{"anchorA" + users, "anchorB" + users}) {
            BackendServer.GameAccount account = backend.addGameAccount(name, "gpass");
            new com.ixraro.sharefunc.DBLogic(app).saveAccount(account.bindId, account.cnMaster, name);
            backend.addItem("anchors", Map.of("cnMaster", account.cnMaster));
        }
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        unnamed.LiveApi.init(app); // as the sign-in's login-status task leaves it
        layer.getView().findViewById(com.ixraro.zzb.R.id.cxg_more_live_room_iv).performClick();
        waitUntil("the more-rooms dialog's anchors", () -> room.getSupportFragmentManager().findFragmentByTag("MoreLiveRoomDialog") != null
                && ((com.ixraro.view.dialog.MoreLiveRoomDialog) room.getSupportFragmentManager().findFragmentByTag("MoreLiveRoomDialog")).accountCount == 2);
        com.ixraro.view.dialog.MoreLiveRoomDialog more = (com.ixraro.view.dialog.MoreLiveRoomDialog) room.getSupportFragmentManager().findFragmentByTag("MoreLiveRoomDialog");
        long asked = backend.requests().stream().filter("showroom/live/queryzbs"::equals).count();
        more.openLiveIcon.performClick(); // 开播: the anchors are asked for again
        more.rootLayout.performClick(); // a tap outside closes the dialog before they come
        java.util.concurrent.ThreadPoolExecutor pool = unnamed.ThreadPoolHelper.getInstance().executor;
        waitUntil("the anchors' answer", () -> backend.requests().stream().filter("showroom/live/queryzbs"::equals).count() > asked
                && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, more.accountPopup);
    }

    @Test
    public void aNewSearchInTheMoreRoomsDialogShowsItsFirstPageAfterTheLastSearchWasScrolledToItsEnd() throws Exception {
        // a dozen rooms of singers (a full page, so the end of the list asks for the next page) and one of a dancer
        for (int i = 0; i < 12; i++) {
            backend.addItem("rooms", Map.of("f", 7700 + i, "h", 97700 + i, "i", "歌手" + i, "l", "唱歌", "d", 0));
        }
        backend.addItem("rooms", Map.of("f", 7720, "h", 97720, "i", "舞者", "l", "跳舞", "d", 0));
        layer.getView().findViewById(com.ixraro.zzb.R.id.cxg_more_live_room_iv).performClick();
        waitUntil("the more-rooms dialog", () -> room.getSupportFragmentManager().findFragmentByTag("MoreLiveRoomDialog") != null);
        com.ixraro.view.dialog.MoreLiveRoomDialog more = (com.ixraro.view.dialog.MoreLiveRoomDialog) room.getSupportFragmentManager().findFragmentByTag("MoreLiveRoomDialog");
        searchMoreRooms(more, "歌手");
        assertEquals(12, more.searchAdapter.getItemCount());
        // the user scrolls to the end of the singers: the next page is asked for (there is none)
        long asked = backend.requests().stream().filter("HomeService/searchRooms"::equals).count();
        RecyclerView list = more.searchRecyclerView.getRecyclerView();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the next page", () -> backend.requests().stream().filter("HomeService/searchRooms"::equals).count() > asked
                && !more.presenter.isLoading());

        searchMoreRooms(more, "舞者");
        assertEquals(1, more.searchAdapter.getItemCount());
        assertEquals("舞者", more.searchAdapter.getItemList().get(0).getI());
    }

    /** Types the word into the more-rooms dialog's search box and presses the keyboard's search key, until the answer is shown. */
    private void searchMoreRooms(com.ixraro.view.dialog.MoreLiveRoomDialog more, String word) {
        // the search key does nothing while a load runs (the dialog's own first load of rooms, on a slow machine)
        waitUntil("the dialog's loads", () -> !more.presenter.isLoading());
        long asked = backend.requests().stream().filter("HomeService/searchRooms"::equals).count();
        more.searchEditText.setText(word);
        more.searchEditText.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the search for " + word, () -> backend.requests().stream().filter("HomeService/searchRooms"::equals).count() > asked
                && !more.presenter.isLoading());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTapOnAHallRoomOpensItAndTheViewerJoins() throws Exception {
        if (backend.items("hallTabs").stream().noneMatch(t -> "302".equals(t.get("id")))) {
            backend.addItem("hallTabs", Map.of("id", "302", "name", "推荐", "isChoose", true, "showBanner", true));
        }
        backend.addItem("rooms", Map.of("tabId", "302", "f", 501, "h", masterNo, "i", "主播甲", "l", "唱歌", "d", 1));
        FragmentCxgHome hall = com.ixraro.zzb.livehall.HallTestSupport.showRoomLogin(main, user.account);
        CxgHomeSubpage[] page = new CxgHomeSubpage[1];
        int[] row = {-1};
        waitUntil("the room in the hall", () -> {
            hall.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof CxgHomeSubpage)
                    .forEach(f -> page[0] = (CxgHomeSubpage) f);
            unnamed.CxgHomePresenterImpl shown = page[0] == null ? null : (unnamed.CxgHomePresenterImpl) page[0].presenter;
            for (int i = 0; shown != null && shown.adapter != null && i < shown.adapter.getDataList().size(); i++) {
                if (shown.adapter.getDataList().get(i).getH() == masterNo) row[0] = i;
            }
            return row[0] >= 0;
        });
        // The room's card, made and bound by the hall's own adapter (rooms of earlier tests may
        // come first in the list), is tapped.
        RecyclerView list = page[0].getRecyclerView();
        HomeRoomAdapter adapter = ((unnamed.CxgHomePresenterImpl) page[0].presenter).adapter;
        HomeRoomAdapter.RoomViewHolder card = adapter.createViewHolder(list, adapter.getItemViewType(row[0]));
        adapter.bindViewHolder(card, row[0]);
        card.cardView.performClick();

        Intent intent = AppTestSupport.nextIntent(MainVideoActivity.class);
        assertEquals(masterNo, intent.getLongExtra("roomasterNo", 0L));
        enter(intent);
        theViewerJoinsTheRoom();
    }

    @Test
    public void aRoomOfCdnType5PlaysTheFirstOfItsAddresses() throws Exception {
        // the room's stream goes out through the CDN (cdn type 5), which holds two addresses of it
        long cdnRoom = masterNo + 500;
        String first = STREAM + "_cdn1";
        backend.addItem("liveRooms", Map.of("masterNo", cdnRoom, "masterId", 501, "roomId", "7001", "ip", "127.0.0.1",
                "port", chat.port(), "roleName", "主播甲", "videoRtmp", STREAM, "cdnType", 5));
        backend.addItem("streamUrls", Map.of("streamUrl", STREAM, "url", first));
        backend.addItem("streamUrls", Map.of("streamUrl", STREAM, "url", STREAM + "_cdn2"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), android.net.Uri.parse(first)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        // the viewer enters the room: the app asks for the stream's addresses and plays the first
        IntentNavigator.enterLiveRoom(main, 501L, cdnRoom);
        enter(AppTestSupport.nextIntent(MainVideoActivity.class));
        waitUntil("the first address playing", () -> first.equals(String.valueOf(player.videoView.uri)) && player.videoView.isPlaying());
    }

    @Test
    public void aChatPacketShowsInTheChatPanel() throws Exception {
        PacketUserMsg msg = new PacketUserMsg();
        msg.setType(2);
        ChatUserSimpleBean from = new ChatUserSimpleBean();
        from.setUserId(880001);
        from.setUserName("观众乙");
        msg.achatUser = from;
        msg.msg = "主播好";
        chat.push(msg);
        waitUntil("the message in the chat panel", () -> {
            ListAdapter adapter = layer.chatListView.getAdapter();
            return adapter != null && adapter.getCount() > 0
                    && String.valueOf(adapter.getItem(adapter.getCount() - 1)).contains("观众乙：主播好");
        });
    }

    @Test
    public void aSentMessageGoesOutAsItsPacket() throws Exception {
        // the room's chat entry opens the input bar in chat mode
        layer.rootView.findViewById(com.ixraro.zzb.R.id.tv_chatP).performClick();
        layer.chatInputPanel.inputEdit.setText("大家好");
        layer.chatInputPanel.sendButton.performClick();
        waitUntil("the chat frame", () -> !chat.sent(0x2).isEmpty());
        assertEquals("大家好", new JSONObject(chat.sent(0x2).get(0).body).getString("content"));
    }

    private static ComboBean combo(String uuid, String user, int count, int groups) {
        ComboBean c = new ComboBean();
        c.userId = 880002;
        c.userName = user;
        c.giftId = 11;
        c.giftPrice = 10;
        c.giftCount = count;
        c.comboGroupNum = groups;
        c.comboUuid = uuid;
        return c;
    }

    /**
     * Waits for packets without moving the room's clock (banners and effects end after their time),
     * checking after each task the main looper runs: each frame of a running animation moves
     * Robolectric's clock 15 ms, so one idle() could show and end a banner or effect unseen.
     */
    private static void onTime(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what + ": " + banners() + " waiting " + ComboGiftManager.getInstance().waiting.size());
            if (main.isIdle()) Thread.sleep(20); else main.runOneTask();
        }
    }

    private static String banners() {
        StringBuilder out = new StringBuilder();
        for (ComboGiftManager.Banner b : ComboGiftManager.getInstance().shown) out.append(b.view.getText()).append('|');
        return out.toString();
    }

    /** Taps a view of the room layer. */
    private void tap(int id) throws Exception {
        forgetLastClick();
        layer.rootView.findViewById(id).performClick();
    }

    /** Each test's clock starts afresh, but the app's last-click time is a process-wide static: a tap now is no repeat. */
    private static void forgetLastClick() throws Exception {
        java.lang.reflect.Field lastClick = unnamed.ClickUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
    }

    @Test
    public void theAnchorFollowedInTheRoomIsInTheHallsFollowList() throws Exception {
        // the room's header shows its anchor
        assertEquals("主播甲", String.valueOf(layer.chatController.nameText.getText()));
        tap(com.ixraro.zzb.R.id.bt_Ok);
        waitUntil("followed", () -> layer.followResp != null && layer.followResp.isFollow());

        // the hall's follow list (its follow panel tapped) shows the anchor
        backend.addItem("rooms", Map.of("tabId", "900", "f", 501, "h", masterNo, "i", "主播甲", "d", 1));
        assertEquals(1, hallFollowList(main, user.account).adapter.getDataList().stream().filter(r -> r.getF() == 501).count());
    }

    @Test
    public void anotherUsersFollowListDoesNotHoldTheAnchorFollowedInTheRoom() throws Exception {
        tap(com.ixraro.zzb.R.id.bt_Ok);
        waitUntil("followed", () -> layer.followResp != null && layer.followResp.isFollow());
        backend.addItem("rooms", Map.of("tabId", "900", "f", 501, "h", masterNo, "i", "主播甲", "d", 1));

        String phone = "1390000" + (1100 + users++);
        MainTabActivity other = AppTestSupport.signIn(phone, "secret12");
        assertEquals(0, hallFollowList(other, phone).adapter.getDataList().stream().filter(r -> r.getF() == 501).count());
    }

    @Test
    public void aMemberOfTheAnchorsTrueLoveGroupSeesTheGroupsPrivileges() throws Exception {
        // the anchor's group, the viewer among its members
        backend.addItem("trueLoveDetails", Map.of("masterId", 501, "type", 1, "name", "月光", "status", 1, "total", 1, "limit", 50,
                "memebers", java.util.List.of(Map.of("userName", "观众", "roleId", String.valueOf(user.cyjId), "level", "3", "day", "12", "icon", ""))));
        View root = layer.rootView;
        touch(root.findViewById(com.ixraro.zzb.R.id.bt_Ok));
        waitUntil("followed", () -> layer.followResp != null && layer.followResp.isFollow());
        // the followed anchor's button now opens the anchor's true-love group
        touch(root.findViewById(com.ixraro.zzb.R.id.bt_Ok));
        com.ixraro.zzb.truelovedetail.TrueLoveDetailActivity detail = AppTestSupport.next(com.ixraro.zzb.truelovedetail.TrueLoveDetailActivity.class);
        com.ixraro.zzb.truelovedetail.TrueLoveRightFragment[] rights = new com.ixraro.zzb.truelovedetail.TrueLoveRightFragment[1];
        waitUntil("the privileges tab", () -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.ixraro.zzb.truelovedetail.TrueLoveRightFragment && f.isResumed()) rights[0] = (com.ixraro.zzb.truelovedetail.TrueLoveRightFragment) f;
            }
            return rights[0] != null;
        });
        assertEquals(View.VISIBLE, rights[0].refreshLayout.getVisibility());
        assertTrue(rights[0].rightRecycler.getAdapter() != null);
    }

    /** The hall's follow list as the follow panel of the main tabs' hall opens it, once loaded. */
    private static unnamed.MyFollowPresenterImpl hallFollowList(MainTabActivity main, String phone) {
        FragmentCxgHome hall = com.ixraro.zzb.livehall.HallTestSupport.showRoomLogin(main, phone);
        com.ixraro.zzb.livehall.HallTestSupport.tapFollow(hall);
        com.ixraro.zzb.livehall.home.follow.MyFollowActivity follows = AppTestSupport.next(com.ixraro.zzb.livehall.home.follow.MyFollowActivity.class);
        unnamed.MyFollowPresenterImpl list = (unnamed.MyFollowPresenterImpl) follows.presenter;
        waitUntil("the follow list", () -> list.adapter != null);
        return list;
    }

    @Test
    public void enteringARoomWithNoCakeEventOpenLeavesTheAppRunning() throws Exception {
        java.util.List<Throwable> uncaught = AppTestSupport.uncaughtDuring(() -> {
            long ended = cakeRequestsEnded();
            IntentNavigator.enterLiveRoom(main, 501L, masterNo);
            enter(AppTestSupport.nextIntent(MainVideoActivity.class));
            // the room asks for the cake event as it opens; with none open that request ends there
            waitUntil("the cake request to end", () -> cakeRequestsEnded() > ended);
        });
        assertTrue(uncaught.stream().noneMatch(e -> String.valueOf(e.getCause()).contains("活动未开启")
                || String.valueOf(e.getMessage()).contains("活动未开启")));
        assertFalse(room.isFinishing());
    }

    /** The cake requests the app's Rx error handler has logged as ended by "活动未开启". */
    private static long cakeRequestsEnded() {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("cyj_rx").stream()
                .filter(l -> l.throwable != null && "活动未开启".equals(l.throwable.getMessage())).count();
    }

    @Test
    public void theAnchorsHeadAndAViewersHeadOpenTheirUserCards() throws Exception {
        if (backend.items("anchorInfos").isEmpty()) {
            backend.addItem("anchorInfos", Map.of("masterId", 501, "name", "主播甲", "serverName", "长安", "address", "杭州",
                    "masterFanNum", 12, "masterNo", 9501));
        }
        tap(com.ixraro.zzb.R.id.rl_anchorInfo);
        waitUntil("the anchor's card", () -> layer.chatPanel.userCard != null && layer.chatPanel.userCard.isShowing()
                && "主播甲@长安".equals(String.valueOf(layer.chatPanel.userCard.nameText.getText())));
        assertTrue(String.valueOf(layer.chatPanel.userCard.infoText.getText()).startsWith("杭州  粉丝 12"));

        // a viewer enters: the room's viewer list shows its head, and a tap on it opens its card
        com.taldanix.packet.PacketLoginRet entered = new com.taldanix.packet.PacketLoginRet();
        entered.setType(0);
        entered.userBean = new ChatUserSimpleBean();
        entered.userBean.setUserId(880006);
        entered.userBean.setUserName("观众庚");
        entered.userBean.setCaifuLevel(5);
        chat.push(entered);
        RecyclerView viewers = layer.chatController.viewerList;
        waitUntil("the viewer's head", () -> {
            viewers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            viewers.layout(0, 0, 1080, 200);
            return viewers.getChildCount() > 0 && layer.chatController.viewerAdapter.getData().get(0).getUserId() == 880006;
        });
        viewers.getChildAt(0).findViewById(com.ixraro.zzb.R.id.iv_ImageHead).performClick();
        assertEquals("观众庚", String.valueOf(layer.chatPanel.userCard.nameText.getText()));
        assertEquals(880006, layer.chatPanel.<com.ixraro.zzb.cxgbean.PopUserBean>getSelectedUser().getUserBean().getUserId());
    }

    @Test
    public void theRedPacketTapOpensTheRedPacketPanelOnceTheAnchorIsLive() throws Exception {
        // the chat server reports the anchor's live start
        com.taldanix.packet.PacketLiveStart start = new com.taldanix.packet.PacketLiveStart();
        start.setType(0xF0001);
        chat.push(start);
        waitUntil("the live start", () -> ((com.ixraro.zzb.livehall.BaseViewerFragment) layer).isLiveStart);

        tap(com.ixraro.zzb.R.id.redPacket);
        assertTrue(layer.redPacketController.isShowing());
        assertEquals(layer.topLayout2, layer.redPacketController.getView().getParent());
    }

    @Test
    public void aLiveStartOfACdnTypeWithoutAnAddressListPlaysItsStream() throws Exception {
        // the chat server reports the anchor live on a new stream of cdn type 2: the app plays the stream itself
        String stream = STREAM + "_live";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(room, android.net.Uri.parse(stream)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        com.taldanix.packet.PacketLiveStart start = new com.taldanix.packet.PacketLiveStart();
        start.setType(0xF0001);
        start.setStreamUrl(stream);
        start.setCdnType(2);
        chat.push(start);
        waitUntil("the new stream playing", () -> stream.equals(String.valueOf(player.videoView.uri)) && player.videoView.isPlaying());
    }

    @Test
    public void theGuardEntryOpensTheRoomsGuardsAndTheRankEntriesTheirRanks() throws Exception {
        if (backend.items("roomGuards").isEmpty()) {
            backend.addItem("roomGuards", Map.of("roomId", 7001, "p", "守护者一", "h", 5, "j", 3, "leftTime", 86400000L * 10));
            backend.addItem("ranks", Map.of("board", "top", "timeMode", 2, "fromNickname", "周榜主播", "sum", 880));
            backend.addItem("ranks", Map.of("board", "room0", "masterId", 501, "fromNickname", "大方观众", "sum", 520));
        }
        // the room's guard state: its anchor is live
        waitUntil("the guard state", () -> layer.isAnchorOnline);
        tap(com.ixraro.zzb.R.id.llwolkenritter);
        waitUntil("the guard list", () -> layer.chatController.guardPanel != null && layer.chatController.guardPanel.isShowing()
                && layer.chatController.guardList.size() == 1);
        assertEquals("守护者一", layer.chatController.guardList.get(0).name);
        assertEquals("守护 1人", String.valueOf(layer.chatController.guardPanel.titleText.getText()));

        tap(com.ixraro.zzb.R.id.llAnchorList);
        waitUntil("the anchor rank", () -> layer.chatPanel.rankPanel != null && layer.chatPanel.rankPanel.adapter.getCount() == 1);
        assertEquals("周榜主播", layer.chatPanel.rankPanel.adapter.list.get(0).nickName);
        tap(com.ixraro.zzb.R.id.ll_reward);
        waitUntil("the contribution rank", () -> layer.chatPanel.rankPanel.adapter.getCount() == 1
                && "大方观众".equals(layer.chatPanel.rankPanel.adapter.list.get(0).nickName));
        assertTrue(layer.chatPanel.rankPanel.isShowing());
    }

    @Test
    public void aFlyScreenDanmuGoesOutAsItsModesRequestAndUsesOneOfTheViewersDanmu() throws Exception {
        user.extra.put("flyScreenCount", "2");
        if (backend.items("barrageStyles").isEmpty()) backend.addItem("barrageStyles", Map.of("barrageStyleId", 3, "minLevel", 0));
        // the viewer has logged in to the live hall (the hall's login, not this test's job)
        unnamed.LoginChecker.loginValid = true;
        // the input bar's fly-screen button: its panel shows the viewer's danmu left
        layer.chatInputPanel.flyButton.performClick();
        waitUntil("the danmu left", () -> layer.flyScreenPanel.getCount() == 2);
        layer.chatInputPanel.inputEdit.setText("主播加油");
        layer.chatInputPanel.sendButton.performClick();
        waitUntil("the danmu sent", () -> "1".equals(user.extra.get("flyScreenCount")));
        assertEquals("主播加油", backend.lastParams("chat/styledDanmu").get("key"));
        assertEquals("7001", backend.lastParams("chat/styledDanmu").get("roomId"));
        assertEquals(0, chat.sent(0x2).size());
    }

    @Test
    public void comboGiftsAddUpOnTheirBannerAndAtMostTwoShowAtOnce() throws Exception {
        waitUntil("the gift list", () -> layer.giftList != null && layer.giftList.getGiftInfoMap().containsKey(11L));
        PacketGiftComboMsg first = new PacketGiftComboMsg();
        first.setType(0x520001);
        first.comboList = java.util.Arrays.asList(combo("u1", "观众乙", 1, 1), combo("u2", "观众丙", 2, 3));
        // the same combo again goes on counting on its banner; a third combo waits for a free place
        PacketGiftComboMsg more = new PacketGiftComboMsg();
        more.setType(0x520001);
        more.comboList = java.util.Arrays.asList(combo("u1", "观众乙", 4, 1), combo("u3", "观众丁", 1, 1));
        chat.push(first);
        chat.push(more);
        onTime("the combos", () -> ComboGiftManager.getInstance().waiting.size() == 1);
        assertEquals("@观众乙 送出玫瑰 x5|@观众丙 送出玫瑰 x2 ×3组|", banners());
        // the banners show in the room's gift container
        assertEquals(layer.bottomContainer, ComboGiftManager.getInstance().container.getParent());
        // the first banners' time ends and the waiting combo takes a free place: the room's tasks run one
        // at a time up to that time, checked after each (for the reason onTime gives)
        org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
        long end = android.os.SystemClock.uptimeMillis() + ComboGiftManager.SHOW_MILLIS;
        long giveUp = System.currentTimeMillis() + 15000;
        while (!banners().contains("@观众丁 送出玫瑰 x1") && System.currentTimeMillis() < giveUp) {
            // a task that is due runs first (one put at the queue's front has no time of its own)
            java.time.Duration next = looper.getNextScheduledTaskTime();
            if (looper.isIdle() && (next.isZero() || next.toMillis() > end)) break;
            looper.runOneTask();
        }
        assertTrue(banners(), banners().contains("@观众丁 送出玫瑰 x1"));
    }

    /** The line last sent flying across the room's danmu lanes (it leaves the view when it has flown). */
    private String flying() {
        android.view.View last = layer.danmuContainer.laneTails[0];
        return last == null ? null : String.valueOf(((android.widget.TextView) last).getText());
    }

    /** A viewer's chat message as the chat server sends it. */
    private static PacketUserMsg chatLine(long userId, String userName, String text) {
        PacketUserMsg line = new PacketUserMsg();
        line.setType(2);
        line.achatUser = new ChatUserSimpleBean();
        line.achatUser.setUserId(userId);
        line.achatUser.setUserName(userName);
        line.msg = text;
        return line;
    }

    @Test
    public void aFlyScreenMessageFliesAndAChatMessageStaysInThePanel() throws Exception {
        PacketFPMsg fly = new PacketFPMsg();
        fly.setType(0x4A0001);
        fly.userName = "观众乙";
        fly.msg = "冲鸭";
        chat.push(chatLine(880003, "观众丙", "晚上好"));
        chat.push(fly);
        onTime("the fly-screen line", () -> flying() != null);
        assertEquals("观众乙冲鸭", flying());
        onTime("the chat line", () -> layer.chatListView.getAdapter().getCount() > 0);
        assertEquals("观众丙：晚上好", String.valueOf(layer.chatListView.getAdapter().getItem(layer.chatListView.getAdapter().getCount() - 1)));
    }

    @Test
    public void aGiftPacketShowsTheGiftInTheChatPanel() throws Exception {
        waitUntil("the gift list", () -> layer.giftList != null && layer.giftList.getGiftInfoMap().containsKey(11L));
        PacketGiftMsg gift = giftFrom(880004, "观众戊", 11, "玫瑰", 3);
        chat.push(gift);
        onTime("the gift line", () -> layer.chatListView.getAdapter().getCount() > 0);
        assertEquals("观众戊 送出玫瑰 x3", String.valueOf(layer.chatListView.getAdapter().getItem(layer.chatListView.getAdapter().getCount() - 1)));
    }

    @Test
    public void aQuickSecondTapOnTheCakeLotteryDrawsNoSecondTime() throws Exception {
        // the viewer finished two cake tasks for the room's anchor: two draws
        String master = String.valueOf(layer.roomId);
        backend.addItem("cakeTasks", Map.of("masterId", master));
        backend.addItem("cakeTasks", Map.of("masterId", master));
        com.taldanix.packet.AnniversaryCakeStartLotteryMsg start = new com.taldanix.packet.AnniversaryCakeStartLotteryMsg();
        start.setType(0xC20001);
        start.setIsDrawn(true);
        start.setAppSvga("cake.svga");
        chat.push(start);
        waitUntil("the cake lottery", () -> room.getSupportFragmentManager().findFragmentByTag("AnniversaryCakeLotteryDialog") != null);
        androidx.fragment.app.DialogFragment lottery = (androidx.fragment.app.DialogFragment) room.getSupportFragmentManager().findFragmentByTag("AnniversaryCakeLotteryDialog");
        long checks = backend.requests().stream().filter("cake/checkLottery"::equals).count();
        View draw = lottery.getView().findViewById(com.ixraro.zzb.R.id.view_lottery);
        synchronized (backend) { // the stand-in answers while it holds its lock: the first tap's draw stays in flight for the second
            com.ixraro.zzb.AppTestSupport.touch(draw);
            com.ixraro.zzb.AppTestSupport.touch(draw);
        }
        waitUntil("the draw", () -> backend.items("cakeDraws").stream().anyMatch(d -> master.equals(d.get("masterId"))));
        waitUntil("the lottery closed", () -> !lottery.isAdded());
        assertEquals(checks + 1, backend.requests().stream().filter("cake/checkLottery"::equals).count());
        assertEquals(1, backend.items("cakeDraws").stream().filter(d -> master.equals(d.get("masterId"))).count());
    }

    @Test
    public void aGiveCharmPacketShowsItsLineInTheChatPanel() throws Exception {
        TreeGameGiveCharmMsg charm = new TreeGameGiveCharmMsg();
        charm.setType(14090241);
        charm.setUserName("观众庚");
        charm.setMasterId(501);
        charm.setNum("1");
        chat.push(charm);
        // a chat line after it: once that shows, the charm's line is the one above it
        chat.push(chatLine(880006, "观众辛", "好"));
        ListAdapter lines = layer.chatListView.getAdapter();
        onTime("the chat line", () -> lines.getCount() > 0 && "观众辛：好".equals(String.valueOf(lines.getItem(lines.getCount() - 1))));
        assertEquals("观众庚 送出魅力值给主播甲", lines.getCount() < 2 ? null : String.valueOf(lines.getItem(lines.getCount() - 2)));
    }

    @Test
    public void aCustomCountSendsTheGiftWithThatCount() throws Exception {
        int sent = backend.items("gifts").size();
        com.ixraro.zzb.livehall.BaseViewerFragment viewer = (com.ixraro.zzb.livehall.BaseViewerFragment) layer;
        selectGift(11);
        // the gift's counts: the viewer swipes to the last, 自定义, and taps it
        RecyclerView counts = viewer.giftBoxDialog.countRecycler;
        counts.scrollToPosition(counts.getAdapter().getItemCount() - 1);
        laidOut();
        View custom = null;
        for (int i = 0; i < counts.getChildCount(); i++) {
            android.widget.TextView name = counts.getChildAt(i).findViewById(com.ixraro.zzb.R.id.tv_multi_count_name);
            if ("自定义".equals(String.valueOf(name.getText()))) custom = counts.getChildAt(i);
        }
        custom.performClick();
        // the number input: 2, then 送出; the box comes back with the gift, and the purchase is confirmed
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        layer.chatInputPanel.inputEdit.setText("2");
        layer.chatInputPanel.sendButton.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitUntil("the purchase confirm", () -> AppTestSupport.shownText().contains("玫瑰"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ixraro.zzb.R.id.bt_Ok).performClick();
        waitUntil("the gift sent", () -> backend.items("gifts").size() > sent);
        assertEquals("2", backend.items("gifts").get(sent).get("count"));
        assertFalse(room.isFinishing());
    }

    @Test
    public void aCustomGiftDrawnByAFingerIsSentWithItsCountAndPlayedInTheRoom() throws Exception {
        int sent = backend.items("gifts").size();
        com.ixraro.zzb.livehall.BaseViewerFragment viewer = (com.ixraro.zzb.livehall.BaseViewerFragment) layer;
        forgetLastClick();
        unnamed.LoginChecker.loginValid = true; // the viewer has logged in to the live hall (not this test's job)
        touch(layer.rootView.findViewById(com.ixraro.zzb.R.id.iv_giftP));
        waitUntil("the gift box", () -> viewer.giftBoxDialog != null && viewer.giftBoxDialog.isVisible() && viewer.balance >= 0);
        View box = viewer.giftBoxDialog.getView();
        // the type bar's 定制
        RecyclerView types = viewer.giftBoxDialog.typeRecycler;
        laidOut();
        for (int i = 0; i < types.getChildCount(); i++) {
            android.widget.TextView type = types.getChildAt(i).findViewById(com.ixraro.zzb.R.id.tv_type);
            if ("定制".equals(String.valueOf(type.getText()))) touch(types.getChildAt(i));
        }
        // 赠送 before a gift is picked and drawn does nothing
        touch(box.findViewById(com.ixraro.zzb.R.id.tv_send_custom_gift));
        assertEquals(sent, backend.items("gifts").size());
        // the custom gift, then a finger's stroke over the drawing view
        giftItem(laidOut(), 14).performClick();
        View drawing = box.findViewById(com.ixraro.zzb.R.id.custom_gift_view);
        laidOut();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        com.ixraro.zzb.AppTestSupport.stroke(drawing, 0.15f, 0.3f, 0.85f, 0.3f, 0.85f, 0.65f, 0.15f, 0.65f);
        int drawn = viewer.giftBoxDialog.customGiftView.getCurrentCount();
        assertTrue("drawn " + drawn, drawn >= 10);
        touch(box.findViewById(com.ixraro.zzb.R.id.tv_send_custom_gift));
        waitUntil("the gift sent", () -> backend.items("gifts").size() > sent);
        assertEquals("14", backend.items("gifts").get(sent).get("giftId"));
        assertEquals(String.valueOf(drawn), backend.items("gifts").get(sent).get("count"));
        // the room plays it: its own drawing view shows each drawn item
        com.ixraro.zzb.selfview.CustomGiftView played = layer.customGiftView;
        waitUntil("the custom gift played", () -> played.getVisibility() == View.VISIBLE && played.giftBeans.size() == drawn);
        waitUntil("the custom gift's end", () -> played.getVisibility() == View.INVISIBLE);
        assertFalse(room.isFinishing());
    }

    /** Taps the room's gift button, then the gift in the gift box: the first tap selects it, the second sends it. */
    private void tapGift(long giftId) throws Exception {
        selectGift(giftId);
        giftItem(laidOut(), giftId).performClick();
    }

    /** Taps the room's gift button, then the gift in the gift box, which selects it and shows its counts. */
    private void selectGift(long giftId) throws Exception {
        forgetLastClick();
        // the viewer has logged in to the live hall with a pass (the hall's login, not this test's job)
        unnamed.LoginChecker.loginValid = true;
        layer.rootView.findViewById(com.ixraro.zzb.R.id.iv_giftP).performClick();
        // the box opens and the room loads the balance
        waitUntil("the gift box", () -> giftItem(laidOut(), giftId) != null
                && ((com.ixraro.zzb.livehall.BaseViewerFragment) layer).balance >= 0);
        giftItem(laidOut(), giftId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(giftId, ((com.ixraro.zzb.livehall.BaseViewerFragment) layer).giftBoxDialog.selectedGift.getGiftId());
    }

    /**
     * A finger's tap at the centre of a view of the room (AppTestSupport.touch). The pause before it
     * is a user's (the room drops a tap within 500 ms of the last).
     */
    private void touch(View view) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        com.ixraro.zzb.AppTestSupport.touch(view);
    }

    @Test
    public void followGiftBoxChatAndCloseAnswerATouchAtTheirCentres() throws Exception {
        View root = layer.rootView;
        com.ixraro.zzb.livehall.BaseViewerFragment viewer = (com.ixraro.zzb.livehall.BaseViewerFragment) layer;
        touch(root.findViewById(com.ixraro.zzb.R.id.bt_Ok));
        waitUntil("followed", () -> layer.followResp != null && layer.followResp.isFollow());

        touch(root.findViewById(com.ixraro.zzb.R.id.iv_giftP));
        waitUntil("the gift box", () -> viewer.giftBoxDialog != null && viewer.giftBoxDialog.isVisible());
        touch(viewer.giftBoxDialog.getView().findViewById(com.ixraro.zzb.R.id.img_close));
        waitUntil("the gift box closed", () -> !viewer.giftBoxDialog.isVisible());

        touch(root.findViewById(com.ixraro.zzb.R.id.tv_chatP));
        laidOut();
        assertTrue(layer.chatInputPanel.inputEdit.isShown() && layer.chatInputPanel.inputEdit.getWidth() > 0);
        // a tap above the input bar closes it
        touch(root.findViewById(com.ixraro.zzb.R.id.view_chat_input_holder));
        assertEquals(View.GONE, layer.bottomPanel.getVisibility());

        touch(root.findViewById(com.ixraro.zzb.R.id.iv_cxgclose));
        // leaving asks whether to go on watching in a floating window: the viewer says no
        waitUntil("the exit prompt", () -> viewer.alertPopup != null && viewer.alertPopup.isShowing());
        touch(viewer.alertPopup.getContentView().findViewById(com.ixraro.zzb.R.id.bt_cancel));
        assertTrue(room.isFinishing());
    }

    @Test
    public void theRoomsTreeEntryGivesTheCharmToTheRoomsAnchor() throws Exception {
        backend.addItem("treeHome", Map.of("activityStatus", 1, "treeStatus", 1));
        backend.addItem("treeRewards", Map.of("cyjId", user.cyjId, "type", 1, "value", 100, "name", "魅力值"));
        // the room shows the tree entry in its banner once it opens; the viewer taps it
        IntentNavigator.enterLiveRoom(main, 501L, masterNo);
        enter(AppTestSupport.nextIntent(MainVideoActivity.class));
        waitUntil("the tree entry", () -> layer.rootView.findViewById(com.ixraro.zzb.R.id.img_tree_game_enter) != null);
        touch((View) layer.rootView.findViewById(com.ixraro.zzb.R.id.img_tree_game_enter).getParent());
        com.ixraro.zzb.livehall.TreeGameActivity tree = AppTestSupport.next(com.ixraro.zzb.livehall.TreeGameActivity.class);
        // 我的奖励 -> the charm's 兑换: the sheet names the room's anchor, and 确定 gives the charm to that anchor
        AppTestSupport.touch(tree.findViewById(com.ixraro.zzb.R.id.view_tree_game_tab_reward));
        RecyclerView rewards = tree.findViewById(com.ixraro.zzb.R.id.layout_tree_game_my_reward).findViewById(com.ixraro.zzb.R.id.recycler_tree_game);
        waitUntil("my rewards", () -> rewards.getAdapter().getItemCount() > 0);
        AppTestSupport.touch(rewards.getChildAt(0).findViewById(com.ixraro.zzb.R.id.tv_tree_game_reward_exchange));
        View sheet = tree.getSupportFragmentManager().findFragmentByTag("TreeGameGiveCharmDialog").getView();
        assertEquals("送给主播甲", ((android.widget.TextView) sheet.findViewById(com.ixraro.zzb.R.id.tv_anchor)).getText().toString());
        AppTestSupport.touch(sheet.findViewById(com.ixraro.zzb.R.id.tv_confirm));
        waitUntil("the charm given", () -> backend.lastParams("tree/giveCharm") != null);
        assertEquals("501", backend.lastParams("tree/giveCharm").get("anchorId"));
    }

    @Test
    public void aTapOnTheFloatWindowLeftByTheRoomOpensTheRoom() throws Exception {
        leaveForTheFloatWindow();
        AppTestSupport.touch(FloatWindowManager.get(FloatVideoWindowView.TAG).getView());
        Intent intent = AppTestSupport.nextIntent(MainVideoActivity.class);
        assertTrue(intent.getBooleanExtra("from_float_window", false));
        assertEquals(masterNo, intent.getLongExtra("roomasterNo", 0L));
        enter(intent);
    }

    @Test
    public void theFloatWindowKeepsTheRoomsChatConnectionWhenTheRoomIsDestroyed() throws Exception {
        leaveForTheFloatWindow();
        // the finishing room is destroyed while its floating window plays on
        openedRooms.remove(openedRooms.size() - 1).pause().stop().destroy();
        assertTrue(FloatWindowManager.get(FloatVideoWindowView.TAG).isShowing());
        assertTrue(unnamed.ChatClient.getClient() != null && !unnamed.ChatClient.getClient().isClose());
        // the viewer closes the floating window
        AppTestSupport.touch(FloatWindowManager.get(FloatVideoWindowView.TAG).getView().findViewById(com.ixraro.zzb.R.id.img_close));
        waitUntil("the floating window closed", () -> FloatWindowManager.get(FloatVideoWindowView.TAG) == null);
    }

    /** The viewer leaves the room for the floating window, granting the overlay on the way. */
    private void leaveForTheFloatWindow() throws Exception {
        com.ixraro.zzb.livehall.BaseViewerFragment viewer = (com.ixraro.zzb.livehall.BaseViewerFragment) layer;
        // leaving asks whether to go on watching in a floating window: the viewer says 开启 and grants the overlay in the settings
        touch(layer.rootView.findViewById(com.ixraro.zzb.R.id.iv_cxgclose));
        waitUntil("the exit prompt", () -> viewer.alertPopup != null && viewer.alertPopup.isShowing());
        touch(viewer.alertPopup.getContentView().findViewById(com.ixraro.zzb.R.id.bt_Ok));
        FloatActivity permission = Robolectric.buildActivity(FloatActivity.class, AppTestSupport.nextIntent(FloatActivity.class)).setup().get();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(permission).receiveResult(shadowOf(permission).getNextStartedActivity(), android.app.Activity.RESULT_OK, null);
        // Robolectric hands a sticky broadcast to a receiver as it registers (a device posts it to the main thread): the
        // float window registers before the manager keeps it and would drop its receiver, so the wifi state is sticky no longer
        java.lang.reflect.Field sticky = org.robolectric.shadows.ShadowInstrumentation.class.getDeclaredField("stickyIntents");
        sticky.setAccessible(true);
        ((Map<?, ?>) sticky.get(shadowOf(org.robolectric.shadows.ShadowInstrumentation.getInstrumentation()))).remove(ConnectivityManager.CONNECTIVITY_ACTION);
        // leaving now plays the room in the floating window (a tap on it opens the room again)
        touch(layer.rootView.findViewById(com.ixraro.zzb.R.id.iv_cxgclose));
        assertTrue(room.isFinishing() && FloatWindowManager.get(FloatVideoWindowView.TAG).isShowing());
    }

    /** Another viewer's gift packet (one combo) as the room's chat server pushes it. */
    private static PacketGiftMsg giftFrom(long userId, String userName, long giftId, String giftName, int count) {
        PacketGiftMsg gift = new PacketGiftMsg();
        gift.setType(0x30001);
        gift.userBean.setUserId(userId);
        gift.userBean.setUserName(userName);
        gift.giftBean.giftId = giftId;
        gift.giftBean.giftName = giftName;
        gift.giftBean.giftCount = count;
        gift.giftBean.comboNum = 1;
        return gift;
    }

    /** The room's views laid out on the screen: the room's window reports GONE under Robolectric, so no traversal lays it out. */
    private android.view.View laidOut() {
        return laidOut(room.getWindow().getDecorView());
    }

    /** A window's views (the room's, or a popup's over it) laid out at the screen's size. */
    private View laidOut(View decor) {
        android.util.DisplayMetrics screen = room.getResources().getDisplayMetrics();
        decor.measure(android.view.View.MeasureSpec.makeMeasureSpec(screen.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(screen.heightPixels, android.view.View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, screen.widthPixels, screen.heightPixels);
        return decor;
    }

    private static android.view.View giftItem(android.view.View view, long giftId) {
        if (view instanceof androidx.recyclerview.widget.RecyclerView
                && ((androidx.recyclerview.widget.RecyclerView) view).getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) view;
            java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            for (int i = 0; i < list.getChildCount(); i++) {
                int at = list.getChildAdapterPosition(list.getChildAt(i));
                if (at >= 0 && at < data.size() && data.get(at) instanceof com.ixraro.zzb.cxgbean.CxgGiftInfo
                        && ((com.ixraro.zzb.cxgbean.CxgGiftInfo) data.get(at)).getGiftId() == giftId) return list.getChildAt(i);
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = giftItem(((android.view.ViewGroup) view).getChildAt(i), giftId);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sendingAGiftSpendsItsPriceFromTheBalance() throws Exception {
        int sent = backend.items("gifts").size();
        tapGift(12);
        // the purchase confirm: the user confirms
        waitUntil("the purchase confirm", () -> AppTestSupport.shownText().contains("跑车"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ixraro.zzb.R.id.bt_Ok).performClick();
        waitUntil("the gift sent", () -> backend.items("gifts").size() > sent);
        assertEquals("12", backend.items("gifts").get(sent).get("giftId"));
        assertEquals("20", user.extra.get("surplus"));
    }

    @Test
    public void aShortBalanceGetsTheMessageAndSpendsNothingAndTheServersRefusalKeepsTheRoom() throws Exception {
        int sent = backend.items("gifts").size();
        com.ixraro.zzb.livehall.BaseViewerFragment viewer = (com.ixraro.zzb.livehall.BaseViewerFragment) layer;
        tapGift(13);
        waitUntil("the balance message", () -> viewer.alertPopup != null);
        assertEquals("本次需要80星钻，您的星钻余额不足，无法赠送。", String.valueOf(viewer.alertPopup.contentText.getText()));
        assertEquals("50", user.extra.get("surplus"));
        assertEquals(sent, backend.items("gifts").size());

        // the balance the room loaded is spent elsewhere meanwhile: the server refuses the gift with its text, and the room stays
        user.extra.put("surplus", "10");
        tapGift(12);
        waitUntil("the purchase confirm", () -> AppTestSupport.shownText().contains("跑车"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ixraro.zzb.R.id.bt_Ok).performClick();
        waitUntil("the server's text", () -> "星钻余额不足".equals(String.valueOf(viewer.alertPopup.contentText.getText())));
        viewer.alertPopup.confirmButton.performClick();
        assertFalse(room.isFinishing());
        assertEquals(sent, backend.items("gifts").size());
    }

    @Test
    public void aGiftOfANewerVersionBringsTheRoomTheNewGiftList() throws Exception {
        waitUntil("the gift list", () -> layer.giftList != null && layer.giftList.getGiftInfoMap().containsKey(11L));
        // the catalogue gains a gift (on a box page of its own) while the room is open
        backend.addItem("giftCatalog", Map.of("id", 15, "giftName", "烟花", "name", "烟花", "price", 5, "smallPic", "",
                "status", "1", "version", 1, "boxType", 9));
        // another viewer's rose comes under the newer catalogue's version
        PacketGiftMsg gift = giftFrom(880006, "观众庚", 11, "玫瑰", 1);
        gift.giftBean.version = 1;
        chat.push(gift);
        onTime("the new gift list", () -> layer.giftList.getGiftInfoMap().containsKey(15L));
    }

    @Test
    public void aCurtainGiftShowsOnTheRoomsCurtain() throws Exception {
        waitUntil("the gift list", () -> layer.giftList != null && layer.giftList.getGiftInfoMap().containsKey(16L));
        PacketGiftMsg gift = giftFrom(880007, "观众辛", 16, "幕布", 1);
        gift.curtainGiftAppIcon = "curtain.png";
        gift.curtainGiftTime = 30;
        chat.push(gift);
        // another viewer's curtain gift goes up on the room's curtain
        com.ixraro.zzb.livehall.BaseViewerFragment viewer = (com.ixraro.zzb.livehall.BaseViewerFragment) layer;
        onTime("the curtain", () -> viewer.curtainPanel != null && viewer.curtainPanel.isBusy());
        assertTrue(String.valueOf(viewer.curtainPanel.textView.getText()).endsWith("送出 幕布"));
    }

    @Test
    public void aGiftPacketWithAnEffectPlaysItsSvga() throws Exception {
        waitUntil("the gift list", () -> layer.giftList != null && layer.giftList.getGiftInfoMap().containsKey(11L));
        PacketGiftMsg gift = giftFrom(880005, "观众己", 11, "玫瑰", 1);
        chat.push(gift);
        // another viewer's gift plays the catalogue's effect (rose.svga) in the room's SVGA view
        unnamed.SvgaEffectPlayer effects = (unnamed.SvgaEffectPlayer) layer.chatListener;
        onTime("the gift's effect", () -> effects.playing != null);
        assertEquals("rose.svga", effects.playing.filePath);
        assertEquals("@观众己 送主播", effects.playing.text);
        assertEquals(android.view.View.VISIBLE, layer.svgaView.getVisibility());
    }
}
