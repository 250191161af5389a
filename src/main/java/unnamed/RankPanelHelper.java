/*
 * Builds a horizontal row holding the chest countdown and the room's entry icons into a given
 * container, and runs the chest countdown. The countdown state lives in chestRemaining and
 * chestReady. startTimer counts down from chestRemaining, each tick saves the time left, and the
 * finish marks the chest ready and shows "领取". pause and resume stop and restart the timer while
 * keeping the time left. openChest hands a ready chest to the handler and starts a full interval
 * again. setSimpleMode and startTimer skip their view work until init has built the row.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.ClickImageView;
import com.ixraro.zzb.selfview.NewMsgTipView;

/**
 * The row of the live room under the ranking: the treasure chest with its countdown, the points
 * tip, the quiz and guess entrances and the gift tip. The chest opens after watching for
 * {@link #CHEST_INTERVAL_MILLIS}; a tap on it then sends {@link #MSG_OPEN_CHEST} to the room's
 * handler (obj: the dialog action, arg1: 1 when playing was refused) and the countdown starts
 * again. In simple mode only the chest is shown.
 */
public class RankPanelHelper {

    /**
     * Five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    public static final long CHEST_INTERVAL_MILLIS = 5 * 60 * 1000L;
    public static final int MSG_OPEN_CHEST = 0x52A1;

    public final Activity activity;
    public final View.OnClickListener clickListener;
    public final ViewGroup container;
    public final String roomKey;
    /**
     * Receives MSG_OPEN_CHEST. If it is null, a ready chest is still reset but no message is sent.
     */
    public final Handler handler;

    public LinearLayout panel;
    public TextView chestTimeText;
    public NewMsgTipView integralTip;
    public ClickImageView quizIcon;
    public ClickImageView guessIcon;
    public NewMsgTipView giftTip;
    /** Cover shown over the rank row while the anchor links mic. */
    public ImageView lyMicCover;
    public CountDownTimer chestTimer;
    /**
     * Time left in ms. It survives pause and resume, so the countdown continues from it.
     */
    public long chestRemaining = CHEST_INTERVAL_MILLIS;
    /**
     * True from the end of the countdown until the next openChest or refresh(true); while it is
     * true, startTimer does nothing.
     */
    public boolean chestReady;
    public boolean simpleMode;

