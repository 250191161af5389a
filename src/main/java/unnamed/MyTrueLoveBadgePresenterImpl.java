/*
 * Keeps the server's badge list and turns it into one of three view states: no badge held, the
 * worn badge's summary, or badges held with none worn. Attaching a view starts the first load.
 * Wear, take down and quit each send a request, then reload the list. All subscriptions go into
 * compositeDisposable.
 */
package unnamed;

import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

/**
 * One badge at most is worn (equip). After each change the list is asked again so the page shows
 * the server's state.
 */
public class MyTrueLoveBadgePresenterImpl extends MyTrueLoveBadgePresenter {

    public final ArrayList<TrueLoveBadgeExpBean> badges = new ArrayList<>();

    @Override
    public void attachView(MyTrueLoveBadgeView view) {
        super.attachView(view);
        loadData();
    }

    @Override
    public void loadData() {
        compositeDisposable.add(ApiFactory.create(TrueLoveService.class).badges(null)
                .subscribe(list -> {
                    // first is true only when the list was empty before this reply. Only then does
                    // showBadgeList get the badges field itself, which later loads clear and
                    // refill in place before refreshBadgeList.
                    boolean first = badges.isEmpty();
                    badges.clear();
                    if (list != null) {
                        badges.addAll(list);
                    }
                    show(first);
                }, error -> {
                    // view is null once detached, so a late error is dropped.
                    if (view != null) {
                        view.showError(error.getMessage());
                    }
                }));
    }

    public void show(boolean first) {
        if (view == null) {
            return;
        }
        if (badges.isEmpty()) {
            view.showGetCondition();
            return;
        }
        TrueLoveBadgeExpBean worn = null;
        // The loop doesn't stop at a match, so if several badges report equip, the last one is
        // shown.
        for (TrueLoveBadgeExpBean b : badges) {
            if (b.isEquip()) {
                worn = b;
            }
        }
        if (worn != null) {
            // The count is the number of badges held, as text: three badges give "3".
            view.showBadgeInfo(worn.getName(), worn.getLevel(), String.valueOf(badges.size()));
        } else {
            // With none worn, the name shown is that of the first badge in server order.
            view.showNoWearBadge(badges.get(0).getName());
        }
        if (first) {
            view.showBadgeList(badges);
        }
        view.refreshBadgeList();
    }

    @Override
    public void wearBadge(String masterId) {
        change(ApiFactory.create(TrueLoveService.class).wearBadge(masterId));
    }

    @Override
    public void takeDownBadge(String masterId) {
        change(ApiFactory.create(TrueLoveService.class).takeDownBadge(masterId));
    }

    @Override
    public void quitGroup(String masterId) {
        change(ApiFactory.create(TrueLoveService.class).quitGroup(masterId));
    }

    public void change(Observable<BaseBean> request) {
        compositeDisposable.add(request.subscribe(bean -> {
            // A failed reply shows its message, but the list is reloaded in every case, so the
            // page follows the server. A null reply reloads silently.
            if (view != null && bean != null && !bean.isSuccess()) {
                view.showMessage(bean.getMsg());
            }
            loadData();
        }, error -> {
            if (view != null) {
                view.showMessage(error.getMessage());
                // A request error causes no reload; refreshBadgeList redraws the current list as
                // it stands.
                view.refreshBadgeList();
            }
        }));
    }
}
