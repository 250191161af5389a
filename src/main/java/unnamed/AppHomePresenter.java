/*
 * Drives the home screen: it builds the fixed tool list, loads the game list and home layout, and
 * runs a background loop that shows a per-minute six-digit code with a seconds countdown.
 * loadPromotion starts two requests at once, and each answer rebuilds the whole tool list from the
 * shared fields verified, promotionState and promotionTitle, so whichever answer arrives second
 * also shows the first one's result. applyHomeBody fills categories and banners for the view to
 * read. onStart must run before calibrateTime or startCountdown, because it creates the two date
 * formats they use. stopCountdown ends the loop and detaches the view.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.appplate.view.AppHomeMvpView;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.GameGeneralToolsBean;
import com.ixraro.zzb.cxgbean.NostalgicGameUserBean;
import com.ixraro.zzb.livehall.home.bean.BannerBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class AppHomePresenter extends BasePresenter4<AppHomeMvpView> {

    /**
     * Read on every pass of the countdown loop on the io thread; volatile so that stopCountdown,
     * called from another thread, ends the loop within about one 100 ms sleep.
     */
    public volatile boolean stopped;

    /**
     * Percentage from 0 to 100, written by the loop thread and read by the UI; volatile so the
     * reader sees the latest value.
     */
    public volatile float progress;
    public AppHomeBodyBean.BodyLayoutData bodyLayout;
    public ArrayList<AppHomeBodyBean.BodyLayoutData> categories = new ArrayList<>();
    public Disposable disposable;
    /**
     * Current code, written by the loop thread; an empty value makes the next pass generate a new
     * one.
     */
    public volatile String otp;
    public String deviceId;
    public Boolean loggedIn;
    public ArrayList<BannerBean.ObjBean> banners;
    public SimpleDateFormat timeFormat;
    public SimpleDateFormat millisFormat;

    /**
     * The device id is decrypted from the stored serial when the serial flag is set, otherwise it
     * is a fixed string of sixteen zeros; it is one of the inputs to every code.
     */
    public AppHomePresenter() {
        loggedIn = ConfigStore.isSerialFlag();
        if (loggedIn) {
            deviceId = CYJSecure.de(ConfigStore.getSerialValue());
        } else {
            deviceId = "0000000000000000";
        }
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public ArrayList<AppHomeBodyBean.BodyLayoutData> getCategories() {
        return categories;
    }

    /**
     * Shows the base list right away, with no anti-addiction entry and no carnival entry, before
     * any network answer arrives.
     */
    public void loadTools() {
        if (view == null) {
            return;
        }
        List<GameGeneralToolsBean> list = buildToolList(false, -1, null);
        ((AppHomeMvpView) view).showGeneralTools(list);
    }

    /**
     * Shared by the two callbacks in loadPromotion; each callback writes its own fields and reads
     * the other's when it rebuilds the list.
     */
    public boolean verified = false;
    public int promotionState = -1;
    public String promotionTitle;

    public void loadPromotion() {
        if (view == null) {
            return;
        }
        // Reset first so that an entry from an earlier call does not survive if both requests
        // fail.
        verified = false;
        promotionState = -1;
        promotionTitle = null;
        CyjApi.checkCer((LifecycleOwner) view).subscribe(response -> {
            // Verified only when the status is 0 and the data is true; any other answer or an
            // error drops the anti-addiction entry.
            if (response.getStatus() == 0 && response.getData()) {
                verified = true;
                List<GameGeneralToolsBean> list = buildToolList(true, promotionState, promotionTitle);
                ((AppHomeMvpView) view).showGeneralTools(list);
            } else {
                verified = false;
                List<GameGeneralToolsBean> list = buildToolList(false, promotionState, promotionTitle);
                ((AppHomeMvpView) view).showGeneralTools(list);
            }
        }, e -> {
            verified = false;
            List<GameGeneralToolsBean> list = buildToolList(false, promotionState, promotionTitle);
            ((AppHomeMvpView) view).showGeneralTools(list);
        });
        //获取嘉年华入口ui标识
        CyjApi.getCrarnivalEntrance(view).subscribe(bean -> {
            if (bean.getStatus() == 0 && bean.getData() != null) {
                // If both timing flags are set, active timing wins because it is checked second,
                // so promotionState ends as 2.
                if (bean.getData().isPromotionTiming()) {
                    promotionState = 1;
                }
                if (bean.getData().isActiveTiming()) {
                    promotionState = 2;
                }
                promotionTitle = bean.getData().getPromotionTitle();
                List<GameGeneralToolsBean> list = buildToolList(verified, promotionState, promotionTitle);
                ((AppHomeMvpView) view).showGeneralTools(list);
            } else {
                // A failed carnival answer removes only the carnival entry and keeps whatever
                // verification result has already arrived.
                promotionState = -1;
                List<GameGeneralToolsBean> list = buildToolList(verified, -1, null);
                ((AppHomeMvpView) view).showGeneralTools(list);
            }
        }, e -> {
            promotionState = -1;
            List<GameGeneralToolsBean> list = buildToolList(verified, -1, null);
            ((AppHomeMvpView) view).showGeneralTools(list);
        });
    }

    /**
     * Redraws the tools at once, then refreshes verification, the carnival entry and the home
     * layout for gameId; a failed layout request still reaches applyHomeBody with null so that
     * loading ends.
     */
    public void refreshAll(int gameId) {
        loadTools();
        loadPromotion();
        CyjApi.getAppHomeConfig(view, gameId, GlobalState.currentUser.getCyjId()).subscribe(this::applyHomeBody, e -> applyHomeBody(null));
    }

    public float getProgress() {
        return progress;
    }

    /**
     * Fetches the game list only when none is cached; loading is hidden only when the answer is
     * not empty.
     */
    public void loadTimeSlots() {
        if (GameSettings.getGameList() == null || GameSettings.getGameList().isEmpty()) {
            CyjApi.getGameInfoList(view).subscribe(list -> {
                if (!list.isEmpty()) {
                    GameSettings.saveGameList(list);
                    ((AppHomeMvpView) view).hideLoading2();
                }
            });
        }
    }

    /**
     * Skips the layout request when there is no current user or the user has no id.
     */
    public void loadCyjUserTimes() {
        CyjUserBean user = GlobalState.currentUser;
        if (user != null && user.getCyjId() != null) {
            int gameId = GameSettings.getGameId();
            CyjApi.getAppHomeConfig(view, gameId, GlobalState.currentUser.getCyjId()).subscribe(this::applyHomeBody, e -> applyHomeBody(null));
        }
    }

    @Override
    public void onStart() {
        // Full timestamp format used by calibrateTime to parse server time.
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        TimeZone gmtTimeZone = TimeZone.getTimeZone("England");
        timeFormat.setTimeZone(gmtTimeZone);
        // Seconds plus milliseconds, so 12:34:56.789 formats as "56789"; the countdown loop
        // derives tenths of a second within the minute from it.
        millisFormat = new SimpleDateFormat("ssSSS", Locale.ENGLISH);
        millisFormat.setTimeZone(gmtTimeZone);
        loadPromotion();
        CyjApi.getGameInfoList(view).subscribe(list -> {
            if (!list.isEmpty()) {
                GameSettings.saveGameList(list);
                boolean flag = false;
                boolean found = false;
                GameInfoEvent current = GameSettings.getGameInfo();
                // Looks for the saved game in the fresh list; the saved copy is replaced, and a
                // refresh event posted, only when the entry differs from it.
                for (GameInfoEvent info : list) {
                    if (info.getGameId() == current.getGameId()) {
                        found = true;
                        if (!current.equals(info)) {
                            GameSettings.saveGameInfo(info);
                            flag = true;
                            current = info;
                        }
                        break;
                    }
                }
                // When the saved game is not in the list, the first game becomes the default, both
                // locally and on the server, and is posted so that listeners switch to it; the
                // list is known to be non-empty here.
                if (!found) {
                    GameInfoEvent first = list.get(0);
                    GameSettings.saveGameInfo(first);
                    GameSettings.setGameId(first.getGameId());
                    //保存默认信息
                    CyjApi.saveGameOpt((LifecycleOwner) view, first.getGameId(), CYSecurity_Application.getAppInstance().getCyjUser().getCyjId())
                            .subscribe();
                    //刷新状态
                    EventBus.getDefault().post(first);
                } else if (flag) {
                    //刷新显示
                    EventBus.getDefault().post(current);
                }
            }
            ((AppHomeMvpView) view).hideLoading2();
            // The layout is requested whether or not the game list loaded, so the home body always
            // gets an answer.
            loadCyjUserTimes();
        }, e -> loadCyjUserTimes());
    }

    /**
     * Also detaches the view, so this must be the last call made for that view.
     */
    public void stopCountdown() {
        stopped = true;
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        detachView();
    }

    public ArrayList<BannerBean.ObjBean> getBanners() {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        return banners;
    }

    /**
     * Stores server time minus local time as the offset; for example a server time of 10:00:05
     * against a local 10:00:00 stores +5000 ms. Both outcomes send a calibration stat event.
     */
    public void calibrateTime() {
        CyjApi.queryServerTimeOwner(view).subscribe(response -> {
            DeviceInfoReporter.sendEventPartsAlt(view.getViewContext(), StatEventCodes.serviceLabels.get("calibration"));
            String dateString = response.getTime();
            long serverTime = timeFormat.parse(dateString).getTime();
            ConfigStore.setOffsetTime(serverTime - System.currentTimeMillis());
        }, e -> DeviceInfoReporter.sendEventParts(view.getViewContext(), StatEventCodes.serviceLabels.get("calibration")));
    }

    /**
     * Removes the first item with uitype 2 from the list, records its former position in indexlike
     * and returns it; returns null for a null list or when no such item exists. The caller's list
     * is changed.
     */
    public final AppHomeBodyBean.BodyLayoutData extractInsertableLayout(ArrayList<AppHomeBodyBean.BodyLayoutData> items) {
        if (items == null) {
            return null;
        }
        for (int i = 0; i < items.size(); i++) {
            AppHomeBodyBean.BodyLayoutData item = items.get(i);
            if (item != null && item.uitype == 2) {
                item.indexlike = i;
                items.remove(i);
                return item;
            }
        }
        return null;
    }

    /**
     * With flag set the code is cleared even when the loop is already running, so the running loop
     * generates a new code on its next pass.
     */
    public void startCountdown(boolean flag) {
        if (flag) {
            otp = "";
        }
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        stopped = false;
        ThrowingConsumer<Integer> countdown = new ThrowingConsumer<Integer>() {
            public long lastMinute;
            public int lastDisplayed;

            @Override
            public void accept(Integer integer) throws Exception {
                // Each pass reads server time, updates the countdown and progress, and decides
                // whether a new code is due, then sleeps 100 ms.
                while (!stopped) {
                    long serverTime = DialogHelper.getServerTime();
                    long currentMinute = serverTime / (1000 * 60);
                    try {
                        String millis = millisFormat.format(serverTime);
                        // Drops the last two digits, which leaves tenths of a second within the
                        // minute (0 to 599): "56789" gives 567.
                        int currentSub = Integer.parseInt(millis.substring(0, millis.length() - 2));
                        // Seconds left in the minute: 59 - 567 / 10 = 3, shown as "03". Text is
                        // sent to the view only when the second changes.
                        int currentDisplayed = 59 - currentSub / 10;
                        if (currentDisplayed != lastDisplayed) {
                            ((AppHomeMvpView) view).showToast((currentDisplayed < 10 ? "0" : "") + currentDisplayed);
                            lastDisplayed = currentDisplayed;
                        }
                        // 567 * 100 / 599 = 94 percent.
                        int newProgress = currentSub * 100 / 599;
                        setProgress(newProgress);
                        // A new code is due in the first 0.3 s of a minute not yet served
                        // (lastMinute is behind) or in the minute's last tenth.
                        if ((currentSub <= 2 && lastMinute < currentMinute) || currentSub >= 599) {
                            setProgress(0);
                            // the last tenth brings the next minute's code; a minute's start, its own
                            lastMinute = currentSub >= 599 ? currentMinute + 1 : currentMinute;
                            refreshOtp(lastMinute);
                            continue;
                        } else if (TextUtils.isEmpty(otp)) {
                            refreshOtp(currentMinute);
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        Logger.log("checkDPWD Exception = " + e2.getMessage());
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }

            // The code is derived from the device id and the decimal minute number, so every call
            // within the same minute uses the same inputs.
            public final void refreshOtp(long minute) {
                otp = CYJSecure.otp6(CYSecurity_Application.getAppInstance(), deviceId, Long.toString(minute));
                ((AppHomeMvpView) view).showTips(otp);
            }
        };
        ((BoundObservable) Observable.just(1).subscribeOn(RxSchedulers.io()).as(RxLifecycleHelper.bindLifecycle(view)))
                .subscribe(countdown, (ThrowingConsumer<Throwable>) e -> {}, () -> {}, (ThrowingConsumer<Disposable>) d -> disposable = d);
    }

    public void setProgress(int i) {
        this.progress = i;
    }

    /**
     * Statuses 0 and 1 are both passed on with the message, and with the data when it is a string,
     * otherwise with ""; any other status or an error shows the failure message.
     */
    public void claimTool(int toolId, String cnKey) {
        CyjApi.getGame(view, cnKey).subscribe(response -> {
            int status = response.getStatus();
            if (status == 0 || status == 1) {
                String msg = response.getMsg();
                Object data = response.getData();
                String item = data instanceof String ? (String) data : "";
                notifyClaimed(toolId, status, msg, item);
            } else {
                ((AppHomeMvpView) view).showMessage("领取失败！");
            }
        }, e -> ((AppHomeMvpView) view).showMessage("领取失败！"));
    }

    public final void notifyClaimed(int toolId, int status, String msg, String data) {
        if (view != null) {
            ((AppHomeMvpView) view).showPageState(toolId);
            view.showError(status, msg, data);
        }
    }

    public void applyHomeBody(AppHomeBodyBean istorerecommendbg) {
        // an answer for a game switched away from since it was asked would switch the saved game back
        if (istorerecommendbg != null && istorerecommendbg.gameInfo != null
                && istorerecommendbg.gameInfo.getGameId() != GameSettings.getGameId()) {
            return;
        }
        // A null body means the request failed, and only loading is ended.
        if (view != null) {
            if (istorerecommendbg != null) {
                ArrayList<AppHomeBodyBean.BodyLayoutData> likeData = istorerecommendbg.categoryList;
                // The uitype 2 item is removed from the incoming list before the copy, so
                // categories receives the list without it, and insertCategory then puts it back at
                // its recorded index.
                AppHomeBodyBean.BodyLayoutData data = extractInsertableLayout(likeData);
                categories.clear();
                if (likeData != null) {
                    categories.addAll(likeData);
                }
                if (data != null) {
                    insertCategory(data);
                } else {
                    extractInsertableLayout(categories);
                }
                getBanners().clear();
                if (istorerecommendbg.getBannerConfigList() != null) {
                    getBanners().addAll(istorerecommendbg.getBannerConfigList());
                }
                // With no banner config, a single banner is made from the game's skin url, so the
                // view always has at least one banner when game info exists.
                if (getBanners().isEmpty() && istorerecommendbg.gameInfo != null) {
                    getBanners().add(new BannerBean.ObjBean(istorerecommendbg.gameInfo.getSkinUrl()));
                }
                view.showHomeBody(istorerecommendbg);
                view.showLoading4();
                GameInfoEvent itemBean = istorerecommendbg.gameInfo;
                if (itemBean != null) {
                    GameSettings.saveGameInfo(itemBean);
                }
                if (data == null) {
                    return;
                }
                // Tags the inserted layout item with the game it belongs to; this runs only when
                // such an item was found.
                if (itemBean != null) {
                    data.gameId = itemBean.getGameId();
                }
            } else {
                ((AppHomeMvpView) view).showLoading4();
            }
        }
    }

    /**
     * Tools come in a fixed order: four base tools; the anti-addiction tool only when verified;
     * the bind tool; the nostalgic helper only for game id 3; and the carnival tool when
     * promotionState is not -1. For example, verified with game 3 and state 2 gives eight entries,
     * with the carnival one typed 9260 and without a title.
     */
    public static List<GameGeneralToolsBean> buildToolList(boolean verified, int promotionState, String promotionTitle) {
        List<GameGeneralToolsBean> list = new ArrayList<>();
        GameGeneralToolsBean bean1 = new GameGeneralToolsBean();
        bean1.icontools = R.drawable.icon_acmodifypwd;
        bean1.toolsName = "修改密码";
        bean1.toolsType = 9253;
        list.add(bean1);
        GameGeneralToolsBean bean2 = new GameGeneralToolsBean();
        bean2.icontools = R.drawable.icon_acenable;
        bean2.toolsName = "停解权";
        bean2.toolsType = 9252;
        list.add(bean2);
        GameGeneralToolsBean bean3 = new GameGeneralToolsBean();
        bean3.icontools = R.drawable.icon_acgrant;
        bean3.toolsName = "账号授权";
        bean3.toolsType = 925;
        list.add(bean3);
        GameGeneralToolsBean bean4 = new GameGeneralToolsBean();
        bean4.icontools = R.drawable.icon_acphone;
        bean4.toolsName = "认证手机";
        bean4.toolsType = 9251;
        list.add(bean4);

        if (verified) {
            GameGeneralToolsBean bean8 = new GameGeneralToolsBean();
            bean8.icontools = R.drawable.icon_face;
            bean8.iconTip = R.drawable.icon_face_tip;
            bean8.toolsName = "防沉迷认证";
            bean8.toolsType = 9256;
            list.add(bean8);
        }
        GameGeneralToolsBean bean5 = new GameGeneralToolsBean();
        bean5.icontools = R.drawable.icon_bind;
        bean5.toolsName = "绑定账号";
        bean5.toolsType = 9257;
        list.add(bean5);

        if (GameSettings.getGameId() == 3) {
            GameGeneralToolsBean bean6 = new GameGeneralToolsBean();
            bean6.icontools = R.drawable.icon_hj_hlep;
            bean6.toolsName = "怀旧小帮手";
            bean6.toolsType = 9258;
            list.add(bean6);
        }
        if (promotionState != -1) {
            GameGeneralToolsBean bean7 = new GameGeneralToolsBean();
            bean7.icontools = R.drawable.icon_accredit_tool;
            bean7.toolsName = "嘉年华验票";
            // Only state 1 carries the title; state 2 uses a different tool type.
            if (promotionState == 1) {
                bean7.toolsType = 9259;
                bean7.promotionTitle = promotionTitle;
            } else if (promotionState == 2) {
                bean7.toolsType = 9260;
            }
            list.add(bean7);
        }
        return list;
    }

    /**
     * Clears any earlier uitype 2 item so that repeated calls do not stack copies. The item is
     * inserted only when its likeData has entries, and its index is clamped: a negative index puts
     * it first, and an index past the end, such as 5 with three categories, appends it.
     */
    public final void insertCategory(AppHomeBodyBean.BodyLayoutData bodyLayout) {
        extractInsertableLayout(categories);
        if (bodyLayout != null && bodyLayout.likeData != null && !bodyLayout.likeData.isEmpty()) {
            int indexlike = bodyLayout.indexlike;
            if (indexlike < 0) {
                categories.add(0, bodyLayout);
            } else if (indexlike >= categories.size()) {
                categories.add(bodyLayout);
            } else {
                categories.add(bodyLayout.indexlike, bodyLayout);
            }
        }
    }

    /**
     * On an io thread, reads the stored roles for cnKey and the current user. When none are
     * stored, or the last refresh time is stale, it asks XmppClient to fetch roles for the current
     * game and reads again. The DAO is closed even on failure. The result is delivered on the main
     * thread, an empty list is still shown, and errors are ignored.
     */
    public void loadNostalgicUsers(final Activity activity, final String cnKey) {
        Observable.just("PersonAndRole")
                .flatMap(new Function<String, Observable<ArrayList<NostalgicGameUserBean>>>() {
                    @Override
                    public Observable<ArrayList<NostalgicGameUserBean>> apply(String s) throws Exception {
                        ArrayList<NostalgicGameUserBean> nostalgicUser = new ArrayList<>();
                        MyRoleDao mRoleDao = new MyRoleDao(activity);
                        ArrayList<NostalgicGameUserBean> roleList;
                        try {
                        roleList = mRoleDao.getNostalgicUsers(cnKey, GlobalState.currentUser.getCyjId(), 3);
                        long refreshTime = ChatMessageHelper.getLongPref(activity, "IM_RefreshMyRoleByCn_Time" + cnKey);
                        if (roleList == null || roleList.isEmpty() || DateUtils.isTimedOut(refreshTime, System.currentTimeMillis(), 10)) {
                            XmppClient.getInstance().fetchRolesByGame(activity, cnKey, GameSettings.getGameId());
                            roleList = mRoleDao.getNostalgicUsers(cnKey, GlobalState.currentUser.getCyjId(), 3);

                        }
                        } finally {
                            mRoleDao.close();
                        }
                        if (roleList != null && roleList.size() > 0) {
                            nostalgicUser.addAll(roleList);
                        }
                        return Observable.just(nostalgicUser);
                    }
                })
                .subscribeOn(RxSchedulers.io())
                .observeOn(MainThreadScheduler.mainThread())
                .subscribe(new StreamObserver<ArrayList<NostalgicGameUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<NostalgicGameUserBean> nostalgicGameUserBeans) {
                        if (view != null) {
                            ((AppHomeMvpView) view).showNostalgicUsers(nostalgicGameUserBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public int getRefreshInterval() {
        return 10000;
    }

}
