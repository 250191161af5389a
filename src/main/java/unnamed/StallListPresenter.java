/*
 * Loads the stall list for a city region, runs the query on a background scheduler and gives up
 * after 20 seconds. Of the returned items, the last one of type 1 becomes a status item and those
 * of type 2 inside the region become the list. The view gets nothing if the role is no longer
 * logged in. Otherwise it shows the list, plus the status item's error message when that item's
 * result is neither 1 nor 2. Errors and timeouts show an empty list.
 */
package unnamed;

import android.graphics.RectF;

import androidx.core.util.Pair;

import com.ixraro.entity.CityInfoBean;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallListContract$View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class StallListPresenter extends BasePresenter3<NostalgicGameStallListContract$View> {

    public void loadStallList(CityInfoBean.RegionBean whereRegionBean) {
        // getLoginRole is evaluated when this line runs; only the map step runs on the background
        // scheduler.
        Observable.just(GameSettings.getLoginRole()).subscribeOn(RxSchedulers.background()).map(roleId -> {
            List<DiscoverItems.StallListItem> playerList = new ArrayList<>();
            //执行查询
            DiscoverItems discoverItems = XmppClient.getInstance().queryBaiTanScene(roleId, whereRegionBean.cityId);
            // With several type-1 items, the last one read wins.
            DiscoverItems.StallListItem result = null;
            if (discoverItems != null) {
                Iterator<DiscoverItems.Item> it = discoverItems.getItems();
                while (it.hasNext()) {
                    DiscoverItems.Item item = it.next();
                    if (item instanceof DiscoverItems.StallListItem) {
                        DiscoverItems.StallListItem playerItem = (DiscoverItems.StallListItem) item;
                        // A type that does not parse becomes -1, so the item is ignored.
                        int type = AppUtils.parseIntOrDefault(playerItem.getType(), -1);
                        if (type == 1) {
                            result = playerItem;
                        } else if (type == 2) {
                            if (isInRegion(whereRegionBean, playerItem)) {
                                playerList.add(playerItem);
                            }
                        }
                    }
                }
            }
            return Pair.create(result, playerList);
        }).timeout(20L, TimeUnit.SECONDS)
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(view))
                .subscribe(res -> {
                    // When the role has logged out in the meantime, the view is not updated at
                    // all, not even the list.
                    if (!GameSettings.isRoleLogin()) {
                        return;
                    }
                    DiscoverItems.StallListItem baseInfo = res.first;
                    List<DiscoverItems.StallListItem> stallItemList = res.second;
                    // The list is shown before the status check, so it appears even when no type-1
                    // item came back.
                    view.showStallList(stallItemList);
                    if (baseInfo == null) {
                        return;
                    }
                    int code = AppUtils.parseIntSafe(baseInfo.getResult());
                    if (code != 1 && code != 2) {
                        String errMsg = baseInfo.getErrorMsg();
                        view.showError(errMsg);
                    }
                }, e -> view.showStallList(new ArrayList<>())//加载失败
                );
    }

    public final boolean isInRegion(CityInfoBean.RegionBean whereRegionBean, DiscoverItems.StallListItem item) {
        // A null region or an ltX of -1 means no bounds, so every stall is accepted.
        if (whereRegionBean == null || whereRegionBean.ltX == -1) {
            return true;
        }
        // posX and posZ are tested as x and y. RectF.contains excludes the right and bottom edges,
        // so with region 0,0 to 100,100 a stall at 50,100 is left out, and an empty rectangle
        // matches nothing.
        RectF rectRegion = new RectF(whereRegionBean.ltX, whereRegionBean.ltY,
                whereRegionBean.rbX, whereRegionBean.rbY);
        return rectRegion.contains(AppUtils.parseLongSafe(item.getPosX()),
                AppUtils.parseLongSafe(item.getPosZ()));
    }


    @Override
    public void detach() {

    }

}
