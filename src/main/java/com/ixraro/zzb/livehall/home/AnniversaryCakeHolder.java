/*
 * Shows the progress of an anniversary cake task inside a banner item and opens the cake detail
 * screen when the item is tapped. updateUI stores the task object and draws one of three stages.
 * Live AnniversaryCakeTaskMsg events from EventBus write new counts into that same stored object
 * and redraw. The holder subscribes to EventBus in initView and unsubscribes when the owner passed
 * to the constructor reaches ON_DESTROY. The shrink and unfold buttons switch between the detail
 * panel and a collapsed cake image.
 */
package com.ixraro.zzb.livehall.home;

import androidx.lifecycle.Lifecycle;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldanix.packet.AnniversaryCakeTaskMsg;
import com.ixraro.entity.AnniversaryCakeDetailTaskInfoResp;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.anniversarycake.AnniversaryCakeActivity;
import com.ixraro.zzb.livehall.banner.holder.Holder;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import org.greenrobot.eventbus.Subscribe;

public class AnniversaryCakeHolder extends Holder<AnniversaryCakeDetailTaskInfoResp.Obj> implements View.OnClickListener, LifecycleObserver {

    /**
     * Last object passed to updateUI, or null before the first bind. updateTask changes its task
     * in place, so a later rebind with the same object shows the pushed counts.
     */
    public AnniversaryCakeDetailTaskInfoResp.Obj taskInfo;

    public ConstraintLayout detailLayout;
    public ImageView cakeImage, shrinkButton, unfoldButton, cakeShrinkImage;
    public TextView titleView, taskTitleView, task2View, task3View;

    /**
     * Both ids are only forwarded as extras to AnniversaryCakeActivity.
     */
    public long taskId, masterId;

