/*
 * Lets the user pick male or female with two icons and save the choice. initSexViews reads the
 * current value from a launch extra for cxg users, or from stored user info otherwise, and
 * normalises anything other than "1" to "0". Each icon tap sets newSex and swaps the highlighted
 * images. Saving skips the request when nothing changed. Otherwise cxg users go through saveSex on
 * a pool thread with modifyNatureInfo, and other users through submitSexToServer with
 * updateUserInfoAtom. Both paths post what codes to eventHandler, which handleMsgBean shows and
 * may close on, returning the chosen value.
 */
package com.ixraro.zzb.myinfo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import unnamed.AppUtils;
import unnamed.CyjApi;
import unnamed.NetworkUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

/**
 * ClassName:CYSecurity_ModifySex<br/>
 * Function: 修改性别界面<br/>
 *
 */
public class CYSecurity_ModifySex extends BaseActivity {

    public ImageView boyIcon, girlIcon;
    /**
     * Values are "1" for male and "0" for female. newSex stays null until an icon is tapped.
     */
    public String newSex, oldSex;
    public boolean isCxgUser = false;

    public final void confirmLeave() {
        // No icon was tapped, so there is nothing to lose.
        if (AppUtils.isBlank(newSex)) {
            finish();
        } else {
            // oldSex is not null here, because initSexViews sets it to "1" or "0". Tapping the
            // icon that was already selected makes newSex equal oldSex, so the screen closes
            // without asking.
            if (!oldSex.equals(newSex)) {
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
                builder.create().show();
            } else {
                finish();
            }
        }
    }

    public final void initSexViews() {
        boyIcon = (ImageView) findViewById(R.id.iv_boy);
        boyIcon.setOnClickListener(this);
        girlIcon = (ImageView) findViewById(R.id.iv_girl);
        girlIcon.setOnClickListener(this);

        if (isCxgUser) {
            oldSex = getIntent().getStringExtra("cxgOldSex");
        } else {
            oldSex = app.getUserInfo().getSex();
        }

        if ("1".equals(oldSex)) {
            showStatusIcon("", R.drawable.boy_modify_s, boyIcon);
            showStatusIcon("", R.drawable.girl_modify_d, girlIcon);
        } else {
            // Any value other than "1", including null from a missing extra, is treated as female,
            // so later oldSex.equals calls cannot hit null.
            oldSex = "0";
            showStatusIcon("", R.drawable.boy_modify_d, boyIcon);
            showStatusIcon("", R.drawable.girl_modify_s, girlIcon);
        }
    }

    // 保存到服务器
    public final void saveSex() {
        // When nothing changed, "noHttp" is posted, and handleMsgBean treats it as closing without
        // a result.
        if (newSex != null && !newSex.equals(oldSex)) {
            if (!"1".equals(newSex)) {
                newSex = "2"; // 1是男，0是女，客户端没有2，所以，如果不是男，就当女处理
            }
            // A reply code of "0" posts 181126. Any other code, or an error, posts 1811262 with
            // the server message or a fallback. newSex itself was rewritten above, so a female
            // choice goes "0", then "2", and handleMsgBean returns "2" as newuploadSex.
            CyjApi.modifyNatureInfo(this, "", "", newSex).subscribe(t -> {
                if (TextUtils.equals(t.getCode(), "0")) {
                    eventHandler.obtainMessage(181126, "修改成功").sendToTarget();
                } else {
                    eventHandler.obtainMessage(1811262, TextUtils.isEmpty(t.getMsg()) ? "修改失败" : t.getMsg()).sendToTarget();
                }
            }, t -> eventHandler.obtainMessage(1811262, "修改失败").sendToTarget());
        } else {
            eventHandler.obtainMessage(181126, "noHttp").sendToTarget();
        }
    }

    // 提交修改数据到服务器
    public final void submitSexToServer() {
        // On ret 27, the database row (update type 3) and the cached user info take newSex before
        // 27 is posted. Other ret values post under their own code. An error posts 13, which
        // handleMsgBean passes to the base class.
        CyjApi.updateUserInfoAtom(this, 3, newSex).subscribe(t -> {
            if (t.getRet() == 27) {
                XmppUserBean userBean = new XmppUserBean(app.getUserInfo().getJid());
                userBean.setSex(newSex);
                getDbLogic().updateUser(app.getAccount().getCyjId(), userBean, 3);
                app.getUserInfo().setSex(newSex);
                eventHandler.obtainMessage(27, "修改成功").sendToTarget();
            } else {
                eventHandler.obtainMessage(t.getRet(), t.getMsg()).sendToTarget();
            }
        }, t -> eventHandler.obtainMessage(13, "修改失败").sendToTarget());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                confirmLeave();
                break;
            case R.id.bt_helpbtn_new: // 保存
                if (!NetworkUtil.isConnected(hostActivity)) {
                    showTopPopupWithType(this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_cyjModifySex, 2);
                    return;
                }
                // An unchanged choice reports success without sending any request.
                if (newSex == null || oldSex.equals(newSex)) {
                    ToastUtil.show("保存成功");
                    return;
                }
                showLoading3(); // 请求服务器，锁屏
                if (isCxgUser) { // 保存到服务器
                    // saveSex only posts messages from the pool thread, so all UI changes stay in
                    // handleMsgBean.
                    ThreadPools.getLargePool().execute(new Runnable() {

                        @Override
                        public void run() {
                            saveSex();
                        }
                    });
                } else {
                    submitSexToServer();
                }
                break;
            case R.id.iv_boy: // 男
                newSex = "1";
                showStatusIcon("", R.drawable.boy_modify_s, boyIcon);
                showStatusIcon("", R.drawable.girl_modify_d, girlIcon);
                break;
            case R.id.iv_girl: // 女
                newSex = "0";
                showStatusIcon("", R.drawable.boy_modify_d, boyIcon);
                showStatusIcon("", R.drawable.girl_modify_s, girlIcon);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before initSexViews, which uses it to pick where oldSex comes from.
        isCxgUser = getIntent().getBooleanExtra("isCxgUser", false);
        pageName = "修改性别界面";
        layoutResId = R.layout.layout_cyjuser_modifysex;
        helpButtonText = "保存";
        titleText = "性别";
        super.onCreate(savedInstanceState);
        initSexViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            confirmLeave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void handleMsgBean(AtomMsgIDBean rspBean, int what) {
        dismissLoading();
        switch (what) {
            case 181126:
                // "noHttp" closes the screen without a result. A real reply toasts the message and
                // returns newSex with RESULT_OK before finishing.
                if (!"noHttp".equals(rspBean.getMsg())) {
                    ToastUtil.show(rspBean.getMsg());
                    Intent intent = getIntent();
                    intent.putExtra("newuploadSex", newSex);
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

}
