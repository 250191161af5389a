package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A panel of the live room laid over the room layer: its view is built on first use and added to
 * the parent when shown, removed when dismissed.
 */
public abstract class BasePanel {

    public final Context context;
    public final ViewGroup parent;
    public View view;

    public BasePanel(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
    }

    /** Builds the panel's view once. */
    public abstract View createView(Context context);

    public View getView() {
        if (view == null) {
            view = createView(context);
        }
        return view;
    }

    /** A panel's dark, padded column with a white title on top; a tap on it closes the panel. */
    public LinearLayout titledColumn(Context context, TextView title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.parseColor("#E6000000"));
        int pad = DimenUtil.dp(12f);
        layout.setPadding(pad, pad, pad, pad);
        title.setTextColor(Color.WHITE);
        layout.addView(title);
        layout.setOnClickListener(v -> dismiss());
        return layout;
    }

    public boolean isShowing() {
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        View v = getView();
        if (v.getParent() == null && parent != null) {
            parent.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        v.setVisibility(View.VISIBLE);
        v.bringToFront();
    }

    public void dismiss() {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
