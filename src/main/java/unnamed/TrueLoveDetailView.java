package unnamed;

import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.zb.square.BaseMvpView;

/** The true-love group detail page. */
public interface TrueLoveDetailView extends BaseMvpView {

    void showDetail(TrueLoveDetailBean data, String icon, boolean isHasTrueLoveGroup,
                    String trueLoveGroupNameNumber, String notice, boolean isMine, String nameNumber,
                    int trueLoveGroupMemberNumber);
}
