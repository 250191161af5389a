/*
 * On start, queries stall data for the logged-in role on the io scheduler and picks a PlayInfoItem
 * whose option parses to 0. It fails if none is found or if 20 seconds pass, and the subscription
 * ends when the view is destroyed. Result 1 or 2 shows money and yuanbao; any other result, or any
 * error, shows zeros.
 */
package unnamed;

import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallContract$View;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class NostalgicGameStallPresenter extends BasePresenter2<NostalgicGameStallContract$View> {

    @Override
    public void start() {
        // 游戏摆摊
        loadPlayInfo();
    }

    public final void loadPlayInfo() {

        ((SubscribeProxy<DiscoverItems.PlayInfoItem>) Observable.just(GameSettings.getLoginRole())
                .subscribeOn(RxSchedulers.io())
                .map(s -> {
                    DiscoverItems items = XmppClient.getInstance().queryBaiTan(s);
                    DiscoverItems.PlayInfoItem data = null;
                    if (items != null) {
                        Iterator<DiscoverItems.Item> it = items.getItems();
                        while (it.hasNext()) {
                            DiscoverItems.Item item = it.next();
                            if (item instanceof DiscoverItems.PlayInfoItem) {
                                DiscoverItems.PlayInfoItem pii = (DiscoverItems.PlayInfoItem) item;
                                // Options that are not numbers parse to -1 and are skipped; when
                                // several items match, the last one wins.
                                if (AppUtils.parseIntOrDefault(pii.getOption(), -1) == 0) {
                                    data = pii;
                                }
                            }
                        }
                    }

                    if (data == null) {
                        // Throwing here sends the stream to the error handler below, which shows
                        // zero values.
                        throw new IllegalStateException("get playerInfo data error");
                    }
                    return data;

                }).timeout(20, TimeUnit.SECONDS)
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(view)))
                .subscribe(data -> {
                    // Drops the result if the role logged out while the query was running.
                    if (!GameSettings.isRoleLogin()) {
                        return;
                    }
                    int rs = AppUtils.parseIntSafe(data.getResult());
                    if (rs == 1 || rs == 2) {
                        view.showStallInfo(data.getMoney(), data.getYuanBao());
                    } else {
                        view.showStallInfo("0", "0");
                        view.showMessage(data.getErrorMsg());
                    }
                }, error -> {
                    view.showStallInfo("0", "0");
                });
    }
}
