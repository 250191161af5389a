/*
 * Binds the tree-game entry item in a banner. It shows an icon chosen by the tree status and a tip
 * text, and it opens TreeGameActivity when tapped. updateUI stores the server's TreeGameBean.Obj
 * and its tip list, then either shows the activity-finished text or posts empty message 1 to the
 * caller's Handler. Pushed TreeGameTaskMsg events arrive over EventBus, add tips to that same list
 * and post message 3. The holder observes the owner's lifecycle, so on destroy it unregisters from
 * EventBus and empties the handler's queue.
 */
package com.ixraro.zzb.livehall.home.banner;

import androidx.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldanix.packet.TreeGameTaskMsg;
import com.ixraro.entity.event.live.TreeGameTipEvent;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.TreeGameBean;
import com.ixraro.zzb.livehall.TreeGameActivity;
import com.ixraro.zzb.livehall.banner.holder.Holder;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import unnamed.StringUtil;
import unnamed.AppContextHolder;
import androidx.lifecycle.OnLifecycleEvent;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 摇钱树游戏入口
 */
public class TreeGameEnterHolder extends Holder implements View.OnClickListener,LifecycleObserver {
    /**
     * Supplied by the creator, which decides what messages 1 and 3 do; this class only posts empty
     * messages to it and releases it in onDestroy.
     */
    public Handler handler;
    /**
     * gameId, gameName and roleName are only used as the "id", "name" and "role_name" extras when
     * the game screen is opened.
     */
    public long gameId;
    public String gameName;
    public String roleName;
    //当前树状态
    public TreeGameBean.Obj treeObj;
    //提示语文本
    public ArrayList<String> tipList;
    //入口图标及提示文本
    public ImageView enterImage;
    /**
     * enterImage and tipText are found in initView; showStatusIcon and the tip handlers need
     * initView to have run first.
     */
    public TextView tipText;

    /**
     * Registers with the owner's lifecycle immediately, so onDestroy runs when the owner is
     * destroyed; EventBus registration happens later, in initView.
     */
    public TreeGameEnterHolder(View itemView, LifecycleOwner owner, long gameId, String gameName, String roleName, Handler handler) {
        super(itemView);
        owner.getLifecycle().addObserver(this);
        this.handler = handler;
        this.gameId = gameId;
        this.gameName = gameName;
        this.roleName = roleName;
    }

    @Override
    public void initView(View itemView) {
        // The isRegistered check stops a second initView from registering again, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The whole item view takes the click, not just the icon.
        itemView.setOnClickListener(this);
        enterImage = (ImageView)itemView.findViewById(R.id.img_tree_game_enter);
        tipText = (TextView)itemView.findViewById(R.id.tv_tree_game_tip);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(v.getContext(), TreeGameActivity.class);
        intent.putExtra("id",gameId);
        intent.putExtra("name",gameName);
        intent.putExtra("role_name",roleName);
        v.getContext().startActivity(intent);
    }

    /**
     * Runs when the owner reaches ON_DESTROY. removeCallbacksAndMessages(null) drops every pending
     * message and callback on the shared handler, including ones posted by other code, and the
     * field is then nulled.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(){
        EventBus.getDefault().unregister(this);
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * 处理服务器推送的新任务消息
     * 浇水
     * 树状态发生改变
     * 可收获了
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewTask(TreeGameTaskMsg msg){
        // Events that arrive before initView has found the views are dropped.
        if(tipText == null){
            return;
        }
        // Task type 0: StringUtil maps the cultivate type id to a string resource, and the text is
        // queued as a tip. Task types other than 0 and 1 are ignored.
        if(msg.getTaskType() == 0){//浇水
            String gardener = AppContextHolder.getInstance().getContext().getString(StringUtil.getCultivateTipRes(msg.getCultivateTypeId()));
            // tipList stays null until updateUI runs for an activity that is not over; until then,
            // new tips are dropped.
            if(tipList != null){
                tipList.add(gardener);
            }
            // Message 3 is posted only when none is already queued, so a burst of tasks leaves one
            // pending message instead of one per task.
            if(!handler.hasMessages(3)){
                handler.sendEmptyMessage(3);
            }
        }else if(msg.getTaskType() == 1){//树状态改变
            // Task type 1 keeps the cached tree object in step with the pushed status, then swaps
            // the icon.
            if(treeObj != null){
                treeObj.setTreeStatus(msg.getTreeStatus());
            }
            showStatusIcon(msg.getTreeStatus());
            // When isGardnerFinish is true, the reap_the_fruit text is queued and message 3 is
            // posted under the same rule as for watering.
            if(msg.isGardnerFinish()){
                if(tipList != null){
                    tipList.add(AppContextHolder.getInstance().getContext().getString(R.string.reap_the_fruit));
                }
                if(!handler.hasMessages(3)){
                    handler.sendEmptyMessage(3);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTipEvent(TreeGameTipEvent evt){
        // tipText is shown with the tip only when show is true and the tip is non-empty; in every
        // other case it is hidden with INVISIBLE, which keeps its layout space.
        String tip = evt.getTip();
        boolean show = evt.isShow();
        if(show && !TextUtils.isEmpty(tip)){
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tip);
        }else{
            tipText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateUI(Object data, int position) {
        // Any data other than a TreeGameBean with a non-null obj leaves the view unchanged.
        if(!(data instanceof TreeGameBean)){
            return;
        }
        TreeGameBean treeGameBean = (TreeGameBean)data;
        if(treeGameBean.getObj() == null){
            return;
        }
        treeObj = treeGameBean.getObj();
        showStatusIcon(treeObj.getTreeStatus());
        //活动结束只显示结束提示
        if(treeObj.getActivityStatus() == 2){
            // Activity status 2 shows only the finished text; tipList and the handler are left
            // alone, so no new tip cycle starts.
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(R.string.activity_finish);
        }else{
            // tipList now refers to whatever getTips returns, and onNewTask appends to that list.
            tipList = treeObj.getTips();
            // Message 1 is sent on every update even if one is already queued, unlike message 3.
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Status 1 gives ic_enter_small_tree, 2 gives ic_enter_coin, 3 or 4 gives ic_enter_gold_ingot,
     * and 0 or 5 gives ic_enter_sprout; any other value keeps the current image. For example, a
     * push with status 4 shows the gold ingot.
     */
    public final void showStatusIcon(int status){
        if(status == 1){
            enterImage.setImageResource(R.drawable.ic_enter_small_tree);
        }else if(status == 2){
            enterImage.setImageResource(R.drawable.ic_enter_coin);
        }else if(status == 3 || status == 4){
            enterImage.setImageResource(R.drawable.ic_enter_gold_ingot);
        }else if(status == 5 || status == 0){
            enterImage.setImageResource(R.drawable.ic_enter_sprout);
        }
    }
}
