/*
 * Moves a signed-in user's data from old IM tables into newer storage on the first launch after an
 * upgrade, then opens the main screen. checkVersionAndRoute reads a version number stored in
 * preferences and picks one of three paths. A stored 0 goes straight on. A value below 49 shows
 * the loading view and starts a background pass over the self user, chat list, messages, roles,
 * recommended friends and room tables. A value of 49 or more may first queue a group-info copy.
 * Each step reads rows through a cursor, turns them into beans, writes them through a DAO, drops
 * the old table and logs its errors. The pass ends by posting code 1000, and handleMsgBean answers
 * status 1000 by moving to the main screen.
 */
package com.ixraro.zzb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixraro.asmack.bean.XmppChatListBean;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.ZZBUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StatusBarUtil;
import unnamed.AppInfo;
import unnamed.ChatDatabaseHelper;
import unnamed.ChatterListDao;
import unnamed.ActivityLauncher;
import unnamed.ImStorage;
import unnamed.ChatMsgDao;
import unnamed.ThreadPools;
import unnamed.MyRoleDao;
import unnamed.CyjApi;
import unnamed.ChatMessageHelper;
import unnamed.GlobalState;

/**
 * Most of the work runs on the large thread pool. The dbHelper field is shared by that worker, the
 * group-info task and onDestroy, and both startMigrationTasks and migrateGroupInfo set it from the
 * same getInstance call.
 */
public class CYSecurity_LaunchActivity extends BaseActivity {

    public ImageView launchImage;
    public RelativeLayout loadingLayout;
    /**
     * Stays null until startMigrationTasks or migrateGroupInfo runs. The chat list, message, role,
     * recommend and room steps all read it, and onDestroy closes it.
     */
    public ChatDatabaseHelper dbHelper;
    /**
     * Holds the "hello" preferences store that checkVersionAndRoute reads the stored version from.
     */
    public SharedPreferences preferences;
    /**
     * Created in migrateMessages only when dbHelper is non-null, and closed in onDestroy.
     */
    public ChatMsgDao messageMigrator;

    /**
     * These static accessors let the anonymous Runnables reach the helper and the step methods
     * through the outer instance. They add no logic of their own.
     */
    public static ChatDatabaseHelper getDbHelper(CYSecurity_LaunchActivity instance) {
        return instance.dbHelper;
    }

    public static void callMigrateSelfUser(CYSecurity_LaunchActivity instance) {
        instance.migrateSelfUser();
    }

    public static void callMigrateChatList(CYSecurity_LaunchActivity instance) {
        instance.migrateChatList();
    }

    public static void callMigrateMessages(CYSecurity_LaunchActivity instance) {
        instance.migrateMessages();
    }

    public static void callClearFriendData(CYSecurity_LaunchActivity instance) {
        instance.clearFriendData();
    }

    public static void callMigrateRecommendFriends(CYSecurity_LaunchActivity instance) {
        instance.migrateRecommendFriends();
    }

    public static void callDropRoomInfo(CYSecurity_LaunchActivity instance) {
        instance.dropRoomInfoTable();
    }

    public static void callDropRoomMember(CYSecurity_LaunchActivity instance) {
        instance.dropRoomMemberTable();
    }

