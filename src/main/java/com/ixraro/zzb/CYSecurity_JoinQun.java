/*
 * Shows a group's details and sends a request to join it through XmppClient. readIntent loads the
 * room bean, an optional id and a nickname from the launching intent. initViews fills in the
 * screen and, when ChatMessageHelper.isFlagSet(auth, 1) holds, shows a reason field capped at 30
 * characters. A tap on the join button runs checkReason, then joinRoom, and on success caches the
 * room and opens the room chat. readIntent must run before initViews and before any click, since
 * both dereference roomBean.
 */
package com.ixraro.zzb;

import unnamed.UserManager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.asmack.activity.CYChat_RoomChat;
import com.ixraro.asmack.bean.XmppRoomBean;

import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.GlobalState;
import unnamed.GroupRoomDao;
import unnamed.InputMethodUtil;
import unnamed.NetworkUtil;
import unnamed.ToastUtil;
import unnamed.ContactManager;
import unnamed.XmppClient;

public class CYSecurity_JoinQun extends BaseActivity {
    /**
     * Holds the intent's "id" extra. When it is blank joinRoom applies to the room, otherwise it
     * sends an invite.
     */
    public String roomId;
    public XmppRoomBean roomBean;
    public EditText reason_Input;
    /**
     * Set only by checkReason when a reason is required, so otherwise it is still null when
     * joinRoom sends it.
     */
    public String reason_Str;
    public String nickname;

    /**
     * When no reason is required, it returns true without reading the field. Otherwise it stores
     * the text, rejects blank input with a toast, and hides the keyboard only when the text is
     * accepted.
     */
    public final boolean checkReason() {
        if (ChatMessageHelper.isFlagSet(roomBean.getAuth(), 1)) {
            reason_Str = reason_Input.getText().toString();
            if (AppUtils.isBlank(reason_Str)) {
                ToastUtil.show("咦？还没输入加入目的呢！");
                return false;
            } else {
                InputMethodUtil.hideSoftInput(this);
                return true;
            }
        } else {
            return true;
        }
    }

    public boolean joinRoom() {
        // With no network, a popup is shown and false is returned, so the click handler takes its
        // failure branch.
        if (!NetworkUtil.isNetworkAvailable((Context) hostActivity)) {
            showTopPopupWithType(CYSecurity_JoinQun.this, "提示", getResources().getString(R.string.NoteNetwork), R.id.ll_joinQun, 2);
            return false;
        }

        // Both requests address the room as its jid plus the MUC domain suffix and carry the
        // current account id and profile nickname.
        if (AppUtils.isBlank(roomId)) {
            return XmppClient.getInstance().applyToRoom(roomBean.getJid() + XmppClient.mucDomainSuffix, UserManager.getAccount().getCyjId(), UserManager.getProfile().getNickName(), reason_Str);
        } else {
            return XmppClient.getInstance().inviteMember(roomBean.getJid() + XmppClient.mucDomainSuffix, UserManager.getAccount().getCyjId(), UserManager.getProfile().getNickName(), roomId, nickname, reason_Str);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_join:
                //入群
                if (!checkReason()) return;
                if (joinRoom()) {
                    // After a successful send, the room is updated in the contact list and saved
                    // through a DAO that is closed at once, before the chat opens.
                    ContactManager.getInstance().updateEntry(roomBean.getJid(), roomBean.getName(), roomBean.getAvatar(), roomBean.getAuth(), roomBean.getMemberCode());
                    GroupRoomDao groupRDao = new GroupRoomDao(hostActivity);
                    groupRDao.saveRoom(roomBean);
                    groupRDao.close();

                    // The chat gets the last account as "jidFrom" plus the room's jid, name,
                    // avatar and auth. Calling finish drops this screen from the back stack.
                    Intent intent = new Intent(this, CYChat_RoomChat.class);
                    intent.putExtra("jidFrom", GlobalState.lastAccount);
                    intent.putExtra("userId", roomBean.getJid());
                    intent.putExtra("username", roomBean.getName());
                    intent.putExtra("userhead", roomBean.getAvatar());
                    intent.putExtra("auth", roomBean.getAuth());
                    startActivity(intent);
                    finish();
                } else {
                    // A failed send, including the no-network case, also closes the screen, with
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            default:
                super.onClick(v);
        }
    }

    public void readIntent() {
        roomId = getIntent().getStringExtra("id");
        nickname = getIntent().getStringExtra("nickname");
        // getExtras() is dereferenced directly, so the intent must carry extras, and "userbean"
        // must hold an XmppRoomBean.
        roomBean = (XmppRoomBean) getIntent().getExtras().getSerializable("userbean");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are assigned before super.onCreate so the base class already sees them during its
        // own onCreate.
        layoutResId = R.layout.layout_joinqun;
        titleText = "入群申请";
        super.onCreate(savedInstanceState);

        readIntent();
        initViews();
    }

    /**
     * 初始化View
     */
    public void initViews() {
        Button bt_Joinbt = findViewById(R.id.bt_join);
        bt_Joinbt.setOnClickListener(this);
        ImageView roomIcon = findViewById(R.id.iv_join_icon);
        showStatusIconWithFlag(roomBean.getAvatar(), R.drawable.chat_icon_qun, roomIcon, 6);
        TextView roomNickNameTv = findViewById(R.id.tv_join_nickname);
        roomNickNameTv.setText(roomBean.getName());
        TextView roomNo = findViewById(R.id.tv_join_no);
        roomNo.setText("群号：" + roomBean.getRoomNo());
        TextView roomNote = findViewById(R.id.tv_join_note);
        // The prefix "群简介：" is exactly four characters, so span 0–4 colours the label and 4–end
        // colours the text. Changing the prefix means changing the 4. A blank description leaves
        // the view's layout text.
        if (AppUtils.isNotBlank(roomBean.getDescription())) {
            String description = "群简介：" + roomBean.getDescription();
            SpannableStringBuilder style = new SpannableStringBuilder(description);
            style.setSpan(new ForegroundColorSpan(this.getResources()
                    .getColor(R.color.graytitle)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style.setSpan(new ForegroundColorSpan(this.getResources()
                            .getColor(R.color.graytopic)), 4, style.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            roomNote.setText(style);
        }

        reason_Input = findViewById(R.id.et_reason);
        final TextView noteTv = findViewById(R.id.tv_note);
        // Rooms that need a reason show the input and a counter starting at "0/30". They also open
        // the keyboard after a 200 ms delay and show the certified-group icon.
        if (ChatMessageHelper.isFlagSet(roomBean.getAuth(), 1)) {
            bt_Joinbt.setText("发送申请");
            reason_Input.setVisibility(View.VISIBLE);
            noteTv.setText("0/30");
            noteTv.setVisibility(View.VISIBLE);
            InputMethodUtil.showSoftInputDelayed(this, 200);
            showStatusIcon("", R.drawable.renzhengqun, (ImageView) findViewById(R.id.iv_renzhengqun));
        } else {
            bt_Joinbt.setText("加入群组");
        }
        // The watcher is attached even when the field stays hidden.
        reason_Input.addTextChangedListener(new TextWatcher() {
            public int cursorPos = 0;
            public int bufLen = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The pre-edit length and edit start are saved so afterTextChanged can find the
                // inserted text.
                bufLen = s.length();
                cursorPos = start;
            }

            @Override
            public void afterTextChanged(Editable s) {

                // 超过30字时删除新输入的字符
                if ((s.length() > bufLen) && (s.length() > 30)) {
                    s.delete(cursorPos, cursorPos + (s.length() - 30));
                }
                noteTv.setText(s.length() + "/30");
            }
        });
    }
}
