/*
 * Builds a PopupWindow in one of three forms. The first is a full-screen dimmed tip showing an
 * image cached on disk, with a close icon. The second is a small dark text bubble placed under an
 * anchor view. The third is a centred white confirm box with title, content and cancel and OK
 * buttons. Every constructor sets contentView to its root view, and only the box form sets
 * cancelButton, which setShowCancel depends on. show opens the window under an anchor and hide
 * simply dismisses it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ixraro.zzb.R;

import java.io.File;

public class TipPopupWindow extends PopupWindow {

    /**
     * Root view of whichever form was built; set by every constructor.
     */
    public View contentView;

    public TipPopupWindow(Context mContext, View.OnClickListener onClickListener) {
        super(mContext);

        //加载布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the popup's size comes from setWidth and setHeight below,
        // not from layout params in the layout file.
        contentView = inflater.inflate(R.layout.tip_dialog_popwindow, null);

        ImageView iv_tipImg = (ImageView) contentView.findViewById(R.id.iv_tipImg);
        // The image and the close icon share one listener, which must tell them apart by view id.
        iv_tipImg.setOnClickListener(onClickListener);
        //填充数据
        String imagePath = mContext.getCacheDir().getAbsolutePath()
                + "/launch" + LaunchImageHelper.tipImagePath;
        File file = new File(imagePath);
        // If the file is missing, the image view keeps whatever the layout gives it, and the popup
        // still opens.
        if (file.exists()) {
            String path = file.getPath();
            Bitmap bitmap = BitmapUtil.loadBitmap(path, true, true);
            iv_tipImg.setImageBitmap(bitmap);
        }

        ImageView iv_tipClose = (ImageView) contentView.findViewById(R.id.iv_tipClose);
        iv_tipClose.setOnClickListener(onClickListener);

        //设置弹出窗体的View
        this.setContentView(contentView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // Touches on the root that no clickable child takes close the popup; returning true
        // consumes them.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }


    /** The cancel button of the title/content form, null in the other forms. */
    public View cancelButton;

    /** A small text bubble shown next to a view ({@link #show(View)}); a touch outside closes it. */
    public TipPopupWindow(Context context, String text) {
        super(context);
        android.widget.TextView textView = new android.widget.TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(12);
        // 8 dp of side padding and 4 dp top and bottom, with a 4 dp corner radius.
        int pad = DimenUtil.dpToPx(8);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        // Alpha 0xCC is 204 of 255, about 80 percent opaque black.
        bg.setColor(0xCC000000);
        bg.setCornerRadius(pad / 2f);
        textView.setBackground(bg);
        contentView = textView;
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the bubble dismisses it. The window background is fully transparent, so
        // only the rounded text background shows.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * A centred box with title, content, a confirm button (id bt_Ok) and a cancel button
     * (id bt_cancel); both buttons go to onClickListener, cancel also closes the box.
     */
    public TipPopupWindow(Context context, View.OnClickListener onClickListener, String title, String content,
                          boolean focusable) {
        super(context);
        // 16 dp of padding on every side, an 8 dp corner radius, 8 dp above the content and 16 dp
        // below it.
        int pad = DimenUtil.dpToPx(16);
        android.widget.LinearLayout box = new android.widget.LinearLayout(context);
        box.setOrientation(android.widget.LinearLayout.VERTICAL);
        box.setPadding(pad, pad, pad, pad);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setColor(0xFFFFFFFF);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        android.widget.TextView titleView = new android.widget.TextView(context);
        titleView.setText(title);
        titleView.setTextSize(17);
        titleView.setTextColor(0xFF333333);
        titleView.setGravity(android.view.Gravity.CENTER);
        box.addView(titleView);
        android.widget.TextView contentText = new android.widget.TextView(context);
        contentText.setText(content);
        contentText.setTextColor(0xFF666666);
        contentText.setPadding(0, pad / 2, 0, pad);
        box.addView(contentText);
        android.widget.LinearLayout buttons = new android.widget.LinearLayout(context);
        android.widget.TextView cancel = new android.widget.TextView(context);
        cancel.setId(R.id.bt_cancel);
        cancel.setText("取消");
        cancel.setGravity(android.view.Gravity.CENTER);
        // Cancel dismisses first and then forwards the click, if a listener was given. OK only
        // forwards, so the listener must dismiss the box itself.
        cancel.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
        android.widget.TextView ok = new android.widget.TextView(context);
        ok.setId(R.id.bt_Ok);
        ok.setText("确定");
        ok.setTextColor(0xFFFC8652);
        ok.setGravity(android.view.Gravity.CENTER);
        ok.setOnClickListener(onClickListener);
        // Width 0 with weight 1 on each button splits the row into equal halves.
        buttons.addView(cancel, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(ok, new android.widget.LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        box.addView(buttons);
        cancelButton = cancel;
        contentView = box;
        setContentView(box);
        // The box is a fixed 280 dp wide and as tall as its content.
        setWidth(DimenUtil.dpToPx(280));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lets the caller choose whether the box takes focus.
        setFocusable(focusable);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setShowCancel(boolean show) {
        // In the image and bubble forms, cancelButton is null and this call does nothing.
        if (cancelButton != null) {
            cancelButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows the bubble under anchor. */
    public void show(View anchor) {
        // Drops the popup below anchor; it works for any of the three forms, not only the bubble.
        showAsDropDown(anchor);
    }

    public void hide() {
        dismiss();
    }
}