    public RankPanelHelper(Activity activity, View.OnClickListener clickListener, ViewGroup container, String roomKey, Handler handler) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.container = container;
        this.roomKey = roomKey;
        this.handler = handler;
        init();
    }

    public RankPanelHelper(Activity activity, View.OnClickListener clickListener, ViewGroup container, long roomId, Handler handler) {
        // The room id is used as the key in text form.
        this(activity, clickListener, container, String.valueOf(roomId), handler);
    }

    /** Builds the row into the container once. */
    public void init() {
        // Prevents building the row twice, and builds nothing without a container. After release
        // sets panel to null, another init builds the row again.
        if (panel != null || container == null) {
            return;
        }
        float density = activity.getResources().getDisplayMetrics().density;
        // 36dp in pixels, shared by the chest text height and the icon squares.
        int size = (int) (36 * density);
        panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);

        chestTimeText = new TextView(activity);
        // The chest text and the guess icon carry ids. All three clickable views share
        // clickListener, which receives the tapped view.
        chestTimeText.setId(R.id.tv_chestTime);
        chestTimeText.setTextColor(Color.WHITE);
        chestTimeText.setTextSize(11);
        chestTimeText.setGravity(Gravity.CENTER);
        chestTimeText.setOnClickListener(clickListener);
        panel.addView(chestTimeText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, size));

        integralTip = new NewMsgTipView(activity);
        integralTip.setVisibility(View.GONE);
        panel.addView(integralTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        quizIcon = new ClickImageView(activity);
        quizIcon.setVisibility(View.GONE);
        quizIcon.setOnClickListener(clickListener);
        panel.addView(quizIcon, new LinearLayout.LayoutParams(size, size));

        guessIcon = new ClickImageView(activity);
        guessIcon.setId(R.id.vieToAnswer);
        guessIcon.setVisibility(View.GONE);
        guessIcon.setOnClickListener(clickListener);
        panel.addView(guessIcon, new LinearLayout.LayoutParams(size, size));

        giftTip = new NewMsgTipView(activity);
        giftTip.setVisibility(View.GONE);
        panel.addView(giftTip, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        lyMicCover = new ImageView(activity);
        lyMicCover.setVisibility(View.GONE);
        panel.addView(lyMicCover, new LinearLayout.LayoutParams(size, size));

        container.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shows the starting time, 05:00 for 300000 ms, before any timer runs.
        showChestTime();
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
        // This only hides views: turning simple mode off does not show them again, and before init
        // only the flag is stored.
        if (simpleMode && panel != null) {
            integralTip.setVisibility(View.GONE);
            quizIcon.setVisibility(View.GONE);
            guessIcon.setVisibility(View.GONE);
            giftTip.setVisibility(View.GONE);
        }
    }

    public NewMsgTipView getIntegralTip() {
        return integralTip;
    }

    public ImageView getLyMicCover() {
        return lyMicCover;
    }

    public ClickImageView getQuizIcon() {
        return quizIcon;
    }

    public ClickImageView getGuessIcon() {
        return guessIcon;
    }

    public NewMsgTipView getGiftTip() {
        return giftTip;
    }

    /**
     * With reset the countdown stops and starts over from the full interval on the next refresh;
     * otherwise the countdown (re)starts from where it was.
     */
    public void refresh(boolean reset, boolean playRefused) {
        // Any running timer stops first, in both branches, so two timers never run at once.
        stopTimer();
        if (reset) {
            chestRemaining = CHEST_INTERVAL_MILLIS;
            chestReady = false;
            // The full interval is shown, but no timer runs until a later refresh(false) or
            // resume.
            showChestTime();
            return;
        }
        startTimer();
    }

    /** A tap on the chest: a ready chest is handed to the room, and the next countdown begins. */
    public void openChest(String dialogAction, boolean playRefused) {
        // A tap before the countdown ends only shows a toast.
        if (!chestReady) {
            ToastUtil.show("宝箱还未开启，请继续观看");
            return;
        }
        if (handler != null) {
            // arg1 is 1 when playing was refused and 0 otherwise, arg2 is 0, and obj is the dialog
            // action.
            Message message = handler.obtainMessage(MSG_OPEN_CHEST, playRefused ? 1 : 0, 0, dialogAction);
            handler.sendMessage(message);
        }
        // The chest is reset after the message is sent, so the next full countdown starts straight
        // away.
        chestReady = false;
        chestRemaining = CHEST_INTERVAL_MILLIS;
        startTimer();
    }

    public void pause() {
        stopTimer();
    }

    public void resume() {
        // A ready chest has no countdown to resume; otherwise the timer restarts from
        // chestRemaining.
        if (!chestReady) {
            startTimer();
        }
    }

    public void release() {
        stopTimer();
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
        // Cleared so that a later init builds a new row.
        panel = null;
    }

    public final void startTimer() {
        // Replaces any running timer, so this can be called repeatedly.
        stopTimer();
        if (chestReady || chestTimeText == null) {
            return;
        }
        // Counts from the saved time left with 1 s ticks. Example: after a pause at 123400 ms, the
        // new timer starts from 123400.
        chestTimer = new CountDownTimer(chestRemaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                chestRemaining = millisUntilFinished;
                showChestTime();
            }

            @Override
            public void onFinish() {
                // onFinish ends the countdown until openChest or refresh(true).
                chestRemaining = 0;
                chestReady = true;
                showChestTime();
            }
        };
        chestTimer.start();
    }

    public final void stopTimer() {
        if (chestTimer != null) {
            // cancel stops further onTick and onFinish calls. The field is cleared so stopTimer
            // can be called any number of times.
            chestTimer.cancel();
            chestTimer = null;
        }
    }

    public final void showChestTime() {
        if (chestTimeText == null) {
            return;
        }
        if (chestReady) {
            chestTimeText.setText("领取");
        } else {
            // Rounds up to whole seconds: 61001 ms gives 62 s, shown as 01:02, and 60000 ms shows
            // 01:00.
            long seconds = (chestRemaining + 999) / 1000;
            chestTimeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
        }
    }
}
