package unnamed;

import android.os.Bundle;

import com.ixraro.entity.TrueLoveMemberBean;
import com.ixraro.zb.square.BaseMvpView;

import java.util.ArrayList;

/** The member tab of the group detail. */
public interface TrueLoveMemberView extends BaseMvpView {

    /** The page arguments: "data" TrueLoveDetailBean, "id" anchor id, "type" own group. */
    Bundle getArgs();

    void showMembers(ArrayList<TrueLoveMemberBean> members, String groupNameNumber, boolean isFirstPage,
                     boolean hasAdd, TrueLoveMemberBean myInfo, boolean isMaxNumber);

    void onRefreshComplete(boolean isLastPager);
}
