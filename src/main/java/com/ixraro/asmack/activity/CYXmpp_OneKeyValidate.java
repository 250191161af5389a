/*
 * Shows a pending one-key verification request and sends the user's approve or cancel answer back
 * over XMPP with sendGameResult. onCreate clears the related notification and stored data and
 * drops any request older than 60 seconds by server time. It then copies the Intent extras into
 * fields that initViews and the send calls read. The buttons post their result to ValidateHandler,
 * which calls handleResult on the UI thread, while a double back press or a double right swipe
 * from the left edge runs cancelVerification. Each answer, error and expiry ends in finish, which
 * opens the main tab screen when none is in the stack.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.CyjUserBean;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.StringUtils2;
import unnamed.NotificationHelper;
import unnamed.BitmapCache;
import unnamed.ToastUtil;
import unnamed.DialogHelper;
import unnamed.StatUtils;
import unnamed.ActivityStack;
import unnamed.ThreadPools;
import unnamed.MyRoleDao;
import unnamed.XmppClient;
import unnamed.ChatMessageHelper;

/**
 * @Description: 一键验证页面
 */
public class CYXmpp_OneKeyValidate extends BaseActivity {
    public ImageView ivImage;            // 一键验证图片
    public ImageView ivUserHead;        // 用户头像
    public Button btOk;               // 确认按钮
    public Button btCancel;            // 取消按钮
    public TextView tvAccount;
    public TextView tvRoleName;
    public TextView tvServer;
    public TextView tvOpName;
    /**
     * Set by the first qualifying swipe and cleared after 2 seconds or by the second swipe;
     * exitPending plays the same role for the back key.
     */
    public boolean cancelPending = false;
    public boolean exitPending = false;

    public GestureDetector gestureDetector;
    /**
     * Request start in seconds, parsed from the Time extra and compared against server time in
     * milliseconds divided by 1000.
     */
    public long startTime;
    public String action;
    public String zoneWorld;             // 服名
    public String roleName;            // 角色名
    public String account;                // 账号名
    public String avatar;
    public String yanId;
    public String guid;
    public String time;
    public String opName;

    public ValidateHandler handler;
    /**
     * Set only while a back-press window is open; stopTimer cancels it and sets it to null.
     */
    public Timer timer;

