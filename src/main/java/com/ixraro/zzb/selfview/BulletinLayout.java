/*
 * Scrolls its parent view's content in steps by posting itself as a Runnable. Each tick shifts the
 * parent's scroll by -default_speed until -getScrollX reaches curscroll_x, then pauses and calls
 * the listener. scheduleScroll restarts the loop after default_remain ms through a handler
 * message.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 *滚动公告板
 */
public class BulletinLayout extends RelativeLayout implements Runnable{
    public BulletinLayout(Context context) {
        super(context);
        initView();
    }

    public BulletinLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BulletinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** 滚动暂停标记，true，暂停**/
    public boolean paused = false;

    /**默认的滚动速度**/
    public int default_speed = 10;
    /**两次滚动之间的板块停留时间*/
    public long default_remain = 2000;
    /**默认的滚动的间隔时间**/
    public int   scroll_speen_time=10;
    /**最大能滚动的长度**/
    public int curscroll_x;

    /**布局里面滚动事件的回调*/
    public interface LayoutListener {
        public void onScrollFinished();
    }

    public LayoutListener listener;

    /**
     * Built with the no-argument constructor, so message 3 is handled on the looper of the thread
     * that created this view.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3: // 重新开始
                    paused = false;
                    // Pending ticks are removed first so that a restart never runs two loops at
                    // once.
                    removeCallbacks(BulletinLayout.this);
                    post(BulletinLayout.this);
                    break;
            }
        }
    };

    /**
     * 停留一段时间后重新开始滚动
     */
    public void scheduleScroll() {
        // Restarting does not reset the parent's scroll, so if it is still at or past curscroll_x
        // the first new tick pauses and calls the listener again.
        handler.sendEmptyMessageDelayed(3, default_remain);
    }

    /**
     * 暂停
     */
    public void pause() {
        paused = true;
    }

    public int getCurrentScrollX() {
        return curscroll_x;
    }

    public long getDefaulRemain() {
        return default_remain;
    }

    public int getDefaultSpeed() {
        return default_speed;
    }

    /**
     * 初始化view
     */
    public void initView() {
        setClickable(true);
    }
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }
    @Override
    public void run() {
        if (paused) {
            return;
        }
        // Needs a parent that is a View; the scroll is applied to that parent, not to this layout.
        View itemview = (View) this.getParent();
        // Example: with speed 10 and curscroll_x 300 the limit is reached after 30 ticks, which
        // takes at least 300 ms at the default 10 ms interval.
        itemview.scrollBy(-default_speed, 0);
        // Pauses once -getScrollX() is at or above curscroll_x. The tick still posted below then
        // returns early because paused is set, which ends the loop.
        if (-itemview.getScrollX() >= curscroll_x) {
            pause();
            if (listener != null)
                listener.onScrollFinished();
        }
        postDelayed(this, scroll_speen_time);
    }

    public void setCurrentScrollX(int curscroll_x) {
        this.curscroll_x = curscroll_x;
    }
    // 两次滚动之间的停留时间
    public void setDefaulRemain(long default_remain) {
        this.default_remain = default_remain;
    }

    public void setDefaultSpeed(int default_speed) {
        this.default_speed = default_speed;
    }

    public void setLayoutListener(LayoutListener listener) {

        this.listener = listener;
    }
    /**每次运动的时间间隔**/
    public void setSpeenTime(int scroll_speen_time){

        this.scroll_speen_time= scroll_speen_time;
    }
}
