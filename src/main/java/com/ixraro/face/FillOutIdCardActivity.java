/*
 * Collects a real name and an 18-character ID number, then runs a server-checked face verification
 * and closes the screen when it succeeds. Tapping the operation button checks the network, both
 * inputs and the agreement tick, then chains three steps: checkIdCardMatch asks the server whether
 * the ID fits masterName and worldId, fetchCertifyId obtains a certifyId with device meta info,
 * and the camera permission helper leads on to face verification. A successful verification posts
 * an AliFaceEvent of type 1, and aliFaceSuccess finishes the activity when it receives one. In
 * three places, the agreed flag and the trimmed text of both fields decide whether the button
 * shows its active or grey background.
 */
package com.ixraro.face;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.ixraro.entity.event.live.AliFaceEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.view.custom.KeyDownEditText;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.CameraPermissionHelper;
import unnamed.DialogHelper;
import unnamed.DialogUtils;
import unnamed.FaceVerifyApi;
import unnamed.GameSettings;
import unnamed.InputMethodUtil;
import unnamed.KeyboardPopup;
import unnamed.Logger;
import unnamed.DialogHelper2;
import unnamed.OnSingleClickListener;
import unnamed.PermissionRequest;
import unnamed.ToastUtil;

/**
 * Implements the KeyDownEditText touch callback to show a custom keyboard popup, and a focus
 * listener that hides that popup again.
 */
public class FillOutIdCardActivity extends BaseActivity implements KeyDownEditText.OnKeyDownListener, View.OnFocusChangeListener {

    //填写真实姓名
    public EditText nameEdit;
    //填写身份证号
    public EditText idCardEdit;
    public TextView operationButton;
    //键盘
    public KeyboardPopup dialog;
    /**
     * Created in onCreate if absent; the button consults its network util before sending any
     * request.
     */
    public DialogHelper networkHelper;
    public RelativeLayout parentLayout;
    /**
     * Holds at most one live verification facade: startFaceVerify releases the previous one before
     * building another, and onDestroy releases it and sets it to null.
     */
    public ZIMFacade facade;

    public ImageView checkImage;
    /**
     * Toggled by the check image; it must be true before the button proceeds and before the button
     * shows its active background.
     */
    public boolean agreed = false;

    public String masterName;
    public long worldId;
    /**
     * Set only by a successful fetchCertifyId and read by startFaceVerify, so verification has a
     * valid id only after that fetch.
     */
    public String certifyId;
    public String metaInfo;
    public TextView registerRuleText;
    public TextView idCardRuleText;

