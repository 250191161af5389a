package unnamed;

import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.zb.square.BaseMvpView;

import java.util.ArrayList;

/** The badge experience page opened from a live room. */
public interface TrueLoveBadgeExpView extends BaseMvpView {

    void onLoadFinish();

    void showBadges(ArrayList<TrueLoveBadgeExpBean> badges);

    void showBadgeList();

    /** The room's group is full. */
    void showMaxPeople();

    /** The room's anchor has no group. */
    void showNotOpen();

    void showAnchorInfo(String name, String badgeName);
}