    public AnniversaryCakeHolder(LifecycleOwner panelOwner, View itemView, long masterId, long taskId) {
        super(itemView);

        this.masterId = masterId;
        this.taskId = taskId;

        // Observing the owner's lifecycle is what lets onDestroy undo the EventBus registration
        // made in initView.
        panelOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cl_parent:
                // A tap before updateUI has stored any data does nothing.
                if (taskInfo == null) {
                    return;
                }
                Intent intent = new Intent(v.getContext(), AnniversaryCakeActivity.class);
                intent.putExtra("data", taskInfo);
                intent.putExtra("master_id", masterId);
                intent.putExtra("id", taskId);
                v.getContext().startActivity(intent);
                break;

            case R.id.img_shrink:
                // Collapsing hides the detail panel and shows the small cake image and the unfold
                // button; img_unfold restores the opposite state.
                detailLayout.setVisibility(View.GONE);
                cakeShrinkImage.setVisibility(View.VISIBLE);
                unfoldButton.setVisibility(View.VISIBLE);
                break;

            case R.id.img_unfold:
                detailLayout.setVisibility(View.VISIBLE);
                cakeShrinkImage.setVisibility(View.GONE);
                unfoldButton.setVisibility(View.GONE);
                break;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTask(AnniversaryCakeTaskMsg taskMsg) {
        // The pushed counts are copied into the stored task so that they match what is displayed.
        // When no task is bound, only the screen is refreshed, and showTaskProgress does nothing
        // if taskInfo is null.
        if (taskInfo != null && taskInfo.getTask() != null) {
            AnniversaryCakeDetailTaskInfoResp.Task task = taskInfo.getTask();
            task.setTaskType(taskMsg.getTaskType());
            task.setFirstBarrageCount(taskMsg.getFirstBarrageCount());
            task.setFirstSharedCount(taskMsg.getFirstSharedCount());
            task.setFirstCharmCount(taskMsg.getFirstCharmCount());
            task.setSecondCakeCount(taskMsg.getSecondCakeCount());
            task.setThirdCharmCount(taskMsg.getThirdCharmCount());
        }

        showTaskProgress(taskMsg.getTaskType(), taskMsg.getFirstBarrageCount()
                , taskMsg.getFirstSharedCount()
                , taskMsg.getFirstCharmCount()
                , taskMsg.getSecondCakeCount()
                , taskMsg.getThirdCharmCount());
    }

    @Override
    public void initView(View itemView) {
        // EventBus throws an exception if the same subscriber is registered twice, so registration
        // happens only when it is not already in place.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        itemView.findViewById(R.id.cl_parent).setOnClickListener(this);
        detailLayout = itemView.findViewById(R.id.cl_detail);
        cakeImage = itemView.findViewById(R.id.img_cake);
        titleView = itemView.findViewById(R.id.tv_title);
        taskTitleView = itemView.findViewById(R.id.tv_task_title);
        task2View = itemView.findViewById(R.id.tv_task_2);
        task3View = itemView.findViewById(R.id.tv_task_3);
        shrinkButton = itemView.findViewById(R.id.img_shrink);
        shrinkButton.setOnClickListener(this);
        cakeShrinkImage = itemView.findViewById(R.id.img_cake_shrink);
        unfoldButton = itemView.findViewById(R.id.img_unfold);
        unfoldButton.setOnClickListener(this);
    }

    @Override
    public void updateUI(AnniversaryCakeDetailTaskInfoResp.Obj data, int position) {
        // taskInfo is assigned before the null checks, so a tap opens the activity even if the
        // task or config is missing. data itself must not be null.
        taskInfo = data;
        AnniversaryCakeDetailTaskInfoResp.Task task = data.getTask();
        AnniversaryCakeDetailTaskInfoResp.Config config = data.getConfig();
        if (task == null || config == null) {
            return;
        }

        showTaskProgress(task.getTaskType(), task.getFirstBarrageCount()
                , task.getFirstSharedCount()
                , task.getFirstCharmCount()
                , task.getSecondCakeCount()
                , task.getThirdCharmCount());
    }

    public void showTaskProgress(int taskType, int firstBarrageCount, int firstSharedCount, int firstCharmCount, int secondCakeCount, int thirdCharmCount) {
        // Totals come from the stored config, so nothing is drawn until updateUI has stored an
        // object that has a config.
        if (taskInfo == null) {
            return;
        }
        AnniversaryCakeDetailTaskInfoResp.Config config = taskInfo.getConfig();
        if (config == null) return;

        // Task types other than 1, 2 and 3 leave every view unchanged.
        switch (taskType) {
            case 1:
                cakeImage.setImageResource(R.drawable.ic_ann_cake_1);
                titleView.setText("基础作战");
                // For example, type 1 with firstBarrageCount 5 and getFirstTotalBarrages() 20
                // writes "5/20" after the label. Stage 1 is the only stage that shows all three
                // lines.
                taskTitleView.setText("发送弹幕：" + firstBarrageCount + "/" + config.getFirstTotalBarrages());
                task2View.setText("分享直播：" + firstSharedCount + "/" + config.getFirstTotalShared());
                task3View.setText("收获魅力：" + firstCharmCount + "/" + config.getFirstTotalCharms());
                taskTitleView.setVisibility(View.VISIBLE);
                task2View.setVisibility(View.VISIBLE);
                task3View.setVisibility(View.VISIBLE);
                break;

            case 2:
                cakeImage.setImageResource(R.drawable.ic_ann_cake_2);
                titleView.setText("进阶作战");
                // Stages 2 and 3 reuse task2View for a single two-line counter and hide the other
                // two lines. For example, secondCakeCount 3 against a total of 10 shows "3/10" on
                // the second line.
                task2View.setText("收到周年狂欢\n" + secondCakeCount + "/" + config.getSecondTotalCakes());
                taskTitleView.setVisibility(View.GONE);
                task2View.setVisibility(View.VISIBLE);
                task3View.setVisibility(View.GONE);
                break;

            case 3:
                cakeImage.setImageResource(R.drawable.ic_ann_cake_3);
                titleView.setText("彩蛋作战");
                task2View.setText("收获魅力\n" + thirdCharmCount + "/" + config.getThirdTotalCharms());
                taskTitleView.setVisibility(View.GONE);
                task2View.setVisibility(View.VISIBLE);
                task3View.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
