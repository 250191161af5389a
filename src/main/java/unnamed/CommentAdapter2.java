/*
 * Binds a list of InformationComment objects to rows of a topic comment list, each row showing the
 * author, a relative date, the comment text prefixed by a blue "# title #" tag, attached images,
 * nested replies and a like control. getView fills a ViewHolder once per inflated row and then
 * rebinds data and listeners on every call, because rows are recycled. Tapping the like control
 * sends a request through CyjApi; on success the listener updates the comment model and posts a
 * message to GoodAnimationHandler, which animates the icon and rewrites the count text. Other
 * listeners open the reply screen or the reply list, or call showTopicMenu on the hosting
 * activity.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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

import com.ixraro.topic.activity.CYTopic_Reply;
import com.ixraro.topic.activity.CYTopic_ReplyList;
import com.ixraro.topic.activity.CYTopic_TopicDetail;
import com.ixraro.topic.util.TopicValue;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.selfview.GridViewNoScroll;
import com.ixraro.zzb.selfview.ListViewInScrollView;
import com.ixraro.zzb.selfview.PullRefreshAndLoadMoreListView;

import java.util.List;

public class CommentAdapter2 extends BaseAdapter
{
    public BaseActivity activity;
    public List<InformationComment> comments;
    /**
     * Like state chosen by the most recent tap, 1 to like and 0 to unlike. It is shared by every
     * row, so each listener copies it into a local before sending, and its callback sees the value
     * of its own tap.
     */
    public int goodState;
    /**
     * Liked and unliked icons, loaded once in the constructor and reused by every row and by
     * GoodAnimationHandler.
     */
    public Drawable goodDrawable;
    public Drawable ungoodDrawable;
    public String sourceType;
    /**
     * Created in the constructor with no Looper argument, so it is bound to the looper of the
     * thread that builds the adapter, and like animations run there.
     */
    public Handler animationHandler;
    public String topicTitle;
    /**
     * Compared with each position in getView; the matching row shows the 最新点评 label and its top
     * line.
     */
    public int latestPosition;

    public CommentAdapter2(BaseActivity activityIn, List<InformationComment> commentList, String title, int type, String sourceType2)
    {
        this.activity = activityIn;
        // Kept by reference, not copied, so changes made to this list appear after
        // notifyDataSetChanged.
        this.comments = commentList;
        this.topicTitle = title;
        this.sourceType = sourceType2;
        animationHandler = new GoodAnimationHandler();
        goodDrawable = this.activity.getResources().getDrawable(R.drawable.icon_good);
        goodDrawable.setBounds(0, 0, this.activity.getResources().getDimensionPixelSize(R.dimen.dip_16), this.activity.getResources().getDimensionPixelSize(R.dimen.dip_16));
        ungoodDrawable = this.activity.getResources().getDrawable(R.drawable.icon_ungood);
        ungoodDrawable.setBounds(0, 0, this.activity.getResources().getDimensionPixelSize(R.dimen.dip_16), this.activity.getResources().getDimensionPixelSize(R.dimen.dip_16));
    }

    public void setLatestPosition(int position) {
    }

    /**
     * Replaces the backing list and has the attached list view rebind every row.
     */
    public void setComments(List<InformationComment> comments2) {
        this.comments = comments2;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.comments.size();
    }

    public Object getItem(int position) {
        return this.comments.get(position);
    }

    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever items are inserted or removed.
        return (long) position;
    }

    /**
     * Either inflates a new row and caches its child views in a ViewHolder stored as the tag, or
     * takes the holder of a recycled row. Every view and listener is then set from the comment at
     * this position, because a recycled row still carries the previous comment's text, visibility
     * and listeners.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.activity).inflate(R.layout.layout_topic_adapter_topic_comment, null);
            vh = new ViewHolder();
            vh.headerImage = (ImageView) convertView.findViewById(R.id.iv_userHeader);
            vh.nameText = (TextView) convertView.findViewById(R.id.tv_username);
            vh.authIcon = (ImageView) convertView.findViewById(R.id.iv_auth);
            vh.sexIcon = (ImageView) convertView.findViewById(R.id.iv_sex);
            vh.dateText = (TextView) convertView.findViewById(R.id.tv_commentDate);
            vh.nameDateLayout = convertView.findViewById(R.id.ll_name_date);
            vh.commentLayout = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            vh.commentNumText = (TextView) convertView.findViewById(R.id.tv_commentNum);
            vh.commentText = (TextView) convertView.findViewById(R.id.tv_commentText);
            vh.imageGrid = (GridViewNoScroll) convertView.findViewById(R.id.gv_image);
            vh.imageGrid.setSelector((int) R.drawable.hide_listview_yellow);
            // This cast requires the adapter to be attached to a PullRefreshAndLoadMoreListView;
            // any other parent throws ClassCastException.
            vh.imageGrid.setParentLv((PullRefreshAndLoadMoreListView) parent);
            vh.goodLayout = (LinearLayout) convertView.findViewById(R.id.ll_good);
            vh.goodIcon = (ImageView) convertView.findViewById(R.id.iv_good);
            vh.goodNumText = (TextView) convertView.findViewById(R.id.tv_goodNum);
            vh.oneText = (TextView) convertView.findViewById(R.id.tv_one);
            vh.jianOneText = (TextView) convertView.findViewById(R.id.tv_jianone);
            vh.topLine = (TextView) convertView.findViewById(R.id.tv_topline);
            vh.setTalkList((ListViewInScrollView) convertView.findViewById(R.id.lv_talkCommentList));
            vh.getTalkList().setSelector((int) R.drawable.hide_listview_yellow);
            vh.setSeeMore((TextView) convertView.findViewById(R.id.tv_seeMore));
            vh.setBottomLine((TextView) convertView.findViewById(R.id.tv_bottomline));
            vh.setCommentInfoLayout((RelativeLayout) convertView.findViewById(R.id.rl_commentInfo));
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        InformationComment comment = this.comments.get(position);
        // The avatar and the name/date area both open the author through CommentUserClickListener
        // with the same arguments.
        vh.headerImage.setOnClickListener(new CommentUserClickListener(this.activity, comment, false, 5));
        vh.nameDateLayout.setOnClickListener(new CommentUserClickListener(this.activity, comment, false, 5));
        vh.getCommentInfoLayout().setOnLongClickListener(new CommentLongClickListener(comment));
        vh.commentText.setOnLongClickListener(new CommentLongClickListener(comment));
        vh.commentText.setOnClickListener(new TopicCommentClickListener(comment));
        ImageLoader2.displayImageWithSize(this.activity, comment.getUserIcon(), (int) R.drawable.default_head, vh.headerImage, 6);
        vh.nameText.setText(comment.getUsername());
        if (ChatMessageHelper.isFlagSet(comment.getAuth(), -1)) {
            // 0 is View.VISIBLE and 8 is View.GONE, the two values used for every visibility
            // change in this class.
            vh.authIcon.setVisibility(0);
        } else {
            vh.authIcon.setVisibility(8);
        }
        // Comparing from the literal side makes a null sex value safe; any value other than "1" or
        // "0", null included, clears the icon.
        if ("1".equals(comment.getUsersex())) {
            vh.sexIcon.setImageResource(R.drawable.df_boy);
        } else if ("0".equals(comment.getUsersex())) {
            vh.sexIcon.setImageResource(R.drawable.df_girl);
        } else {
            vh.sexIcon.setImageDrawable(null);
        }
        vh.dateText.setText(ZZBUtil.formatRelativeTime(comment.getCommentDate()));
        // The favour count is shown as this row's comment count. At zero the label reads 评论, the
        // plain background is used, and see-more and the bottom line are hidden; otherwise the
        // number replaces the label.
        if (comment.getFavourCount() == 0) {
            vh.commentLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.talk_good_bg));
            vh.commentNumText.setText("评论");
            vh.getBottomLine().setVisibility(8);
            vh.getSeeMore().setVisibility(8);
        } else {
            vh.commentLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.talk_comment_bg));
            vh.commentNumText.setText(comment.getFavourCount() + "");
        }
        // Example: the topic title "Cats" gives "# Cats #", eight characters, so characters 0 to 8
        // turn blue and the comment content follows after one space.
        String titleStr = "# " + this.topicTitle + " #";
        SpannableString spannableString = new SpannableString(titleStr + " " + comment.getCommentContent());
        // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the span is
        // not colored.
        spannableString.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.new_color_blue)), 0, titleStr.length(), 33);
        vh.commentText.setText(spannableString);
        // Null and empty image lists both hide the grid; otherwise a new adapter and click
        // listener are built for this comment's images on each bind.
        if (comment.getImgList() == null || comment.getImgList().size() <= 0) {
            vh.imageGrid.setVisibility(8);
        } else {
            vh.imageGrid.setVisibility(0);
            vh.imageGrid.setAdapter(new ReplyImageAdapter(this.activity, comment.getImgList()));
            vh.imageGrid.setOnItemClickListener(new ImageItemClickListener(this.activity, comment.getImgList()));
        }
        // Nested replies go through a new CommentAdapter, which also receives the topic title and
        // the parent comment.
        if (comment.getTalkCommentList() == null || comment.getTalkCommentList().size() <= 0) {
            vh.getTalkList().setVisibility(8);
        } else {
            vh.getTalkList().setVisibility(0);
            vh.getTalkList().setAdapter(new CommentAdapter(this.activity, comment.getTalkCommentList(), this.topicTitle, comment));
            // More than five favours shows the see-more link and the bottom line; five or fewer
            // hides them.
            if (comment.getFavourCount() > 5) {
                vh.getBottomLine().setVisibility(0);
                vh.getSeeMore().setVisibility(0);
            } else {
                vh.getBottomLine().setVisibility(8);
                vh.getSeeMore().setVisibility(8);
            }
        }
        // A count of zero or less shows the label 赞 instead of a number. The like listener and the
        // handler later parse this text, and since the label does not parse as a number they treat
        // it as 0.
        String currentGoodInfo = "赞";
        if (comment.getGoodCount() > 0) {
            currentGoodInfo = comment.getGoodCount() + "";
        }
        // Liked comments get an orange count and the liked icon; others get a gray count and the
        // unliked icon.
        if (comment.getbGooded()) {
            setCountText(vh.goodNumText, currentGoodInfo, 1);
            vh.goodIcon.setBackgroundDrawable(this.goodDrawable);
        } else {
            setCountText(vh.goodNumText, currentGoodInfo, 0);
            vh.goodIcon.setBackgroundDrawable(this.ungoodDrawable);
        }
        vh.commentLayout.setOnClickListener(new ReplyClickListener(comment));
        // The like area and its count text send the same request, each through its own listener
        // holding this row's holder.
        vh.goodLayout.setOnClickListener(new GoodClickListener(comment, vh));
        vh.goodNumText.setOnClickListener(new GoodClickListener(comment, vh));
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // 16dip square first; this drawable is loaded again on every bind.
        Drawable commentDrawable = this.activity.getResources().getDrawable(R.drawable.icon_topic_comment);
        commentDrawable.setBounds(0, 0, this.activity.getResources().getDimensionPixelSize(R.dimen.dip_16), this.activity.getResources().getDimensionPixelSize(R.dimen.dip_16));
        vh.commentNumText.setCompoundDrawables(commentDrawable, null, null, null);
        // This label is not cached in the holder, so it is looked up on every bind.
        TextView commentType = (TextView) convertView.findViewById(R.id.tv_commentType);
        if (position == this.latestPosition) {
            commentType.setVisibility(0);
            commentType.setText("最新点评");
            vh.topLine.setVisibility(0);
        } else {
            commentType.setVisibility(8);
            vh.topLine.setVisibility(8);
        }
        // See-more opens the same reply list as tapping the comment text.
        vh.getSeeMore().setOnClickListener(new TopicCommentClickListener(comment));
        return convertView;
    }

    /**
     * Colors the whole string orange when info is 1 and gray for any other value, then sets the
     * styled text on the view.
     */
    public void setCountText(TextView textView, String str, int info) {
        SpannableString spannableStringGood = new SpannableString(str);
        if (info == 1) {
            spannableStringGood.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.new_color_orange)), 0, str.length(), 33);
        } else {
            spannableStringGood.setSpan(new ForegroundColorSpan(this.activity.getResources().getColor(R.color.new_color_gray)), 0, str.length(), 33);
        }
        textView.setText(spannableStringGood);
    }

    /**
     * Holds a row's child views so that findViewById runs only when the row is first inflated;
     * some fields are reached through getters and setters and others directly.
     */
    public static class ViewHolder
    {
        public RelativeLayout commentInfoLayout;
        public LinearLayout commentLayout;
        public TextView commentNumText;
        public TextView commentText;
        public ImageView goodIcon;
        public ImageView headerImage;
        public GridViewNoScroll imageGrid;
        public TextView nameText;
        public LinearLayout goodLayout;

        public TextView goodNumText;
        public TextView oneText;
        public TextView jianOneText;
        public TextView topLine;
        public ImageView authIcon;
        public ImageView sexIcon;
        public View nameDateLayout;
        public TextView dateText;
        public TextView seeMore;
        public ListViewInScrollView talkList;

        public TextView bottomLine;

        ViewHolder() {
        }

        public TextView getSeeMore() {
            return this.seeMore;
        }

        public void setSeeMore(TextView seeMore2) {
            this.seeMore = seeMore2;
        }

        public ListViewInScrollView getTalkList() {
            return this.talkList;
        }

        public void setTalkList(ListViewInScrollView talkList2) {
            this.talkList = talkList2;
        }

        public TextView getBottomLine() {
            return this.bottomLine;
        }

        public void setBottomLine(TextView bottomLine2) {
            this.bottomLine = bottomLine2;
        }

        public void setCommentInfoLayout(RelativeLayout commentInfoLayout2) {
            this.commentInfoLayout = commentInfoLayout2;
        }

        public RelativeLayout getCommentInfoLayout() {
            return this.commentInfoLayout;
        }
    }

    /**
     * Sends a like or unlike for one comment; on success it updates the model and queues the
     * animation for the row in holder.
     */
    public class GoodClickListener implements View.OnClickListener {
        public InformationComment comment;
        public ViewHolder holder;

        public GoodClickListener(InformationComment comment2, ViewHolder mholder) {
            this.comment = comment2;
            this.holder = mholder;
        }

        public void onClick(View v) {
            // With no network it only shows a toast and sends nothing.
            if (!NetworkUtil.isNetworkAvailable(CommentAdapter2.this.activity)) {
                ToastUtil.show("当前网络不可用，请检查您的网络");
                return;
            }
            // The requested state is the opposite of the comment's current liked flag.
            if (this.comment.getbGooded()) {
                CommentAdapter2.this.goodState = 0;
            } else {
                CommentAdapter2.this.goodState = 1;
            }
            final int state = CommentAdapter2.this.goodState;
            // Ids are sent as strings. The callback acts only when getErrCode is 0; any other code
            // leaves the model and the view unchanged.
            CyjApi.sendTopicGood(CommentAdapter2.this.activity, String.valueOf(this.comment.getInfoId()), String.valueOf(this.comment.getCommentId()), CommentAdapter2.this.sourceType, String.valueOf(state), String.valueOf(this.comment.getUserId())).execute(response -> {
                if (response.getErrCode() == 0) {
                    int oldCount = 0;
                    try {
                        // The new count comes from the displayed text, not the model: the text "3"
                        // gives 4 after a like and 2 after an unlike, while the 赞 label fails to
                        // parse and counts as 0.
                        oldCount = Integer.parseInt(GoodClickListener.this.holder.goodNumText.getText().toString());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (state == 0) {
                        GoodClickListener.this.comment.setbGooded(false);
                        GoodClickListener.this.comment.setGoodCount(oldCount - 1);
                    } else {
                        GoodClickListener.this.comment.setbGooded(true);
                        GoodClickListener.this.comment.setGoodCount(oldCount + 1);
                    }
                    // The message's what is 1, arg1 carries the state and obj the holder. The view
                    // changes are made by GoodAnimationHandler on its looper, not in this
                    // callback.
                    CommentAdapter2.this.animationHandler.obtainMessage(1, state, 0, GoodClickListener.this.holder).sendToTarget();
                }
            });
        }
    }

    /**
     * Plays the like or unlike feedback on the holder carried by each message, reading the current
     * count from the holder's text and writing the updated count back.
     */
    @SuppressLint({"HandlerLeak"})
    public class GoodAnimationHandler extends Handler {
        GoodAnimationHandler() {
        }

        @SuppressLint({"NewApi", "ResourceAsColor"})
        public void handleMessage(Message msg) {
            if (msg != null) {
                Animation one_animation = AnimationUtils.loadAnimation(CommentAdapter2.this.activity, R.anim.push_good);
                Animation good_animation = AnimationUtils.loadAnimation(CommentAdapter2.this.activity, R.anim.push_one);
                ViewHolder mHolder = (ViewHolder) msg.obj;
                final TextView good_one = mHolder.oneText;
                final TextView good_jianone = mHolder.jianOneText;
                int goodcount = 0;
                // If either view is null the whole message is ignored, including the call to
                // super.
                if (!(mHolder.goodNumText == null || mHolder.goodIcon == null)) {
                    try {
                        goodcount = Integer.parseInt(mHolder.goodNumText.getText().toString());
                    } catch (NumberFormatException e) {
                    }
                    // When arg1 is 1 the message is a like: the text "3" becomes "4", and the 赞
                    // label, parsed as 0, becomes "1", both colored orange.
                    if (msg.arg1 == 1) {
                        mHolder.goodIcon.startAnimation(one_animation);
                        good_one.setVisibility(0);
                        good_one.startAnimation(good_animation);
                        CommentAdapter2.this.setCountText(mHolder.goodNumText, "" + (goodcount + 1), 1);
                        mHolder.goodIcon.setBackgroundDrawable(CommentAdapter2.this.goodDrawable);
                        // A new Handler on the current thread hides oneText again after 1000 ms.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                good_one.setVisibility(8);
                            }
                        }, 1000);
                    } else {
                        // For an unlike the count never drops below zero, and at zero the 赞 label
                        // returns: "1" becomes 赞 and "5" becomes "4".
                        if (goodcount > 0) {
                            goodcount--;
                        }
                        if (goodcount == 0) {
                            CommentAdapter2.this.setCountText(mHolder.goodNumText, "赞", 0);
                        } else {
                            CommentAdapter2.this.setCountText(mHolder.goodNumText, "" + goodcount, 0);
                        }
                        mHolder.goodIcon.startAnimation(one_animation);
                        // jianOneText plays the same animation that oneText plays on a like, and
                        // it is hidden after 1000 ms.
                        good_jianone.setVisibility(0);
                        good_jianone.startAnimation(good_animation);
                        mHolder.goodIcon.setBackgroundDrawable(CommentAdapter2.this.ungoodDrawable);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                good_jianone.setVisibility(8);
                            }
                        }, 1000);
                    }
                    super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Handles a long press on the comment info area or on the comment text.
     */
    public class CommentLongClickListener implements View.OnLongClickListener {
        public InformationComment comment;

        public CommentLongClickListener(InformationComment comment2) {
            this.comment = comment2;
        }

        /**
         * Requires the adapter's activity to be a CYTopic_TopicDetail, or this cast throws
         * ClassCastException. Returning true consumes the press, so no click follows it.
         */
        public boolean onLongClick(View v) {
            ((CYTopic_TopicDetail) CommentAdapter2.this.activity).showTopicMenu(this.comment);
            return true;
        }
    }

    /**
     * Opens CYTopic_Reply so the user can reply to this comment.
     */
    public class ReplyClickListener implements View.OnClickListener {
        public InformationComment comment;

        public ReplyClickListener(InformationComment comment2) {
            this.comment = comment2;
        }

        public void onClick(View v) {
            DeviceInfoReporter.sendMappedEventSafe(CommentAdapter2.this.activity, "showReplyTopic");
            Intent intent = new Intent(CommentAdapter2.this.activity, CYTopic_Reply.class);
            intent.putExtra("replyType", TopicValue.ReplyType.ReplyComment);
            intent.putExtra("commentId", this.comment.getCommentId());
            // The whole comment goes into the intent, so InformationComment must be Serializable
            // or Parcelable for putExtra to accept it.
            intent.putExtra("comment", this.comment);
            CommentAdapter2.this.activity.startActivity(intent);
        }
    }

    /**
     * Opens CYTopic_ReplyList for this comment together with the topic title; the comment text and
     * the see-more link both use it.
     */
    public class TopicCommentClickListener implements View.OnClickListener {
        public InformationComment comment;

        public TopicCommentClickListener(InformationComment comment2) {
            this.comment = comment2;
        }

        public void onClick(View v) {
            DeviceInfoReporter.sendMappedEventSafe(CommentAdapter2.this.activity, "showTopicCommentDetail");
            Intent intent = new Intent(CommentAdapter2.this.activity, CYTopic_ReplyList.class);
            intent.putExtra("topicTitle", CommentAdapter2.this.topicTitle);
            intent.putExtra("comment", this.comment);
            CommentAdapter2.this.activity.startActivity(intent);
        }
    }
}
