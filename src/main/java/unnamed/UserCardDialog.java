package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The signed-in user's own card in the room: the account label (nick and phone) and id, with an
 * action button (switching the account leaves the room through the listener).
 */
public class UserCardDialog {

    public interface Listener {
        void onAction();
    }

    public final Context context;
    public final String label;
    public final String cyjId;
    public Listener listener;
    public PopupWindow popup;
    public TextView infoText;

    public UserCardDialog(Context context, String label, String cyjId) {
        this.context = context;
        this.label = label;
        this.cyjId = cyjId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(View parent, long userId) {
        if (parent == null) {
            return;
        }
        if (popup == null) {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
            int pad = DimenUtil.dp(16f);
            layout.setPadding(pad, pad, pad, pad);
            infoText = new TextView(context);
            infoText.setTextColor(Color.BLACK);
            TextView action = new TextView(context);
            action.setText("切换账号");
            action.setTextColor(Color.parseColor("#FF7E00"));
            action.setGravity(Gravity.CENTER);
            action.setPadding(0, pad, 0, 0);
            action.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onAction();
                }
            });
            layout.addView(infoText);
            layout.addView(action);
            popup = new PopupWindow(layout, DimenUtil.dp(260f), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
        }
        infoText.setText(label + "\nID: " + cyjId + (userId > 0 ? "  (" + userId + ")" : ""));
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void release() {
        dismiss();
        popup = null;
        listener = null;
    }
}
