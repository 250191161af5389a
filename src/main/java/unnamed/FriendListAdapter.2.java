package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

public class FriendListAdapter extends BaseListAdapter<FriendEntity> {

	
	
	 
	public FriendListAdapter(Context context, List<FriendEntity> list) {
		super(context, list);
	}
	
	public int selectedId = -1;

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.layout_chat_friendlist_pop_adapter, position);

		CheckBox cb_check = (CheckBox)viewHolder.getView(R.id.cb_check);
		TextView tv_name = (TextView) viewHolder.getView(R.id.textView);
		tv_name.setTextColor(mContext.getResources().getColor(R.color.new_color_light));
		cb_check.setChecked(false);
		FriendEntity entity = mList.get(position);
		tv_name.setText(entity.getName());
		if (entity.getId() == selectedId) {
			tv_name.setTextColor(mContext.getResources().getColor(R.color.new_color_orange));
			cb_check.setChecked(true);
		}

		return viewHolder.getRootView();
	}

 

}
