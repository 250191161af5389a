/*
 * Binds each comment in the list to one TextView whose text is split into tappable spans: the
 * author name, an optional quoted user, and the rest of the text. Name spans go to
 * CommentUserClickListener. Tapping the rest reports an event and opens the reply list screen for
 * the adapter's own comment and topic title.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixraro.topic.activity.CYTopic_ReplyList;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.InformationComment;

import java.util.List;

/**
 * 评论列表
 */
public class CommentAdapter extends BaseListAdapter<InformationComment> {

    /**
     * ReplyClickListener hands this comment and title to the reply-list screen, and it uses the
     * same values whichever row is tapped.
     */
    public InformationComment comment;
    public String topicTitle;

    public CommentAdapter(BaseActivity context, List<InformationComment> dataList, String topicTitle, InformationComment comment) {
        super(context, dataList);
        this.topicTitle = topicTitle;
        this.comment = comment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.talk_new_comment_item, position);
        TextView comment = (TextView) holder.getView(R.id.tv_comment_info);
        InformationComment infoComment = items.get(position);
        comment.setText(buildCommentText(infoComment));
        // Without LinkMovementMethod the TextView would not deliver taps to the clickable spans.
        comment.setMovementMethod(LinkMovementMethod.getInstance());
        return holder.getRootView();
    }

    /**
     * Span offsets follow the text built here, so the literal " 回复 " must stay four characters
     * long. Example: user abc quoting de with content hi gives "abc 回复 de： hi". Then [0,3) is abc
     * in orange, [3,7) is the gray " 回复 ", [7,9) is de in orange, and [9,end) is the gray "： hi"
     * that opens the reply list.
     */
    public final SpannableString buildCommentText(InformationComment comment) {
        String commentTxt;
        if (comment.isQuote()) {
            commentTxt = comment.getUsername()
                    + " 回复 " + comment.getQuoteName()
                    + "： " + comment.getCommentContent();
        } else {
            commentTxt = comment.getUsername() + "： " + comment.getCommentContent();
        }
        SpannableString commentSpannable = new SpannableString(commentTxt);

        int start = 0;

        int commentUserLength = comment.getUsername().length();

        start += commentUserLength;
        commentSpannable.setSpan(
                new ColoredClickableSpan(new CommentUserClickListener((Activity) context, comment, false, 5),
                                         R.color.new_color_text_orange,
                                         context), 0, start,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (comment.isQuote()) {

            // This span gets no click listener, only the gray color.
            commentSpannable.setSpan(new ColoredClickableSpan(null, R.color.graytopic, context), start, start + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += 4;
            int quoteUserLength = comment.getQuoteName().length();
            commentSpannable.setSpan(
                    new ColoredClickableSpan(new CommentUserClickListener((Activity) context, comment, true, 5),
                                             R.color.new_color_text_orange,
                                             context), start, start + quoteUserLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start += quoteUserLength;
        }
        View.OnClickListener replySpan = new ReplyClickListener();
        commentSpannable.setSpan(new ColoredClickableSpan(replySpan, R.color.graytopic, context), start, commentTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return commentSpannable;
    }

    /**
     * Reads its state through the static accessors, and all three context accessors return the
     * same adapter context. The comment extra is the adapter's field, not the item of the tapped
     * row.
     */
    public class ReplyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DeviceInfoReporter.sendMappedEventSafe(getHostContext(CommentAdapter.this), "showTopicCommentDetail");
            Intent it = new Intent(getListContext(CommentAdapter.this), CYTopic_ReplyList.class);
            it.putExtra("topicTitle", getTopicTitle(CommentAdapter.this));
            it.putExtra("comment", getComment(CommentAdapter.this));
            getDetailContext(CommentAdapter.this).startActivity(it);
        }
    }

    public static String getTopicTitle(CommentAdapter o) {
        return o.topicTitle;
    }

    public static InformationComment getComment(CommentAdapter wrapper) {
        return wrapper.comment;
    }

    public static Context getHostContext(CommentAdapter o) {
        return o.context;
    }

    public static Context getListContext(CommentAdapter o) {
        return o.context;
    }

    public static Context getDetailContext(CommentAdapter o) {
        return o.context;
    }

}
