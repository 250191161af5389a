/*
 * A single-line TextView that scrolls its text sideways in default_speed steps, posting itself
 * every 10 ms, and pauses once the text is in place. Text narrower than the view stops near the
 * centre; wider text stops when its end reaches the right edge. textWidth drives that check: it is
 * recomputed on each setText and adjusted for image spans by setHighlightedText. scheduleScroll
 * restarts the loop after default_remain ms, and setRightLength sets the starting offset.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *固定在显示中央的跑马灯
 */
public class BulletinView extends TextView implements Runnable{
    public BulletinView(Context context) {
        super(context);
        initView();
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BulletinView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /** 滚动暂停标记，true，暂停 **/
    public boolean paused = false;
    /** 滚动的像素值 */
    public int default_speed = 10;

    public MarqueeListener listener;
    public long default_remain = 2000;
    public int textWidth;//文本长度

    /**滚动监听接口**/
    public interface  MarqueeListener {
        public void onMarqueeFinished();
    }
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 重新开始
                    paused = false;
                    // Pending ticks are removed first so that a restart never runs two loops at
                    // once.
                    removeCallbacks(BulletinView.this);
                    post(BulletinView.this);
                    break;
            }
        }
    };
    /**停留一段时间后重新开始滚动*/
    public void scheduleScroll() {
        handler.sendEmptyMessageDelayed(0, default_remain);
    }
    /**
     * 暂停
     */
    public void pause() {
        paused = true;
    }
    public void initView() {
        setClickable(true);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);//跑马灯省略方式
        setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);//垂直居中，靠左
    }
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
    }

    /**当前的滚动位移*/
    public int scrollLength;
    @Override
    public void run() {
        if (paused) {
            return;
        }
        // Advances scrollLength first and then scrolls to it; the short-text check below reads
        // scrollLength, while the long-text check reads getScrollX.
        scrollTo(scrollLength+=default_speed, 0);

        //文本比控件短时滚到居中，或文本比控件长时滚到末尾
        boolean shortLeft = getWidth() > textWidth && Math.abs(scrollLength) <= (getWidth() - textWidth) / 2 + Math.abs(default_speed);
        // Example: width 400 and textWidth 1000 stop once scrollX reaches 600, when the end of the
        // text meets the right edge.
        boolean longRight = getWidth() < textWidth && getScrollX() >= textWidth - getWidth();
        if (shortLeft || longRight) {//整个文字移到位了
            pause();
            if (listener != null)
                listener.onMarqueeFinished();
        }
        // After pausing, this last post returns at once because paused is set, which ends the
        // loop.
        postDelayed(this, 10);
    }
    // 两次滚动之间的停留时间
    public void setDefaulRemain(long default_remain) {
        this.default_remain = default_remain;
    }
    //设置默认的滚动速率
    public void setDefaultSpeed(int dspeed){
        this.default_speed = dspeed;
    }
    public void setOnMarQueeListener(MarqueeListener listener) {
        this.listener = listener;
    }
    public void setRightLength(int length) {
        // Also stores the offset, so the next tick continues from it rather than from the old
        // scrollLength.
        scrollLength = length;
        scrollTo(length,0);
    }

    @Override
    public void setText(CharSequence sequence,BufferType bufferType){
        super.setText(sequence,bufferType);
        // Every setText overload routes through here, including the call in setHighlightedText, so
        // textWidth is always recomputed from the plain text.
        updateTextWidth();
    }

    public final void updateTextWidth() {
        Paint textPaint = getPaint();
        String sequence = getText().toString();
        // Replaces textWidth with the measured text. setHighlightedText adds the emoji widths
        // back on top after its setText call.
        textWidth = (int) textPaint.measureText(sequence);//更新文本长度；同时也加上表情的占位宽度
    }

    /**特殊的表情额外的控制显示部分**/
    public void setHighlightedText(SpannableStringBuilder spb, int uid,int startUid,
                                   int endUid,int startName,int endName,int uidColor,int nameColor) {
        if (spb == null) return;
        textWidth=0;
        ImageSpan[]  emojiSpans= spb.getSpans(0,spb.length(), ImageSpan.class);
        if (emojiSpans!=null){//处理表情占位计算问题
            // For uid 786433, only image spans narrower than two thirds of the measured width of
            // "[ehe]" add their minimum width, and that sum is used unchanged.
            if (uid == 786433) {//超级表情
                int emotionLength = (int)getPaint().measureText("[ehe]");//一个表情的长度
                for (ImageSpan emojiSpan : emojiSpans) {
                    int iw=emojiSpan.getDrawable().getMinimumWidth();
                    if (iw<2*emotionLength/3)//约束超级表情的大小
                        textWidth+=emojiSpan.getDrawable().getMinimumWidth();
                }
            }else {//通用表情
                int superEmotionLength=0;
                // Matches bracketed tokens made of optional digit-plus-e pairs followed by one or
                // two digits, ignoring case, such as [5] or [1e23].
                Pattern pattern = Pattern.compile("\\[([1-9]e)*[0-9]{1,2}\\]",Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(spb);
                int length;//实际的表情字符长度
                int eLength;//否和超级表情字符占位宽度
                while (matcher.find()) {
                    String name=matcher.group();
                    length = (int)getPaint().measureText(name);//一个表情字符的长度
                    eLength = (int) getPaint().measureText("[e22]");
                    // Tokens narrower than "[e22]" count as 2*length-eLength; a length of 30 with
                    // eLength 40 gives 20.
                    if (length<eLength){
                        length=length*2-eLength;//超级表情用占位宽度
                    }
                    superEmotionLength+=length;//计算所有的表情
                }
                for (ImageSpan emojiSpan : emojiSpans) {
                    textWidth+=emojiSpan.getDrawable().getMinimumWidth();
                }
                // The result is half of (total image widths minus the token widths). It is added to
                // the measured text width after setText.
                textWidth=(textWidth-superEmotionLength)/2;
            }
        }

        //设置字体颜色
        SpannableString ss=new SpannableString(spb);
        int color;
        // A value of -1 selects the default colour #FADE84; any other value is read as a colour
        // resource id.
        if (uidColor != -1){//如果设置了色值
            color = ContextCompat.getColor(getContext(), uidColor);
        }else {
            color = Color.parseColor("#FADE84");
        }
        int color1;
        if (nameColor != -1){//如果设置了色值
            color1 = ContextCompat.getColor(getContext(), nameColor);
        }else {
            color1 = Color.parseColor("#FADE84");
        }
        // Both index ranges must lie within spb, or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(color),startUid,endUid, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(color1),startName,endName, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Saved because the setText call below overwrites textWidth.
        int emojiWidth = textWidth;
        setText(ss);
        textWidth += emojiWidth;
        // The tag holds the builder as it was passed in, without the colour spans added to the
        // copy here.
        setTag(spb);//设置Tag
    }
}
