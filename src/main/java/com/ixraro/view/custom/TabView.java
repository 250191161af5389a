/*
 * One tab: an icon, a tag image and a new-message tip inflated from view_tab. setTabData must run
 * before select, deselect or setIconUrls, since they all read tabData. Each icon comes from a URL
 * loaded through ImageLoader2 when that URL is non-empty, and otherwise from the data's resource
 * id. A click asks the listener, normally the TabLayoutView, and selects this tab only when it
 * returns true.
 */
package com.ixraro.view.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.TabData;
import com.ixraro.zzb.selfview.NewMsgTipView;

import unnamed.ImageLoader2;

public class TabView extends ConstraintLayout {

    public ImageView iconView;
    public ImageView tagView;
    public NewMsgTipView msgTipView;
    public TabData tabData;
    public Context context;
    public boolean selected;

    public interface OnTabClickListener {
        boolean onTabClick(TabData tabData);
    }

    public OnTabClickListener listener;

    /**
     * The listener runs first so the layout can deselect every tab before this one marks itself
     * selected.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean valid = true;
            if (listener != null) {
                valid = listener.onTabClick(tabData);
            }
            if (valid) {
                select();
            }
        }
    };

    public TabView(Context context) {
        this(context, null);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated before initViews so its views can be found. The context field is
        // set only afterwards, so nothing in initViews may use it.
        inflate(context, R.layout.view_tab, this);
        initViews();
        this.context = context;
        setOnClickListener(clickListener);
    }

    public final void initViews() {
        iconView = findViewById(R.id.img_tab_icon);
        tagView = findViewById(R.id.img_tag);
        msgTipView = findViewById(R.id.tv_tab_point);
    }

    public void select() {

        iconView.setSelected(true);
        // Without a selected URL the same resource as the unselected state is used. setSelected
        // can still change a state-list drawable.
        if (!TextUtils.isEmpty(tabData.getIconUrlSelect())) {
            ImageLoader2.displayImage(context, tabData.getIconUrlSelect(), iconView);
        } else {
            iconView.setImageResource(tabData.getResourceId());
        }
        selected = true;
    }

    public void deselect() {
        iconView.setSelected(false);
        if (!TextUtils.isEmpty(tabData.getIconUrl())){
            ImageLoader2.displayImage(context, tabData.getIconUrl(), iconView);
        }else {
            iconView.setImageResource(tabData.getResourceId());
        }
        selected = false;
    }

    public ImageView getImgTag
            () {
        return tagView;
    }

    public TabData getTabData() {
        return tabData;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;

        if (!TextUtils.isEmpty(tabData.getIconUrl())) {
            ImageLoader2.displayImage(context, tabData.getIconUrl(), iconView);
        } else {
            iconView.setImageResource(tabData.getResourceId());
        }
        // The tag image is set only for ids above 0; otherwise tagView keeps its visibility from
        // the layout.
        msgTipView.setNumVisible(tabData.isNumVisible());
        int tagResId = tabData.getTagImageResourceId();
        if (tagResId > 0) {
            setTagImageResource(tagResId);
        }
    }

    /**
     * The stored URLs are replaced and the icon is redrawn for the current selected state.
     */
    public void setIconUrls(String urlNoSelect, String urlSelect) {
        tabData.setIconUrl(urlNoSelect);
        tabData.setIconUrlSelect(urlSelect);
        if (selected) {
            select();
        } else {
            deselect();
        }
    }
    public void showBadge(int num) {
        msgTipView.setNum(num);
        msgTipView.setNumVisible(true);
        msgTipView.setVisibility(VISIBLE);
    }

    public void hideBadge(int num) {
        msgTipView.setNum(num);
        // Only the number is hidden; the tip view itself stays visible.
        msgTipView.setNumVisible(false);
        msgTipView.setVisibility(VISIBLE);
    }


    /**
     * 设置标签图片
     * @param resourceId 图片资源
     */
    public void setTagImageResource(int resourceId) {
        ImageLoader2.displayResourceIdImage(context, resourceId, tagView);
        tagView.setVisibility(VISIBLE);
    }
}
