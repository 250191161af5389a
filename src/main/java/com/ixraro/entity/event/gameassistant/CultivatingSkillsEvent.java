/*
 * Serializable wrapper that hands one CultivatingSkillsBean to receivers; the constructor stores
 * the reference exactly as given.
 */
package com.ixraro.entity.event.gameassistant;

import com.ixraro.zzb.gameassistant.bean.CultivatingSkillsBean;

import java.io.Serializable;

/**
 * 培养技能
 */
public class CultivatingSkillsEvent implements Serializable{
    public CultivatingSkillsBean skillsBean;
    public CultivatingSkillsEvent(CultivatingSkillsBean skillsBean){this.skillsBean = skillsBean;}

    public CultivatingSkillsBean getSkillsBean() {
        return skillsBean;
    }
}
