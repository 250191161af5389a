/*
 * Lets the user edit a nickname in one text field and save it. Launch extras set the mode. For a
 * cxg user with freeFlag false, the field is disabled and there is no save button. Otherwise the
 * current name is prefilled and can be edited. Saving validates the text, URL-encodes it for
 * non-cxg users and sends it with updateUserInfoAtom. Results are posted to eventHandler as what
 * codes, and handleMsgBean turns them into toasts, messages or closing the screen. Back navigation
 * goes through confirmLeave, so unsaved edits prompt before they are discarded.
 */
package com.ixraro.zzb.myinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppUtils;
import unnamed.CyjApi;
import unnamed.EmojiInputFilter;
import unnamed.NetworkUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * ClassName:CYSecurity_ModifyNickName<br/>
 * Function: 修改昵称界面<br/>
 *
 */
public class CYSecurity_ModifyNickName extends BaseActivity {

    public EditText nickNameInput;
    public TextView noteView;
    /**
     * newNickName holds the text last read from the field. oldNickName holds the prefilled value,
     * which may be truncated. encodedNickName holds the UTF-8 URL-encoded form that submitNickName
     * sends.
     */
    public String newNickName, oldNickName, encodedNickName;

    /**
     * readIntentExtras fills these from launch extras. freeFlag defaults to true when the extra is
     * absent, so only an explicit false locks editing.
     */
    public boolean isCxgUser = false, freeFlag;
    public int freeNum;
    /**
     * Kept as a field so onDestroy can close the prompt if the activity is destroyed while it is
     * showing.
     */
    public AlertDialog confirmDialog;

    public final void confirmLeave() {
        // With editing locked there can be no pending change, so the screen closes at once.
        if (isCxgUser && !freeFlag) {
            finish();
        } else {
            newNickName = nickNameInput.getText().toString();
            // A null oldNickName is compared as an empty string, so an empty field with no
            // previous name closes without a prompt. Leaving a truncated prefill such as 13
            // characters plus "..." untouched also counts as unchanged.
            if (!newNickName.equals(oldNickName == null ? "" : oldNickName)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("您确定要放弃当前修改么？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                confirmDialog = builder.create();
                confirmDialog.show();
            } else {
                finish();
            }
        }
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean rspBean, int what) {
        dismissLoading();
        switch (what) {
            case 181126:
                // The "noHttp" marker means no request was made, so the screen closes without
                // setting a result. Otherwise the new name and freeNum go back to the caller with
                // RESULT_OK.
                if (!"noHttp".equals(rspBean.getMsg())) {
                    ToastUtil.show(rspBean.getMsg());
                    Intent intent = getIntent();
                    intent.putExtra("newuploadName", newNickName);
                    intent.putExtra("newuploadFreeNum", freeNum);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case 1811262:
                ToastUtil.show(rspBean.getMsg());
                break;
            case 9:
                loadingHelper.showMessage(rspBean.getMsg(), false, false, null);
                break;
            case 50:
                ThreadPools.getLargePool().execute(() -> loadingHelper.backgroundWork());
                loadingHelper.foregroundWork();
                break;
            case 27:// 保存成功
                ToastUtil.show(rspBean.getMsg());
                finish();
                break;
            default:
                super.handleMsgBean(rspBean, what);
                break;
        }
    }

    /**
     * Must run before super.onCreate, because onCreate picks helpButtonText from these flags.
     */
    public final void readIntentExtras() {
        isCxgUser = getIntent().getBooleanExtra("isCxgUser", false);
        freeFlag = getIntent().getBooleanExtra("freeFlag", true);
        freeNum = getIntent().getIntExtra("freeNum", 0);
    }

    public final void initViews() {
        noteView = (TextView) findViewById(R.id.tv_modifyNick_note);
        nickNameInput = (EditText) findViewById(R.id.et_nick_name);

        // Returning true consumes an Enter key event, so it has no further effect in the field. A
        // null event, as sent for soft-keyboard actions, returns false and leaves the default
        // handling in place.
        nickNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (event == null) {
                    return false;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }
                return false;
            }
        });

        // For cxg users the old name comes from a launch extra, and the note shows freeNum through
        // the renaming_card_num string. Other users get their stored nickname.
        if (isCxgUser) { // 设置老昵称
            oldNickName = getIntent().getStringExtra("cxgOldName");
            String noteStr = getString(R.string.renaming_card_num, freeNum);
            noteView.setText(noteStr);
        } else {
            oldNickName = app.getUserInfo().getNickName();
        }
        // Long names are cut so the prefill fits the 16-character filter. For example, a
        // 20-character name becomes its first 13 characters plus "...", 16 characters in all.
        if (AppUtils.isNotBlank(oldNickName) && oldNickName.length() > 16) {
            oldNickName = oldNickName.substring(0, 13) + "...";
        }
        if (!AppUtils.isBlank(oldNickName)) {
            nickNameInput.setText(oldNickName);
            nickNameInput.setSelection(oldNickName.length());
        }

