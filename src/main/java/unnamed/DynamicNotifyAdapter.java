/*
 * Renders one list row per notification message. The avatar, name and relative time come from the
 * sender, and a content area is chosen by the message type. The content is a set of fields joined
 * by #.#: the first field is the type, and the position of the later fields depends on the type
 * (15, 16 and 19 are handled). Despite the generic T, items must be XmppMessageBean, because each
 * one is cast.
 */
package unnamed;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zzb.R;

import java.util.List;

public class DynamicNotifyAdapter<T> extends BaseAdapter2<T> {


    /**
     * Resolved once at construction and used to colour the replied-to nickname.
     */
    public final int CONTENT_COLOR;

    public DynamicNotifyAdapter(Context context, List<T> datas) {
        super(context, datas);
        CONTENT_COLOR = ContextCompat.getColor(context, R.color.color_42A4FF);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_dynamic_notify, position);
        ImageView ivHead = holder.getView(R.id.ivHead);
        ImageView ivDynamicIcon = holder.getView(R.id.ivDynamicIcon);
        ImageView ivContent = holder.getView(R.id.ivContent);
        TextView tvName = holder.getView(R.id.tvName);
        TextView tvContent = holder.getView(R.id.tvContent);
        TextView tvTime = holder.getView(R.id.tvTime);

        XmppMessageBean bean = (XmppMessageBean) datas.get(position);
        XmppUserBean userBean = bean.getUserBean();
        tvTime.setText(DateUtil.formatRelativeTime(bean.getMessageDate()));
        // 个人信息
        loadImageSimple(userBean.getUserHead(), R.drawable.default_head_circle, ivHead);
        // The nickname is passed through Html.fromHtml so that markup and entities display as
        // plain text.
        tvName.setText(Html.fromHtml(userBean.getNickName()).toString());
        String content = bean.getMessageContent();
        // split takes a regular expression, so the dot here matches any single character between
        // two # signs. If a type has too few fields, the indexing below throws.
        String[] strs = content.split("#.#");
        int type = StringUtils2.parseIntSafe(strs[0]);
        switch (type) {
            case 15:
                String nickName = Html.fromHtml(strs[4]).toString();
                String target = "回复" + nickName + "：" + strs[7];
                SpannableString spanString = new SpannableString(target);
                ForegroundColorSpan span = new ForegroundColorSpan(CONTENT_COLOR);
                // 回复 is two characters, so the span runs from 2 to 2 plus the nickname length. For
                // example, nickname Amy gives 回复Amy：hi, with indexes 2 to 5 coloured.
                spanString.setSpan(span, 2, nickName.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvContent.setText(spanString);
                tvContent.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.GONE);
                loadImage(strs[5], R.drawable.no_img2, ivDynamicIcon, 6);
                break;
            case 16:
                loadImage(strs[4], R.drawable.no_img2, ivDynamicIcon, 6);
                // INVISIBLE keeps the text's space in the row while the image marker shows.
                tvContent.setVisibility(View.INVISIBLE);
                ivContent.setVisibility(View.VISIBLE);
                break;
            case 19:
                loadImage(strs[4], R.drawable.no_img2, ivDynamicIcon, 6);
                tvContent.setText(strs[6]);
                tvContent.setVisibility(View.VISIBLE);
                ivContent.setVisibility(View.GONE);
                break;
        }
        // Types other than 15, 16 and 19 reach here without touching the content views or the
        // dynamic icon.
        return holder.getRootView();
    }
}
