/*
 * Shows guards in a RecyclerView, each row with a round avatar, a shortened name followed by a
 * wealth level badge and a guard icon, the remaining days in a highlight color, and a head frame
 * picked by wealth level. onBindViewHolder reads the GuardBean at the position and hands day
 * rounding to calcDaysLeft and frame choice to loadHeadFrame. The list is held by reference and
 * can be replaced through setGuards.
 */
package com.ixraro.zzb.livehall.adapater;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixraro.zzb.R;
import com.ixraro.zzb.cxgbean.GuardBean;
import com.ixraro.zzb.selfview.ImageCircleView;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.LevelBadge;
import unnamed.StringUtil;

public class GuardAdapter extends RecyclerView.Adapter<GuardAdapter.GuardViewHolder> {
    public Context context;
    /**
     * May be null; getItemCount then reports zero.
     */
    public ArrayList<GuardBean> guards;

    public GuardAdapter(Context context, ArrayList<GuardBean> guards) {
        this.context = context;
        this.guards = guards;
    }

    @Override
    public GuardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_guard, parent, false);
        return new GuardViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(final GuardViewHolder holder, int position) {
        final GuardBean guardBean = guards.get(position);
        //头像
        String icon=guardBean.naturalPerson?guardBean.iconNew:"http://img.example/tlhead/" + guardBean.srcId + ".PNG";
        ImageLoader.loadCircleImage(context, icon, R.drawable.chat_icon_role_default_circle,
                GuardViewHolder.getHeadView(holder));

        //名字
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // One badge helper builds the level badge, the guard icon and the colored day count for
        // this row.
        LevelBadge levelBadge = new LevelBadge(context.getResources().getDimensionPixelSize(R.dimen.dip_14), R.drawable.biglevel);
        String nickName = StringUtil.formatName("@", guardBean.name);
        if (StringUtil.isNotEmpty(nickName)) {
            // Names over 10 characters are cut to the first 10 plus "...", e.g. a 12-character
            // name shows 10 characters and an ellipsis; the trailing space then separates it from
            // the badge.
            if (nickName.length() > 10)
                nickName = nickName.substring(0, 10) + "...";
        }
        nickName += " ";
        spannableStringBuilder.append(nickName);
        levelBadge.appendLevel(context, spannableStringBuilder, guardBean.caifu, "caifu");
        spannableStringBuilder.append("");
        spannableStringBuilder.append(levelBadge.createIconText(context, R.drawable.icon_guard, null));
        GuardViewHolder.getNameView(holder).setText(spannableStringBuilder);

        //时间
        SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder("剩余 ");
        // The day count goes in as colored text between the "剩余 " prefix and the " 天" suffix.
        levelBadge.appendColorText(context, spannableStringBuilder2, String.valueOf(calcDaysLeft(guardBean.leftTime)), R.color.color_eb816F);
        spannableStringBuilder2.append(" 天");
        GuardViewHolder.getDayView(holder).setText(spannableStringBuilder2);
        ImageView frameView = GuardViewHolder.getFrameView(holder);
        loadHeadFrame(guardBean.caifu,frameView);

    }

    @Override
    public int getItemCount() {
        return guards != null ? guards.size() : 0;
    }

    /**
     * Caches the four views of item_guard; the static getters just return these fields.
     */
    public static class GuardViewHolder extends RecyclerView.ViewHolder {
        public ImageCircleView headView;
        public TextView nameView;
        public TextView dayView;
        public ImageView frameView;

        public GuardViewHolder(View itemView) {
            super(itemView);
            headView = (ImageCircleView) itemView.findViewById(R.id.imageHead);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            dayView = (TextView) itemView.findViewById(R.id.tvDay);
            frameView = (ImageView) itemView.findViewById(R.id.iv_imageHead_back);
        }

        public static ImageCircleView getHeadView(GuardViewHolder guardViewHolder) {
            return guardViewHolder.headView;
        }

        public static TextView getNameView(GuardViewHolder guardViewHolder) {
            return guardViewHolder.nameView;
        }

        public static TextView getDayView(GuardViewHolder guardViewHolder) {
            return guardViewHolder.dayView;
        }

        public static ImageView getFrameView(GuardViewHolder guardViewHolder) {
            return guardViewHolder.frameView;
        }
    }

    /**
     * 计算剩余天数
     *
     * @param leftScale 剩余时间，例：259200000（3天）
     * @return 几天，例：3
     */
    public final int calcDaysLeft(long leftScale) {
        // Converts milliseconds to whole hours, rounds any partial day up and returns no less than
        // 1: 90000000 ms is 25 h, giving 1 day plus 1 for the leftover hour, so 2; 0 ms gives 0
        // days, raised to 1.
        long leftHours = leftScale / 1000 / 60 / 60;
        // The cast applies to leftHours before the division, narrowing it to int.
        int days = (int) leftHours / 24;
        long yushu = leftHours % 24;
        if (yushu > 0) {
            days += 1;
        }
        if (days == 0) {
            days = 1;
        }
        return days;
    }

    /**
     * Replaces only the list reference; shown rows change once the adapter is refreshed.
     */
    public void setGuards(ArrayList<GuardBean> guards) {
        this.guards = guards;
    }

    //加载头像框
    public final void loadHeadFrame(int caiFu, ImageView frameView) {
        // Maps wealth level to a frame by range: below 3 clears the frame, while 3–9, 10–16,
        // 17–22, 23–29 and 30 and above each get their own drawable, e.g. caiFu 12 loads
        // head_frame_1016. Clearing keeps a recycled row from showing a previous row's frame.
        if(caiFu<3){
            frameView.setImageDrawable(null);
        }else if(caiFu>=3&&caiFu<10){
            frameView.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_39));
        }else if(caiFu>=10&&caiFu<17){
            frameView.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_1016));
        }else if(caiFu>=17&&caiFu<23){
            frameView.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_1722));
        }else if(caiFu>=23&&caiFu<30){
            frameView.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_2329));
        }else if(caiFu>=30){
            frameView.setImageDrawable(context.getResources().getDrawable(R.drawable.head_frame_3040));
        }
    }
}
