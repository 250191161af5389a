/*
 * Shows the three-stage anniversary cake task: a stage image and up to three task rows, each with
 * an icon, a title, a progress bar, progress/max text and a star. Data first comes from the
 * serialized arguments and is then replaced by a server fetch. AnniversaryCakeTaskMsg events patch
 * it in place afterwards. Each path ends in setStageImage plus selectTask, which calls
 * bindTaskProgress for the visible rows. The task and config fields are the shared state every
 * binder reads, and rows stay unbound until both are set. Rule and record taps go to the host's
 * OnPageChangeListener.
 */
package com.ixraro.zzb.livehall.anniversarycake;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taldanix.packet.AnniversaryCakeTaskMsg;
import com.ixraro.entity.AnniversaryCakeDetailTaskInfoResp;
import com.ixraro.zzb.BaseFragment;
import com.ixraro.zzb.R;

import java.io.Serializable;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ChatConfigApi;
import unnamed.ClickUtil;
import org.greenrobot.eventbus.Subscribe;
import unnamed.ToastUtil;

public class AnniversaryCakeHomeFragment extends BaseFragment {
    public ImageView stageImage;    //周年蛋糕进度【阶段】

    /**
     * Rows 2 and 3 are only visible while stage 1 is selected.
     */
    public View task1Layout, task2Layout, task3Layout;
    /**
     * This is the stage the user last selected. updateTask rebinds this same stage rather than
     * jumping to the new one.
     */
    public int taskIndex;

    public OnPageChangeListener pageListener;

    public AnniversaryCakeDetailTaskInfoResp.Task task;
    public AnniversaryCakeDetailTaskInfoResp.Config config;
    public long masterId;

