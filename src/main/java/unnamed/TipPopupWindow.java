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

/**
 * Full-screen tip popup. The image and close views share one click listener, which must tell them
 * apart by view id.
 */
public class TipPopupWindow extends PopupWindow {

    public View contentView;

    public TipPopupWindow(Context mContext, View.OnClickListener onClickListener) {
        super(mContext);

        //加载布局
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.tip_dialog_popwindow, null);

        ImageView iv_tipImg = (ImageView) contentView.findViewById(R.id.iv_tipImg);
        iv_tipImg.setOnClickListener(onClickListener);
        //填充数据
        String imagePath = mContext.getCacheDir().getAbsolutePath()
                + "/launch" + LaunchImageHelper.tipImagePath;
        File file = new File(imagePath);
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

        // Any touch not consumed by a child dismisses the popup on the first event, and returning
        // true consumes it.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

}
