/*
 * List adapter that shows one string per row with a check box. Only the row whose position equals
 * selectedPosition is checked and colored orange. Every other row is unchecked and uses the light
 * color.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

public class FriendSelectAdapter extends BaseListAdapter {
    public int selectedPosition;

    public FriendSelectAdapter(Context mContext,List<String> mData, int selectedPosition) {
        super(mContext, mData);
        this.selectedPosition= selectedPosition;
    }

    /**
     * Only stores the index. Rows show the new selection the next time getView runs for them.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.layout_chat_friendlist_pop_adapter, position);
        CheckBox mCbCheck=holder.getView(R.id.cb_check);
        TextView mTvText=holder.getView(R.id.textView);
        TextView mTvOk=holder.getView(R.id.tv_ok);
        // The confirm label is hidden on every row, whether or not it is selected.
        mTvOk.setVisibility(View.GONE);
        mTvText.setText((String)items.get(position));
        // Both branches set the check state and the color because a reused convertView still holds
        // the previous row's state.
        if (position == selectedPosition) {
            mCbCheck.setChecked(true);
            mTvText.setTextColor(context.getResources().getColor(R.color.new_color_orange));
        }else{
            mCbCheck.setChecked(false);
            mTvText.setTextColor(context.getResources().getColor(R.color.new_color_light));
        }
        return holder.getRootView();
    }
}
