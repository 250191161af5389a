package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * The lottery entry's badge: how many draws are left, shown while the lottery is on.
 */
public class LotteryPanel {

    public final TextView countText;
    public int count;

    public LotteryPanel(TextView countText) {
        this.countText = countText;
    }

    public void updateCount(int count, boolean enabled) {
        this.count = count;
        if (countText == null) {
            return;
        }
        countText.setVisibility(enabled && count > 0 ? View.VISIBLE : View.GONE);
        countText.setText(count > 99 ? "99+" : String.valueOf(count));
    }
}
