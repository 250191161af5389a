/*
 * Runs a live-room screen: it works out which anchor's room to open from the saved state or the
 * launch extras, then runs one of three RxJava chains (a re-login through makeOpt and cxgLogin, a
 * room-entry request, or a request to log the PC client out). Each chain turns its outcome,
 * including errors and timeouts, into a CxgRoomBeen tagged with an intoType code. The shared
 * resultObserver passes each result to handleEnterResult, which may start another chain, show a
 * popup or dialog, or build the player and overlay fragments through enterRoomWithInfo. Static
 * fields hold the current room's ids so static helpers such as hasRoomId and isOfficeRoom can read
 * them. New target anchors arrive through onNewIntent or the goto-room broadcast and go through
 * handleIntent. Once onSaveInstanceState has run, fragment transactions are committed allowing
 * state loss.
 */
package com.ixraro.zzb.livehall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.baidu.mobstat.StatService;
import com.taldanix.packet.PacketBpsBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.view.custom.floatwindow.FloatVideoWindowView;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgLoginInfo;
import com.ixraro.zzb.cxgbean.CxgRoomBeen;
import com.ixraro.zzb.cxgbean.CxgShareRoomBean;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;
import com.ixraro.zzb.livehall.home.bean.MakeOptBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import unnamed.ActivityHelper;
import unnamed.ActivityTracker;
import unnamed.AppSettings;
import unnamed.ChatConfigApi;
import unnamed.EnterRoomDialog;
import unnamed.FloatWindowManager;
import unnamed.IntentNavigator;
import unnamed.LifecycleTransformers;
import unnamed.ListUtil;
import unnamed.LogUtil;
import unnamed.LoginChecker;
import unnamed.PasswordPopup;
import unnamed.PermissionChecker;
import unnamed.RetryDialog;
import unnamed.ScreenHelper;
import unnamed.SessionHelper;
import unnamed.StringUtil;
import unnamed.TipPopupWindow;
import unnamed.ToastUtil;
import unnamed.WaitDialog;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Observer;

/**
 * Suppresses the lint check on the fixed portrait request that enterRoomWithInfo makes when the
 * screen is in landscape.
 */
@SuppressLint ( "SourceLockedOrientationActivity" )
public class MainVideoActivity extends AppCompatActivity implements View.OnClickListener {
    // Overlay fragment added under the tag "tag_live_room_layer". It is muted in onPause and
    // unmuted in onResume, and the back key goes to it while it exists.
    public        BaseLayerNewFragment layerFragment;
    // Created lazily by showWaitDialog and reused, so only one wait dialog exists at a time.
    // onDestroy releases it.
    public        WaitDialog           waitDialog;
    public        TipPopupWindow       tipPopupWindow;
    // Becomes 3 after the PC-conflict tip is shown, which makes the tip's OK button run
    // enterRoom(1, ...) to log the PC client out. At 0, OK only finishes the activity.
    public        int                  loginState = 0;
    public        PasswordPopup        passwordPopup;
    // Static copy of the current anchor number, written by saveRoomInfo.
    public static long                 anchorNo;
    public        RetryDialog          retryDialog;
    // Set in onCreate and launch and cleared in onDestroy. launch reads it to choose between
    // starting a new activity and navigating within the running one.
    public static boolean              inRoom;// true 代表在直播间
    // Empty unless saveRoomInfo last stored a share room. onCreate and onDestroy reset it.
    // hasRoomId reads it to decide whether a refused entry falls back to requestShareRoom.
    public static String               roomId; // 房间后台ID
    public        String               roomIcon;   // 房间icon
    public static long                 masterId; // 房间关联主持ID
    // Player fragment under the tag "tag_live_room_player". The getters and forwarders at the end
    // of the class return defaults or do nothing while it is null.
    public        BaseLiveViewFragment liveViewFragment;
    public        RelativeLayout       rootLayout;

    // Loading dialog shown while an enter chain runs. It is closed by the observer's onComplete,
    // onStop and onDestroy.
    public EnterRoomDialog   roomLoadingDialog;
    public AlertDialog       floatWindowTipDialog;
    // Bean taken from the extras and written back in onSaveInstanceState, so a recreated activity
    // takes the same branch in onCreate.
    public EnterRoomInfoBean enterRoomInfo;
    // Read from "roomasterNo" in the state and updated on every successful entry (case 27). It is
    // the target when entry is retried after a login or PC logout, and the comparison value for
    // the "already in this room" check.
    public static long       lastRoomasterNo;// 要进入的房间主持人ID
    // A value of 1 means the extras carry a ready EnterRoomInfoBean that is shown directly or
    // routed to its share room, with no entry request for the launch room.
    public        int        intoRoomType    = 0;
    // Static password of the password room last entered successfully, taken from the result bean
    // in case 27.
    public static String     password;   //密碼房密码
    // Refreshed from AppSettings on every readSavedState call and sent to makeOpt in the re-login
    // chain.
    public        long       userId;
    public        String     userToken;

    // When true, the next enterRoom call runs the re-login chain instead of the room request.
    // Restored from "isRemind" and saved back in onSaveInstanceState.
    public boolean remind  = false;
    public boolean enabled = true;

    /**
     * 记录是否已回调 onSaveInstanceState，此后的 fragment 事务改用 commitAllowingStateLoss 提交
     */
    public boolean stateSaved = false;

    // Taken from the "isOtherJump" extra in handleIntent, copied into switchFlag for share rooms
    // and passed to the layer fragment. onDestroy resets it.
    public boolean isOtherJump = false;
    // While true, the room-entry chain does not call saveRoomInfo. The share room's ids therefore
    // survive while the share room's anchor room is being entered.
    public boolean shareRoomEntered;

    /**
     * 重新进入回调
     */
    public GotoRoomReceiver gotoRoomReceiver;

