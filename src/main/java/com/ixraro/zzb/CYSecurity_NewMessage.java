/*
 * Shows and changes the message-notification settings: a master do-not-disturb switch, sound and
 * vibration switches, and a switch for pub_5, all read from and written to NotifyConfig. Clicks
 * update NotifyConfig at once and then post messages to eventHandler. handleMsgBean redraws icons
 * and row visibility from those messages, so the views change on the handler after the state is
 * stored. The pub_5 switch is changed on a pool thread through XmppClient, which reports back with
 * message 23. The connection label reflects the MQTT client held statically by MqttPushService at
 * the moment the screen opens.
 */
package com.ixraro.zzb;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.mqtt.MqttPushService;

import org.eclipse.paho.client.mqttv3.MqttClient;

import unnamed.DeviceInfoReporter;
import unnamed.NotifyConfig;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.XmppClient;

/**
 * 消息提醒的页面
 */
public class CYSecurity_NewMessage extends BaseActivity {
    /**
     * 返回按钮
     */
    public ImageView l_back = null;
    /**
     * Master switch; its icon shows off while NotifyConfig reports notifications enabled and on
     * while they are disabled.
     */
    public ImageView i_nodisturb = null;
    /**
     * Sound switch, drawn from the isVibrateEnabled flag.
     */
    public ImageView i_shengyin = null;
    /**
     * Vibration switch, drawn from the isLedEnabled flag.
     */
    public ImageView i_zhendong = null;
    public TextView txNew;
    public TextView tvNewOpen;
    public TextView tvShengyin;
    public TextView tvZhengdong;
    /**
     * Rows holding the sound and vibration switches, hidden whenever do-not-disturb is on.
     */
    public RelativeLayout rl_shengyin;
    public RelativeLayout rl_zhendong;
    /**
     * Switch for pub_5; it shows the off icon while NotifyConfig has the pub_5 top flag.
     */
    public ImageView ivDynamicSet;


