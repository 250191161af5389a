/*
 * Bottom-anchored popup that lists selectable cities and reports the chosen one to a listener. Its
 * height comes from the caller and its width fills the parent. initViews first fills cityList with
 * fixed city and region entries, then hands that same list to the adapter. An item click dismisses
 * the popup and then passes the city at that position to the listener. A click on the root view
 * also dismisses it.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixraro.entity.CityInfoBean;
import com.ixraro.zzb.R;
import com.ixraro.zzb.appplate.adapter.CitySelectAdapter;

import java.util.ArrayList;

public class CitySwitchPopup extends InflatedView implements BaseQuickAdapter.OnItemClickListener,View.OnClickListener {


    public RecyclerView cityRecyclerView;
    public ViewGroup container;
    public ArrayList<CityInfoBean> cityList;
    public CitySelectAdapter cityAdapter;
    public OnCitySelectListener citySelectListener;

    /**
     * The caller chooses only the height; initViews later forces the width to match the parent.
     */
    public CitySwitchPopup(Context context, View anchorView, int height){
        super(context, anchorView);
        popupWindow.setHeight(height);
    }

    public void setOnCitySelectListener(OnCitySelectListener listener) {
        this.citySelectListener = listener;
    }

    public interface OnCitySelectListener {
        void onCitySelected(CityInfoBean city);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_city_switch;
    }

    @Override
    public void initViews() {
        // With both flags false, outside touches do not close the popup; it is closed in onClick
        // or onItemClick.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        container = (ViewGroup) findView(R.id.container);
        cityRecyclerView = (RecyclerView) findView(R.id.switchListView);

        // 设置 RecyclerView 的布局管理器
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(context));

        // 列表底部留出弹窗高度与容器底部之间的差距
        container.post(() -> {
            // This runs after layout has set container's bounds. Example: popup height 800 and
            // container bottom 650 add 150 to the list's bottom margin; zero or negative gaps
            // change nothing. The cast requires the RecyclerView's parent to be a RelativeLayout.
            int bottomDistance = popupWindow.getHeight() - container.getBottom();
            if(bottomDistance > 0)
            {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cityRecyclerView.getLayoutParams();
                layoutParams.bottomMargin += bottomDistance;
                cityRecyclerView.setLayoutParams(layoutParams);
            }
        });

        // 加载数据并设置适配器
        loadCityData();
        // loadCityData must run first, because the adapter takes the cityList reference it builds;
        // reversing the order would give the adapter null.
        cityAdapter = new CitySelectAdapter(cityList);
        cityRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(this);
    }

    /**
     * Replaces cityList with a fixed list. Each city's first constructor argument matches its
     * index in the list (0 and 1). Each region's first argument repeats its city's id, except the
     * 钱庄 entry, which has 181 and -1 in all four integer slots.
     */
    public final void loadCityData() {
        cityList = new ArrayList<>();

        CityInfoBean cityInfoBean = new CityInfoBean(0,R.drawable.ic_map_luoyang,"洛阳",R.drawable.ic_luoyang_btn,R.drawable.ic_map_luoyang_small);
        ArrayList<CityInfoBean.RegionBean> regionBeans = new ArrayList<>();
        regionBeans.add(new CityInfoBean.RegionBean(0,"府前广场",139,92,178,117,0.411,0.268,0.18,0.117));
        regionBeans.add(new CityInfoBean.RegionBean(0,"西大街",57,123,160,146,0.057,0.425,0.418,0.052));
        regionBeans.add(new CityInfoBean.RegionBean(0,"东大街",160,127,260,146,0.537,0.425,0.418,0.052));
        regionBeans.add(new CityInfoBean.RegionBean(0,"西市",107,127,122,186,0.268,0.471,0.06,0.223));
        regionBeans.add(new CityInfoBean.RegionBean(0,"东市",192,146,206,188,0.648,0.471,0.06,0.223));
        regionBeans.add(new CityInfoBean.RegionBean(181,"钱庄",-1,-1,-1,-1,0.723,0.511,0.097,0.142));
        regionBeans.add(new CityInfoBean.RegionBean(0,"南大街",152,172,167,186,0.480,0.471,0.060,0.223));
        cityInfoBean.setRegionBeans(regionBeans);
        cityList.add(cityInfoBean);

        CityInfoBean cityInfoBean2 = new CityInfoBean(1,R.drawable.ic_map_suzhou,"苏州",R.drawable.ic_suzhou_btn,R.drawable.ic_map_suzhou_small);
        ArrayList<CityInfoBean.RegionBean> regionBeans2 = new ArrayList<>();
        regionBeans2.add(new CityInfoBean.RegionBean(1,"西市",78,155,120,169,0.068,0.491,0.194,0.065));
        regionBeans2.add(new CityInfoBean.RegionBean(1,"枫桥街",127,113,137,175,0.286,0.340,0.065,0.268));
        regionBeans2.add(new CityInfoBean.RegionBean(1,"东市",231,97,242,163,0.723,0.265,0.065,0.268));
        cityInfoBean2.setRegionBeans(regionBeans2);
        cityList.add(cityInfoBean2);
    }

    /**
     * Shows the popup at the bottom of the anchor's window with no offset, and does nothing if
     * popupWindow is null.
     */
    public void show() {
        if (popupWindow != null) {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClick(View view) {
        // Only a click on the view with id llDialogRoot closes the popup; clicks on any other view
        // are ignored.
        if(view.getId() == R.id.llDialogRoot)
        {
            dismiss();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The popup is dismissed before the callback runs. position indexes cityList, which is the
        // same list the adapter shows, so the row and the entry match.
        dismiss();
        if(citySelectListener != null)
        {
            citySelectListener.onCitySelected(cityList.get(position));
        }
    }
}