    /** The official share room being shown (empty when the room is an ordinary one). */
    public static String officeRoomId = "";
    // Both stay 0 for ordinary rooms; saveRoomInfo fills them from the share room info.
    public static long officeAnchorId;
    public static long officeMasterNo;
    /** Passed on when the room is reopened for the share room's current anchor. */
    public static boolean switchFlag;
    // Icon of the share room, cleared to null for ordinary rooms.
    public String officeIcon;
    /** The share room's anchor panel opens by itself once after entering. */
    public boolean autoExpandOffice;

    // True whenever saveRoomInfo last saw a share room, because it stores the share room id
    // through String.valueOf, which never yields an empty string.
    public static boolean isOfficeRoom() {
        return !TextUtils.isEmpty(officeRoomId);
    }

    // The order of the opening steps: keep the screen on, set the layout, clear stateSaved,
    // register the receiver, mark inRoom and clear roomId. The last two run before any entry
    // request, so the requests see a fresh room.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕高亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        stateSaved = false;
        registerGotoRoomReceiver();
        ScreenHelper.setImmersive(this);
        inRoom = true;
        // Cleared so hasRoomId reflects only what this entry stores, not a room left over from an
        // earlier instance.
        roomId = "";
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root);

        // A saved bundle takes priority over the launch extras, so after recreation the saved keys
        // drive the entry rather than the original intent.
        Bundle state = savedInstanceState;
        if (state == null) {
            state = getIntent().getExtras();
        }
        // Must run before the branch below, because the branch reads intoRoomType, and the
        // fallback reads lastRoomasterNo, both loaded here.
        readSavedState(state);

        if (state != null) {
            Serializable obj = state.getSerializable("EnterRoomInfoBean");
            if (obj instanceof EnterRoomInfoBean) {
                EnterRoomInfoBean bean = (EnterRoomInfoBean) obj;
                enterRoomInfo = bean;
                // With intoRoomType 1 the bean is used directly. For any other type, only a bean
                // whose message is "inPwdRoom" leads to an action (the password popup).
                if (intoRoomType == 1) {
                    // A share-room bean is stored first so roomId and the office fields are set.
                    // The share room's own anchor is then entered with the flag already raised, so
                    // the entry chain keeps these values.
                    if (LoginChecker.isShareRoom(bean)) {
                        saveRoomInfo(enterRoomInfo);
                        shareRoomEntered = true;
                        enterRoom(0, enterRoomInfo.getRoomInfo().getShareMasterNo(), "");
                    } else {
                        // Cleared so a later refused entry does not fall back to the share room
                        // request.
                        roomId = "";
                        enterRoomWithInfo(enterRoomInfo);
                    }
                } else if ("inPwdRoom".equals(bean.getMessage())) {
                    requestPasswordRoom(enterRoomInfo.getAnchorNo());
                }
            } else {
                // If no bean was passed, the activity enters the room of the anchor number read
                // from "roomasterNo"; 0 if that key was absent.
                enterRoom(0, lastRoomasterNo, "");
            }
        } else {
            // With neither a saved state nor extras there is nothing to enter, so the activity
            // closes at once.
            finish();
        }
    }

    // Keeps the receiver in a field so onDestroy can unregister it.
    public final void registerGotoRoomReceiver() {
        gotoRoomReceiver = new GotoRoomReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ixraro.live.cxg.gotonewroom");//注册跳转广播
        // From API 33 a runtime-registered receiver must state whether it is exported, so the
        // overload with a flags argument is needed there.
        if (Build.VERSION.SDK_INT >= 33) {
            // 4 = Context.RECEIVER_NOT_EXPORTED，仅接收本应用发出的广播
            registerReceiver(gotoRoomReceiver, intentFilter, 4);
        } else {
            registerReceiver(gotoRoomReceiver, intentFilter);
        }
    }

    // Declared as an inner class so a received broadcast runs handleIntent on this activity's own
    // state. The action check ignores any other action delivered to it.
    public class GotoRoomReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.ixraro.live.cxg.gotonewroom".equals(intent.getAction())) {
                handleIntent(intent);
            }
        }
    }


    /**
     * 从后台查询主播信息，结果不做处理
     */
    public final void requestRoomInfo(long anchorNo) {
        ChatConfigApi.getRoomInfo(anchorNo).subscribe(bean -> {
        });
    }

    // Listeners are detached before dismissing, so the close callback that finishes the activity
    // cannot fire during teardown. Nulling the field makes the next showEnterDialog build a new
    // dialog with a freshly chosen close flag. Any exception is printed and ignored, so lifecycle
    // callbacks carry on.
    public final void dismissEnterDialog() {
        try {
            if (roomLoadingDialog != null) {
                roomLoadingDialog.closeOnClickListener(null);
                roomLoadingDialog.setOnCancelListener(null);
                roomLoadingDialog.setOnShowListener(null);
                roomLoadingDialog.dismiss();
                roomLoadingDialog.cancel();
                roomLoadingDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void dismissTipPopup() {
        if (tipPopupWindow != null && tipPopupWindow.isShowing()) {
            tipPopupWindow.dismiss();
        }
    }

    public final void dismissWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    // Replaces the message of the single wait dialog on each call, so the latest text, such as the
    // share-room loading or ended message, wins.
    public final void showWaitDialog(String waitStr) {
        if (waitDialog == null) {
            waitDialog = new WaitDialog(this);
        }
        waitDialog.setMessage(waitStr);
        waitDialog.show();
    }

    /**
     * 弹出密码房输入框
     */
    public final void requestPasswordRoom(long anchorNo) {
        // Builds a synthetic result with intoType 20180409 so handleEnterResult shows the same
        // popup as when the server asks for a password. The anchor travels as text in Msg and is
        // parsed back with Long.valueOf; for example, 1234 becomes "1234".
        CxgRoomBeen roomBeen = new CxgRoomBeen();
        roomBeen.intoType = 20180409;
        roomBeen.Msg = String.valueOf(anchorNo);
        handleEnterResult(roomBeen);
    }

    /**
     * 查询官方分享房间并进入其主播间
     */
    public final void requestShareRoom() {
        // Queries the share room for the current roomId with a 20-second timeout and auto-disposal
        // tied to the lifecycle. Any error, including the timeout, shows a toast and closes the
        // activity.
        ChatConfigApi.getShareRoom(roomId)
                            .timeout(20L, TimeUnit.SECONDS)
                            .as(LifecycleTransformers.autoDispose(this))
                .subscribe(bean -> {
                    if (bean.isSuccess()) {
                        if (bean.getObj() != null) {
                            // Only the first listed share room is used. Entering it goes through
                            // enterRoom, so its result reaches resultObserver like any other
                            // entry.
                            enterRoom(0, ((CxgShareRoomBean.Stub) bean.getObj().get(0)).getMasterNo(), "");
                        } else {
                            // A successful reply with no share room leaves the wait dialog up with
                            // the "ended" text and starts no entry.
                            showWaitDialog(getResources().getString(R.string.office_end_des));
                        }
                    } else {
                        ToastUtil.show(bean.getMsg());
                        finish();
                    }
                }, error -> {
                    ToastUtil.show("进入官方直播间发生错误");
                    finish();
                });
    }

    /**
     * 保存房间信息
     *
     * @param enterRoomInfo 房间信息
     */
    public final void saveRoomInfo(EnterRoomInfoBean enterRoomInfo) {
        // Writes the static room fields that other code reads through the static accessors. For
        // share rooms it also fills the office fields; for ordinary rooms it clears them, so
        // isOfficeRoom turns false.
        roomId = enterRoomInfo.getRoomId();
        masterId = enterRoomInfo.getMasterId();
        roomIcon = enterRoomInfo.getRoomInfo().getIcon();
        anchorNo = enterRoomInfo.getAnchorNo();
        if (LoginChecker.isShareRoom(enterRoomInfo)) {
            officeRoomId = String.valueOf(enterRoomInfo.getRoomInfo().getShareRoomId());
            officeAnchorId = enterRoomInfo.getRoomInfo().getShareMasterId();
            officeMasterNo = enterRoomInfo.getRoomInfo().getShareMasterNo();
            officeIcon = enterRoomInfo.getRoomInfo().getIcon();
            // Captures isOtherJump at the moment the entry result arrives, so handleIntent sets it
            // before starting the chain.
            switchFlag = isOtherJump;
            autoExpandOffice = true;
        } else {
            officeRoomId = "";
            officeAnchorId = 0;
            officeMasterNo = 0;
            officeIcon = null;
        }
    }

    // Clears inRoom so a later launch starts a new activity. Resets roomId and masterId, but
    // leaves lastRoomasterNo and the office statics as they are. Unregistering sits in a try
    // block, because unregistering a receiver that is not registered throws.
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissEnterDialog();
        if (retryDialog != null) {
            retryDialog.dismiss();
            retryDialog.cancel();
        }
        inRoom = false;
        remind = false;
        isOtherJump = false;
        try {
            if (gotoRoomReceiver != null) {
                unregisterReceiver(gotoRoomReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        gotoRoomReceiver = null;
        roomId = "";
        masterId = 0;
        dismissWaitDialog();
        if (waitDialog != null) {
            waitDialog.release();
            waitDialog.cancel();
        }
    }

    /**
     * 进入房间
     *
     * @param roomType 进入房间类型
     * @param masterNo 主播ID
     * @param pwd      密码房密码
     */
    public final void enterRoom(final int roomType, final long masterNo, final String pwd) {
        //1、makeopt    封包
        //2、cxgLogin   登陆
        if (remind) {
            // Cleared before the chain runs, so the follow-up enterRoom from a successful login
            // (case 82951) takes the room-entry path instead of logging in again.
            remind = false;
            Observable.just(1)
                      .subscribeOn(AndroidSchedulers.mainThread())
                      .flatMap(integer -> {
                          LogUtil.log("cyj_live", "进入房间 makeOpt");
                          // Mobile logins send the full user id. Other logins drop its first three
                          // characters; for example, 1001234567 becomes "1234567". An id shorter
                          // than three digits throws inside flatMap and ends as the "fail" result.
                          boolean isMobile = AppSettings.isMobileLogin();
                          String id = String.valueOf(userId);
                          if (!isMobile) {
                              id = String.valueOf(userId).substring(3);
                          }
                          return ChatConfigApi.makeOpt(id, userToken, isMobile);
                      })
                      .flatMap(bean -> {
                          LogUtil.log("cyj_live", "进入房间 makeOpt成功");
                          // Only ret 27 with a DATABean payload yields an opt value. Anything else
                          // throws, and onErrorReturn turns that into intoType 82951 "fail".
                          if (bean.getRet() == 27 && bean.getStrewObj() instanceof MakeOptBean.DATABean) {
                              return Observable.just(((MakeOptBean.DATABean) bean.getStrewObj()).getOpt());
                          } else {
                              throw new IOException("makeOpt fail");
                          }
                      })
                      .flatMap(ChatConfigApi::cxgLogin)
                      .flatMap(info -> {
                          LogUtil.log("cyj_live", "进入房间 cxgLogin成功");
                          int ret = info.getRet();
                          // Only ret 0 leads on to entering the room. Ret 4 and every other ret
                          // (through the thrown exception) both reach handleEnterResult as 82951
                          // "fail".
                          if (ret == 0 || ret == 4) {
                              if (ret == 0) {
                                  return Observable.just(new CxgRoomBeen(82951, "SUCCESS"));
                              } else {
                                  return Observable.just(new CxgRoomBeen(82951, "fail"));
                              }
                          } else {
                              throw new IOException("cxgLogin fail");
                          }
                      })
                      .timeout(10L, TimeUnit.SECONDS)
                      .onErrorReturn(error -> {
                          LogUtil.log("cyj_live", "进入房间失败 " + error.getMessage());
                          if (error instanceof TimeoutException) {
                              LogUtil.log("cyj_live", "进入房间失败 TimeoutException");
                              return new CxgRoomBeen(500, roomType, masterNo, pwd);
                          } else {
                              return new CxgRoomBeen(82951, "fail");
                          }
                      })
                      .as(LifecycleTransformers.autoDisposeOnDestroy(this)).subscribe(resultObserver);
        } else {
            // Types 0 and 3 request room entry. Every other type, including 1 from the PC-conflict
            // OK button, logs the PC client out first.
            switch (roomType) {
                case 0:
                case 3:
                    Observable.just(1)
                              .subscribeOn(AndroidSchedulers.mainThread())
                              .flatMap(integer -> {
                                  return ChatConfigApi.enterRoom(masterNo, pwd);
                              })
                              .flatMap(bean -> {
                                  CxgRoomBeen roomBeen = new CxgRoomBeen();
                                  // Skipped while shareRoomEntered is set, so entering the share
                                  // room's anchor keeps the share room's ids in place.
                                  if (!shareRoomEntered) {
                                      if (LoginChecker.isShareRoom(bean)) {
                                          saveRoomInfo(bean);
                                      } else {
                                          roomId = "";
                                      }
                                  }
                                  // Each enterRet code maps to an intoType for handleEnterResult.
                                  // 20171130 becomes 9 with "isRoleInRoom", 20180409 becomes the
                                  // password popup for masterNo, and 2018040902 and 2017072117
                                  // pass the server message through.
                                  if (bean.getEnterRet() == 20171130) {
                                      roomBeen.intoType = 9;
                                      roomBeen.Msg = "isRoleInRoom";
                                      return Observable.just(roomBeen);
                                  } else if (bean.getEnterRet() == 20180409) { //密码房
                                      roomBeen.intoType = 20180409;
                                      roomBeen.Msg = String.valueOf(masterNo);
                                      return Observable.just(roomBeen);
                                  } else if (bean.getEnterRet() == 2018040902) {
                                      roomBeen.intoType = 2018040902;
                                      roomBeen.Msg = bean.getMessage();
                                      return Observable.just(roomBeen);
                                  } else if (bean.getEnterRet() == 2017072117) {
                                      roomBeen.intoType = 2017072117;
                                      roomBeen.Msg = bean.getMessage();
                                      return Observable.just(roomBeen);
                                  } else if (StringUtil.isNotEmpty(bean.getMessage())) {
                                      // Type 3 maps to 20171121, which only toasts when there is
                                      // no roomId. Type 0 maps to 9, which shows a tip popup that
                                      // closes the activity. For example, roomType 3 with enterRet
                                      // 27 and message "x" gives 20171121.
                                      if (roomType == 3) {
                                          roomBeen.intoType = 20171121;
                                      } else {
                                          roomBeen.intoType = 9;
                                      }
                                      roomBeen.Msg = bean.getMessage();
                                      roomBeen.roomData = bean;
                                      return Observable.just(roomBeen);
                                  } else if (bean.getEnterRet() == 27 && LoginChecker.isShareRoom(bean)) {
                                      roomBeen.intoType = 190520;
                                      roomBeen.roomData = bean;
                                      return Observable.just(roomBeen);
                                  } else {
                                      // Every reply with an empty message and none of the codes
                                      // above counts as a successful entry (27) and carries the
                                      // room data.
                                      roomBeen.intoType = 27;
                                      roomBeen.Msg = "liveStream";
                                      roomBeen.roomData = bean;
                                      return Observable.just(roomBeen);
                                  }
                              })
                              .timeout(10L, TimeUnit.SECONDS)
                              .onErrorReturn(error -> {
                                  LogUtil.log("cyj_live", "进入房间失败 " + error.getMessage());
                                  if (error instanceof TimeoutException) {
                                      LogUtil.log("cyj_live", "进入房间失败 TimeoutException");
                                      return new CxgRoomBeen(500, roomType, masterNo, pwd);
                                  } else {
                                      return new CxgRoomBeen(82951, "fail");
                                  }
                              })
                              .as(LifecycleTransformers.autoDisposeOnDestroy(this)).subscribe(resultObserver);
                    break;
                // A payload that is not a Boolean, or is null, fails the cast or the unboxing. The
                // error then becomes 82951 "fail", which is handled as a login failure rather than
                // as a PC-logout result.
                default:
                    // 让电脑端下线后再进入
                    Observable.just(1)
                              .subscribeOn(AndroidSchedulers.mainThread())
                              .flatMap(integer -> {
                                  return ChatConfigApi.logoutPc();
                              })
                              .flatMap(bean -> {
                                  CxgRoomBeen roomBeen = new CxgRoomBeen();
                                  if (bean.getRet() == 27 && (Boolean) bean.getStrewObj()) {
                                      roomBeen.intoType = 170829;
                                      roomBeen.Msg = "SUCCESS";
                                  } else {
                                      roomBeen.intoType = 170829;
                                      roomBeen.Msg = "fail";
                                  }
                                  return Observable.just(roomBeen);
                              })
                              .timeout(10L, TimeUnit.SECONDS)
                              .onErrorReturn(error -> {
                                  LogUtil.log("cyj_live", "进入房间失败 " + error.getMessage());
                                  if (error instanceof TimeoutException) {
                                      LogUtil.log("cyj_live", "进入房间失败 TimeoutException");
                                      return new CxgRoomBeen(500, roomType, masterNo, pwd);
                                  } else {
                                      return new CxgRoomBeen(82951, "fail");
                                  }
                              })
                              .as(LifecycleTransformers.autoDisposeOnDestroy(this)).subscribe(resultObserver);
                    break;
            }
        }
    }

    // Closes the loading dialog whenever the screen leaves the foreground. A later subscription to
    // resultObserver shows a new one.
    @Override
    public void onStop() {
        dismissEnterDialog();
        super.onStop();
    }

    /**
     * 读取保存状态
     */
    public final void readSavedState(Bundle state) {
        // A null state keeps the earlier static values, so lastRoomasterNo from a previous room is
        // still used by the fallback in onCreate.
        if (state != null) {
            lastRoomasterNo = state.getLong("roomasterNo", 0L);
            intoRoomType = state.getInt("intoRoomType", 0);
            remind = state.getBoolean("isRemind", false);
        }
        // Credentials are reloaded whether or not a state bundle exists.
        userId = AppSettings.getUserId();
        userToken = AppSettings.getUserToken();
    }

    // One observer is shared by all three chains. It shows the loading dialog on subscribe, hands
    // each result to handleEnterResult and closes the dialog on completion.
    public Observer<CxgRoomBeen> resultObserver = new Observer<CxgRoomBeen>() {
        @Override
        public void onSubscribe(Disposable disposable) {
            LogUtil.log("ceshitime", "进度展示 " + System.currentTimeMillis());
            // Skips the loading dialog while the wait dialog is visible, so the share-room wait
            // text is not covered.
            if (waitDialog == null || !waitDialog.isShowing()) {
                showEnterDialog(false);
            }
        }

        @Override
        public void onNext(CxgRoomBeen cxgRoomBeen) {
            LogUtil.log("ceshitime", "进入房间onNext " + System.currentTimeMillis());
            handleEnterResult(cxgRoomBeen);
        }

        // The chains turn their own errors into results through onErrorReturn, so this path closes
        // the activity only for errors that get past that step.
        @Override
        public void onError(Throwable e) {
            ToastUtil.show("进入直播间发生错误，请稍后重试");
            finish();
        }

        @Override
        public void onComplete() {
            LogUtil.log("ceshitime", "进度隐藏onComplete " + System.currentTimeMillis());
            dismissEnterDialog();
        }
    };

    /**
     * 进入房间后返回的结果
     *
     * @param cxgRoomBeen 包装后的进入房间结果
     */
    public final void handleEnterResult(CxgRoomBeen cxgRoomBeen) {
        // Dispatches on intoType. Results come from the chains in enterRoom and from
        // requestPasswordRoom. A null result or an unknown code is handled below; unknown codes
        // are ignored.
        if (cxgRoomBeen != null) {
            String roomMsg = cxgRoomBeen.Msg;
            switch (cxgRoomBeen.intoType) {
                // Code 13 shows the server text, or a generic text if it is empty, and always
                // closes the activity.
                case 13:
                    if (StringUtil.isNotEmpty(roomMsg)) {
                        ToastUtil.show(roomMsg);
                    } else {
                        ToastUtil.show("出现异常情况，请稍后重试");
                    }
                    finish();
                    break;
                // On success, any password popup and wait dialog are closed. The password and
                // anchor are remembered, and the player and overlay are built. lastRoomasterNo
                // changes here, so later "already in this room" checks compare against this
                // anchor.
                case 27:     //进入房间成功
                    if (passwordPopup != null) {
                        passwordPopup.dismiss();
                    }
                    dismissWaitDialog();
                    // A success without room data cannot build the player, so the activity closes.
                    if (cxgRoomBeen.roomData != null) {
                        password = cxgRoomBeen.getPwd();
                        lastRoomasterNo = cxgRoomBeen.roomData
                                                     .getAnchorNo();
                        enterRoomWithInfo(cxgRoomBeen.roomData);
                    } else {
                        ToastUtil.show("进入直播间发生错误，请稍后重试");
                        finish();
                    }
                    break;
                // "isRoleInRoom" shows the tip with a cancel button and sets loginState 3. Without
                // a share room it shows the server text and closes on OK. With a share room it
                // switches to the share room.
                case 9:
                    if ("isRoleInRoom".equals(roomMsg)) {
                        loginState = 3;
                        showTipPopup("提示", "您正在电脑端使用畅秀阁，两端不可同时使用，电脑即将下线，并在手机开启", true);
                    } else {
                        if (!hasRoomId()) {
                            loginState = 0;
                            showTipPopup("提示", roomMsg, false);
                        } else {
                            // With no fragments yet, the loading dialog is shown and can close the
                            // activity. Once a room is on screen, the wait dialog shows the
                            // share-room loading text over it instead.
                            if (ListUtil.isEmpty(getSupportFragmentManager().getFragments())) {
                                showEnterDialog(true);
                            } else {
                                showWaitDialog(getResources().getString(R.string.office_loading_des));
                            }
                            requestShareRoom();
                        }
                    }
                    break;
                // With no roomId, a refused type-3 entry only toasts and leaves the current room
                // playing.
                case 20171121:
                    if (!hasRoomId()) {
                        ToastUtil.show(roomMsg);
                    } else {
                        if (ListUtil.isEmpty(getSupportFragmentManager().getFragments())) {
                            showEnterDialog(true);
                        } else {
                            showWaitDialog(getResources().getString(R.string.office_loading_des));
                        }
                        requestShareRoom();
                    }
                    break;
                // Moves on to the share room's anchor only when the share config is not "0" and
                // the share anchor number is not -1. Otherwise the live show counts as over and
                // the activity closes.
                case 190520:
                    if (cxgRoomBeen.roomData != null && cxgRoomBeen.roomData
                                                                  .getRoomInfo() != null) {
                        String shareConfig = cxgRoomBeen.roomData
                                                        .getRoomInfo()
                                                        .getIsShareConfig();
                        long shareRoomId = cxgRoomBeen.roomData
                                                      .getRoomInfo()
                                                      .getShareMasterNo();
                        // shareRoomEntered is raised before the new entry, so the entry chain
                        // keeps the share room's ids saved in step 422.
                        if (!"0".equals(shareConfig) && -1L != shareRoomId) {
                            shareRoomEntered = true;
                            enterRoom(0, cxgRoomBeen.roomData
                                                    .getRoomInfo()
                                                    .getShareMasterNo(), null);
                        } else {
                            ToastUtil.show("本次直播已结束，请下次再来~");
                            finish();
                        }
                    }
                    break;
                // The activity is the popup's click listener (btEditOK and ivEditClose). The focus
                // and input-mode settings let the keyboard appear, and the delayed call shows it
                // after 200 ms.
                case 20180409:      //密码房
                    passwordPopup = new PasswordPopup(this, "密码房间", "需要提供密码进入", "进入房间", true, "请输入密码", this, Long.valueOf(cxgRoomBeen.Msg));
                    passwordPopup.setFocusable(true);
                    // 软键盘弹出时不挡住输入框
                    passwordPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                    passwordPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    passwordPopup.showAtLocation((View) findViewById(R.id.rl_root), Gravity.CENTER, 0, 0);
                    ActivityHelper.showKeyboardDelayed(MainVideoActivity.this, 200);
                    break;
                case 2018040902:
                    ToastUtil.show(roomMsg);
                    break;
                case 2017072117:
                    LoginChecker.reset();
                    loginState = 0;
                    showTipPopup("提示", roomMsg, false);
                    break;
                // Only "SUCCESS" re-enters lastRoomasterNo as type 0. remind was already cleared,
                // so this goes straight to the room request.
                case 82951:
                    if ("SUCCESS".equals(roomMsg)) {
                        enterRoom(0, lastRoomasterNo, null);
                    } else {
                        ToastUtil.show("进入直播间登录失败");
                        finish();
                    }
                    break;
                case 170829: //电脑端下线结果
                    if ("SUCCESS".equals(roomMsg)) {
                        ToastUtil.show("电脑端已经下线");
                        enterRoom(0, lastRoomasterNo, null);
                    } else {
                        ToastUtil.show("电脑端下线失败");
                        finish();
                    }
                    break;
                // Repeats the timed-out call with the type, anchor and password stored in the
                // result.
                case 500: //网络超时
                    showRetryDialog(cxgRoomBeen.getTaskType(), cxgRoomBeen.getAnchor(), cxgRoomBeen.getPwd());
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.show("进入直播间发生错误，请稍后重试");
            finish();
        }
    }

    /**
     * 进入房间超时后的重试弹窗
     *
     * @param intoRoomType 进入房间类型
     * @param anchorNo     主播
     * @param password     密码房间密码
     */
    public final void showRetryDialog(final int intoRoomType, final long anchorNo, final String password) {
        // A visible retry dialog is replaced, so only one exists at a time. Retry calls enterRoom
        // with the stored arguments while remind is now false. A login chain that timed out with
        // roomType 0 is therefore retried as a plain room request.
        if (retryDialog != null && retryDialog.isShowing()) {
            retryDialog.dismiss();
        }
        // The second listener is the cancel action, which closes the activity.
        retryDialog = new RetryDialog(this, "提示", "进入直播间失败，请重试", "点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryDialog.dismiss();
                enterRoom(intoRoomType, anchorNo, password);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Not cancelable, so the user must choose between retrying and leaving.
        retryDialog.setCancelable(false);
        retryDialog.show();
    }

    // Static so the static flow in launch-related code and handleEnterResult can check whether the
    // last saved entry was a share room.
    public static boolean hasRoomId() {
        return !TextUtils.isEmpty(roomId);
    }

    /**
     * 显示进度dialog
     */
    public final void showEnterDialog(boolean closeOnClick) {
        // If the dialog is already showing, the call returns early, which keeps the first
        // closeOnClick choice.
        try {
            if (roomLoadingDialog != null && roomLoadingDialog.isShowing()) {
                //如果当前dialog已存在，并正在显示...就不用重新显示了
                return;
            }
            // The close-on-click option applies only when a share roomId exists. The dialog is
            // built once and reused until dismissEnterDialog clears the field.
            if (roomLoadingDialog == null) {
                roomLoadingDialog = new EnterRoomDialog(this, closeOnClick && hasRoomId());
            }
            roomLoadingDialog.show();
            // The close button always finishes the activity.
            roomLoadingDialog.closeOnClickListener(v -> {
                finish();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets inRoom before starting the activity, so a second call while the first is still opening
    // goes to IntentNavigator instead of starting a duplicate. Request code 524 identifies the
    // result for the calling activity.
    public static void launch(Activity context, EnterRoomInfoBean data, int roomIntoType, long masterNo) {
        if (!inRoom) {
            inRoom = true;
            Intent intent = new Intent(context, MainVideoActivity.class);
            intent.putExtra("EnterRoomInfoBean", data);
            intent.putExtra("intoRoomType", roomIntoType);
            context.startActivityForResult(intent, 524);
        } else {
            IntentNavigator.enterLiveRoom(context, masterNo, true);
        }
    }

    // Does nothing while a tip is already showing, so the first message stays. OK and cancel come
    // back through onClick; any failure to show is reported to the crash service.
    public final void showTipPopup(String title, String content, boolean isShowBtCancel) {
        if (tipPopupWindow != null && tipPopupWindow.isShowing()) return;
        try {
            tipPopupWindow = new TipPopupWindow(this, this, title, content, true);
            tipPopupWindow.setShowCancel(isShowBtCancel);
            tipPopupWindow.showAtLocation((View) findViewById(R.id.rl_root), Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view statistics are paired with onPageEnd in onPause.
        StatService.onPageStart(MainVideoActivity.this, "直播间页");
        if (layerFragment != null) {
            layerFragment.setMuted(false);
        }
        if (AppSettings.isSessionCheckEnabled()) {
            SessionHelper.check(this);
        }
        ActivityTracker.track(this);
        // The room is in front again, so any floating video window is closed.
        FloatWindowManager.dismiss(FloatVideoWindowView.instance);

        if (getIntent() != null) {
            // The float-window tip is shown once, then disabled in settings so later resumes and
            // new intents skip it.
            if (getIntent().getBooleanExtra("from_float_window", false)) {
                if (AppSettings.isFloatWindowTipEnabled()) {
                    String btTxt = getString(R.string.i_know);
                    floatWindowTipDialog = PermissionChecker.showTipDialog(this, getString(R.string.tip_set_float_window), false, btTxt, v -> floatWindowTipDialog.dismiss(), null);
                    AppSettings.setFloatWindowTipEnabled(false);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPageEnd(MainVideoActivity.this, "直播间页");
        if (layerFragment != null) {
            layerFragment.setMuted(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // While an overlay exists, back is consumed and handed to the overlay with the current
        // orientation. Without one, the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orientation = getResources().getConfiguration().orientation;
            if (layerFragment != null) {
                layerFragment.updateKeyboardLayout(orientation);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.log("cyj_live", "mainvideo onNewIntent roomasterId = " + intent.getLongExtra("roomasterId", 0L) + " roomasterNo = " + intent.getLongExtra("roomasterNo", 0L));
        if (intent.getBooleanExtra("from_float_window", false)) {
            if (AppSettings.isFloatWindowTipEnabled()) {
                String btTxt = getString(R.string.i_know);
                floatWindowTipDialog = PermissionChecker.showTipDialog(this, getString(R.string.tip_set_float_window), false, btTxt, v -> floatWindowTipDialog.dismiss(), null);
                AppSettings.setFloatWindowTipEnabled(false);
            }
        }
        // handleIntent reads "anchor_no", so the "roomasterNo" extra is copied under that key; for
        // example, roomasterNo 5678 becomes anchor_no 5678.
        intent.putExtra("anchor_no", intent.getLongExtra("roomasterNo", 0L));
        intent.getLongExtra("anchor_no", 0L);
        handleIntent(intent);
    }

    /**
     * 处理分享跳转信息
     */
    public final void handleIntent(Intent intent) {
        // An anchor of 0 means no target, and the intent is ignored.
        long anchorNo = intent.getLongExtra("anchor_no", 0L);
        boolean isTVLogin = intent.getBooleanExtra("pc_turn_phone", false);
        if (anchorNo != 0L) {
            isOtherJump = intent.getBooleanExtra("isOtherJump", false);
            // Re-entering the current anchor is refused unless the intent comes from the
            // PC-to-phone switch. An H5 jump to the same anchor is refused even then.
            if (anchorNo == lastRoomasterNo && !isTVLogin) {
                ToastUtil.show("已在本直播间内");
                return;
            }
            if (intent.getBooleanExtra("from_h5", false) && anchorNo == lastRoomasterNo) {
                ToastUtil.show("已在本直播间内");
                return;
            }

            // "office_tcp" marks an entry into a share room's anchor. The flag also stops the
            // entry chain from overwriting the saved share room info.
            shareRoomEntered = intent.getBooleanExtra("office_tcp", false);
            if (shareRoomEntered) {
                // An anchor of -1 means the share room's show has ended, so only the "ended" wait
                // message is shown.
                if (anchorNo == -1L) {
                    showWaitDialog(getResources().getString(R.string.office_end_des));
                    return;
                } else {
                    showWaitDialog(getResources().getString(R.string.office_loading_des));
                }
            }
            requestRoomInfo(lastRoomasterNo);
            // Brings this activity to the front before the new entry starts.
            startActivity(new Intent(this, MainVideoActivity.class));
            // The PC-to-phone switch enters as type 0. Other jumps use type 3, which on refusal
            // only toasts and keeps the current room.
            if (isTVLogin) {
                enterRoom(0, anchorNo, null);
            } else {
                enterRoom(3, anchorNo, "");
            }
        }
    }

    /**
     * 移除旧的直播间 fragment，添加新的播放器和浮层 fragment
     */
    public final void enterRoomWithInfo(EnterRoomInfoBean bean) {
        // No fragment work once the activity is finishing, because the transactions could no
        // longer be committed.
        if (isFinishing()) {
            return;
        }
        try {
            LogUtil.log("ceshitime", "remove 开始 " + System.currentTimeMillis());
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The old overlay, player and gift box fragments are removed in one transaction before
            // the new ones are added.
            FragmentTransaction removeTransaction = fragmentManager.beginTransaction();
            Fragment oldLayer = fragmentManager.findFragmentByTag("tag_live_room_layer");
            Fragment oldPlayer = fragmentManager.findFragmentByTag("tag_live_room_player");
            Fragment oldGiftBox = fragmentManager.findFragmentByTag("tag_gift_box");
            if (oldLayer != null) {
                removeTransaction.remove(oldLayer);
            }
            if (oldPlayer != null) {
                removeTransaction.remove(oldPlayer);
            }
            if (oldGiftBox != null) {
                removeTransaction.remove(oldGiftBox);
            }
            // commit throws after onSaveInstanceState, so once stateSaved is set the loss-allowing
            // variant is used. The same rule applies to the two add transactions below.
            if (!stateSaved) {
                removeTransaction.commit();
            } else {
                removeTransaction.commitAllowingStateLoss();
            }
            LogUtil.log("ceshitime", "remove 结束 " + System.currentTimeMillis());
            // Rooms always open in portrait; this is the locked orientation behind the lint
            // suppression.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // A bitrate list is used only with a display config, more than one entry and a default
            // index inside the list. Otherwise the plain RTMP address is played.
            if (bean != null && !TextUtils.isEmpty(bean.getBpsDisplayConfig()) && !ListUtil.isEmpty(bean.getBpsListConfig())
                    && bean.getBpsListConfig().size() > 1 && bean.getBpsDefaultConfig() < bean.getBpsListConfig().size()) {
                // The last entry in the list is stored as the highest bitrate name.
                AppSettings.setMaxBpsName(((PacketBpsBean) bean.getBpsListConfig().get(bean.getBpsListConfig().size() - 1)).getBpsName());
                int bpsIndex = AppSettings.getSavedBpsIndex();
                // A saved index of -1 means the user never chose, so the server default is used.
                // Larger indexes are clamped; for example, with 3 entries and default 1, saved 5
                // becomes 2 and saved -1 becomes 1.
                if (bpsIndex == -1) {
                    bpsIndex = bean.getBpsDefaultConfig();
                } else if (bpsIndex > bean.getBpsListConfig().size() - 1) {
                    bpsIndex = bean.getBpsListConfig().size() - 1;
                }
                liveViewFragment = BaseLiveViewFragment.newInstance(bean.isFullScreen,
                        ((PacketBpsBean) bean.getBpsListConfig().get(bpsIndex)).getBpsValue(), bean.getCdnType());
            } else {
                liveViewFragment = BaseLiveViewFragment.newInstance(bean.isFullScreen, bean.getVideoRtmp(), bean.getCdnType());
            }
            FragmentTransaction playerTransaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.flmain, liveViewFragment, "tag_live_room_player");
            if (!stateSaved) {
                playerTransaction.commit();
            } else {
                playerTransaction.commitAllowingStateLoss();
            }
            layerFragment = BaseLayerNewFragment.newInstance(bean.isFullScreen, 2, null, null, null, 0L, isOtherJump);
            // The room bean is put into the overlay's existing argument bundle under
            // "enter_room_info". If newInstance set no arguments, the bean is not attached.
            Bundle arguments = layerFragment.getArguments();
            if (arguments != null) {
                arguments.putSerializable("enter_room_info", bean);
            }
            FragmentTransaction layerTransaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.flLayout, layerFragment, "tag_live_room_layer");
            if (!stateSaved) {
                layerTransaction.commit();
            } else {
                layerTransaction.commitAllowingStateLoss();
            }
            LogUtil.log("ceshitime", "layer 添加 " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sets stateSaved, then saves the keys that onCreate and readSavedState read. A recreated
    // activity therefore repeats the same entry branch.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        stateSaved = true;
        outState.putSerializable("EnterRoomInfoBean", enterRoomInfo);
        outState.putLong("roomasterNo", lastRoomasterNo);
        outState.putInt("intoRoomType", intoRoomType);
        outState.putBoolean("isRemind", remind);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Routes the buttons of the tip popup (bt_Ok, bt_cancel) and of the password popup
        // (btEditOK, ivEditClose).
        switch (v.getId()) {
            case R.id.bt_Ok:
                dismissTipPopup();
                // After the PC-conflict tip, OK runs enterRoom(1, 0, ""), which logs the PC client
                // out. A successful 170829 then re-enters lastRoomasterNo.
                if (loginState == 3) {// 3 代表电脑端已登录
                    enterRoom(1, 0L, "");
                } else {
                    finish();
                }
                break;
            case R.id.bt_cancel:
                dismissTipPopup();
                finish();
                break;
            // Sends the typed password for the popup's anchor. The popup stays open until a
            // successful entry (case 27) closes it.
            case R.id.btEditOK: {
                enterRoom(0, passwordPopup.getAnchorNo(), passwordPopup.getPassword());
                break;
            }
            case R.id.ivEditClose: {
                passwordPopup.dismiss();
                finish();
                break;
            }
            default:
                break;
        }
    }

    // Each player getter returns a fixed default while no player exists: -1 CDN type, size 0 and
    // ratio 0.
    public int getCdnType() {
        if (liveViewFragment != null) {
            return liveViewFragment.getCdnType();
        }
        return -1;
    }

    public int getFlowHeight() {
        if (liveViewFragment != null) {
            return liveViewFragment.getVideoHeight();
        }
        return 0;
    }

    public float getVideoRatio() {
        if (liveViewFragment != null) {
            return liveViewFragment.getVideoAspectRatio();
        }
        return 0.0F;
    }

    public int getFlowWidth() {
        if (liveViewFragment != null) {
            return liveViewFragment.getVideoWidth();
        }
        return 0;
    }

    // Without a player the mode is reported as "av", the path as empty and the URL list as a new
    // empty list.
    public String getVideoType() {
        if (liveViewFragment != null) {
            return liveViewFragment.getPlayMode();
        }
        return "av";
    }

    public String getOriginalVideoPath() {
        if (liveViewFragment != null) {
            return liveViewFragment.getRtmpUrl();
        }
        return "";
    }

    public ArrayList<String> getVideoPathList() {
        if (liveViewFragment != null) {
            return liveViewFragment.getUrlList();
        }
        return new ArrayList<>();
    }

    // Passes the layout to the overlay's content-height adjustment, and does nothing before the
    // overlay exists.
    public void setLayoutParams(RelativeLayout.LayoutParams layoutParams) {
        if (layerFragment != null) {
            layerFragment.adjustContentHeight(layoutParams);
        }
    }


    public void pauseLive() {
        if (liveViewFragment != null) {
            liveViewFragment.pausePlayback();
        }
    }

    public void switchAudioMode() {
        if (liveViewFragment != null) {
            liveViewFragment.toggleAudioMode();
        }
    }

    // Calls the player's refreshPlayMode. Like the other forwarders here, it does nothing while no
    // player exists.
    public void stopLive() {
        if (liveViewFragment != null) {
            liveViewFragment.refreshPlayMode();
        }
    }

    // Forwards the value to the player's onCdnTypeChanged.
    public void setLiveOrientation(int byteValue) {
        if (liveViewFragment != null) {
            liveViewFragment.onCdnTypeChanged(byteValue);
        }
    }

    public void onStreamEvent(String str) {
        if (liveViewFragment != null) {
            liveViewFragment.setPlayMode(str);
        }
    }

    // Forwards the level to the player's setStanceVisibility.
    public void setPlayState(int level) {
        if (liveViewFragment != null) {
            liveViewFragment.setStanceVisibility(level);
        }
    }

}
