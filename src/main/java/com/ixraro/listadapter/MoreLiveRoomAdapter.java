/*
 * Binds live-room cards with the room photo, anchor name, live title and a shortened viewer count,
 * and forwards taps on the photo area to a listener. The listener must be set before any card is
 * tapped.
 */
package com.ixraro.listadapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.CxgHomeListBean;
import com.ixraro.zzb.selfview.baseRecycler.BaseCommonAdapter;
import com.ixraro.zzb.selfview.baseRecycler.RecyclerViewHolder;

import unnamed.ImageLoader;

/**
 * 主播列表样式
 */
public class MoreLiveRoomAdapter extends BaseCommonAdapter<CxgHomeListBean.ObjBean> {
	public Context context;
	public OnItemClickListener itemClickListener;

	public MoreLiveRoomAdapter(Context context, int mLayoutId) {
		super(context, mLayoutId);
		this.context = context;
	}

	@Override
	public void convert(RecyclerViewHolder holder, final CxgHomeListBean.ObjBean bean) {
		RelativeLayout mRelaroom = holder.getView(R.id.room_photo_rela);
		ImageView mRoomphotoIv = holder.getView(R.id.room_photo_iv);
		TextView mAnchorNameTv = holder.getView(R.id.anchor_name_tv);
		TextView mAnchorViewerNumTv = holder.getView(R.id.tvPeople);
		TextView mAnchorLiveTv = holder.getView(R.id.anchor_live_tv);
		ImageView mNoShow = holder.getView(R.id.noShow);

		// The no-show marker is hidden only when getD() is exactly 1.
		if (bean.getD()==1){
			mNoShow.setVisibility(View.GONE);
		}else {
			mNoShow.setVisibility(View.VISIBLE);
		}
		mAnchorNameTv.setText(bean.getI());
		mAnchorLiveTv.setText(bean.getL());
		ImageLoader.displayImage(context,bean.getJ(),R.drawable.img_cxgdefault, mRoomphotoIv,0);
		mAnchorViewerNumTv.setText(formatCount(bean.getQ()));

		mRelaroom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No null check, so a tap before setItemClickListener fails.
				itemClickListener.onItemClick(bean);
			}
		});
	}

	/**
	 * Counts above 9999 are shown in tens of thousands with one truncated decimal: 123456 gives
	 * "12.3W", 10050 gives "1.0W", and 9999 stays "9999".
	 */
	public final String formatCount(int num){
		if(num>9999){
			return num/10000+"."+(num%10000/1000)+"W";
		}

		return ""+num;
	}
	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface OnItemClickListener {
		void onItemClick(CxgHomeListBean.ObjBean bean);
	}
}
