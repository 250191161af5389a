package unnamed;

import com.ixraro.zzb.bean.AppHomeBodyBean;

/**
 * Clicks on a content column of the home page (hot / newest recommendations, discovery).
 * more is true for the column's "more" link, then item is null.
 */
public interface ContentClickListener {
    void onContentClick(boolean more, AppHomeBodyBean.BodyColumnList item, String fragmentTag);
}
