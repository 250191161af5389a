/*
 * Shows a dialog that cannot be cancelled, announcing a gift together with a wealth badge.
 * newInstance packs the name, level, gift image, gift name and gift count into the arguments.
 * onCreateView reads them back, draws the badge bitmap from the name and level, loads the gift
 * image, and shows the gift name joined to the count by a bare "x", so "Rose" and "3" display as
 * "Rosex3". Only the confirm button dismisses it.
 */
package com.ixraro.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.basemodule.view.dialog.BaseDialogFragment;
import com.ixraro.zzb.R;

import unnamed.ImageLoader;
import unnamed.WealthBadgeRenderer;

public class TrueLoveGiftTipDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Every key is always written, so onCreateView finds all five. The values themselves may still
     * be null if the caller passes null.
     */
    public static TrueLoveGiftTipDialog newInstance(String name,String level,String giftImg,String giftName,String giftCount){
        TrueLoveGiftTipDialog dialog = new TrueLoveGiftTipDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putString("level",level);
        bundle.putString("gift_img",giftImg);
        bundle.putString("gift_name",giftName);
        bundle.putString("gift_count",giftCount);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button has this listener, so any click here dismisses.
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Marking the fragment not cancelable blocks back-press and outside-touch dismissal.
        // onStart sets the same flag on the Dialog itself as well.
        setCancelable(false);
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_true_love_gift_tip, container);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        ImageView imgBadge = view.findViewById(R.id.img_badge);
        // Empty defaults, used only when there are no arguments at all.
        String name="",level="",giftName="",giftImg="",giftCount="";
        Bundle bundle = getArguments();
        if(bundle!=null){
            name = bundle.getString("name");
            level = bundle.getString("level");
            giftName = bundle.getString("gift_name");
            giftImg = bundle.getString("gift_img");
            giftCount = bundle.getString("gift_count");
        }
        // The badge is rendered synchronously while the view is created, from the name and level
        // strings as given.
        Bitmap bitmap = WealthBadgeRenderer.createBadgeBitmap(getContext(), name, level);
        //绘制勋章
        imgBadge.setImageBitmap(bitmap);
        //加载礼物图标
        ImageLoader.loadImage(getContext(),giftImg,(ImageView) view.findViewById(R.id.img_gift));

        ((TextView)view.findViewById(R.id.tv_gift_name)).setText(giftName+"x"+giftCount);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Repeats the non-cancelable setting on the Dialog each time the fragment starts.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if(window!=null){
            // A transparent window background lets the layout's own shape show. The window's size
            // and gravity are left as they are.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
