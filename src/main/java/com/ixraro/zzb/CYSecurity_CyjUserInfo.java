/*
 * Collects a nickname, sex and avatar for the signed-in account and submits them as the account's
 * profile. Pressing the confirm button validates and URL-encodes the nickname, checks the network,
 * shows a loading state and calls CyjApi.addUserInfo. Result codes 0 and 50 are posted to
 * eventHandler as 27 and 50, the codes handleMsgBean completes: 27 saves the profile locally and
 * finishes with RESULT_OK, and 50 clears the login state. The avatar is picked into the internal
 * file "imghead", and onAvatarChanged redraws it from there, while handleMsgBean case 25 records
 * the uploaded avatar URL.
 */
package com.ixraro.zzb;

import com.ixraro.zb.UiUtil;
import unnamed.UserManager;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.entity.AtomMsgIDBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.BitmapTransformUtil;
import unnamed.BitmapUtil;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.FileUtils2;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.StringUtils2;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * 完善账号信息界面
 */
public class CYSecurity_CyjUserInfo extends BaseActivity {
    public ImageView headImage;// 头像
    public EditText nickNameEdit;// 昵称
    public ImageView sexImage;// 性别
    /**
     * 用户昵称
     */
    public String nickName = "";
    public String encodedNickName = "";
    /**
     * 头像文件名称
     */
    public String headFileName = "";

    /**
     * 性别 1为男 0为女
     */
    public String sex = "0";

    /**
     * 进本页方式 1-不显示返回按钮 2、3-返回时结束该界面
     */
    public int fromType = 0;

    /**
     * The head file name is the last path segment of the current avatar URL, e.g.
     * ".../img/abc.jpg" gives "abc.jpg". With no avatar it is built from the account id plus a
     * fixed suffix, and with no '/' it keeps its previous value.
     */
    public final void submitUserInfo() {
        String headimgUrl = UserManager.getUserInfo().getUserHead();
        if (headimgUrl == null || "".equals(headimgUrl)) {
            String uid = UserManager.getAccount().getCyjId();
            headFileName = uid + "20141008142423.jpg";
        } else {
            int start = headimgUrl.lastIndexOf("/");
            if (start > -1)
                headFileName = headimgUrl.substring(start + 1);
        }
        // The time-sync request is fired without waiting for a reply before the profile request
        // goes out.
        CyjApi.checkTimeSynced(this).execute();
        CyjApi.addUserInfo(this, headFileName, encodedNickName, sex).execute(response -> {
	        String msg = "";
	        // Codes 0 and 50 return early without dismissing the loading state, because
	        // handleMsgBean dismisses it when the posted event arrives. Every other code dismisses
	        // it here and shows a dialog.
	        switch (response.getRet()) {
		        case 0:
			        // 成功
			        headFileName = headimgUrl;
			        eventHandler.obtainMessage(27, "").sendToTarget();
			        return;
		        case 49:
			        // 用户未注册
			        msg = "用户未注册";
			        break;
		        case 50:
			        eventHandler.obtainMessage(50, "").sendToTarget();
			        return;
		        case 54:
			        msg = "昵称已被使用，请尝试其他昵称。";
			        break;
		        case 59:
			        msg = "昵称含有敏感词汇被禁用，请尝试其他昵称。";
			        break;
		        default:
			        msg = getString(R.string.StrNewRet99);
	        }
	        dismissLoading();
	        if (!TextUtils.isEmpty(msg)) {
		        UiUtil.showDialog(msg, false, false, null);
	        }
        });
    }