        if (isCxgUser && !freeFlag) {
            nickNameInput.setEnabled(false);
            nickNameInput.setTextColor(getResources().getColor(R.color.etText));
        }

        // The filters are installed after setText, so they govern what the user types from here
        // on.
        InputFilter[] inputFilter = new InputFilter[]{new EmojiInputFilter(), new InputFilter.LengthFilter(16)};
        nickNameInput.setFilters(inputFilter); // 过滤特殊字符
    }

    // 提交新昵称到服务器
    public final void submitNickName() {
        // On ret 27, the database row (update type 1) and the cached user info are both set to
        // newNickName before 27 is posted. Any other ret is posted as its own what code with the
        // server message. A request error posts 28 with a generic string.
        CyjApi.updateUserInfoAtom(this, 1, encodedNickName).subscribe(t -> {
            if (t.getRet() == 27) { // 修改成功，则更新数据库
                XmppUserBean userBean = new XmppUserBean(app.getUserInfo().getJid());
                userBean.setNickName(newNickName);
                getDbLogic().updateUser(app.getAccount().getCyjId(), userBean, 1);
                app.getUserInfo().setNickName(newNickName);
                eventHandler.obtainMessage(27, "修改成功").sendToTarget();
            } else {
                eventHandler.obtainMessage(t.getRet(), t.getMsg()).sendToTarget();
            }
        }, t -> eventHandler.obtainMessage(28, getString(R.string.StrNewRet99)).sendToTarget());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                confirmLeave();
                break;
            case R.id.bt_helpbtn_new: // 保存
                // The checks run in order: connectivity, non-blank, length, encoding, then
                // unchanged. Each failure returns early with a message and sends nothing.
                if (!NetworkUtil.isConnected(hostActivity)) {
                    showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_cyjModifyName, 2);
                    return;
                }

                newNickName = nickNameInput.getText().toString();
                if (AppUtils.isBlank(newNickName)) {
                    ToastUtil.show("咦？还没输入昵称呢！");
                    return;
                }
                // 判断新的名字长度，最短 2 ，最长 16
                if (newNickName.length() < 2 || newNickName.length() > 16) {
                    loadingHelper.showMessage("您的昵称最少 2 个字,最大不能超过 16 个字", false, false, null);
                    return;
                }
                if (!isCxgUser) { // 编码处理
                    try {
                        // URLEncoder turns spaces into "+" and reserved or non-ASCII characters
                        // into %XX bytes; for example, "a b" becomes "a+b".
                        encodedNickName = URLEncoder.encode(newNickName, "UTF-8");
                    } catch (UnsupportedEncodingException e1) {
                        loadingHelper.showMessage("昵称输入有误", false, false, null);
                        return;
                    }
                }

                if (isCxgUser) {
                    if (AppUtils.isNotBlank(newNickName) && newNickName.equals(oldNickName)) {
                        ToastUtil.show("昵称无变化");
                        return;
                    }
                } else {
                    String storedNickName = app.getUserInfo().getNickName();
                    if (newNickName.equals(oldNickName) && storedNickName != null && storedNickName.length() > 16) {
                        ToastUtil.show("昵称无变化");
                        return;
                    }
                    // handleMsgBean removes this overlay when the result message arrives.
                    showLoading3();
                    submitNickName();
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        readIntentExtras();
        pageName = "修改昵称界面";
        layoutResId = R.layout.layout_cyjuser_modifyname;
        if (isCxgUser && !freeFlag) {
            helpButtonText = null;
        } else {
            helpButtonText = "保存";
        }
        titleText = "昵称";
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onDestroy() {
        // Removes each code this screen posts or handles, so a late reply is not delivered to a
        // destroyed activity.
        Handler handler = eventHandler;
        if (null != handler) {
            handler.removeMessages(1811262);
            handler.removeMessages(181126);
            handler.removeMessages(27);
            handler.removeMessages(28);
            handler.removeMessages(9);
            handler.removeMessages(50);
        }
        // A dialog still showing when its activity is destroyed leaks its window, so it is closed
        // and dropped here.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog.cancel();
            confirmDialog = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event is handled, so holding back does not stack prompts. The event
        // is consumed so that confirmLeave alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
