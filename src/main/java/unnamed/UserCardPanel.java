/*
 * Shows a white card for one tapped user: createView builds an icon, a name line and an info line,
 * and show(...) packs its arguments into a PopUserBean, opens the panel and fills those views. The
 * packed bean stays in target while the card is open so callers can read it through getTarget;
 * dismiss clears it, and a tap anywhere on the card dismisses.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zzb.cxgbean.ColorNicknameBean;
import com.ixraro.zzb.cxgbean.PopUserBean;
import com.taldanix.bean.ChatUserBean;

/**
 * The user card shown over the room: icon, name, city, fans and follow state of the user (or
 * anchor) tapped. The shown user is the target of a private chat.
 */
public class UserCardPanel extends BasePanel {

    /**
     * Set by each show call and reset to null on dismiss, so getTarget gives null before the first
     * show and after the card closes.
     */
    public PopUserBean target;
    public ColorNicknameBean nicknameColor;
    public ImageView iconView;
    public TextView nameText;
    public TextView infoText;

    public UserCardPanel(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int pad = DimenUtil.dp(16f);
        layout.setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        nameText = new TextView(context);
        nameText.setTextColor(Color.BLACK);
        infoText = new TextView(context);
        infoText.setTextColor(Color.GRAY);
        layout.addView(iconView, new LinearLayout.LayoutParams(DimenUtil.dp(60f), DimenUtil.dp(60f)));
        layout.addView(nameText);
        layout.addView(infoText);
        layout.setOnClickListener(v -> dismiss());
        return layout;
    }

    public void show(ChatUserBean user, String address, String startTime, String subStatus, int fanNum,
                     long masterNo, String masterAccount, ColorNicknameBean nicknameColor) {
        PopUserBean bean = new PopUserBean();
        bean.setUserBean(user);
        bean.setAnchorCity(address);
        bean.setStartTime(startTime);
        bean.setFollowStatus(subStatus);
        bean.setFollowCount(fanNum);
        bean.masterNo = masterNo;
        bean.masteraccount = masterAccount;
        // Only the exact string "1" counts as followed; null or any other status gives false.
        bean.isFollow = "1".equals(subStatus);
        this.target = bean;
        this.nicknameColor = nicknameColor;
        show();
        nameText.setText(user == null ? "" : user.getUserName());
        // With a null address, 12 fans and room number 3 this reads "  粉丝 12  房间号 3".
        infoText.setText((address == null ? "" : address) + "  粉丝 " + fanNum + "  房间号 " + masterNo);
        if (user != null) {
            // With a null user the name is blank and no icon load is started.
            ImageLoader.loadWithDefault(context, user.getIcon(), 0, iconView);
        }
    }

    public PopUserBean getTarget() {
        return target;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        target = null;
    }
}
