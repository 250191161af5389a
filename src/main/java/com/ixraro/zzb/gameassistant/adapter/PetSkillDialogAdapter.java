/*
 * Binds pet skill entries to rows with an icon and a styled name. Parentheses are stripped from
 * each name, and the compactNames flag decides whether an opening bracket becomes nothing or a
 * space. The cleaned name is run through BitUtils.parseWithColor with the gray main colour. Icons
 * of entries where isKw is set and active is 0 are drawn at half opacity, and a null entry gets an
 * empty name and a default icon background.
 */
package com.ixraro.zzb.gameassistant.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import java.util.List;

import unnamed.BitUtils;
import unnamed.ItemInfoFormatter;

public class PetSkillDialogAdapter extends BaseQuickAdapter<HyperLinkBean.SkillAttrDTO, BaseViewHolder> {

    /**
     * When true, opening brackets are removed outright; when false, they become a space.
     */
    public boolean compactNames ;

    public PetSkillDialogAdapter(@Nullable List<HyperLinkBean.SkillAttrDTO> data , boolean compactNames) {
        super(R.layout.item_pet_skill_dialog, data);
        this.compactNames = compactNames;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, HyperLinkBean.SkillAttrDTO item) {
        ImageView imageView = holder.getView(R.id.iv_icon_pet_skill);

        if (item != null) {
            String name = item.name == null ? "" : item.name;
            if (!TextUtils.isEmpty(name)) {
                // Handles both ASCII and full-width brackets. "Bite(II)" becomes "BiteII" when
                // compact and "Bite II" otherwise, and trim() later drops any space left at the
                // ends.
                name = name.replace("(", compactNames ? "" : " ").replace(")", "")
                        .replace("（", compactNames ? "" : " ").replace("）", "");
            }
            // A fresh builder is used for each row, so appendSection adds no leading newline and
            // the text is just the parsed name.
            SpannableStringBuilder styledText = new SpannableStringBuilder();
            appendSection(styledText, BitUtils.parseWithColor(name.trim(), mContext.getResources().getColor(R.color.main_color_gray)));
            holder.setText(R.id.tv_name_pet_skill, styledText);

            ItemInfoFormatter.loadIcon(imageView, item.iconDetails);
            imageView.setBackgroundResource(R.drawable.icon_border_hyper_link);

            // Alpha is set in both branches because holders are reused, and a dimmed icon would
            // otherwise carry over to an active skill.
            if (item.isKw && item.active == 0) {
                imageView.setAlpha(0.5f);
            } else {
                imageView.setAlpha(1f);
            }
        } else {
            holder.setText(R.id.tv_name_pet_skill, "");
            imageView.setBackgroundResource(R.drawable.ic_default_hyper_link);
        }
    }

    /**
     * Skips empty sections and puts a newline only between sections, never before the first one.
     */
    public final void appendSection(SpannableStringBuilder dest, SpannableStringBuilder text) {
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(dest)) {
                dest.append("\n");
            }

            dest.append(text);
        }
    }
}
