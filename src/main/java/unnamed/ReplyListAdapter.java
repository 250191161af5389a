/*
 * Renders each reply comment as a row with avatar, name, relative date and text. Tapping the date
 * or text starts a reply to that user; a long press opens the comment menu; tapping the avatar or
 * name goes to the user listener. A reply that quotes someone shows "回复 name: content" with the
 * name as an orange clickable span. The context must be a CYTopic_ReplyList activity, because the
 * listeners cast it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.topic.activity.CYTopic_ReplyList;
import com.ixraro.topic.util.TopicValue;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.InformationComment;

import java.util.List;

public class ReplyListAdapter extends BaseListAdapter<InformationComment> {
    /**
     * Forwards clicks to the given listener and ignores them when it is null.
     */
    public class QuoteSpan extends ClickableSpan {
        public final View.OnClickListener listener;

        public QuoteSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null)
                listener.onClick(widget);
        }

        /**
         * Does not call super, so the default link color and underline are not applied; only the
         * orange text color is set.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getSpanContext(ReplyListAdapter.this).getResources()
                    .getColor(R.color.new_color_text_orange));
        }
    }

    public ReplyListAdapter(Context context, List<InformationComment> items) {
        super(context, items);
    }

    /**
     * This and the following static accessors all return the same adapter context field.
     */
    public static Context getAdapterContext(ReplyListAdapter adapter) {
        return adapter.context;
    }

    public static Context getBindContext(ReplyListAdapter adapter) {
        return adapter.context;
    }

    public static Context getLongClickContext(ReplyListAdapter adapter) {
        return adapter.context;
    }

    public static Context getSpanContext(ReplyListAdapter adapter) {
        return adapter.context;
    }

    public static Context getReplyContext(ReplyListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Creates new listener objects on every bind, so a recycled row always acts on the comment at
     * its current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent,
                R.layout.layout_topic_adapter_reply, position);
        ImageView iv_userHeader = holder.getView(R.id.iv_userHeader);
        TextView tv_username = holder.getView(R.id.tv_username);
        TextView tv_commentDate = holder.getView(R.id.tv_commentDate);
        TextView tv_commentText = holder.getView(R.id.tv_commentText);
        InformationComment infoComment = items.get(position);
        iv_userHeader.setOnClickListener(new CommentUserClickListener((Activity) context, infoComment, false,5));
        tv_username.setOnClickListener(new CommentUserClickListener((Activity) context, infoComment, false,5));
        tv_commentDate.setOnClickListener(new ReplyClickListener(infoComment));
        tv_commentText.setOnClickListener(new ReplyClickListener(infoComment));
        tv_commentDate.setOnLongClickListener(new ReplyLongClickListener(infoComment));
        tv_commentText.setOnLongClickListener(new ReplyLongClickListener(infoComment));
        loadImage(infoComment
                .getUserIcon(), R.drawable.default_head, iv_userHeader,6);
        tv_username.setText(infoComment.getUsername());
        tv_commentDate.setText(ZZBUtil.formatRelativeTime(infoComment.getCommentDate()));
        // Quoted replies need LinkMovementMethod so the span receives clicks. Plain replies just
        // get the text.
        if (infoComment.isQuote()){
            String quote = infoComment.getQuoteName();
            String str = "回复 " + quote + ": " + infoComment.getCommentContent();
            // The quoted name's length sets where the clickable span ends.
            SpannableString span = buildQuoteSpan(str, quote.length(), infoComment);
            tv_commentText.setText(span);
            tv_commentText.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            tv_commentText.setText(infoComment.getCommentContent());
        }
        return holder.getRootView();
    }

    /**
     * The span starts at index 3, after the two-character prefix and its space. For quote "Tom"
     * the text is "回复 Tom: hi" and the span covers indexes 3 to 6, the name only. The span's
     * listener is built with true, where the avatar and name listeners use false.
     */
    public final SpannableString buildQuoteSpan(String text, int length, final InformationComment infoComment) {
        CommentUserClickListener cucl = new CommentUserClickListener((Activity) context, infoComment, true,5);
        SpannableString ss = new SpannableString(text);
        QuoteSpan span = new QuoteSpan(cucl);
        ss.setSpan(span, 3, 3+length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Tells the activity which comment is the reply target, then opens its reply input under the
     * list view with the user's name as a prefix.
     */
    public class ReplyClickListener implements View.OnClickListener {
        public InformationComment comment;

        public ReplyClickListener(InformationComment comment) {
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            ((CYTopic_ReplyList) getAdapterContext(ReplyListAdapter.this))
                    .setReplyTarget(TopicValue.ReplyType.ReplyOneUser, comment);
            ((CYTopic_ReplyList) getLongClickContext(ReplyListAdapter.this))
                    .showReplyInput(((Activity) getBindContext(ReplyListAdapter.this)).findViewById(R.id.ll_replylist), " 回复 "+comment.getUsername()+"：");
        }
    }

    public class ReplyLongClickListener implements View.OnLongClickListener {
        public InformationComment comment;

        public ReplyLongClickListener(final InformationComment comment) {
            this.comment = comment;
        }

        @Override
        public boolean onLongClick(View v) {
            ((CYTopic_ReplyList) getReplyContext(ReplyListAdapter.this))
                    .showCommentMenu(comment);
            // Returns false, so the long press is not marked consumed.
            return false;
        }
    }
}
