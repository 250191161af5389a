/*
 * Builds explicit intents for live rooms, H5 pages, the wallet, the personal center and true-love
 * screens, and starts each one through a shared helper. Most overloads are thin aliases that
 * forward to one real builder, so the extras for each target are set in a single place. H5 pages
 * share one URL path: an action or full URL is resolved against the web base, optional query pairs
 * are added, and the in-app browser opens it with the title as "MsgType". Going live is the only
 * asynchronous flow. It signs the anchor in and loads the live info on the thread pool, then
 * returns to the main thread to open the publisher page.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.CYSecurity_InnerBrowser;
import com.ixraro.zzb.api.QuizReportApi;
import com.ixraro.zzb.cxgbean.CxgPdHoleInfo;
import com.ixraro.zzb.cxgbean.CxgUserDetailInfo;
import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.zzb.livehall.AnchorLivePublisherActivity;
import com.ixraro.zzb.livehall.MainVideoActivity;
import com.ixraro.zzb.livehall.RankingActivity;
import com.ixraro.zzb.livehall.TreeGameActivity;
import com.ixraro.zzb.livehall.createtruelove.CreateTrueLoveActivity;
import com.ixraro.zzb.livehall.home.follow.MyFollowActivity;
import com.ixraro.zzb.livehall.home.search.AnchorSearchActivity;
import com.ixraro.zzb.livehall.personalcenter.CYSecurity_QuizReport;
import com.ixraro.zzb.livehall.personalcenter.CxgGuardActivity;
import com.ixraro.zzb.livehall.personalcenter.CxgLevelReminder;
import com.ixraro.zzb.livehall.personalcenter.CxgMyManagement;
import com.ixraro.zzb.livehall.trueloveedit.TrueLoveEditActivity;
import com.ixraro.zzb.livehall.turntable.TurnTableActivity;
import com.ixraro.zzb.myinfo.CYSecurity_ModifyNickName;
import com.ixraro.zzb.myinfo.CYSecurity_ModifySex;
import com.ixraro.zzb.mytruelovebadge.MyTrueLoveBadgeActivity;
import com.ixraro.zzb.payment.PaymentActivity;
import com.ixraro.zzb.payment.PaymentOrderList;
import com.ixraro.zzb.payment.RechargeHelpActivity;
import com.ixraro.zzb.payment.WalletHomeActivity;
import com.ixraro.zzb.truelovedetail.TrueLoveDetailActivity;

/**
 * Explicit intents of the live-hall screens: live rooms, personal-center pages, wallet, true-love
 * pages and the H5 activity pages. Extra keys match what each target reads.
 */
public class IntentNavigator {
    /** Broadcast that carries room state reports to listeners in the app. */
    public static final String ACTION_ROOM_REPORT = "com.ixraro.live.cxg.roomreport";

