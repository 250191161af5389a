package com.ixraro.zzb.livehall;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;
import com.ixraro.zzb.livehall.personalcenter.PersonalCenterActivity;
import com.ixraro.zzb.mytruelovebadge.MyTrueLoveBadgeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The user's true-love badges (personal center, "我的真爱团徽章"). */
@RunWith(RobolectricTestRunner.class)
public class TrueLoveBadgeTest {

    @Test
    public void theBadgesAreListedAndOneIsWorn() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // Both badges start with equip false, so none is worn as the page opens. The first one
        // added, masterId 601, is expected as row 0.
        backend.addItem("trueLoveBadges", Map.of("masterId", "601", "nickname", "月光歌手", "name", "月光", "level", "5", "rank", "3", "equip", false));
        backend.addItem("trueLoveBadges", Map.of("masterId", "602", "nickname", "晨曦", "name", "晨曦", "level", "2", "rank", "9", "equip", false));
        FragmentCxgHome hall = HallTestSupport.openHall("13956000081");
        hall.getView().findViewById(R.id.llanchorHead).performClick();
        PersonalCenterActivity center = AppTestSupport.next(PersonalCenterActivity.class);

        // The center drops a tap within its double-tap interval of the last one: the user taps later.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        center.findViewById(R.id.idTrueLove).performClick();
        MyTrueLoveBadgeActivity badges = AppTestSupport.next(MyTrueLoveBadgeActivity.class);
        AppTestSupport.waitUntil("the badges", () -> badges.badgeAdapter != null && badges.badgeAdapter.getData().size() == 2);
        assertTrue(HallTestSupport.shows(badges, badges.getString(R.string.no_wear_badge, "月光")));

        RecyclerView list = badges.findViewById(R.id.recycler_badge);
        // No traversal lays out this list under Robolectric, so it is measured and laid out at
        // 1080 by 1920 by hand. Without this no row view exists and getChildAt(0) returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.tv_badge_operate).performClick();

        AppTestSupport.waitUntil("the worn badge", () -> badges.currentBadgeText.getVisibility() == View.VISIBLE);
        // p0 is the wear call's first parameter and must be row 0's masterId.
        assertEquals("601", backend.lastParams("TrueLoveService/wearBadge").get("p0"));
        assertTrue(badges.badgeAdapter.getData().get(0).isEquip());
    }
}
