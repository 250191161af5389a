/*
 * Adapts a list of string-keyed maps into message rows, each showing a date header, type, time,
 * content and icon. Each row reads INFODATE, PAYLOAD, CITY and ISNEW from its map. Rows are
 * grouped by date: the header shows "today" when the date part matches today's MM-dd, and it is
 * hidden when the row above has the same date. Row views are reused through a ViewHolder kept as
 * the view's tag, and getIconResource maps the payload's message kind to a drawable.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class MsgListAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so clear() and any outside change act on the same
     * list.
     */
    public ArrayList<HashMap<String, Object>> items;
    public Activity activity;

    public MsgListAdapter(Activity activity,
                          ArrayList<HashMap<String, Object>> items1) {
        this.items = items1;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup arg2) {
        ViewHolder viewHolder;
        // A fresh row is inflated and its children are looked up once; the holder is attached as
        // the tag at the end of getView, which is where the recycled branch reads it back.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = (RelativeLayout) inflater.inflate(
                    R.layout.list_aqmsg, null);
            viewHolder = new ViewHolder();
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_msg_infoDate);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.tv_msg_icon);
            viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_msg_infoType);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_msg_infoContent);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_msg_date);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String infoDate = (String) items.get(pos).get("INFODATE");

        if (infoDate == null || infoDate.equals("")) {
            viewHolder.dateView.setText("    " + "更早");
        }
        // When INFODATE splits on '/' into exactly two parts, such as "03-15/10:20", the first
        // part is the date label and is compared with today formatted as MM-dd. Any other shape is
        // shown whole.
        String[] strings = infoDate.split("/");
        if (strings != null && strings.length == 2) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String simpleDateStr = sdf.format(new Date());
            if (simpleDateStr.equals(strings[0])) {
                viewHolder.dateView.setText("    " + "今天");
            } else {
                viewHolder.dateView.setText("    " + strings[0]);
            }
        } else {
            viewHolder.dateView.setText("    " + infoDate);
        }


        // Visibility is reset on every call because a recycled row may still carry the GONE set
        // for an earlier position.
        viewHolder.dateView.setVisibility(View.VISIBLE);

        // The header is hidden when the previous row has the same date part, or the same whole
        // string when the previous value does not split into two.
        if (pos > 0) {
            String infoDatePre = (String) items.get(pos - 1).get("INFODATE");
            String[] stringDates = infoDatePre.split("/");
            if (stringDates != null && stringDates.length == 2) {
                if (stringDates[0].equals(strings[0])) {

                    viewHolder.dateView.setVisibility(View.GONE);

                }
            } else {
                if (infoDatePre.equals(infoDate)) {

                    viewHolder.dateView.setVisibility(View.GONE);

                }
            }
        }
        PayloadBean payload = (PayloadBean) items.get(pos).get("PAYLOAD");
        String city = (String) items.get(pos).get("CITY");
        // The type, time, content, icon and colour are set only when a payload is present.
        if (payload != null)
            try {
                PushInfoBean pushInfoBean = new PushInfoBean(payload, city);
                viewHolder.typeView.setText(pushInfoBean.getPushMsgType());
                // Without a login date, the time comes from INFODATE with '/' turned into a space,
                // e.g. "03-15/10:20" becomes "03-15 10:20".
                if (AppUtils.isAnyBlank(pushInfoBean.loginDate)) {
                    String s = infoDate.replace("/", " ");
                    viewHolder.timeView.setText(pushInfoBean.formatDateTime(s));
                } else {
                    viewHolder.timeView.setText(pushInfoBean.formatDateTime(pushInfoBean.getLoginDate()));
                }
                viewHolder.contentView.setText(pushInfoBean.getPushInfoContent());
                int rid = getIconResource(payload.getMsgKind(),payload.getNotifyFlag());
                viewHolder.iconView.setImageResource(rid);
                // ISNEW equal to "1" gives the deep colour; any other value, including a missing
                // one, gives the light colour.
                if ("1".equals((String) items.get(pos).get("ISNEW"))) {
                    viewHolder.typeView.setTextColor(activity.getResources()
                            .getColor(R.color.new_color_deep));
                } else {
                    viewHolder.typeView.setTextColor(activity.getResources()
                            .getColor(R.color.new_color_light));
                }
            } catch (Exception e) {
                // Exceptions while filling the row are caught and printed, so one bad payload does
                // not abort getView.
                convertView.setTag(null);
                e.printStackTrace();
            }
        convertView.setTag(viewHolder);

        return convertView;
    }

    /**
     * Kind "1" picks a login icon by the notify flag ("N" gives msg_loginicon1, anything else
     * msg_loginicon2). Kinds "2" and "6" share msg_aqicon2, "n" and "q" give msg_notice1, and "o",
     * "3", unknown kinds and null all fall back to msg_sysicon3.
     */
    public final int getIconResource(String kind, String flag){
        if("1".equals(kind)){
            if("N".equals(flag)) return R.drawable.msg_loginicon1;
            return R.drawable.msg_loginicon2;
        }else if ("2".equals(kind)) {
            return R.drawable.msg_aqicon2;
        }else if ("m".equals(kind)) {
            return R.drawable.msg_aq;
        }else if ("o".equals(kind)) {
            return R.drawable.msg_sysicon3;
        }else if ("3".equals(kind)) {
            return R.drawable.msg_sysicon3;
        }else if ("j".equals(kind)){
            return R.drawable.msg_createrole;
        }else if ("4".equals(kind)) {
            return R.drawable.msg_gameicon4;
        }else if ("6".equals(kind)){
            return R.drawable.msg_aqicon2;
        }else if ("n".equals(kind)||"q".equals(kind)){
            return R.drawable.msg_notice1;
        }else {
            return R.drawable.msg_sysicon3;
        }
    }

    public void clear() {
        // Null-safe, and it empties the list that was passed into the constructor.
        if (items != null) {
            items.clear();
        }
    }


    public class ViewHolder {
        public TextView dateView;
        public ImageView iconView;
        public TextView typeView;
        public TextView contentView;
        public TextView timeView;
    }
}
