/*
 * Drives the horizontal channel tab strip. Tab beans carry a choose flag that selectTab rewrites,
 * and convert styles each row from that flag, from tabEnabled and from dynamicTipShown.
 * selectedPosition records the current tab, while lastPosition is written only by initSelection,
 * so a caller can compare the two to find the previous tab. Every setter that changes display
 * state calls notifyDataSetChanged, so all rows rebind.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.CxgHomeTabBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

/**
 * 频道导航
 */

public class CxgHomeTabAdapter extends BaseCommonAdapter<CxgHomeTabBean.Tab> {

    public int selectedPosition;
    public int lastPosition;
    public boolean dynamicTipShown = false;

    public CxgHomeTabAdapter( Context context) {
        super(context, R.layout.item_cxg_tab);
    }


    /**
     * 选中一个tab
     * @param position
     */
    public void selectTab(int position){
        // When position is within the list, exactly one bean ends up chosen. An out-of-range
        // position clears every flag but is still stored.
        selectedPosition = position ;
        for(int i = 0 ; i < getDataList().size() ; i ++){
            if(i == position){
                getDataList().get(i).setChoose(true);
            }else{
                getDataList().get(i).setChoose(false);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 初期默认第一个页面是选中的，但是lastposition未设定值需要用此进行设定值
     * @param position
     */
    public void initSelection(int position){
        selectedPosition=position;
        lastPosition=position;
    }

    public int getLastPosition(){
        return lastPosition;
    }

    public int getSelectedPosition(){
        return selectedPosition;
    }

    /** Whether taps may change the tab (off while the hall is busy). */
    public boolean tabEnabled = true;

    public void setTabEnabled(boolean enabled) {
        tabEnabled = enabled;
        notifyDataSetChanged();
    }

    /** Position of the recommend tab (id "302"), or 0. */
    public int getRecommendPosition() {
        for (int i = 0; i < getDataList().size(); i++) {
            if ("302".equals(getDataList().get(i).getId())) {
                return i;
            }
        }
        // 0 is also returned when the list is empty or the recommend tab is first, so the result
        // cannot distinguish a missing tab from one at index 0.
        return 0;
    }

    /** The tab the hall opens with. */
    public void setDefaultPosition(int position) {
        // Both positions are set first so that lastPosition matches the opening tab. Then the
        // flags are rewritten and the strip is redrawn.
        initSelection(position);
        selectTab(position);
    }

    @Override
    public void convert(RecyclerViewHolder holder, CxgHomeTabBean.Tab bean) {
        holder.setText(R.id.recommend, bean.getName());
        holder.bindClick(R.id.root);
        // Rows stay bound for display but refuse taps while tabEnabled is false. setTabEnabled
        // rebinds all rows so the change shows at once.
        holder.getView(R.id.root).setEnabled(tabEnabled);
        TextView tv = (TextView) holder.getView(R.id.recommend);
        if (bean.isChoose()) {
            // The chosen tab gets 19sp text, the highlight color and the indicator image. Other
            // tabs get 17sp gray text, and their indicator is removed from the layout.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
            tv.setTextColor(context.getResources().getColor(R.color.color_FC8652));
            holder.setVisibility(R.id.imgRecommend,View.VISIBLE);
        } else {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tv.setTextColor(context.getResources().getColor(R.color.graytitle));//title
            holder.setVisibility(R.id.imgRecommend,View.GONE);
        }

        //动态频道需要额外显示tip
        if("301".equals(bean.getId()) && dynamicTipShown){
            // The tip can appear only on the tab with id "301", and only while dynamicTipShown is
            // true.
            holder.setVisibility(R.id.dynamicTipView,View.VISIBLE);
        }else{
            holder.setVisibility(R.id.dynamicTipView,View.GONE);
        }
    }

    /**
     * 控制是否显示动态频道已更新的tip
     * @param show 如果需要显示，设为true
     */
    public void setShowDynamicTip(boolean show){
        dynamicTipShown = show ;
        this.notifyDataSetChanged();
    }
}
