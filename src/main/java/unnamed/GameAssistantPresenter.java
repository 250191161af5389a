/*
 * Presenter for the game-assistant view. When a role is logged in, init sends a packet and fetches
 * the role. queryPlayInfo asks the server for play info behind a loading dialog with a 12-second
 * timeout. loadRoomList reads rooms from the local database and fetches them from the server when
 * none are stored or none have been fetched in this session. Work runs on the io scheduler, and
 * results reach the view only while the bound lifecycle stays alive.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;

import androidx.core.util.Pair;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.schedulers.Schedulers;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.gameassistant.GameAssistantContract$View;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class GameAssistantPresenter extends BasePresenter<GameAssistantContract$View> {

    /**
     * Set as the presenter is made, before any loader runs: loadRoleInfo and loadRoomList read the
     * current user from it, and the fragment's initView starts loadRoomList before attachView runs
     * init().
     */
    public CYSecurity_Application app = CYSecurity_Application.getAppInstance();

    @Override
    public void init() {
        if (GameSettings.isRoleLogin()) {
            refreshMessageCount();
            refreshRoleIfLoggedIn();
        }
    }

    public void refreshRoleIfLoggedIn() {
        if (!GameSettings.isRoleLogin()) {
            return;
        }
        loadRoleInfo();
    }

    /**
     * Both branches call fetchRoleAsync, so the role is fetched from the server whatever the
     * stored bean holds.
     */
    public final void loadRoleInfo() {
        ImStorage db = new ImStorage(AppContext.getInstance().getContext());
        XmppRoleBean roleBean = db.findRoleBean(GameSettings.getLoginRole(), app.getCyjUser().getCyjId());
        db.close();
        if (roleBean != null && AppUtils.isNotBlank(roleBean.getEquipScore())) {
            fetchRoleAsync();
        } else {
            fetchRoleAsync();
        }
    }

    public final void fetchRoleAsync() {
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(input -> { // input = 1
                    XmppRoleBean role = XmppClient.getInstance().fetchAndCacheRole(AppContext.getInstance().getContext(), GameSettings.getLoginRole(), GlobalState.lastAccount, true);
                    // A null role becomes an error here, so the subscriber never receives null.
                    if (role == null) {
                        throw new IllegalStateException("get role data error");
                    }
                    return role;
                })
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(mView))
                .subscribe(roleBean -> {
                    // Checked again on delivery because the role may have logged out while the
                    // fetch ran.
                    if (!GameSettings.isRoleLogin()) {
                        return;
                    }
                    mView.showRole(roleBean);
                });
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkConnected(AppContext.getInstance().getContext());
    }

    public void refreshMessageCount() {
        Observable.just(1)
                .subscribeOn(Schedulers.io())
                .as(RxLifecycleBinder.bindUntilDestroy(mView))
                .subscribe(num -> {
                    // Runs on the io thread; the emitted 1 only starts the send.
                    XmppClient.getInstance().sendPayFacePacket(GameSettings.getLoginRole());
                });
    }

    public void queryPlayInfo(Activity activity) {
        // Dismissed on a result, on an error and on completion, so no path leaves it open.
        Dialog dialog = LoadingDialogHelper.showLoadingDialog(activity, true);
        Observable.just(GameSettings.getLoginRole()).subscribeOn(Schedulers.io())
                .map(s -> {
                    DiscoverItems discoverItems = XmppClient.getInstance().queryBaiTan(s);
                    if (discoverItems == null) {
                        // false with no item means the view gets no message, and only the dialog
                        // is dismissed.
                        return Pair.create(false, null);
                    }
                    Iterator<DiscoverItems.Item> items = discoverItems.getItems();
                    if (items == null) {
                        return Pair.create(false, null);
                    }
                    DiscoverItems.PlayInfoItem playInfoItem = null;
                    while (items.hasNext()) {
                        DiscoverItems.Item item = items.next();
                        if (item instanceof DiscoverItems.PlayInfoItem) {
                            DiscoverItems.PlayInfoItem candidate = (DiscoverItems.PlayInfoItem) item;
                            // Keeps the last PlayInfoItem whose option parses to 0. An option that
                            // is not a number parses to -1 and is skipped.
                            if (AppUtils.parseIntOrDefault(candidate.getOption(), -1) == 0) {
                                playInfoItem = candidate;
                            }
                        }
                    }
                    return Pair.create(playInfoItem != null, playInfoItem);
                })
                .timeout(12, TimeUnit.SECONDS)
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(mView))
                .subscribe(pair -> {
                    dialog.dismiss();
                    boolean hasPlayResponse = pair.first;
                    DiscoverItems.PlayInfoItem playInfoItem = (DiscoverItems.PlayInfoItem) pair.second;
                    if (hasPlayResponse) {
                        // Results 1 and 2 call hideLoading3; any other result shows the item's
                        // error message.
                        int flag = AppUtils.parseIntSafe(playInfoItem.getResult());
                        if (flag == 1 || flag == 2) {
                            mView.hideLoading3();
                        } else {
                            mView.showMessage(playInfoItem.getErrorMsg());
                        }
                    }
                }, e -> {
                    // Also reached when no result arrives within the 12-second timeout.
                    dialog.dismiss();
                    ToastUtil.show("请求异常请稍后重试");
                }, () -> dialog.dismiss());
    }

    public void loadRoomList(String val_Account, Activity activity, String key_app, LifecycleOwner owner) {
        //异步请求获取房间信息
        Observable.just(1).subscribeOn(Schedulers.io())
                .map(integer -> {
                    GroupRoomDao groupRoomDao = new GroupRoomDao(activity);
                    // Local rooms are matched on key_app followed by "_".
                    List<XmppRoomBean> list = groupRoomDao.queryRooms(app.getCyjUser().getCyjId(), key_app + "_", val_Account);
                    groupRoomDao.close();
                    XmppRoomBean bean1 = null;
                    if (list != null && list.size() > 0) {
                        bean1 = list.get(0);
                    }
                    // The key joins the account part before "/" with key_app, so "abc/res" and
                    // "g1" give "IM_RefreshRoom_Timeabcg1". A key already present means rooms were
                    // fetched from the server in this session.
                    boolean refresh = app.getSessionKeys().contains("IM_RefreshRoom_Time" + val_Account.split("/")[0] + key_app);
                    if (bean1 == null || !refresh) {
                        list = XmppClient.getInstance().refreshRoomsLegacy(activity, app.getCyjUser().getCyjId(), key_app, val_Account + XmppClient.domainSuffix);
                        if (list != null && list.size() > 0) {
                            bean1 = list.get(0);
                            if (bean1 != null) {//刷新成功 记录标志位
                                // Recorded only when the server returns a non-null first room, so
                                // a failed fetch is tried again on the next call.
                                app.addSessionKey("IM_RefreshRoom_Time" + val_Account.split("/")[0] + key_app);
                            }
                        }
                    }
                    return list;
                })
                .as(RxLifecycleBinder.<List<XmppRoomBean>>bindUntilDestroyFlagged(owner))
                .subscribe(list -> mView.showRooms(list));
    }
}
