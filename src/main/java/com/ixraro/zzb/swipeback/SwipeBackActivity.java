/*
 * Base AppCompat activity that inflates a layout chosen by its subclass, builds a shared title bar
 * and attaches a SwipeBackDelegate. It also starts the chat service and loads the current user
 * when needed. Subclasses must set layoutResId and the title fields before onCreate runs. onCreate
 * inflates the layout and then calls initTitleBar, which reads title, titleStyle, helpText and
 * helpIconRes. findViewById falls back to the delegate, so views it provides are found as well as
 * the activity's own.
 */
package com.ixraro.zzb.swipeback;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.util.ArrayList;

import unnamed.AppSettings;
import unnamed.ImEventType;
import unnamed.StatusBarUtil;
import unnamed.SwipeBackDelegate;

public class SwipeBackActivity extends AppCompatActivity {

    public SwipeBackDelegate viewDelegate;

    public int layoutResId;

    public Activity activity;

    public String title;

    public CYSecurity_Application app = null;

    public RelativeLayout titleLayout;

    public TextView titleText;

    public ImageView titleIcon, titleIcon2, backButton, helpButton;
    public Button helpButtonNew;

    public String helpText;

    public int titleStyle = 1;// 标题样式 1和3表示有返回按钮
    public int helpIconRes = 0;// 右侧图标

    public SwipeBackActivity() {
        new ArrayList<Activity>();
    }

    /**
     * Needs a view with id layout_title in the inflated layout; both title icons start hidden, and
     * the back button is looked up only for styles 1 and 3, so it stays null for other styles.
     */
    public void initTitleBar() {
        titleLayout = (RelativeLayout) this.findViewById(R.id.layout_title);

        titleText = (TextView) titleLayout.findViewById(R.id.tv_titleName);
        setTitle(title);
        titleText.setText(title);
        titleText.setTextSize(18);

        titleIcon = (ImageView) titleLayout
                .findViewById(R.id.iv_titleIcon);
        titleIcon.setVisibility(View.GONE);

        titleIcon2 = (ImageView) titleLayout
                .findViewById(R.id.iv_titleIcon2);
        titleIcon2.setVisibility(View.GONE);

        if (titleStyle == 1 || titleStyle == 3) {
            backButton = (ImageView) titleLayout
                    .findViewById(R.id.bt_backbtn);
            backButton.setVisibility(View.VISIBLE);
        }

        helpButtonNew = (Button) titleLayout
                .findViewById(R.id.bt_helpbtn_new);

        // The text button appears only when helpText is set, and the icon button below only when
        // helpIconRes is non-zero.
        if (helpText != null) {
            helpButtonNew.setVisibility(View.VISIBLE);
            helpButtonNew.setText(helpText);
            helpButtonNew.setTextSize(15);
        }
        helpButton = (ImageView) titleLayout
                .findViewById(R.id.bt_helpbtn);
        if (helpIconRes != 0) {
            helpButton.setVisibility(View.VISIBLE);
            helpButton.setImageResource(helpIconRes);
        }
    }

    @Override
    public View findViewById(int id) {
        View v = super.findViewById(id);
        // Until onCreate creates the delegate, an id missing from the activity's own views simply
        // yields null.
        if (v == null && viewDelegate != null) {
            v = viewDelegate.findViewById(id);
        }
        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initTitleBar, which looks up the title views in this content.
        setContentView(layoutResId);
        StatusBarUtil.setStatusBar(this);
        activity = this;
        ImEventType.displayMetrics = getResources().getDisplayMetrics();
        app = (CYSecurity_Application) getApplication();
        app.addActivity(0, activity, false);

        // Created before initTitleBar so the findViewById fallback is already in place there.
        viewDelegate = new SwipeBackDelegate(this);

        viewDelegate.onActivityCreate();
        initTitleBar();
        try {
            // Starts the XMPP service only for a logged-in user whose service is not running; any
            // failure is printed and does not stop the activity from opening.
            if (!XmppChatService.serviceAlive && AppSettings.isLoggedIn()) {
                XmppChatService.startXmppService();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Fills the shared ImEventType.currentUser only when it is empty and a user is logged
            // in; errors are printed and ignored.
            if (ImEventType.currentUser == null && AppSettings.isLoggedIn()) {
                ImEventType.currentUser = app.getCyjUser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        viewDelegate.onPostCreate();
    }
}
