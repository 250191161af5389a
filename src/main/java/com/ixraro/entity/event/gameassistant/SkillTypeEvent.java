/*
 * Wraps one integer skill type, set in the constructor and exposed by getSkillType.
 */
package com.ixraro.entity.event.gameassistant;

public class SkillTypeEvent {
    public  int skillType;
    public SkillTypeEvent(int skillType){this.skillType = skillType;}

    public int getSkillType() {
        return skillType;
    }
}
