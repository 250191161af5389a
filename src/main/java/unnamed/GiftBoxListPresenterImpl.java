/*
 * Builds the page's gift list when a view is attached: attachView reads the type and the
 * serialized gift data, free gift, activity info and anchor number from the view's arguments, then
 * loadData filters and sorts into giftList. giftList is the same list object the adapter shows,
 * and later calls change it in place. selectGift moves the selection flag and updateGift swaps in,
 * adds or removes one gift. Each change tells the view to redraw one item or the whole list, and
 * every view call is skipped while view is null.
 */
package unnamed;

import android.os.Bundle;

import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.RoomModularBeen;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fills the page from the gift list in the page arguments: the gifts whose box type is the page's
 * type, in their sort order; the backpack page (-99) holds the gifts the user owns (count above 0).
 * One gift at most is selected.
 */
public class GiftBoxListPresenterImpl extends GiftBoxListPresenter {

    public static final int TYPE_BACKPACK = -99;

    public final ArrayList<CxgGiftInfo> giftList = new ArrayList<>();
    public int giftListType = -1;
    public CxgGiftList data;
    public FreeGiftBeen freeGiftBean;
    public RoomModularBeen activityInfo;
    public long anchorNo;

    @Override
    public void attachView(GiftBoxListView view) {
        super.attachView(view);
        Bundle args = view.getArgumentsBundle();
        if (args != null) {
            // A missing type stays -1, and data stays null when the argument is absent or not a
            // CxgGiftList, in which case loadData leaves the list empty.
            giftListType = args.getInt("type", -1);
            Serializable serializable = args.getSerializable("data");
            if (serializable instanceof CxgGiftList) {
                data = (CxgGiftList) serializable;
            }
            serializable = args.getSerializable("free_gift_bean");
            if (serializable instanceof FreeGiftBeen) {
                freeGiftBean = (FreeGiftBeen) serializable;
            }
            serializable = args.getSerializable("activity_info");
            if (serializable instanceof RoomModularBeen) {
                activityInfo = (RoomModularBeen) serializable;
            }
            // Bundle.getLong gives 0 when anchor_no is absent.
            anchorNo = args.getLong("anchor_no");
        }
        loadData();
    }

    @Override
    public ArrayList<CxgGiftInfo> getGiftList() {
        return giftList;
    }

    @Override
    public int getGiftListType() {
        return giftListType;
    }

    @Override
    public void loadData() {
        giftList.clear();
        if (data != null) {
            List<CxgGiftInfo> all = data.getGiftInfoList();
            for (CxgGiftInfo gift : all) {
                // The backpack page keeps any gift whose count is above 0, whatever its type,
                // while other pages keep gifts whose box type equals the page type; for example, a
                // type 2 page given gifts of types 1, 2, 2 keeps the last two.
                if (giftListType == TYPE_BACKPACK ? gift.getCount() > 0 : gift.getCxgGiftType() == giftListType) {
                    giftList.add(gift);
                }
            }
            // Only when the filter found nothing does a non-backpack page fall back to the map
            // from getC(), looked up by the type as a string, for example "2".
            if (giftList.isEmpty() && giftListType != TYPE_BACKPACK && data.getC() != null) {
                List<CxgGiftInfo> byKey = data.getC().get(String.valueOf(giftListType));
                if (byKey != null) {
                    giftList.addAll(byKey);
                }
            }
            // Orders by sort ascending, like GiftSorter; Collections.sort is stable, so gifts with
            // equal sort values keep their list order.
            Collections.sort(giftList, (a, b) -> Integer.compare(a.getSort(), b.getSort()));
        }
        if (view != null) {
            view.setActivityInfo(activityInfo);
            view.refreshGiftList();
        }
    }

    @Override
    public void clearData() {
        giftList.clear();
        if (view != null) {
            view.refreshGiftList();
            view.onGiftListReset();
        }
    }

    @Override
    public void selectGift(CxgGiftInfo giftInfo) {
        for (int i = 0; i < giftList.size(); i++) {
            CxgGiftInfo gift = giftList.get(i);
            // Selection is by object identity, so the argument must be the very object held in
            // giftList; null or a foreign object deselects every gift. Only items whose flag
            // actually changes are redrawn.
            boolean select = gift == giftInfo;
            if (gift.isSelected() != select) {
                gift.setSelected(select);
                if (view != null) {
                    view.refreshGiftItem(i);
                }
            }
        }
    }

    /** A tap on the gift already selected keeps it selected; the page's listener sends it. */
    @Override
    public void clickSelectedGift(CxgGiftInfo giftInfo) {
        // No redraw happens when the gift is not in the list or no view is attached.
        int index = giftList.indexOf(giftInfo);
        if (index >= 0 && view != null) {
            view.refreshGiftItem(index);
        }
    }

    /**
     * Takes over the new state of a gift (e.g. its count after sending). A backpack gift used up
     * leaves the page; a gift of another type is ignored.
     */
    @Override
    public void updateGift(CxgGiftInfo giftInfo, int type) {
        if (giftInfo == null || type != giftListType) {
            return;
        }
        for (int i = 0; i < giftList.size(); i++) {
            CxgGiftInfo gift = giftList.get(i);
            // Gifts are matched by id rather than identity, so a fresh object carrying new state
            // can replace the stored one.
            if (gift.getGiftId() == giftInfo.getGiftId()) {
                if (giftListType == TYPE_BACKPACK && giftInfo.getCount() <= 0) {
                    // The flag is read before the removal; the view hears that the selection is
                    // gone only when the removed gift was the selected one.
                    boolean wasSelected = gift.isSelected();
                    giftList.remove(i);
                    if (view != null) {
                        view.refreshGiftList();
                        if (wasSelected) {
                            view.onGiftListReset();
                        }
                    }
                } else {
                    // The incoming object takes over the stored gift's selection flag, so the
                    // selection survives the swap.
                    giftInfo.setSelected(gift.isSelected());
                    giftList.set(i, giftInfo);
                    if (view != null) {
                        view.refreshGiftItem(i);
                    }
                }
                return;
            }
        }
        // A backpack gift not yet listed is appended at the end, outside the sort order, when its
        // count is positive; on other pages an unknown gift is dropped.
        if (giftListType == TYPE_BACKPACK && giftInfo.getCount() > 0) {
            giftList.add(giftInfo);
            if (view != null) {
                view.refreshGiftList();
            }
        }
    }

    @Override
    public void setFreeGiftBean(FreeGiftBeen bean) {
        // Only the bean is stored and giftList is left unchanged; the redraw lets the adapter pick
        // the bean up.
        this.freeGiftBean = bean;
        if (view != null) {
            view.refreshGiftList();
        }
    }

    @Override
    public void resume() {
        if (view != null) {
            view.refreshGiftList();
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void cancelRequests() {
    }
}