    /**
     * Every non-result launch here goes through this method, so a null context is silently a no-op
     * rather than a crash.
     */
    private static void start(Context context, Intent intent) {
        if (context == null) {
            return;
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the application context; an Activity keeps the new screen in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- live rooms

    /** Room intent read by MainVideoActivity: "roomasterId" and "roomasterNo". */
    public static Intent createLiveRoomIntent(Context context, long masterId, long masterNo) {
        // Every room entry builds on this intent; variants that only know the room number pass 0
        // as masterId.
        Intent intent = new Intent(context, MainVideoActivity.class);
        intent.putExtra("roomasterId", masterId);
        intent.putExtra("roomasterNo", masterNo);
        return intent;
    }

    /**
     * Returns the intent without starting it and adds the anchor's avatar and name, so the caller
     * decides how to launch it.
     */
    public static Intent getRoomIntent(Context context, long anchorUid, long cuteNumber, String avatar, String name) {
        Intent intent = createLiveRoomIntent(context, anchorUid, cuteNumber);
        intent.putExtra("RoleInfoAvatar", avatar);
        intent.putExtra("RoleInfoName", name);
        return intent;
    }

    /**
     * The base entry that the other two-id aliases (toLiveRoom, startLiveRoom, openLiveRoom and
     * startSwitch) all forward to.
     */
    public static void enterLiveRoom(Context context, long masterId, long masterNo) {
        start(context, createLiveRoomIntent(context, masterId, masterNo));
    }

    /**
     * Shorthand that always sends from_h5 as false.
     */
    public static void enterLiveRoom(Context context, long masterNo, boolean otherJump) {
        enterLiveRoom(context, masterNo, otherJump, false);
    }

    /**
     * Only the room number is known here, so "roomasterId" is 0 and the room is identified by
     * "roomasterNo" alone.
     */
    public static void enterLiveRoom(Context context, long masterNo, boolean otherJump, boolean fromH5) {
        Intent intent = createLiveRoomIntent(context, 0L, masterNo);
        intent.putExtra("isOtherJump", otherJump);
        intent.putExtra("from_h5", fromH5);
        start(context, intent);
    }

    /** The room id comes as text from the server; non-numeric ids are ignored. */
    public static void enterLiveRoomById(Context context, String roomId) {
        long masterNo = StringUtil.toLong(roomId);
        // Only a parsed value above zero opens a room; zero or a negative result leaves the user
        // where they are.
        if (masterNo > 0) {
            enterLiveRoom(context, 0L, masterNo);
        }
    }

    public static void toLiveRoom(Context context, long masterId, long masterNo) {
        enterLiveRoom(context, masterId, masterNo);
    }

    public static void toLiveRoom(Context context, long masterNo, boolean otherJump) {
        enterLiveRoom(context, masterNo, otherJump, false);
    }

    public static void startLiveRoom(Context context, long masterId, long masterNo) {
        enterLiveRoom(context, masterId, masterNo);
    }

    public static void openLiveRoom(Context context, String roomId) {
        enterLiveRoomById(context, roomId);
    }

    public static void openLiveRoom(Context context, long masterId, long masterNo) {
        enterLiveRoom(context, masterId, masterNo);
    }

    /**
     * The text room number is parsed with the same StringUtil.toLong as enterLiveRoomById, but
     * here no check for a positive value is made before entering.
     */
    public static void openLiveRoom(Context context, String masterNo, boolean otherJump, boolean fromH5) {
        enterLiveRoom(context, StringUtil.toLong(masterNo), otherJump, fromH5);
    }

    /** office=true marks an official share room ("office_tcp"). */
    public static void openRoom(Context context, long masterNo, boolean otherJump, boolean office) {
        // Like enterLiveRoom with otherJump, but sets "office_tcp" instead of "from_h5", so
        // neither call carries the other's flag.
        Intent intent = createLiveRoomIntent(context, 0L, masterNo);
        intent.putExtra("isOtherJump", otherJump);
        intent.putExtra("office_tcp", office);
        start(context, intent);
    }

    /** Enters the current room again (with the other layout); "pc_turn_phone" allows the same room. */
    public static void reopenRoom(Context context, long masterNo, int enterSource) {
        // No isOtherJump flag is set; enterSource tells the room where the re-entry came from.
        Intent intent = createLiveRoomIntent(context, 0L, masterNo);
        intent.putExtra("pc_turn_phone", true);
        intent.putExtra("enterSource", enterSource);
        start(context, intent);
    }

    /** A live item of the app home: userId is the anchor, channelId its room number. */
    public static void startSwitch(Context context, long userId, long channelId) {
        enterLiveRoom(context, userId, channelId);
    }

    /**
     * Opens the anchor publisher page for the chosen account. As the anchor's personal center does
     * before it starts a live, the account first signs in as the anchor with the app's code and
     * its live info (room and settings) is loaded; the publisher gets it as "liveDemoInfo".
     */
    public static void startLive(final Context context, final String cnMaster, final String avatar, final String roleName) {
        // The sign-in and the two queries run on the pool, off the main thread. Each failure shows
        // its own toast and returns, so the publisher opens only after the code, the login and the
        // live info have all been obtained.
        ThreadPoolHelper.getInstance().execute(() -> {
            // An empty auth code stops the flow before any sign-in is attempted.
            String appCode = LiveApi.getAuthCode(context, "CYJ");
            if (StringUtil.isEmpty(appCode)) {
                ToastUtil.show("开播失败");
                return;
            }
            if (!QuizReportApi.anchorLogin(cnMaster, appCode)) {
                ToastUtil.show("开播登录失败");
                return;
            }
            // A null result means the live info could not be loaded; the account is already signed
            // in as the anchor at this point.
            CxgPdHoleInfo liveInfo = QuizReportApi.queryLiveInfo();
            if (liveInfo == null) {
                ToastUtil.show("开播获取信息失败");
                return;
            }
            // The loaded info is handed to QuizReportApi, and the same object then travels to the
            // publisher as "liveDemoInfo".
            QuizReportApi.setLiveInfo(liveInfo);
            // The stored city goes to the room when the room has none or another one.
            String city = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).getString("com.ixraro.location.city", "");
            String roomCity = liveInfo.getRoomInfo().getCity();
            // For example, room city "" with stored "X" updates to "X" (an empty stored city is
            // sent too). Room "X" with stored "" makes no update. Room "X" with stored "Y" updates
            // to "Y".
            if (StringUtil.isEmpty(roomCity) || (StringUtil.isNotEmpty(city) && !roomCity.equals(city))) {
                QuizReportApi.updateCity(city);
            }
            Intent intent = new Intent(context, AnchorLivePublisherActivity.class);
            intent.putExtra("cnMaster", cnMaster);
            intent.putExtra("RoleInfoAvatar", avatar);
            intent.putExtra("RoleInfoName", roleName);
            intent.putExtra("liveDemoInfo", liveInfo);
            // Starting the activity is posted to the main looper, since this lambda runs on a pool
            // thread.
            new Handler(Looper.getMainLooper()).post(() -> start(context, intent));
        });
    }

    public static void toStartLive(Context context, String cnMaster, String avatar, String roleName) {
        startLive(context, cnMaster, avatar, roleName);
    }

    /** Room state report (enter): sent as a local app broadcast. */
    public static void reportRoomEnter(Context context, long roomId, int isManager, int liveType, boolean manager, String sessionId) {
        Intent intent = new Intent(ACTION_ROOM_REPORT);
        // setPackage limits delivery to receivers in this app. Both reports share
        // ACTION_ROOM_REPORT, and the "type" extra ("enter" or "orientation") tells them apart.
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", "enter");
        intent.putExtra("roomId", roomId);
        intent.putExtra("isManager", isManager);
        intent.putExtra("liveType", liveType);
        intent.putExtra("manager", manager);
        intent.putExtra("sessionId", sessionId);
        context.sendBroadcast(intent);
    }

    /** Room state report (orientation): sent as a local app broadcast. */
    public static void reportRoomOrientation(Context context, long roomId, int isAdmin, int liveMode, int bannerIndex) {
        Intent intent = new Intent(ACTION_ROOM_REPORT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("type", "orientation");
        intent.putExtra("roomId", roomId);
        // isAdmin goes under the same "isManager" key as the enter report, so a listener reads one
        // key for both types.
        intent.putExtra("isManager", isAdmin);
        intent.putExtra("liveMode", liveMode);
        intent.putExtra("bannerIndex", bannerIndex);
        context.sendBroadcast(intent);
    }

    /** Opens the tree game; masterId is the anchor the rewards go to (0 for none). */
    public static void openTreeGame(Context context, boolean fromTip, long masterId) {
        Intent intent = new Intent(context, TreeGameActivity.class);
        // The anchor id is sent under "id", the key TreeGameActivity reads.
        intent.putExtra("id", masterId);
        intent.putExtra("fromTip", fromTip);
        start(context, intent);
    }

    // ---------------------------------------------------------------- H5 pages

    /** Base of the live-hall H5 actions. */
    private static String actionUrl(String action) {
        // A full http or https URL passes through unchanged. Anything else is joined to
        // ConstantValue.getWebUrl() as given, with no separator inserted, so "sevenDay.action"
        // becomes the base followed directly by that text.
        if (action != null && (action.startsWith("http://") || action.startsWith("https://"))) {
            return action;
        }
        return ConstantValue.getWebUrl() + action;
    }

    /** Appends key/value pairs as query parameters; null values are skipped. */
    private static String withQuery(String url, Object... keyValues) {
        // buildUpon keeps any query the URL already has, and the new pairs are added after it with
        // Uri.Builder encoding. For example ("key","k","roomId",null,"type",5) adds key=k&type=5.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Stepping by two and stopping at the last full pair drops an odd trailing key. Keys and
        // values are written with String.valueOf, so a boolean would appear as "true", which is
        // why callers pass 1 or 0.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                builder.appendQueryParameter(String.valueOf(keyValues[i]), String.valueOf(keyValues[i + 1]));
            }
        }
        return builder.build().toString();
    }