    public void initViews() {
        RelativeLayout layouttitle = (RelativeLayout) findViewById(R.id.layout_title);
        l_back = (ImageView) layouttitle.findViewById(R.id.bt_backbtn);

        l_back.setImageResource(R.drawable.icon_back);
        l_back.setOnClickListener(this);
        l_back.setVisibility(View.VISIBLE);

        txNew = findTextView(R.id.tv_newmessage);
        tvNewOpen = findTextView(R.id.tv_newmessage_open);
        tvShengyin = findTextView(R.id.tv_shengyin);
        tvZhengdong = findTextView(R.id.tv_zhendong);

        txNew.setTextSize(15);
        tvNewOpen.setTextSize(15);
        tvShengyin.setTextSize(15);
        tvZhengdong.setTextSize(15);

        // The status is read once here, so a later connect or disconnect is not shown until the
        // screen is reopened; a null client, a disconnected one and an exception from isConnected
        // all show 已关闭.
        MqttClient mqttClient = MqttPushService.mqttClient;
        if (mqttClient == null) {
            tvNewOpen.setText("已关闭");
        } else {
            try {
                if (mqttClient.isConnected()) {
                    tvNewOpen.setText("已连接");
                } else {
                    tvNewOpen.setText("已关闭");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("无法连接网络");
                tvNewOpen.setText("已关闭");
            }
        }

        rl_shengyin = (RelativeLayout) findViewById(R.id.rl_newmessage_nodisturb_shengyin);
        rl_zhendong = (RelativeLayout) findViewById(R.id.rl_newmessage_nodisturb_zhendong);

        //免打扰开关
        i_nodisturb = findImageView(R.id.iv_newmessage_nodisturb);
        i_nodisturb.setOnClickListener(this);
        i_shengyin = findImageView(R.id.iv_newmessage_nodisturb_shengyin);
        i_shengyin.setOnClickListener(this);
        i_zhendong = findImageView(R.id.iv_newmessage_nodisturb_zhendong);
        i_zhendong.setOnClickListener(this);

        // The sound icon is paired with the vibrate flag and the vibration icon with the LED flag,
        // and onClick and applySwitchState keep the same pairing.
        boolean isVibrate = NotifyConfig.getInstance().isVibrateEnabled();
        boolean isLed = NotifyConfig.getInstance().isLedEnabled();

        if (isVibrate) {
            i_shengyin.setImageResource(R.drawable.push_switch_on);
        } else {
            i_shengyin.setImageResource(R.drawable.push_switch_off);
        }

        if (isLed) {
            i_zhendong.setImageResource(R.drawable.push_switch_on);
        } else {
            i_zhendong.setImageResource(R.drawable.push_switch_off);
        }

        // A true return means notifications are off, so message 22 with 展示界面 hides the sound and
        // vibration rows once the handler runs.
        if (refreshNoDisturbIcon()) {
            eventHandler.obtainMessage(22, "展示界面").sendToTarget();
        }

        ivDynamicSet = (ImageView) findViewById(R.id.iv_dynamic_set);
        ivDynamicSet.setOnClickListener(this);
        if (NotifyConfig.getInstance().hasTopFlag("pub_5")) {
            ivDynamicSet.setImageResource(R.drawable.push_switch_off);
        } else {
            ivDynamicSet.setImageResource(R.drawable.push_switch_on);
        }

    }

    @Override
    public void handleMsgBean(AtomMsgIDBean bean, int what) {
        // Every message dismisses the loading indicator first, which is how the spinner shown by
        // toggleDynamicSet ends.
        dismissLoading();
        switch (what) {
            case 1:
                refreshNoDisturbIcon();

                break;

            case 22:
                // Only these three texts change visibility; any other text sent with code 22 does
                // nothing.
                if ("将界面变暗".equals(bean.getMsg())) {
                    //invisible
                    rl_shengyin.setVisibility(View.GONE);
                    rl_zhendong.setVisibility(View.GONE);
                } else if ("将界面变亮".equals(bean.getMsg())) {
                    //visible

                    rl_shengyin.setVisibility(View.VISIBLE);
                    rl_zhendong.setVisibility(View.VISIBLE);

                } else if ("展示界面".equals(bean.getMsg())) {
                    rl_shengyin.setVisibility(View.GONE);
                    rl_zhendong.setVisibility(View.GONE);
                }

                break;

            case 23:
                ToastUtil.show(bean.getMsg());
                // A failure is only toasted; the icon is redrawn from the stored pub_5 flag only
                // after 修改成功.
                if (!"修改成功".equals(bean.getMsg())) {
                    return;
                }
                if (NotifyConfig.getInstance().hasTopFlag("pub_5")) {
                    ivDynamicSet.setImageResource(R.drawable.push_switch_off);
                } else {
                    ivDynamicSet.setImageResource(R.drawable.push_switch_on);
                }
                break;

            case 46:
                // onClick sends 关闭声音按钮打开震动按钮, which matches neither of these texts, so it reaches
                // the else branch and state 2.
                if ("只关闭声音按钮".equals(bean.getMsg())) {
                    applySwitchState(0, "只关闭声音按钮");
                } else if ("只开启声音按钮".equals(bean.getMsg())) {
                    applySwitchState(4, "只开启声音按钮");
                } else {
                    //关闭声音按钮开启震动按钮
                    applySwitchState(2, "关闭声音按钮开启震动按钮");
                }
                break;

            case 47:
                // Any text other than the two checked here, including the swap text onClick sends,
                // gives state 3.
                if ("只关闭震动按钮".equals(bean.getMsg())) {
                    applySwitchState(1, "只关闭震动按钮");
                } else if ("只开启震动按钮".equals(bean.getMsg())) {
                    applySwitchState(5, "只开启震动按钮");
                } else {
                    //关闭震动按钮开启声音按钮
                    applySwitchState(3, "关闭震动按钮开启声音按钮");
                }
                break;

            default:
                super.handleMsgBean(bean, what);
                break;
        }
    }

    /**
     * 刷新免打扰按钮
     */
    public boolean refreshNoDisturbIcon() {
        // Returns the inverse of the enabled flag, so true means do-not-disturb is on; initViews
        // uses it to decide whether to hide the two rows.
        boolean isRefresRemember = NotifyConfig.getInstance().isNotifyEnabled();

        if (isRefresRemember) {
            i_nodisturb.setImageResource(R.drawable.push_switch_off);
        } else {
            i_nodisturb.setImageResource(R.drawable.push_switch_on);
        }

        return !isRefresRemember;
    }

    /**
     * Runs the network call off the UI thread; the spinner shown here is closed by handleMsgBean
     * when message 23 arrives.
     */
    public final void toggleDynamicSet() {
        showLoading3();
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean hasDyncSet = NotifyConfig.getInstance().hasTopFlag("pub_5");

                    // The requested type is the opposite of the current state: with the top flag
                    // present it sends on, and without it off.
                    String type = hasDyncSet ? "on" : "off";
                    String from = "pub_5";
                    String to = from + XmppClient.domainSuffix;
                    boolean ret = XmppClient.getInstance().setNotification(from, to, type);

                    if (!ret) {
                        eventHandler.obtainMessage(23, "修改失败").sendToTarget();
                    } else {
                        // On success the stored count for pub_5 is reset to 0 before the result is
                        // posted.
                        NotifyConfig.getInstance().updateCount(from, 0);
                        eventHandler.obtainMessage(23, "修改成功").sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    eventHandler.obtainMessage(23, "修改失败").sendToTarget();
                }
            }
        });

    }

    /**
     * Codes 0 and 4 set only the sound icon to off or on, 1 and 5 only the vibration icon, and 2
     * and 3 set both in opposite ways; any other code changes nothing.
     */
    public void applySwitchState(int desChange, String tip) {
        switch (desChange) {
            case 1:
                //只关闭震动按钮
                i_zhendong.setImageResource(R.drawable.push_switch_off);

                break;
            case 3:
                //关闭震动按钮开启声音按钮
                i_shengyin.setImageResource(R.drawable.push_switch_on);
                i_zhendong.setImageResource(R.drawable.push_switch_off);
                break;

            case 5:
                //只开启震动按钮

                i_zhendong.setImageResource(R.drawable.push_switch_on);
                break;

            case 2:
                //关闭声音按钮开启震动按钮
                i_shengyin.setImageResource(R.drawable.push_switch_off);
                i_zhendong.setImageResource(R.drawable.push_switch_on);
                break;

            case 0:
                i_shengyin.setImageResource(R.drawable.push_switch_off);
                break;
            case 4:
                i_shengyin.setImageResource(R.drawable.push_switch_on);
                break;

        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.iv_newmessage_nodisturb: {
                //点击免打扰开关按钮
                DeviceInfoReporter.sendMappedEvent(hostActivity, "clickMsgSetShield");
                // Flips the stored flag before posting. If notifications were on, they become off,
                // message 1 refreshes the icon and 将界面变暗 hides the rows; the reverse case shows
                // the rows again.
                boolean isRefresRemember = NotifyConfig.getInstance().isNotifyEnabled();
                NotifyConfig.getInstance().setNotifyEnabled(!isRefresRemember);
                eventHandler.obtainMessage(1, "更新免打扰按钮").sendToTarget();
                if (isRefresRemember) {
                    eventHandler.obtainMessage(22, "将界面变暗").sendToTarget();
                } else {
                    eventHandler.obtainMessage(22, "将界面变亮").sendToTarget();
                }
            }
            break;
            case R.id.iv_newmessage_nodisturb_shengyin: {

                // This click never leaves both flags off. With vibrate/LED as true/true only
                // vibrate turns off, true/false swaps to false/true, and vibrate off turns it on,
                // e.g. false/false becomes true/false.
                boolean isVibrate = NotifyConfig.getInstance().isVibrateEnabled();
                boolean isLed = NotifyConfig.getInstance().isLedEnabled();
                if (isVibrate) {
                    if (isLed) {//只关闭声音按钮
                        NotifyConfig.getInstance().setVibrateEnabled(!isVibrate);
                        eventHandler.obtainMessage(46, "只关闭声音按钮").sendToTarget();
                    } else {//关闭声音按钮开启震动按钮
                        NotifyConfig.getInstance().setVibrateEnabled(!isVibrate);
                        NotifyConfig.getInstance().setLedEnabled(!isLed);
                        eventHandler.obtainMessage(46, "关闭声音按钮打开震动按钮").sendToTarget();
                    }
                } else {//只开启声音按钮
                    NotifyConfig.getInstance().setVibrateEnabled(!isVibrate);
                    eventHandler.obtainMessage(46, "只开启声音按钮").sendToTarget();

                }
            }
            break;
            case R.id.iv_newmessage_nodisturb_zhendong: {
                boolean isVibrate = NotifyConfig.getInstance().isVibrateEnabled();
                boolean isLed = NotifyConfig.getInstance().isLedEnabled();

                // Mirror of the sound branch for the LED flag: true/true turns only LED off, LED
                // on without vibrate swaps to vibrate on, and LED off turns it on, so at least one
                // flag is on afterwards.
                if (isLed) {
                    if (isVibrate) {//只关闭震动按钮
                        NotifyConfig.getInstance().setLedEnabled(!isLed);
                        eventHandler.obtainMessage(47, "只关闭震动按钮").sendToTarget();

                    } else {//关闭震动按钮 开启声音按钮
                        NotifyConfig.getInstance().setVibrateEnabled(!isVibrate);

                        NotifyConfig.getInstance().setLedEnabled(!isLed);
                        eventHandler.obtainMessage(47, "关闭震动按钮开启声音按钮").sendToTarget();

                    }
                } else { //只开启震动按钮
                    NotifyConfig.getInstance().setLedEnabled(!isLed);
                    eventHandler.obtainMessage(47, "只开启震动按钮").sendToTarget();

                }

            }
            break;
            case R.id.bt_backbtn:
                finish();
                break;
            case R.id.iv_dynamic_set:
                toggleDynamicSet();
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "消息提醒界面";
        layoutResId = R.layout.layout_newmessage;
        titleText = "消息提醒";
        super.onCreate(savedInstanceState);

        initViews();

    }

    @Override
    public void onDestroy() {
        // 关闭资源释放
        if (null != eventHandler) {
            // Drops queued messages so no pending 1, 22, 23, 46 or 47 redraw reaches the views
            // after destruction; messages posted after this call are not affected.
            eventHandler.removeCallbacksAndMessages(null);
        }

        if (loadingHelper != null) {
            loadingHelper.release();
        }

        ToastUtil.cancel();


        ThreadPools.getLargePool().shutdown();
        super.onDestroy();
    }
}
