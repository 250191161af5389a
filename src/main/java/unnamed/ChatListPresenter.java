/*
 * Backs the chat session list screen. init creates the sets and the DAO, reads the current user id
 * and calls loadChatList. loadChatList reads sessions on an IO thread and refills chatList on the
 * main thread. It then starts a role lookup for each entry missing a name or avatar, and finally
 * calls refreshOnlineStatus, which asks the server which ids built from jidSet are online and
 * marks each "tl_" entry. fetchingJids is locked whenever it is touched, so each jid has at most
 * one pending lookup across threads.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import android.text.TextUtils;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.entity.event.comm.RefreshIMMsgCountEvent;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.gameassistant.viewcontrat.HJChatSessionContract$View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChatListPresenter extends BasePresenter<HJChatSessionContract$View> {
    /**
     * Stays null if no user is available at init; used as the owner id in DAO queries, deletes and
     * unread updates.
     */
    public String userId;


    /** 在线状态查询的 disposable */
    public Disposable onlineDisposable;
    /** 加载会话列表的 disposable */
    public Disposable loadDisposable;

    /**
     * JID 获取中的集合
     * */
    public volatile HashSet<String> fetchingJids;
    /**
     * Ids in "second|third" form that the last successful status query reported online; cleared
     * and refilled on each success.
     */
    public HashSet<String> onlineJids;
    /**
     * Keys whose second and third pipe-separated fields form the ids sent to the status query;
     * iteration order sets the order of those ids.
     */
    public LinkedHashSet<String> jidSet;
    /**
     * Stays null until getChatList runs; loadChatList and the other callbacks change this same
     * instance in place.
     */
    public ArrayList<XmppChatListBean> chatList;
    public ChatListDao chatDao;

    @Override
    public void init() {
        onlineJids = new HashSet<>();
        jidSet = new LinkedHashSet<>();
        fetchingJids = new HashSet<>();
        chatDao = new ChatListDao(AppContext.getInstance().getContext());
        CyjUserBean cyjUserBean = CYSecurity_Application.getAppInstance().getCyjUser();
        if (cyjUserBean != null) {
            userId = cyjUserBean.getCyjId();
        }
        // The sets are built before this call because the load's worker passes onlineJids and
        // jidSet to the DAO.
        loadChatList();
    }

    /**
     * 查询角色在线状态并刷新列表
     * */
    public void refreshOnlineStatus() {
        // Each early exit below clears the view's history instead of querying.
        if (!GameSettings.isRoleLogin()) {
            view.clearChatHistory();
            return;
        }
        if (jidSet.isEmpty()) {
            view.clearChatHistory();
            return;
        }
        // A query that is still running is not restarted; onlineDisposable is set in the subscribe
        // callback and nulled on error or completion.
        if (onlineDisposable != null && !onlineDisposable.isDisposed()) {
            view.clearChatHistory();
            return;
        }

        StringBuilder strBuilder = new StringBuilder();
        int jidSubSetLen = jidSet.size();
        String[] jidArr = new String[jidSubSetLen];
        int index = 0;
        for (String str : jidSet) {
            // Example: key "a|b|c|d" gives "b|c"; a key with fewer than three pipe fields throws
            // ArrayIndexOutOfBoundsException.
            String onlineID = str.split("\\|")[1] + "|" + str.split("\\|")[2];
            // Ids are joined with a trailing comma, e.g. "b|c,e|f,".
            strBuilder.append(onlineID).append(",");
            jidArr[index++] = onlineID;
        }

        if (jidSubSetLen <= 0) {
            view.clearChatHistory();
            return;
        }

        CyjApi.queryOnlineStatus(view, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId(), strBuilder.toString())
                .subscribe(roleOnlineResponse -> {
                    // Any non-zero ret is handled as a failed query.
                    if (roleOnlineResponse.getRet() != 0) {
                        view.clearChatHistory();
                        return;
                    }
                    onlineJids.clear();
                    String result = roleOnlineResponse.getResultData();
                    // The result is split on commas, and only exact matches with the ids sent are
                    // kept.
                    ArrayList<String> strOnline = new ArrayList<>(Arrays.asList(result.split(",")));
                    for (String jid : jidArr) {
                        if (!TextUtils.isEmpty(jid) && strOnline.contains(jid)) {
                            onlineJids.add(jid);
                        }
                    }
                    int chatListLen = chatList.size();
                    // With nothing online, every "tl_" entry is set offline without parsing its
                    // jid.
                    if (onlineJids.isEmpty()) {
                        for (XmppChatListBean one : chatList) {
                            if (!one.getJid().startsWith("tl_")) {
                                continue;
                            }
                            one.setIsOnline(0);
                        }
                    } else {
                        for (int i = 0; i < chatListLen; i++) {
                            XmppChatListBean one = chatList.get(i);
                            String jid = one.getJid();
                            if (!jid.startsWith("tl_")) {
                                continue;
                            }
                            // Example: jid "tl_x|b|c/res" has bare part "tl_x|b|c", which gives
                            // "b|c" to look up in onlineJids.
                            String _2part = jid.split("/")[0];
                            String onlineID = _2part.split("\\|")[1] + "|" + _2part.split("\\|")[2];
                            if (onlineJids.contains(onlineID)) {
                                one.setIsOnline(1);
                            } else {
                                one.setIsOnline(0);
                            }
                        }
                    }
                    view.scrollToLatest();
                }, throwable -> {
                    // Nulling the handle lets the next refresh start a new query.
                    onlineDisposable = null;
                    view.clearChatHistory();
                }, () -> onlineDisposable = null, disposable -> {
                    onlineDisposable = disposable;
                });
    }

    /**
     * 清除聊天界面
     * */
    public void clearChatList() {
        // Does nothing if the list was never created.
        if (chatList != null) {
            chatList.clear();
            view.scrollToLatest();
        }
    }

    public ArrayList<XmppChatListBean> getChatList() {
        if (chatList == null) {
            chatList = new ArrayList<>();
        }
        return chatList;
    }

    public void loadChatList() {
        if (!GameSettings.isRoleLogin()) {
            return;
        }
        // Skips the call while an earlier load is still running.
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            return;
        }

        // A one-item stream that moves the DAO query onto the IO scheduler.
        loadDisposable = Observable.just(1)
                .subscribeOn(RxSchedulers.io())
                .map(integer -> {
                    List<XmppChatListBean> list = chatDao.queryChatList(userId, GameSettings.getLoginRole(), onlineJids, jidSet);
                    ArrayList<XmppChatListBean> loaded = new ArrayList<>();
                    if (null != list) {
                        for (XmppChatListBean chatBean : list) {
                            // The no-disturb flag of each loaded entry is taken from
                            // NotifyConfig's top flag for its jid.
                            chatBean.setNoDisturbing(NotifyConfig.getInstance().hasTopFlag(chatBean.getJid()));
                        }
                        loaded.addAll(list);
                    }
                    return loaded;
                })
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(view))
                .subscribe(loaded -> {
                    // chatList, the list the view's adapter shows, changes on the main thread only.
                    // It must already exist here; only getChatList creates it.
                    chatList.clear();
                    chatList.addAll(loaded);

                    for (XmppChatListBean datum : chatList) {
                        // An entry missing either a name or an avatar gets a role lookup.
                        if (TextUtils.isEmpty(datum.getUsername()) || TextUtils.isEmpty(datum.getHeadimg())) {
                            final String jid = datum.getJid();
                            // Check and add happen under the lock because fetchRoleInfo's worker
                            // removes jids on the IO thread.
                            synchronized (fetchingJids) {
                                if (!fetchingJids.contains(jid)) {
                                    // 提交角色数据信息获取任务
                                    fetchingJids.add(jid);
                                    fetchRoleInfo(jid);
                                }
                            }
                        }
                    }
                    view.scrollToLatest();
                    // Runs after the list is filled, since it marks entries in chatList.
                    refreshOnlineStatus();
                });
    }

    public void deleteChat(XmppChatListBean chatBean) {
        String jid = chatBean.getJid();

        // Messages are deleted first; the session row is deleted only if that step returned true.
        Observable.just(1)
                .subscribeOn(RxSchedulers.io())
                .map(integer -> {
                    ChatMessageStore chatMsgDao = new ChatMessageStore(AppContext.getInstance().getContext());
                    boolean flag = chatMsgDao.deleteMessagesByMap(jid, userId, GameSettings.getLoginRole());
                    boolean result = false;
                    // The message store is closed before the session delete, whatever its result.
                    chatMsgDao.closeDatabase();

                    if (flag) {
                        result = chatDao.deleteChat(jid, userId);
                    }
                    return result;
                })
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(view))
                .subscribe(result -> {
                    if (result) {
                        jidSet.remove(jid);
                        final XmppChatListBean tmpBean = new XmppChatListBean(jid);
                        // Removes an element equal to a bean built from the jid alone;
                        // XmppChatListBean's equals decides which entry that is.
                        chatList.remove(tmpBean);
                        view.scrollToLatest();
                        ToastUtil.show("删除成功！");
                        UnreadManager.getInstance().setAtFlag(jid, false);
                        // consumeUnread returns the count it held; a positive count also resets
                        // the stored unread count to 0.
                        int unreadCount = UnreadManager.getInstance().consumeUnread(jid);
                        if (unreadCount > 0) {
                            chatDao.updateUnreadCount(jid, userId, userId, 0);
                        }
                        // Posted after each successful delete so unread totals elsewhere are
                        // recounted.
                        EventBus.getDefault().post(new RefreshIMMsgCountEvent());
                    } else {
                        ToastUtil.show("删除失败，请重试");
                    }
                });
    }

    public boolean isChatMuted(XmppChatListBean chatBean) {
        // Field 0 of the jid is used as the game id; the result is true when MyRoleDao has that
        // role for the current user.
        String gameID = AppUtils.splitAndGet(chatBean.getJid(), 0);
        boolean result;
        MyRoleDao dao = new MyRoleDao(AppContext.getInstance().getContext());
        result = dao.hasRole(gameID, CYSecurity_Application.getAppInstance().getCyjUser().getCyjId());
        dao.close();
        return result;
    }

    public final void fetchRoleInfo(final String jid) {
        Observable.just(1)
                .subscribeOn(RxSchedulers.io())
                .map(integer -> {
                    String jidV = "";
                    String resource = "";
                    // The jid must have a bare part and a resource, e.g. "tl_x|b|c/res" gives
                    // "tl_x|b|c" and "res"; otherwise the lookup throws.
                    if (jid.contains("/")) {
                        jidV = jid.split("/")[0];
                        resource = jid.split("/")[1];
                    }

                    if (TextUtils.isEmpty(jidV) || TextUtils.isEmpty(resource)) {
                        throw new IllegalArgumentException("jid is illegal");
                    }
                    List<XmppRoleBean> result = XmppClient.getInstance().fetchGameRoles(
                            AppContext.getInstance().getContext(),
                            jidV,
                            GlobalState.lastAccount,
                            GameSettings.getGameId());

                    // The jid is removed before throwing, so a later load can start a new lookup
                    // for it.
                    if (result == null || result.isEmpty()) {
                        synchronized (fetchingJids) {
                            fetchingJids.remove(jid);
                        }
                        throw new IllegalStateException("result = null");
                    }
                    // Only the first returned role is used.
                    XmppRoleBean role = result.get(0);

                    ChatListDao dao = new ChatListDao(AppContext.getInstance().getContext());
                    // Stores the name and avatar so the next load already has them.
                    dao.updateNameAndHead(jid, role.getName(), role.getAvatar(), GlobalState.currentUser.getCyjId(), resource);
                    dao.close();
                    synchronized (fetchingJids) {
                        fetchingJids.remove(jid);
                    }
                    return role;
                })
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(view))
                .subscribe(role -> {
                    // Patched on the main thread, where loadChatList refills chatList.
                    for (XmppChatListBean chatData : chatList) {
                        // Every entry whose jid matches exactly gets the new avatar and name.
                        if (TextUtils.equals(jid, chatData.getJid())) {
                            chatData.setHeadimg(role.getAvatar());
                            chatData.setUsername(role.getName());
                        }
                    }
                    view.scrollToLatest();
                });
    }
}