    /** Opens an H5 page (a full URL or a live-hall action) under title, with the query pairs given. */
    public static void openWebPage(Context context, String url, String title, Object... keyValues) {
        // The varargs are passed as-is, so they must alternate key, value.
        openWeb(context, withQuery(actionUrl(url), keyValues), title);
    }

    private static void openWeb(Context context, String url, String title) {
        // Every H5 launch except the battle, shop and knapsack pages ends here. "loadCommon" is
        // always true, and the title may be null.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, CYSecurity_InnerBrowser.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("MsgType", title);
        intent.putExtra("loadCommon", true);
        // The flag is derived from the URL text, so any page whose address contains
        // levelWealthIndex.action gets it, whichever method opened it.
        intent.putExtra("islevelWealth", url.contains("levelWealthIndex.action"));
        start(context, intent);
    }

    /**
     * Opens an H5 page of the live room: the room id and the page key go along as query
     * parameters, with the request type when there is one (0 for none).
     */
    public static void openRoomH5(Context context, String url, String key, String roomId, int type) {
        // A type of 0 becomes null and is skipped. With key "k", roomId "12" and type 0 the query
        // is key=k&roomId=12; with type 3 it also gets type=3. A null key or roomId is dropped the
        // same way.
        openWeb(context, withQuery(actionUrl(url), "key", key, "roomId", roomId, "type", type == 0 ? null : type), null);
    }

