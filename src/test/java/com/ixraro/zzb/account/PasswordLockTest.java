/*
 * Runs the gesture-lock flow end to end under Robolectric. A signed-in user's pattern reaches
 * ConfigStore, either from the fake server at the splash or by being set in the app. On the next
 * start, the splash, the privacy agreement and the welcome screen lead to PasswordActivity. That
 * screen must refuse a short or wrong pattern and finish into MainTabActivity on the right one.
 * The draw helper turns cell indices into real touch events on LocusPassWordView, so the view's
 * own hit testing decides which points get joined.
 */
package com.ixraro.zzb.account;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixraro.locus.LocusPassWordView;
import com.ixraro.locus.LocusPoint;
import com.ixraro.view.dialog.UserPrivacyAgreementDialog;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.CYSecurity_AndroidActivity;
import com.ixraro.zzb.CYSecurity_Welcome;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.PasswordActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.cancel.CYSecurity_Account_Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import unnamed.ConfigStore;

import static com.ixraro.zzb.AppTestSupport.next;
import static com.ixraro.zzb.AppTestSupport.nextIntent;
import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's own pattern lock, asked for at the start when the user has a pattern. */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {


    /** Draws a pattern through the grid's cells (0..8, row by row) with the finger's touch events. */
    private static void draw(PasswordActivity screen, int... cells) throws Exception {
        // The grid is looked up fresh on each call, so the same helper serves both the lock screen
        // and the pattern-setting screen.
        LocusPassWordView grid = screen.findViewById(R.id.mLocusPassWordView);
        // Idling the main looper first runs any pending layout, so the grid has its real width and
        // height before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        // The helper reads point coordinates only after this offscreen draw onto a bitmap of the
        // grid's own size. A grid with zero width or height would make createBitmap throw.
        grid.draw(new Canvas(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888)));
        // Reflection reads the private points field, a 3 by 3 array indexed as [row][column].
        Field f = LocusPassWordView.class.getDeclaredField("points");
        f.setAccessible(true);
        LocusPoint[][] points = (LocusPoint[][]) f.get(grid);
        // Every event shares the one down time t, and event times step one millisecond per cell,
        // so the view sees a single ordered gesture.
        long t = SystemClock.uptimeMillis();
        LocusPoint p = null;
        for (int i = 0; i < cells.length; i++) {
            // A cell index maps to row cell/3 and column cell%3. For example, cell 5 gives row 1
            // and column 2, the middle row's right point.
            p = points[cells[i] / 3][cells[i] % 3];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, p.x, p.y, 0));
        }
        // The release is sent at the last point's coordinates after all moves. With no cells, p
        // stays null and this line throws.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + cells.length, MotionEvent.ACTION_UP, p.x, p.y, 0));
    }

    @Test
    public void theLockRefusesAShortOrWrongPatternAndOpensOnTheRightOne() throws Exception {
        AppTestSupport.signIn("13921000061", "secret12");
        // the user's pattern, which the splash takes from the server
        AppTestSupport.backend.user("13921000061").imgPwd = "0,1,2,5";

        CYSecurity_AndroidActivity.updateChecked = false; // a new start of the app's process
        // setup() takes the splash through create, start and resume, as a launch from the launcher
        // would.
        CYSecurity_AndroidActivity splash = Robolectric.buildActivity(CYSecurity_AndroidActivity.class).setup().get();
        // The one-element array lets the wait's lambda store the fragment it finds, since a lambda
        // may only capture effectively final locals.
        Fragment[] dialog = new Fragment[1];
        waitUntil("the privacy agreement", () -> (dialog[0] = splash.getSupportFragmentManager()
                .findFragmentByTag(UserPrivacyAgreementDialog.class.getSimpleName())) != null
                && dialog[0].getView() != null);
        dialog[0].getView().findViewById(R.id.tv_agree).performClick();
        // Waiting on ConfigStore proves the splash fetched the pattern after the agreement, before
        // the welcome screen is used.
        waitUntil("the pattern from the server", () -> "0,1,2,5".equals(ConfigStore.getImgPwd()));
        CYSecurity_Welcome welcome = next(CYSecurity_Welcome.class);
        welcome.findViewById(R.id.bt_enter).performClick();

        PasswordActivity lock = next(PasswordActivity.class);
        TextView tip = lock.findViewById(R.id.tv_loginpwd);
        // Three cells is below the four-point minimum, so the tip shows the draw-again message.
        draw(lock, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制。", tip.getText().toString());
        // A four-cell pattern that differs from the stored one gives the wrong-pattern tip with
        // the remaining tries, and the lock stays open.
        draw(lock, 0, 3, 6, 7);
        assertEquals("密码错误，还可以再绘制4次", tip.getText().toString());
        assertFalse(lock.isFinishing());

        // The stored pattern 0,1,2,5 opens the main tabs and finishes the lock screen.
        draw(lock, 0, 1, 2, 5);
        nextIntent(MainTabActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void aPatternSetInTheAppIsAskedForAtTheNextStart() throws Exception {
        MainTabActivity tabs = AppTestSupport.signIn("13921000062", "secret12");
        // the user sets a pattern: My tab -> settings -> account and security -> gesture password
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        waitUntil("the my tab", () -> tabs.findViewById(R.id.lv_myinfo) != null);
        ((AdapterView<?>) tabs.findViewById(R.id.lv_myinfo)).performItemClick(null, 3, 3);
        CYSecurity_MySet settings = next(CYSecurity_MySet.class);
        ((AdapterView<?>) settings.findViewById(R.id.lv_moreSettingsList)).performItemClick(null, 0, 0);
        next(CYSecurity_Account_Security.class).findViewById(R.id.gesturePassword).performClick();
        PasswordActivity set = next(PasswordActivity.class);
        // bt_setPwd switches the screen from checking a pattern to setting one.
        set.findViewById(R.id.bt_setPwd).performClick();
        // The pattern is drawn twice, once to enter it and once to confirm it. Only after the
        // second draw does the screen finish and store the cells comma-separated.
        draw(set, 2, 4, 6, 7);
        draw(set, 2, 4, 6, 7);
        assertTrue(set.isFinishing());
        assertEquals("2,4,6,7", ConfigStore.getImgPwd());

        // a new start from the launcher: the splash asks the server, which holds no pattern for this user
        CYSecurity_AndroidActivity.updateChecked = false;
        // The config/imgPwd requests made so far are counted, so the wait below notices a new
        // request rather than one from sign-in.
        int asked = (int) AppTestSupport.backend.requests().stream().filter("config/imgPwd"::equals).count();
        CYSecurity_Welcome welcome = AppTestSupport.firstStart();
        waitUntil("the pattern request", () -> AppTestSupport.backend.requests().stream().filter("config/imgPwd"::equals).count() > asked);
        welcome.findViewById(R.id.bt_enter).performClick();

        PasswordActivity lock = next(PasswordActivity.class);
        // The server holds no pattern for this user, yet the locally stored one is still there, so
        // the lock asks for it.
        assertEquals("2,4,6,7", ConfigStore.getImgPwd());
        draw(lock, 2, 4, 6, 7);
        nextIntent(MainTabActivity.class);
        assertTrue(lock.isFinishing());
    }
}
