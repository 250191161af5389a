/*
 * An Android screen that unbinds a game account from this app after checking the user's password.
 * It reads the bind id, the account name and an AccountBean from the launching intent, takes the
 * password through a custom popup keyboard and a reason from a suggestion list, then checks the
 * network and shows a confirmation popup. CyjApi sends the request, and each result becomes a
 * numbered message posted to eventHandler; handleMsgBean switches on the same type codes to show
 * dialogs, store a server time offset or finish with a result code. On success, static helpers
 * remove the account's local bind records, friend and chat data, and any matching login state in
 * other services.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixraro.asmack.bean.XmppRoleBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.event.comm.UnbindAccountEvent;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zb.KeyboardLayout;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

import unnamed.AccountHelper;
import unnamed.AppContextHolder;
import unnamed.AppUtils;
import unnamed.CaicaiConfig;
import unnamed.CaicaiSession;
import unnamed.ChatListDao;
import unnamed.ChatMessageHelper;
import unnamed.ChatterListDao;
import unnamed.ConfigStore;
import unnamed.CyjApi;
import unnamed.EditTextUtil;
import unnamed.GlobalState;
import unnamed.ImStorage;
import unnamed.InputMethodUtil;
import unnamed.KeyboardPopup;
import unnamed.MyRoleDao;
import unnamed.NetworkUtil;
import unnamed.EventTracker;
import unnamed.DialogHelper;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

public class CYSecurity_Unbind extends BaseActivity implements KeyboardLayout.KeyboardStateListener, KeyDownEditText.OnKeyDownListener {
    /**
     * Read from the launching intent's extras in onCreate. These empty defaults remain only when
     * there are no extras or a read throws; a key that is absent makes getString return null.
     */
    public String bindId = "";
    public String bindAccount = "";
    /**
     * Filled by checkPasswordValid from the input box and later sent by submitUnbind, so the check
     * has to run before a request is made.
     */
    public String password = "";
    /**
     * Its getCnMaster value selects which local data to remove after a ret 27 success; it stays
     * null when the extra is missing.
     */
    public AccountBean account = null;

    public Button unbindButton; //解绑按钮
    public KeyDownEditText passwordInput; //密码输入框
    public ImageView passwordEye;
    public AutoCompleteTextView reasonInput;//解绑原因输入框
    public LinearLayout rootLayout;

    /**
     * Custom on-screen keyboard for the password box, created on the first touch and reused
     * afterwards.
     */
    public KeyboardPopup dialog;
    public List<NameValuePair> params = new ArrayList();
    /**
     * Set by the first error code 9, 10 or 11 in handleUnbindError, cleared by the second one or
     * by a type 9 message, and read by handleMessageCode right after submitUnbind is called.
     */
    public Boolean retryPending = false;//重试与否

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page settings are assigned before super.onCreate so they are already in place during
        // that call.
        pageName = "解绑页面";
        layoutResId = R.layout.layout_unbind;

        titleText = "解绑";
        helpButtonText = "修复";

        super.onCreate(savedInstanceState);

        // Extra keys for the bind id and account come from string resources; any exception is only
        // printed, and the views are still built.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                bindId = extras.getString(getResources().getString(R.string.StrURLBindId));
                bindAccount = extras.getString(getResources().getString(R.string.StrURLBindAcc));
                account = (AccountBean) extras.getSerializable("account");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 初始化view
        initViews();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only id 3 has its own dialog here; the type 16 handler shows it after storing the time
        // offset, and other ids go to the base class.
        switch (id) {
            case 3:
                return buildRepairDialog();
        }
        return super.onCreateDialog(id);
    }

    /**
     * The builder shows the alert before returning it. OK finishes with result 2, and Cancel only
     * closes the alert.
     */
    public final Dialog buildRepairDialog() {
        return new AlertDialog.Builder(CYSecurity_Unbind.this).setMessage("已修复数据，请在游戏内重新尝试验证。").setTitle(getResources().getString(R.string.StrTip))
                .setPositiveButton(getResources().getString(R.string.str_OK), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finishWithResult(2);
                    }
                }).setNegativeButton(getResources().getString(R.string.StrCancle), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                }).show();
    }

    /**
     * Shows a toast when the time check succeeds. An error or the completion runs
     * closeLoading.
     */
    public void showRepairSuccessTip() {
        CyjApi.checkTimeSynced(this)
                .subscribe(s -> ToastUtil.show("已修复数据，请在游戏内重新尝试验证。"),
                        throwable -> closeLoading(),
                        this::closeLoading);
    }

    /**
     * Wraps dismissLoading so it can be passed as a method reference in showRepairSuccessTip.
     */
    public void closeLoading() {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes any pending eventHandler messages with these codes so none is handled after the
        // activity is gone.
        eventHandler.removeMessages(6);
        eventHandler.removeMessages(9);
        eventHandler.removeMessages(13);
        eventHandler.removeMessages(15);
        eventHandler.removeMessages(16);
        eventHandler.removeMessages(18);
        eventHandler.removeMessages(94);
        eventHandler.removeMessages(95);

        loadingHelper.getManager().release();

        if (params != null) {
            params.clear();
            params = null;
        }

        // The popup is dismissed so its window is not left attached to a destroyed activity.
        if (sharePopup != null) {
            sharePopup.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled (repeat count 0); type 0 finishes without setting a
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finishWithResult(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent gets only touches that no view consumed, so tapping empty space
        // drops focus from the reason box.
        reasonInput.clearFocus();
        return super.onTouchEvent(event);
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msg, int type) {
        // Type 6 clears the password box after showing the message, type 9 clears retryPending,
        // and type 13 clears the stored user info and finishes with result 1.
        switch (type) {
            case 6:
                hideLoading();
                loadingHelper.showMessageDialog(msg.getMsg(), false, false, null);
                passwordInput.setText("");
                break;
            case 9:
                closeLoading();
                retryPending = false;
                loadingHelper.showMessageDialog(msg.getMsg(), false, false, null);
                break;
            case 13:
                closeLoading();
                AccountHelper.setUserInfo("", "", "");
                String note = msg.getMsg();
                if (note != null && !note.equals("")) {
                    ToastUtil.show(note);
                }

                finishWithResult(1);
                break;

            case 18:
                try {
                    // The message text is a server timestamp parsed in the zone named England; the
                    // stored offset is server time minus device time. For example, a server time
                    // 5,000 ms ahead of the device clock stores 5000.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("England"));
                    // An unparseable message makes parse throw, and the catch then shows an error
                    // dialog instead of storing an offset.
                    Long sdata = sdf.parse(msg.getMsg()).getTime();
                    Long edata = System.currentTimeMillis();
                    long dt = sdata - edata;
                    ConfigStore.setServerTimeOffset(Long.valueOf(dt).longValue());
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingHelper.showMessageDialog(getResources().getString(R.string.StrNewRet9to11), false, false, null);
                }

                break;
            case 94:
                closeLoading();
                // Types 94 and 95 show the same text and differ only in the popup type passed, 0
                // or 4.
                showTopPopupWithType(CYSecurity_Unbind.this, "提示", getResources().getString(R.string.StrNewRet94), R.id.rl_unbind, 0);
                break;


            case 16:
                try {
                    // Same offset calculation as type 18, but on success it also opens dialog 3,
                    // and a failure shows a repair-failed message.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sdf.setTimeZone(TimeZone.getTimeZone("England"));
                    Long sdata = sdf.parse(msg.getMsg()).getTime();
                    Long edata = System.currentTimeMillis();
                    long dt = sdata - edata;
                    ConfigStore.setServerTimeOffset(Long.valueOf(dt).longValue());
                    showDialog(3);
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingHelper.showMessageDialog("修复数据失败", false, false, null);
                }

                break;
            case 95:
                closeLoading();
                showTopPopupWithType(CYSecurity_Unbind.this, "提示", getResources().getString(R.string.StrNewRet94), R.id.rl_unbind, 4);
                break;
            case 50:
                closeLoading();
                // clear runs on a pool thread while reset runs at once on this thread.
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        loadingHelper.clear();
                    }
                });
                loadingHelper.reset();
                break;

        }

    }

    /**
     * Shows loading and then dispatches on the code: 9 sends the unbind request and 8 runs the
     * time-check repair. The note argument is not read here.
     */
    public final void handleMessageCode(String note, int msgCode) {
        showLoading();
        switch (msgCode) {
            case 9:
                submitUnbind();
                // retryPending is read right after submitUnbind is called; when it is true, a
                // repair check runs and the request is sent a second time.
                if (retryPending) {
                    showRepairSuccessTip();
                    submitUnbind();
                }
                break;
            case 8:
                showRepairSuccessTip();
                break;
        }

    }

    /**
     * The keyboard popup is created only on the first password touch, so it may still be null
     * here.
     */
    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public final void initReasonInput() {
        // Index 4 of this list is the free-text entry that the item click handler treats
        // specially.
        List<String> wordList = Arrays.asList("游戏时需要验证不方便", "要卸载后安装新版本【安全助手】", "准备用其他设备重新绑定", "总是验证失败", "如有其他原因请输入");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.textview, wordList);

        reasonInput = (AutoCompleteTextView) findViewById(R.id.act_unbindReason);
        reasonInput.setTextSize(loadingHelper.getTextSize());
        reasonInput.setAdapter(adapter);

        // AutoCompleteTextView applies a threshold of 0 as 1, so typing filters from the first
        // character; the full list is opened by showReasonDropDown on focus and click.
        reasonInput.setThreshold(0);

        reasonInput.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        reasonInput.clearFocus();

        // Gaining focus opens the suggestions and closes the custom keyboard so the two do not
        // overlap.
        reasonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showReasonDropDown();

                    dismissDialog();
                }
            }
        });

        reasonInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                reasonInput.clearFocus();
                // 选择“其他原因”时清空并让用户自行输入
                if (i == 4) {
                    // Clearing the text and requesting focus again fires the focus listener, so
                    // the list reopens with an empty field ready for typing.
                    reasonInput.setText("");
                    reasonInput.requestFocus();
                }
            }
        });

        reasonInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReasonDropDown();
            }
        });

        // Passes the root layout id to ZZBUtil.handleKeyboardLayoutChange after the reason box is
        // set up.
        ZZBUtil.handleKeyboardLayoutChange(this, R.id.rl_unbind);
    }

    public final void showReasonDropDown() {
        if (reasonInput != null) {
            // Posting defers showDropDown to the view's message queue, so it runs after the
            // current focus or click handling finishes.
            reasonInput.post(new Runnable() {
                public void run() {
                    reasonInput.showDropDown();
                }
            });
        }
    }

    public final void initViews() {
        rootLayout = findViewById(R.id.rl_unbind);
        TextView accountHolder = (TextView) findViewById(R.id.tv_acc);
        accountHolder.setText(bindAccount);

        unbindButton = (Button) findViewById(R.id.bt_unbind);
        unbindButton.setTextSize(DialogHelper.getContentTextSize());
        // The button, the eye icon and the other ids handled in onClick all route through this
        // activity's onClick.
        unbindButton.setOnClickListener(this);

        passwordInput = (KeyDownEditText) findViewById(R.id.et_unbindPass);
        // This exact flag pair is what the eye toggle compares against to decide whether the
        // password is hidden.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置密码显示类型
        passwordEye = findViewById(R.id.password_eye);
        passwordEye.setOnClickListener(this);
        passwordInput.addTextChangedListener(new TextWatcher() {

            private int startPos = 0;//记录开始输入时字符串显示的首地址位置(光标移动时的地址)
            private int oldLength = 0;//记录当前字符的长度

            // Only growth is filtered, and only from the edit start onward. For example, with
            // oldLength 2, startPos 2 and new text of length 5, indices 4, 3 and 2 are checked
            // from the end so a deletion shifts only characters already checked.
            public void afterTextChanged(Editable s) {
                if (s.length() > oldLength) {
                    String str = s.toString();
                    char[] arrChar = str.toCharArray();
                    //循环遍历当前字符串中的每个字符
                    int begin = startPos;
                    for (int i = str.length() - 1; i >= begin; i--) {
                        if (AppUtils.isForbiddenChar(arrChar[i])) {
                            //不允许的字符则删除
                            s.delete(i, i + 1);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLength = s.length();
                startPos = start;
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The eye icon is visible only while the password box has text.
                if (TextUtils.isEmpty(s)) {
                    getPasswordEye().setVisibility(View.INVISIBLE);
                } else {
                    getPasswordEye().setVisibility(View.VISIBLE);
                }

            }
        });
        // Touching the password box calls onTouchDown, which shows the custom keyboard instead of
        // the system one.
        passwordInput.setOnKeyDownListener(this);
        EditTextUtil.setup(passwordInput);

        initReasonInput();
    }

    private ImageView getPasswordEye() {
        return passwordEye;
    }

    /**
     * Stores the typed text in password and accepts 4 to 16 characters. Empty text gets a toast,
     * while, for example, "abc" (3) or a 17-character text gets a dialog; both cases return false.
     */
    public final Boolean checkPasswordValid() {
        password = passwordInput.getText().toString();

        if (password.equals("")) {
            ToastUtil.show(getResources().getString(R.string.StrEnterAccountPass));
            return false;
        }

        if (password.length() < 4 || password.length() > 16) {
            loadingHelper.showMessageDialog(getResources().getString(R.string.StrEnterAccountPassLength), false, false, null);
            return false;
        }

        return true;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // bt_Ok sends the unbind request through handleMessageCode with code 9.
            case R.id.bt_Ok:
                handleMessageCode(getResources().getString(R.string.account_unbind), 9);
                break;

            case R.id.bt_unbind:
                EventTracker.onEvent(hostActivity, "clickAccUnbind");
                InputMethodUtil.hideSoftInput(hostActivity);
                dismissDialog();
                // The network is checked before the password, so when offline only the network
                // popup (type 2) appears.
                if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                    showTopPopupWithType(CYSecurity_Unbind.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_unbind, 2);
                    return;
                }

                // A valid password does not send the request here; it only opens the warning
                // popup, whose confirm text is then replaced.
                if (checkPasswordValid()) {
                    showTopPopup(CYSecurity_Unbind.this, "重要提示", "游戏账号解绑后将有被盗安全风险，易造成游戏财产损失，是否确认解绑【安全助手】", R.id.rl_unbind);
                    sharePopup.setConfirmText("确认解绑");
                }
                break;

            case R.id.bt_backbtn:
                finishWithResult(0);
                break;
            case R.id.password_eye:
                // The selection end is saved before the input type changes and restored
                // afterwards, so toggling visibility keeps the cursor in place.
                int pos = passwordInput.getSelectionEnd();
                // When the current type is the hidden-password pair, it switches to visible and
                // shows the crossed-out eye icon; any other type switches back to hidden.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    //显示密码
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEye.setImageResource(R.drawable.password_noeye);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEye.setImageResource(R.drawable.password_eye);

                }
                passwordInput.setSelection(pos);
                break;
            case R.id.bt_helpbtn_new:
                dismissDialog();
                // The repair path also needs the network, then runs the time check through code 8.
                if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
                    showTopPopupWithType(CYSecurity_Unbind.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_unbind, 2);
                    return;
                }

                InputMethodUtil.hideSoftInput(hostActivity);
                handleMessageCode("修复数据", 8);
                break;

            default:
                super.onClick(v);
                break;
        }

    }

    /**
     * Sends the reason text, the password stored by checkPasswordValid and bindId. A null result
     * only closes loading.
     */
    public void submitUnbind() {

        String r = reasonInput.getText().toString();


        CyjApi.unbind(this, r, password, bindId).subscribe(bean -> {
            closeLoading();

            if (bean != null) {
                // Ret -1 or 1 means the real code is in the message string, which
                // handleUnbindError parses. Ret 27 is success and is rewritten as a type 13
                // message. Any other ret is posted as its own type, so, for example, ret 94 shows
                // the type 94 popup.
                switch (bean.getRet()) {
                    case -1:
                    case 1:
                        handleUnbindError(bean.getMsg());
                        break;
                    case 27:
                        // Local cleanup for the unbound account runs before the success message is
                        // posted.
                        unbindAccount(AppContextHolder.getInstance().getContext(), account.getCnMaster());
                        eventHandler.obtainMessage(13, "已解绑成功").sendToTarget();
                        break;
                    default:
                        eventHandler.obtainMessage(bean.getRet(), bean.getMsg()).sendToTarget();
                }
            }
        }, error -> {
            // Any request error is shown as a timeout through type 9, which also clears
            // retryPending.
            eventHandler.obtainMessage(9, getString(R.string.StrURLTimedOutNote)).sendToTarget();
        });
    }

    /**
     * Posts type 15 first, whatever follows. The text "timed" and any non-numeric text end as type
     * 9 messages.
     */
    public final void handleUnbindError(String retStr) {
        eventHandler.obtainMessage(15).sendToTarget();

        if (retStr.equals("timed")) {
            eventHandler.obtainMessage(9, getResources().getString(R.string.StrURLTimedOutNote)).sendToTarget();
            return;
        }
        int ret;
        try {
            ret = Integer.valueOf(retStr).intValue();
        } catch (Exception e) {
            eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet99)).sendToTarget();
            return;
        }

        // Codes 1 and 2 become type 6, which also clears the password; 12 and 17 become type 13,
        // which finishes the screen; 94 keeps its own popup; 6 to 8, 97 to 99 and unknown codes
        // become type 9.
        switch (ret) {
            case 1:
                eventHandler.obtainMessage(6, "系统维护升级中，请您稍后再试，如有问题请联系在线客服。").sendToTarget();
                break;
            case 2:
                eventHandler.obtainMessage(6, getResources().getString(R.string.StrNewRet2)).sendToTarget();
                break;
            case 6:
            case 7:
            case 8:
                eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet6to8)).sendToTarget();
                break;
            case 94:
                eventHandler.obtainMessage(94, getResources().getString(R.string.StrNewRet94)).sendToTarget();
                break;
            case 17:
                eventHandler.obtainMessage(13, getResources().getString(R.string.StrNewRet17)).sendToTarget();
                break;
            case 9:
            case 10:
            case 11:
                // For codes 9 to 11, the first occurrence only sets retryPending and posts no
                // message. A second occurrence clears the flag and posts type 9. For example, "10"
                // twice in a row gives one silent retry, then the error.
                if (!retryPending) {
                    retryPending = true;
                } else {
                    retryPending = false;
                    eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet9to11)).sendToTarget();
                }
                break;
            case 12:
                eventHandler.obtainMessage(13, getResources().getString(R.string.StrNewRet12)).sendToTarget();
                break;
            case 98:
                eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet98)).sendToTarget();
                break;
            case 99:
            case 97:
                eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet99)).sendToTarget();
                break;
            default:
                eventHandler.obtainMessage(9, getResources().getString(R.string.StrNewRet99)).sendToTarget();
                break;
        }
    }

    @Override
    public void onTouchDown(KeyDownEditText t) {
        InputMethodUtil.hideSoftInput(CYSecurity_Unbind.this);
        if (dialog == null) {
            dialog = new KeyboardPopup(CYSecurity_Unbind.this, rootLayout);
        }

        dialog.setEditText(t);

        dialog.show();
    }

    @Override
    public void onKeyboardState(int state) {

    }

    /**
     * Type 0 finishes without a result, so the caller sees the default cancelled result. Type 1
     * follows a success or a terminal error, and type 2 follows the repair dialog, both returned
     * as isToPwd.
     */
    public final void finishWithResult(final int type){
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                loadingHelper.getManager().release();
            }
        });
        if (type>0) {
            Bundle bundle = new Bundle();
            bundle.putInt("isToPwd",type);
            Intent data = new Intent();
            data.putExtras(bundle);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }


    /**
     * When the stored role owner matches CnMaster, sends a local logout broadcast and clears the
     * stored value. If the stored value is null, equals throws inside the try and the error is
     * only printed.
     */
    public static void clearLoginAccount(Context context, String cnMaster) {
        try {
            String loginAcc = ConfigStore.getCxgRoleCnMaster();
            if (loginAcc.equals(cnMaster)) {
                Intent intent = new Intent();
                intent.setAction("unbind.cxg.logout");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                ConfigStore.setCxgRoleCnMaster("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a pool thread. It finds the roles that CnMaster owns under the current user's id,
     * deletes them, then for each role deletes its chatters, temporary chats, friend roles and
     * room name.
     */
    public static void removeFriendsOfAccount(Context context, String CnMaster) {
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                MyRoleDao roleDao = new MyRoleDao(context);
                try {

                    String belongto = GlobalState.currentUser.getCyjId();
                    List<XmppRoleBean> roles = roleDao.getRolesByMaster(CnMaster, belongto);
                    if (roles == null || roles.size() == 0) {
                        // Returning inside the try still closes roleDao in finally, but it skips
                        // the friends-update broadcast at the end.
                        return;
                    }
                    roleDao.deleteMasterRoles(CnMaster, belongto);

                    String imRoleId = ChatMessageHelper.getStringPref(context, "IM_FriendList_RoleId");
                    ImStorage imStorage = new ImStorage(context);
                    ChatterListDao memberDao = new ChatterListDao(context);
                    ChatListDao chatListDao = new ChatListDao(context);
                    for (XmppRoleBean r : roles) {
                        memberDao.deleteTlChatters(r.getJid(), belongto);
                        chatListDao.removeTempChats(r.getJid(), belongto);
                        // The stored IM friend-list role id is dropped when a removed role's jid
                        // contains it, so the friend list stops pointing at a deleted role.
                        if (!AppUtils.isBlank(imRoleId) && r.getJid().contains(imRoleId)) {
                            ChatMessageHelper.removePref(context, "IM_FriendList_RoleId");
                        }

                        imStorage.deleteFriendRoles(r.getJid());

                        GlobalState.roomNames.remove(r.getJid());
                    }
                    memberDao.close();
                    imStorage.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    roleDao.close();
                }
                // Broadcast after the cleanup, including when the loop threw and the error was
                // caught.
                Intent intent = new Intent();
                intent.setAction("com.ixraro.pushdetail");
                intent.putExtra("actionType", "updataFriends");
                LocalBroadcastManager.getInstance(CYSecurity_Application.getAppInstance()).sendBroadcast(intent);
            }
        });

    }

    /**
     * Order: bind records are deleted at once, and friend data is removed in the background. The
     * matching login state in each linked service is then cleared, and other components are told
     * through EventBus.
     */
    public static void unbindAccount(Context context, String CnMaster) {
        deleteBindRecords(context, CnMaster);

        removeFriendsOfAccount(context, CnMaster);

        clearLoginAccount(context, CnMaster);

        EventBus.getDefault().post(new UnbindAccountEvent(CnMaster));

        String caicaimaster = CaicaiConfig.getCnMaster();

        // The chat session is logged out only when it is logged in and its owner is the unbound
        // account.
        if (CaicaiSession.isLoggedIn() && caicaimaster.equals(CnMaster)) {
            CaicaiSession.logout(CaicaiConfig.getToken());
        }

        String hjCnMaster = ConfigStore.getBbsCnMaster();
        if (!AppUtils.isBlank(hjCnMaster) && CnMaster.equals(hjCnMaster)) {
            // Both cookie sync requests are subscribed without waiting, with the stored owner and
            // cookie cleared between them.
            CyjApi.bbsCookieSync("loginout").subscribe();

            ConfigStore.setBbsCnMaster("");
            ConfigStore.setBbsCookie("");

            CyjApi.bbsCookieSync("login").subscribe();
        }

        String jdCnMaster = ConfigStore.getJdCnMaster();
        if (!AppUtils.isBlank(jdCnMaster) && CnMaster.equals(jdCnMaster)) {
            ConfigStore.setJdCnMaster("");
            ConfigStore.setJdCookie("");
        }

    }

    public static void deleteBindRecords(Context context, String CnMaster) {
        DBLogic dbLogic = new DBLogic(context);
        // Runs the resource SQL with CnMaster as its only bound argument before querying the
        // remaining account rows.
        dbLogic.getDbHelper().execSql(context.getResources().getString(R.string.StrSqKeyDCnMaster), new Object[]{CnMaster});

        Cursor gr = dbLogic.getDbHelper().rawQuery(context.getResources().getString(R.string.StrSqKeySAAccount), null);
        while (gr.moveToNext()) {
            // The bind id column is found through DBLogic's name mapping, and
            // getColumnIndexOrThrow throws if that column is not in the result.
            int bindIdIndex = gr.getColumnIndexOrThrow(gr.getColumnName(DBLogic.getColumnIndexByName(DBLogic.DBColumnIdName.BindIdS.getColumnName())));
            String bindId = gr.getString(bindIdIndex);

            // Runs two updates for each row: the first with false and no row key, the second with
            // true and that row's bind id.
            dbLogic.getDbHelper().execSql(context.getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{false});
            dbLogic.getDbHelper().execSql(context.getResources().getString(R.string.StrSqKeyUCChecked), new Object[]{true, bindId});
        }

        gr.close();

        dbLogic.close();

    }

}