    /** Opens a live-hall action page, e.g. "levelWealthIndex.action". */
    public static void openWebAction(Context context, String action) {
        // Opens the page with no query and no title; open, openAction and navigate are aliases of
        // this.
        openWeb(context, actionUrl(action), null);
    }

    public static void open(Context context, String action) {
        openWebAction(context, action);
    }

    public static void openAction(Context context, String action) {
        openWebAction(context, action);
    }

    public static void navigate(Context context, String action) {
        openWebAction(context, action);
    }

    public static void openH5Page(Context context, String url, long presetActivityId, long activityId, int rankEnabled,
                                  int roomType, boolean multiMode, String fromPage, String source, int isSkip) {
        // Same page with a null title; the browser receives "MsgType" as null.
        openH5PageWithTitle(context, url, null, presetActivityId, activityId, rankEnabled, roomType, multiMode,
                fromPage, source, isSkip);
    }

    public static void openH5PageWithTitle(Context context, String url, String title, long presetActivityId,
                                           long activityId, int rankEnabled, int roomType, boolean multiMode,
                                           String fromPage, String source, int isSkip) {
        // The numeric ids and flags always appear, including zeros. Only the null fromPage or
        // source strings are left out, and multiMode is turned into 1 or 0.
        openWeb(context, withQuery(actionUrl(url), "presetActivityId", presetActivityId, "activityId", activityId,
                "rankEnabled", rankEnabled, "roomType", roomType, "multiMode", multiMode ? 1 : 0,
                "fromPage", fromPage, "source", source, "isSkip", isSkip), title);
    }

