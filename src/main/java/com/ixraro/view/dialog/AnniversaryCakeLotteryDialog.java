/*
 * Shows the anniversary jackpot: a grid of rewards loaded when the view is created, and a draw
 * button. The button checks the user's chance on the server, performs the draw, then moves a
 * highlight across the grid until it stops on the won reward. startLottery chains checkLottery and
 * drawLottery; a failed check dismisses the dialog and throws to end the chain. The rewards list
 * is shared state: loadRewards fills it, the draw handler searches it for the prize id, and the
 * animator selects entries in it. showLotteryResult turns the result into a type code, opens the
 * tip dialog and closes this one.
 */
package com.ixraro.view.dialog;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.entity.AnniversaryCakeCheckResp;
import com.ixraro.entity.AnniversaryCakeJackpotResp;
import com.ixraro.entity.AnniversaryCakeLotteryResp;
import com.ixraro.listadapter.AnniversaryCakeJackpotAdapter;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.Random;

import unnamed.AsyncFlow;
import io.reactivex.ObservableSource;
import unnamed.ChatConfigApi;
import unnamed.ConfirmDialogs;
import unnamed.DimenUtil;
import unnamed.FlowAction;
import unnamed.FlowFunction;
import unnamed.FlowSchedulers;
import unnamed.LifecycleTransformers;
import unnamed.LotteryAnimatorListener;
import unnamed.ToastUtil;

/***
 * 周年庆抽奖机会弹框
 */
public class AnniversaryCakeLotteryDialog extends BaseDialogFragment implements View.OnClickListener {

    public ImageView machineView, closeView;

    public ArrayList<AnniversaryCakeJackpotResp.Reward> rewards;
    public AnniversaryCakeJackpotAdapter rewardAdapter;
    public long masterId;
    /**
     * The running highlight animation, kept so that a new draw or onDestroyView can cancel it.
     */
    public Animator animator;
    /**
     * The entry currently highlighted. It is unselected before each new pick, so only one reward
     * shows as selected.
     */
    public AnniversaryCakeJackpotResp.Reward selectedReward;

