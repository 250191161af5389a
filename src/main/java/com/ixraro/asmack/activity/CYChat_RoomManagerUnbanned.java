/*
 * Lets a room manager lift the ban on selected members. onCreate reads the banned users from the
 * intent extra "bannedList" and lists them, and tapping a row toggles its selection in the
 * adapter. The help button sends the selected map to XmppClient.setBlockGroup with "unblockM" on a
 * pool thread and posts what 1 or 0 to eventHandler. handleMsgBean acts on status 1 or 0; on
 * success it sets each unblocked member's stored state to "0" in the local database, then closes
 * the page.
 */
package com.ixraro.asmack.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.BannedMemberAdapter;
import unnamed.GlobalState;
import unnamed.RoomMemberDao;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

//解除成员禁言界面
public class CYChat_RoomManagerUnbanned extends BaseActivity {
    public ListView memberListView;
    public BannedMemberAdapter memberAdapter;
    public List<XmppUserBean> bannedUsers;
    /**
     * Kept as a field because the background call and handleMsgBean both read the same map after
     * the click.
     */
    public HashMap<String, String> selectedMembers = null;

    public final void initMemberList() {
        memberAdapter = new BannedMemberAdapter(hostActivity, bannedUsers);
        memberListView = (ListView) findViewById(R.id.lv_account_list);
        memberListView.setAdapter(memberAdapter);
        memberListView.setOnItemClickListener(this);
        memberListView.setSelector(R.drawable.hide_listview_yellow);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_backbtn:
                finish();
                break;
            case R.id.bt_helpbtn_new:
                selectedMembers = (HashMap<String, String>) memberAdapter.getSelectedUsers();
                // With nothing selected a toast is shown and no request is sent.
                if (selectedMembers == null || selectedMembers.size() <= 0) {
                    ToastUtil.show("请选择需要解禁的成员");
                    return;
                }
                showLoading3();
                ThreadPools.getLargePool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The room address is the current room jid plus the MUC domain suffix.
                        boolean result = XmppClient.getInstance().setBlockGroup(
                                GlobalState.lastAccount,
                                selectedMembers,
                                GlobalState.currentRoomJid + XmppClient.mucDomainSuffix,
                                "unblockM");
                        if (result) {
                            // On success the message object carries the map's string form.
                            eventHandler.obtainMessage(1,
                                    selectedMembers.toString())
                                    .sendToTarget();
                        } else {
                            eventHandler.obtainMessage(0)
                                    .sendToTarget();
                        }
                    }
                });
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "禁言成员界面";
        helpButtonText = "解禁";
        layoutResId = R.layout.layout_account_list;
        super.onCreate(savedInstanceState);
        bannedUsers = (List<XmppUserBean>) getIntent()
                .getSerializableExtra("bannedList");
        // With no banned users the page closes before initMemberList, so the list and adapter are
        // never built.
        if (bannedUsers == null || bannedUsers.size() <= 0) {
            ToastUtil.show("无禁言成员");
            finish();
            return;
        }
        // For example, 4 banned users give the title 禁言成员（4）.
        setTitle2("禁言成员（" + bannedUsers.size() + "）");
        initMemberList();
    }

    @Override
    public void onItemClick(AdapterView<?> l, View v, int p, long arg3) {
        // Each tap flips the selection of the tapped row, and the notify call redraws the list to
        // show it.
        memberAdapter.toggleSelection(p);
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean resultBean, int msgStatus) {
        dismissLoading();
        switch (msgStatus) {
            case 0:
                ToastUtil.show("解禁失败");
                break;
            case 1:
                ToastUtil.show("解禁成功");
                RoomMemberDao memberDao = new RoomMemberDao(hostActivity);
                Set<String> keys = selectedMembers.keySet();
                for (String key : keys) {
                    // Each key is cut at "@" and only the part before it is stored; e.g.
                    // "abc@host" updates member "abc" in the current room.
                    memberDao.updateMemberState("0", key.split("@")[0], GlobalState.currentRoomJid);
                }
                memberDao.close();
                finish();
                break;
            default:
                break;
        }
    }
}