    public static void openActivityDetail(Context context, long presetActivityId, long activityId, int rankEnabled) {
        // Same activityDetail query as openH5PageWithTitle, minus the room and source fields, with
        // a fixed title.
        openWeb(context, withQuery(actionUrl("activityDetail.action"), "presetActivityId", presetActivityId,
                "activityId", activityId, "rankEnabled", rankEnabled), "活动详情");
    }

    public static void openRankPage(Context context, long activityId, boolean rankEnabled) {
        // The boolean is turned into 1 or 0 so the query reads rankEnabled=1 and not "true".
        openWeb(context, withQuery(actionUrl("activityRank.action"), "activityId", activityId,
                "rankEnabled", rankEnabled ? 1 : 0), "排行榜");
    }

    public static void openBattleActivityPage(Context context, long activityId, int isMultiMode, int peopleCard,
                                              boolean multiMode, String fromPage) {
        // Built by hand rather than through openWeb because it needs extras the shared path lacks
        // ("peopleCard", "gonePdView"). It also never sets "islevelWealth".
        Intent intent = new Intent(context, CYSecurity_InnerBrowser.class);
        intent.putExtra("loadUrl", withQuery(actionUrl("battleActivity.action"), "activityId", activityId,
                "multiMode", isMultiMode, "fromPage", fromPage));
        intent.putExtra("MsgType", "对战活动");
        intent.putExtra("loadCommon", true);
        intent.putExtra("peopleCard", peopleCard);
        // The view is hidden when the room is not in multi mode. The query's multiMode comes from
        // the separate isMultiMode int, so the two can differ.
        intent.putExtra("gonePdView", !multiMode);
        start(context, intent);
    }

    /**
     * All five room fields are always sent; only a null roomCode is dropped.
     */
    public static void openAnchorRanking(Context context, String roomCode, long roomNo, int roomType, int roomMode, int position) {
        openWeb(context, withQuery(actionUrl("anchorRanking.action"), "roomCode", roomCode, "roomNo", roomNo,
                "roomType", roomType, "roomMode", roomMode, "position", position), "主播排行");
    }

    /**
     * The cake and activity ranks share the title "排行榜" but use different actions and query keys.
     */
    public static void openCakeRanking(Context context, long roomId, int isAnchor) {
        openWeb(context, withQuery(actionUrl("cakeRanking.action"), "roomId", roomId, "isAnchor", isAnchor), "排行榜");
    }

    /**
     * type is sent even when 0, unlike openRoomH5, which drops a zero type.
     */
    public static void openSevenDay(Context context, long roomId, long masterId, int type) {
        openWeb(context, withQuery(actionUrl("sevenDay.action"), "roomId", roomId, "masterId", masterId,
                "type", type), "七日活动");
    }

    /**
     * fullScreen is passed as the raw int the page reads.
     */
    public static void openWeekStar(Context context, long roomId, int fullScreen) {
        openWeb(context, withQuery(actionUrl("weekStarIndex.action"), "roomId", roomId, "fullScreen", fullScreen), "周星");
    }

    /**
     * A null roomId leaves the query empty, and the page opens without it.
     */
    public static void openBadgePage(Context context, String roomId) {
        openWeb(context, withQuery(actionUrl("trueLoveBadge.action"), "roomId", roomId), "真爱团徽章");
    }

    /**
     * successTip travels as the "tip" query parameter, encoded by the Uri builder.
     */
    public static void openReportPage(Context context, String roomId, String successTip) {
        openWeb(context, withQuery(actionUrl("roomReport.action"), "roomId", roomId, "tip", successTip), "举报");
    }

    /**
     * This page and the help pages that follow take no parameters; each pairs a fixed action with
     * a fixed title.
     */
    public static void openIntroducePage(Context context) {
        openWeb(context, actionUrl("trueLoveBadgeExp.action"), "经验说明");
    }

