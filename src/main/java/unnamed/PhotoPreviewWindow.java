/*
 * Shows album photos full screen in a black popup that holds a ViewPager. show builds an adapter
 * over the given list and jumps to the chosen photo. It then pops the window over the parent view,
 * unless the activity is finishing. Each page is an ImageView loaded from urlOf, and tapping it
 * dismisses the popup.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.PhotoPgDnBean;

import java.util.List;

/**
 * Full-screen preview of the album photos over the page's root layout: swipe between them, tap
 * to close. The original picture is shown when there is one, else the app-sized one.
 */
public class PhotoPreviewWindow extends PopupWindow {

    public final Activity activity;
    public final View parent;
    public final ViewPager pager;
    /** Whether the viewer is the anchor who owns the album. */
    public boolean anchor;

    public PhotoPreviewWindow(Activity activity, View parent) {
        super(activity);
        this.activity = activity;
        this.parent = parent;
        pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        // Focusable so the popup takes key events, which lets the back key close it.
        setFocusable(true);
    }

    /**
     * Picks originalImg first, then appimg, then img; a null photo gives an empty string. For
     * example, an empty originalImg and a null appimg give img.
     */
    public static String urlOf(PhotoPgDnBean.ObjBean.ListBean photo) {
        if (photo == null) {
            return "";
        }
        if (!TextUtils.isEmpty(photo.originalImg)) {
            return photo.originalImg;
        }
        return TextUtils.isEmpty(photo.appimg) ? photo.img : photo.appimg;
    }

    public void show(boolean anchor, int position, final List<PhotoPgDnBean.ObjBean.ListBean> photos) {
        this.anchor = anchor;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A null list gives zero pages instead of failing.
                return photos == null ? 0 : photos.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Tapping any page closes the whole preview.
                image.setOnClickListener(v -> dismiss());
                ImageLoader2.displayImage(activity, urlOf(photos.get(index)), R.drawable.img_info_default, image);
                // Views are added here and removed in destroyItem, because isViewFromObject
                // compares against the returned view itself.
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        // Negative positions are clamped to the first photo.
        pager.setCurrentItem(Math.max(0, position), false);
        // Skips showing the window on an activity that is closing.
        if (!activity.isFinishing()) {
            showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }
}
