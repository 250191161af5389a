/*
 * Loads festival activities for the logged-in role and splits them into two lists that back the
 * schedule view. reset() builds an Rx chain: the role id from GameSettings goes to PlayerFunc,
 * which queries XmppClient and returns a map with type-3 items under key 0 and types 0 to 2 under
 * key 1. ResultConsumer receives both that map and any error. On success it replaces activeItems
 * and expiredItems, and on completion the view is told to finish loading and redraw. The getters
 * read the two lists, so they see new data only after a result has been consumed.
 */
package unnamed;

import io.reactivex.functions.Action;

import io.reactivex.disposables.Disposable;

import com.ixraro.zzb.gameassistant.viewcontrat.NostalgicGameActivityScheduleContract$View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class ActivityScheduleViewModel extends ActivityListBase<NostalgicGameActivityScheduleContract$View> {
    /**
     * Holds the type-3 items from key 0 of the loaded map; it is cleared and refilled on each
     * successful load.
     */
    public ArrayList<DiscoverItems.ActivityItem> activeItems = new ArrayList<>();
    public ArrayList<DiscoverItems.ActivityItem> expiredItems = new ArrayList<>();


    @Override
    public void loadData() {
        reset();
    }

    @Override
    public DiscoverItems.ActivityItem getActivityItem(int index) {
        // Returns null instead of throwing for an index outside activeItems; for example, index 5
        // on a list of 5 items gives null.
        return index >= 0 && index < activeItems.size() ? activeItems.get(index) : null;
    }

    @Override
    public void reset() {
        Observable.just(GameSettings.getLoginRole())
                .subscribeOn(RxSchedulers.io())
                .map(new PlayerFunc())
                .timeout(20L, TimeUnit.SECONDS)
                .as(RxLifecycleBinder.bindUntilDestroyFlagged(view))
                .subscribe(new ResultConsumer(), new ResultConsumer(), new Action() {
                    @Override
                    public void run() throws Exception {
                        // This completion action runs only after a successful result, because
                        // RxJava does not call completion after an error.
                        view.onLoadFinished();
                        view.refreshSchedule();
                        view.showEmptySchedule();
                    }
                }, new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // Shows the loading indicator only when there is no earlier data, so a
                        // refresh keeps existing rows on screen.
                        if (activeItems.isEmpty() && expiredItems.isEmpty()) {
                            view.showLoading();
                        }
                    }
                });

    }

    @Override
    public ArrayList<DiscoverItems.ActivityItem> getItems() {
        // Returns the list built from types 0 to 2.
        return expiredItems;
    }

    @Override
    public ArrayList<DiscoverItems.ActivityItem> getLastItems() {
        // Returns the type-3 list, the same list that getActivityItem indexes.
        return activeItems;
    }

    private class PlayerFunc implements Function<String, HashMap<Integer, ArrayList<DiscoverItems.ActivityItem>>> {
        PlayerFunc() {

        }

        @Override
        public HashMap<Integer, ArrayList<DiscoverItems.ActivityItem>> apply(String roleId) throws Exception {
            HashMap<Integer, ArrayList<DiscoverItems.ActivityItem>> map = new HashMap<>();
            DiscoverItems nativeItem = XmppClient.getInstance().queryFestivalActivity(roleId);
            // A null reply leaves the map empty, so ResultConsumer clears both lists and adds
            // nothing.
            if (nativeItem != null) {
                ArrayList<DiscoverItems.ActivityItem> activeList = new ArrayList<>();
                ArrayList<DiscoverItems.ActivityItem> expiredList = new ArrayList<>();
                Iterator<DiscoverItems.Item> iterator = nativeItem.getItems();

                while(iterator.hasNext()) {
                    DiscoverItems.Item i = iterator.next();
                    if (i instanceof DiscoverItems.ActivityItem) {
                        DiscoverItems.ActivityItem item = (DiscoverItems.ActivityItem)i;
                        // Items whose parsed type is not 0 to 3, including the -1 default, match
                        // neither branch and are dropped.
                        int type = AppUtils.parseIntOrDefault(item.getType(), -1);
                        if (type == 3) {
                            activeList.add(item);
                        } else if (type == 0 || type == 1 || type == 2) {
                            expiredList.add(item);
                        }
                    }
                }

                map.put(0, activeList);
                map.put(1, expiredList);
            }

            return map;
        }
    }

    // Handles both the loaded map and the error of the request
    private class ResultConsumer implements Consumer<Object> {
        ResultConsumer() {

        }

        @Override
        public void accept(Object res) {
            if (res instanceof Throwable) {
                // Errors, including the timeout, leave both lists untouched; the view is notified
                // only when there is no earlier data to keep showing.
                if (activeItems.isEmpty() && expiredItems.isEmpty()) {
                    view.onDataChanged();
                }

                return;
            }

            // The lists are cleared first so a result replaces earlier data instead of being
            // appended to it.
            activeItems.clear();
            expiredItems.clear();
            HashMap<Integer, ArrayList<DiscoverItems.ActivityItem>> map = (HashMap<Integer, ArrayList<DiscoverItems.ActivityItem>>) res;
            ArrayList<DiscoverItems.ActivityItem> list = map.get(0);
            if (list != null) {
                activeItems.addAll(list);
            }

            list = map.get(1);
            if (list != null) {
                expiredItems.addAll(list);
            }
        }
    }
}
