package unnamed;

import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.zb.square.BaseMvpView;

import java.util.ArrayList;

/** The "my true-love badges" page. */
public interface MyTrueLoveBadgeView extends BaseMvpView {

    /** The badge worn now: group name, level and the number of badges held. */
    void showBadgeInfo(String name, String level, String count);

    /** No badge held: how to get one. */
    void showGetCondition();

    void showBadgeList(ArrayList<TrueLoveBadgeExpBean> beanList);

    /** Badges held but none worn; name is the first group's name. */
    void showNoWearBadge(String name);

    void refreshBadgeList();
}
