/*
 * Shows privacy switches as list rows and flips one when its row reports a swap. loadSettings
 * builds either four rows from bits of the user's auth and behaviorFlag, or, when setType is
 * "动态通知设置", one row from the NotifyConfig pub_5 flag. onItemSwapped maps the row position to a
 * request: XmppClient on a pool thread for the notice row, updateUserInfoAtom for the others. On
 * success the new flag is written to the database and cached user info. Each success posts code
 * 27, and handleMsgBean rebuilds the rows from the current flags so the switches show the real
 * state.
 */
package com.ixraro.zzb.myinfo;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.BitUtils;
import unnamed.CyjApi;
import unnamed.NotifyConfig;
import unnamed.PositionChangeListener;
import unnamed.SetHideItemAdapter;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * ClassName:CYSecurity_SetHide<br/>
 * Function: 设置隐私界面 <br/>
 *
 */
public class CYSecurity_SetHide extends BaseActivity implements PositionChangeListener {

    public ListView listView = null;
    public SetHideItemAdapter adapter = null;
    /**
     * The adapter holds this same list, so rows are changed in place with clear and add followed
     * by notifyDataSetChanged, and the list is never replaced.
     */
    public ArrayList<Map<String, String>> items;
    /**
     * Overwritten from the launch extra, which can be null. "动态通知设置".equals(null) is false, so a
     * missing extra shows the full list.
     */
    public String setType = ""; // 某一隐私设置的小标题，如果为空则显示多个

    /**
     * 加载设置信息
     */
    public final void loadSettings() {
        if ("动态通知设置".equals(setType)) {
            setTitle2(setType);
            loadNoticeItem();
            return;
        }
        items.clear();
        Map<String, String> item1 = new HashMap<String, String>();
        item1.put("TEXTNOTE", "好友推荐设置");
        item1.put("TEXTUP", "通过添加好友推荐我");
        item1.put("TEXTDOWN", "关闭后您将不会被感兴趣、附近、同服推荐");
        // A set bit shows as OFF: the flag records that the feature is turned off. Each map
        // carries TEXTNOTE, TEXTUP, TEXTDOWN and RIGHT for the adapter.
        if (BitUtils.isFlagSet(app.getUserInfo().getAuth(), 5))
            item1.put("RIGHT", "OFF");
        else
            item1.put("RIGHT", "ON");
        // Row order is fixed, because onItemSwapped maps positions 0 to 3 onto these four rows.
        items.add(item1);
        Map<String, String> item2 = new HashMap<String, String>();
        item2.put("TEXTNOTE", "角色设置");
        item2.put("TEXTUP", "展示我的游戏角色");
        item2.put("TEXTDOWN", "关闭后您的游戏角色信息不会出现在个人主页中");
        if (BitUtils.isFlagSet(app.getUserInfo().getAuth(), 6))
            item2.put("RIGHT", "OFF");
        else
            item2.put("RIGHT", "ON");
        items.add(item2);
        Map<String, String> item3 = new HashMap<String, String>();
        item3.put("TEXTNOTE", "动态设置");
        item3.put("TEXTUP", "更改个人资料生成动态");
        item3.put("TEXTDOWN", "关闭后将不会生成动态出现在个人主页中");
        if (BitUtils.isFlagSet(app.getUserInfo().getBehaviorFlag(), 0))
            item3.put("RIGHT", "OFF");
        else
            item3.put("RIGHT", "ON");
        items.add(item3);
        Map<String, String> item4 = new HashMap<String, String>();
        item4.put("TEXTNOTE", "");
        item4.put("TEXTUP", "发布话题、资讯评论生成动态");
        item4.put("TEXTDOWN", "关闭后将不会生成动态出现在个人主页中");
        if (BitUtils.isFlagSet(app.getUserInfo().getBehaviorFlag(), 1))
            item4.put("RIGHT", "OFF");
        else
            item4.put("RIGHT", "ON");
        items.add(item4);
        adapter.notifyDataSetChanged();
    }

    public final void loadNoticeItem() { // 加载动态通知设置
        items.clear();
        Map<String, String> map = new HashMap<>();
        map.put("TEXTNOTE", "");
        map.put("TEXTUP", "动态通知提醒");
        map.put("TEXTDOWN", "关闭后不再收到动态点赞、回复提醒");
        // Same rule as the other rows: when the pub_5 top flag is present, the row reads OFF.
        if (NotifyConfig.getInstance().hasTopFlag("pub_5")) {
            map.put("RIGHT", "OFF");
        } else {
            map.put("RIGHT", "ON");
        }
        items.add(map);
        adapter.notifyDataSetChanged();
    }

    public final void readSetType() {
        setType = getIntent().getStringExtra("setType");
    }

    public final void setupList() {
        // Must run before loadSettings, which clears items and notifies the adapter and would fail
        // while either is null.
        items = new ArrayList<Map<String, String>>();
        listView = (ListView) findViewById(R.id.lv_hideOper);
        adapter = new SetHideItemAdapter(hostActivity, items);
        adapter.setClickListener(this);
        listView.setAdapter(adapter);
    }

