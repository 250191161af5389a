/*
 * Lets the user edit their birthday as eight digits and save it. Saving hides the keyboard, checks
 * the network, then checks that the text is not blank, has the right format and is not in the
 * future, and sends it to the server. Only a response of 27 updates the stored profile and the
 * local database. The result reaches eventHandler as message 27 or 13. The back button and the
 * back key both just finish the activity.
 */
package com.ixraro.zzb.myinfo;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.AppUtils;
import unnamed.CyjApi;
import unnamed.DateUtils;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;

public class CYSecurity_Birthday extends BaseActivity {

    public EditText etBirthday;
    /**
     * Holds the last value that passed validation; the asynchronous success callback reads it from
     * here when saving.
     */
    public String birthday;

    @Override
    public void setHelpButtonEnabled(boolean enabled) {
        super.setHelpButtonEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn: {
                close();
                break;
            }
            case R.id.bt_helpbtn_new: {
                submitBirthday();
                break;
            }
            case R.id.ib_search: {
                etBirthday.setText("");
                break;
            }
            default: {
                super.onClick(v);
                break;
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate, so they are already set during that call.
        pageName = "生日";
        helpButtonText = "保存";
        titleText = "生日";
        layoutResId = R.layout.layout_birthday;
        finishFlags = FLAG_FINISH_ON_UPDATE;
        super.onCreate(savedInstanceState);
        etBirthday = findViewById(R.id.et_birthday);
        // Prefills the saved value and puts the cursor after its last character; a blank saved
        // value leaves the field as the layout defines it.
        String savedBirthday = userSession.getUserProfile().getBirthday();
        if (AppUtils.isNotBlank(savedBirthday)) {
            etBirthday.setText(savedBirthday);
            etBirthday.setSelection(savedBirthday.length());
        }
        ImageButton btnClean = findViewById(R.id.ib_search);
        btnClean.setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press is handled here; repeats from holding the key fall through to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void close() {
        finish();
    }

    /**
     * 提交生日
     */
    public final void submitBirthday() {
        InputMethodUtil.hideSoftInput(hostActivity);
        if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork),
                    R.id.ll_birthday, 2);
            return;
        }
        birthday = etBirthday.getText().toString().trim();
        if (AppUtils.isBlank(birthday)) {
            ToastUtil.show("咦，还没有输入您的生日呢");
            return;
        }
        // Checks only each field's digit range: a year starting with 1 or 2, month 01–12, day
        // 01–31. It does not check the calendar, so 19900231 matches while 19901301 fails on month
        // 13.
        boolean r = birthday.matches("[1,2]{1}[0-9]{3}(0[1-9]|1[0-2])(0[1-9]|[1,2][0-9]|[3][0,1])");
        if (!r) {
            ToastUtil.show("生日格式有误，输入年月日八位数字");
            return;
        }
        // make sure the birthday not belong to future
        if (System.currentTimeMillis() < DateUtils.parseMillis(DateUtils.compactDayFormat, birthday)) {
            ToastUtil.show("不能输入超过当前时间的日期");
            return;
        }
        showLoading3();
        // After the format check the value is eight ASCII digits, and URLEncoder leaves those
        // unchanged.
        try {
            // UTF-8 encode
            CyjApi.updateUserInfo(this, 8, URLEncoder.encode(birthday, "UTF-8"))
                    .subscribe(response -> {
                        // The profile and the local database change only when the result is 27.
                        // Message 27 is posted only then; any other result posts message 13.
                        if (response.getRet() == 27) {
                            // The birthday is carried in the bean's description field and saved
                            // locally under the same field number 8 sent to the server.
                            XmppUserBean userBean = new XmppUserBean(userSession.getUserProfile().getJid());
                            userBean.setDescription(birthday);
                            // synchronize to local database
                            getDbLogic().saveUserInfo(userSession.getCurrentUser().getCyjId(), userBean, 8);
                            userSession.getUserProfile().setBirthday(birthday);
                            eventHandler.obtainMessage(27).sendToTarget();
                        } else {
                            eventHandler.obtainMessage(13, "修改失败").sendToTarget();
                        }
                    }, error -> eventHandler.obtainMessage(13, "修改失败").sendToTarget());
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this path is not expected;
            // it still posts the generic failure.
            e.printStackTrace();
            eventHandler.obtainMessage(13, "修改失败").sendToTarget();
        }
    }
}
