/*
 * Shows a non-cancelable dialog that explains why a permission is needed, and forces portrait
 * while it is shown. newInstance stores the function and permission in the fragment arguments, and
 * onViewCreated reads them back to fill the title and body from string resources chosen by
 * permission. Allow dismisses the dialog, records through PermissionTipUtil that the tip for that
 * function and permission was shown, and then calls the allow listener. Forbid dismisses and calls
 * the forbid listener without recording anything. The caller supplies both listeners through the
 * setters.
 */
package com.ixraro.basemodule.view.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.LayoutRes;
import unnamed.PermissionTipUtil;
import unnamed.ScreenUtil;
import unnamed.StringRes;
import unnamed.ViewIdRes;

/**
 * Description: 权限引导页
 */
public class PermissionTipDialog extends BaseDialogFragment implements View.OnClickListener {
    public TextView titleView;
    public TextView contentView;
    public TextView allowView;
    public View.OnClickListener allowListener;
    public View.OnClickListener forbidListener;

    /**
     * These stay null until onViewCreated copies them from the arguments, and remain null if no
     * arguments were set.
     */
    public String permission;
    public String function;

    /**
     * The keys "function" and "permission" written here must match the ones onViewCreated reads
     * back.
     */
    public static PermissionTipDialog newInstance(String function, String permission) {
        Bundle args = new Bundle();
        args.putString("function", function);
        args.putString("permission", permission);
        PermissionTipDialog fragment = new PermissionTipDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Maps a permission name to its explanation text. The two storage permissions share one text,
     * as do the two location permissions, and any unlisted permission gives "". A null permission
     * throws NullPointerException, because Java switches on a String.
     */
    public final String getPermissionContent(String permission) {
        String content;
        switch (permission) {
            case android.Manifest.permission.CAMERA:
                content = getString(StringRes.permission_content_camera);
                break;
            case android.Manifest.permission.READ_PHONE_STATE:
                content = getString(StringRes.permission_content_phone);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                content = getString(StringRes.permission_content_storage);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                content = getString(StringRes.permission_content_location);
                break;
            case Manifest.permission.RECORD_AUDIO:
                content = getString(StringRes.permission_content_mic);
                break;
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                content = getString(StringRes.permission_content_float_video);
                break;
            default:
                content = "";
        }

        return content;
    }

    /**
     * Lists the same permissions as getPermissionContent, mapped to title resources instead, so
     * every listed permission gets both a title and a body.
     */
    public final String getPermissionTitle(String permission) {
        String title;
        switch (permission) {
            case android.Manifest.permission.CAMERA:
                title = getString(StringRes.permission_title_camera);
                break;
            case android.Manifest.permission.READ_PHONE_STATE:
                title = getString(StringRes.permission_title_phone);
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                title = getString(StringRes.permission_title_storage);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                title = getString(StringRes.permission_title_location);
                break;
            case Manifest.permission.RECORD_AUDIO:
                title = getString(StringRes.permission_title_mic);
                break;
            case Manifest.permission.SYSTEM_ALERT_WINDOW:
                title = getString(StringRes.permission_title_float_video);
                break;
            default:
                title = "";
        }

        return title;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Forbid only dismisses and notifies the caller, so the tip is not marked as shown and can
        // appear again.
        if(id == ViewIdRes.tv_forbid) {

            dismiss();
            if(forbidListener != null) {
                forbidListener.onClick(v);
            }
        } else if(id == ViewIdRes.tv_allow) {

            dismiss();
            // Marking happens before the allow callback runs, so the callback already sees this
            // tip recorded as shown.
            PermissionTipUtil.markFunctionTipShown(function, permission);
            if(allowListener != null) {
                allowListener.onClick(v);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 非竖屏时强制切回竖屏
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Both the Dialog and the fragment are made non-cancelable, so back presses and outside
        // touches cannot close it and only the two buttons dismiss it.
        dialog.setCancelable(false);
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.dialog_permission_tip, container);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Activity activity = getActivity();
        if(activity != null) {
            // Releases the portrait lock from onConfigurationChanged and hands orientation back to
            // the user setting once the dialog's view is gone.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if(window != null) {

            // A transparent window background lets the inflated layout draw its own shape instead
            // of the default dialog frame.
            window.setBackgroundDrawable ( new ColorDrawable ( android.graphics.Color.TRANSPARENT ) );
            WindowManager.LayoutParams wlp = window.getAttributes ( );
            if(wlp == null) return;

            // Width is 78% of the shorter screen side, so it stays the same in either orientation;
            // a 1080 by 2340 screen gives (int)(1080 * 0.78) = 842.
            wlp.width = (int) (Math.min(ScreenUtil.getScreenWidth(), ScreenUtil.getScreenHeight()) * 0.78f);
            window.setAttributes(wlp);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView = view.findViewById(ViewIdRes.tv_title);
        contentView = view.findViewById(ViewIdRes.tv_content);
        view.findViewById(ViewIdRes.tv_forbid).setOnClickListener(this);
        allowView = view.findViewById(ViewIdRes.tv_allow);
        allowView.setOnClickListener(this);

        Bundle arguments = getArguments();
        // Without arguments, the title and body keep the layout's own text.
        if(arguments != null) {
            permission = arguments.getString("permission");
            function = arguments.getString("function");
            titleView.setText(getPermissionTitle(permission));
            contentView.setText(getPermissionContent(permission));
        }
    }

    /**
     * A listener that is never set, or set to null, makes the matching button only dismiss the
     * dialog.
     */
    public void setOnAllowClickListener(View.OnClickListener listener) {
        this.allowListener = listener;
    }

    public void setOnForbidClickListener(View.OnClickListener listener) {
        this.forbidListener = listener;
    }
}
