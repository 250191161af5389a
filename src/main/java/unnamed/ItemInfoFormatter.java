/*
 * Turns the fields of a HyperLinkBean into styled text, icons, star ratings and visibility on
 * Android views for an item, pet or gear detail display. Each show or set method reads the bean
 * and writes one view, building text in a SpannableStringBuilder whose lines are joined by
 * appendIfNotEmpty or appendBuilderIfNotEmpty so that only non-empty pieces get a newline between
 * them. The Context passed to the constructor is shared state: every color resource lookup, new
 * ImageView, ImageSpan and GridLayoutManager goes through it. Icons load through Glide with a crop
 * region, and URLs ending in "tga" take a file download and manual crop instead. showItemDetails
 * rewrites some bean fields for one dataId range, so showTypeDesc, showTradeInfo, showDescription
 * and showFullDescription see those rewritten values only when they run after it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ixraro.zzb.R;
import com.ixraro.zzb.gameassistant.adapter.PetSkillDialogAdapter;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the Context and three lookup arrays, so one instance can format any
 * number of beans, but each call fully replaces the text, children or visibility of the view it is
 * given.
 */
public class ItemInfoFormatter {

    /**
     * Lookup table indexed directly by HxyExtraAttrDTO.type in showFullDescription, so every type
     * value received must be a valid index into this array; the same text appears at more than one
     * index, so the index, not the text, identifies the attribute.
     */
    public final String[] attributeNames = new String[]{
            "\u8840\u4e0a\u9650", "\u8840\u4e0a\u9650", "\u8840\u56de\u590d\u901f\u5ea6", "\u6c14\u4e0a\u9650",
            "\u6c14\u4e0a\u9650", "\u6c14\u56de\u590d\u901f\u5ea6", "\u51b0\u653b\u51fb", "\u51b0\u6297\u6027",
            "\u964d\u4f4e\u76ee\u6807\u51b0\u6297\u4e0b\u9650", "\u706b\u653b\u51fb", "\u706b\u6297\u6027",
            "\u964d\u4f4e\u76ee\u6807\u706b\u6297\u4e0b\u9650", "\u7384\u653b\u51fb", "\u7384\u6297\u6027",
            "\u964d\u4f4e\u76ee\u6807\u7384\u6297\u4e0b\u9650", "\u6bd2\u653b\u51fb", "\u6bd2\u6297\u6027",
            "\u964d\u4f4e\u76ee\u6807\u6bd2\u6297\u4e0b\u9650", "\u6240\u6709\u6297\u6027", "\u5916\u529f\u653b\u51fb",
            "\u57fa\u7840\u5916\u529f\u653b\u51fb", "\u6b66\u5668\u57fa\u7840\u5916\u529f\u653b\u51fb", "\u5916\u529f\u9632\u5fa1",
            "\u57fa\u7840\u5916\u529f\u9632\u5fa1", "\u9632\u5177\u57fa\u7840\u5916\u529f\u9632\u5fa1", "\u62b5\u6d88\u5916\u529f\u4f24\u5bb3",
            "\u5185\u529f\u653b\u51fb", "\u57fa\u7840\u5185\u529f\u653b\u51fb", "\u6b66\u5668\u57fa\u7840\u5185\u529f\u653b\u51fb",
            "\u5185\u529f\u9632\u5fa1", "\u57fa\u7840\u5185\u529f\u9632\u5fa1", "\u9632\u5177\u57fa\u7840\u5185\u529f\u9632\u5fa1",
            "\u62b5\u6d88\u5185\u529f\u4f24\u5bb3", "\u653b\u51fb\u901f\u5ea6", "\u51b7\u5374\u65f6\u95f4", "\u547d\u4e2d",
            "\u95ea\u907f", "\u4f1a\u5fc3", "\u51e0\u7387\u65e0\u89c6\u5bf9\u65b9\u9632\u5fa1", "\u79fb\u52a8\u901f\u5ea6",
            "\u53cd\u5c04\u4f24\u5bb3", "\u6c14\u62b5\u6d88\u4f24\u5bb3", "\u529b\u91cf", "\u7075\u6c14",
            "\u4f53\u529b", "\u5b9a\u529b", "\u8eab\u6cd5", "\u4f1a\u5fc3\u9632\u5fa1",
            "\u6240\u6709\u5c5e\u6027", "\u8840\u5077\u53d6", "\u6c14\u5077\u53d6", "\u4f1a\u5fc3\u9632\u5fa1",
            "\u4f1a\u5fc3\u9632\u5fa1", "\u4f1a\u5fc3\u9632\u5fa1", "\u5ffd\u7565\u76ee\u6807\u51b0\u6297", "\u5ffd\u7565\u76ee\u6807\u706b\u6297",
            "\u5ffd\u7565\u76ee\u6807\u7384\u6297", "\u5ffd\u7565\u76ee\u6807\u6bd2\u6297", "\u57fa\u7840\u5916\u529f\u653b\u51fb", "\u57fa\u7840\u5185\u529f\u653b\u51fb",
            "\u57fa\u7840\u5916\u529f\u9632\u5fa1", "\u57fa\u7840\u5185\u529f\u9632\u5fa1", "\u57fa\u7840\u547d\u4e2d", "\u57fa\u7840\u95ea\u907f"
    };
    /**
     * Seven entries, matched by position against hxyExtraEffectList in showFullDescription: the
     * effect at list position i takes the name at index i, and the "/7" total shown there is this
     * array's length.
     */
    public final String[] effectNames = new String[]{
            "\u6563\u529f", "\u5c01\u5370", "\u56f4\u56f0", "\u5931\u660e",
            "\u9ebb\u75f9", "\u5c01\u7a74", "\u660f\u7761"
    };
    /**
     * Five entries; showPetPersonality only indexes it after checking that petXingGe is 0 through
     * 4.
     */
    public final String[] personalityNames = new String[]{"\u80c6\u5c0f", "\u8c28\u614e", "\u5fe0\u8bda", "\u7cbe\u660e", "\u52c7\u731b"};
    /**
     * Shared by every method that resolves a color resource or creates a view; when it is null,
     * getColoredText returns null instead of a styled string.
     */
    public Context context;

    public ItemInfoFormatter(Context context) {
        this.context = context;
    }

