package unnamed;

import com.ixraro.zzb.cxgbean.TreeGameRewardBean;

import java.util.ArrayList;

/**
 * The rewards of the tree-game lottery pool.
 */
public class TreeGameAwardPool {

    public ArrayList<TreeGameRewardBean> awardList;

    public ArrayList<TreeGameRewardBean> getAwardList() {
        return awardList;
    }
}
