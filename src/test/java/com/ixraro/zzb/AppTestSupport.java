package com.ixraro.zzb;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.view.dialog.UserPrivacyAgreementDialog;
import com.ixraro.zzb.appplate.AppHomePageFragment;
import com.ixraro.zzb.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import unnamed.RequestGroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the backend stand-in and follows the app's own screen changes under Robolectric. */
public final class AppTestSupport {

    public static BackendServer backend;

    private AppTestSupport() {
    }

    /** The app's environment setting (default: the server on this machine) points at the stand-in. */
    public static BackendServer backend() throws Exception {
        if (backend == null) {
            backend = BackendServer.start(0);
        }
        System.setProperty("api.test.url", backend.baseUrl());
        return backend;
    }

    /**
     * Signs a new user in through the app's own sign-in screen (with a game chosen, so the app goes
     * on to the main tabs) and returns the main tab host the app opens.
     */
    public static MainTabActivity signIn(String phone, String password) throws Exception {
        return signIn(phone, password, "");
    }

    /** The same for a user with a nickname: the home and the my tab open without asking for one (完善账号信息). */
    public static MainTabActivity signIn(String phone, String password, String nickName) throws Exception {
        BackendServer.User user = backend().addUser(phone, password);
        user.nickName = nickName;
        backend.addGame(1, "game one");
        user.gameId = 1;
        return Robolectric.buildActivity(MainTabActivity.class, signInIntent(phone, password)).setup().get();
    }

    /** Signs in on the app's sign-in screen: the intent of the main screen that it starts. */
    public static Intent signInIntent(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.bt_operation).performClick();
        return nextIntent(MainTabActivity.class);
    }

    /** The sign-in screen once its own requests (the device's login key) are answered, as a user finds it before typing. */
    public static LoginActivity loginScreen() {
        return loginScreen(null);
    }

    /** The same, opened with the intent of the screen that asked for it. */
    public static LoginActivity loginScreen(Intent intent) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        waitUntil("the sign-in screen's login key", () -> new RequestGroup(login).size() == 0);
        return login;
    }

    /** The home tab's page (the first tab the main tab host shows). */
    public static AppHomePageFragment home(MainTabActivity main) {
        return (AppHomePageFragment) main.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_HOME);
    }

    /** The home tab's tool of the given type (toolsType, its row of tools), laid out as a screen shows it. */
    public static View homeTool(MainTabActivity main, int toolsType) {
        AppHomePageFragment home = home(main);
        View[] tool = new View[1];
        waitUntil("the home page's tool " + toolsType, () -> {
            RecyclerView tools = home.toolsList;
            tools.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            tools.layout(0, 0, 1080, 2000);
            return (tool[0] = tools.findViewWithTag(toolsType)) != null;
        });
        return tool[0];
    }

    /**
     * Starts the app from its launcher icon on its first start, agrees to the privacy agreement the
     * splash asks for, and returns the welcome screen the app opens next.
     */
    public static CYSecurity_Welcome firstStart() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(CYSecurity_LaunchActivity.class, launcher).setup();
        CYSecurity_AndroidActivity splash = next(CYSecurity_AndroidActivity.class);
        Fragment[] dialog = new Fragment[1];
        waitUntil("the privacy agreement", () -> (dialog[0] = splash.getSupportFragmentManager()
                .findFragmentByTag(UserPrivacyAgreementDialog.class.getSimpleName())) != null
                && dialog[0].getView() != null);
        dialog[0].getView().findViewById(R.id.tv_agree).performClick();
        return next(CYSecurity_Welcome.class);
    }

    /** Runs the main looper, and lets background requests finish, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** A test's steps. */
    public interface Steps {
        void run() throws Exception;
    }

    /** The errors that reach the device's uncaught handler (on a device, the app's end) while the steps run. */
    public static java.util.List<Throwable> uncaughtDuring(Steps steps) throws Exception {
        java.util.List<Throwable> uncaught = new java.util.concurrent.CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler device = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        try {
            steps.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(device);
        }
        return uncaught;
    }

    /** The next screen the app started, of the expected class, created and resumed. */
    public static <T extends Activity> T next(Class<T> expected) {
        return Robolectric.buildActivity(expected, nextIntent(expected)).setup().get();
    }

    /** The app's posted notices whose text is {@code text}. */
    public static List<Notification> shown(Application app, String text) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> out = new ArrayList<>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) out.add(n);
        }
        return out;
    }

    /** The intent of the next screen the app started, of the expected class. */
    public static Intent nextIntent(Class<? extends Activity> expected) {
        Intent[] found = new Intent[1];
        waitUntil(expected.getSimpleName() + " to start", () -> {
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(expected.getName())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        assertNotNull(found[0]);
        assertEquals(expected.getName(), found[0].getComponent().getClassName());
        return found[0];
    }

    /**
     * A finger's tap at the centre of a view: its window is laid out as the window manager lays it
     * out (Robolectric's traversal, run on idle, does; a window it has not laid out is measured here
     * the same way: a WRAP_CONTENT side at most the screen's, a MATCH_PARENT side the screen's), and
     * DOWN and UP go to the window's root at that point, so the tap reaches whatever view lies on top there.
     */
    public static void touch(View view) {
        View root = view.getRootView();
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        shadowOf(Looper.getMainLooper()).idle();
        if (root.getWidth() == 0 || root.isLayoutRequested()) {
            ViewGroup.LayoutParams params = root.getLayoutParams() != null ? root.getLayoutParams()
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            root.measure(rootSpec(screen.widthPixels, params.width), rootSpec(screen.heightPixels, params.height));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        assertTrue("shown with a size", view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        assertTrue("on the screen", x < screen.widthPixels && y < screen.heightPixels);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's stroke over a view, through the points given as fractions of its width and height (x, y, …). */
    public static void stroke(View view, float... at) {
        int[] origin = new int[2];
        view.getLocationInWindow(origin);
        View root = view.getRootView();
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < at.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            float x = origin[0] + at[i] * view.getWidth(), y = origin[1] + at[i + 1] * view.getHeight();
            MotionEvent event = MotionEvent.obtain(now, now + i * 10, action, x, y, 0);
            root.dispatchTouchEvent(event);
            if (i == at.length - 2) {
                event.setAction(MotionEvent.ACTION_UP);
                root.dispatchTouchEvent(event);
            }
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As ViewRootImpl measures a window's root: WRAP_CONTENT at most the screen, MATCH_PARENT the screen. */
    private static int rootSpec(int screen, int size) {
        return size == ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.makeMeasureSpec(screen, View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(size == ViewGroup.LayoutParams.MATCH_PARENT ? screen : size, View.MeasureSpec.EXACTLY);
    }

    /** The text of the latest toast and of the latest dialog the app showed. */
    public static String shownText() {
        StringBuilder text = new StringBuilder();
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            text.append(toast).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.getWindow() != null) {
            collectText(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
