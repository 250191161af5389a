/*
 * Queues notices and plays them one at a time in a single reused TextView that scrolls right to
 * left over the container at a fixed top margin. show() adds to the queue and starts playback only
 * when no animation is running. Each animation's end calls showNext(), which takes the next
 * notice, so the chain runs until the queue is empty and then takes the view off screen. mute(),
 * release() and setEnabled(false) clear the queue and cancel the running animation, and a
 * per-animation flag stops that cancel from starting the next notice.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.LinkedList;

/**
 * Shows the broadcast channel notices of the live room one after another: each slides across the
 * layout at the given height. While muted, notices are dropped. A tap on a notice goes to the click
 * listener (with the notice as the view's tag).
 */
public class BottomHelper {

    /**
     * Time for one notice to travel from the right edge until it is fully off the left edge.
     */
    public static final long SCROLL_MILLIS = 8000;

    public final Activity activity;
    public final int top;
    public final View.OnClickListener clickListener;
    public final ViewGroup container;
    /**
     * Pending notices in arrival order; showNext() takes from the head.
     */
    public final LinkedList<SpanText> queue = new LinkedList<>();
    /**
     * Built on first use and reused for every notice; release() drops it so the next showing
     * builds a fresh one.
     */
    public TextView noticeView;
    public ObjectAnimator animator;
    public boolean muted;

    public BottomHelper(Activity activity, int top, View.OnClickListener clickListener, ViewGroup container) {
        this.activity = activity;
        this.top = top;
        this.clickListener = clickListener;
        this.container = container;
    }

    public void show(SpanText spanText) {
        // Null notices and notices without text are dropped here, so colored() can rely on
        // non-null text.
        if (muted || spanText == null || spanText.getText() == null) {
            return;
        }
        queue.add(spanText);
        // While an animation runs, its end listener will pick this entry up later; starting here
        // too would restart the view mid-scroll.
        if (animator == null || !animator.isRunning()) {
            showNext();
        }
    }

    public final void showNext() {
        SpanText next = queue.poll();
        // An empty queue ends the chain by detaching the view; when the activity is finishing, the
        // polled notice is dropped and the rest of the queue is left as it is.
        if (next == null || container == null || activity.isFinishing()) {
            removeNotice();
            return;
        }
        if (noticeView == null) {
            float density = activity.getResources().getDisplayMetrics().density;
            noticeView = new TextView(activity);
            noticeView.setSingleLine(true);
            noticeView.setTextSize(13);
            noticeView.setTextColor(Color.WHITE);
            // 8 dp in pixels, e.g. 24 px left and right and 12 px top and bottom at density 3.
            int pad = (int) (8 * density);
            noticeView.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0x80000000);
            background.setCornerRadius(12 * density);
            noticeView.setBackground(background);
            noticeView.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            });
        }
        // The tag carries the current notice to the click listener, so it must change with each
        // notice.
        noticeView.setTag(next);
        noticeView.setText(colored(next));
        // The view keeps its parent between notices and is added again only after removeNotice()
        // has taken it off.
        if (noticeView.getParent() == null) {
            ViewGroup.LayoutParams params;
            if (container instanceof RelativeLayout) {
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rl.topMargin = top;
                params = rl;
            } else {
                ViewGroup.MarginLayoutParams ml = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                ml.topMargin = top;
                params = ml;
            }
            container.addView(noticeView, params);
        }
        // Measures the text's natural one-line width, which is needed below before the view has
        // been laid out.
        noticeView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Uses the screen width while the container has not been laid out yet and reports 0.
        int width = container.getWidth() > 0 ? container.getWidth() : activity.getResources().getDisplayMetrics().widthPixels;
        // Slides from just off the right edge to just past the left edge; e.g. width 1080 and a
        // 400 px notice move 1480 px in 8 s, about 185 px per second.
        animator = ObjectAnimator.ofFloat(noticeView, "translationX", width, -noticeView.getMeasuredWidth());
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(SCROLL_MILLIS);
        animator.addListener(new AnimatorListenerAdapter() {
            // A cancel() is followed by onAnimationEnd, so without this flag a mute would still
            // start the next notice.
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    showNext();
                }
            }
        });
        animator.start();
    }

    /** The notice text with its two highlighted ranges in their colours. */
    public static CharSequence colored(SpanText spanText) {
        String text = spanText.getText();
        SpannableString span = new SpannableString(text);
        setColor(span, spanText.getFirstColor(), spanText.getFirstStart(), spanText.firstEnd);
        setColor(span, spanText.getSecondColor(), spanText.secondStart, spanText.secondEnd);
        return span;
    }

    /**
     * Skips colour 0 and any range not inside the text; e.g. on a 10-character text, start 2 and
     * end 12 add no span.
     */
    public static void setColor(SpannableString span, int color, int start, int end) {
        if (color != 0 && start >= 0 && end > start && end <= span.length()) {
            span.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void mute() {
        muted = true;
        // Queued notices are discarded, not kept for after unmute().
        queue.clear();
        if (animator != null) {
            animator.cancel();
        }
        removeNotice();
    }

    public void unmute() {
        // Only lets new notices through again; the next show() starts at once because the
        // cancelled animator is no longer running.
        muted = false;
    }

    public void release() {
        mute();
        // mute() leaves muted set, so shows stay dropped until unmute() or setEnabled(true).
        noticeView = null;
    }

    public final void removeNotice() {
        // Does nothing when the view was never built or is already detached.
        if (noticeView != null && noticeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) noticeView.getParent()).removeView(noticeView);
        }
    }

    /** A disabled helper shows nothing and drops what is queued, like mute. */
    public void setEnabled(boolean enabled) {
        if (enabled) {
            unmute();
        } else {
            mute();
        }
    }
}
