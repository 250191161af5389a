/*
 * Click handler for one voice-message bubble in a chat list. A click stops whichever bubble was
 * animating, then either stops this message if it is already playing, queues a download if its
 * audio is not cached, or marks it read and plays it. While audio plays, AnimationTask reposts
 * itself on the shared Handler to cycle three speaker icons. PlaybackCompletionListener moves on
 * to the next list entry while that entry is a type 2, isFrom, unread message. Audio focus is
 * requested before a click starts playback and released on stop, at the end of a chain and on
 * error; currentIndex, animFrame and playing are shared by these paths.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.zzb.R;

import java.io.File;
import java.util.List;

public class VoiceMessagePlayer implements View.OnClickListener {

    /**
     * Animation runnable for this player. It is also registered in VoiceChatItem as the last
     * clicked animation, so the next click on any bubble can cancel it.
     */
    public AnimationTask animTask;
    // 当前是否在播放中
    public boolean playing;
    /**
     * A single listener is reused for every play call in a chain, so each completion runs the same
     * continuation logic.
     */
    public PlaybackCompletionListener completionListener = new PlaybackCompletionListener();
    public XmppMessageBean message;
    public TextView voiceView;
    public Activity activity;
    public ChatOptions voicePlayer;
    public Handler handler;
    /**
     * List index of this bubble's message; it is copied into currentIndex when a click starts
     * playback.
     */
    public int position;
    public List<XmppMessageBean> messages;
    /**
     * Index of the message now playing. The completion listener advances it and the animation task
     * reads it, so it can move past this bubble's position.
     */
    public int currentIndex;
    public MessageAdapter adapter;
    /**
     * Installed after play starts; on stop it clears playing, resets the icons and releases focus.
     */
    public ChatOptions.PlaybackCallback playerCallback = new ChatOptions.PlaybackCallback() {
        @Override
        public void onStop() {
            VoiceMessagePlayer.this.playing = false;
            VoiceMessagePlayer.this.resetPlayback();
            VoiceMessagePlayer.this.abandonAudioFocus2();
        }
    };
    public Drawable leftVoiceIcon1;
    public Drawable leftVoiceIcon2;
    public Drawable leftVoiceIcon3;
    /**
     * 0 means the idle icon, and 1 to 3 select an animation frame.
     */
    public int animFrame = 0;
    public Drawable rightVoiceIcon1;
    public Drawable rightVoiceIcon2;
    public Drawable rightVoiceIcon3;
    /**
     * Delay in milliseconds before the first frame and between later frames.
     */
    public long frameInterval = 300L;


    public VoiceMessagePlayer(Activity activity, XmppMessageBean message, int position, ChatOptions voicePlayer, Handler handler, List<XmppMessageBean> messages, MessageAdapter adapter, int currentIndex, TextView voiceView) {
        // Created before setTargetView below, which uses it.
        this.animTask = new AnimationTask();
        this.activity = activity;
        this.message = message;
        this.position = position;
        this.voicePlayer = voicePlayer;
        this.handler = handler;
        this.messages = messages;
        this.adapter = adapter;
        this.currentIndex = currentIndex;
        this.voiceView = voiceView;
        // updateVoiceIcon draws on this view only while the view's tag equals the message content.
        this.animTask.setTargetView(voiceView);
        initDrawables();
    }

    @Override
    public void onClick(View view) {
        // 停止上次点击的播放
        AnimationTask clickListener = VoiceChatItem.getClickListener();
        if (clickListener != null) {
            // Cancels the pending frame of the previously clicked bubble and restores its idle
            // icon, so that only one bubble animates.
            handler.removeCallbacks(clickListener);
            clickListener.resetIcon();
        }

        // 如果是正在播放的
        if (TextUtils.equals(message.getMessageContent(), voicePlayer.getPlayingUrl())) {
            // 停止播放
            voicePlayer.stop();
            // Clicking the message that is already playing toggles it off: playback stops, focus
            // is released and the idle icon comes back.
            abandonAudioFocus2();
            // 显示默认声音
            handler.removeCallbacks(animTask);
            animTask.resetIcon();
            return;
        }

        if (message == null)
            return;

        // 尚未下载到本地
        if (!isCached(message.getMessageContent())) {
            // An uncached file is only queued for download, and this click returns without
            // playing, so the user must click again once the file exists.
            if (NetworkUtil.isNetworkAvailable((Context) activity)) {
                // 下载语音
                ThreadPools.getMediumPool().execute(new Runnable() {

                    @Override
                    public void run() {
                        ChatOptions.download(message.getMessageContent());
                    }
                });
                ToastUtil.show("语音下载中，请稍后");
            } else {
                ToastUtil.show("当前网络不可用，请检查您的网络");
            }
            return;
        }

        // 标记为已读
        if (!message.isVoiceReaded()) {
            markVoiceRead(message);
        }
        this.playing = true;
        // A chain starts from this bubble's position, and the completion listener advances from
        // there.
        currentIndex = position;
        // 请求音频焦点
        requestAudioFocus2();
        // 点击播放，开始动画
        handler.postDelayed(animTask, this.frameInterval);
        // Registers this animation so a later click on any bubble cancels it first.
        VoiceChatItem.setClickListener(this.animTask);
        voicePlayer.play(message.getMessageContent(), completionListener);
        voicePlayer.setPlaybackCallback(this.playerCallback);
    }

    /**
     * Loads the three left and three right speaker frames with fixed bounds, dip_10 wide and
     * dip_20 tall. The bounds must be set because setCompoundDrawables draws with the bounds
     * already set on each drawable. Returns early once the drawables are loaded.
     */
    public final void initDrawables() {
        if (leftVoiceIcon1 != null)
            return;
        leftVoiceIcon1 = activity.getResources().getDrawable(R.drawable.voice_play_left1);
        leftVoiceIcon1.setBounds(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dip_10), activity.getResources().getDimensionPixelSize(R.dimen.dip_20));
        leftVoiceIcon2 = activity.getResources().getDrawable(R.drawable.voice_play_left2);
        leftVoiceIcon2.setBounds(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dip_10), activity.getResources().getDimensionPixelSize(R.dimen.dip_20));
        leftVoiceIcon3 = activity.getResources().getDrawable(R.drawable.voice_play_left3);
        leftVoiceIcon3.setBounds(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dip_10), activity.getResources().getDimensionPixelSize(R.dimen.dip_20));

        rightVoiceIcon1 = activity.getResources().getDrawable(R.drawable.voice_play_right1);
        rightVoiceIcon1.setBounds(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dip_10), activity.getResources().getDimensionPixelSize(R.dimen.dip_20));
        rightVoiceIcon2 = activity.getResources().getDrawable(R.drawable.voice_play_right2);
        rightVoiceIcon2.setBounds(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dip_10), activity.getResources().getDimensionPixelSize(R.dimen.dip_20));
        rightVoiceIcon3 = activity.getResources().getDrawable(R.drawable.voice_play_right3);
        rightVoiceIcon3.setBounds(0, 0, activity.getResources().getDimensionPixelSize(R.dimen.dip_10), activity.getResources().getDimensionPixelSize(R.dimen.dip_20));
    }

    /**
     * 取得声音播放焦点
     */
    public void requestAudioFocus2() {
        // Transient gain on the music stream. Because focusListener is empty, this class does
        // nothing when focus changes.
        AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.requestAudioFocus(focusListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * abandonAudioFocus must get this same instance so the release matches the request.
     */
    public AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {

        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };

    /**
     * 语音播放完成监听器
     */
    public class PlaybackCompletionListener implements
            MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Stops the animation and redraws the finished message's idle icon before deciding
            // whether to continue.
            resetPlayback();
            // 判断当前消息是否为列表中最后一条
            if (currentIndex == messages.size() - 1) {
                playing = false;
                abandonAudioFocus2();
            } else {
                // Example with 5 messages and currentIndex 2: it becomes 3, which is not the last
                // index 4, so the chain may go on after it.
                currentIndex++;
                // playing is false after a stop, which ends the chain here.
                if (currentIndex < messages.size() && playing) {
                    // 判断是否为最后一项
                    if ((currentIndex == messages.size() - 1)) {
                        // Clearing playing when the next entry is the last one makes the following
                        // completion end the chain at the last-index check.
                        playing = false;
                    }

                    final XmppMessageBean message = messages.get(currentIndex);
                    // The chain continues only into type 2 messages with isFrom() true; any other
                    // entry ends it.
                    if (message.getMessageType() == 2 && message.isFrom()) {
                        if (message.isVoiceReaded()) {
                            // 已读过语音，则不继续播放
                            abandonAudioFocus2();
                            return;
                        } else {
                            // 没有播放过
                            if (!isCached(message.getMessageContent())) {
                                // 下载语音
                                ThreadPools.getSmallPool().execute(new Runnable() {

                                    @Override
                                    public void run() {
                                        ChatOptions.download(message.getMessageContent());
                                    }
                                });
                            }
                            // 标记为已读
                            markVoiceRead(message);
                            // The animation still targets this bubble's TextView, so frames for
                            // the next message show only if that view's tag matches its content.
                            handler.postDelayed(animTask, frameInterval);
                            // Passes the same listener so the next completion repeats this logic.
                            voicePlayer.play(
                                    message.getMessageContent(),
                                    completionListener);
                        }
                    } else {
                        // 下一条不是收到的语音
                        abandonAudioFocus2();
                    }
                } else {
                    // 列表中没有下一条的情况
                    abandonAudioFocus2();
                }
            }
        }

        /**
         * 播放出错时调用
         */
        public void handlePlayError() {
            // Releases focus, then posts the toast to the UI thread so this method works from any
            // calling thread.
            abandonAudioFocus2();
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    ToastUtil.show("该语音无法播放");
                }
            });
        }
    }

    /**
     * Sets animFrame to 0 and removes the pending frame. It then redraws the current message on
     * the UI thread with frame 0, which updateVoiceIcon's default case draws as the third frame.
     */
    public final void resetPlayback() {
        animFrame = 0;
        if (animTask != null) {
            animTask.resetIcon();
            handler.removeCallbacks(animTask);
        }

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Skips the redraw when currentIndex is outside the list.
                if (currentIndex >= 0 && currentIndex < messages.size()) {
                    updateVoiceIcon(voiceView, animFrame, messages.get(currentIndex));
                }
            }
        });
    }

    /**
     * Draws one animation frame per run and reposts itself, so the Handler keeps running it until
     * removeCallbacks cancels it.
     */
    public class AnimationTask implements Runnable {

        public TextView targetView;
        /**
         * The last message drawn; resetIcon does nothing until run has set it at least once.
         */
        public XmppMessageBean currentMessage;

        public void setTargetView(TextView targetView) {
            this.targetView = targetView;
        }

        @Override
        public void run() {
            // Frames cycle 1, 2, 3, 1 and so on; starting from 0, the first run draws frame 1.
            animFrame++;
            if (animFrame > 3) {
                animFrame = 1;
            }

            try {
                // Pulls an index one past the end back to the last entry before reading it.
                if (currentIndex == messages.size()) {
                    currentIndex--;
                }
                currentMessage = messages.get(currentIndex);
                updateVoiceIcon(targetView, animFrame, currentMessage);
                // Reposts the outer animTask field, which holds this instance.
                handler.postDelayed(animTask, frameInterval);
            } catch (Exception e) {
                // A failure skips the repost, so the frame cycle stops.
                e.printStackTrace();
            }
        }

        /**
         * Frame 0 falls into the default case, which draws the third frame as the idle icon.
         */
        public final void resetIcon() {
            updateVoiceIcon(targetView, 0, currentMessage);
        }
    }

    /**
     * 释放语音播放焦点
     */
    public void abandonAudioFocus2() {
        AudioManager mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Maps a URL to getVoiceDir() plus its last path segment and checks whether that file exists.
     * For example, a URL ending in /b/c.amr maps to getVoiceDir()/c.amr. A blank URL counts as not
     * cached.
     */
    public final boolean isCached(String voiceUrl) {
        boolean isCached = false;
        if (AppUtils.isNotBlank(voiceUrl)) {
            String[] arr = voiceUrl.split("/");
            String localPath = ChatOptions.getVoiceDir() + "/"
                    + arr[arr.length - 1];

            File f = new File(localPath);
            if (f.exists())
                isCached = true;
        }

        return isCached;
    }

    /**
     * 标记语音为已读
     *
     * @param message 消息实例
     */
    public final void markVoiceRead(XmppMessageBean message) {
        // Stores the description voiceTime + "-0-" + voiceSize, so 12 and 3400 give 12-0-3400. It
        // closes the DAO before setting the in-memory flag.
        ChatMsgDao dao = new ChatMsgDao(this.activity);
        dao.updateMessageDesc(message.getMessageId(), message.getVoiceTime() + "-0-" + message.getVoiceSize());
        dao.close();
        message.setVoiceReaded(true);
        // Posts the adapter refresh to the UI thread, so callers on any thread can use this
        // method.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Draws nothing unless the view's tag equals the message content, which keeps a view that now
     * shows another message from receiving this animation.
     */
    public final void updateVoiceIcon(TextView targetView, int animFrame, XmppMessageBean currentMessage) {
        if (targetView == null || targetView.getTag() == null || currentMessage == null) {
            return;
        }
        String messageId = (String) targetView.getTag();
        if (!currentMessage.getMessageContent().equals(messageId)) {
            return;
        }
        // isFrom() true puts the icon on the left, false puts it on the right.
        boolean isFromSelf = currentMessage.isFrom();

        switch (animFrame) {
            case 1:
                if (isFromSelf) {
                    targetView.setCompoundDrawables(leftVoiceIcon1, null, null, null);
                } else {
                    targetView.setCompoundDrawables(null, null, rightVoiceIcon1, null);
                }
                break;
            case 2:
                if (isFromSelf) {
                    targetView.setCompoundDrawables(leftVoiceIcon2, null, null, null);
                } else {
                    targetView.setCompoundDrawables(null, null, rightVoiceIcon2, null);
                }
                break;
            case 3:
                if (isFromSelf) {
                    targetView.setCompoundDrawables(leftVoiceIcon3, null, null, null);
                } else {
                    targetView.setCompoundDrawables(null, null, rightVoiceIcon3, null);
                }
                break;
            // 0 and any other value land here and draw the third frame, which serves as the idle
            // icon.
            default:
                if (isFromSelf) {
                    targetView.setCompoundDrawables(leftVoiceIcon3, null, null, null);
                } else {
                    targetView.setCompoundDrawables(null, null, rightVoiceIcon3, null);
                }
        }
    }
}
