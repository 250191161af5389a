package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixraro.zzb.livehall.home.bean.WeekStarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The week-star badges over the video: this week's stars, or last week's when the room shows the
 * previous week. Hidden while there is nothing to show.
 */
public class WeekStarPanel extends BasePanel {

    public final List<WeekStarBean> current = new ArrayList<>();
    public final List<WeekStarBean> last = new ArrayList<>();
    public boolean isCurrentWeek = true;
    public LinearLayout iconLayout;

    public WeekStarPanel(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public View createView(Context context) {
        iconLayout = new LinearLayout(context);
        iconLayout.setOrientation(LinearLayout.HORIZONTAL);
        iconLayout.setVisibility(View.GONE);
        return iconLayout;
    }

    public void setData(boolean isCurrentWeek, List<WeekStarBean> list, List<WeekStarBean> lastList) {
        this.isCurrentWeek = isCurrentWeek;
        current.clear();
        last.clear();
        if (list != null) {
            current.addAll(list);
        }
        if (lastList != null) {
            last.addAll(lastList);
        }
    }

    /** showRank false hides the badges; flag set keeps them even when the list is empty. */
    public void updateState(boolean showRank, boolean isCurrentWeek, boolean flag) {
        this.isCurrentWeek = isCurrentWeek;
        getView();
        List<WeekStarBean> stars = isCurrentWeek ? current : last;
        iconLayout.removeAllViews();
        int size = DimenUtil.dp(24f);
        for (WeekStarBean star : stars) {
            ImageView icon = new ImageView(context);
            ImageLoader.loadWithDefault(context, star.getIconImage(), 0, icon);
            iconLayout.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        boolean visible = showRank && (flag || !stars.isEmpty());
        if (visible) {
            show();
        }
        iconLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
