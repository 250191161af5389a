package unnamed;

import android.os.Bundle;

import com.ixraro.entity.TrueLoveRewardResp;
import com.ixraro.zb.square.BaseMvpView;
import com.ixraro.zzb.cxgbean.RoomModularBeen;

/**
 * One page of the gift box: the grid of gifts of one type.
 */
public interface GiftBoxListView extends BaseMvpView {

    void refreshGiftList();

    void refreshGiftItem(int position);

    void setActivityInfo(RoomModularBeen activityInfo);

    /** The selection was cleared (no gift selected any more). */
    void onGiftListReset();

    /** The page's arguments: type, data, free_gift_bean, activity_info, anchor_no, myselfCaifuLevel. */
    Bundle getArgumentsBundle();

    void showTrueLoveReward(TrueLoveRewardResp.TrueLoveReward gift);
}
