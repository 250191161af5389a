/*
 * Binds a list of InformationComment objects to the rows of a list view. getCount and getItem read
 * straight from the held comments list. getView inflates one row layout for each new view and
 * caches its child views in a ViewHolder kept as the view's tag, so recycled rows skip the
 * lookups. Each bound row shows the commenter's avatar, name, relative date and text, plus a
 * quoted-reply block. Tapping the avatar, name or date triggers a CommentUserClickListener built
 * from that row's comment.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.selfview.UserInfoTextView;

import java.util.List;

/**
 * 评论列表适配器
 *
 */
public class CommentListAdapter extends BaseAdapter {
	/**
	 * Must be an Activity, because getView casts it for every click listener it creates.
	 */
	public Context context;
	public List<InformationComment> comments;

	/**
	 * Only the context and the list are stored; the text scale and base URL arguments are ignored.
	 * The list is kept by reference, so later changes to it show up once the view refreshes.
	 */
	public CommentListAdapter(Context context,List<InformationComment> comments,float textScale, String mBaseUrl) {
		this.context = context;
		this.comments = comments;
	}

	//获取列表的条数
	@Override
	public int getCount() {
		return comments.size();
	}

	//根据条目下标获取条目内容
	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	//根据条目下标获取条目id
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a comment's id changes whenever items before it are
		// inserted or removed.
		return position;
	}

	//创建并设置每个条目的样式，以及数据内容
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		//辅助缓存机制
		ViewHolder holder;
		// Lookups and fixed text sizes happen only when a row is first inflated; a recycled row
		// keeps the sizes set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.layout_info_adapter_comment, null);
			holder = new ViewHolder();
			//评论对应的用户的相关信息
			holder.avatarView = (ImageView) convertView
					.findViewById(R.id.iv_userHeader);
			holder.nameView = (UserInfoTextView) convertView
					.findViewById(R.id.tv_username);
			holder.dateView = (TextView) convertView
					.findViewById(R.id.tv_commentDate);
			holder.dateView.setTextSize(9.0F);
			//评论相关信息
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_commentText);
			holder.contentView.setTextSize(14.0F);
			TextView tv_goodNum = (TextView) convertView
					.findViewById(R.id.tv_goodNum);
			//被回复内容相关信息
			holder.quoteLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_quote);
			holder.quoteNameView = (TextView) convertView
					.findViewById(R.id.tv_quoteName);
			holder.quoteNameView.setTextSize(10.0F);
			holder.quoteDateView = (TextView) convertView
					.findViewById(R.id.tv_quoteDate);
			holder.quoteDateView.setTextSize(8.0F);
			holder.quoteContentView = (TextView) convertView
					.findViewById(R.id.tv_quoteContent);
			holder.quoteContentView.setTextSize(14.0F);
		} else {
			// A recycled row carries the holder that was attached to it at the end of an earlier
			// bind.
			holder = (ViewHolder) convertView.getTag();
		}

		// The quote background is reset on every bind, for new and recycled rows alike.
		holder.quoteLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.info_reply_bg2));
		//获取当前条目的内容
		final InformationComment comment = comments.get(position);

		// Fresh listeners are attached on every bind and replace those left from the row's
		// previous comment, so a tap always refers to the comment currently shown.
		holder.avatarView.setOnClickListener(new CommentUserClickListener(
				(Activity) context, comment, false, 7));
		holder.nameView.setOnClickListener(new CommentUserClickListener(
				(Activity) context, comment, false, 7));
		holder.dateView.setOnClickListener(new CommentUserClickListener(
				(Activity) context, comment, false, 7));
		//填充数值即可
		AvatarLoader.loadImage(context, comment.getUserIcon(),R.drawable.default_head, holder.avatarView,6);
		holder.nameView.setUserInfo(comment.getUsername(),R.color.info_commentUser,comment.getUsersex(),comment.getAuth(),0);
		// Dates are shown relative to now, both for the comment and, below, for the quoted reply.
		holder.dateView.setText(ZZBUtil.formatRelativeTime(comment.getCommentDate()));
		holder.contentView.setText(comment.getCommentContent());
		//让被回复内容背景再现
		holder.quoteLayout.setVisibility(View.VISIBLE);
		// The quote block is made visible and filled on every bind, whatever the comment's quote
		// fields hold.
		holder.quoteNameView.setText(comment.getQuoteName());
		holder.quoteDateView.setText(ZZBUtil.formatRelativeTime(comment
				.getQuoteDate()));
		holder.quoteContentView.setText(comment.getQuoteContent());

		// Setting the tag on every bind, not just after inflation, is what lets the recycled-row
		// branch find its holder.
		convertView.setTag(holder);
		return convertView;
	}

	//存放各控件的类
	public class ViewHolder {
		public ImageView avatarView;//用户头像
		public UserInfoTextView nameView; //用户昵称
		public TextView dateView; //回复时间

		public TextView contentView;//回复内容
		public LinearLayout quoteLayout;  //被回复内容整体布局
		public TextView quoteNameView;  //被回复用户的昵称
		public TextView quoteDateView;  //被回复内容的回复时间
		public TextView quoteContentView; //被回复的内容
	}

}
