/*
 * Runs the change-password screen: two masked password fields take input from a shared in-app
 * keyboard popup and drop blocked characters as they are typed. The confirm button calls
 * submitNewPassword, which checks both entries and the network before passing "account#password"
 * to accountOperate. The target account is the login token, or the cnMaster extra when the
 * launching intent carries a non-blank "flag". A later message of type 27 shows any server text
 * and closes the page.
 */
package com.ixraro.zzb;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zb.ZZBUtil;

import unnamed.AccountHelper;
import unnamed.AppUtils;
import unnamed.AppUtils2;
import unnamed.DateUtils;
import unnamed.DeviceInfoReporter;
import unnamed.KeyboardPopup;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

/**
 * Modify the password.
 */
public class CYSecurity_ModifyPass extends BaseActivity {
    public ImageView confirmEye;
    public ImageView newEye;
    public TextView detailText;
    public TextView accountText;
    public KeyDownEditText newPassEdit;
    public KeyDownEditText confirmPassEdit;
    public KeyboardPopup keyboardPopup;
    public String flag;

    /**
     * Account whose password is changed and whose display name is shown. initViews sets it, and
     * submitNewPassword puts it before the '#' in the request.
     */
    public String account;

    /** 键盘按下监听 */
    public final KeyDownEditText.OnKeyDownListener keyDownListener = (editText) -> {
        if (keyboardPopup == null) {
            keyboardPopup = new KeyboardPopup(this, findViewById(R.id.ll_modifypass));
        }
        keyboardPopup.setEditText(editText);
        keyboardPopup.show();
    };

    /**
     * Does nothing when no key-down has created the popup yet.
     */
    public final void dismissKeyboardPopup() {
        if (keyboardPopup != null) {
            keyboardPopup.dismiss();
        }
    }

    public final void initViews() {
        newPassEdit = findViewById(R.id.et_modifypass);
        newPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        newPassEdit.setOnKeyDownListener(keyDownListener);
        // With system soft input turned off, the field gets its text from the KeyboardPopup opened
        // by keyDownListener.
        AppUtils2.disableSoftInput(newPassEdit);

        confirmEye = findViewById(R.id.password_eye);
        confirmEye.setOnClickListener(this);
        confirmPassEdit = findViewById(R.id.et_modifypass_again);
        confirmPassEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPassEdit.setOnKeyDownListener(keyDownListener);

        newEye = findViewById(R.id.modifypass_eye);
        newEye.setOnClickListener(this);

        AppUtils2.disableSoftInput(confirmPassEdit);

        detailText = findViewById(R.id.tv_detail);
        accountText = findViewById(R.id.tv_modifyacc);

        ZZBUtil.initLayout(this, R.id.ll_modifypass);

        // Default target is the token from AccountHelper; the flagged branch below may replace it.
        account = AccountHelper.getToken();

        flag = getIntent().getStringExtra("flag");
        // A non-blank flag means the page came with change details: the time (0 when absent), zone
        // and cnMaster extras fill the detail line, and cnMaster becomes the target account.
        if (!AppUtils.isBlank(flag)) {
            String cnMaster = getIntent().getStringExtra("cnMaster");
            long time = getIntent().getLongExtra("time", 0);
            String zone = getIntent().getStringExtra("zone");

            detailText.setText("于" + DateUtils.formatDateTime(time) + " " + zone + " 修改密码");
            account = cnMaster;
        } else {
            detailText.setVisibility(View.GONE);
        }

        // When there is no target account, for example a flagged launch with no cnMaster extra,
        // the label keeps its layout text.
        if (account != null) {
            // Any ';' in the display name is removed before it is shown.
            accountText.setText("当前账号为:" + getDbLogic().getAccountDisplayName(account).replace(";", ""));
        }

        // Shows the eye toggle only while the field has text, and strips blocked characters from
        // each insertion.
        newPassEdit.addTextChangedListener(new TextWatcher() {
            public int changeStart = 0;
            public int oldLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    newEye.setVisibility(View.INVISIBLE);
                } else {
                    newEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length and start before the edit so afterTextChanged can tell
                // whether text grew and where the new text begins.
                oldLength = s.length();
                changeStart = start;
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Filtering runs only when the text grew, so deletions never trigger it. Each
                // delete below calls this watcher again, but in that nested call the text is
                // shorter than oldLength, so it skips filtering.
                if (edt.length() > oldLength) {
                    StringBuffer sb = new StringBuffer(edt.toString());
                    char[] charArr = edt.toString().toCharArray();
                    // charArr is taken before any deletion, so i indexes the unedited text.
                    // Subtracting removed maps i to its current place in edt. Example: "ab" plus
                    // pasted " c," gives "ab c," with changeStart 2; the space is deleted at 2,
                    // 'c' is kept, and the ',' (old index 4) is deleted at 3, leaving "abc".
                    int nambda = sb.length();
                    int removed = 0;
                    for (int i = changeStart; i < nambda; i++) {
                        // Blocked characters are the space, comma, double quote, single quote and
                        // any character for which AppUtils.isCjkChar is true.
                        if ((charArr[i] == ' ') || (charArr[i] == ',') || (charArr[i] == '\"') || (charArr[i] == '\'')
                                || (AppUtils.isCjkChar(charArr[i]))) {
                            edt.delete(i - removed, i - removed + 1);
                            removed++;
                        }
                    }
                }
            }
        });

