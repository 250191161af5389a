package unnamed;

import com.ixraro.zzb.bean.AppHomeBodyBean;

/**
 * Clicks on the strategy-guide column of the home page. more is true for the "more" link, then
 * item is null.
 */
public interface StrategyClickListener {
    void onStrategyClick(boolean more, AppHomeBodyBean.BodyColumnList item, String fragmentTag);
}
