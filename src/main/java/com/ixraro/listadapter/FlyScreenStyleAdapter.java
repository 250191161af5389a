/*
 * Binds fly-screen style options, fixing each item's width and showing the style icon, a selection
 * mask and a lock marker. Changing the level or the unlocked flag rebinds every item so the locks
 * follow.
 */
package com.ixraro.listadapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.FlyScreenStyleBean;
import com.ixraro.zzb.R;

import java.util.List;

public class FlyScreenStyleAdapter extends BaseQuickAdapter<FlyScreenStyleBean, BaseViewHolder> {
	
	public int level,itemWidth;

    public boolean unlocked;

	public FlyScreenStyleAdapter(@Nullable List<FlyScreenStyleBean> data, int level,int itemWidth) {
		super(R.layout.item_fly_screen_style, data);
		this.level = level;
		this.itemWidth = itemWidth;
	}

	/* (non-Javadoc)
	 * @see com.chad.library.adapter.base.BaseQuickAdapter#convert(com.chad.library.adapter.base.BaseViewHolder, java.lang.Object)
	 */
	@Override
	public void convert(@NonNull BaseViewHolder holder, FlyScreenStyleBean item) {
		View llV = holder.getView(R.id.cl_item_parent);
		ViewGroup.LayoutParams llParams = llV.getLayoutParams();
		// Applied on every bind so each item takes the width passed in at construction.
		llParams.width = itemWidth;
		holder.setImageResource(R.id.img_style,getStyleIcon(item.getId()))
				.setGone(R.id.img_mask, item.isSelected());

		// Id 515 is locked by the unlocked switch alone; the others compare the user's level to
		// the item's minimum, e.g. level 5 against minLevel 10 sets the lock flag.
		if (item.getId() == 515) {
			holder.setGone(R.id.img_lock, !unlocked);
		} else {
			holder.setGone(R.id.img_lock, level < item.getMinLevel());
		}

	}

	public void setLevel(int level) {
		this.level = level;
		notifyDataSetChanged();
	}

	public void setUnlocked(boolean unlocked) {
		this.unlocked = unlocked;
		notifyDataSetChanged();
	}

	/**
	 * Ids 112, 113 and 515 each have their own icon; any other id falls back to ic_fly_1.
	 */
	public final int getStyleIcon(int id) {
		switch (id) {
			case 112:
				return R.drawable.ic_fly_2;
			case 113:
				return R.drawable.ic_fly_3;
			case 515:
				return R.drawable.ic_fly_4;
			default:
				return R.drawable.ic_fly_1;
		}
	}
}