    // 启动动态通知的开关设置
    public final void toggleNoticeSwitch() {
        ThreadPools.getLargePool().execute(new Runnable() {

            @Override
            public void run() {
                try {
                    // The value requested is the opposite of what the row shows: with pub_5
                    // flagged the row reads OFF, and "on" is sent.
                    boolean isOn = NotifyConfig.getInstance().hasTopFlag("pub_5");
                    boolean juge = XmppClient.getInstance().setNotification("pub_5",
                            "pub_5" + XmppClient.domainSuffix, isOn ? "on" : "off");
                    // Success and failure both post 27, so the list reloads either way and shows
                    // whatever NotifyConfig now holds.
                    if (juge) { // 请求成功，设置本地信息
                        NotifyConfig.getInstance().updateCount("pub_5", 0);
                        eventHandler.obtainMessage(27, "修改成功").sendToTarget();
                    } else {
                        eventHandler.obtainMessage(27, "修改失败").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    eventHandler.obtainMessage(27, "修改失败").sendToTarget();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "设置隐私界面";
        layoutResId = R.layout.layout_cyjuser_sethide;
        titleText = "设置隐私界面";
        super.onCreate(savedInstanceState);
        setupList();
        // Read after setupList and before loadSettings, because loadSettings branches on it.
        readSetType();
        loadSettings();
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

    }


    @Override
    public void onDestroy() {
        if (null != items) {
            items.clear();
            items = null;
        }
        Handler handler = eventHandler;
        if (null != handler) {
            // A null token drops every pending callback and message, so a late 27 cannot reload a
            // list that was cleared above.
            handler.removeCallbacksAndMessages(null);
        }
        ThreadPools.getLargePool().shutdown();
        ToastUtil.cancel();
        super.onDestroy();
    }

    public final void sendSettingUpdate(int sourceFlag, int bitPosition, int operationType) {
        // The captured sourceFlag decides the value sent: "0" when the bit is set, "1" otherwise.
        // On ret 27 it also decides the flag stored through toggleBit, so the cached flag is not
        // read again after the reply.
        String newValue = BitUtils.isFlagSet(sourceFlag, bitPosition) ? "0" : "1";
        // A ret other than 27 is posted under its own code, and an error posts 13. Both reach the
        // base class, since handleMsgBean here only handles 27.
        CyjApi.updateUserInfoAtom(this, operationType, newValue).subscribe(t -> {
            if (t.getRet() == 27) {
                applyUpdatedFlag(BitUtils.toggleBit(sourceFlag, bitPosition), operationType);
                eventHandler.obtainMessage(27, "修改成功").sendToTarget();
            } else {
                eventHandler.obtainMessage(t.getRet(), t.getMsg()).sendToTarget();
            }
        }, t -> eventHandler.obtainMessage(13, "修改失败").sendToTarget());
    }

    @Override
    public void onItemSwapped(int fromPosition, int toPosition) {
        // handleMsgBean dismisses this overlay when the result message arrives.
        showLoading3();
        if ("动态通知设置".equals(setType)) {
            toggleNoticeSwitch();
            return;
        }
        // 第二个参数是被点击的条目位置
        switch (toPosition) {
            // Operation types 12 to 15 must match the cases in applyUpdatedFlag, which chooses
            // from them the field to store.
            case 0: // 好友推荐
                sendSettingUpdate(app.getUserInfo().getAuth(), 5, 12);
                break;
            case 1: // 角色
                sendSettingUpdate(app.getUserInfo().getAuth(), 6, 13);
                break;
            case 2: // 动态
                sendSettingUpdate(app.getUserInfo().getBehaviorFlag(), 0, 14);
                break;
            case 3: // 发帖评论动态
                sendSettingUpdate(app.getUserInfo().getBehaviorFlag(), 1, 15);
                break;
            default:
                break;
        }
    }

    /**
     * Types 12 and 13 store auth with database update type 18. Types 14 and 15 store behaviorFlag
     * with 20, and 16 stores friendVerifyFlag with 21. Each writes the row keyed by account id,
     * then the cached user info. Any other type changes nothing.
     */
    public final void applyUpdatedFlag(int newFlag, int operationType) {
        XmppUserBean userBean;
        switch (operationType) {
            case 12:
            case 13:
                userBean = new XmppUserBean(app.getAccount().getCyjId());
                userBean.setAuth(newFlag);
                getDbLogic().updateUser(app.getAccount().getCyjId(), userBean, 18);
                app.getUserInfo().setAuth(newFlag);
                break;
            case 14:
            case 15:
                userBean = new XmppUserBean(app.getAccount().getCyjId());
                userBean.setBehaviorFlag(newFlag);
                getDbLogic().updateUser(app.getAccount().getCyjId(), userBean, 20);
                app.getUserInfo().setBehaviorFlag(newFlag);
                break;
            case 16:
                userBean = new XmppUserBean(app.getAccount().getCyjId());
                userBean.setFriendVerifyFlag(newFlag);
                getDbLogic().updateUser(app.getAccount().getCyjId(), userBean, 21);
                app.getUserInfo().setFriendVerifyFlag(newFlag);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean rspBean, int what) {
        // Runs for every code, so the overlay clears even when the base class handles the message.
        dismissLoading();
        switch (what) {
            case 27:
                ToastUtil.show(rspBean.getMsg());
                // Rows are rebuilt from the flags, and the flags change only on success, so a
                // failed toggle snaps back to its previous state.
                loadSettings();
                break;
            default:
                super.handleMsgBean(rspBean, what);
                break;
        }
    }

}
