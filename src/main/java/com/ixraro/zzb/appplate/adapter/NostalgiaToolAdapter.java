/*
 * Lays out general game tools in a BaseQuickAdapter list, each item showing a drawable icon and a
 * name. Every item is forced to one third of the screen width less the side margins.
 */
package com.ixraro.zzb.appplate.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GameGeneralToolsBean;

import java.util.List;

import unnamed.ScreenUtil;

public class NostalgiaToolAdapter extends BaseQuickAdapter<GameGeneralToolsBean, BaseViewHolder> {

    public final int itemWidth;

    public NostalgiaToolAdapter(@Nullable List<GameGeneralToolsBean> data) {
        super(R.layout.nostalgia_tool_item, data);
        // Computed once. For example, a 1080px screen where 25dp is 75px gives (1080 − 150) / 3 =
        // 310px; integer division drops any remainder.
        itemWidth = (ScreenUtil.getScreenWidth()- ScreenUtil.dp2px(25.0F) * 2 )/ 3;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, GameGeneralToolsBean item) {
        RelativeLayout root = helper.getView(R.id.rlItemRoot);
        TextView toolsNameTxt = helper.getView(R.id.tvToolsName);
        ImageView toolsImg = helper.getView(R.id.iconGametool);
        // icontools is used directly as a drawable resource id.
        toolsImg.setBackgroundResource(item.icontools);
        // The width is written on every bind, so recycled items always get the computed width.
        ViewGroup.LayoutParams rootLayoutParams = root.getLayoutParams();
        rootLayoutParams.width = itemWidth;
        root.setLayoutParams(rootLayoutParams);
        toolsNameTxt.setText(item.toolsName);
    }
}
