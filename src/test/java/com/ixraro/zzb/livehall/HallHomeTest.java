package com.ixraro.zzb.livehall;

import androidx.fragment.app.Fragment;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.livehall.home.CxgHomeSubpage;
import com.ixraro.zzb.livehall.home.FragmentCxgHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The live hall, the main tabs' "tag_live" page. */
@RunWith(RobolectricTestRunner.class)
public class HallHomeTest {

    @Test
    public void theHallListsTheRoomsAndBannersOfItsTab() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        if (backend.items("hallTabs").stream().noneMatch(t -> "302".equals(t.get("id")))) {
            backend.addItem("hallTabs", Map.of("id", "302", "name", "推荐", "isChoose", true, "showBanner", true));
        }
        backend.addItem("rooms", Map.of("tabId", "302", "f", 501, "h", 9501, "i", "主播甲", "l", "唱歌", "d", 1));
        backend.addItem("rooms", Map.of("tabId", "302", "f", 502, "h", 9502, "i", "主播乙", "l", "聊天", "d", 0));
        backend.addItem("rooms", Map.of("tabId", "303", "f", 503, "h", 9503, "i", "主播丙", "l", "其他", "d", 1));
        backend.addItem("banners", Map.of("tabId", "302", "pic", "", "url", "http://127.0.0.1/act", "urlType", 0, "title", "活动"));
        MainTabActivity main = AppTestSupport.signIn("13952000001", "secret12");

        main.switchToTag(MainTabActivity.TAG_LIVE);

        main.getSupportFragmentManager().executePendingTransactions();
        FragmentCxgHome hall = (FragmentCxgHome) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_LIVE);
        CxgHomeSubpage[] page = new CxgHomeSubpage[1];
        AppTestSupport.waitUntil("the hall's rooms", () -> {
            for (Fragment f : hall.getChildFragmentManager().getFragments()) {
                if (f instanceof CxgHomeSubpage) page[0] = (CxgHomeSubpage) f;
            }
            return page[0] != null && page[0].presenter != null && ((unnamed.CxgHomePresenterImpl) page[0].presenter).adapter != null
                    && page[0].banner != null;
        });
        unnamed.CxgHomePresenterImpl presenter = (unnamed.CxgHomePresenterImpl) page[0].presenter;
        assertEquals(2, presenter.adapter.getDataList().size());
        assertEquals("主播甲", presenter.adapter.getDataList().get(0).getI());
        assertEquals("活动", presenter.getBanner(0).getTitle());
    }
}
