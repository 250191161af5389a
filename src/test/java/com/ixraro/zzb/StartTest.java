/*
 * Tests the first start with no signed-in user, and the screen that switches the API base URL. The
 * first test reaches the welcome screen through AppTestSupport.firstStart and follows its sign-in
 * button to LoginActivity. The second picks rows in ChangeApiEnvActivity's list, checks the base
 * URL that ConstantValue's provider then returns, and checks that a request made afterwards
 * arrives at the BackendServer.
 */
package com.ixraro.zzb;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import unnamed.CyjApi;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The start of the app: launcher, splash, welcome, sign-in, and the API environment setting. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
    }

    @Test
    public void firstLaunchWithNoUserReachesSignIn() {
        CYSecurity_Welcome welcome = AppTestSupport.firstStart();
        // a new user is offered sign-in and register; the enter button stays hidden
        assertEquals(View.GONE, welcome.findViewById(R.id.bt_enter).getVisibility());
        // 登录 and 注册 are the sign-in and register labels shown to a user who has not signed in.
        assertEquals("登录", ((TextView) welcome.findViewById(R.id.bt_login)).getText().toString());
        assertEquals("注册", ((TextView) welcome.findViewById(R.id.bt_register)).getText().toString());
        welcome.findViewById(R.id.bt_login).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertNotNull(login.findViewById(R.id.bt_operation));
    }

    @Test
    public void switchingTheApiEnvironmentMovesTheNextRequest() {
        ChangeApiEnvActivity screen = Robolectric.buildActivity(ChangeApiEnvActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_env);

        // Row 0 selects the first environment, whose base URL is asserted on the next line.
        clickRow(list, 0);
        assertEquals("https://api.app.example/", ConstantValue.getProvider().getAppBaseUrl());

        screen = Robolectric.buildActivity(ChangeApiEnvActivity.class).setup().get();
        // Row 1 points the app at the BackendServer's own base URL, so requests from here on
        // arrive there.
        clickRow(screen.findViewById(R.id.recycler_env), 1);
        assertEquals(backend.baseUrl(), ConstantValue.getProvider().getAppBaseUrl());
        // The log size before the call lets the test find this request at index before, whatever
        // arrived earlier.
        int before = backend.requests().size();
        // Both handlers are empty: the test only checks that the request arrived, not how it was
        // answered.
        CyjApi.getLaunchConfig(screen).subscribe(response -> { }, error -> { });
        waitUntil("the request at the stand-in", () -> backend.requests().size() > before);
        // The first new request's path must contain launch, which ties it to getLaunchConfig.
        assertTrue(backend.requests().get(before).contains("launch"));
    }

    /**
     * A RecyclerView creates its view holders only during layout, so the list is measured and laid
     * out at 480 by 800 first. Without this, findViewHolderForAdapterPosition would return null.
     */
    private static void clickRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