    public Handler handler;
    /**
     * Blocks repeated draws. startLottery sets it, and only startLottery's error handler clears
     * it.
     */
    public boolean isLotteryInProgress;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Created here and cleared in onDestroyView with removeCallbacksAndMessages(null), which
        // drops all of its pending work.
        handler = new Handler();
        return inflater.inflate(R.layout.dialog_anniversary_lottery, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        machineView = (ImageView) view.findViewById(R.id.img_machine);
        closeView = (ImageView) view.findViewById(R.id.view_close);
        closeView.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_reward);
        // Three columns; the item size computed below divides the grid width by the same 3.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rewards = new ArrayList<>();
        rewardAdapter = new AnniversaryCakeJackpotAdapter(getContext(), rewards);
        recyclerView.setAdapter(rewardAdapter);
        view.findViewById(R.id.view_lottery).setOnClickListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without this argument masterId stays 0, and 0 is still sent with both lottery calls.
            masterId = bundle.getLong("master_id");
        }
        loadRewards();
        // Sizes are read inside post so they are taken after layout, when getWidth is no longer 0.
        // In portrait a 900-pixel grid gives items 300 wide and 260 high (300 × 0.867).
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            recyclerView.post(() -> {
                int width = recyclerView.getWidth() / 3;
                int height = (int) (width * 0.867f);
                rewardAdapter.setItemSize(width, height);
            });
        } else {
            // In landscape the machine image gets the shorter screen side minus the close button's
            // height as its height, and 0.714 of that as its width: 1080 − 80 = 1000 high and 714
            // wide. The grid is measured in a nested post so its width reflects the resized
            // machine.
            closeView.post(() -> {
                int windowHeight = Math.min(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight()) - closeView.getHeight();
                ViewGroup.LayoutParams layoutParams = machineView.getLayoutParams();
                layoutParams.width = (int) (windowHeight * 0.71428573f);
                layoutParams.height = windowHeight;
                machineView.setLayoutParams(layoutParams);
                recyclerView.post(() -> {
                    int width = recyclerView.getWidth() / 3;
                    int height = (int) (width * 0.867f);
                    rewardAdapter.setItemSize(width, height);
                });
            });
        }
    }

    public final void loadRewards() {
        // Appends only on a successful response that has a body. Otherwise the grid stays empty,
        // and a later draw shows its result without animation.
        ChatConfigApi.getJackpot(this).subscribe(resp -> {
            if (resp.isSuccess() && resp.getObj() != null) {
                rewards.addAll(resp.getObj());
                rewardAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the highlight so its updates no longer touch the adapter after the view is gone.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);

            // Lets the layout's own background show in place of the dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                // In portrait the width is the shorter screen side and the height wraps content.
                // In landscape the height is the shorter side and the width wraps. The window sits
                // at the bottom either way.
                int windowHeight = Math.min(DimenUtil.getScreenWidth(), DimenUtil.getScreenHeight());
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    attributes.width = windowHeight;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                } else {
                    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.height = windowHeight;
                }
                window.setAttributes(attributes);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_close:
                dismiss();
                break;
            case R.id.view_lottery:
                startLottery();
                break;
        }
    }

    public final void startLottery() {
        // Only the error handler resets the flag, so after a successful draw further taps on this
        // instance are ignored.
        if (isLotteryInProgress) {
            return;
        }
        isLotteryInProgress = true;
        AsyncFlow.just(1)
                .subscribeOn(FlowSchedulers.background())
                .flatMap((FlowFunction) (FlowFunction<Integer, ObservableSource>) integer -> ChatConfigApi.checkLottery(masterId))
                .flatMap((FlowFunction) (FlowFunction<AnniversaryCakeCheckResp, ObservableSource>) resp -> {
                    // Without a chance to draw, the user gets a toast and the dialog closes. The
                    // thrown exception then sends the chain to the error handler instead of the
                    // draw step.
                    if (resp.isSuccess() && resp.getObj() != null) {
                        if (resp.getObj().isCanLottery()) {
                            return ChatConfigApi.drawLottery(masterId);
                        } else {
                            ToastUtil.show(resp.getObj().getDescription());
                        }
                    } else {
                        ToastUtil.show("");
                    }
                    dismiss();
                    throw new IllegalStateException("用户没有抽奖机会");
                })
                .compose(LifecycleTransformers.bind(this))
                .subscribe((FlowAction<AnniversaryCakeLotteryResp>) resp -> {
                    if (resp.isSuccess()) {
                        if (resp.getObj() != null) {
                            AnniversaryCakeLotteryResp.Obj obj = resp.getObj();
                            if (obj.isValid()) {
                                // With no rewards loaded there is nothing to animate, so the
                                // result is shown at once.
                                if (rewards.isEmpty()) {
                                    showLotteryResult(obj);
                                } else {
                                    // Defaults to the last cell when the prize id is not in the
                                    // grid. The loop does not stop at a match, so with repeated
                                    // ids the last one wins. For ids 7, 9 and 12, prize 9 gives
                                    // position 1 and prize 40 gives 2.
                                    int gotPosition = rewards.size() - 1;
                                    for (int i = 0; i < rewards.size(); i++) {
                                        if (rewards.get(i).getId() == obj.getPrizeId()) {
                                            gotPosition = i;
                                        }
                                    }
                                    // Cancels any leftover animation before the new one replaces
                                    // it.
                                    if (animator != null) {
                                        animator.cancel();
                                        animator = null;
                                    }

                                    animator = createRewardAnimator(gotPosition);
                                    // createRewardAnimator has already started the animator by the
                                    // time this listener is attached.
                                    animator.addListener(new LotteryAnimatorListener(this, obj));
                                }
                            } else {
                                ToastUtil.show(obj.getDescription());
                                dismiss();
                            }
                        }
                    } else {
                        ToastUtil.show(resp.getMsg());
                        dismiss();
                    }
                }, (FlowAction<Throwable>) throwable -> {
                    // Reached on network errors and on the no-chance exception, and makes the draw
                    // button work again.
                    isLotteryInProgress = false;
                });

    }

    /**
     * Animates an int from 0 to 25 over two seconds with accelerate-decelerate timing. The
     * highlight therefore hops slowly at first, fast in the middle and slowly again before
     * landing.
     */
    public final Animator createRewardAnimator(int targetPosition) {
        int cycle = 25;
        Random random = new Random();
        ValueAnimator animator = ValueAnimator.ofInt(0, cycle);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public int lastValue = -1;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                // Several frames map to the same int, so a repeated value is skipped. Each
                // distinct value, at most 26 of them, moves the highlight once.
                if (lastValue == value) {
                    return;
                }
                lastValue = value;
                if (selectedReward != null) {
                    selectedReward.setSelected(false);
                }
                // Intermediate steps land on random cells; only the final value 25 uses
                // targetPosition.
                int index = random.nextInt(rewards.size());
                if (value == cycle) {
                    index = targetPosition;
                }
                // Falls back to the first cell when targetPosition is past the end of the list.
                if (index >= rewards.size()) {
                    index = 0;
                }
                selectedReward = rewards.get(index);
                selectedReward.setSelected(true);
                rewardAdapter.notifyDataSetChanged();
            }
        });
        // Started here, so callers receive an animator that is already running.
        animator.start();
        return animator;
    }


    public final void showLotteryResult(AnniversaryCakeLotteryResp.Obj obj) {
        String prizeName = obj.getPrizeName();
        // These are the codes the tip dialog switches on: 3 when isIPad is true, 1 for a win with
        // star diamonds, 2 for any other win and 4 for no win. isIPad is checked first, so it
        // takes precedence even when diamonds are also positive.
        int type;
        if (obj.isWin()) {
            if (obj.isIPad()) {
                type = 3;
            } else if (obj.getStarDiamonds() > 0) {
                type = 1;
            } else {
                type = 2;
            }
        } else {
            type = 4;
        }
        // The tip is shown through this dialog's fragment manager before this dialog dismisses
        // itself.
        ConfirmDialogs.showLotteryTip(getFragmentManager(), getString(R.string.congratulate_get_ann_reward, prizeName), type);
        dismiss();
    }
}
