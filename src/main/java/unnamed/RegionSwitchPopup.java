/*
 * Shows a full-width popup pinned to the bottom of the screen, with a city's title image and a
 * picture of the city split into tappable regions. The constructor binds the city data and then
 * fixes the popup height, which a deferred layout pass in initViews later reads to centre the
 * picture vertically. bindCity uses titleImage and imageLayout, so initViews must have assigned
 * them before bindCity runs in the constructor. A tap on a region reaches the listener set through
 * setItemListener as an index.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixraro.entity.CityInfoBean;
import com.ixraro.view.custom.ImageLayout;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

public class RegionSwitchPopup extends InflatedView implements View.OnClickListener {

    public ViewGroup container;
    public ImageLayout imageLayout;
    public ImageView titleImage;

    /**
     * May stay null, in which case region selections are silently dropped.
     */
    public RegionSelectListener itemListener;

    public RegionSwitchPopup(Context context, View anchorView,
            CityInfoBean city, int height) {
        super(context, anchorView);
        bindCity(city);
        // Set after binding; the task posted in initViews reads this height once layout has run.
        popupWindow.setHeight(height);
    }

    public final void bindCity(CityInfoBean city) {
        if (null == city) return;

        // A city id of 0 picks one title background, and any other id picks the other.
        int imgRes = (city.getCityId() == 0) ?
                R.drawable.img_luoyang_title_bg :
                R.drawable.img_suzhou_title_bg;
        titleImage.setImageResource(imgRes);

        List<CityInfoBean.RegionBean> mRegionBeanList = city.getRegionBeans();
        // With no region list, the title is set but the image layout gets neither points nor an
        // image.
        if (mRegionBeanList == null) return;

        ArrayList<ImageLayout.PointInfo> pointInfoList = new ArrayList<>();
        for (CityInfoBean.RegionBean regionBean : mRegionBeanList) {
            ImageLayout.PointInfo pointInfo = new ImageLayout.PointInfo();
            // Each region becomes one point, in list order, whose position and size are copied as
            // ratios.
            pointInfo.xRatio = regionBean.left;
            pointInfo.yRatio = regionBean.top;
            pointInfo.widthRatio = regionBean.percentX;
            pointInfo.heightRatio = regionBean.percentY;
            pointInfoList.add(pointInfo);
        }
        imageLayout.setPoints(pointInfoList);

        int cityIconImageRes = city.getCityIcon();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the icon's bounds without allocating a bitmap, so outWidth and outHeight
        // carry its natural size for loadImage.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), cityIconImageRes, options);
        imageLayout.loadImage(options.outWidth, options.outHeight, cityIconImageRes);
    }

    @Override
    public void initViews() {
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        // Width spans the parent, and the height comes from the constructor argument.
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        container = (ViewGroup) findView(R.id.container);
        imageLayout = (ImageLayout) findView(R.id.image_layout);
        titleImage = (ImageView) findView(R.id.ivItemName);

        // Posting defers the work until the container has been laid out, so getBottom returns a
        // real position instead of 0.
        container.post(() -> {
            int containerBottom = container.getBottom();
            // For example, a popup height of 1000 and a container bottom of 800 leave 200, so 100
            // is added to each margin; an odd leftover loses one pixel to integer division.
            int leftHeight = popupWindow.getHeight() - containerBottom;

            // 剩余高度平分到图片上下边距
            if (leftHeight > 0) {
                ConstraintLayout.LayoutParams params =
                        (ConstraintLayout.LayoutParams) imageLayout.getLayoutParams();
                params.topMargin += leftHeight / 2;
                params.bottomMargin += leftHeight / 2;
                imageLayout.setLayoutParams(params);
            }
        });

        imageLayout.setOnClickListener(this);
        // Forwards the selected region index only when a listener has been set.
        imageLayout.setListener(index -> {
            if (itemListener != null) {
                itemListener.onItemSelected(index);
            }
        });
    }

    /**
     * 显示弹窗
     */
    public void show() {
        // Does nothing if the base class has not created a popup window.
        if (popupWindow != null) {
            // 显示在屏幕底部
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    public void setItemListener(RegionSelectListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_region_switch;
    }

    /**
     * 区域选择回调接口
     */
    public interface RegionSelectListener {

        /**
         * 当区域被选中时调用
         *
         * @param regionIndex 区域索引
         */
        void onItemSelected(int regionIndex);
    }

    @Override
    public void onClick(View v) {

    }
}
