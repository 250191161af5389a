/*
 * Changes the display remark of a single friend by sending it to the server API. Only on success
 * is the remark written to the in-memory contact entry, the saved config and the chatter list
 * database. Results travel from the subscribe callbacks to RemarkHandler, which forwards them to
 * handleResult on the activity. Message 1 means success and returns the remark to the caller
 * through setResult; message 0 carries a numeric result code.
 */
package com.ixraro.asmack.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import unnamed.NetworkUtil;
import unnamed.InputMethodUtil;
import unnamed.ToastUtil;
import unnamed.ChatterListDao;
import unnamed.ThreadPools;
import unnamed.CyjApi;
import unnamed.XmppClient;
import unnamed.ContactManager;

/**
 * @Description: 修改好友备注界面
 */
public class CYChat_UpdateRemark extends BaseActivity {
    public EditText etRemark;
    public String friendJid;                   // 好友的jid
    public String userId;
    public String username;                    // 当前备注名
    public String remark;                      // 新输入的备注名

    public RemarkHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "修改备注名";
        layoutResId = R.layout.layout_chat_update_remark;
        titleText = "修改备注名";
        helpButtonText = "确定";
        super.onCreate(savedInstanceState);

        /*---------------获取数据-------------------*/
        Intent intent = getIntent();
        friendJid = intent.getStringExtra("jid");
        username = intent.getStringExtra("username");

        // finish does not end onCreate, so execution still reaches the split below; a null jid
        // then throws there and is caught by the same catch block.
        if (friendJid == null) {
            ToastUtil.show("异常错误，请重试");
            finish();
        }

        try {
            // The user id is the second underscore-separated piece of the jid, e.g. "tl_42" gives
            // "42"; a jid without an underscore throws and closes the page.
            userId = friendJid.split("_")[1];
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("异常错误，请重试");
            finish();
        }

        etRemark = (EditText) findViewById(R.id.et_username);
        if (username != null) {
            etRemark.setText(username);
            etRemark.setSelection(username.length());
        }
        handler = new RemarkHandler(this);

        // 展示键盘
        InputMethodUtil.showKeyboardDelayed(this, 200);
    }

    /**
     * 设置好友备注
     */
    public final void submitRemark() {
        if (!NetworkUtil.isNetworkAvailable(hostActivity)) {
            showTopPopupWithType(CYChat_UpdateRemark.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_updateRemark, 2);
            return;
        }

        remark = etRemark.getText().toString();
        if ( "".equals(remark)) {
            ToastUtil.show("请输入好友备注");
            return;
        }

        showLoading3();

        try {
            // Request type 7 carries the user id and the URL-encoded remark joined by a pipe, e.g.
            // id 42 and remark "a b" become "42|a+b".
            CyjApi.updateUserInfo(this, 7,userId + "|" + URLEncoder.encode(remark, "utf-8")).subscribe(response -> {
                if (response.isSuccess()) {
                    // Local copies are updated only after the server accepts the change, so a
                    // rejected request leaves them untouched.
                    ContactManager.getInstance().getEntry(friendJid).setName(remark);
                    XmppClient.saveConfig(hostActivity, friendJid, remark);

                    ChatterListDao dao = new ChatterListDao(this);
                    dao.updateUsername(friendJid, remark, userSession.getCyjUser().getCyjId());
                    dao.close();
                    handler.obtainMessage(1).sendToTarget();
                } else {
                    handler.obtainMessage(0, response.getRet()).sendToTarget();
                }
            }, throwable -> handler.obtainMessage(0, 1000).sendToTarget());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                finish();
                break;
            case R.id.bt_helpbtn_new:
                submitRemark();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * Holds the activity only weakly, so messages that arrive after the activity has been
     * collected are dropped in handleMessage.
     */
    public static class RemarkHandler extends Handler {
        public WeakReference<CYChat_UpdateRemark> remarkRef;

        public RemarkHandler(CYChat_UpdateRemark remark) {
            this.remarkRef = new WeakReference<CYChat_UpdateRemark>(remark);
        }

        @Override
        public void handleMessage(Message msg) {
            final CYChat_UpdateRemark remark = this.remarkRef.get();
            if (remark == null) {
                return;
            }
            remark.handleResult(msg);
        }
    }

    /**
     * Hides the loading indicator first, since both outcomes end the wait started in submitRemark.
     */
    public void handleResult(Message msg) {
        dismissLoading();

        switch (msg.what) {
            case 0: {
                int ret = (Integer) msg.obj;
                switch (ret) {
                    // Code 50 logs out and clears data on a pool thread while the restart dialog
                    // is shown on the UI thread.
                    case 50:
                        ThreadPools.getLargePool().execute(() -> {
                            loadingHelper.logoutAndClear();
                        });
                        loadingHelper.showRestartDialog();
                    break;
                    case 94:
                        showTopPopupWithType(this, "提示", getResources().getString(R.string.StrNewRet94), R.id.ll_updateRemark, 0);
                    break;
                    // Codes 94 and 95 show the same text but with different popup types.
                    case 95:
                        showTopPopupWithType(this, "提示", getResources().getString(R.string.StrNewRet94), R.id.ll_updateRemark, 4);
                        break;
                    default:
                    ToastUtil.show("上传失败，请重试");
                    break;
                }
            }
            break;

            case 1: {
                ToastUtil.show("修改备注成功！");
                /*---------------返回传递信息给上一个页面-------------------*/
                Intent data = new Intent();
                data.putExtra("remarkName", remark);
                setResult(RESULT_OK, data);
                finish();
            }
            break;
        }
    }
}