    /**
     * Shows the camera permission dialog with the go-to-settings text, the same text
     * showCameraPermissionRationale uses.
     */
    public void openCameraPermissionSettings() {
        // 打开设置页面
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_to_setting), false);
    }

    public final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 认证成功后关闭当前页面
     *
     * @param aliFaceEvent EventBus
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void aliFaceSuccess(AliFaceEvent aliFaceEvent) {
        // Null events are ignored; only type 1, which startFaceVerify posts on response code 1000,
        // closes the page.
        if (aliFaceEvent != null) {
            if (aliFaceEvent.type == 1) {
                FillOutIdCardActivity.this.finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Layout and page title are assigned before super.onCreate, so they are already in place
        // whenever the base class reads them during that call.
        layoutResId = R.layout.layout_fill_out_idcard;
        pageName = "请填写您的身份信息";
        super.onCreate(savedInstanceState);
        if (networkHelper == null) {
            networkHelper = new DialogHelper(this);
        }
        // Installed here before fetchCertifyId reads meta infos and before startFaceVerify builds
        // a facade.
        ZIMFacade.install(getApplicationContext());
        masterName = getIntent().getStringExtra("cnMaster");
        // Falls back to -1 when the extra is missing; the value is passed unchanged to every
        // server call and support dialog.
        worldId = getIntent().getLongExtra("worldId", -1);

        GameSettings.getGameId();
        initViews();
        // Loads the rule text only after initViews, because checkRule writes its result into
        // idCardRuleText.
        checkRule();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the facade if verification was ever started; nulling it keeps startFaceVerify
        // from releasing it a second time.
        if (facade != null) {
            facade.release();
            facade = null;
        }
        EventBus.getDefault().unregister(this);

    }

    public void startFaceVerify() {
        //开始进行人脸识别，并接收人脸识别的反馈
        if (facade != null) {
            facade.release();
        }
        facade = ZIMFacadeBuilder.create(this);
        // Each call replaces the facade and verifies the current certifyId. The callback handles
        // every response code by either posting the success event or logging and showing a toast
        // or a support dialog, and it returns true in all cases.
        facade.verify(certifyId, true, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                //根据ZIMResponse中的code进行业务判断
                switch (response.code) {
                    case 1000:
                        Logger.info("AliyunFace", "认证成功");
                        // Success is reported only through EventBus with the name and certifyId;
                        // closing the page is left to subscribers such as aliFaceSuccess.
                        EventBus.getDefault().post(new AliFaceEvent(1, masterName, certifyId));
                        break;
                    case 1001:
                        Logger.error("AliyunFace", "刷脸失败次数过多，请稍后再试");
                        ToastUtil.show("刷脸失败次数过多，请稍后再试");
                        break;
                    case 1003:
                        Logger.error("AliyunFace", "验证中断");
                        ToastUtil.show("验证中断");
                        break;
                    case 2002:
                        Logger.error("AliyunFace", "网络错误");
                        ToastUtil.show("当前网络连接不可用，请检查网络设置。");
                        break;
                    case 2003:
                        Logger.error("AliyunFace", "客户端设备时间错误");
                        // Device-time errors and unknown codes use the type 3 support dialog
                        // carrying worldId, while other failures only show a toast.
                        DialogHelper2.showFaceIDCardTipDialogWithQQ(getSupportFragmentManager(), 3,
                                null,
                                "客户端设备时间错误",
                                "请联系客服，客服QQ：\n",
                                "1000000001", "1000000002", worldId);
                        break;
                    case 2006:
                        Logger.error("AliyunFace", "人脸识别认证失败");
                        ToastUtil.show("人脸识别认证失败");
                        break;
                    default:
                        Logger.error("AliyunFace", "未知错误");
                        DialogHelper2.showFaceIDCardTipDialogWithQQ(getSupportFragmentManager(), 3,
                                null,
                                "未知错误",
                                "请联系客服，客服QQ：\n",
                                "1000000001", "1000000002", worldId);
                }
                return true;
            }
        });
    }

    /**
     * Must run after super.onCreate, since every findViewById here needs the inflated layout.
     */
    public final void initViews() {
        //规则
        idCardRuleText = findViewById(R.id.id_card_rule);
        parentLayout = findViewById(R.id.cl_parent);
        nameEdit = findViewById(R.id.et_name);
        nameEdit.setOnFocusChangeListener(this);
        idCardEdit = findViewById(R.id.et_id_card);
        checkImage = findViewById(R.id.iv_check);
        // Taps on the check image reach this activity's onClick override, which flips agreed.
        checkImage.setOnClickListener(this);
        operationButton = findViewById(R.id.bt_operation);
        operationButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onFastClick() {

            }

            @Override
            public void onSingleClick() {
                InputMethodUtil.hideSoftInput(FillOutIdCardActivity.this);
                // Checks run in order (network, name, ID format, agreement), and the first failure
                // shows its message and stops, so one tap shows at most one message.
                if (!networkHelper.getNetworkUtil().isAvailable()) {
                    ToastUtil.show(getResources().getString(R.string.NoteNetwork));
                    return;
                }

                if (!validateInput(1)) {
                    return;
                }
                if (!validateInput(2)) {
                    return;
                }
                if (!agreed) {
                    ToastUtil.show("请阅读并同意相关协议");
                    return;
                }
                //先确定worldID与身份证是否匹配
                checkIdCardMatch();
            }
        });
        registerRuleText = findViewById(R.id.tv_registerRule);
        setupAgreementLinks();
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Here charSequence is this field's new text and the ID field is read directly.
                // For example, a non-blank name with an empty ID gives grey, and the active
                // background needs both trimmed fields non-empty plus agreed.
                if (charSequence.toString().trim().length() != 0 && idCardEdit.getText().toString().trim().length() != 0 && agreed) {
                    operationButton.setBackgroundResource(R.drawable.shape_ffa33c_ff483f_corner_20);
                } else {
                    operationButton.setBackgroundResource(R.drawable.bg_d9d9d9_25);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        idCardEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Mirror of the name watcher: charSequence is the new ID text and the name field
                // is read directly.
                if (charSequence.toString().trim().length() != 0 && nameEdit.getText().toString().trim().length() != 0 && agreed) {
                    operationButton.setBackgroundResource(R.drawable.shape_ffa33c_ff483f_corner_20);
                } else {
                    operationButton.setBackgroundResource(R.drawable.bg_d9d9d9_25);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 获取认证用的certifyId
     */
    public final void fetchCertifyId() {
        // Meta info is collected on every attempt and sent with the trimmed ID, trimmed name,
        // masterName and worldId.
        metaInfo = ZIMFacade.getMetaInfos(getApplicationContext());
        FaceVerifyApi.getCertifyId(this,
                metaInfo, idCardEdit.getText().toString().trim(), nameEdit.getText().toString().trim(), masterName, worldId)
                .subscribe(json -> {
                    // On code 200 the data is taken as the certifyId string, then the camera
                    // permission helper is handed this activity to continue towards verification.
                    if (json.getCode() == 200) {
                        certifyId = (String) json.getData();
                        CameraPermissionHelper.startFaceVerifyWithPermissionCheck(this);
                    } else if (!TextUtils.isEmpty(json.getMsg()) && !TextUtils.isEmpty(json.getTitle())) {
                        DialogHelper2.showFaceIDCardTipDialog(getSupportFragmentManager(),
                                2, null, json.getTitle(), json.getMsg(), worldId);
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(json.getMsg()) ? "certifyId获取失败." : json.getMsg());
                    }
                }, throwable -> ToastUtil.show("certifyId获取异常。"));
    }

    /**
     * 验证身份证与worldId是否匹配
     */
    public final void checkIdCardMatch() {
        FaceVerifyApi.checkFaceWorldId(this,
                idCardEdit.getText().toString().trim(),
                nameEdit.getText().toString().trim(),
                masterName, worldId)
                .subscribe(json -> {
                    // Needs both code 200 and a true data flag; a 200 with false falls through to
                    // the message branches below.
                    if (json.getCode() == 200 && (Boolean) json.getData()) {
                        //开始验证
                        fetchCertifyId();
                    } else if (!TextUtils.isEmpty(json.getMsg()) && !TextUtils.isEmpty(json.getTitle())) {
                        DialogHelper2.showFaceIDCardTipDialog(getSupportFragmentManager(),
                                2, null, json.getTitle(), json.getMsg(), worldId);
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(json.getMsg()) ? "身份证id匹配失败" : json.getMsg());
                    }
                }, throwable -> ToastUtil.show("身份证id匹配异常"));
    }

    public final void checkRule() {
        FaceVerifyApi.checkFaceRule(this)
                .subscribe(json -> {
                    if (json.getCode() == 200) {
                        // Only a non-empty rule string replaces the text; errors from the request
                        // are swallowed, leaving the layout's default text.
                        if (!TextUtils.isEmpty((String) json.getData())) {
                            idCardRuleText.setText((String) json.getData());
                        }
                    } else {
                        ToastUtil.show(json.getMsg());
                    }
                }, throwable -> {
                });
    }

    public final void setupAgreementLinks() {
        // 获取原始文本
        CharSequence text = registerRuleText.getText();
        // Spans use fixed character offsets into the layout's text: [7,15) is 8 characters and
        // [16,22) is 6 characters, end exclusive. Text shorter than 22 characters makes setSpan
        // throw.
        SpannableString spannableString = new SpannableString(text);

        // 处理“用户服务协议”
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //用户协议地址
                String userServiceAddress = (ConstantValue.isLegacyMode() ? "http://app.example/" : AppConfig.webBaseUrl) + "/cxgIndex.html#/userAgreement";
                ActivityLauncher.openWebPageWithLoginCheck(activity, userServiceAddress, "用户服务协议", false);
            }

            // Leaving this empty skips ClickableSpan's default link colour and underline, so the
            // ForegroundColorSpan colour is what shows.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 移除下划线
            }
        }, 7, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6601)),
                7, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 处理“隐私政策”
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                //隐私政策地址
                String privacyPolicyAddress = (ConstantValue.isLegacyMode() ? "http://app.example/" : AppConfig.webBaseUrl) + "/cxgIndex.html#/gamePrivacyPolicy";
                ActivityLauncher.openWebPageWithLoginCheck(activity, privacyPolicyAddress, "隐私政策", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // 移除下划线
            }
        }, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6601)),
                16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 应用新的文本
        registerRuleText.setMovementMethod(LinkMovementMethod.getInstance());
        registerRuleText.setText(spannableString);
    }

    /**
     * Explains why the camera is needed, using the same settings text as
     * openCameraPermissionSettings.
     */
    public void showCameraPermissionRationale() {
        //展示给用户，权限予以授权的说明和理由
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_to_setting), false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_check) {
            // Flips the flag, then redraws the tick and the button state together.
            agreed = !agreed;
            setAgreed(agreed);
        }
        // Other views are left to the base class handler.
        super.onClick(view);
    }

    public final void setAgreed(boolean flag) {
        if (flag) {
            checkImage.setImageResource(R.drawable.icon_check);
        } else {
            checkImage.setImageResource(R.drawable.icon_uncheck);
        }
        // Reads the agreed field rather than flag; the only caller passes agreed, so the two
        // match.
        if (idCardEdit.getText().toString().trim().length() != 0 && nameEdit.getText().toString().trim().length() != 0 && agreed) {
            operationButton.setBackgroundResource(R.drawable.shape_ffa33c_ff483f_corner_20);
        } else {
            operationButton.setBackgroundResource(R.drawable.bg_d9d9d9_25);
        }
    }

    /**
     * Type 1 checks the name and type 2 checks the ID; any other type returns false without a
     * message.
     */
    public final boolean validateInput(int type) {
        Boolean success = false;
        switch (type) {
            case 1://名字
                String nameInputText = nameEdit.getText().toString();
                if (nameInputText == null || "".equals(nameInputText)) {
                    ToastUtil.show("咦？还没输入姓名呢！");
                } else {
                    success = true;
                }
                break;
            case 2://身份证号
                String idCardInputText = idCardEdit.getText().toString();
                if (idCardInputText == null || "".equals(idCardInputText)) {
                    ToastUtil.show("咦？还没输入身份证号呢！");
                } else if (!idCardInputText.matches("[0-9]{17}[0-9Xx]")) {
                    ToastUtil.show("身份证号码不正确，请重新输入。");
                } else {
                    success = true;
                }
                break;
        }
        return success;
    }

    public void showPermissionMessage(PermissionRequest request) {
        // Shows a proceed dialog tied to the pending permission request so the user can continue
        // it.
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_camera));
    }


    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so the camera permission helper can resume or stop the
        // verification flow.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onTouchDown(KeyDownEditText downEditText) {
        InputMethodUtil.hideSystemKeyboard(this);
        // Hides the system keyboard first so only the popup is shown. The popup is anchored to
        // parentLayout and re-targeted to whichever field was touched.
        if (dialog == null) {
            dialog = new KeyboardPopup(this, parentLayout);
        }
        dialog.setEditText(downEditText);
        dialog.show();
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only nameEdit registers this listener, so focusing the name field closes the custom
        // keyboard popup.
        if (hasFocus) {
            dismissDialog();
        }
    }
}