    /**
     * 添加内容
     */
    public final void appendIfNotEmpty(SpannableStringBuilder builder, String value, int colorResId) {
        // Skips null or empty values entirely, and writes a newline only when the builder already
        // has content, so the first line never starts with a break; for example, a builder holding
        // "A" and a value "B" becomes "A\nB", while an empty builder and "B" gives just "B".
        if (!TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("\n");
            }
            // The value is colored as a whole through getColoredText, so the newline added above
            // stays unstyled.
            builder.append(getColoredText(value, colorResId));
        }
    }

    /**
     * 显示宝石图标
     *
     * @param iconLayout 容器
     * @param info       数据对象
     */
    public void showGemIcons(LinearLayout iconLayout, HyperLinkBean info) {
        // Clearing first keeps repeated calls on the same layout from stacking old gem icons next
        // to new ones.
        iconLayout.removeAllViews(); // 清除旧图标
        // Gem icons belong only to beans with a non-zero extType; extType 0 and an empty gem list
        // both hide the row.
        if (info.extType != 0) {
            // 获取宝石属性列表
            List<HyperLinkBean.GemAttrDTO> gemAttrList = info.getGemAttrList();
            if (!ListUtil.isEmpty(gemAttrList)) { // 如果宝石列表不为空
                iconLayout.setVisibility(View.VISIBLE);
                // Every icon is a 16dp square with a 5dp end margin, and one LayoutParams instance
                // is handed to each addView call.
                int size = ScreenUtil.dp2px(16.0F); // 图标大小
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.setMarginEnd(ScreenUtil.dp2px(5.0F)); // 右边距
                for (HyperLinkBean.GemAttrDTO gem : gemAttrList) {
                    ImageView iconView = new ImageView(context);
                    // The default drawable is set first so it shows for gems with no dataId, which
                    // never load an icon, and for gems whose load has not finished yet.
                    iconView.setImageResource(R.drawable.ic_default_hyper_link); // 默认图标
                    if (gem.dataId != 0L) { // 如果有数据时加载图标
                        loadIcon(iconView, gem.iconDetails);
                    }
                    iconLayout.addView(iconView, params);
                }
            } else {
                iconLayout.setVisibility(View.GONE);
            }
        } else {
            iconLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取品质颜色
     */
    public final int getQualityColor(int grade) {
        // Grades 1 through 6 each map to their own parsed hex color; any other grade, including 0
        // and negatives, falls back to white.
        switch (grade) {
            case 1:
                return Color.parseColor("#9aff67");
            case 2:
                return Color.parseColor("#00d000");
            case 3:
                return Color.parseColor("#43dbff");
            case 4:
                return Color.parseColor("#2980ff");
            case 5:
                return Color.parseColor("#ff0000");
            case 6:
                return Color.parseColor("#ff6600");
            default:
                return Color.parseColor("#ffffff");
        }
    }

    /**
     * 显示兽灵汇总信息
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showElfSummary(TextView descText, HyperLinkBean info) {
        // Returns without touching the view when either argument is null, so stale text stays in
        // place.
        if (descText == null || info == null) return;
        int elfSumLevel = info.elfSumLevel;
        int rage = info.rage;
        int dispatchStamina = info.dispatchStamina;
        // 拼接文本
        SpannableStringBuilder builder = new SpannableStringBuilder("兽灵总等级：");
        // Appending an empty string to the int is what turns the number into the text that
        // getColoredText styles.
        builder.append(getColoredText(elfSumLevel + "", R.color.color_B05935));
        builder.append("\n怒意值：").append(getColoredText(rage + "", R.color.color_B05935));
        builder.append("\n游历体力值：").append(getColoredText(dispatchStamina + "", R.color.color_B05935));
        descText.setText(builder);
    }

    /**
     * 获取灵玉品质颜色
     */
    public final int getLingYuQualColor(int qual) {
        // Only qualities 1, 2 and 3 get their own colors; every other value gets the default green
        // hex color.
        switch (qual) {
            case 1:
                return Color.parseColor("#00ffff");
            case 2:
                return Color.parseColor("#ff38ee");
            case 3:
                return Color.parseColor("#FF6600");
            default:
                return Color.parseColor("#00ff00");
        }
    }

    /**
     * 显示成长率
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showGrowRate(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int growRateLevel = info.growRateLevel;
        String growRate = info.growRate;
        // -10 marks a value with no growth rate; the method returns before setText, so the view
        // keeps whatever text it had.
        if (growRateLevel == -10) return; // 等级为 -10 时不显示
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("成长率：");
        builder.append(getColoredText(getGrowRateName(growRateLevel), R.color.color_189929));
        // Level 1 shows the rate name alone; every other level also appends the raw growRate
        // string directly after the name, with no separator, when AppUtils.parseIntSafe yields a
        // value above zero. For example, level 3 with growRate "1200" shows the label, the name
        // from getGrowRateName(3), then "1200".
        if (growRateLevel != 1 && AppUtils.parseIntSafe(growRate) > 0) {
            builder.append(getColoredText(growRate, R.color.color_189929));
        }
        descText.setText(builder);

    }

    /**
     * 显示根骨值
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showGenGu(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int genGu = info.genGu;
        SpannableStringBuilder builder = new SpannableStringBuilder("根骨：");
        builder.append(getColoredText(genGu + "", R.color.color_ec7a00));
        descText.setText(builder);
    }

    /**
     * 格式化加成值
     */
    public final String formatBonus(int value) {
        // Plain integer bonus in parentheses, e.g. 5 gives "(+5)"; only called with values above
        // zero.
        return "(+" + value + ")";
    }

    /**
     * 显示觉醒状态
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showWakeUp(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int petTakeLevel = info.petTakeLevel;
        int grade = info.grade;
        int level = info.level;
        // 拼接文本
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("觉醒：");
        // A petTakeLevel of -1 never shows the cannot-awaken text; any other value below 55 does.
        // Otherwise grade is shown, and level is added only below grade 10, so grade 3 level 7
        // gives "3阶7级" and grade 10 gives "10阶".
        if (petTakeLevel != -1 && petTakeLevel < 55) {
            builder.append(getColoredText("无法觉醒", R.color.color_ff66cc));
        } else {
            StringBuilder targetBuilder = new StringBuilder();
            targetBuilder.append(grade + "阶"); // 阶级
            if (grade < 10) {
                targetBuilder.append(level + "级"); // 等级
            }
            builder.append(getColoredText(targetBuilder.toString(), R.color.color_ff66cc));
        }
        descText.setText(builder);
    }

    /**
     * 获取星级颜色
     */
    public final int getXingJiColor(int xingJi) {
        // Only star levels 4, 5 and 6 get their own hex colors; all others, including those above
        // 6, are white.
        switch (xingJi) {
            case 4:
                return Color.parseColor("#00B4FF");
            case 5:
                return Color.parseColor("#be38ff");
            case 6:
                return Color.parseColor("#ff0000");
            default:
                return Color.WHITE;
        }
    }

    /**
     * 显示物品名称
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showItemName(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        // generation equal to 1 switches the shown text to generationNewName; any other value uses
        // the parsed name.
        int isNew = info.generation;
        String generationNewName = info.generationNewName;
        // parseChatText returns a styled builder, but only its plain characters are kept through
        // toString, so any styling in the name is dropped and replaced by the single color below;
        // a null result leaves the name empty.
        SpannableStringBuilder nameBuilder = ChatMessageHelper.parseChatText(info.name);
        String name = "";
        if (nameBuilder != null) {
            name = nameBuilder.toString();
        }
        String showName = isNew == 1 ? generationNewName : name;
        descText.setText(getColoredText(showName, R.color.color_ec7a00));
    }

    /**
     * 显示潜能
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showPotential(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int qianNeng = info.qianNeng;
        SpannableStringBuilder builder = new SpannableStringBuilder("潜能：");
        builder.append(getColoredText(qianNeng + "", R.color.color_B05935));
        descText.setText(builder);
    }

    /**
     * 显示基础属性
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showBaseAttributes(TextView descText, HyperLinkBean info) {
        // Each of the five stats gets its own line with its value; its bonus, formatted by
        // formatBonus, is appended on the same line only when above zero, so zero and negative
        // bonuses are omitted.
        if (descText == null) return;
        int str = info.str;
        int strPlus = info.strPlus;
        int spr = info.spr;
        int sprPlus = info.sprPlus;
        int con = info.con;
        int conPlus = info.conPlus;
        int com = info.com;
        int comPlus = info.comPlus;
        int dex = info.dex;
        int dexPlus = info.dexPlus;
        // 拼接文本
        SpannableStringBuilder builder = new SpannableStringBuilder("力量：");
        builder.append(getColoredText(str + "", R.color.color_B05935));
        if (strPlus > 0) {
            builder.append(getColoredText(formatBonus(strPlus), R.color.color_B05935));
        }
        builder.append("\n灵气：").append(getColoredText(spr + "", R.color.color_B05935));
        if (sprPlus > 0) {
            builder.append(getColoredText(formatBonus(sprPlus), R.color.color_B05935));
        }
        builder.append("\n体力：").append(getColoredText(con + "", R.color.color_B05935));
        if (conPlus > 0) {
            builder.append(getColoredText(formatBonus(conPlus), R.color.color_B05935));
        }
        builder.append("\n定力：").append(getColoredText(com + "", R.color.color_B05935));
        if (comPlus > 0) {
            builder.append(getColoredText(formatBonus(comPlus), R.color.color_B05935));
        }
        builder.append("\n身法：").append(getColoredText(dex + "", R.color.color_B05935));
        if (dexPlus > 0) {
            builder.append(getColoredText(formatBonus(dexPlus), R.color.color_B05935));
        }
        descText.setText(builder);
    }

    /**
     * 显示纯文本名称
     */
    public void showPlainName(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        // Sets the raw name with no parsing or coloring, unlike showItemName and
        // showNameWithColor.
        descText.setText(info.name);
    }

    /**
     * 显示悟性
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showSavvy(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int savvy = info.savvy;
        SpannableStringBuilder builder = new SpannableStringBuilder("悟性：");
        builder.append(getColoredText(savvy + "", R.color.color_ec7a00));
        descText.setText(builder);
    }

    /**
     * 显示携带等级
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showPetTakeLevel(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int level = info.petTakeLevel;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only the level and its unit are colored; the trailing text stays in the view's default
        // color.
        builder.append(getColoredText(level + "级", R.color.color_189929));
        builder.append("可携带");
        descText.setText(builder);
    }

    /**
     * 显示宠物性格
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showPetPersonality(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int petXingGe = info.petXingGe;
        // Values outside 0 to 4 leave the view untouched instead of clearing it.
        if (petXingGe >= 0 && petXingGe < 5) {
            descText.setText(getColoredText(personalityNames[petXingGe], R.color.color_189929));
        }
    }

    /**
     * 显示资质属性
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showPerceptionAttributes(TextView descText, HyperLinkBean info) {
        // Same layout as showBaseAttributes, but bonuses are stored in tenths of a percent and go
        // through formatPercentBonus, so a strPerceptionPlus of 125 shows as "(+12.5%)".
        if (descText == null) return;
        int strPerception = info.strPerception;
        int strPerceptionPlus = info.strPerceptionPlus;
        int sprPerception = info.sprPerception;
        int sprPerceptionPlus = info.sprPerceptionPlus;
        int conPerception = info.conPerception;
        int conPerceptionPlus = info.conPerceptionPlus;
        int comPerception = info.comPerception;
        int comPerceptionPlus = info.comPerceptionPlus;
        int dexPerception = info.dexPerception;
        int dexPerceptionPlus = info.dexPerceptionPlus;
        // 拼接文本
        SpannableStringBuilder builder = new SpannableStringBuilder("力量资质：");
        builder.append(getColoredText(strPerception + "", R.color.color_B05935));
        if (strPerceptionPlus > 0) {
            builder.append(getColoredText(formatPercentBonus(strPerceptionPlus), R.color.color_B05935));
        }
        builder.append("\n灵气资质：").append(getColoredText(sprPerception + "", R.color.color_B05935));
        if (sprPerceptionPlus > 0) {
            builder.append(getColoredText(formatPercentBonus(sprPerceptionPlus), R.color.color_B05935));
        }
        builder.append("\n体力资质：").append(getColoredText(conPerception + "", R.color.color_B05935));
        if (conPerceptionPlus > 0) {
            builder.append(getColoredText(formatPercentBonus(conPerceptionPlus), R.color.color_B05935));
        }
        builder.append("\n定力资质：").append(getColoredText(comPerception + "", R.color.color_B05935));
        if (comPerceptionPlus > 0) {
            builder.append(getColoredText(formatPercentBonus(comPerceptionPlus), R.color.color_B05935));
        }
        builder.append("\n身法资质：").append(getColoredText(dexPerception + "", R.color.color_B05935));
        if (dexPerceptionPlus > 0) {
            builder.append(getColoredText(formatPercentBonus(dexPerceptionPlus), R.color.color_B05935));
        }
        descText.setText(builder);
    }

    /**
     * 显示带颜色的名称
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showNameWithColor(TextView descText, HyperLinkBean info) {
        int targetColor;
        int specialType = info.specialType;
        // The color source depends on specialType: 7 uses the lingYu quality table, 8 the star
        // table, and every other type the grade table.
        if (specialType == 7) {
            targetColor = getLingYuQualColor(info.lingYuIQual);
        } else if (specialType == 8) {
            targetColor = getXingJiColor(info.xingJi);
        } else {
            targetColor = getQualityColor(info.grade);
        }
        // Unlike showItemName, the name goes through parseWithColor, so whatever markup it holds
        // is interpreted with targetColor as the color.
        descText.setText(ChatMessageHelper.parseWithColor(info.name, targetColor));
    }

    /**
     * 显示交易信息
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showTradeInfo(TextView descText, HyperLinkBean info) {
        int trade = info.trade;
        // Bound items are hidden here, and the branches below never set VISIBLE again, so a bound
        // item stays hidden whatever its trade value.
        if (info.isBind == 1) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setVisibility(View.VISIBLE);
        }
        // Trade 0 and trade 2 each get their own prefixed markup string, which
        // ChatMessageHelper.parseToSpannable interprets; any other trade value hides the view even
        // if it is unbound.
        if (trade == 0) {
            descText.setText(ChatMessageHelper.parseToSpannable("#c00ff00元宝交易"));
        } else if (trade == 2) {
            descText.setText(ChatMessageHelper.parseToSpannable("#c00ff00元宝或金币交易"));
        } else {
            descText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示类型描述
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showTypeDesc(TextView descText, HyperLinkBean info) {
        // Reads info.typeDesc at call time, so after showItemDetails has rewritten it for the
        // child-fashion dataId range, this shows the rewritten label.
        descText.setText(ChatMessageHelper.parseWithColor(info.typeDesc, context.getResources().getColor(R.color.color_FFCC99)));
    }

    /**
     * 显示战斗属性
     *
     * @param detailText 描述文本框
     * @param info       数据对象
     */
    public void showCombatStats(TextView detailText, HyperLinkBean info) {
        if (detailText == null || info == null) return;
        int phyAttack = info.phyAttack;
        int magAttack = info.magAttack;
        int phyDef = info.phyDef;
        int magDef = info.magDef;
        int hit = info.hit;
        int miss = info.miss;
        int criticalAtt = info.criticalAtt;
        int criticalDef = info.criticalDef;
        // 拼接文本
        SpannableStringBuilder builder = new SpannableStringBuilder("外功攻击：");
        builder.append(getColoredText(phyAttack + "", R.color.color_B05935));
        builder.append("\n内功攻击：").append(getColoredText(magAttack + "", R.color.color_B05935));
        builder.append("\n外功防御：").append(getColoredText(phyDef + "", R.color.color_B05935));
        builder.append("\n内功防御：").append(getColoredText(magDef + "", R.color.color_B05935));
        builder.append("\n命中：").append(getColoredText(hit + "", R.color.color_B05935));
        builder.append("\n闪避：").append(getColoredText(miss + "", R.color.color_B05935));
        builder.append("\n会心攻击：").append(getColoredText(criticalAtt + "", R.color.color_B05935));
        builder.append("\n会心防御：").append(getColoredText(criticalDef + "", R.color.color_B05935));
        detailText.setText(builder);
    }

    /**
     * 显示汇总属性
     *
     * @param detailText 详情文本视图
     * @param info       数据对象
     */
    public void showSumAttributes(TextView detailText, HyperLinkBean info) {
        if (detailText == null || info == null) return;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Each entry becomes one "name：value" line; the separator and the trailing newline are
        // written even when the name or value is blank, so the text always ends with a newline,
        // and a fully blank entry leaves just "：".
        List<HyperLinkBean.SumAttrList> sumAttrList = info.sumAttrList;
        if (sumAttrList != null) {
            for (HyperLinkBean.SumAttrList attr : sumAttrList) {
                if (!AppUtils.isBlank(attr.sumAttrName)) {
                    // Names and values are trimmed before parsing, so leading or trailing
                    // whitespace in the bean never reaches the view.
                    builder.append(ChatMessageHelper.parseWithColor(attr.sumAttrName.trim(),
                            context.getResources().getColor(R.color.main_color_gray)));
                }
                builder.append("：");
                if (!AppUtils.isBlank(attr.sumAttrValue)) {
                    builder.append(ChatMessageHelper.parseWithColor(attr.sumAttrValue.trim(),
                            context.getResources().getColor(R.color.color_B05935)));
                }
                builder.append("\n");
            }
        }
        detailText.setText(builder);
    }

    /**
     * 显示灵性
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showLingXing(TextView descText, HyperLinkBean info) {
        if (descText == null) return;
        int lingXing = info.lingXing;
        SpannableStringBuilder builder = new SpannableStringBuilder("灵性：");
        builder.append(getColoredText(lingXing + "", R.color.color_ec7a00));
        descText.setText(builder);
    }

    /**
     * 添加内容（SpannableStringBuilder）
     */
    public final void appendBuilderIfNotEmpty(SpannableStringBuilder builder, SpannableStringBuilder text) {
        // Same newline rule as appendIfNotEmpty, but for text that is already styled, so spans
        // made by parseWithColor or buildPrefixedText keep their own colors; empty builders, such
        // as those returned for unknown grade codes, are skipped without adding a blank line.
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(builder)) {
                builder.append("\n");
            }
            builder.append(text);
        }
    }

    /**
     * 构建等级文本
     */
    public final SpannableStringBuilder buildGradeText(int grade, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Grade 0 and grades 1 or 2 pick between two hex colors; any other grade leaves the
        // builder empty, which appendBuilderIfNotEmpty then skips.
        switch (grade) {
            case 0:
                builder.append(AppUtils.colorSpan(text, Color.parseColor("#605C4F")));
                break;
            case 1:
            case 2:
                builder.append(AppUtils.colorSpan(text, Color.parseColor("#009933")));
                break;
        }
        return builder;
    }

    /**
     * 获取颜色文本
     */
    public SpannableString getColoredText(String content, @ColorRes int color) {
        // Without a context no resource color can be resolved, so callers receive null instead of
        // a styled string.
        if (context == null) return null;
        return AppUtils.colorSpan(content, context.getResources().getColor(color));
    }

    /**
     * 设置标题背景
     */
    public void setRowBackground(RelativeLayout titleLayout, HyperLinkBean info) {
        // The background comes from getTitleBackground, which only looks at the hand-make status
        // and type.
        titleLayout.setBackgroundResource(getTitleBackground(info.handMakeStatus, info.handMakeType));
    }

    /**
     * 显示描述
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showDescription(TextView descText, HyperLinkBean info) {
        String dataIdText = info.dataId_data;
        String desc = info.desc;
        // The parsed dataId_data starts the text and desc is appended directly after it with no
        // newline between them; after showItemDetails has handled the child-fashion range,
        // dataId_data holds the story text.
        SpannableStringBuilder builder = ChatMessageHelper.parseToSpannable(dataIdText);
        if (!TextUtils.isEmpty(desc)) {
            builder.append(ChatMessageHelper.parseToSpannable(desc));
        }
        // Gem attribute text only applies to non-extended items (extType 0) flagged as gems, which
        // is the opposite case from showGemIcons, which needs a non-zero extType.
        if (info.extType == 0 && info.isGem == 1) { // 宝石属性
            String gemAttr = info.getGemAttr();
            appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(gemAttr, context.getResources().getColor(R.color.color_fff263)));
        }
        // Matches the trade value 2 case of showTradeInfo, so the trade explanation only appears
        // for unbound items traded under that rule.
        if (info.isBind != 1 && info.trade == 2) { // 交易说明
            appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseToSpannable(info.tradeExplain));
        }
        // An empty result hides the view, but a non-empty one only sets text; making the view
        // visible again after an earlier GONE is left to the caller.
        if (TextUtils.isEmpty(builder)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(builder);
        }
    }

    /**
     * 格式化百分比加成
     */
    public final String formatPercentBonus(int value) {
        // Divides by 10 as a float and keeps one decimal with a leading zero, so 125 gives
        // "(+12.5%)" and 7 gives "(+0.7%)".
        DecimalFormat format = new DecimalFormat("#0.0");
        return "(+" + format.format(value / 10.f) + "%)";
    }

    /**
     * 设置图标背景
     */
    public void setIconBackground(ImageView iconView, HyperLinkBean info) {
        int handMakeLevel = info.handMakeLevel;
        int handMakeRate = info.handMakeRate;
        HyperLinkBean.IconDetailsDTO icon = info.iconDetails;
        // The border is set as the background before the icon loads, so it shows right away
        // whether the load succeeds or not.
        iconView.setBackgroundResource(getIconBorder(handMakeLevel, handMakeRate));
        loadIcon(iconView, icon);
    }

    /**
     * 显示详细信息
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showDetails(TextView descText, HyperLinkBean info) {
        // Passes title color type 0, which selects the first color in each of the two-color
        // choices inside showFullDescription.
        showFullDescription(descText, info, 0);
    }

    /**
     * 显示物品详细信息
     */
    public void showItemDetails(TextView detailText, HyperLinkBean info) {
        // All fields are copied to locals first; the child-fashion branch below writes some of
        // them back to the bean, while the rest of this method keeps reading the locals.
        long dataId = info.dataId;
        int isBind = info.isBind;
        String typeDesc = info.typeDesc;
        int takeLevel = info.takeLevel;
        int specialType = info.specialType;
        int handMakeStatus = info.handMakeStatus;
        int handMakeType = info.handMakeType;
        int handMakeLevel = info.handMakeLevel;
        int handMakeRate = info.handMakeRate;
        int maxFit = info.maxFit;
        int curFit = info.curFit;
        int anQiLevel = info.anQiLevel;
        int wuHunLevel = info.wuHunLevel;
        String wuHunType = info.wuHunType;
        String life = info.life;
        String lifeMax = info.lifeMax;
        int anQiCurExp = info.anQiCurExp;
        int anQiMaxExp = info.anQiMaxExp;
        int curReNewTimes = info.curReNewTimes;
        int maxReNewTimes = info.maxReNewTimes;
        int maxEndure = info.maxEndure;
        int curEndure = info.curEndure;
        int maxFixNum = info.maxFixNum;
        int curFixNum = info.curFixNum;
        int enHance = info.enHance;
        int annulOrHarm = info.annulOrHarm;
        int annulOrHarmValue = info.annulOrHarmValue;
        int isPetSoul = info.isPetSoul;
        int psLevel = info.psLevel;
        int psBloodRank = info.psBloodRank;
        int psBloodConcentration = info.psBloodConcentration;
        int psBloodMaxConcentration = info.psBloodMaxConcentration;
        int extType = info.extType;
        int commonItemLevel = info.commonItemLevel;
        int useLevel = info.useLevel;
        String lingYuNeedLevel = info.lingYuNeedLevel;
        String lingYuQual = info.lingYuQual;
        String qualStr = info.qualStr;
        String typeStr = info.typeStr;
        // 拼接文本
        SpannableStringBuilder itemDetails = new SpannableStringBuilder();
        // Lingyu items (specialType 7) show only their level requirement and quality lines and
        // skip every other section of this method.
        if (specialType == 7) { // 灵玉
            if (!TextUtils.isEmpty(lingYuNeedLevel)) {
                appendBuilderIfNotEmpty(itemDetails, ChatMessageHelper.parseWithColor(
                        lingYuNeedLevel.trim(), context.getResources().getColor(R.color.color_C8B88E)));
            }
            if (!TextUtils.isEmpty(lingYuQual)) {
                appendBuilderIfNotEmpty(itemDetails, ChatMessageHelper.parseWithColor(
                        lingYuQual.trim(), context.getResources().getColor(R.color.color_C8B88E)));
            }
        } else {
            // 子女时装
            if (dataId >= 60009001 && dataId <= 60009999) {
                // For dataId 60009001 through 60009999 inclusive, the bean itself is rewritten:
                // typeDesc becomes the fixed label, isBind stays 1 when bound and becomes 4
                // otherwise, and dataId_data takes the story text. Any bound value other than 1
                // thus turns into 4, which getBindText maps to its default text and which
                // showTradeInfo treats as unbound.
                info.typeDesc = "子女时装";
                info.isBind = isBind == 1 ? 1 : 4;
                info.dataId_data = info.story;
                // The level line is fixed at 50 for this range rather than read from the bean.
                appendIfNotEmpty(itemDetails, "等级：" + 50, R.color.color_C8B88E);
                // The local copy is updated too, so the repair-count check below sees a non-empty
                // typeDesc for this range.
                typeDesc = "子女时装";
            }
            // 携带等级
            if (takeLevel != 0) {
                // The carry level starts a new line; the hand-make text, fit and training values
                // after it are appended straight onto the builder, so they stay on the same line
                // unless buildHandMakeText starts with a newline, and when handMakeStatus is not 1
                // it adds nothing.
                appendIfNotEmpty(itemDetails, "携带等级：" + takeLevel, R.color.color_C8B88E);
                itemDetails.append(buildHandMakeText(handMakeStatus, handMakeType, handMakeLevel, handMakeRate));
                if (maxFit != 0) {
                    // Fit is shown as current over max, e.g. 30/100, and only when a max exists.
                    itemDetails.append(getColoredText("\t\t契合度：", R.color.color_0fffff));
                    itemDetails.append(getColoredText(curFit + "/" + maxFit, R.color.color_C8B88E));
                }
                if (anQiLevel != 0) {
                    itemDetails.append(getColoredText("\t\t修炼：" + anQiLevel, R.color.color_C8B88E));
                }
            }
            // 武魂
            if (specialType == 4) {
                // Wuhun items (specialType 4) get a level line only when it is non-zero; the type
                // and lifetime lines are always attempted, and the lifetime line is never empty
                // because of its label.
                if (wuHunLevel != 0) { // 显示等级
                    appendIfNotEmpty(itemDetails, "等级：" + wuHunLevel, R.color.color_C8B88E);
                }
                appendIfNotEmpty(itemDetails, wuHunType, R.color.color_00ff00); // 武魂类型
                appendIfNotEmpty(itemDetails, "寿命：" + life + "/" + lifeMax, R.color.color_C8B88E);
            }
            // 暗器
            if (specialType == 2) {
                // Anqi items (specialType 2) always show experience and reset counts as current
                // over max, zeros included.
                appendIfNotEmpty(itemDetails, "经验：" + anQiCurExp + "/" + anQiMaxExp, R.color.color_C8B88E);
                appendIfNotEmpty(itemDetails, "洗点次数：" + curReNewTimes + "/" + maxReNewTimes, R.color.color_C8B88E);
            }
            // 显示耐久度
            if (maxEndure != 0 && specialType != 2 && specialType != 4) {
                appendIfNotEmpty(itemDetails, "耐久：" + curEndure + "/" + maxEndure, R.color.color_C8B88E);
                // The repair count needs both a non-empty type description and a repair limit; the
                // label starts a new line, then the count and its max follow on that same line.
                if (!TextUtils.isEmpty(typeDesc) && maxFixNum != 0) {
                    appendIfNotEmpty(itemDetails, "可修理次数：", R.color.color_C8B88E);
                    // A remaining count of 0 or 1 is drawn in red and 2 or more in the normal
                    // color, e.g. "1/5" shows the 1 in red.
                    if (curFixNum < 2) {
                        itemDetails.append(getColoredText(curFixNum + "", R.color.color_ff0000));
                    } else {
                        itemDetails.append(getColoredText(curFixNum + "", R.color.color_C8B88E));
                    }
                    itemDetails.append(getColoredText("/" + maxFixNum, R.color.color_C8B88E));
                }
            }
            // 显示强化等级
            if (enHance != 0) {
                // Trailing tabs leave spacing after the enhance value on its line, ready for any
                // text later appended to that same line.
                appendIfNotEmpty(itemDetails, "强化：+" + enHance + "\t\t", R.color.color_0fffff);
            }
            // isPetSoul 1 shows level, realm rank and concentration as current over max; 2 shows
            // only the two pre-formatted quality and type strings, each trimmed and skipped when
            // blank.
            if (isPetSoul == 1) { // 魂魄
                appendIfNotEmpty(itemDetails, "等级：" + psLevel, R.color.color_C8B88E);
                appendIfNotEmpty(itemDetails, "魂境阶级：" + psBloodRank, R.color.color_C8B88E);
                appendIfNotEmpty(itemDetails, "魂意值：" + psBloodConcentration + "/" + psBloodMaxConcentration, R.color.color_C8B88E);
            } else if (isPetSoul == 2) {
                if (!AppUtils.isBlank(qualStr)) {
                    appendBuilderIfNotEmpty(itemDetails, ChatMessageHelper.parseWithColor(qualStr.trim(), context.getResources().getColor(R.color.color_C8B88E)));
                }
                if (!AppUtils.isBlank(typeStr)) {
                    appendBuilderIfNotEmpty(itemDetails, ChatMessageHelper.parseWithColor(typeStr.trim(), context.getResources().getColor(R.color.color_C8B88E)));
                }
            }
            // Item and use levels only appear for extType 0, and each only when non-zero.
            if (extType == 0) {
                // 物品等级
                if (commonItemLevel != 0) {
                    appendIfNotEmpty(itemDetails, "物品等级：" + commonItemLevel, R.color.color_C8B88E);
                }
                // 使用等级
                if (useLevel != 0) {
                    appendIfNotEmpty(itemDetails, "使用等级：" + useLevel, R.color.color_C8B88E);
                }
            }
        }
        detailText.setText(itemDetails);
    }

    /**
     * 构建带前缀的文本
     */
    public final SpannableStringBuilder buildPrefixedText(int stoneColor, String desc) {
        // The single "P" is a placeholder character that the ImageSpan set over index 0 to 1
        // replaces with the icon, so the description starts right after it.
        SpannableStringBuilder builder = new SpannableStringBuilder("P");
        // 前缀图标
        Bitmap pressBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_image);
        int dimen = ScreenUtil.dp2px(14.0F);
        Bitmap bitmap = Bitmap.createScaledBitmap(pressBitmap, dimen, dimen, false);
        builder.setSpan(new ImageSpan(context, bitmap), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Stone colors 0 through 5 each give the description its own hex color; any other value
        // returns the icon alone without the description.
        switch (stoneColor) {
            case 0: {
                builder.append(AppUtils.colorSpan(desc, Color.parseColor("#605C4F")));
            }
            break;
            case 1: {
                builder.append(AppUtils.colorSpan(desc, Color.parseColor("#DA161A")));
            }
            break;
            case 2: {
                builder.append(AppUtils.colorSpan(desc, Color.parseColor("#00FF00")));
            }
            break;
            case 3: {
                builder.append(AppUtils.colorSpan(desc, Color.parseColor("#00B4FF")));
            }
            break;
            case 4: {
                builder.append(AppUtils.colorSpan(desc, Color.parseColor("#FFFF00")));
            }
            break;
            case 5: {
                builder.append(AppUtils.colorSpan(desc, Color.parseColor("#009933")));
            }
            break;
        }
        return builder;
    }

    /**
     * 格式化最大等级
     */
    public final String formatMaxLevel(int compandLevel) {
        // Any level of 100 or more shows the full-level label, so 100 and 120 both give "满级" while
        // 99 gives "99".
        if (compandLevel >= 100) {
            return "满级";
        }
        return String.valueOf(compandLevel);
    }

    /**
     * 显示图标
     *
     * @param iconView 图标视图
     * @param info     数据对象
     */
    public void showIcon(ImageView iconView, HyperLinkBean info) {
        // Only the view is null-checked; the loading itself and its fallbacks are handled by
        // loadIcon.
        if (iconView == null) return;
        HyperLinkBean.IconDetailsDTO iconDetails = info.iconDetails;
        loadIcon(iconView, iconDetails);
    }

    /**
     * 设置宠物详细信息
     */
    public void showPetDetails(TextView detailText, HyperLinkBean pet, int colorType) {
        if (detailText == null) return;
        int petVarLevel = pet.petVarLevel;
        String petVarLevelExplain = pet.petVarLevelExplain;
        String name = pet.name;
        int petLevel = pet.petLevel;
        int petType = pet.petType;
        int petSex = pet.petSex;
        int maxHp = pet.maxHp;
        int fitValue = pet.fitValue;
        int generation = pet.generation;
        String generationNewName = pet.generationNewName;
        // 拼接文本
        SpannableStringBuilder builder = new SpannableStringBuilder("珍兽：");
        // The first line is the name followed by a gender suffix; colorType 0 always uses the
        // plain name, while any other colorType uses generationNewName when generation is 1.
        builder.append(getColoredText((colorType == 0 || generation != 1) ? name : generationNewName, R.color.color_ec7a00));
        // getGenderColor returns a color resource id, which getColoredText resolves through the
        // context.
        builder.append(getColoredText(getGenderName(petSex), getGenderColor(petSex)));
        builder.append("\n等级：").append(getColoredText(petLevel + "级", R.color.color_B05935));
        builder.append("\n血量：").append(getColoredText(maxHp + "", R.color.color_B05935));
        detailText.setText(builder);
    }

    /**
     * 构建升级文本
     */
    public final SpannableString buildHandMakeText(int handMakeStatus, int handMakeType, int handMakeLevel, int handMakeRate) {
        // Only handMakeStatus 1 produces text. Type 0 at level 0 gives a tab-prefixed note on the
        // current line; type 0 at a higher level and type 1 start a new line with
        // "升灵度：level/9(rate%)", e.g. level 3 and rate 40 give "升灵度：3/9(40%)"; type 2 shows the
        // rate as "(+rate%)"; any other type or status returns an empty string.
        if (handMakeStatus == 1) {
            if (handMakeType == 0) {
                if (handMakeLevel == 0) {
                    return getColoredText("\t\t尚未升灵", R.color.color_0fffff);
                } else {
                    SpannableStringBuilder builder = new SpannableStringBuilder("\n");
                    builder.append(getColoredText("升灵度：" + handMakeLevel + "/9", R.color.color_0fffff));
                    builder.append(getColoredText("(" + handMakeRate + "%)", R.color.color_ffcc00));
                    return SpannableString.valueOf(builder);
                }
            } else if (handMakeType == 1) {
                SpannableStringBuilder builder = new SpannableStringBuilder("\n");
                builder.append(getColoredText("升灵度：" + handMakeLevel + "/9", R.color.color_0fffff));
                builder.append(getColoredText("(" + handMakeRate + "%)", R.color.color_ffcc00));
                return SpannableString.valueOf(builder);
            } else if (handMakeType == 2) {
                SpannableStringBuilder builder = new SpannableStringBuilder("\n");
                builder.append(getColoredText("天道：(+" + handMakeRate + "%)", R.color.color_0fffff));
                return SpannableString.valueOf(builder);
            }
        }
        return new SpannableString("");
    }

    /**
     * 显示图标
     */
    public void showPics(LinearLayout layout, HyperLinkBean info) {
        // Clears the layout first, then adds up to two icons, one for each pic detail; a null
        // detail adds nothing.
        layout.removeAllViews();
        addIcon(layout, info.dwPicDetails);
        addIcon(layout, info.dwPicExDetails);
    }

    /**
     * 添加图标
     */
    public final void addIcon(LinearLayout layout, HyperLinkBean.IconDetailsDTO iconDetails) {
        if (iconDetails == null) return;
        // Each icon is an 18dp square with no margin, loaded through the same path as other icons.
        int size = ScreenUtil.dp2px(18.0F);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        ImageView iconView = new ImageView(context);
        loadIcon(iconView, iconDetails);
        layout.addView(iconView, params);
    }

    /**
     * 显示星数
     *
     * @param ratingBar 评分条
     * @param info      数据对象
     */
    public void showStars(AppCompatRatingBar ratingBar, HyperLinkBean info) {
        int xingJi = info.xingJi;
        int isPetSoul = info.isPetSoul;
        // Soul items (isPetSoul 1 or 2) and zero-star items return without changing the bar, so it
        // keeps whatever visibility it had before.
        if (isPetSoul == 1 || isPetSoul == 2 || xingJi == 0) { // 魂魄类或无星级时不显示
            return;
        }
        // 设置星级评分
        ratingBar.setVisibility(View.VISIBLE);
        // The star count is used directly as the rating value.
        ratingBar.setRating(xingJi);
    }

    /**
     * 加载图标
     */
    public static void loadIcon(ImageView imageView, HyperLinkBean.IconDetailsDTO iconDetails) {
        // Uses the generic hyperlink default drawable as both the missing-data image and the Glide
        // placeholder.
        loadIconOrDefault(imageView, iconDetails, R.drawable.ic_default_hyper_link);
    }

    /**
     * 加载图标
     */
    public static void loadIconOrDefault(ImageView imageView, HyperLinkBean.IconDetailsDTO iconDetails, int defaultId) {
        // Null details show the default image. Otherwise all four crop numbers must parse; each
        // falls back to -1 when AppUtils.parseIntOrDefault cannot read it, and if any one is
        // missing nothing is loaded at all and the view keeps its current image.
        if (iconDetails != null) {
            String imageUrl = iconDetails.imageUrl;
            int xPos = AppUtils.parseIntOrDefault(iconDetails.XPos, -1);
            int yPos = AppUtils.parseIntOrDefault(iconDetails.YPos, -1);
            int width = AppUtils.parseIntOrDefault(iconDetails.Width, -1);
            int height = AppUtils.parseIntOrDefault(iconDetails.Height, -1);
            if (xPos != -1 && yPos != -1 && width != -1 && height != -1) {
                try {
                    // 针对tga图片裁剪
                    if (imageUrl.endsWith("tga")) {
                        loadTgaIcon(imageView, imageUrl, xPos, yPos, width, height, defaultId);
                    } else {
                        // Integer.MIN_VALUE is Glide's original-size marker, so the image is not
                        // resized before cropping and the crop numbers refer to source pixels; if
                        // this URL fails, the error request retries the same URL with its
                        // extension's case flipped.
                        Glide.with(imageView).load(imageUrl)
                                .error(buildIconRequest(imageView, imageUrl, xPos, yPos, width, height))
                                .override(Integer.MIN_VALUE).placeholder(defaultId)
                                .transform(new CropTransform(xPos, yPos, width, height)).into(imageView);
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        } else {
            imageView.setImageResource(defaultId);
        }
    }

    /**
     * 加载tga图标
     */
    public static void loadTgaIcon(final ImageView imageView, String imageUrl, final int xPos, final int yPos,
                                   final int width, final int height, final int defaultId) {
        // Loads the URL as a downloaded file instead of a drawable, decodes and crops it by hand,
        // and only ever writes the result or the default image to the view.
        Glide.with(imageView)
                .asFile()
                .load(imageUrl)
                .into(new CustomTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                        Bitmap original = BitmapUtil.decodeFile(resource);
                        // A null or recycled decode result leaves the view as it was; otherwise
                        // the cropped bitmap is shown and the full decoded bitmap is recycled
                        // after that.
                        if (original != null && !original.isRecycled()) {
                            Bitmap bitmap = BitmapUtil.cropBitmap(original, xPos, yPos, width, height);
                            imageView.setImageBitmap(bitmap);
                            original.recycle();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Both a failed load and a cleared request put the default image back, so
                        // the view never keeps a stale icon from an earlier request.
                        imageView.setImageResource(defaultId);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageResource(defaultId);
                    }
                });
    }

    /**
     * 构建图标请求
     */
    public static RequestBuilder<Drawable> buildIconRequest(ImageView imageView, String imageUrl, int XPos, int YPos, int Width, int Height) {
        try {
            // Splits the URL right after its last dot; with no dot the index becomes 0, so
            // urlStart is empty and the whole URL is treated as the extension.
            int index = imageUrl.lastIndexOf(".");
            index += 1;
            String urlStart = imageUrl.substring(0, index);
            String urlEnd = imageUrl.substring(index);
            // 切换扩展名的大小写
            if (AppUtils.isUpperAlpha(urlEnd)) {
                urlEnd = urlEnd.toLowerCase();
            } else {
                urlEnd = urlEnd.toUpperCase();
            }
            String newUrl = urlStart + urlEnd;
            // The retry keeps the original-size override and the same crop region as the first
            // request, so a success here crops the same area.
            return Glide.with(imageView)
                    .load(newUrl)
                    .override(Integer.MIN_VALUE)
                    .transform(new CropTransform(XPos, YPos, Width, Height));
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the retry returns null, and the caller passes that value
            // straight into its error call.
            return null;
        }
    }

    /**
     * 显示完整描述
     *
     * @param descText 描述文本框
     * @param info     数据对象
     */
    public void showFullDescription(TextView descText, HyperLinkBean info, int titleColorType) {
        // Builds one long description in a fixed order; for extType 0 only the sect, bind and
        // usage lines can appear, while every other extType runs through all of the type-specific
        // sections below.
        int specialType = info.specialType;
        int extType = info.extType;
        int handMakeStatus = info.handMakeStatus;
        int handMakeType = info.handMakeType;
        int handMakeLevel = info.handMakeLevel;
        int isBind = info.isBind;
        String typeDesc = info.typeDesc;
        int xingJi = info.xingJi;
        String useTimeDesc = info.useTimeDesc;
        int isMingke = info.isMingke;
        String growRate = info.growRate;
        int haveDiaoWenEx = info.haveDiaoWenEx;
        String dwSJAttr = info.dwSJAttr;
        int dwLevel = info.dwLevel;
        String dwSJAttrEx = info.dwSJAttrEx;
        int dwLevelEx = info.dwLevelEx;
        int maxDWUse = info.maxDWUse;
        int curDWUse = info.curDWUse;
        int maxDWUseEx = info.maxDWUseEx;
        int curDWUseEx = info.curDWUseEx;
        String dwAttr = info.dwAttr;
        String dwAttrEx = info.dwAttrEx;
        int haveDiaoWen = info.haveDiaoWen;
        String dwName = info.dwName;
        int compandLevel = info.compandLevel;
        int curFeedNum = info.curFeedNum;
        int maxFeedNum = info.maxFeedNum;
        int hxyLevel = info.hxyLevel;
        List<HyperLinkBean.ValueAttrDTO> baseAttr = info.baseAttr;
        List<HyperLinkBean.RuneStoneDTO> runeStone = info.runeStone;
        int attrNum = info.attrNum;
        List<HyperLinkBean.AttrDescDTO> attrDesc = info.attrDesc;
        int buffDescColor = info.buffDescColor;
        String buffDesc = info.buffDesc;
        List<HyperLinkBean.HxyExtraAttrDTO> hxyExtraAttrList = info.hxyExtraAttrList;
        List<HyperLinkBean.HxyExtraEffectDTO> hxyExtraEffectList = info.hxyExtraEffectList;
        List<HyperLinkBean.ValueAttrDTO> extAttr = info.extAttr;
        List extAttrTianDao = info.extAttrTianDao;
        List<HyperLinkBean.DescAttrDTO> shenQiImpact = info.shenQiImpact;
        int haveJingTong = info.haveJingTong;
        String jtDesc = info.jtDesc;
        String attr1 = info.attr1;
        String attr2 = info.attr2;
        String attr3 = info.attr3;
        List<HyperLinkBean.ValueAttrDTO> longwenExtAttr = info.longwenExtAttr;
        int stBHaveNewInfo = info.stBHaveNewInfo;
        List<HyperLinkBean.DescAttrDTO> attrList = info.attrList;
        String anQiGrade = info.anQiGrade;
        List<HyperLinkBean.NameAttrDTO> darkSkillList = info.darkSkillList;
        List<HyperLinkBean.DescAttrDTO> darkSkillDescLists = info.darkSkillDescLists;
        int wuHunExtLanNum = info.wuHunExtLanNum;
        List<HyperLinkBean.ValueAttrDTO> wuHunExtAttr = info.wuHunExtAttr;
        List<HyperLinkBean.SkillAttrDTO> wuHunSkillList = info.wuHunSkillList;
        List<HyperLinkBean.ValueAttrDTO> fitAttr = info.fitAttr;
        int isDressOn = info.isDressOn;
        String suitHead = info.suitHead;
        List<HyperLinkBean.ValueAttrDTO> suitName = info.suitName;
        List<HyperLinkBean.ValueAttrDTO> suitAttr = info.suitAttr;
        int aptitudeIsIdentify = info.aptitudeIsIdentify;
        List<HyperLinkBean.ValueAttrDTO> aptitudeAttr = info.aptitudeAttr;
        int isIdentify = info.isIdentify;
        List<HyperLinkBean.ValueAttrDTO> aptitudeStr = info.aptitudeStr;
        String wuxing = info.wuxing;
        int xiuLian = info.xiuLian;
        int jinJie = info.jinJie;
        String specialAttr = info.specialAttr;
        int isPetSoul = info.isPetSoul;
        String attrDesc1 = info.attrDesc1;
        String attrDesc2 = info.attrDesc2;
        String attrDesc3 = info.attrDesc3;
        String attrDesc4 = info.attrDesc4;
        String attrDesc5 = info.attrDesc5;
        int extensionNum = info.extensionNum;
        List extension = info.extension;
        String skillAttrDesc = info.skillAttrDesc;
        String rongHeAttrDesc1 = info.rongHeAttrDesc1;
        String rongHeAttrDesc2 = info.rongHeAttrDesc2;
        String menPaiDesc = info.menPaiDesc;
        String lingYuAttrDesc1 = info.lingYuAttrDesc1;
        String lingYuAttrDesc2 = info.lingYuAttrDesc2;
        List<HyperLinkBean.LingYuExDTO> lingYuExAttrList = info.lingYuExAttrList;
        String lingYuSetEffect = info.lingYuSetEffect;
        String shenBingLevel = info.shenBingLevel;
        List<HyperLinkBean.ExtAttrShenBingDTO> shenBingExAttrList = info.shenBingExAttrList;
        String shenBingStateTime = info.shenBingStateTime;
        String shenBingCoreSkillDesc = info.shenBingCoreSkillDesc;
        String shenBingAutoSkillName = info.shenBingAutoSkillName;
        String shenBingCommSkillName1 = info.shenBingCommSkillName1;
        String shenBingCommSkillName2 = info.shenBingCommSkillName2;
        List<HyperLinkBean.AttrShenBingDTO> shenBingLimitSkillList = info.shenBingLimitSkillList;
        List<HyperLinkBean.AttStrList> attrStr = info.attrStr;
        String skillStr = info.skillStr;
        // 拼接文本
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // 门派
        if (!TextUtils.isEmpty(menPaiDesc)) {
            // The sect line always comes first, in red, when present.
            appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(
                    menPaiDesc.trim(), context.getResources().getColor(R.color.color_ff0000)));
        }
        // 绑定
        if (isBind != 0) {
            // Any non-zero bind value gets a line, with text from getBindText; titleColorType 0
            // picks the first of the two colors, the same rule used for base attributes and gem
            // attributes below.
            appendIfNotEmpty(builder, getBindText(isBind), titleColorType == 0 ? R.color.color_ccffff : R.color.color_5FDBDB);
        }
        if (extType == 0) {
            // 如果使用说明不为空，则显示
            if (!TextUtils.isEmpty(useTimeDesc)) {
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(useTimeDesc, context.getResources().getColor(R.color.color_008000)));
            }
        } else {
            // 已刻铭
            if (isMingke != 0) { // 如果已刻铭
                appendIfNotEmpty(builder, "已刻铭", R.color.color_00ccff);
            }
            // Shenbing items (specialType 8) put their level string right after the engraving mark
            // and before the usage text.
            if (specialType == 8) { // 神兵
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(shenBingLevel, context.getResources().getColor(R.color.color_fff263)));
            }
            // 如果使用说明不为空，则显示
            if (!TextUtils.isEmpty(useTimeDesc)) {
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(useTimeDesc, context.getResources().getColor(R.color.color_008000)));
            }
            // 成长率
            if (specialType == 4 && !TextUtils.isEmpty(growRate)) {
                appendIfNotEmpty(builder, "成长率：" + growRate, R.color.color_ff6633);
            }
            // Dual engraving takes priority over the single kind: first a header naming both
            // attributes and levels, then one requirements line for both, where a max of -1 means
            // max level, then one line per attribute. For example, max 20 and current 5 give
            // "5/20" for the first part, while the second part uses full-width parentheses such as
            // "（3/10）".
            if (haveDiaoWenEx != 0) { // 双极雕纹
                appendIfNotEmpty(builder, "双极雕纹：" + dwSJAttr + "·" + dwSJAttrEx
                        + "(" + dwLevel + "级·" + dwLevelEx + "级)", R.color.color_ff0000);
                StringBuilder targetBuilder = new StringBuilder("升级所需：");
                targetBuilder.append(dwSJAttr);
                if (maxDWUse == -1) { // 满级
                    targetBuilder.append("（满级）");
                } else {
                    targetBuilder.append(curDWUse + "/" + maxDWUse);
                }
                targetBuilder.append("\t\t");
                targetBuilder.append(dwSJAttrEx);
                if (maxDWUseEx == -1) { // 满级
                    targetBuilder.append("（满级）");
                } else {
                    targetBuilder.append("（" + curDWUseEx + "/" + maxDWUseEx + "）");
                }
                appendIfNotEmpty(builder, targetBuilder.toString(), R.color.color_ff0000);
                appendIfNotEmpty(builder, "双极·" + dwSJAttr + ":" + dwAttr, R.color.color_ff0000);
                appendIfNotEmpty(builder, "双极·" + dwSJAttrEx + ":" + dwAttrEx, R.color.color_ff0000);
            } else if (haveDiaoWen != 0) {
                // Single engraving shows its name, a requirements line that switches to the
                // max-level text when maxDWUse is -1, and its attribute text.
                appendIfNotEmpty(builder, dwName, R.color.color_ff0000);
                StringBuilder targetBuilder = new StringBuilder("升级所需：");
                if (maxDWUse == -1) { // 满级
                    targetBuilder.append("此雕文已达到满级");
                } else {
                    targetBuilder.append(curDWUse + "/" + maxDWUse);
                }
                appendIfNotEmpty(builder, targetBuilder.toString(), R.color.color_ff0000);
                appendIfNotEmpty(builder, dwAttr, R.color.color_ff0000);
            }
            // specialType 1 shows the growth level and growth value; only a level of exactly 100
            // replaces current over max with the max-level text.
            if (specialType == 1) {
                appendIfNotEmpty(builder, "成长等级：" + compandLevel, R.color.color_00ff00);
                StringBuilder targetBuilder = new StringBuilder("成长值：");
                if (compandLevel == 100) { // 满级
                    targetBuilder.append("成长等级已达到满级");
                } else {
                    targetBuilder.append(curFeedNum + "/" + maxFeedNum);
                }
                appendIfNotEmpty(builder, targetBuilder.toString(), R.color.color_00ff00);
            }
            // 豪侠印
            if (specialType == 6) {
                appendIfNotEmpty(builder, "成长等级：" + hxyLevel, R.color.color_00ff00);
            }
            // 基础属性
            if (baseAttr != null) {
                int length = baseAttr.size();
                for (int i = 0; i < length; i++) {
                    HyperLinkBean.ValueAttrDTO attr = baseAttr.get(i);
                    // Wuhun base attributes use their own color; all others use the two-color
                    // choice made by titleColorType.
                    if (specialType == 4) {
                        appendIfNotEmpty(builder, attr.value, R.color.color_fff263);
                    } else {
                        appendIfNotEmpty(builder, attr.value, titleColorType == 0 ? R.color.color_FFCC99 : R.color.color_FF9B5B);
                    }
                }
            }
            if (isPetSoul == 1) { // 魂魄
                // Soul type 1 always tries the five description lines; null or empty ones are
                // skipped because appendBuilderIfNotEmpty ignores empty text.
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attrDesc1, context.getResources().getColor(R.color.color_fff263)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attrDesc2, context.getResources().getColor(R.color.color_fff263)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attrDesc3, context.getResources().getColor(R.color.color_fff263)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attrDesc4, context.getResources().getColor(R.color.color_fff263)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attrDesc5, context.getResources().getColor(R.color.color_fff263)));
                if (extension != null) {
                    // The count reads as extensionNum over the list's size, and each raw list
                    // entry is cast to ValueAttrDTO to read its value.
                    appendIfNotEmpty(builder, "扩展属性条：" + extensionNum + "/" + extension.size(), R.color.color_FFCC99);
                    appendIfNotEmpty(builder, "出战生效：", R.color.color_FFCC99);
                    for (HyperLinkBean.ValueAttrDTO attr : ((List<HyperLinkBean.ValueAttrDTO>) extension)) {
                        appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attr.value, context.getResources().getColor(R.color.color_FFCC99)));
                    }
                }
                // The merge-effect explanation and the skill headers are fixed text written for
                // every type 1 soul, even when the skill descriptions after them are empty.
                appendIfNotEmpty(builder, "融魂生效：\n融魂后，为主人提供与扩展属性相同类型的属性加成，其数值受珍兽资质和成长率的影响。", R.color.color_FFCC99);
                appendIfNotEmpty(builder, "出战技能：", R.color.color_009933);
                appendIfNotEmpty(builder, skillAttrDesc, R.color.color_009933);
                appendIfNotEmpty(builder, "融魂技能：", R.color.color_009933);
                appendIfNotEmpty(builder, rongHeAttrDesc1, R.color.color_009933);
                appendIfNotEmpty(builder, rongHeAttrDesc2, R.color.color_009933);
            } else if (isPetSoul == 2) {
                // Soul type 2 shows only its attribute strings and, when not blank, its skill
                // string.
                if (attrStr != null) {
                    for (HyperLinkBean.AttStrList attr : attrStr) {
                        appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attr.value, context.getResources().getColor(R.color.color_FFCC99)));
                    }
                }
                if (!AppUtils.isBlank(skillStr)) {
                    appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(skillStr, context.getResources().getColor(R.color.color_FFCC99)));
                }
            }
            if (specialType == 7) { // 灵玉
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(lingYuAttrDesc1, context.getResources().getColor(R.color.color_FFCC99)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(lingYuAttrDesc2, context.getResources().getColor(R.color.color_FFCC99)));
                // Extra lingyu attributes come between the two base descriptions and the set
                // effect, each in its own color.
                if (!ListUtil.isEmpty(lingYuExAttrList)) {
                    for (HyperLinkBean.LingYuExDTO lingYuEx : lingYuExAttrList) {
                        appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(lingYuEx.lingYuExAttr, context.getResources().getColor(R.color.color_ffcc00)));
                    }
                }
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(lingYuSetEffect, context.getResources().getColor(R.color.color_189929)));
            }
            // 符文
            if (specialType == 5) {
                // 符石
                if (runeStone != null) {
                    // Each rune stone becomes an icon-prefixed line through buildPrefixedText,
                    // colored by its stone code.
                    for (HyperLinkBean.RuneStoneDTO stone : runeStone) {
                        appendBuilderIfNotEmpty(builder, buildPrefixedText(stone.stoneColor, stone.stoneDesc));
                    }
                }
                // Always shown for rune items, with attrNum measured against a fixed total of 3.
                appendIfNotEmpty(builder, "扩展属性：(" + attrNum + "/3)", R.color.color_ff66cc);
                // 如果扩展属性不为null
                if (attrDesc != null) {
                    for (HyperLinkBean.AttrDescDTO attr : attrDesc) {
                        // Description color codes other than 0, 1 and 2 give an empty builder, so
                        // that attribute is dropped from the text.
                        appendBuilderIfNotEmpty(builder, buildGradeText(attr.attrDescColor, attr.attrDesc));
                    }
                }
                appendIfNotEmpty(builder, "被动技能", R.color.color_ff66cc);
                // The passive skill header always appears, but its text is dropped when
                // buildBonusText gets an unknown color code.
                appendBuilderIfNotEmpty(builder, buildBonusText(buffDescColor, buffDesc));
            }
            // 豪侠印
            if (specialType == 6) {
                appendIfNotEmpty(builder, "绶印属性", R.color.color_ffcc00);
                // 如果附加属性不为空
                if (hxyExtraAttrList != null) {
                    for (HyperLinkBean.HxyExtraAttrDTO attr : hxyExtraAttrList) {
                        // attr.type is used as a direct index into attributeNames, and the value
                        // follows a "+" on the same line.
                        appendIfNotEmpty(builder, attributeNames[attr.type] + "+" + attr.value, R.color.color_ffcc00);
                    }
                }
                // 绶印效果
                SpannableStringBuilder effectBuilder = new SpannableStringBuilder();
                // 如果绶印效果不为null
                if (hxyExtraEffectList != null) {
                    // The first pass lists active effects, those with a non-zero level, in list
                    // order and counts them; the level is divided by 10 with integer division, so
                    // 35 shows as 3 seconds.
                    int length = hxyExtraEffectList.size();
                    int index = 0;
                    // The effect at list position i takes its name from effectNames[i], so the
                    // list order must match that array.
                    for (int i = 0; i < length; i++) {
                        HyperLinkBean.HxyExtraEffectDTO effect = hxyExtraEffectList.get(i);
                        if (effect.effectLevel != 0) {
                            appendIfNotEmpty(effectBuilder, "所受" + effectNames[i] + "减少" + effect.effectLevel / 10 + "秒", R.color.color_009933);
                            index += 1;
                        }
                    }
                    int count = 0;
                    // The second pass lists each inactive effect with an unlock level of (index +
                    // count) * 15 + 10, so with 3 active effects the inactive ones show 55, 70, 85
                    // and so on.
                    for (int i = 0; i < length; i++) {
                        HyperLinkBean.HxyExtraEffectDTO effect = hxyExtraEffectList.get(i);
                        if (effect.effectLevel == 0) {
                            appendIfNotEmpty(effectBuilder, "(未激活)豪侠印达" + ((index + count) * 15 + 10) + "级后可激活", R.color.color_999999);
                            count += 1;
                        }
                    }
                    // The header with the active count over 7 is appended before the effect lines
                    // even though it was computed after them, because effectBuilder is only added
                    // to the main text afterwards.
                    appendIfNotEmpty(builder, "豪侠绶印效果（" + index + "/7）", R.color.color_ff66cc);
                    appendBuilderIfNotEmpty(builder, effectBuilder);
                }
            }
            // 附加属性
            if (extAttr != null) {
                // Tiandao bonuses are shown under the same conditions under which
                // buildHandMakeText returns non-empty text: status 1 with type 0 at a level above
                // 0, or status 1 with type 1 or 2.
                boolean isReadTianDao = false; // 是否显示天道属性
                if (handMakeStatus == 1) {
                    if (handMakeType == 0) {
                        if (handMakeLevel != 0) {
                            isReadTianDao = true;
                        }
                    } else if (handMakeType == 1 || handMakeType == 2) {
                        isReadTianDao = true;
                    }
                }
                int length = extAttr.size();
                for (int i = 0; i < length; i++) {
                    appendIfNotEmpty(builder, extAttr.get(i).value, R.color.color_ffcc00);
                    // The tiandao entry at the same index is appended to the same line as its
                    // attribute, e.g. an attribute line followed by "+12", and only while the
                    // index is within the tiandao list.
                    if (isReadTianDao && extAttrTianDao != null && i < extAttrTianDao.size()) {
                        HyperLinkBean.ExtAttrTianDaoDTO tianDao = (HyperLinkBean.ExtAttrTianDaoDTO) extAttrTianDao.get(i);
                        builder.append(getColoredText("+" + tianDao.value, R.color.color_0fffff));
                    }
                }
            }
            // 神兵
            if (specialType == 8) {
                if (!ListUtil.isEmpty(shenBingExAttrList)) {
                    for (HyperLinkBean.ExtAttrShenBingDTO exAttr : shenBingExAttrList) {
                        appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(exAttr.shenBingExAttr, context.getResources().getColor(R.color.color_ffba00)));
                    }
                }
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(shenBingStateTime, context.getResources().getColor(R.color.color_00ccff)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(shenBingCoreSkillDesc, context.getResources().getColor(R.color.color_008000)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(shenBingAutoSkillName, context.getResources().getColor(R.color.color_00ff00)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(shenBingCommSkillName1, context.getResources().getColor(R.color.color_00ff00)));
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(shenBingCommSkillName2, context.getResources().getColor(R.color.color_00ff00)));
                if (!ListUtil.isEmpty(shenBingLimitSkillList)) {
                    for (HyperLinkBean.AttrShenBingDTO attr : shenBingLimitSkillList) {
                        appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attr.shenBingAttrDesc, context.getResources().getColor(R.color.color_ffba00)));
                    }
                }
            }
            // 神器影响力
            if (specialType == 3 && xingJi >= 8 && shenQiImpact != null) {
                // 如果神器影响力不为null
                for (HyperLinkBean.DescAttrDTO attr : shenQiImpact) {
                    appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseToSpannable(attr.desc));
                }
            }
            // 精通
            if (haveJingTong != 0) {
                // All four mastery lines are tried; empty ones are skipped by appendIfNotEmpty.
                appendIfNotEmpty(builder, jtDesc, R.color.color_ff66cc);
                appendIfNotEmpty(builder, attr1, R.color.color_009933);
                appendIfNotEmpty(builder, attr2, R.color.color_009933);
                appendIfNotEmpty(builder, attr3, R.color.color_009933);
            }
            // 龙纹扩展属性
            if (specialType == 1) {
                // Longwen items always get the header; the not-learned line appears only for a
                // non-null empty list, so a null list shows the header alone.
                appendIfNotEmpty(builder, "扩展属性", R.color.color_ff66cc);
                if (longwenExtAttr != null) {
                    if (longwenExtAttr.isEmpty()) {
                        appendIfNotEmpty(builder, "未学会", R.color.color_009933);
                    }
                    for (HyperLinkBean.ValueAttrDTO attr : longwenExtAttr) {
                        appendIfNotEmpty(builder, attr.value, R.color.color_009933);
                    }
                }
            }
            // 暗器
            if (specialType == 2) {
                // 暗器基础属性
                if (stBHaveNewInfo == 1 && attrList != null) {
                    for (HyperLinkBean.DescAttrDTO attr : attrList) {
                        String desc = attr.desc;
                        // The not-yet-poisoned marker is shown in gray as is, and empty
                        // descriptions are skipped.
                        if (TextUtils.equals(desc, "尚未淬毒")) {
                            appendIfNotEmpty(builder, desc, R.color.color_999999);
                            continue;
                        }
                        if (TextUtils.isEmpty(desc)) {
                            continue;
                        }
                        // Only descriptions that split on "+" into exactly three parts are shown:
                        // "X+10+5" becomes the line "X+10" followed by "+5" in cyan on the same
                        // line; any other shape is dropped.
                        String[] split = desc.split("\\+");
                        if (split.length == 3) {
                            appendIfNotEmpty(builder, split[0] + "+" + split[1], R.color.color_009933);
                            builder.append(getColoredText("+" + split[2], R.color.color_0fffff));
                        }
                    }
                }
                // 如果暗器品阶不为空
                if (!TextUtils.isEmpty(anQiGrade)) {
                    // Anqi grade and its skill names only appear when the grade string is
                    // non-empty.
                    appendIfNotEmpty(builder, "暗器品阶：" + anQiGrade, R.color.color_ff6633);
                    // 如果暗器技能列表不为空
                    if (darkSkillList != null) {
                        for (HyperLinkBean.NameAttrDTO attr : darkSkillList) {
                            appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attr.name, context.getResources().getColor(R.color.color_009933)));
                        }
                    }
                }
                // 暗器连击技能
                if (stBHaveNewInfo == 1) {
                    // The combo-skill header is shown whenever new info is flagged, even with no
                    // descriptions after it.
                    appendIfNotEmpty(builder, "暗器连击技能", R.color.color_ff66cc);
                    // 如果暗器技能描述不为null
                    if (darkSkillDescLists != null) {
                        for (HyperLinkBean.DescAttrDTO attr : darkSkillDescLists) {
                            String desc = attr.desc;
                            if (TextUtils.isEmpty(desc)) {
                                continue;
                            }
                            // Descriptions are split on "%" and kept only with exactly three
                            // parts; String.split drops trailing empty strings, so text ending in
                            // "%" gives two parts and is skipped. For "伤害（10%+5%）" the parts
                            // become "伤害（10%", then "+5%）" in cyan, then an empty remainder once
                            // "）" is removed.
                            String[] split = desc.split("%");
                            if (split.length == 3) {
                                appendIfNotEmpty(builder, split[0] + "%", R.color.color_009933);
                                builder.append(getColoredText(split[1] + "%）", R.color.color_0fffff));
                                builder.append(getColoredText(split[2].replace("）", ""), R.color.color_009933));
                            }
                        }
                    }
                }
            }
            // 武魂
            if (specialType == 4) {
                // 如果合成等级不为0
                if (compandLevel != 0) {
                    // formatMaxLevel turns 100 or more into the max-level label.
                    appendIfNotEmpty(builder, "合成等级：" + formatMaxLevel(compandLevel), R.color.color_ff6633);
                }
                // 如果武魂扩展属性不为空
                if (wuHunExtAttr != null && !wuHunExtAttr.isEmpty()) {
                    // The slot count header only appears when at least one extra attribute exists.
                    appendIfNotEmpty(builder, "扩展属性栏数：" + wuHunExtLanNum, R.color.color_ff66cc);
                    for (HyperLinkBean.ValueAttrDTO attr : wuHunExtAttr) {
                        appendIfNotEmpty(builder, attr.value, R.color.color_ffcc00);
                    }
                }
                // 如果武魂技能列表不为空
                if (wuHunSkillList != null) {
                    // Skill name and effect each get their own line, each skipped when empty.
                    for (HyperLinkBean.SkillAttrDTO sa : wuHunSkillList) {
                        String skillName = sa.name;
                        String skillEffect = sa.desc;
                        if (!TextUtils.isEmpty(skillName)) {
                            appendIfNotEmpty(builder, skillName, R.color.color_009933);
                        }
                        if (!TextUtils.isEmpty(skillEffect)) {
                            appendIfNotEmpty(builder, skillEffect, R.color.color_C8B88E);
                        }
                    }
                }
            }
            // 宝石属性
            List<HyperLinkBean.GemAttrDTO> gemAttrList = info.getGemAttrList();
            // Gem attributes are listed for every extended item, whatever its specialType, and
            // gems with no attribute list are skipped.
            if (gemAttrList != null) {
                for (HyperLinkBean.GemAttrDTO gemAttr : gemAttrList) {
                    List<HyperLinkBean.ValueAttrDTO> attr = gemAttr.attr;
                    if (attr == null) continue;
                    for (HyperLinkBean.ValueAttrDTO valueAttr : attr) {
                        appendIfNotEmpty(builder, valueAttr.value, titleColorType == 0 ? R.color.color_ffff99 : R.color.color_FFD714);
                    }
                }
            }
            // 契合属性
            if (extType == 2 && fitAttr != null) {
                for (HyperLinkBean.ValueAttrDTO attr : fitAttr) {
                    appendIfNotEmpty(builder, attr.value, R.color.color_008000);
                }
            }
            // 套装信息
            if (extType != 2 || isDressOn != 0) {
                // 套装头部
                if (!TextUtils.isEmpty(suitHead)) {
                    appendIfNotEmpty(builder, suitHead, R.color.color_ffba00);
                }
                // 名称
                if (suitName != null) {
                    for (HyperLinkBean.ValueAttrDTO attr : suitName) {
                        appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(attr.value, context.getResources().getColor(R.color.color_ffba00)));
                    }
                }
                // 数值
                if (suitAttr != null) {
                    for (HyperLinkBean.ValueAttrDTO attr : suitAttr) {
                        appendIfNotEmpty(builder, attr.value, R.color.color_99cc00);
                    }
                }
            }
            // 资质未鉴定
            if (aptitudeIsIdentify == 0 && !TextUtils.equals(typeDesc, "时装")) {
                appendIfNotEmpty(builder, "资质未鉴定", R.color.color_ff99cc);
            }
            // 资质属性
            if (aptitudeAttr != null) {
                for (HyperLinkBean.ValueAttrDTO attr : aptitudeAttr) {
                    appendIfNotEmpty(builder, attr.value, R.color.color_ff9900);
                }
            }

            // 未鉴定
            if (isIdentify == 0) {
                // A separate identification flag; extType 2 reuses the aptitude wording while
                // other types get the shorter label.
                appendIfNotEmpty(builder, extType == 2 ? "资质未鉴定" : "未鉴定", R.color.color_ff99cc);
            }
            // 如果有评分属性，则显示
            if (aptitudeStr != null) {
                for (HyperLinkBean.ValueAttrDTO attr : aptitudeStr) {
                    appendIfNotEmpty(builder, attr.value, R.color.color_ff9900);
                }
            }
            // 修练加成，进阶加成
            if (xiuLian != 0) {
                // Gem training and advancement scores each show only when non-zero.
                appendIfNotEmpty(builder, "宝石修炼评分 +" + xiuLian, R.color.color_00ff00);
            }
            if (jinJie != 0) {
                appendIfNotEmpty(builder, "宝石进阶评分 +" + jinJie, R.color.color_00ff00);
            }
            // 如果特殊属性描述不为空，则显示
            if (!TextUtils.isEmpty(specialAttr)) {
                // Special attributes always come last in the text.
                appendBuilderIfNotEmpty(builder, ChatMessageHelper.parseWithColor(specialAttr, context.getResources().getColor(R.color.color_00ff00)));
            }
        }
        // An empty result hides the view; a non-empty one only sets the text and leaves visibility
        // as the caller set it.
        if (TextUtils.isEmpty(builder)) {
            descText.setVisibility(View.GONE);
        } else {
            descText.setText(builder);
        }
    }

    /**
     * 构建加成文本
     */
    public final SpannableStringBuilder buildBonusText(int buffDescColor, String buffDesc) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Codes 0 and 1 share the gray hex color and 2 is green; any other code returns an empty
        // builder, which appendBuilderIfNotEmpty skips.
        switch (buffDescColor) {
            case 0:
            case 1:
                builder.append(AppUtils.colorSpan(buffDesc, Color.parseColor("#605C4F")));
                break;
            case 2:
                builder.append(AppUtils.colorSpan(buffDesc, Color.parseColor("#009933")));
                break;
        }
        return builder;
    }

    /**
     * 显示技能列表
     */
    public void showSkillList(LinearLayout skillLayout, RecyclerView detailRecycler, HyperLinkBean data, int maxSpanCount) {
        if (detailRecycler == null) return;
        List<HyperLinkBean.SkillAttrDTO> list = new ArrayList<>();
        // data.petSkillList must be non-null, since ArrayList.addAll throws on a null collection;
        // pet skills come first, then one entry per elf.
        list.addAll(data.petSkillList);
        List<HyperLinkBean.ElfList> elfList = data.elfList;
        if (elfList != null) {
            for (HyperLinkBean.ElfList elf : elfList) {
                // Each elf is turned into a SkillAttrDTO from its name, icon and active state,
                // with the final flag set to true.
                list.add(new HyperLinkBean.SkillAttrDTO(elf.nameStr, elf.iconDetails, elf.active, true));
            }
        }
        // The grid layout manager is set before the emptiness check, so the recycler is configured
        // even when the skill section is hidden.
        detailRecycler.setLayoutManager(new GridLayoutManager(context, maxSpanCount));
        if (ListUtil.isEmpty(list)) {
            skillLayout.setVisibility(View.GONE);
        } else {
            skillLayout.setVisibility(View.VISIBLE);
            // The adapter gets the merged list and a flag that is true only when the grid has
            // exactly 3 columns.
            PetSkillDialogAdapter adapter = new PetSkillDialogAdapter(list, maxSpanCount == 3);
            detailRecycler.setAdapter(adapter);
        }
    }

    /**
     * 获取图标边框
     */
    public final int getIconBorder(int handMakeLevel, int handMakeRate) {
        if (handMakeLevel == 1 && handMakeRate == 1) {
            return R.drawable.icon_border_hyper_link;
        } else {
            return R.drawable.icon_border_hyper_link;
        }
    }

    /**
     * 获取绑定文本
     */
    public final String getBindText(int isBind) {
        // Bind codes 1 to 3 have their own text; 0, 4 (written by showItemDetails) and any other
        // value give the unbound text.
        switch (isBind) {
            case 1:
                return "已绑定";
            case 2:
                return "拾取时绑定";
            case 3:
                return "装备时绑定";
            default:
                return "未绑定";
        }
    }

    /**
     * 获取标题背景
     */
    public final int getTitleBackground(int handMakeStatus, int handMakeType) {
        // Only handMakeStatus 1 selects the tiandao title background; every other status gets the
        // plain one.
        if (handMakeStatus == 1) {
            if (handMakeType == 1) {
                return R.drawable.bg_title_hyper_link_td;
            } else {
                return R.drawable.bg_title_hyper_link_td;
            }
        } else {
            return R.drawable.bg_title_hyper_link;
        }
    }

    /**
     * 获取成长率名称
     */
    public final String getGrowRateName(int growRateLevel) {
        // Levels 0 to 4 have names and anything else is shown as unknown; -10 never reaches this
        // method because showGrowRate returns before calling it.
        switch (growRateLevel) {
            case 0:
                return "普通";
            case 1:
                return "优秀";
            case 2:
                return "杰出";
            case 3:
                return "卓越";
            case 4:
                return "完美";
            default:
                return "未知";
        }
    }

    /**
     * 获取性别名称
     */
    public final String getGenderName(int petSex) {
        // The suffix includes its full-width parentheses, so it is appended directly after the
        // name with no separator.
        switch (petSex) {
            case 0:
                return "（雌性）";
            case 1:
                return "（雄性）";
            case 2:
                return "（幻化）";
            default:
                return "（性别不明）";
        }
    }

    /**
     * 获取性别颜色
     */
    public final int getGenderColor(int petSex) {
        // Returns a color resource id, not a color value, because showPetDetails passes it on to
        // getColoredText.
        if (petSex == 2) { // 幻化
            return R.color.color_ff00ff;
        }
        return R.color.color_B05935;
    }
}