    @Override
    public void dismissLoading() {
        // loadingLayout stays null when onCreate finishes a duplicate launch before looking up
        // views, and onDestroy still calls this method, so the check is needed.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on onCreate having assigned loadingLayout. Its one caller, checkVersionAndRoute, runs
     * after that lookup.
     */
    @Override
    public void showLoading3() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Copies the current user's CYIM_ChatList rows into the chatter DAO and then drops the old
     * table. A row whose columns fail to read is logged and skipped. If the query or the save
     * throws, the outer catch logs it and the drop never runs.
     */
    public final void migrateChatList() {
        ChatterListDao chatterDao = new ChatterListDao(dbHelper);
        try {
            ArrayList<XmppChatListBean> chatterList = new ArrayList<XmppChatListBean>();
            // 读取旧聊天列表
            Cursor chatCursor = dbHelper.query("select * from CYIM_ChatList where now_cn=? ",
                    new String[]{app.getCyjUser().getCyjId()});
            while (chatCursor.moveToNext()) {
                try {
                    String rawJid = chatCursor.getString(chatCursor.getColumnIndex("jid"));
                    String fromJid = chatCursor.getString(chatCursor.getColumnIndex("jidFrom"));
                    // The chat key is the local part of the jid, with the sender's local part
                    // added when jidFrom contains tl_. For example, jid a1@host with jidFrom
                    // tl_7@host gives a1/tl_7, while jidFrom u2@host gives a1.
                    String chatJid = rawJid.split("@")[0];
                    if (fromJid.contains("tl_")) {
                        chatJid = chatJid + "/" + fromJid.split("@")[0];
                    }
                    XmppChatListBean chatItem = new XmppChatListBean(chatJid);
                    chatItem.setUsername(chatCursor.getString(chatCursor.getColumnIndex("username")));
                    chatItem.setHeadimg(chatCursor.getString(chatCursor.getColumnIndex("headimg")));
                    chatItem.setLastContent(chatCursor.getString(chatCursor.getColumnIndex("last_content")));
                    chatItem.setLastTime(chatCursor.getLong(chatCursor.getColumnIndex("last_time")));
                    chatItem.setNowUserId(chatCursor.getString(chatCursor.getColumnIndex("now_cn")));
                    chatItem.setUnReadCount(chatCursor.getInt(chatCursor.getColumnIndex("message_unread")));
                    chatItem.setIsSuccess(chatCursor.getInt(chatCursor.getColumnIndex("isSuccess")));
                    chatItem.setCaogao(chatCursor.getString(chatCursor.getColumnIndex("caogao")));
                    chatItem.setState(chatCursor.getString(chatCursor.getColumnIndex("state")));
                    chatItem.setAtContent(chatCursor.getString(chatCursor.getColumnIndex("atcontent")));
                    chatItem.setAuth(chatCursor.getInt(chatCursor.getColumnIndex("auth")));
                    chatterList.add(chatItem);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
            chatCursor.close();
            // 插入到新表
            chatterDao.saveChatters(chatterList);
            // 删除表
            dbHelper.execSql("drop table CYIM_ChatList", (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the name, this deletes nothing directly. It subscribes to
     * ChatMessageHelper.syncFriends and, when that emits, calls stripJuidSeparator and
     * cacheRoleNames for GlobalState.currentUser. The method returns once it has subscribed and
     * does not wait for the sync itself.
     */
    public final void clearFriendData() {
        ChatMessageHelper.syncFriends(hostActivity).subscribe(friends -> {
            try {
                MyRoleDao roleDao = new MyRoleDao(dbHelper);
                roleDao.stripJuidSeparator();
                roleDao.cacheRoleNames(GlobalState.currentUser.getCyjId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Copies the current user's CYIM_RecommendFriend rows into ImStorage one at a time, passing
     * each row's isShow value alongside the bean, then drops the old table.
     */
    public final void migrateRecommendFriends() {
        ImStorage imStorage = new ImStorage(dbHelper);
        try {
        Cursor cursor = dbHelper.query("select * from CYIM_RecommendFriend where nowUserId=? ",
                new String[]{app.getCyjUser().getCyjId()});
            while (cursor.moveToNext()) {
                try {
                    String userId = cursor.getString(cursor.getColumnIndex("userId"));
                    XmppUserBean recommendUser = new XmppUserBean(userId);
                    recommendUser.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    // The note column is carried over as the fRoleId field.
                    recommendUser.setfRoleId(cursor.getString(cursor.getColumnIndex("note")));
                    recommendUser.setNowUserId(cursor.getString(cursor.getColumnIndex("nowUserId")));
                    int isShow = cursor.getInt(cursor.getColumnIndex("isShow"));
                    imStorage.saveRecommendUser(recommendUser, isShow);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            cursor.close();
            // Runs after the loop even when some rows failed, so those skipped rows are not
            // carried over.
            dbHelper.execSql("drop table CYIM_RecommendFriend", (Object[]) null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Moves the old self-user record into CYIM_SelfUser through DBLogic's database rather than
     * dbHelper. Only the first row of CYIM_user is read. Any exception sends control to
     * fetchSelfUserFromServer. On either path, the finally block closes DBLogic and reloads the
     * self user into app when a CYJ user is present.
     */
    public final void migrateSelfUser() {
        try {
            ZZBUtil.saveCurrentUser(hostActivity);

            Cursor cur = getDbLogic().getDatabase().query("select * from CYIM_user", new String[]{});
            XmppUserBean user = null;
            try {
            if (cur.moveToNext()) {
                String userId = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.UserIdS.getColumnName()));
                String description = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.DescriptionS.getColumnName()));
                String nickName = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.NickNameS.getColumnName()));
                String userHead = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.UserHeadS.getColumnName()));
                String sex = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.SexS.getColumnName()));
                int auth = cur.getInt(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.AuthS.getColumnName()));
                String auchorName = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.AuchorNameS.getColumnName()));
                long auchorTime = cur.getLong(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.AuchorTimeS.getColumnName()));
                String birthday = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.BirthdayS.getColumnName()));
                String phoneChange = cur.getString(cur.getColumnIndex(DBLogic.DBColumnIdNameForImUser.PhoneChangeS.getColumnName()));
                user = new XmppUserBean(userId);
                // Null description, author, birthday and phoneChange values become empty strings.
                // nickName, sex and userHead are passed on as read.
                user.setDescription(description == null ? "" : description);
                user.setNickName(nickName);
                user.setSex(sex);
                user.setUserHead(userHead);
                user.setAuth(auth);
                user.setAuchorName(auchorName == null ? "" : auchorName);
                user.setAuchorTime(auchorTime);
                user.setBirthday(birthday == null ? "" : birthday);
                user.setPhoneChange(phoneChange == null ? "" : phoneChange);
            }
            } finally {
                cur.close();
            }
            if (user != null) {
                // The bean's jid fills both userId and nowUserId. The auth, author, birthday and
                // phoneChange values read above are not part of this insert.
                getDbLogic().getDatabase().execSql("INSERT INTO CYIM_SelfUser(userId,nickName,description,userHead,nowUserId,sex)  values(?,?,?,?,?,?)",
                        new Object[]{user.getJid(), user.getNickName(), user.getDescription(), user.getUserHead(), user.getJid(), user.getSex()});
            }
            // Also runs when CYIM_user had no row, so an empty old table is simply dropped.
            getDbLogic().getDatabase().execSql("drop table CYIM_user", (Object[]) null);
        } catch (Exception e1) {
            e1.printStackTrace();
            fetchSelfUserFromServer();
        } finally {
            // Runs on success and after the fallback alike. The reload takes whatever
            // ZZBUtil.loadSelfUser finds for the current CYJ id at that moment.
            getDbLogic().close();
            if (app.getCyjUser() != null) {
                XmppUserBean bean = ZZBUtil.loadSelfUser(app, app.getCyjUser().getCyjId());
                app.setXmppUser(bean);
            }
        }
    }

    /**
     * Fallback for a failed self-user migration. If no local record exists, it first runs the
     * insert SQL kept in string resources with the CYJ id as its only argument. It then asks
     * CyjApi for the profile of "cyj_" plus that id.
     */
    public final void fetchSelfUserFromServer() {
        try {
            if (app.getCyjUser() != null) {
                if (ZZBUtil.loadSelfUser(app, app.getCyjUser().getCyjId()) == null) {
                    getDbLogic().getDatabase().execSql(getResources().getString(R.string.SqInsertCyjImUser), new Object[]{app.getCyjUser().getCyjId()});
                }
                CyjApi.queryUserInfoChecked("cyj_" + app.getCyjUser().getCyjId(), "1", "")
                        .subscribe(strewBean -> {
                            // Only result code 27 is treated as a usable profile. In that case the
                            // bean updates the local record and replaces app's XMPP user, and any
                            // other code changes nothing here.
                            if (strewBean.getRet() == 27) {
                                XmppUserBean updBean = (XmppUserBean) strewBean.getStrewObj();
                                getDbLogic().updateImUserField(app.getCyjUser().getCyjId(), updBean, 0);
                                app.setXmppUser(updBean);
                            }
                        });
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Rewrites old CYIM_Message rows into the newer message store in two passes. Pass one copies
     * the rows into beans and notes whether any sender starts with tl_. Pass two turns messageTo
     * into a session key and messageFrom into a bare sender, after which all the beans are
     * inserted at once and the old table is dropped.
     */
    public final void migrateMessages() {
        // When dbHelper is null the migrator stays null and the query below throws. The outer
        // catch logs it, so no rows move and no table is dropped.
        if (dbHelper != null) {
            messageMigrator = new ChatMsgDao(dbHelper);
        }
        try {
            Cursor cursor = dbHelper.query("select * from CYIM_Message where nowUserId=? ",
                    new String[]{app.getCyjUser().getCyjId()});
            List<XmppMessageBean> messageList = new ArrayList<>();
            boolean hasTeamMsg = false;
            while (cursor.moveToNext()) {
                try {
                    XmppMessageBean msg = new XmppMessageBean();
                    msg.setNowUserId(cursor.getString(cursor.getColumnIndex("nowUserId")));
                    msg.setMessageId(cursor.getString(cursor.getColumnIndex("messageId")));
                    String fromJid = cursor.getString(cursor.getColumnIndex("messageFrom"));
                    String toJid = cursor.getString(cursor.getColumnIndex("messageTo"));

                    if (!hasTeamMsg && fromJid.startsWith("tl_")) {
                        hasTeamMsg = true;
                    }
                    msg.setMessageFrom(fromJid);
                    msg.setMessageTo(toJid);
                    msg.setMessageType(cursor.getInt(cursor.getColumnIndex("messageType")));
                    msg.setMessageContent(cursor.getString(cursor.getColumnIndex("messageContent")));
                    msg.setMessageDate(cursor.getLong(cursor.getColumnIndex("messageDate")));
                    msg.setMessageState(cursor.getInt(cursor.getColumnIndex("messageState")));
                    msg.setMessageDesc(cursor.getString(cursor.getColumnIndex("messageDesc")));
                    messageList.add(msg);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
            cursor.close();
            // The role query is skipped when no tl_ sender was seen, since only the tl_ branch
            // below reads teamIds.
            Set<String> teamIds = hasTeamMsg
                    ? new MyRoleDao(dbHelper).getVisibleJuids(app.getCyjUser().getCyjId())
                    : new HashSet<>();
            // 按会话改写每条消息的收发方
            for (int idx = 0, total = messageList.size(); idx < total; ++idx) {
                try {
                    XmppMessageBean msg = messageList.get(idx);
                    String fromJid = msg.getMessageFrom();
                    String toJid = msg.getMessageTo();
                    String sessionKey;
                    // For qz-tl_ and gh-tl_ traffic, that account comes first in the key. Sending
                    // from qz-tl_5@h/u9 to u1@h gives qz-tl_5/u1, and sending from u1@h to
                    // gh-tl_2@h gives gh-tl_2/u1.
                    if (fromJid.startsWith("qz-tl_") || fromJid.startsWith("gh-tl_")) {
                        sessionKey = fromJid.split("@")[0] + "/" + toJid.split("@")[0];
                    } else if (toJid.startsWith("qz-tl_") || toJid.startsWith("gh-tl_")) {
                        sessionKey = toJid.split("@")[0] + "/" + fromJid.split("@")[0];
                    } else if (fromJid.startsWith("tl_")) {
                        // For a tl_ sender, teamIds decides the order. From tl_3@h to u1@h gives
                        // u1/tl_3 when tl_3 is in the set, and tl_3/u1 otherwise.
                        sessionKey = teamIds.contains(fromJid.split("@")[0])
                                ? toJid.split("@")[0] + "/" + fromJid.split("@")[0]
                                : fromJid.split("@")[0] + "/" + toJid.split("@")[0];
                    } else {
                        // Plain chats key on the other party: when the sender contains
                        // GlobalState.lastAccount the recipient is used, so sending from me@h to
                        // bob@h gives bob.
                        String other = fromJid.contains(GlobalState.lastAccount) ? toJid : fromJid;
                        sessionKey = other.split("@")[0];
                    }

                    msg.setMessageTo(sessionKey);
                    // Type 1000 messages, and senders not starting with qz or gh, keep the
                    // sender's local part. Other senders keep the text after the first slash, so
                    // qz-tl_5@h/u9 becomes u9. A qz or gh sender with no slash throws here, and
                    // the catch logs it after messageTo has already been rewritten.
                    if (msg.getMessageType() == 1000
                            || (!fromJid.startsWith("qz") && !fromJid.startsWith("gh"))) {
                        msg.setMessageFrom(fromJid.split("@")[0]);
                    } else {
                        msg.setMessageFrom(fromJid.split("/")[1]);
                    }
                } catch (Exception messageException) {
                    messageException.printStackTrace();
                }
            }
            // One insert covers the whole list, including any bean whose rewrite stopped part way.
            if (messageMigrator != null) {
                messageMigrator.insertMessages(messageList);
            }
            // Reached only if insertMessages returns without throwing.
            dbHelper.execSql("drop table CYIM_Message", (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from the below-49 branch. The worker runs the self-user step first and the
     * remaining steps only when GlobalState.currentUser is set.
     */
    public final void startMigrationTasks() {
        dbHelper = ChatDatabaseHelper.getInstance(getApplicationContext());
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                // 旧用户信息
                callMigrateSelfUser(CYSecurity_LaunchActivity.this);
                if (GlobalState.currentUser != null) {
                    // 旧聊天列表
                    callMigrateChatList(CYSecurity_LaunchActivity.this);
                    // 旧聊天消息列表
                    callMigrateMessages(CYSecurity_LaunchActivity.this);
                    // 角色列表
                    callClearFriendData(CYSecurity_LaunchActivity.this);
                    // 推荐好友
                    callMigrateRecommendFriends(CYSecurity_LaunchActivity.this);
                    callDropRoomInfo(CYSecurity_LaunchActivity.this);
                    callDropRoomMember(CYSecurity_LaunchActivity.this);
                }
                // Posted after the steps whether or not currentUser was set.
                eventHandler.obtainMessage(1000).sendToTarget();
            }
        });
        // Queued on the same pool as a separate task, so it may run alongside the worker, and
        // nothing waits for it before the 1000 message.
        migrateGroupInfo();
    }

    /**
     * Drops CYIM_RoomInfo without copying anything from it, and any error is logged and ignored.
     */
    public final void dropRoomInfoTable() {
        try {
            dbHelper.execSql("drop table CYIM_RoomInfo", (Object[]) null);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * Drops cyim_roommember without copying anything from it, and any error is logged and ignored.
     */
    public final void dropRoomMemberTable() {
        try {
            dbHelper.execSql("drop table cyim_roommember", (Object[]) null);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    /**
     * 校验当前任务是否有重复的启动入口，避免多次启动首页
     */
    public final boolean shouldFinishDuplicateLaunch() {
        Intent launchIntent = getIntent();
        // Finishes only when this activity is not the task root and was started by a launcher MAIN
        // intent, which is how a relaunch from the home screen arrives in an existing task.
        if (!isTaskRoot() && launchIntent != null && launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && launchIntent.getAction() != null && launchIntent.getAction().equals(Intent.ACTION_MAIN)) {
            finish();
            return true;
        }
        return false;
    }

    /**
     * Compares the version stored under ifnewversion with AppInfo.getVersionCode() to choose a
     * route.
     */
    public void checkVersionAndRoute() {
        preferences = hostActivity.getSharedPreferences("hello", 0);
        int lastVersion = preferences.getInt("ifnewversion", 0);
        int currentVersion = AppInfo.getVersionCode();
        // 0 is the default for a missing key and skips every migration. For example, a stored 40
        // takes the migration branch, a stored 50 with current 54 copies group info and moves on,
        // and a stored 55 just moves on.
        if (lastVersion == 0) {
            launchImage.setImageDrawable(getResources().getDrawable(R.drawable.backimg_copyright_bg));
            goToMain();
        } else if (lastVersion < 49) {
            showLoading3();
            launchImage.setImageDrawable(getResources().getDrawable(R.drawable.backimg_copyright_bg));
            startMigrationTasks();
        } else {
            // Group info is copied only when crossing from 53 or lower to 54 or higher. The copy
            // is queued on the pool, and goToMain does not wait for it.
            if (lastVersion <= 53 && currentVersion >= 54) {
                migrateGroupInfo();
            }
            goToMain();
        }
    }

    /**
     * Finishing removes the launch screen, so Back does not return to it.
     */
    public void goToMain() {
        ActivityLauncher.openAndroidActivity((Context) hostActivity);
        finish();
    }

    /**
     * Copies every row of CYIM_GroupInfo into CYIM_GroupInfoNew with SELECT *, which needs both
     * tables to have the same number of columns, then drops the old table. If the insert throws,
     * the drop is skipped and the old table stays.
     */
    public final void migrateGroupInfo() {
        dbHelper = ChatDatabaseHelper.getInstance(getApplicationContext());
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    getDbHelper(CYSecurity_LaunchActivity.this).execSql(
                            "INSERT INTO CYIM_GroupInfoNew SELECT * FROM CYIM_GroupInfo", (Object[]) null);

                    getDbHelper(CYSecurity_LaunchActivity.this).execSql("drop table CYIM_GroupInfo", (Object[]) null);
                } catch (Exception localException) {
                    localException.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN hides the status bar while the launch screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layoutResId = R.layout.layout_main;
        pageName = "启屏前页";
        requireLogin = false;
        showGuide = false;
        super.onCreate(savedInstanceState);
        StatusBarUtil.apply(this);
        // On a duplicate launch the view lookups and routing are skipped, which leaves
        // loadingLayout null.
        if (shouldFinishDuplicateLaunch()) {
            return;
        }

        launchImage = (ImageView) findViewById(R.id.iv_launch_net);
        loadingLayout = (RelativeLayout) findViewById(R.id.rl_loading);

        Button skipButton = (Button) findViewById(R.id.bt_skip);
        skipButton.setVisibility(View.GONE);

        checkVersionAndRoute();
    }

    @Override
    public void onDestroy() {
        // dbHelper is still null when the route never started a migration, such as a stored
        // version of 0.
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
        if (messageMigrator != null) {
            messageMigrator.close();
        }
        dismissLoading();
        super.onDestroy();
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int status) {
        dismissLoading();
        // 1000 is the same code the migration worker posts through eventHandler. Any other status
        // goes to the base handler, and the loading view is hidden first in both cases.
        if (status == 1000) {
            goToMain();
        } else {
            super.handleMsgBean(msgBean, status);
        }
    }
}