    /**
     * With no network, a top popup is shown and the call returns before the loading state starts.
     * Only code 17 triggers a submission.
     */
    public final void handleMessageCode(String msg, int code) {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.rl_cyjUserInfo, 2);
            return;
        }
        showLoading3();
        switch (code) {
            case 17:
                submitUserInfo();
                break;
        }
    }

    /**
     * Only entry types 2 and 3 close the page, with RESULT_OK. For other types, back only hides
     * the keyboard and the page stays.
     */
    public final void goBack() {
        InputMethodUtil.hideSoftInput(hostActivity);
        if (fromType == 2 || fromType == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Checks run in order: blank input shows a toast, and lengths under 2 or over 16 UTF-16 units
     * show a dialog. Valid input is stored raw in nickName and percent-encoded in encodedNickName,
     * e.g. "小明" becomes "%E5%B0%8F%E6%98%8E".
     */
    public final Boolean validateNickName() {
        nickName = nickNameEdit.getText().toString();

        if (StringUtils2.isBlank(nickName)) {
        	ToastUtil.show("咦？还没输入昵称呢！");
            return false;
        }
        if (nickName.length() < 2 || nickName.length() > 16) {
            UiUtil.showDialog("您的昵称不能少于两个字", false, false, null);
            return false;
        }
        try {
            encodedNickName = URLEncoder.encode(nickName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            UiUtil.showDialog("昵称输入有误", false, false, null);
            return false;
        }
        return true;
    }

    /**
     * 显示头像
     */
    @Override
    public void onAvatarChanged() {
        // Each failing stage (no file, undecodable bytes, transform returning null) falls back to
        // the default head image.
        byte[] data = FileUtils2.readInternalFile(hostActivity, "imghead");
        if (data == null) {
            headImage.setImageResource(R.drawable.default_head);
        } else {
            Bitmap bit = BitmapUtil.decodeBitmap(data);
            if (bit == null) {
                headImage.setImageResource(R.drawable.default_head);
            } else {
                Bitmap old = bit;
                Bitmap toSet = BitmapTransformUtil.transform(old);
                if(toSet == null){
                    headImage.setImageResource(R.drawable.default_head);
                }else{
                    headImage.setImageBitmap(toSet);
                }
            }
        }
    }

    /**
     * 从Intent获取数据
     */
    public final void initFromIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getInt returns 0 when "FROM" is missing, so any entry type other than 1 gets a back
            // button.
            fromType = bundle.getInt("FROM");
        }
        if (fromType != 1) {
            setBackButtonVisible(true);
            setNavigationLeftImageOnClickListener(this);
        } else {
            setBackButtonVisible(false);
        }
    }

    /**
     * 初始化界面
     */
    public final void initViews() {
        headImage = (ImageView) findViewById(R.id.iv_set_head);
        headImage.setOnClickListener(this);
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        sexImage = (ImageView) findViewById(R.id.iv_sex);
        sexImage.setOnClickListener(this);
        findViewById(R.id.rl_card).setVisibility(View.GONE);
        setNavigationRightButtonOnClickListener(this);
        findViewById(R.id.tv_modifyNick_note).setVisibility(View.GONE);
        // Tapping the page background hides the keyboard; the try also covers the case where
        // nothing has focus.
        findViewById(R.id.rl_cyjUserInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getCurrentFocus().getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        onAvatarChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_helpbtn_new:
                if (validateNickName()) {
                    InputMethodUtil.hideSoftInput(hostActivity);
                    handleMessageCode("完善账号信息", 17);
                }
                break;
            case R.id.bt_backbtn:
                goBack();
                break;
            case R.id.iv_set_head:
                InputMethodUtil.hideSoftInput(hostActivity);
                DeviceInfoReporter.sendMappedEvent(hostActivity, "clickAccChangePhoto");
                // The picked image goes to the internal file "imghead", the same name
                // onAvatarChanged reads.
                showAvatarOptions(R.id.rl_cyjUserInfo, "imghead",640);
                break;
            case R.id.iv_sex:
                // Toggles between "0" and "1", and any other value resets to "0"; the field starts
                // at "0" with the female icon.
                if ("0".equals(sex)) {
                    sex = "1";
                    sexImage.setImageResource(R.drawable.sex_m);
                } else if ("1".equals(sex)) {
                    sex = "0";
                    sexImage.setImageResource(R.drawable.sex_f);
                } else {
                    sex = "0";
                    sexImage.setImageResource(R.drawable.sex_f);
                }
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "完善账号信息";
        layoutResId = R.layout.layout_cyjuser_info;

        titleMode = 3;
        helpButtonText = "确定";
        titleText = "完善账号信息";

        super.onCreate(savedInstanceState);
        initFromIntent();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Pending events 27, 50 and 9 are dropped so they can't act on a destroyed page; the
        // picker's output file is deleted too.
        if (eventHandler != null) {
            eventHandler.removeMessages(27);
            eventHandler.removeMessages(50);
            eventHandler.removeMessages(9);
        }
        dismissLoading();
        if(avatarPicker != null){
            avatarPicker.deleteOutput();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            // Consuming the back key stops the default finish, so only goBack decides whether the
            // page closes.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int eventCode) {
        dismissLoading();
        switch (eventCode) {
	        case 9:
		        UiUtil.showDialog(msgBean.getMsg(), false, false, null);
		        break;
	        case 25:// 已上传头像
		        dismissLoading();
		        // A blank message is treated as a failed upload. Otherwise the URL is taken from
		        // the picker and written to both the database user record and the in-memory user
		        // info.
		        if (StringUtils2.isBlank(msgBean.getMsg())) {
			        ToastUtil.show("上传头像失败");
			        return;
		        }
		        String headUrl = avatarPicker.getImageUrl();
		        XmppUserBean user = new XmppUserBean(UserManager.getAccount().getCyjId());
		        user.setUserHead(headUrl);
		        getDbLogic().updateUser(UserManager.getAccount().getCyjId(), user, 2);
		        UserManager.getUserInfo().setUserHead(headUrl);
		        DeviceInfoReporter.sendMappedEvent(hostActivity, "clickFinishChangeAvatar");
		        break;
	        case 27:
		        // The profile is persisted before finishing, and the chat service is started if it
		        // isn't already running.
		        getDbLogic().updateUserInfo(UserManager.getAccount().getCyjId(), nickName, UserManager.getUserInfo().getUserHead(), sex);
		        UserManager.getUserInfo().setNickName(nickName);
		        UserManager.getUserInfo().setSex(sex);
		        try {
			        if (XmppChatService.serviceAlive == false) {
				        XmppChatService.requestStart();
			        }
		        } catch (Exception e) {
			        e.printStackTrace();
		        }
		        setResult(RESULT_OK);
		        finish();
		        break;
	        case 50:
		        // Login state is cleared on a background pool, while the expired-session handling
		        // runs on the current thread.
		        ThreadPools.getLargePool().execute(() -> UiUtil.clearLoginState());
		        UiUtil.handleSessionExpired();
		        break;

	        default:
		        super.handleMsgBean(msgBean, eventCode);
		        break;
        }
    }

}