    public static void showActivityDescription(Context context) {
        openWeb(context, actionUrl("turntableRule.action"), "活动说明");
    }

    public static void openHelp(Context context) {
        openWeb(context, actionUrl("trueLoveHelp.action"), "帮助");
    }

    public static void openTrueLoveGuide(Context context) {
        openWeb(context, actionUrl("trueLoveGuide.action"), "真爱团攻略");
    }

    public static void openTrueLoveBadgeHelp(Context context) {
        openWeb(context, actionUrl("trueLoveBadgeHelp.action"), "徽章说明");
    }

    public static void openShoppingMall(Context context, boolean isAdmin) {
        // "openInner" is both key and value. isAdmin is turned into 1 or 0.
        openWeb(context, withQuery(actionUrl("shopingListIndex.action"), "isAdmin", isAdmin ? 1 : 0,
                "openInner", "openInner"), "商城");
    }

    public static void toShoppingMall(Context context, boolean naturalPerson) {
        // Same shop URL as openShoppingMall but without isAdmin; the natural-person flag goes as
        // an intent extra, so the browser sees it but the page URL does not.
        Intent intent = new Intent(context, CYSecurity_InnerBrowser.class);
        intent.putExtra("loadUrl", withQuery(actionUrl("shopingListIndex.action"), "openInner", "openInner"));
        intent.putExtra("MsgType", "商城");
        intent.putExtra("loadCommon", true);
        intent.putExtra("isNaturalPerson", naturalPerson);
        start(context, intent);
    }

    public static void toKnapsack(Context context, String clientType, String sessionId, int isAnchor, String cookieName) {
        Intent intent = new Intent(context, CYSecurity_InnerBrowser.class);
        // The client type, session id and cookie name go into the query as ct, ts and tcn. Any
        // that are null are skipped, and isAnchor rides as an extra.
        intent.putExtra("loadUrl", withQuery(actionUrl("appPackageList.action"), "ct", clientType, "ts", sessionId,
                "tcn", cookieName, "openInner", "openInner"));
        intent.putExtra("MsgType", "我的入场特效");
        intent.putExtra("loadCommon", true);
        intent.putExtra("isAnchor", isAnchor);
        start(context, intent);
    }

    /**
     * The auth and auth-info pages share the title "主播认证" and differ only in their action.
     */
    public static void toAnchorAuth(Context context) {
        openWeb(context, actionUrl("anchorAuth.action"), "主播认证");
    }

    public static void toAnchorAuthInfo(Context context) {
        openWeb(context, actionUrl("anchorAuthInfo.action"), "主播认证");
    }

    /** The page address was put into ConstantValue.contentInfo by the caller. */
    public static void toContentPage(Context context) {
        // With no content info set, nothing opens; the page URL then goes to ActivityLauncher, not
        // to openWeb.
        if (ConstantValue.contentInfo != null) {
            ActivityLauncher.openWebPage(context, ConstantValue.contentInfo.getContentUrl(), null);
        }
    }

    // ---------------------------------------------------------------- lottery, wallet

    public static void openLotteryPage(Context context, String roomId, boolean lotteryFlag, long cumulativeTime) {
        Intent intent = new Intent(context, TurnTableActivity.class);
        // TurnTableActivity reads roomId as a String extra.
        intent.putExtra("roomId", roomId);
        intent.putExtra("lotteryflag", lotteryFlag);
        intent.putExtra("cumulativeTime", cumulativeTime);
        start(context, intent);
    }

    public static void openLottery(Context context, long roomId, boolean lotteryFlag, long cumulativeTime) {
        // The long id is turned into text, e.g. 1024 becomes "1024", to match the String extra
        // that openLotteryPage writes.
        openLotteryPage(context, String.valueOf(roomId), lotteryFlag, cumulativeTime);
    }

