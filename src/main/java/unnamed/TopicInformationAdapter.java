/*
 * Binds topic-information rows for a list view, choosing between two arrangements of one row
 * layout by the item's hot flag. Hot items show a coloured strip, summary text and a spacer; other
 * items show a comment count with a topic icon and a divider. Spacer visibility for non-hot rows
 * depends on two fields, nonHotCount and lastTopic, that persist across getView calls, so the
 * result depends on the order in which rows are bound. Tapping the publisher avatar opens a
 * publisher activity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.CYSecurity_pubinfo;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.CYContentInformation;

import java.util.ArrayList;

/**
 * 话题资讯列表适配器
 *
 */

public class TopicInformationAdapter extends BaseListAdapter<CYContentInformation> {

    public Drawable topicIcon;
    /**
     * 传入上下文和资讯的数据
     *
     * @param mContext
     * @param mData
     */
    public TopicInformationAdapter(Context mContext, ArrayList<CYContentInformation> mData) {
        super(mContext, mData);
        topicIcon = context.getResources().getDrawable(R.drawable.icon_topic_com);
        // setCompoundDrawables draws with the drawable's current bounds, so they are fixed here
        // once, to the dip_20 by dip_15 dimensions, for all rows.
        topicIcon.setBounds(0, 0, context.getResources().getDimensionPixelSize(R.dimen.dip_20), context.getResources().getDimensionPixelSize(R.dimen.dip_15));
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder = ViewHolder.get(context, view, viewGroup, R.layout.layout_adapter_information_topic, position);

        TextView tv_pubColor = (TextView) holder.getView(R.id.tv_pubColor);
        ImageView iv_pubHeader = (ImageView) holder.getView(R.id.iv_pubHeader);
        TextView tv_pubname = (TextView) holder.getView(R.id.tv_pubname);
        TextView tv_topicname = (TextView) holder.getView(R.id.tv_topicname);
        TextView tv_topicTotal = (TextView) holder.getView(R.id.tv_topic_total);
        TextView tv_topicInfo = (TextView) holder.getView(R.id.tv_topic_info);
        TextView tv_space = (TextView) holder.getView(R.id.v_space);
        TextView tv_line = (TextView) holder.getView(R.id.tv_line);

        CYContentInformation information=items.get(position);
        // A new listener on each bind captures this row's publisher name and id.
        iv_pubHeader.setOnClickListener(new PubClickListener(information.getPubName(),information.getPubId()));
        loadImage(information.getPubIcon(), R.drawable.default_head,iv_pubHeader,6);
        tv_pubname.setText(information.getPubName());
        tv_topicname.setText("# "+information.getTopic()+" #");
        if(information.getIsHot()) {
            tv_pubColor.setVisibility(View.VISIBLE);
            // pubColor must be a colour string that Color.parseColor accepts, or it throws.
            tv_pubColor.setBackgroundColor(Color.parseColor(information.getPubColor()));
            tv_topicname.setTextColor(context.getResources().getColor(R.color.graytitle));
            tv_topicInfo.setText(information.getSummary());
            tv_topicInfo.setVisibility(View.VISIBLE);
            tv_space.setVisibility(View.VISIBLE);
            tv_topicTotal.setVisibility(View.GONE);
            tv_line.setVisibility(View.GONE);
        }else {
            nonHotCount++;
            tv_pubColor.setVisibility(View.GONE);
            tv_topicInfo.setVisibility(View.GONE);
            // The first non-hot row bound records its topic and shows the spacer; later ones show
            // it only when their topic equals that first recorded topic, since lastTopic is not
            // updated afterwards.
            if(nonHotCount==1){
                lastTopic=information.getTopic();
                tv_space.setVisibility(View.VISIBLE);
            }else {
                if(lastTopic.equals(information.getTopic())){
                    tv_space.setVisibility(View.VISIBLE);
                }else {
                    tv_space.setVisibility(View.GONE);
                }
            }

            tv_topicname.setTextColor(context.getResources().getColor(R.color.graytitle));
            tv_topicTotal.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the count into text, so a numeric count is
            // shown as text rather than taken as a resource id.
            tv_topicTotal.setText(""+information.getCommentNum());
            tv_topicTotal.setCompoundDrawables(null, null, topicIcon, null);
            // The last list position hides the divider.
            if(position==items.size()-1){
                tv_line.setVisibility(View.GONE);
            }else{
                tv_line.setVisibility(View.VISIBLE);
            }
        }
        return holder.getRootView();
    }

    public int nonHotCount=0;
    public String lastTopic="";

    public class PubClickListener implements View.OnClickListener{

        public String pubName;
        public int pubId;
        public PubClickListener(String name,int id){
            pubName=name;
            pubId=id;
        }
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CYSecurity_pubinfo.class);
            intent.putExtra("name", pubName);
            // The id is prefixed, so pubId 42 is sent as pub_42; the name and pubNews=false go
            // along as extras.
            intent.putExtra("pubId", "pub_"+pubId);
            intent.putExtra("pubNews",false);
            context.startActivity(intent);
        }
    }
}
