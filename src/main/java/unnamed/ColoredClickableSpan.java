package unnamed;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable text span that paints its text with a color resource and forwards clicks to an
 * optional listener.
 */
public class ColoredClickableSpan extends ClickableSpan {
    public boolean underline = false;
    public final View.OnClickListener listener;
    public Context context;
    public int color;

    public ColoredClickableSpan(View.OnClickListener listener, int color, Context context) {
        this.context = context;
        this.listener = listener;
        this.color = color;
    }

    public ColoredClickableSpan(View.OnClickListener listener, int color, Context context, boolean underline) {
        this.context = context;
        this.listener = listener;
        this.color = color;
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // color is a resource id, resolved on every redraw. The base updateDrawState is not
        // called, so its link color and default underline are not applied, and the text is
        // underlined only when the flag is true.
        ds.setColor(context.getResources().getColor(color));
        if (underline) {
            ds.setUnderlineText(true);
        }
    }

    @Override
    public void onClick(View widget) {
        if (null != listener) listener.onClick(widget);
    }
}
