/*
 * Face-verification consent screen built on the Alipay ZIM face SDK. onCreate reads worldId,
 * installs the SDK, reads the name and ID card extras in initViews, then asks the backend for a
 * certifyId in requestCertifyId. The user must tick the agreement icon before the button will
 * request camera permission through CameraPermissionHelper, whose outcome comes back through the
 * permission callbacks. startVerify passes the stored certifyId to the SDK; on success it posts
 * AliFaceEvent(1) on EventBus and closes the screen.
 */
package com.ixraro.face;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.ixraro.entity.event.live.AliFaceEvent;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

import org.greenrobot.eventbus.EventBus;

import unnamed.CameraPermissionHelper;
import unnamed.CyjApi;
import unnamed.ActivityLauncher;
import unnamed.AppConfig;
import unnamed.DialogHelper2;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.PermissionRequest;
import unnamed.ToastUtil;
import unnamed.SafeClickListener;

public class AliPerFaceActivity extends BaseActivity {

    public ImageView checkIcon;
    /**
     * Starts false and is flipped only by clicks on iv_check in onClick; the operation button
     * checks it before doing anything.
     */
    public boolean agreed = false;

    public Button operationButton;

    public TextView registerRule;

    /**
     * userName and idCard come from the intent in initViews; certifyId stays null until the
     * backend answers with code 200.
     */
    public String userName, certifyId, idCard, metaInfos;

