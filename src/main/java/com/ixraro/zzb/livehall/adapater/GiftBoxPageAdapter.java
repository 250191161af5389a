/*
 * Pages the gift box by gift type. Each GiftBoxType becomes one GiftBoxListFragment built from the
 * shared gift list, free gift, room modules, room id and display mode. Because getItemId returns
 * the type id, FragmentPagerAdapter tags each fragment "android:switcher:<containerId>:<typeId>".
 * instantiateItem records these tags so that the update methods can later find live fragments
 * through the FragmentManager and push new data into them.
 */
package com.ixraro.zzb.livehall.adapater;

import android.support.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.ixraro.zzb.cxgbean.CxgGiftInfo;
import com.ixraro.zzb.cxgbean.CxgGiftList;
import com.ixraro.zzb.cxgbean.FreeGiftBeen;
import com.ixraro.zzb.cxgbean.GiftBoxType;
import com.ixraro.zzb.cxgbean.RoomModularBeen;
import com.ixraro.zzb.livehall.giftboxlist.GiftBoxListFragment;

import java.util.ArrayList;
import java.util.LinkedHashSet;

public class GiftBoxPageAdapter extends FragmentPagerAdapter {
    public ArrayList<GiftBoxType> types;
    public CxgGiftList giftList;
    public FreeGiftBeen freeGift;
    public RoomModularBeen roomModular;
    public long roomId;
    public GiftBoxListFragment.GiftItemListener fragmentListener;

    public int displayMode;
    public LinkedHashSet<String> fragmentTags; // 缓存各个 item 的 Tag
    public FragmentManager fragmentManager;

    public GiftBoxPageAdapter(FragmentManager fm, ArrayList<GiftBoxType> types, CxgGiftList giftList,
                              FreeGiftBeen freeGift, RoomModularBeen roomModular,
                              long roomId, GiftBoxListFragment.GiftItemListener listener, int displayMode) {
        super(fm);
        this.fragmentManager = fm;
        this.types = types;
        this.giftList = giftList;
        this.freeGift = freeGift;
        this.roomModular = roomModular;
        this.roomId = roomId;
        this.fragmentListener = listener;
        this.displayMode = displayMode;
        // The set is sized from types, so types must be non-null. Tags are added later by
        // instantiateItem, and the set keeps only one copy when a page is instantiated again.
        this.fragmentTags = new LinkedHashSet<>(types.size());
    }

    public static String makeFragmentName(int viewId, long id) {
        // Mirrors the tag format that FragmentPagerAdapter builds, so the names recorded here
        // match the fragments it adds.
        return "android:switcher:" + viewId + ":" + id;
    }

    // 刷新所有已创建的 Fragment
    public void refreshAll() {
        for (String name : fragmentTags) {
            // A tag whose fragment is no longer in the manager gives null, which instanceof
            // rejects, so stale tags are skipped.
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment instanceof GiftBoxListFragment) {
                ((GiftBoxListFragment)fragment).reloadData();
            }
        }
    }

    @Override
    public int getCount() {
        return types.size();
    }

    @Override
    public Fragment getItem(int position) {
        GiftBoxListFragment fragment = GiftBoxListFragment.newInstance(
                types.get(position).getTypeId(),
                giftList, freeGift, roomModular, roomId, displayMode);
        // Every fragment gets the same listener, so gift taps from any page reach one handler.
        fragment.setGiftClickListener(fragmentListener);
        return fragment;
    }

    @Override
    public long getItemId(int position) {
        // Must be unique per position. Two types with the same id would share one tag, and so one
        // fragment.
        return types.get(position).getTypeId();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The tag is recorded before super, so it exists whether super finds an existing fragment
        // or creates one through getItem.
        this.fragmentTags.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    public void updateFreeGift(FreeGiftBeen freeGift) {
        for (String name : fragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment instanceof GiftBoxListFragment) {
                GiftBoxListFragment listFragment = (GiftBoxListFragment)fragment;
                // Only fragments whose list type is 1 receive the free-gift bean.
                if (listFragment.getGiftListType() == 1) {
                    listFragment.setFreeGiftBean(freeGift);
                }
            }
        }
    }

    public void setDisplayMode(int displayMode) {
        // Stored so that fragments created later by getItem receive the new mode. It is also
        // passed to the fragments that already exist.
        this.displayMode = displayMode;
        for (String name : fragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment instanceof GiftBoxListFragment){
                ((GiftBoxListFragment)fragment).setMyselfCaifuLevel(this.displayMode);
            }
        }
    }

    public void updateRoomModular(RoomModularBeen roomModular) {
        for (String name : fragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment instanceof GiftBoxListFragment) {
                ((GiftBoxListFragment)fragment).setRoomModular(roomModular);
            }
        }
    }

    public void updateGift(CxgGiftInfo info, int giftType) {
        for (String name: fragmentTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(name);
            if (fragment instanceof GiftBoxListFragment) {
                GiftBoxListFragment gbf = (GiftBoxListFragment)fragment;
                // Only fragments whose list type is -99 receive the gift update.
                if (gbf.getGiftListType() == -99) {
                    gbf.updateGift(info, giftType);
                }
            }
        }
    }
}
