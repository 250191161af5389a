package com.ixraro.zzb.account;

import android.content.Intent;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.GiftRegisterActivity;
import com.ixraro.zzb.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;

/** The gift register lists this month's gifts the signed-in user received, not another user's. */
@RunWith(RobolectricTestRunner.class)
public class GiftRegisterTest {

    @Test
    public void theRegisterSumsOnlyTheSignedInUsersGifts() throws Exception {
        MainTabActivity main = AppTestSupport.signIn("13918000061", "secret12");
        BackendServer backend = AppTestSupport.backend;
        BackendServer.User other = backend.addUser("13918000062", "secret12");
        long now = System.currentTimeMillis();
        backend.addItem("goldGifts", Map.of("cyjId", backend.user("13918000061").cyjId, "goods_name", "花", "create_time", now, "goods_price", 10, "goods_number", 2));
        backend.addItem("goldGifts", Map.of("cyjId", other.cyjId, "goods_name", "车", "create_time", now, "goods_price", 99, "goods_number", 1));

        // nothing in the app links to this screen; it is built with the intent it reads (none)
        GiftRegisterActivity register = Robolectric.buildActivity(GiftRegisterActivity.class, new Intent(main, GiftRegisterActivity.class)).setup().get();
        waitUntil("this month's sum", () -> "共收入20元宝".equals(register.incomeTextView.getText().toString()));
    }
}
