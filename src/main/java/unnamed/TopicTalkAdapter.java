/*
 * Builds each row of a list of comments posted under one topic. getView fetches or reuses a row
 * through ViewHolder and fills the avatar, user name, time and text from the comment at that
 * position. It puts the topic, shown in a highlight color, in front of the text. The topic string
 * is set at construction and shared by every row.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.selfview.UserInfoTextView;

import java.util.List;

public class TopicTalkAdapter extends BaseListAdapter<InformationComment> {

    public String topic;// 话题，用于显示话题信息

    public TopicTalkAdapter(BaseActivity context, List<InformationComment> items, String topic) {
        super(context, items);
        this.topic = topic;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners and text are set again on every call because convertView may be a recycled row
        // still bound to an earlier position.
        ViewHolder viewHolder = ViewHolder.get(context, convertView, parent, R.layout.topic_talk_item, position);

        // 当列表项只有1个的时候，将对应的布局宽度设置为屏幕宽度
        if (items.size() == 1) {
            // Only a list with a single item gets the full display width applied to its row root.
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
            rootParams.width = width;
            viewHolder.getRootView().setLayoutParams(rootParams);
        }

        ImageView profileImage = (ImageView) viewHolder.getView(R.id.iv_userHeader);
        UserInfoTextView tvUserName = (UserInfoTextView) viewHolder.getView(R.id.v_username);
        TextView tvTime = (TextView) viewHolder.getView(R.id.tv_talktime);
        TextView tvTalkInfo = (TextView) viewHolder.getView(R.id.tv_talk_info);

        InformationComment comment = items.get(position);

        // 点击用户头像的事件
        profileImage.setOnClickListener(new CommentUserClickListener((Activity) context, comment, false, 5));

        TextView tvDetail = (TextView) viewHolder.getView(R.id.tv_talk_detail);
        // The listener captures this position, so a click on the detail link refers to the current
        // row and not to one shown earlier in a recycled view.
        tvDetail.setOnClickListener(new ItemClickListener(position));
        tvDetail.setText("查看详情");

        loadImage(comment.getUserIcon(), R.drawable.default_head, profileImage, 6);
        tvTime.setText(ZZBUtil.formatRelativeTime(comment.getCommentDate()));
        tvUserName.setUserInfo(comment.getUsername(), R.color.new_color_text_orange, comment.getUsersex(),
                comment.getAuth(), 7);

        // 添加话题标签，高亮显示
        String topicTag = "# " + topic + " #";
        // The colored span covers only the tag: for the topic "news" the tag "# news #" has length
        // 8, so characters 0 to 7 are colored and the space and the comment text stay plain; the
        // exclusive flags keep text added at either edge uncolored.
        SpannableString spanStr = new SpannableString(topicTag + " " + comment.getCommentContent());
        spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.new_color_blue)), 0,
                topicTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTalkInfo.setText(spanStr);
        return viewHolder.getRootView();
    }
}
