package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.NewMsgTipView;

import java.util.List;

/**
 * Builds the bubble views for one voice message. Incoming messages show on the left and may get an
 * unread dot; outgoing messages show on the right.
 */
public class VoiceChatItem extends ChatMessageMenu2 {

    public Drawable leftFrame1, leftFrame2, leftFrame3, rightFrame1,
            rightFrame2, rightFrame3;
    public int sizeLimit;
    public ChatOptions contentSource;

    public VoiceChatItem(Activity activity, ViewGroup viewGroup, String owner,
            String juid, Handler handler, List<XmppMessageBean> msgList,
            MessageAdapter adapter, int listViewZoneWorldID, int playIndex,
            ChatOptions contentSource) {
        super(activity, viewGroup, owner, juid, handler, msgList, adapter,
                listViewZoneWorldID);
        // The list-view value passed to the superclass is also kept as sizeLimit and handed to the
        // player.
        this.sizeLimit = listViewZoneWorldID;
        this.contentSource = contentSource;
    }

    // 当前播放语音的动画任务
    public static VoiceMessagePlayer.AnimationTask animationTask = null;

    /**
     * 方法描述 : 设置语音播放动画任务
     * 
     * @param task
     *            void
     */
    public static void setClickListener(VoiceMessagePlayer.AnimationTask task) {
        animationTask = task;
    }

    public static VoiceMessagePlayer.AnimationTask getClickListener() {
        return animationTask;
    }

    @Override
    public List<View> createItemViews() {

        buildMenu();
        TextView voiceTV = new TextView(this.activity);
        // Shows the duration in seconds followed by an apostrophe, e.g. 12 seconds displays as
        // 12'.
        voiceTV.setText(this.selectedMessage.getVoiceTime() + "'");
        voiceTV.setOnClickListener(new VoiceMessagePlayer(this.activity,
                this.selectedMessage, this.position, contentSource,
                this.handler, this.messages, this.adapter, this.sizeLimit,
                voiceTV));
        voiceTV.setOnLongClickListener(this.longClickListener);// 长按对话框监听器
        // The message content is stored as the tag so views can be matched against the content
        // currently playing.
        voiceTV.setTag(this.selectedMessage.getMessageContent());

        int maxWidth = this.activity.getResources().getDimensionPixelSize(
                R.dimen.dip_180);// 60秒对应的附加宽度
        // Multiplying before dividing keeps integer precision. For example, if dip_180 resolves to
        // 540 px, 15 s gives 15*540/60 = 135 px. Durations over 60 s exceed that allowance.
        int width = (this.selectedMessage.getVoiceTime() * maxWidth) / 60; // 根据时间控制语音条的宽度
        width += activity.getResources().getDimensionPixelSize(R.dimen.dip_60);// 最短宽度为60
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                activity.getResources().getDimensionPixelSize(R.dimen.dip_46));

        if (this.selectedMessage.isFrom()) {

            // Frame 3 is used as the still icon when the message is not playing.
            this.loadLeftDrawables();

            voiceTV.setCompoundDrawables(leftFrame3, null, null, null);
            voiceTV.setTextColor(this.activity.getResources().getColor(
                    R.color.new_color_deep));
            voiceTV.setBackgroundResource(R.drawable.chat_from_bg);

            voiceTV.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            lp.setMargins(0, 0, 0, 20);
            voiceTV.setLayoutParams(lp);

            this.itemViews.add(voiceTV);

            // Rows are rebuilt when the list redraws. Moving the running animation onto the new
            // TextView keeps it visible instead of animating a discarded view.
            if (null != animationTask
                    && TextUtils.equals(this.selectedMessage
                            .getMessageContent(), this.contentSource.getPlayingContent())) {

                animationTask.setTargetView(voiceTV);// 正在播放的语音，把动画切换到新的view上

            }

            // Outgoing messages never reach this point, so they never get a dot.
            if (this.selectedMessage.isVoiceReaded()) {
                return this.itemViews; // 已读,不显示红点;
            }
            // 未读语音显示小红点
            NewMsgTipView mTipView = new NewMsgTipView(this.activity);
            // Shows only the dot; the number 1 set below stays hidden.
            mTipView.setNumVisible(false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    activity.getResources().getDimensionPixelSize(
                            R.dimen.dip_12),
                    activity.getResources().getDimensionPixelSize(
                            R.dimen.dip_12));

            layoutParams.gravity = Gravity.CENTER;
            layoutParams.setMargins(10, 0, 0, 0);
            mTipView.setLayoutParams(layoutParams);
            mTipView.setNum(1);
            this.itemViews.add(mTipView);
        } else {

            this.loadRightDrawables();
            voiceTV.setCompoundDrawables(null, null, rightFrame3, null);
            voiceTV.setTextColor(this.activity.getResources().getColor(
                    R.color.white));
            voiceTV.setBackgroundResource(R.drawable.chat_to_bg);

            voiceTV.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            lp.setMargins(20, 0, 0, 0);
            voiceTV.setLayoutParams(lp);

            this.itemViews.add(voiceTV);
        }

        return this.itemViews;
    }

    // 加载左侧语音动画帧
    public final void loadLeftDrawables() {
        if (leftFrame3 != null) {
            return;
        }
        leftFrame1 = this.activity.getResources().getDrawable(
                R.drawable.voice_play_left1);

        leftFrame1.setBounds(
                0,
                0,
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_10),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_20));
        leftFrame2 = this.activity.getResources().getDrawable(
                R.drawable.voice_play_left2);
        leftFrame2.setBounds(
                0,
                0,
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_10),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_20));
        leftFrame3 = this.activity.getResources().getDrawable(
                R.drawable.voice_play_left3);

        leftFrame3.setBounds(
                0,
                0,
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_10),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_20));

    }

    // 加载右侧语音动画帧
    public final void loadRightDrawables() {
        if (rightFrame3 != null) {
            return;
        }
        rightFrame1 = this.activity.getResources().getDrawable(
                R.drawable.voice_play_right1);
        rightFrame1.setBounds(
                0,
                0,
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_10),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_20));

        rightFrame2 = this.activity.getResources().getDrawable(
                R.drawable.voice_play_right2);
        rightFrame2.setBounds(
                0,
                0,
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_10),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_20));
        rightFrame3 = this.activity.getResources().getDrawable(
                R.drawable.voice_play_right3);

        rightFrame3.setBounds(
                0,
                0,
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_10),
                activity.getResources().getDimensionPixelSize(
                        R.dimen.dip_20));
    }

}
