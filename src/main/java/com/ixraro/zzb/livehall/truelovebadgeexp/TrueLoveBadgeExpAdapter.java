/*
 * Binds each TrueLoveBadgeExpBean to a grid card in one of three states. A followed badge shows
 * full opacity, its equip state, today's experience against the limit and the amount still needed
 * to level up. A badge that can be obtained shows full opacity and a prompt to get it. A locked
 * badge is drawn at half opacity with a red tip ending in a question icon. Colors, the icon and
 * labels load once in the constructor, and each bind registers the clickable child views that the
 * activity's child-click handler receives.
 */
package com.ixraro.zzb.livehall.truelovebadgeexp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.entity.TrueLoveBadgeExpBean;
import com.ixraro.zzb.R;

import java.util.List;

import unnamed.CenterImageSpan;
import unnamed.StringUtil;
import unnamed.WealthBadgeRenderer;

public class TrueLoveBadgeExpAdapter extends BaseQuickAdapter<TrueLoveBadgeExpBean, BaseViewHolder> {
    /**
     * One drawable shared by every locked row; its bounds are set again before each use.
     */
    public final Drawable questionIcon;
    public int redColor, darkColor, orangeColor;
    public String cannotGetBadgeTip, levelTodayLabel, upgradeLabel;

    public TrueLoveBadgeExpAdapter(Context context, @Nullable List<TrueLoveBadgeExpBean> data) {
        super(R.layout.item_true_love_badge_exp, data);
        redColor = ContextCompat.getColor(context, R.color.color_ee726d);
        darkColor = ContextCompat.getColor(context, R.color.color_333333);
        orangeColor = ContextCompat.getColor(context, R.color.color_FF8B57);

        questionIcon = context.getResources().getDrawable(R.drawable.ic_red_circle_question_small);

        // The trailing "zw " adds two placeholder characters and a space, and convert covers the
        // two placeholders with the question icon span.
        cannotGetBadgeTip = context.getString(R.string.can_not_get_badge) + "zw ";
        levelTodayLabel = context.getString(R.string.lv_today_grow_up);
        upgradeLabel = context.getString(R.string.distance_upgrade);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TrueLoveBadgeExpBean item) {
        // The selected flag drives the card's selected drawable state, which the activity sets on
        // one followed item at a time.
        helper.getView(R.id.rl_badge).setSelected(item.isSelect());
        ImageView badgeBack = (ImageView) helper.getView(R.id.img_badge_back);
        badgeBack.setImageResource(item.isEquip() ? R.drawable.ic_badge_back_ing : R.drawable.ic_badge_back_default);
        ImageView badgeIcon = (ImageView) helper.getView(R.id.img_badge);
        String level = item.getLevel();
        badgeIcon.setImageBitmap(WealthBadgeRenderer.createBadgeBitmap(mContext, item.getName(),
                TextUtils.isEmpty(level) ? "1" : level));
        ImageView stateIcon = (ImageView) helper.getView(R.id.img_badge_state);
        // The new marker takes priority over the down marker. With neither, the image is cleared
        // so a recycled card drops its old marker.
        if (item.isNew()) {
            stateIcon.setImageResource(R.drawable.ic_state_new);
        } else {
            if (item.isDown()) {
                stateIcon.setImageResource(R.drawable.ic_state_exp_down);
            } else {
                stateIcon.setImageBitmap(null);
            }
        }
        TextView stateText = (TextView) helper.getView(R.id.tv_badge_equip_state);
        // Listeners and clickability are reset on every bind because cards are recycled; only the
        // branches below register a click again.
        stateText.setOnClickListener(null);
        stateText.setClickable(false);
        TextView tipText = (TextView) helper.getView(R.id.tv_level_toady_exp);
        tipText.setOnClickListener(null);
        tipText.setClickable(false);
        TextView upgradeText = (TextView) helper.getView(R.id.tv_current_exp);
        if (item.isFollow()) {
            badgeBack.setAlpha(1f);
            badgeIcon.setAlpha(1f);
            stateText.setVisibility(View.VISIBLE);

            tipText.setTextColor(darkColor);
            stateText.setText(item.isEquip() ? R.string.equiping : R.string.click_equip);

            if (item.isMax()) {
                tipText.setText(R.string.full_level);
                upgradeText.setVisibility(View.GONE);
            } else {
                upgradeText.setVisibility(View.VISIBLE);
                // For a label L, exp "30" and a limit of 100, the text becomes L + "30/100", and
                // the span from L's length to L's length + 2 colors "30" orange. exp must be
                // non-null because its length is read.
                String exp = item.getTodayTotal();
                String tip = new StringBuilder(levelTodayLabel)
                        .append(exp)
                        .append("/")
                        .append(item.getTodayLimit()).toString();
                int start = levelTodayLabel.length();
                tipText.setText(StringUtil.colorText(tip, start, start + exp.length(), orangeColor));
            }
            // Set even at full level, when the view is hidden. The text turns red when the
            // experience is dropping.
            upgradeText.setText(new StringBuilder(upgradeLabel).append(item.getLevelUpNeed()).toString());
            upgradeText.setTextColor(item.isDown() ? redColor : darkColor);
            // The equip state text is registered for child clicks only on followed badges.
            helper.addOnClickListener(R.id.tv_badge_equip_state);
        } else {
            if (item.isCanGet()) {
                badgeBack.setAlpha(1f);
                badgeIcon.setAlpha(1f);
                tipText.setText(R.string.not_have_current_badge);
                tipText.setTextColor(darkColor);
                stateText.setVisibility(View.VISIBLE);
                stateText.setText(R.string.immediately_get);
                upgradeText.setVisibility(View.GONE);
            } else {
                badgeBack.setAlpha(0.5f);
                badgeIcon.setAlpha(0.5f);
                stateText.setVisibility(View.GONE);
                tipText.setTextColor(redColor);
                SpannableString spannableString = new SpannableString(cannotGetBadgeTip);
                // Bounds are set to the icon's minimum size so the span has a size to draw at.
                questionIcon.setBounds(0, 0, questionIcon.getMinimumWidth(), questionIcon.getMinimumHeight());
                CenterImageSpan imageSpan = new CenterImageSpan(questionIcon);
                // For a tip of length n the span covers n-3 to n-1, which is the two placeholder
                // characters, leaving the trailing space as text.
                spannableString.setSpan(imageSpan, cannotGetBadgeTip.length() - 3, cannotGetBadgeTip.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setText(spannableString);
                upgradeText.setVisibility(View.GONE);
                // The tip text is registered for child clicks only on locked badges, where the
                // activity shows the tip popup.
                helper.addOnClickListener(R.id.tv_level_toady_exp);
            }
        }
    }
}
