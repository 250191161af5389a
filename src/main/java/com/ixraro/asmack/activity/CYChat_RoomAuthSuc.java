/*
 * Takes an invite code and asks the XMPP server to upgrade the room whose id arrives in the
 * "roomId" intent extra. The request runs on a pool thread, and its outcome goes back through
 * eventHandler: message 13 carries the toast text, and -1 signals an error reply. A success also
 * sets `upgraded`, which both back paths (the title button and the hardware back key) turn into
 * RESULT_OK. The code field's watcher strips CJK characters from newly inserted text.
 */
package com.ixraro.asmack.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.NewMsgTipView;

import org.jivesoftware.smack.packet.IQ;

import unnamed.AppUtils;
import unnamed.GlobalState;
import unnamed.InputMethodUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

public class CYChat_RoomAuthSuc extends BaseActivity {
    public EditText codeEditText;
    public String roomId;
    /**
     * Written by the worker thread in submitUpgrade and read on the main thread when leaving, so
     * it stays false unless the server answered RESULT.
     */
    public boolean upgraded = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                // RESULT_OK is set only after a successful upgrade; otherwise the activity
                // finishes with whatever result was set before.
                if (upgraded) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.bt_qunUpgrade:
                InputMethodUtil.hideKeyboard(hostActivity);
                submitUpgrade();
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "主播粉丝群认证";
        titleText = "主播粉丝群认证";
        layoutResId = R.layout.layout_qunauthupgrade;
        super.onCreate(savedInstanceState);
        // Holds the bare room id; submitUpgrade appends XmppClient.mucDomainSuffix to it to form
        // the room address.
        roomId = getIntent().getStringExtra("roomId");
        initViews();
    }

    private void initViews() {
        codeEditText = (EditText) findViewById(R.id.et_code);
        codeEditText.addTextChangedListener(new CodeInputWatcher());

        Button updagrade = (Button) findViewById(R.id.bt_qunUpgrade);
        updagrade.setOnClickListener(this);

        // The views note2, note3 and note4 each contain a tv_tip and a tv_text and are set up
        // identically: a green tip with its number hidden, plus a feature line.
        View note1 = findViewById(R.id.note2);
        NewMsgTipView tipView1 = (NewMsgTipView) note1
                .findViewById(R.id.tv_tip);
        tipView1.setColor(getResources().getColor(
                R.color.new_color_green));
        tipView1.setNumVisible(false);
        tipView1.setNum(1);
        TextView noteText1 = (TextView) note1.findViewById(R.id.tv_text);
        noteText1.setText("可修改群头像");

        View note2 = findViewById(R.id.note3);
        NewMsgTipView tipView2 = (NewMsgTipView) note2
                .findViewById(R.id.tv_tip);
        tipView2.setColor(getResources().getColor(
                R.color.new_color_green));
        tipView2.setNumVisible(false);
        tipView2.setNum(1);
        TextView noteText2 = (TextView) note2.findViewById(R.id.tv_text);
        noteText2.setText("群VIP标识");

        View note3 = findViewById(R.id.note4);
        NewMsgTipView tipView3 = (NewMsgTipView) note3
                .findViewById(R.id.tv_tip);
        tipView3.setColor(getResources().getColor(
                R.color.new_color_green));
        tipView3.setNumVisible(false);
        tipView3.setNum(1);
        TextView noteText3 = (TextView) note3.findViewById(R.id.tv_text);
        noteText3.setText("可继续升级为1000成员大群");
    }

    private void submitUpgrade() {
        final String inviteCode = codeEditText.getText().toString().trim();
        // The code is trimmed first, so whitespace-only input is rejected here, before any loading
        // indicator is shown.
        if (AppUtils.isBlank(inviteCode)) {
            ToastUtil.show("升级千人群，请输入邀请码");
            return;
        }
        showLoading3();
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                XmppClient xmppClient = XmppClient.getInstance();
                IQ.Type result = xmppClient.sendValidation(GlobalState.lastAccount, roomId + XmppClient.mucDomainSuffix, "upgrade", inviteCode);
                // The constants are compared with equals on the constant side, so a null result
                // matches neither branch and is reported as an invalid code.
                if (IQ.Type.RESULT.equals(result)) {
                    // Set before the message is posted, so a back press made after the success
                    // toast already returns RESULT_OK.
                    upgraded = true;
                    eventHandler.obtainMessage(13, "升级成功").sendToTarget();
                } else if (IQ.Type.ERROR.equals(result)) {
                    eventHandler.obtainMessage(-1).sendToTarget();
                } else {
                    eventHandler.obtainMessage(13, "邀请码无效").sendToTarget();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (upgraded) {
                setResult(RESULT_OK);
            }
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public class CodeInputWatcher implements TextWatcher {
        public int cursorStart = 0;
        public int oldLength = 0;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Snapshot of the length and change position taken before the edit; afterTextChanged
            // uses them to detect growth and where the inserted text begins.
            oldLength = s.length();
            cursorStart = start;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only growth is filtered. The s.delete calls re-enter this watcher, but each one
            // shrinks the text, so the nested pass does nothing. Example: "ab" plus a typed CJK
            // char at 2 gives oldLength 2 and cursorStart 2; the new length 3 passes, and i=2 is
            // deleted.
            if (s.length() > oldLength) {
                String codeInput = s.toString();
                char[] codeCharArr = codeInput.toCharArray();
                // Indexes come from the snapshot taken before any deletion. The scan runs from the
                // end so each CJK character found is removed at i.
                int insertStart = cursorStart;
                for (int i = codeInput.length() - 1; i >= insertStart; i--) {
                    if (AppUtils.isCjkChar(codeCharArr[i])) {
                        s.delete(i, i + 1);
                    }
                }
            }
        }
    }
}
