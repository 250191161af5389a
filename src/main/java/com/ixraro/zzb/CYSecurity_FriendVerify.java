/*
 * Screen for sending a friend request with a short message to the user named in the intent.
 * onCreate reads the UserId and UserName extras and pre-fills a greeting with the current user's
 * nickname. The send button wraps the target id and name in an XmppUserBean and passes it with the
 * message and type "4" to addContact. The close button only clears the message.
 */
package com.ixraro.zzb;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppUserBean;

import unnamed.AppUtils;

public class CYSecurity_FriendVerify extends BaseActivity {

    public String userName, userId;
    public EditText messageInput;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_close:
                messageInput.setText("");
                break;
            case R.id.bt_sendFriendVerify:
                XmppUserBean user = new XmppUserBean(userId);
                user.setNickName(userName);
                addContact(eventHandler, messageInput.getText().toString(), user, "4");
                break;
            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "好友验证";
        titleText = "好友验证";
        layoutResId = R.layout.layout_friend_verify;
        finishFlags = FLAG_FINISH_ON_ERROR;
        super.onCreate(savedInstanceState);

        // Assumes the intent has extras. Either string may be null, and a blank name gives the
        // generic note below.
        Bundle b = getIntent().getExtras();
        userId = b.getString("UserId");
        userName = b.getString("UserName");

        messageInput = (EditText) findViewById(R.id.et_Friend);
        String str = "Hi，我是" + userManager.getCurrentUser().getNickName();
        messageInput.setText(str);
        // Puts the cursor after the greeting so the user can keep typing.
        messageInput.setSelection(str.length());


        TextView tv_friendNote = (TextView) findViewById(R.id.tv_friendNote);

        if (AppUtils.isBlank(userName)) {
            tv_friendNote.setText("发送好友申请，等待对方通过。");
        } else {
            tv_friendNote.setText("向 " + userName + " 发送好友申请，等待对方通过。");
        }


        ((ImageButton) findViewById(R.id.ib_close)).setOnClickListener(this);
        ((Button) findViewById(R.id.bt_sendFriendVerify)).setOnClickListener(this);


    }

}
