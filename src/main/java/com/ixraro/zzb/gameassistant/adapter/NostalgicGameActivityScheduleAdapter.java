/*
 * Binds schedule activity rows: a header tinted by activity type, the title, a start-end time
 * range and a colored description. Three gradient backgrounds are built once in the constructor
 * and shared by all rows, so convert only picks one.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.basemodule.common.BaseApplication;
import com.ixraro.zzb.R;

import java.util.ArrayList;

import org.jivesoftware.smackx.packet.DiscoverItems;

import unnamed.AppContext;
import unnamed.AppUtils;
import unnamed.ChatMessageHelper;
import unnamed.GradientUtils;
import unnamed.ScreenUtil;

//日程活动
public class NostalgicGameActivityScheduleAdapter extends BaseQuickAdapter<DiscoverItems.ActivityItem, BaseViewHolder> {
    public Drawable greenDrawable;
    public Drawable orangeDrawable;
    public Drawable purpleDrawable;
    /**
     * Color for the parsed description text, read once from the application.
     */
    public int titleColor = ContextCompat.getColor(AppContext.getInstance().getApplication(), R.color.color_333333);

    public NostalgicGameActivityScheduleAdapter(ArrayList<DiscoverItems.ActivityItem> items) {
        super(R.layout.item_nostalgic_game_schedule, items);
        // The 8dp radius is passed for the first two corner arguments and 0 for the last two.
        int solidRadius = ScreenUtil.dp2px(8f);
        BaseApplication baseApplication = AppContext.getInstance().getApplication();
        // Each drawable is a two-color gradient made from the paired color resources.
        greenDrawable = GradientUtils.createGradientDrawable(new int[]{ContextCompat.getColor(baseApplication, R.color.color_5dc570), ContextCompat.getColor(baseApplication, R.color.color_61dd75)},
                solidRadius, solidRadius, 0, 0);
        orangeDrawable = GradientUtils.createGradientDrawable(new int[]{ContextCompat.getColor(baseApplication, R.color.color_ffb947), ContextCompat.getColor(baseApplication, R.color.color_ffc781)},
                solidRadius, solidRadius, 0, 0);
        purpleDrawable = GradientUtils.createGradientDrawable(new int[]{ContextCompat.getColor(baseApplication, R.color.color_515c88), ContextCompat.getColor(baseApplication, R.color.color_8b85a6)},
                solidRadius, solidRadius, 0, 0);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, DiscoverItems.ActivityItem item) {
        RelativeLayout relativeLayout = helper.getView(R.id.activity_title_rela);
        int type = AppUtils.parseIntSafe(item.getType());
        // Type 0 gets green and 2 gets orange; every other value, including 1, gets purple.
        relativeLayout.setBackground(type == 0 ? greenDrawable : type == 2 ? orangeDrawable : purpleDrawable);
        helper.<TextView>getView(R.id.activity_name_tv).setText(item.getTitle());
        // The two times are joined with a hyphen, so a start of 10:00 and an end of 12:00 show
        // 10:00-12:00.
        helper.<TextView>getView(R.id.time_tv).setText(item.getStartTime() + "-" + item.getEndTime());
        // The description is parsed again on every bind; nothing is cached on the item.
        CharSequence desc = ChatMessageHelper.parseWithColor(item.getDesc(), titleColor);
        helper.<TextView>getView(R.id.activity_infor_tv).setText(desc);
    }
}
