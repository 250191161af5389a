package unnamed;

import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;

import java.util.ArrayList;

/**
 * Keeps the gifts of one gift box page and which of them is selected.
 */
public abstract class GiftBoxListPresenter extends BaseCallbackHolder<GiftBoxListView> {

    /** The list shown by the page's adapter; it is filled in place. */
    public abstract ArrayList<CxgGiftInfo> getGiftList();

    /** The gift box type of the page (-99 is the backpack). */
    public abstract int getGiftListType();

    public abstract void clearData();

    public abstract void selectGift(CxgGiftInfo giftInfo);

    public abstract void clickSelectedGift(CxgGiftInfo giftInfo);

    public abstract void updateGift(CxgGiftInfo giftInfo, int type);

    public abstract void setFreeGiftBean(FreeGiftBeen bean);

    public abstract void resume();

    public abstract void pause();

    public abstract void cancelRequests();
}
