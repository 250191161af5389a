/*
 * Presenter that builds the static tool menus for two grids: general game calculators and beast
 * calculators. Each entry pairs a drawable resource id with a display label. Both methods build a
 * new list on every call, so callers may modify what they get. Both lists end with the same
 * placeholder entry using the tool_stay_tuned icon. start has no work to do.
 */
package unnamed;

import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.GameGeneralToolsBean;
import com.ixraro.zzb.gameassistant.viewcontrat.NostalgiaToolContract$View;

import java.util.ArrayList;
import java.util.List;

public class NostalgiaToolPresenter extends BasePresenter2<NostalgiaToolContract$View> {

    /**
     * Returns 15 entries in a fixed order. A tool's index in the list is its insertion position,
     * so adding or removing one shifts every later index.
     */
    public List<GameGeneralToolsBean> getGeneralTools() {
        List<GameGeneralToolsBean> data = new ArrayList<>();
        GameGeneralToolsBean bean = new GameGeneralToolsBean();
        // icontools holds a drawable resource id, not a loaded image, and toolsName is the label
        // shown for the entry.
        bean.icontools = R.drawable.tool_new_law;
        bean.toolsName = "等级心法提升计算";
        data.add(bean);

        GameGeneralToolsBean bean1 = new GameGeneralToolsBean();
        bean1.icontools = R.drawable.tool_tem_level;
        bean1.toolsName = "队伍等级计算器";
        data.add(bean1);

        GameGeneralToolsBean bean2 = new GameGeneralToolsBean();
        bean2.icontools = R.drawable.tool_equipent_pro;
        bean2.toolsName = "装备鉴定概率";
        data.add(bean2);

        GameGeneralToolsBean bean3 = new GameGeneralToolsBean();
        bean3.icontools = R.drawable.tool_soul_attribute;
        bean3.toolsName = "武魂属性计算";
        data.add(bean3);

        GameGeneralToolsBean bean4 = new GameGeneralToolsBean();
        bean4.icontools = R.drawable.tool_spirit_material;
        bean4.toolsName = "武魂材料计算";
        data.add(bean4);

        GameGeneralToolsBean bean5 = new GameGeneralToolsBean();
        bean5.icontools = R.drawable.tool_soul_rank;
        bean5.toolsName = "幻魂等级计算";
        data.add(bean5);

        GameGeneralToolsBean bean6 = new GameGeneralToolsBean();
        bean6.icontools = R.drawable.tool_exquisite_related;
        bean6.toolsName = "雕纹相关计算";
        data.add(bean6);

        GameGeneralToolsBean bean7 = new GameGeneralToolsBean();
        bean7.icontools = R.drawable.tool_exquisite;
        bean7.toolsName = "雕纹精绘提升计算";
        data.add(bean7);

        GameGeneralToolsBean bean8 = new GameGeneralToolsBean();
        bean8.icontools = R.drawable.tool_seven_emotion;
        bean8.toolsName = "七情刃计算";
        data.add(bean8);

        GameGeneralToolsBean bean9 = new GameGeneralToolsBean();
        bean9.icontools = R.drawable.tool_dark_star;
        bean9.toolsName = "暗器系数计算";
        data.add(bean9);

        GameGeneralToolsBean bean10 = new GameGeneralToolsBean();
        bean10.icontools = R.drawable.tool_alliance_upgrade;
        bean10.toolsName = "盟会升级计算";
        data.add(bean10);

        GameGeneralToolsBean bean11 = new GameGeneralToolsBean();
        bean11.icontools = R.drawable.tool_character_wash;
        bean11.toolsName = "人物洗点计算";
        data.add(bean11);

        GameGeneralToolsBean bean12 = new GameGeneralToolsBean();
        bean12.icontools = R.drawable.tool_sect_conversion;
        bean12.toolsName = "门派转换模拟";
        data.add(bean12);

        GameGeneralToolsBean bean13 = new GameGeneralToolsBean();
        bean13.icontools = R.drawable.tool_martial_heart;
        bean13.toolsName = "武境心络属性计算";
        data.add(bean13);

        GameGeneralToolsBean bean14 = new GameGeneralToolsBean();
        // Placeholder entry kept last. A new general tool goes above it so that the placeholder
        // stays at the end.
        bean14.icontools = R.drawable.tool_stay_tuned;
        bean14.toolsName = "敬请期待";
        data.add(bean14);
        return data;

    }

    /**
     * Returns 7 entries in insertion order, built the same way as the general list. The last entry
     * is again the shared placeholder.
     */
    public List<GameGeneralToolsBean> getBeastTools() {
        List<GameGeneralToolsBean> data = new ArrayList<>();
        GameGeneralToolsBean bean = new GameGeneralToolsBean();
        bean.icontools = R.drawable.tool_rare_beast;
        bean.toolsName = "珍兽资质计算";
        data.add(bean);

        GameGeneralToolsBean bean1 = new GameGeneralToolsBean();
        bean1.icontools = R.drawable.tool_beast_soul;
        bean1.toolsName = "兽魂等级提升计算";
        data.add(bean1);

        GameGeneralToolsBean bean2 = new GameGeneralToolsBean();
        bean2.icontools = R.drawable.tool_beast_soul_up;
        bean2.toolsName = "兽魂升阶计算";
        data.add(bean2);

        GameGeneralToolsBean bean3 = new GameGeneralToolsBean();
        bean3.icontools = R.drawable.tool_soul_rratio;
        bean3.toolsName = "融魂比例查询";
        data.add(bean3);

        GameGeneralToolsBean bean4 = new GameGeneralToolsBean();
        bean4.icontools = R.drawable.tool_rare_skills;
        bean4.toolsName = "珍兽技能升级计算";
        data.add(bean4);

        GameGeneralToolsBean bean5 = new GameGeneralToolsBean();
        bean5.icontools = R.drawable.tool_rare_develop;
        bean5.toolsName = "珍兽成长率计算";
        data.add(bean5);

        GameGeneralToolsBean bean6 = new GameGeneralToolsBean();
        // Same icon and label as the general list's final entry, so both grids end alike.
        bean6.icontools = R.drawable.tool_stay_tuned;
        bean6.toolsName = "敬请期待";
        data.add(bean6);
        return data;
    }

    /**
     * Nothing runs on start; the lists are built only when the getters are called.
     */
    @Override
    public void start() {
    }

}