    /*---------------设置控件显示-------------------*/
    public final void initViews() {
        setBackButtonImage(R.drawable.btn_close);
        ivImage = (ImageView) findViewById(R.id.iv_Image);
        Bitmap bitmap = BitmapCache.getRawResourceBitmap(this, R.drawable.icon_one_key);
        ivImage.setImageBitmap(bitmap);

        ivUserHead = (ImageView) findViewById(R.id.iv_userHead);
        MyRoleDao dao = new MyRoleDao(this);
        CyjUserBean cyjUserBean = userSession.getCyjUser();
        if (cyjUserBean != null) {
            // The role lookup key is the guid prefixed with "tl_", scoped to the current user's
            // id; a stored avatar replaces the one from the Intent.
            XmppRoleBean roleBean = dao.getRoleByJuid("tl_" + guid, cyjUserBean.getCyjId());
            dao.close();
            if (roleBean != null && roleBean.getAvatar() != null) {
                avatar = roleBean.getAvatar();
                showStatusIconWithFlag(avatar, R.drawable.default_head, ivUserHead, 6);
            }
        }

        AccountBean accountBean = ZZBUtil.loadAccountByMainAccount(this, account);
        if (accountBean != null) {
            // The displayed account is replaced by the one from the loaded bean, and that value is
            // also what later calls pass to sendGameResult; without a bean the account line is
            // left unset.
            account = accountBean.getAccount();
            tvAccount = (TextView) findViewById(R.id.tv_account);
            tvAccount.setText("验证账号：" + account);
        }

        tvRoleName = (TextView) findViewById(R.id.tv_roleName);
        tvRoleName.setText(roleName);

        tvServer = (TextView) findViewById(R.id.tv_server);
        tvServer.setText("服务器：" + zoneWorld);

        btOk = (Button) findViewById(R.id.bt_Ok);
        btOk.setOnClickListener(this);
        btCancel = (Button) findViewById(R.id.bt_Cancel);
        btCancel.setOnClickListener(this);

        tvOpName = (TextView) findViewById(R.id.tv_op_name);
        if (!TextUtils.isEmpty(opName)) {
            tvOpName.setVisibility(View.VISIBLE);
            tvOpName.setText(opName);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "一键验证界面";
        layoutResId = R.layout.layout_onekey_validate;
        titleText = "一键验证";
        super.onCreate(savedInstanceState);

        /*---------------消除制度通知以及数据销毁-------------------*/
        NotificationHelper.cancelNotification(this, 2);
        // Notification 2 and the stored one-key data are cleared before the expiry check, so they
        // are gone even when the request has already expired.
        ChatMessageHelper.saveOneKeyData(this, null);
    /*---------------获得一键验证数据-------------------*/
        Intent intent = getIntent();
        time = intent.getStringExtra("Time");
        startTime = StringUtils2.parseLongSafe(time);
        // Example: Time 1000 and a server time of 1061000 ms give 1061 - 1000 = 61 seconds, which
        // is over 60 and closes the page; exactly 60 still passes. Returning here leaves handler
        // and gestureDetector null, which the later null checks allow for.
        if (DialogHelper.getServerTime() / 1000 - startTime > 60) {
            ToastUtil.show("快捷验证有效期为1分钟，已超时失效，请重新发起！");
            finish();
            return;
        }
        handler = new ValidateHandler(this);
        action = intent.getStringExtra("action");
        zoneWorld = intent.getStringExtra("ZoneWorld");
        roleName = intent.getStringExtra("RoleName");
        account = intent.getStringExtra("Account");
        avatar = intent.getStringExtra("Avatar");
        yanId = intent.getStringExtra("YanId");
        guid = intent.getStringExtra("Guid");
        opName = intent.getStringExtra("opName");

        // initViews reads guid, account, roleName, zoneWorld and opName, so it must run after the
        // extras above are copied.
        initViews();
        setTitleVisible(false);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A swipe counts only when it starts within 100 px of the left edge, moves more
                // than 200 px to the right and is faster horizontally than vertically.
                if ((e1 != null) && (e1.getX() < 100) && (e2.getX() - e1.getX() > 200) && (Math.abs(velocityX) > Math.abs(velocityY))) {
                    if (!cancelPending) {
                        ToastUtil.show("再按一次取消验证并退出当前页面。");
                        cancelPending = true;
                        // The 2-second window resets the flag, so a second swipe that comes later
                        // only warns again.
                        new Handler().postDelayed(() -> cancelPending = false, 2000);
                    } else {
                        cancelPending = false;
                        cancelVerification();
                    }
                    return true;
                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });
    }

    /*--------------处理一键验证-------------------*/
    public static class ValidateHandler extends Handler {
        /**
         * Weak reference, so results that arrive after the activity has been collected are ignored
         * in handleMessage.
         */
        public WeakReference<CYXmpp_OneKeyValidate> validateRef;

        public ValidateHandler(CYXmpp_OneKeyValidate validate) {
            this.validateRef = new WeakReference<CYXmpp_OneKeyValidate>(validate);
        }

        @Override
        public void handleMessage(Message msg) {
            final CYXmpp_OneKeyValidate validate = this.validateRef.get();
            if (validate == null) {
                return;
            }
            validate.handleResult(msg);
        }
    }

    /**
     * msg.what is the operation sent by onClick, 1 for approve and 2 for cancel, and msg.obj is
     * "success" or "error"; both branches record a stat event and close the page.
     */
    public void handleResult(Message msg) {
        dismissLoading();

        String result = (String) msg.obj;
        switch (msg.what) {
            case 1:         //"success"为验证成功，"error"为验证失败，下同
            {
                if ("success".equals(result)) {
                    ToastUtil.show("验证成功！");
                    StatUtils.onEvent(this, "quickVerificationSuccess", "一键验证成功", 1);
                    finish();
                    break;
                }
                ToastUtil.show("验证失败，请重试");
                StatUtils.onEvent(this, "quickVerificationFailed", "一键验证失败", 1);
                finish();
            }
            break;
            case 2: {
                if ("success".equals(result)) {
                    ToastUtil.show("验证取消！");
                    StatUtils.onEvent(this, "quickVerificationUserCancel", "一键验证用户主动取消", 1);
                    finish();
                    break;
                }
                ToastUtil.show("验证失败，请重试");
                StatUtils.onEvent(this, "quickVerificationFailed", "一键验证失败", 1);
                finish();
            }
            break;
        }
    }

