/*
 * Binds FriendEntity items to rows, each showing a name and a check box, and highlights the one
 * row whose index equals selectedPosition. setSelectedPosition only stores the index and redraws
 * nothing, so a change shows on the next getView call for each row.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.util.List;

/**
 * Area / server list of the GM zone picker: one name per row, the row at selectedPosition is
 * checked and orange (-1 selects none).
 */
public class FriendListAdapter extends BaseListAdapter<FriendEntity> {

    public int selectedPosition = -1;

    public FriendListAdapter(Context context, List<FriendEntity> list) {
        super(context, list);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

	public int selectedId = -1;

	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent,
                R.layout.layout_chat_friendlist_pop_adapter, position);
        CheckBox checkBox = viewHolder.getView(R.id.cb_check);
        TextView nameView = viewHolder.getView(R.id.textView);
        FriendEntity entity = items.get(position);
        nameView.setText(entity.getName());
        // Selection is by index, not by entity, so after items are inserted or removed the
        // highlight stays on the same position; with -1 no row matches.
        boolean selected = position == selectedPosition;
        checkBox.setChecked(selected);
        // Both the check state and the colour are set on every call, so a reused convertView never
        // keeps the previous row's highlight.
        nameView.setTextColor(context.getResources().getColor(
                selected ? R.color.new_color_orange : R.color.new_color_light));
        return viewHolder.getRootView();
    }
}
