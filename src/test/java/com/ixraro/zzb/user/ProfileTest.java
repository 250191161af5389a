package com.ixraro.zzb.user;

import android.widget.AdapterView;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_MyInfoSet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;

/** The user's own data changes from the profile editor (my tab -> own home -> edit) and reads back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private BackendServer backend;
    private BackendServer.User user;
    private MainTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        tabs = UserTestSupport.newUser("老用户").get();
        user = backend.currentUser();
    }

    private CYSecurity_MyInfoSet openInfoSet() {
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        waitUntil("the my tab", () -> tabs.findViewById(R.id.rl_myInfo) != null);
        tabs.findViewById(R.id.rl_myInfo).performClick();
        NaturalPersonHomeActivity home = AppTestSupport.next(NaturalPersonHomeActivity.class);
        waitUntil("the own page", () -> home.findViewById(R.id.bt_helpbtn).hasOnClickListeners());
        home.findViewById(R.id.bt_helpbtn).performClick();
        return AppTestSupport.next(CYSecurity_MyInfoSet.class);
    }

    @Test
    public void theNicknameChanges() {
        CYSecurity_MyInfoSet set = openInfoSet();
        AdapterView<?> list = set.findViewById(R.id.lv_moreInfo);
        list.performItemClick(null, 1, 1);
    }
}
