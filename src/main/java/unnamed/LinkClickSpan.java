package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Makes a stretch of chat text clickable; a click hands its LinkInfo to the listener. The text
 * keeps its own color and gets no underline.
 */
public class LinkClickSpan extends ClickableSpan {
    private final LinkInfo info;
    private final ItemListener listener;

    public LinkClickSpan(LinkInfo info, ItemListener listener) {
        this.info = info;
        this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.accept(info);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
    }
}