    public static void openRecharge(Context context, boolean isFail, long balance) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("isFail", isFail);
        // The balance is sent under "lBalance", with isFail marking a launch after a failed
        // payment.
        intent.putExtra("lBalance", balance);
        start(context, intent);
    }

    /**
     * The order list, recharge help and wallet home take no extras.
     */
    public static void openDetailPage(Context context) {
        start(context, new Intent(context, PaymentOrderList.class));
    }

    public static void openWalletHelp(Context context) {
        start(context, new Intent(context, RechargeHelpActivity.class));
    }

    public static void toWallet(Context context) {
        start(context, new Intent(context, WalletHomeActivity.class));
    }

    // ---------------------------------------------------------------- personal center

    public static void toVipLevel(Context context, String avatar, CxgUserDetailInfo detail) {
        Intent intent = new Intent(context, CxgLevelReminder.class);
        intent.putExtra("RoleInfoAvatar", avatar);
        intent.putExtra("title", "天龙VIP");
        // CxgLevelReminder serves both level pages; "type" 1 is this VIP page and 2 the wealth
        // page.
        intent.putExtra("type", 1);
        // With a null detail, only the avatar, title and type are sent, and the page gets no name,
        // level or remainder.
        if (detail != null) {
            intent.putExtra("name", "我是" + detail.getRoleName());
            intent.putExtra("level", detail.getTLVipLevel());
            // The remainder is text, not a number. For example, a value of 120 is sent as "距离升级:
            // 120元宝", with two spaces after the colon.
            intent.putExtra("levelSurplus", "距离升级:  " + detail.getVipNextYuanb() + "元宝");
        }
        start(context, intent);
    }

    public static void toWealthLevel(Context context, String avatar, CxgUserDetailInfo detail) {
        Intent intent = new Intent(context, CxgLevelReminder.class);
        intent.putExtra("RoleInfoAvatar", avatar);
        intent.putExtra("title", "财富等级");
        intent.putExtra("type", 2);
        if (detail != null) {
            intent.putExtra("name", "我是" + detail.getRoleName());
            intent.putExtra("level", detail.getWealthLevel());
            // Beyond the VIP page, this one adds the progress and threshold fields. With
            // getFanOffset() at 500 the text reads "距离升级:  500财富值".
            intent.putExtra("levelSurplus", "距离升级:  " + detail.getFanOffset() + "财富值");
            intent.putExtra("fpresent", detail.getNextLevelPer());
            intent.putExtra("nextLevelNeedWealth", detail.getNextLevelNeedWealth());
            intent.putExtra("minIconWealthLevel", detail.getMinIconWealthLevel());
        }
        start(context, intent);
    }

    public static void toManagedRooms(Context context, String avatar, String roleName, String clientType,
                                      String cookieName, String sessionId) {
        Intent intent = new Intent(context, CxgMyManagement.class);
        intent.putExtra("RoleInfoAvatar", avatar);
        intent.putExtra("RoleInfoName", roleName);
        intent.putExtra("clientType", clientType);
        intent.putExtra("cookieName", cookieName);
        // The session id is sent under "tlxcSid", while the client type and cookie name keep their
        // own names.
        intent.putExtra("tlxcSid", sessionId);
        start(context, intent);
    }

    public static void toGuard(Context context, String cnMaster) {
        Intent intent = new Intent(context, CxgGuardActivity.class);
        // The guard page identifies the anchor only by cnMaster.
        intent.putExtra("cnMaster", cnMaster);
        start(context, intent);
    }

    public static void toTrueLove(Context context) {
        start(context, new Intent(context, MyTrueLoveBadgeActivity.class));
    }

    public static void toQuiz(Context context) {
        start(context, new Intent(context, CYSecurity_QuizReport.class));
    }

    public static void toAddAccount(Activity activity, boolean fromLogin) {
        // toAddAccount, openBindPage and openAccountBind all forward to the same ActivityLauncher
        // call.
        ActivityLauncher.openActiveBindFromLogin(activity, fromLogin);
    }

    public static void toNicknameEdit(Activity activity, String nickname, boolean freeFlag, int requestCode) {
        Intent intent = new Intent(activity, CYSecurity_ModifyNickName.class);
        intent.putExtra("cxgOldName", nickname);
        intent.putExtra("freeFlag", freeFlag);
        intent.putExtra("isCxgUser", true);
        // startActivityForResult returns the edit result to this activity under requestCode. It
        // therefore takes an Activity and bypasses start().
        activity.startActivityForResult(intent, requestCode);
    }

    public static void toSexEdit(Activity activity, String sex, int requestCode) {
        Intent intent = new Intent(activity, CYSecurity_ModifySex.class);
        // Like the nickname edit, "isCxgUser" is set true and the result comes back under
        // requestCode.
        intent.putExtra("cxgOldSex", sex);
        intent.putExtra("isCxgUser", true);
        activity.startActivityForResult(intent, requestCode);
    }

    // ---------------------------------------------------------------- home

    public static void openMyFollow(Context context, String accountName, String headPortrait) {
        Intent intent = new Intent(context, MyFollowActivity.class);
        // The follow and search pages read the same two extras.
        intent.putExtra("RoleInfoName", accountName);
        intent.putExtra("RoleInfoAvatar", headPortrait);
        start(context, intent);
    }

    public static void openSearch(Context context, String accountName, String headPortrait) {
        Intent intent = new Intent(context, AnchorSearchActivity.class);
        intent.putExtra("RoleInfoName", accountName);
        intent.putExtra("RoleInfoAvatar", headPortrait);
        start(context, intent);
    }

    public static void openRankList(Context context) {
        // RankingActivity is a native screen with no extras, separate from the H5 rank pages
        // above.
        start(context, new Intent(context, RankingActivity.class));
    }

    public static void openLogin(Activity activity, int from) {
        // Login and settings both need an Activity, since ActivityLauncher takes one for them.
        ActivityLauncher.openLogin(activity, from);
    }

    public static void openBindPage(Context context, boolean fromLogin) {
        ActivityLauncher.openActiveBindFromLogin(context, fromLogin);
    }

    public static void openAccountBind(Context context, boolean fromLogin) {
        ActivityLauncher.openActiveBindFromLogin(context, fromLogin);
    }

    public static void openSettings(Activity activity) {
        ActivityLauncher.openMySetForResult(activity);
    }

    // ---------------------------------------------------------------- true love

    public static void openTrueLoveCreate(Context context) {
        // Opens the create page with no "status", as opposed to openTrueLoveStatus.
        start(context, new Intent(context, CreateTrueLoveActivity.class));
    }

    /** status: 1 applying, 2 refused, 3 reviewing a change; shown by the create page. */
    public static void openTrueLoveStatus(Context context, int status, long roomId, String name, String reason) {
        // Reuses the create page; the extras switch it to show a status. The room id travels as
        // "id", and reason may be null.
        Intent intent = new Intent(context, CreateTrueLoveActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("id", roomId);
        intent.putExtra("name", name);
        intent.putExtra("reason", reason);
        start(context, intent);
    }

    public static void openTrueLoveDetail(Context context, TrueLoveDetailBean bean, String masterId, boolean isAnchor) {
        Intent intent = new Intent(context, TrueLoveDetailActivity.class);
        // The bean goes in whole as "data", and masterId, a String here, goes under "id".
        // startTrueLoveDetail and openTrueLove forward here unchanged.
        intent.putExtra("data", bean);
        intent.putExtra("id", masterId);
        intent.putExtra("isAnchor", isAnchor);
        start(context, intent);
    }

    public static void startTrueLoveDetail(Context context, TrueLoveDetailBean bean, String masterId, boolean isAnchor) {
        openTrueLoveDetail(context, bean, masterId, isAnchor);
    }

    public static void openTrueLove(Context context, TrueLoveDetailBean bean, String masterId, boolean isAnchor) {
        openTrueLoveDetail(context, bean, masterId, isAnchor);
    }

    public static void startModifyGroupName(Context context) {
        // The group-name edit page is opened with no extras.
        start(context, new Intent(context, TrueLoveEditActivity.class));
    }
}
