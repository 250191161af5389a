/*
 * Displays an anchor's profile while the anchor is not live, using a JSON string passed in the
 * intent extra "AnchorInfo". onCreate binds the views first, then fills them from the JSON, then
 * requests the fan count, which needs the masterId parsed from that JSON. Follow and unfollow
 * requests run on a pool thread and update subStatus there. They report back through handler
 * messages 13 (success) and 28 (failure), and handleMsgBean uses those messages to redraw the
 * button or show a toast. Taps open the personal home page, toggle following, or open the tree
 * game for this anchor.
 */
package com.ixraro.zzb.livehall.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.CxgPopUserBean;

import org.json.JSONObject;

import unnamed.ApiServiceFactory;
import unnamed.IntentNavigator;
import unnamed.LiveUserService;
import unnamed.NetworkUtil;
import unnamed.ResponseObserver;
import unnamed.RoomApi;
import unnamed.RxSchedulers;
import unnamed.SpanIconHelper;
import unnamed.StringUtil;
import unnamed.ThreadPoolHelper;
import unnamed.ToastUtil;

public class CYSecurity_AnchorInfo extends BaseActivity {
    /**
     * Stays 0 until the JSON is parsed. A parse failure before it is read leaves it at 0, and that
     * 0 is then used for the fan count request, follow calls and the tree game.
     */
    public long masterId;
    /**
     * subStatus "0" means not followed. Every other value is treated as followed.
     */
    public String masterAccount, subStatus;
    public ImageView headImage;
    public TextView nameView, levelView, infoView;
    public TextView followButton;
    public TextView entranceView;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btCyj:
                StatService.onEvent(context, "xiu_homepage", "未开播_个人主页点击量");
                Intent intent = new Intent(context, NaturalPersonHomeActivity.class);
                intent.putExtra("userInfoCnMaster", masterAccount);
                startActivity(intent);
                break;

            case R.id.btFollow:
                // The action type chosen here is the ret value that doFollowAction expects back.
                // For example, subStatus "0" sends type 2, and ret 2 then sets subStatus to "1".
                if ("0".equals(subStatus)) {
                    StatService.onEvent(context, "xiu_unliveFllow", "未开播_关注按钮");
                    doFollowAction("appSub_sub.action", 2);
                }
                else {
                    StatService.onEvent(context, "xiu_unliveunFllow", "未开播_取消关注按钮");
                    doFollowAction("appSub_unsub.action", 3);
                }
                break;

            case R.id.pant_entrance_tv:
                IntentNavigator.openTreeGame((Context) context, false, masterId);
                break;

            default:
                super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        pageName = "主播未开播界面";
        layoutResId = R.layout.layout_anchor;
        super.onCreate(savedInstanceState);