    /**
     * Holds -1 when the launching intent has no worldId extra.
     */
    public long worldId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.pageName = "畅游+申请使用";
        this.layoutResId = R.layout.layout_ali_per_face;
        super.onCreate(savedInstanceState);
        this.worldId = getIntent().getLongExtra("worldId", -1);
        ZIMFacade.install(this);
        initViews();
        // initViews must run first, because the request sends the userName and idCard it reads;
        // swapping these calls would send null values.
        requestCertifyId();
    }

    /**
     * Verifies with whatever certifyId requestCertifyId stored; the callback returns true in every
     * branch.
     */
    public void startVerify() {
        ZIMFacadeBuilder zimFacadeBuilder = ZIMFacadeBuilder.create(this);
        zimFacadeBuilder.verify(certifyId, true, new ZIMCallback() {
            @Override
            public boolean response(ZIMResponse response) {
                // Code 1000 is treated as success: a long toast, the tip dialog with type 1, the
                // success event for subscribers, then the screen closes.
                if (response != null && 1000 == response.code) {
                    Toast.makeText(getApplicationContext(), "认证成功" + "\n" +
                            "code: " + response.code + "\n" +
                            "reason: " + response.reason, Toast.LENGTH_LONG).show();

                    DialogHelper2.showFaceIDCardTipDialog(getSupportFragmentManager(), 1, null, null, null, -1L);

                    EventBus.getDefault().post(new AliFaceEvent(1));
                    finish();
                } else {
                    // Code 1003 closes the screen without a toast; any other code shows the
                    // failure toast and keeps it open, and every non-success case is logged.
                    if (response.code == 1003) {
                        finish();
                    } else {
                        ToastUtil.show("认证失败" + "code: " + response.code + response.reason);
                    }
                    Logger.log("认证失败 " + "code: " + response.code + "reason: " + response.reason);
                }
                return true;
            }
        });
    }

    /**
     *   获取人脸识别认证凭证
     */
    public final void requestCertifyId() {
        // The SDK meta infos go to the backend together with the ID card, name, the current user's
        // bind id and worldId.
        metaInfos = ZIMFacade.getMetaInfos(getApplicationContext());
        String cnMaster = ZZBUtil.getUserInfo(CYSecurity_Application.getInstance()).getBindId();
        CyjApi.getAliFaceCertifyId(this, metaInfos, idCard, userName, cnMaster, worldId).subscribe(baseResponse -> {
            // Any code other than 200 shows the server message, or the fallback text when it is
            // empty, and closes the screen; a thrown error only shows the toast, so the screen
            // stays open with certifyId still null.
            if (baseResponse.getCode() == 200) {
                certifyId = (String) baseResponse.getData();
            } else {
                ToastUtil.show(TextUtils.isEmpty(baseResponse.getMsg()) ? "certifyId获取失败。" : baseResponse.getMsg());
                finish();
            }
        }, throwable -> {
            ToastUtil.show("certifyId获取失败。");
        });
    }

    public final void initViews() {
        Intent intent = getIntent();
        userName = intent.getStringExtra("name");
        idCard = intent.getStringExtra("idCard");
        TextView tipUserName = findViewById(R.id.id_card_tip);
        // The face_id_card_tips string is formatted with the user name from the intent.
        tipUserName.setText(getString(R.string.face_id_card_tips, userName));

        operationButton = findViewById(R.id.bt_operation);
        // The frequent-click callback is left empty, so only onSafeClick acts.
        operationButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onFrequentClick() {

            }

            @Override
            public void onSafeClick() {
                if (!agreed) {
                    ToastUtil.show("请先勾选同意《个人信息处理规则协议》和《认证服务协议》。");
                    return;
                }
                // The permission result is routed back through onRequestPermissionsResult to the
                // helper.
                CameraPermissionHelper.requestCamera(AliPerFaceActivity.this);
            }
        });
        checkIcon = findViewById(R.id.iv_check);
        // Clicks on the icon reach this activity's onClick, which toggles agreed.
        checkIcon.setOnClickListener(this);
        registerRule = findViewById(R.id.tv_registerRule);
        applyPolicySpans();
    }

    /**
     * Only changes the icon and button background to match the argument; it does not change the
     * agreed field.
     */
    public final void updateCheckState(boolean agreed) {
        if (agreed) {
            checkIcon.setImageResource(R.drawable.icon_check);
            operationButton.setBackgroundResource(R.drawable.shape_ffa33c_ff483f_corner_20);
        } else {
            checkIcon.setImageResource(R.drawable.icon_uncheck);
            operationButton.setBackgroundResource(R.drawable.bg_d9d9d9_25);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_check) {
            // Toggle first, then redraw with the new value; super.onClick still runs for every
            // view.
            agreed = !agreed;
            updateCheckState(agreed);
        }
        super.onClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant results to CameraPermissionHelper, which decides the next step in the
        // permission flow.
        CameraPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void showCameraPermissionRationale(final PermissionRequest request) {
        // Shows a dialog holding the pending request so the user can choose to proceed.
        DialogUtils.showProceedDialog(this, request, getResources().getString(R.string.permission_camera));
    }

    public void openCameraSettings() {
        // Shows the camera-settings dialog with the same text as openCameraSettingsAgain.
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_to_setting), false);
    }

    public void openCameraSettingsAgain() {
        DialogUtils.showPermissionDialog(this, getResources().getString(R.string.permission_camera_to_setting), false);
    }

    /**
     * 点击隐私政策
     */
    public final void applyPolicySpans() {

        CharSequence charSequence = registerRule.getText();
        // Fixed character offsets in the registerRule text: span ends are exclusive, so the first
        // link covers indices 16 to 26 (11 chars) and the second covers 29 to 36 (8 chars); text
        // shorter than 37 chars makes setSpan throw IndexOutOfBoundsException.
        int PSTARTPALY = 16;
        int PENDPALY = 27;
        int PSTARTPALY2 = 29;
        int PENDPALY2 = 37;
        SpannableString spannableString = new SpannableString(charSequence);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }

            @Override
            public void onClick(@NonNull View view) {
                String navUrl = AppConfig.h5BaseUrl + "/cxgIndex.html#/IosPolicy";
                ActivityLauncher.openWebPage(AliPerFaceActivity.this.activity, navUrl, "隐私政策", false);
            }
        }, PSTARTPALY, PENDPALY, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6601)), PSTARTPALY, PENDPALY, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The second range opens the same privacy-policy page with the same title as the first.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }

            @Override
            public void onClick(@NonNull View view) {
                String navUrl = AppConfig.h5BaseUrl + "/cxgIndex.html#/IosPolicy";
                ActivityLauncher.openWebPage(AliPerFaceActivity.this.activity, navUrl, "隐私政策", false);
            }
        }, PSTARTPALY2, PENDPALY2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_ff6601)), PSTARTPALY2, PENDPALY2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The spanned copy replaces the original text; the offsets above are only valid for that
        // original string.
        registerRule.setText(spannableString);
    }
}