    /**
     * Data and master id travel in the arguments Bundle, so they are restored when the fragment is
     * recreated.
     */
    public static AnniversaryCakeHomeFragment newInstance(AnniversaryCakeDetailTaskInfoResp.Obj data, long masterId) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        bundle.putLong("master_id", masterId);
        AnniversaryCakeHomeFragment fragment = new AnniversaryCakeHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anniversary_cake_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.img_rule).setOnClickListener(this);
        view.findViewById(R.id.img_record).setOnClickListener(this);
        stageImage = view.findViewById(R.id.img_stage);
        task1Layout = view.findViewById(R.id.layout_task_1);
        task2Layout = view.findViewById(R.id.layout_task_2);
        task3Layout = view.findViewById(R.id.layout_task_3);
        view.findViewById(R.id.view_task_1).setOnClickListener(this);
        view.findViewById(R.id.view_task_2).setOnClickListener(this);
        view.findViewById(R.id.view_task_3).setOnClickListener(this);

        // Binding the passed-in data right away fills the page while the fetch below is in flight.
        // master_id falls back to 0 when absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Serializable data = bundle.getSerializable("data");
            if (data instanceof AnniversaryCakeDetailTaskInfoResp.Obj) bindData((AnniversaryCakeDetailTaskInfoResp.Obj) data);

            masterId = bundle.getLong("master_id");
        }

        // The fetch runs each time the view is created. Only a successful, non-null response
        // replaces the data; anything else keeps what is already shown.
        ChatConfigApi.getAnniversaryCakeTaskInfo(this, masterId).subscribe(resp -> {
            if (resp.isSuccess() && resp.getObj() != null) bindData(resp.getObj());
        });

    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs.
        if (ClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.img_rule:
                if (pageListener != null) pageListener.showRule();
                break;
            case R.id.img_record:
                if (pageListener != null) pageListener.showRecord();
                break;
            case R.id.view_task_1:
                selectTask(1);
                break;
            case R.id.view_task_2:
                selectTask(2);
                break;
            case R.id.view_task_3:
                selectTask(3);
                break;
            case R.id.tv_finish:
                // Finishing sends the current task type with masterId, and the server's message is
                // shown as a toast.
                if (task != null) {
                    ChatConfigApi.finishAnniversaryCakeTask(this, masterId, task.getTaskType()).subscribe(baseResp -> ToastUtil.show(baseResp.getMsg()));
                }
                break;
            case R.id.tv_clean:
                ChatConfigApi.cleanAnniversaryCakeTask(this).subscribe(baseResp -> ToastUtil.show(baseResp.getMsg()));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTask(AnniversaryCakeTaskMsg msg) {
        // Events are ignored until a task has been bound, because they patch the existing object
        // instead of creating one. Config is never changed here.
        if (task != null) {
            int currentTaskType = msg.getTaskType();
            task.setTaskType(currentTaskType);
            task.setCompleted(msg.isCompleted());
            task.setFirstBarrageCount(msg.getFirstBarrageCount());
            task.setFirstSharedCount(msg.getFirstSharedCount());
            task.setFirstCharmCount(msg.getFirstCharmCount());
            task.setSecondCakeCount(msg.getSecondCakeCount());
            task.setThirdCharmCount(msg.getThirdCharmCount());

            // The stage image follows the new type, but the rows rebind taskIndex. Example: while
            // viewing stage 1 when the type becomes 2, the image shows stage 2 and the stage 1
            // rows show the new counts.
            setStageImage(currentTaskType);
            selectTask(taskIndex);
        }
    }

    /**
     * Index 1 fills all three rows with stage 1's barrage, share and charm tasks. Any other index
     * fills only row 1 and hides rows 2 and 3. For index 0, bindTaskProgress matches no stage, so
     * row 1 keeps the barrage defaults and shows 0/0 with a full star.
     */
    public final void selectTask(int index) {
        this.taskIndex = index;
        if (index == 1) {
            bindTaskProgress(1, task1Layout, 1);
            bindTaskProgress(1, task2Layout, 2);
            bindTaskProgress(1, task3Layout, 3);
            task2Layout.setVisibility(View.VISIBLE);
            task3Layout.setVisibility(View.VISIBLE);
        } else {
            bindTaskProgress(index, task1Layout, 1);
            task2Layout.setVisibility(View.GONE);
            task3Layout.setVisibility(View.GONE);
        }
    }

    /**
     * A type other than 1 to 3 leaves the current image unchanged.
     */
    public final void setStageImage(int currentTaskType) {
        switch (currentTaskType) {
            case 1:
                stageImage.setImageResource(R.drawable.ic_ann_task_1);
                break;
            case 2:
                stageImage.setImageResource(R.drawable.ic_ann_task_2);
                break;
            case 3:
                stageImage.setImageResource(R.drawable.ic_ann_task_3);
                break;
        }
    }

    public final void bindData(AnniversaryCakeDetailTaskInfoResp.Obj data) {
        // Both parts are required. A response missing either leaves the previous task and config
        // untouched. Binding opens the stage that is currently active.
        if (data.getTask() == null || data.getConfig() == null) return;
        task = data.getTask();
        config = data.getConfig();
        setStageImage(task.getTaskType());
        selectTask(task.getTaskType());
    }

    public final void bindTaskProgress(int stage, View view, int period) {
        if (task == null || config == null) return;
        ImageView iv = view.findViewById(R.id.img_task);
        TextView tvName = view.findViewById(R.id.tv_task_title);
        ProgressBar pbTask = view.findViewById(R.id.pb_task);
        TextView tvProgress = view.findViewById(R.id.tv_task_progress);
        ImageView star = view.findViewById(R.id.img_task_star);
        // These defaults stay in effect when stage or period matches no case.
        int nameResId = R.string.send_barrage_count;
        int imgResId = R.drawable.ic_ann_task_talk;
        int progress = 0;
        int max = 0;

        // stage picks which counter and target to show. period only matters in stage 1, where it
        // picks one of three subtasks.
        switch (stage) {
            case 1:
                switch (period) {
                    case 1:
                        progress = task.getFirstBarrageCount();
                        max = config.getFirstTotalBarrages();
                        nameResId = R.string.send_barrage_count;
                        imgResId = R.drawable.ic_ann_task_talk;
                        break;
                    case 2:
                        progress = task.getFirstSharedCount();
                        max = config.getFirstTotalShared();
                        nameResId = R.string.share_live_room_count;
                        imgResId = R.drawable.ic_ann_task_share;
                        break;
                    case 3:
                        progress = task.getFirstCharmCount();
                        max = config.getFirstTotalCharms();
                        nameResId = R.string.get_charm_count;
                        imgResId = R.drawable.ic_ann_task_charm;
                        break;
                }
                break;

            case 2:
                nameResId = R.string.get_cake_gift_count;
                imgResId = R.drawable.ic_ann_task_cake;
                progress = task.getSecondCakeCount();
                max = config.getSecondTotalCakes();
                break;

            case 3:
                // Before stage 3 starts, its bar shows no progress. For example, with task type 2
                // it shows 0/max.
                progress = task.getTaskType() < 3 ? 0 : task.getThirdCharmCount();
                max = config.getThirdTotalCharms();
                nameResId = R.string.get_charm_count;
                imgResId = R.drawable.ic_ann_task_charm;
                break;
        }

        iv.setImageResource(imgResId);
        tvName.setText(nameResId);
        // The max is set before the progress because ProgressBar clamps progress to the current
        // max. A new, larger value would otherwise be cut to the old max.
        pbTask.setMax(max);
        pbTask.setProgress(progress);
        tvProgress.setText(progress + "/" + max);

        // The star turns fully opaque once the target is reached. Example: 5/5 gives 1.0 and 3/5
        // gives 0.6. With a max of 0 the star is always full.
        star.setAlpha(progress >= max ? 1.0f : 0.6f);
    }

    /**
     * Implemented by the host activity, which stacks the matching page on its back stack.
     */
    public interface OnPageChangeListener {
        void showRule();

        void showRecord();
    }
}
