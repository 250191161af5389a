/*
 * Queries one stall on an io thread and splits its entries into goods and beast lists, then shows
 * the requested list. Only one query is kept: a new load disposes the previous one, and detach
 * disposes the current one. After a result is parsed, switching tabs shows the cached lists
 * without querying; before that, switching starts a query with the stored stall ids. Results that
 * arrive after detach or after the role has logged out are dropped.
 */
package unnamed;

import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameStallDetailContract$View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.jivesoftware.smackx.packet.DiscoverItems;

/**
 * Stall detail: queries one stall (scene + owner guid) for the logged-in role and hands the view
 * its goods or its rare beasts. The reply holds one type-1 entry with the result code and error
 * text, goods entries (type 2) and beast entries (type 3). Types given to the view: 0 goods,
 * 1 beasts.
 */
public class NostalgicGameStallDetailPresenter extends BaseCallbackHolder<NostalgicGameStallDetailContract$View> {

    public static final int TYPE_GOODS = 0;
    public static final int TYPE_ANIMALS = 1;

    public final List<DiscoverItems.StallInfoItem> goods = new ArrayList<>();
    public final List<DiscoverItems.StallInfoItem> animals = new ArrayList<>();
    /**
     * Set after the first parsed result and never reset here, so tab switches reuse the cached
     * lists until a later result replaces them.
     */
    public boolean loaded;

    public int sceneId;
    public long guidHigh;
    public long guidLow;

    public Disposable queryTask;

    /** The view reads the stall's place info (scene, guids, names) from its intent here. */
    @Override
    public void attachView(NostalgicGameStallDetailContract$View view) {
        super.attachView(view);
        view.showStallEmpty();
    }

    @Override
    public void detachView() {
        if (queryTask != null) {
            queryTask.dispose();
            queryTask = null;
        }
        super.detachView();
    }

    /**
     * category: 0 none yet (shows goods), 1 goods, 2 beasts. A query still running after 20 s
     * counts as failed.
     */
    public void loadStallItems(final int sceneId, final long guidHigh, final long guidLow, final int category) {
        // Stored so showType can query the same stall again while nothing has loaded yet.
        this.sceneId = sceneId;
        this.guidHigh = guidHigh;
        this.guidLow = guidLow;
        if (queryTask != null) {
            queryTask.dispose();
        }
        // Category 2 selects beasts; 0, 1 and any other value select goods.
        final int type = category == 2 ? TYPE_ANIMALS : TYPE_GOODS;
        // The role is read once on the calling thread and captured for the background query.
        final String role = GameSettings.getLoginRole();
        // timeout turns a query still running after 20 s into an error, which takes the same
        // failure path as a thrown exception.
        queryTask = Single.fromCallable(new Callable<DiscoverItems>() {
            @Override
            public DiscoverItems call() throws Exception {
                DiscoverItems items = XmppClient.getInstance().queryBaiTanTarget(role, sceneId, guidHigh, guidLow);
                // A null reply becomes an exception so the error consumer shows the failure.
                if (items == null) {
                    throw new IllegalStateException("query stall failed");
                }
                return items;
            }
        }).subscribeOn(Schedulers.io())
                .timeout(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiscoverItems>() {
                    @Override
                    public void accept(DiscoverItems items) {
                        onStallLoaded(items, type);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // On failure the view gets an empty list of the requested type. The cached
                        // lists and the loaded flag are left as they were.
                        view.showStallItems(new ArrayList<DiscoverItems.StallInfoItem>(), type);
                        view.showError("摊位信息获取失败，请下拉重试");
                    }
                });
    }

    public final void onStallLoaded(DiscoverItems items, int type) {
        // Also dropped if the game role logged out while the query was running.
        if (!isViewAttached() || !GameSettings.isRoleLogin()) {
            return;
        }
        goods.clear();
        animals.clear();
        DiscoverItems.StallInfoItem baseInfo = null;
        Iterator<DiscoverItems.Item> it = items.getItems();
        while (it.hasNext()) {
            DiscoverItems.Item item = it.next();
            if (!(item instanceof DiscoverItems.StallInfoItem)) continue;
            DiscoverItems.StallInfoItem stallItem = (DiscoverItems.StallInfoItem) item;
            // Any type that parses to something other than 1 or 3 lands in goods.
            int itemType = AppUtils.parseIntOrDefault(stallItem.getType(), 2);
            // If the reply holds several type-1 entries, the last one is used.
            if (itemType == 1) {
                baseInfo = stallItem;
            } else if (itemType == 3) {
                animals.add(stallItem);
            } else {
                goods.add(stallItem);
            }
        }
        loaded = true;
        // The view gets a copy, because the presenter's lists are cleared on the next result.
        view.showStallItems(new ArrayList<>(type == TYPE_ANIMALS ? animals : goods), type);
        if (baseInfo != null) {
            int code = AppUtils.parseIntSafe(baseInfo.getResult());
            // Result codes 1 and 2 show nothing; any other code shows the entry's error text.
            // Example: result "5" gives showItemInfo(5, errorMsg).
            if (code != 1 && code != 2) {
                view.showItemInfo(code, baseInfo.getErrorMsg());
            }
        }
    }

    public void loadGoods() {
        showType(TYPE_GOODS);
    }

    public void loadAnimals() {
        showType(TYPE_ANIMALS);
    }

    private void showType(int type) {
        if (!isViewAttached()) return;
        if (loaded) {
            view.showStallItems(new ArrayList<>(type == TYPE_ANIMALS ? animals : goods), type);
        } else {
            // The display type is mapped back to a category: beasts to 2, goods to 1.
            loadStallItems(sceneId, guidHigh, guidLow, type == TYPE_ANIMALS ? 2 : 1);
        }
    }

    /** The assistant only shows the stall; buying happens at the stall in the game. */
    public void purchase(long count) {
        // No request is sent: with a view attached, the only effect is the message below.
        if (!isViewAttached()) return;
        view.showMessage("请登录游戏，前往该摊位购买");
    }
}