        // Applies the same eye-visibility and character-filtering rules to the confirmation field.
        confirmPassEdit.addTextChangedListener(new TextWatcher() {
            public int changeStart = 0;
            public int oldLength = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    confirmEye.setVisibility(View.INVISIBLE);
                } else {
                    confirmEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldLength = s.length();
                changeStart = start;
            }

            @Override
            public void afterTextChanged(Editable edt) {
                if (edt.length() > oldLength) {
                    StringBuffer sb = new StringBuffer(edt.toString());
                    char[] charArr = edt.toString().toCharArray();
                    int nambda = sb.length();
                    int removed = 0;
                    for (int i = changeStart; i < nambda; i++) {
                        if ((charArr[i] == ' ') || (charArr[i] == ',') || (charArr[i] == '\"') || (charArr[i] == '\'')
                                || (AppUtils.isCjkChar(charArr[i]))) {
                            edt.delete(i - removed, i - removed + 1);
                            removed++;
                        }
                    }
                }
            }
        });
    }

    /**
     * 修改密码
     */
    public final void submitNewPassword() {
        // Closes the keyboard popup before validating, so toasts and popups are not hidden behind
        // it.
        dismissKeyboardPopup();
        DeviceInfoReporter.sendMappedEvent(hostActivity, "clickAccModifyPwd");
        // Both entries are trimmed before any check, so surrounding whitespace is never validated
        // or sent.
        String newPwd = newPassEdit.getText().toString().trim();
        if (newPwd.equals("")) {
            ToastUtil.show("咦？还没输入新密码呢！");
            return;
        }

        if (!AppUtils.isValidPassword(newPwd)) {
            ToastUtil.show(R.string.modifypass_note);
            return;
        }

        String afterPwd = confirmPassEdit.getText().toString().trim();
        if (afterPwd.equals("")) {
            ToastUtil.show("咦？请重复输入新密码！");
            return;
        }

        if (!AppUtils.isValidPassword(afterPwd)) {
            ToastUtil.show(R.string.modifypass_note);
            return;
        }

        // Each entry must pass isValidPassword on its own before the two are compared, so a
        // mismatch message appears only when both entries are valid.
        if (!newPwd.equals(afterPwd)) {
            ToastUtil.show("咦？两次密码输入不一致，请重新输入！");
            return;
        }

        // When no network is available, a top popup is shown and the request is not sent.
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                    R.id.ll_modifypass, 2);
            return;
        }

        // Payload is the account and the new password joined by '#'.
        accountOperate("修改密码", 1, account + "#" + newPwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_helpbtn_new:
                submitNewPassword();
                break;
            case R.id.password_eye:
                // The end of the selection is saved and restored after setInputType, so the cursor
                // stays in place. The view flips between the two input types and swaps the eye
                // icon to match.
                int lastPosition1 = confirmPassEdit.getSelectionEnd();
                if (confirmPassEdit.getInputType() == 0x00000081) {
                    confirmPassEdit.setInputType(0x00000091);
                    confirmEye.setImageResource(R.drawable.password_noeye);
                } else {
                    confirmPassEdit.setInputType(0x00000081);
                    confirmEye.setImageResource(R.drawable.password_eye);
                }
                confirmPassEdit.setSelection(lastPosition1);
                break;
            case R.id.modifypass_eye:
                // Same toggle as above for the new-password field and its eye icon.
                int lastPosition = newPassEdit.getSelectionEnd();
                if (newPassEdit.getInputType() == 0x00000081) {
                    newPassEdit.setInputType(0x00000091);
                    newEye.setImageResource(R.drawable.password_noeye);
                } else {
                    newPassEdit.setInputType(0x00000081);
                    newEye.setImageResource(R.drawable.password_eye);
                }
                newPassEdit.setSelection(lastPosition);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Page fields are set before super.onCreate. initViews runs after it, once the views it
        // looks up can be found.
        pageName = "修改密码页面";
        layoutResId = R.layout.layout_modifypass;
        titleText = "修改密码";
        helpButtonText = "确认修改";
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event finishes the page and is consumed. Repeated back events go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int type) {
        switch (type) {
            case 27:
                // The server text is shown only when it is not blank, but the page finishes in
                // either case.
                if (AppUtils.isNotBlank(msgBean.getMsg())) {
                    ToastUtil.show(msgBean.getMsg());
                }
                finish();
                break;
            default:
                super.handleMsgBean(msgBean, type);
        }
    }
}
