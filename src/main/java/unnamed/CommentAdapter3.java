/*
 * Binds a list of InformationComment objects to list rows and handles taps on each row's like
 * area. getView inflates a row or reuses one, caches its child views in a ViewHolder stored as the
 * row's tag, and fills in the avatar, name, relative time, text, an optional quoted comment, and
 * the like count and icon. A tap on the like area runs GoodClickListener, which sends a like or
 * unlike request. On success it updates the comment and the hosting CyjWebActivity, then posts a
 * message to CommentHandler, which animates the row and changes the shown count. Failures post a
 * message that shows a toast.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.selfview.UserInfoTextView;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.util.List;

public class CommentAdapter3 extends BaseAdapter {
	/**
	 * getCount, getItem and getView all read this list directly, and a row's position is its index
	 * here.
	 */
	public List<InformationComment> comments;
	public BaseActivity activity;
	
	/**
	 * Receives the results of like requests. What 1 animates a row and changes its count, and what
	 * 2 shows a failure toast.
	 */
	public Handler handler;
	/**
	 * 0 removes a like, 1 adds one. It holds the last click's action; each request keeps its own
	 * copy and passes it to CommentHandler in the result message's arg1.
	 */
	public int goodAction;	// 赞的动作(增加、减少)
	
	/**
	 * The handler is built here with Handler's no-argument constructor, so it runs its messages on
	 * the thread that creates the adapter.
	 */
	public CommentAdapter3(BaseActivity activity, List<InformationComment> comments,float textSize){
		this.activity = activity;
		this.comments = comments;
		handler = new CommentHandler();
	}
	
	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so a comment's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row has its child views looked up once. The holder is stored as the view's tag at
		// the end of this method, so a reused row skips the lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_info_adapter_comment, null);
			holder = new ViewHolder();
			// 评论人头像
			holder.userHeader = (ImageView) convertView.findViewById(R.id.iv_userHeader);
			// 评论人名字
			holder.username = (UserInfoTextView) convertView.findViewById(R.id.tv_username);
			// 评论时间
			holder.commentDate = (TextView) convertView.findViewById(R.id.tv_commentDate);
			// These sizes are in scaled pixels and are set only when a row is inflated, because a
			// reused row keeps them.
			holder.commentDate.setTextSize(9);
			// 评论内容
			holder.commentText = (TextView) convertView.findViewById(R.id.tv_commentText);
			holder.commentText.setTextSize(14);
			// 点赞数
			holder.goodNum = (TextView) convertView.findViewById(R.id.tv_goodNum);
			// 赞图标
			holder.goodIcon = (ImageView) convertView.findViewById(R.id.iv_good);
			// 赞图标部分，点一下赞一次
			holder.goodLayout = (RelativeLayout) convertView.findViewById(R.id.rl_good);
			// 加一
			holder.oneText = (TextView) convertView.findViewById(R.id.tv_one);
			// 减一
			holder.jianoneText = (TextView) convertView.findViewById(R.id.tv_jianone);
			// 引用布局
			holder.quoteLayout = (LinearLayout) convertView.findViewById(R.id.ll_quote);
			// 引用用户名称
			holder.quoteName = (TextView) convertView.findViewById(R.id.tv_quoteName);
			holder.quoteName.setTextSize(10);
			// 引用时间
			holder.quoteDate = (TextView) convertView.findViewById(R.id.tv_quoteDate);
			holder.quoteDate.setTextSize(8);
			// 引用内容
			holder.quoteContent = (TextView) convertView.findViewById(R.id.tv_quoteContent);
			holder.quoteContent.setTextSize(14);
		}else{
			// The holder comes from the tag set by an earlier call that bound this same view.
			holder = (ViewHolder) convertView.getTag();
		}
		
		InformationComment comm = comments.get(position);
		
		
		// 填充数据
		// 用户基本信息：头像、名字、时间
		holder.userHeader.setOnClickListener(
				new CommentUserClickListener(activity, comm, false, 7));
		// Like the avatar, the name and time get new listeners on every bind, so a reused row
		// opens the user of the comment it shows now.
		holder.username.setOnClickListener(
				new CommentUserClickListener(activity, comm, false, 7));
		holder.commentDate.setOnClickListener(
				new CommentUserClickListener(activity, comm, false, 7));
		// The default head drawable is shown when there is no user icon or while it loads.
		ImageLoader2.displayImageWithSize(activity, comm.getUserIcon(), R.drawable.default_head, holder.userHeader, 6);
		holder.username.setUserInfo(comm.getUsername(), R.color.info_commentUser, 
				comm.getUsersex(), comm.getAuth(), 8);
		// Both this date and the quote date are shown as time relative to now.
		holder.commentDate.setText(ZZBUtil.formatRelativeTime(comm.getCommentDate()));
		// 评论文字
		holder.commentText.setText(comm.getCommentContent());
		
		// 引用信息
		if(comm.isQuote()){
			// Visibility is set in both branches because a reused row may still show a quote from
			// its previous comment. GONE also removes the space the quote took.
			holder.quoteLayout.setVisibility(View.VISIBLE);
			holder.quoteName.setText(comm.getQuoteName());
			holder.quoteDate.setText(ZZBUtil.formatRelativeTime(comm.getQuoteDate()));
			holder.quoteContent.setText(comm.getQuoteContent());
		}else{
			holder.quoteLayout.setVisibility(View.GONE);
		}
		
		// 点赞操作相关
		holder.goodNum.setVisibility(View.VISIBLE);
		// The listener captures this comment, holder and position. Because the holder moves to
		// whichever comment the row shows later, the request callback checks holder.comment before
		// touching the views.
		holder.goodLayout.setOnClickListener(new GoodClickListener(comm, holder, position));
		// This marks which comment the row shows right now. The like callback compares against it.
		holder.comment = comm;
		holder.goodLayout.setVisibility(View.VISIBLE);
		
		// The colour and icon follow the stored liked state, so a reused row shows the right state
		// for its new comment.
		if(comm.getbGooded()){
			holder.goodNum.setTextColor(activity.getResources().getColor(R.color.new_color_orange));
			holder.goodIcon.setImageResource(R.drawable.icon_good);
		}else{
			holder.goodNum.setTextColor(activity.getResources().getColor(R.color.new_color_gray));
			holder.goodIcon.setImageResource(R.drawable.icon_ungood);
		}
		
		// A count of zero or less is shown as empty text; for example 0 gives "" and 12 gives
		// "12". The listener and the handler read this text back and treat empty text as 0.
		String text = "";
		if(comm.getFavourCount() > 0){
			text = comm.getFavourCount() + "";
		}
		
		holder.goodNum.setText(text);
		convertView.setTag(holder);
		return convertView;
	}
	
	public class ViewHolder{
		public ImageView userHeader;
		public UserInfoTextView username;
		public TextView commentDate;
		public TextView commentText;
		public TextView goodNum;
		public ImageView goodIcon;
		public RelativeLayout goodLayout;
		public LinearLayout quoteLayout;
		public TextView quoteName;
		public TextView quoteDate;
		public TextView quoteContent;
		public TextView oneText;
		public TextView jianoneText;
		public InformationComment comment;
	}
	
	// 点赞监听事件
	public class GoodClickListener implements View.OnClickListener {
		
		public InformationComment comment;
		public ViewHolder holder;
		public int position;
		public GoodClickListener(InformationComment comm, ViewHolder holder, int position) {
			this.comment = comm;
			this.holder = holder;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Without a network, a toast is shown and no request is sent.
			if (!NetworkUtil.isNetworkAvailable(activity)) {
				ToastUtil.show("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc");
				return;
			}
			
			// The action is the opposite of the current state: a liked comment is sent 0 to remove
			// the like, and any other comment is sent 1.
			if(comment.getbGooded()){
				goodAction = 0;
			}else{
				goodAction = 1;
			}
			// This local copy keeps the action of this click for the callback, even if another
			// click changes goodAction before the response arrives.
			final int action = goodAction;

			CyjApi.sendGoodComment(activity,
					String.valueOf(comment.getInfoId()),
					String.valueOf(comment.getCommentId()),
					GlobalState.currentUser.getCyjId(),
					String.valueOf(goodAction)).execute(response -> {
                        // The count is read back from the displayed text. Empty text fails to
                        // parse and counts as 0. If the row now shows another comment, the
                        // stored count is used.
                        int goodNum = 0;
                        try {
                            goodNum = holder.comment == comment
                                    ? Integer.parseInt(holder.goodNum.getText().toString())
                                    : comment.getFavourCount();
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                        // Only error code 0 counts as success. Any other code, or a request error,
                        // leads to message 2.
                        if (response.getErrCode() == 0) {
                            // 通知Activity中相应的评论数据也要加１或减１
                            ((CyjWebActivity) activity)
                                    .toggleCommentFavour(
                                            position, action);

                            // The count stored in the model is the shown count plus or minus one.
                            // For example, shown "5" with action 1 gives 6 and liked, and action 0
                            // gives 4 and not liked. The handler later makes the same change to
                            // the text on its own.
                            if (action == 0) {
                                comment.setbGooded(false);
                                comment.setGoodCount(goodNum - 1);
                            } else {
                                comment.setbGooded(true);
                                comment.setGoodCount(goodNum + 1);
                            }

                            // Message 1 carries the holder and the action, and is sent only
                            // while that row still shows this comment.
                            // Message 2 only shows the failure toast.
                            if (holder.comment == comment) {
                                // arg1 carries the action, which the handler reads to choose the
                                // like or unlike animation.
                                handler.obtainMessage(1, action, 0, holder).sendToTarget();
                            }
                        } else {
                            handler.obtainMessage(2)
                                    .sendToTarget();
                        }
                    }, error -> handler.obtainMessage(2)
                            .sendToTarget());
		}
	}
	
	// 评论点赞处理
	@SuppressLint("HandlerLeak")
	public class CommentHandler extends Handler{
		@SuppressLint({ "NewApi", "ResourceAsColor" }) 
		@Override
		public void handleMessage(Message msg) {
			// A null message does nothing. What 2 only shows the failure toast and leaves the row
			// unchanged.
			if(msg == null)
				return ;
			else if(msg.what == 2){
				ToastUtil.show("\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5");
				return;
			}
			
			Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_good);
			Animation animation2 = AnimationUtils.loadAnimation(activity, R.anim.push_one);
			// The holder is the one sent with message 1, which was only sent while this holder
			// showed the liked comment.
			ViewHolder holder = (ViewHolder) msg.obj;
			TextView oneText = holder.oneText;
			TextView jianoneText = holder.jianoneText;
	
			TextView goodNumView = holder.goodNum;
			if(goodNumView == null || holder.goodIcon == null)
				return ;
			// Empty text fails to parse and leaves 0, matching the way getView shows a zero count.
			int goodNum = 0;
			try{
				goodNum = Integer.parseInt(goodNumView.getText().toString());
			}catch(NumberFormatException e){}
			
			// Arg1 of 1 is a like. The shown count stops at 9999, so 9999 stays 9999 while 12
			// becomes 13.
			if(msg.arg1 == 1){
				if(goodNum < 9999)
					goodNum++;
				holder.goodIcon.startAnimation(animation);
				
				oneText.setVisibility(View.VISIBLE);
				oneText.startAnimation(animation2);
	
				holder.goodNum.setTextColor(activity.getResources().getColor(R.color.new_color_orange));
				holder.goodNum.setText(String.valueOf(goodNum));
				holder.goodIcon.setImageResource(R.drawable.icon_good);
				// The +1 label is hidden again after 1000 ms by a handler on the current thread.
				// The same is done for the -1 label below.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						oneText.setVisibility(View.GONE);
					}
				}, 1000);
			}else{
				// The count never goes below 0, and a result of 0 is shown as empty text, as
				// getView does.
				if(goodNum > 0)
					goodNum--;
				holder.goodNum.setTextColor(activity.getResources().getColor(R.color.new_color_gray));
				holder.goodIcon.setImageResource(R.drawable.icon_ungood);
				if(goodNum > 0)
					holder.goodNum.setText(String.valueOf(goodNum));
				else
					holder.goodNum.setText("");
				holder.goodIcon.startAnimation(animation);
				
				jianoneText.setVisibility(View.VISIBLE);
				jianoneText.startAnimation(animation2);	
				new Handler().postDelayed(new Runnable() {
					public void run() {
						jianoneText.setVisibility(View.GONE);
					}
				}, 1000);
			}
	
			super.handleMessage(msg);
		}
	}
}
