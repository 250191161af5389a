/*
 * Holds one page's list of reward records; dataList stays null until filled, and the getter
 * returns it as is.
 */
package unnamed;

import com.ixraro.zzb.cxgbean.TreeGameRewardRecordBean;

import java.util.ArrayList;

/**
 * One page of tree-game reward records.
 */
public class TreeGameRewardRecordPage {

    public ArrayList<TreeGameRewardRecordBean> dataList;

    public ArrayList<TreeGameRewardRecordBean> getDataList() {
        return dataList;
    }
}