    /*--------------取消验证-------------------*/
    public final void cancelVerification() {
        ToastUtil.dismissToast();
        // The expiry rule is checked again because the page may have stayed open past 60 seconds;
        // an expired request is closed without contacting the server.
        if ((DialogHelper.getServerTime() / 1000 - startTime) > 60) {
            ToastUtil.show("快捷验证有效期为1分钟，已超时失效，请重新发起！");
            StatUtils.onEvent(this, "quickVerificationTimeOut", "一键验证超时", 1);
            finish();
        } else {
            showLoading3();

            ThreadPools.getLargePool().execute(() -> {
                try {
                    // Sends "false" as the result and reports on the UI thread through
                    // runOnUiThread instead of the handler; an exception still shows a toast and
                    // closes the page.
                    boolean result = XmppClient.getInstance().sendGameResult(account, action, yanId, guid, time, String.valueOf(false));
                    runOnUiThread(() -> {
                        // 退出
                        if (result) {
                            ToastUtil.show("验证已取消");
                        } else {
                            ToastUtil.show("取消失败");
                        }
                        finish();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> {
                        ToastUtil.show("取消时发生错误");
                        finish();
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_Ok:
            case R.id.bt_Cancel:
            // The back button is treated like Cancel, because any id other than bt_Ok becomes op
            // 2.
            case R.id.bt_backbtn: {
                if ((DialogHelper.getServerTime() / 1000 - startTime) > 60) {
                    ToastUtil.show("快捷验证有效期为1分钟，已超时失效，请重新发起！");
                    StatUtils.onEvent(this, "quickVerificationTimeOut", "一键验证超时", 1);
                    finish();
                    return;
                }
                final int op = view.getId() == R.id.bt_Ok ? 1 : 2;
                showLoading3();

                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The last argument is "true" for op 1 and "false" for op 2; an
                            // exception and a false return both fall through to the error message
                            // below.
                            if (XmppClient.getInstance().sendGameResult(account, action, yanId, guid, time, String.valueOf(op == 1))) {
                                // handler is created only when the request had not expired in
                                // onCreate.
                                if (handler != null) {
                                    handler.obtainMessage(op, "success").sendToTarget();
                                }
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (handler != null) {
                            handler.obtainMessage(op, "error").sendToTarget();
                        }
                    }
                });
            }
            break;
            default:
                super.onClick(view);
                break;
        }
    }

    public final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackKeyPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void onBackKeyPressed() {
        if (!exitPending) {
            exitPending = true;

            ToastUtil.show("再按一次取消验证并退出当前页面。");
            // Any earlier timer is cancelled before a new 2-second window is scheduled.
            stopTimer();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // A TimerTask runs on the timer's own thread, so the flag is reset on the UI
                    // thread, where the key handling reads it.
                    runOnUiThread(() -> exitPending = false);
                }
            }, 2000);
        } else {
            stopTimer();
            exitPending = false;
            cancelVerification();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        // If no MainTabActivity is in the activity stack, one is started on the home tab before
        // this page closes; this runs on every finish call, including the expiry paths.
        if (ActivityStack.getInstance().findActivity(MainTabActivity.class) == null) {
            DialogHelper.defaultTrue = true;
            Intent intent = new Intent(hostActivity, MainTabActivity.class);
            intent.putExtra("openWhich", "tag_home");
            startActivity(intent);
        }
        Log.d("BackTrace", "finish called");
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();             // 销毁页面
        stopTimer();
        if(handler != null) {
            // Clears results already queued, so handleResult does not run for a destroyed page.
            handler.removeCallbacksAndMessages(null);
        }

        Log.d("BackTrace", "onDestroy");
    }
}
