/*
 * Adapts a list of chat rooms for a list view and filters it by text. The adapter shows only
 * filteredRooms, which starts empty, so nothing appears until a filter runs. performFiltering
 * builds a new list from rooms and publishResults swaps it in. getView binds each row from the
 * filtered list, choosing the avatar placeholder, room-number label, auth badge and status icon
 * from the room's JID and flags.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.asmack.bean.XmppRoomBean;
import com.ixraro.zzb.R;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomListAdapter extends BaseAdapter implements Filterable {

	public Context context;
	/**
	 * Full source list; filtering reads it, and the adapter never changes it.
	 */
	public List<XmppRoomBean> rooms;
	/**
	 * Rows actually shown; getCount, getItem and getView all index into this list, never rooms.
	 */
	public List<XmppRoomBean> filteredRooms;

	public ChatRoomListAdapter(Context context, List<XmppRoomBean> rooms) {
		super();
		this.context = context;
		this.rooms = rooms;
		// Empty at start, so getCount is 0 until getFilter().filter(...) publishes results.
		filteredRooms = new ArrayList<XmppRoomBean>();
	}

	@Override
	public int getCount() {
		return filteredRooms.size();
	}

	@Override
	public Object getItem(int position) {
		return filteredRooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position in the filtered list, so it changes when the filter
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: views are inflated and looked up once, and the holder is kept in the
		// tag for later reuse.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_chat_adapter_friend_list, null);
			holder = new ViewHolder();
			holder.groupTitle = (TextView) convertView.findViewById(R.id.tv_group);
			RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_child);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.iv_userHead);
			holder.authView = (ImageView) convertView.findViewById(R.id.iv_renzhengqunlist);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_username);
			holder.forbiddenView = (ImageView) convertView.findViewById(R.id.iv_nodisicon);
			holder.roomNoView = (TextView) convertView.findViewById(R.id.tv_userNo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still show the last room's state, so these two views are hidden first
		// and shown again only when needed.
		holder.groupTitle.setVisibility(View.GONE);
		holder.forbiddenView.setVisibility(View.GONE);
		XmppRoomBean roombean = filteredRooms.get(position);
		holder.nameView.setText(roombean.getName());
		// The JID prefix picks the placeholder drawable and the size argument passed to
		// ImageLoader2; any JID with none of these prefixes gets the last branch.
		if(roombean.getJid().startsWith("qz-tl_")){
			ImageLoader2.displayImageWithSize(context, roombean.getAvatar(), R.drawable.chat_icon_qz_tl, holder.avatarView,
					2);
		} else if(roombean.getJid().startsWith("qz-cyj_") || roombean.getJid().startsWith("gh-cyj_")) {
			ImageLoader2.displayImageWithSize(context, roombean.getAvatar(), R.drawable.chat_icon_qun, holder.avatarView,
					6);
		} else if(roombean.getJid().startsWith("gh-tl_")){
			ImageLoader2.displayImageWithSize(context, roombean.getAvatar(), R.drawable.chat_icon_gh_tl, holder.avatarView,
					2);
		} else {
			ImageLoader2.displayImageWithSize(context, roombean.getAvatar(), R.drawable.chat_icon_gh, holder.avatarView,
					6);
		}
		// Only rooms whose JID starts with neither "qz-tl_" nor "gh-tl_" show the room number,
		// with a fixed label before it.
		if (!roombean.getJid().startsWith("qz-tl_") && !roombean.getJid().startsWith("gh-tl_")) {
			holder.roomNoView.setText("\u7fa4\u53f7\uff1a" + roombean.getRoomNo());
			holder.roomNoView.setVisibility(View.VISIBLE);
		} else {
			holder.roomNoView.setVisibility(View.GONE);
		}
		// The badge shows when ChatMessageHelper.isFlagSet reports flag 0 set in getAuth().
		if (ChatMessageHelper.isFlagSet(roombean.getAuth(), 0)) {

			holder.authView.setVisibility(View.VISIBLE);
			ImageLoader2.displayImageWithSize(context, null, R.drawable.renzhengqun, holder.authView, 0);
		} else {
			// INVISIBLE rather than GONE, so the badge's space stays in the layout and the row
			// does not shift.
			holder.authView.setVisibility(View.INVISIBLE);
		}

		// The unread flag is checked first and wins over the top flag; with neither flag, the icon
		// stays hidden from the reset above.
		if (NotifyConfig.getInstance().hasUnreadFlag(roombean.getJid())) {
			holder.forbiddenView.setImageResource(R.drawable.chat_icon_forbidden);
			holder.forbiddenView.setVisibility(View.VISIBLE);
		} else if (NotifyConfig.getInstance().hasTopFlag(roombean.getJid())) {
			holder.forbiddenView.setImageResource(R.drawable.icon_msg_forbidden_grey);
			holder.forbiddenView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class ViewHolder {
		public TextView groupTitle;

		public ImageView avatarView;
		public ImageView authView;
		public TextView nameView;

		public TextView roomNoView;

		public ImageView forbiddenView;
	}

	@Override
	public Filter getFilter() {
		Filter filter = new Filter() {

			@SuppressWarnings("unchecked")
			@Override
			public void publishResults(CharSequence constraint, FilterResults results) {

				// Replaces the shown list with the new list from performFiltering, not a copy of
				// rooms.
				filteredRooms = (ArrayList<XmppRoomBean>) results.values;
				if (results.count > 0) {
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}

			}

			@Override
			public FilterResults performFiltering(CharSequence constraint) {
				// The query is lowercased, but only the name is lowercased before the match;
				// pinyin and pinyin header are matched as stored.
				String filterString = constraint.toString().toLowerCase();
				FilterResults results = new FilterResults();

				List<XmppRoomBean> filterList = new ArrayList<XmppRoomBean>();
				// A null or empty source gives an empty result, and publishResults then calls
				// notifyDataSetInvalidated.
				if (rooms != null && rooms.size() != 0) {
					for (XmppRoomBean bean : rooms) {
						int pinyinIndex = bean.getPinyin().indexOf(filterString);
						int headerIndex = bean.getPinyinHeader().indexOf(filterString);
						int nameIndex = bean.getName().toLowerCase().indexOf(filterString);
						// A room matches if any of the three fields contains the query. For
						// example, the query "ab" matches the name "LAB Room", since "lab
						// room".indexOf("ab") is 1. An empty query gives index 0 everywhere, so it
						// matches every room.
						if (pinyinIndex > -1 || headerIndex > -1 || nameIndex > -1) {
							filterList.add(bean);
						}
					}
				}
				results.values = filterList;
				results.count = filterList.size();

				return results;
			}
		};
		return filter;
	}
}
