/*
 * Loads the page in two steps: loadData asks for the anchor's group, and only a group with success
 * status leads loadBadges to fetch the user's badges. Every request goes into compositeDisposable,
 * and each callback checks view for null because the view may detach before a response. Wearing or
 * taking down a badge reloads the list. loadBadges marks each badge whose master id equals the
 * room's anchor as selected.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.entity.TrueLoveDetailBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

/**
 * Intent: "id" the anchor of the room. The room's anchor's group is asked first: without a group
 * the page shows "not open", a full group shows "max people" (unless the user is already in), else
 * the user's badges are listed.
 * equipBadge is called for a badge that is worn now (the state toggles: it is taken down) and
 * unequipBadge for one that is not (it is worn), as the page's button reads.
 */
public class TrueLoveBadgeExpPresenterImpl extends TrueLoveBadgeExpPresenter {

    public final Context context;
    public final String anchorId;
    public final ArrayList<TrueLoveBadgeExpBean> badges = new ArrayList<>();
    public TrueLoveDetailBean group;
    /**
     * Makes showBadges hand the list to the view only once. Later reloads refill the same badges
     * list in place and only call showBadgeList.
     */
    public boolean listShown;

    public TrueLoveBadgeExpPresenterImpl(Context context, Intent intent) {
        this.context = context;
        this.anchorId = intent.getStringExtra("id");
    }

    @Override
    public void attachView(TrueLoveBadgeExpView view) {
        super.attachView(view);
        // Loading starts as soon as a view is attached, so attaching again reloads.
        loadData();
    }

    @Override
    public void loadData() {
        compositeDisposable.add(ApiFactory.create(TrueLoveService.class).queryGroup(anchorId, 1)
                .subscribe(resp -> {
                    // The group is stored even when no view is attached, because loadBadges reads
                    // its isFull flag.
                    group = resp != null ? resp.getObj() : null;
                    if (view == null) {
                        return;
                    }
                    if (group == null || group.getStatus() != TrueLoveDetailBean.STATUS_SUCCESS) {
                        view.showNotOpen();
                        view.onLoadFinish();
                        return;
                    }
                    view.showAnchorInfo(group.getNickName(), group.getName());
                    loadBadges();
                }, this::fail));
    }

    public void loadBadges() {
        compositeDisposable.add(ApiFactory.create(TrueLoveService.class).badges(anchorId)
                .subscribe(list -> {
                    // Cleared and refilled in place, so the list already passed to showBadges
                    // stays the same object and shows the new contents.
                    badges.clear();
                    if (list != null) {
                        badges.addAll(list);
                    }
                    if (view == null) {
                        return;
                    }
                    boolean joined = false;
                    for (TrueLoveBadgeExpBean b : badges) {
                        if (b.getMasterId() != null && b.getMasterId().equals(anchorId)) {
                            joined = true;
                            b.setSelect(true);
                        }
                    }
                    // A user holding no badge of this anchor sees "max people" only when the group
                    // is full; a member always gets the list.
                    if (!joined && group.isFull) {
                        view.showMaxPeople();
                    } else {
                        if (!listShown) {
                            listShown = true;
                            view.showBadges(badges);
                        }
                        view.showBadgeList();
                    }
                    view.onLoadFinish();
                }, this::fail));
    }

    /**
     * Every failure path also calls onLoadFinish, so the page ends loading whether a request
     * succeeds or fails.
     */
    public void fail(Throwable error) {
        if (view != null) {
            view.hideLoading();
            view.showMessage(error.getMessage());
            view.onLoadFinish();
        }
    }

    @Override
    public TrueLoveBadgeExpBean getCurrentBean() {
        for (TrueLoveBadgeExpBean b : badges) {
            if (b.isSelect()) {
                return b;
            }
        }
        return null;
    }

    @Override
    public void equipBadge(String masterId) {
        change(ApiFactory.create(TrueLoveService.class).takeDownBadge(masterId));
    }

    @Override
    public void unequipBadge(String masterId) {
        change(ApiFactory.create(TrueLoveService.class).wearBadge(masterId));
    }

    public void change(Observable<BaseBean> request) {
        compositeDisposable.add(request.subscribe(bean -> {
            if (view != null && bean != null && !bean.isSuccess()) {
                view.showMessage(bean.getMsg());
            }
            // The reload runs whether or not the change succeeded, so the list follows the server
            // after either outcome.
            loadBadges();
        }, this::fail));
    }

    @Override
    public String getTipText() {
        TrueLoveBadgeExpBean current = getCurrentBean();
        // Example: todayTotal 100 and todayLimit 100 give 今日经验已达上限（100/100）. A null or empty
        // limit, or no selected badge, gives the default tip.
        if (current != null && current.getTodayLimit() != null && !current.getTodayLimit().isEmpty()) {
            return "今日经验已达上限（" + current.getTodayTotal() + "/" + current.getTodayLimit() + "）";
        }
        return "送出真爱礼物即可获得经验";
    }
}
