package unnamed;

import com.ixraro.zzb.gameassistant.viewcontrat.CultivatingSkillsContract$View;

/** Presenter of one cultivating skills (修炼技能) page. */
public class CultivatingSkillsPresenter extends BasePresenter<CultivatingSkillsContract$View> {

    /** The skill type the page shows, -1 when none was given. */
    public int skillType;

    public CultivatingSkillsPresenter(int skillType) {
        this.skillType = skillType;
    }
}