        // initViews must run first, because loadAnchorInfo writes into the views and
        // updateFollowButton uses followButton.
        initViews();
        loadAnchorInfo();
    }

    public final void loadFansCount(){
        ApiServiceFactory.create(LiveUserService.class)
                .c(masterId)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new ResponseObserver<CxgPopUserBean>(null) {
                    @Override
                    public void onResponse(CxgPopUserBean result) {
                        // A response with no obj leaves the entrance text as it was.
                        CxgPopUserBean.Obj obj = result.getObj();
                        if(obj != null){
                            long fansCount = obj.getCt();
                            if(entranceView != null){
                                // The fan count replaces the text of the tree game entrance view,
                                // which still opens the game when tapped.
                                entranceView.setText( fansCount + "");
                            }
                        }
                    }
                });
    }

    public final void loadAnchorInfo() {
        // Any failure, including a missing extra or invalid JSON, is swallowed, and every step
        // after the failing one is skipped. Because masterId and masterAccount are read last, an
        // earlier failure leaves them at their defaults.
        try {
            String anchorInfo = getIntent().getStringExtra("AnchorInfo");
            JSONObject data = new JSONObject(anchorInfo);

            String headUrl = data.optString("icon", "");
            if (StringUtil.isNotEmpty(headUrl)) {
                // bare icon names are expanded to a full avatar URL
                if (!headUrl.startsWith("http:") && !headUrl.startsWith("https:")) {
                    headUrl = "http://img.example/tlhead/" + headUrl + ".PNG";
                }
            } else {
                headUrl = "";
            }
            showImage(headUrl, R.drawable.xc_default, headImage);

            SpannableStringBuilder s = new SpannableStringBuilder();

            SpanIconHelper addGuildHelper = new SpanIconHelper(getResources().getDimensionPixelSize(R.dimen.dip_14));
            // Builds one line of the form "— server    [icon]address    fans: N —", where the fan
            // count comes from the JSON and defaults to 0.
            s.append("— " + data.optString("serverName", "") + "    ");
            s.append(addGuildHelper.createIconText(context, R.drawable.anchor_add, null));
            s.append(data.optString("address", "") + "    粉丝：");
            s.append(data.optInt("masterFanNum", 0) + " —");
            infoView.setText(s);
            // The builder is emptied so it can be reused for the two level badges.
            s.clear();

            SpanIconHelper levelHelper = new SpanIconHelper(getResources().getDimensionPixelSize(R.dimen.dip_16)
                    , R.drawable.biglevel);
            levelHelper.appendLevel(context, s, data.optInt("masterLevel", 0), "zhubo");
            levelHelper.appendLevel(context, s, data.optInt("charmLevel", 0), "meili");
            levelView.setText(s);

            nameView.setText(data.optString("name", ""));
            // A missing subStatus defaults to "0", so the button starts in the not-followed state.
            subStatus = data.optString("subStatus", "0");
            updateFollowButton();

            masterId = data.optLong("masterId", 0);
            masterAccount = data.optString("masteraccount", "");
        } catch (Exception ignore) {
        }

        // This runs even after a parse failure, in which case masterId may still be 0.
        loadFansCount();
    }

    public final void initViews() {
        View parent = findViewById(R.id.layout_title);
        ImageView back = (ImageView) parent.findViewById(R.id.bt_backbtn);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView share = (ImageView) parent.findViewById(R.id.bt_helpbtn);
        share.setVisibility(View.GONE);
        headImage = (ImageView) findViewById(R.id.ivHead);
        nameView = (TextView) findViewById(R.id.tvAnchorName);
        levelView = (TextView) findViewById(R.id.tvAnchorLevel);
        infoView = (TextView) findViewById(R.id.tvAnchorInfo);
        followButton = (TextView) findViewById(R.id.btFollow);
        followButton.setOnClickListener(this);
        (findViewById(R.id.btCyj)).setOnClickListener(this);
        entranceView = findViewById(R.id.pant_entrance_tv);
        entranceView.setOnClickListener(this);
    }

    public final void updateFollowButton() {
        // Strings, background and text colour are set together in both branches, so the button
        // always shows one whole state.
        if ("0".equals(subStatus)) {
            followButton.setText("关注");
            followButton.setBackgroundResource(R.drawable.bg_ff7a53_ff8648);
            followButton.setTextColor(getResources().getColor(R.color.white));
        } else {
            followButton.setText("已关注");
            followButton.setBackgroundResource(R.drawable.bg_ffffff_ed7660);
            followButton.setTextColor(getResources().getColor(R.color.color_ED7660));
        }
    }

    public void doFollowAction(final String action, final int type) {
        // When the network is unavailable, showProgress() is skipped and no message is sent.
        if (!NetworkUtil.isNetworkAvailable((Context) context)) {
            return;
        }

        showProgress();

        // The follow request runs off the main thread. Results come back only as handler messages,
        // and the message text is the toast shown on failure.
        ThreadPoolHelper.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                AtomRetBean subResult = RoomApi.updateFollow(action, "" + masterId, type);

                // A null result and any ret other than 2 or 3 leave subStatus unchanged and report
                // failure through message 28.
                if(subResult == null){
                    handler.obtainMessage(28, "操作失败").sendToTarget();
                }
                else{
                    if(subResult.getRet() == 2){
                        // subStatus is changed here on the worker thread. Message 13 then lets
                        // handleMsgBean redraw the button from it on the main thread.
                        subStatus = "1";
                        handler.obtainMessage(13, "关注成功").sendToTarget();
                    }
                    else if(subResult.getRet() == 3){
                        subStatus = "0";
                        handler.obtainMessage(13, "取消关注成功").sendToTarget();
                    }
                    else{
                        handler.obtainMessage(28, "操作失败").sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msg, int what) {
        // dismissLoading() runs for every what, including those passed on to super.
        dismissLoading();

        switch (what) {
            case 13:
                // Redraws from the subStatus that doFollowAction has already changed.
                updateFollowButton();
                break;

            case 28:
                ToastUtil.show(msg.getMsg());
                break;

            default:
                super.handleMsgBean(msg, what);
                break;
        }
    }
}
