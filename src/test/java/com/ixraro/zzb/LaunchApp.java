/*
 * Drives the app by hand and asserts nothing. It builds the launcher activity from a MAIN/LAUNCHER
 * intent, then runs up to 40 rounds: it lets the main looper run 500 ms of queued work, presses
 * agree on the privacy dialog if it is showing, and builds the activity the app started, if any.
 * Each screen reached is printed, so the output shows how far start-up gets against the server
 * from AppTestSupport.backend().
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixraro.view.dialog.UserPrivacyAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its launcher activity under Robolectric, with the backend stand-in running,
 * and prints each screen it goes to (README: mvn -B test -Dtest=LaunchApp). Not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        System.out.println("backend stand-in at " + AppTestSupport.backend().baseUrl());
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() runs create, start and resume, so the launcher's start-up code has already run
        // when get() returns.
        Activity screen = Robolectric.buildActivity(CYSecurity_LaunchActivity.class, launcher).setup().get();
        System.out.println("screen: " + screen.getClass().getName());
        // 40 rounds of 500 ms give the app about 20 seconds of looper time. The real 50 ms sleep
        // lets other threads post their answers to the main looper, which the next round then
        // runs.
        for (int step = 0; step < 40; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(50);
            if (screen instanceof FragmentActivity) {
                // The dialog is looked up under a tag equal to its class's simple name.
                Fragment agreement = ((FragmentActivity) screen).getSupportFragmentManager()
                        .findFragmentByTag(UserPrivacyAgreementDialog.class.getSimpleName());
                // The click happens only once the dialog has a view and is visible, so a dialog
                // that is added but not yet shown is left alone.
                if (agreement != null && agreement.getView() != null && agreement.isVisible()) {
                    System.out.println("privacy agreement shown: agreeing");
                    agreement.getView().findViewById(R.id.tv_agree).performClick();
                }
            }
            // getNextStartedActivity takes one started intent off Robolectric's record per round,
            // so each started screen is built only once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The component's class name is loaded and narrowed to Activity so buildActivity
                // accepts it. The intent itself is passed along so the new screen sees its extras.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                System.out.println("screen: " + screen.getClass().getName());
            }
        }
        System.out.println("reached: " + screen.getClass().getName());
    }
}
