/*
 * A full-width popup inflated from a layout with camera, gallery and cancel buttons. Camera and
 * gallery share the caller's one listener, which has to check the view id to tell them apart,
 * while cancel only dismisses.
 */
package com.ixraro.zzb.selfview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixraro.zzb.R;

/** Bottom menu to take a photo or pick one from the gallery; the buttons report to listener. */
public class PhotoPopupWindow extends PopupWindow {

    public PhotoPopupWindow(Context context, View.OnClickListener listener) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.layout_cyj_popwindow_imghead, null);
        content.findViewById(R.id.bt_camera).setOnClickListener(listener);
        content.findViewById(R.id.bt_picture).setOnClickListener(listener);
        // Cancel closes the window without calling the caller's listener.
        content.findViewById(R.id.bt_cancel).setOnClickListener(v -> dismiss());
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, with the background set below, lets the back key and a touch outside
        // dismiss the window.
        setFocusable(true);
        setAnimationStyle(R.style.AnimBottom);
        // A semi-transparent black background behind the menu.
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
