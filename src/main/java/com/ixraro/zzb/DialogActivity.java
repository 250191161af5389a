/*
 * A title-less dialog screen with one confirm button, working in two modes chosen by the boolean
 * JSCall extra. With JSCall true, it shows the passed title and text, and the button just closes
 * it. Otherwise it logs out as soon as it is created by clearing caches, calling
 * LoginManager.logout and marking the login invalid, then shows the passed text or the default
 * strings. In that mode the button runs DialogHelper.logoutAndClear in the background, opens
 * login, finishes and posts LogOutEvent. A single back press is ignored, so the button is the way
 * out.
 */
package com.ixraro.zzb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.ixraro.entity.event.comm.LogOutEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.ActivityLauncher;
import unnamed.ActivityStack;
import unnamed.AppUtils;
import unnamed.CacheCleaner;
import unnamed.ConfigStore;
import unnamed.DialogHelper;
import unnamed.LoginManager;
import unnamed.ThreadPools;

public class DialogActivity extends Activity implements LifecycleOwner {

    /**
     * Its own registry, returned by getLifecycle, since a plain Activity is not a LifecycleOwner.
     */
    public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * True in JSCall mode, where the dialog only informs and does not log out.
     */
    public boolean logoutWorker = false;

    public TextView titleText, contentText;

    public DialogHelper jsCall;

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.push(this);
        // The no-title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog);
        jsCall = new DialogHelper(this);
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_text);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getExtras is used without a null check, so callers must start this screen with extras.
        logoutWorker = bundle.getBoolean("JSCall", false);
        String titleTextStr = bundle.getString("JSCallTitle");
        String contentTextStr = bundle.getString("JSCallText");
        if (logoutWorker) {
            titleText.setText(titleTextStr);
            contentText.setText(contentTextStr);
        } else {
            //退出登陆
            try {
                // The logout steps share one try, so a failure is only logged and the dialog still
                // shows.
                CacheCleaner.clearAll(this);

                LoginManager.getInstance().logout();
                ConfigStore.setLoginValid(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Title and text are used only when both are non-blank; otherwise the default pair of
            // strings is shown.
            if (AppUtils.isNotBlank(titleTextStr) && AppUtils.isNotBlank(contentTextStr)) {
                titleText.setText(titleTextStr);
                contentText.setText(contentTextStr);
            } else {
                titleText.setText(getResources().getString(R.string.StrNewRet50_1));
                contentText.setText(getResources().getString(R.string.StrNewRet50));
            }
        }

        Button confirmBt = findViewById(R.id.bt_button);
        confirmBt.setText("确    定");
        confirmBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (logoutWorker) {
                        finish();
                    } else {
                        // logoutAndClear runs on the large pool while the login screen opens and
                        // this dialog closes; LogOutEvent tells EventBus subscribers about the
                        // logout.
                        ThreadPools.getLargePool().execute(() -> jsCall.logoutAndClear());
                        ActivityLauncher.openLoginForResult(DialogActivity.this, 3, 4, 0);
                        DialogActivity.this.finish();
                        EventBus.getDefault().post(new LogOutEvent());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press with repeat count 0 is consumed; only repeated events from a held key reach
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The registry is marked CREATED when state is saved; this class moves it to no other
        // state.
        lifecycleRegistry.markState(Lifecycle.State.CREATED);
        super.onSaveInstanceState(outState);
    }

}
