/*
 * Tracks one quiz question in two stages: create resets the question, its options and any earlier
 * result, and operate later adds the per-option counts and the correct index.
 */
package com.ixraro.zzb.cxgbean;

import unnamed.StringUtil;

public class CompetitionBeen {
    public String beenType = "";//create,operate
    //竞猜专用字段
    public boolean isAppCreate = false;
    public int index;
    public String code;
    public int choice;//选择答案，0未选择
    public int correctIndex = -1;//正确答案
    public String subject;//题目
    public String[] option;//选项
    public String answerId;//每场答题唯一标识
    public int[] optionPeople;//每个答案对应人数
    public int rightAmount;
    public long ybNumber = -1;

    public void create(int index,String answerId,String option,String subject){
        beenType = "create";
        this.index = index;
        this.answerId = answerId;
        // An empty or null option string leaves the previous option array in place, because only
        // the split assigns it; "A,B" becomes two options.
        if (StringUtil.isNotEmpty(option)) {
            this.option = option.split(",");
        }
        this.subject = subject;
        choice = 0;
        optionPeople = null;
        correctIndex = -1;
    }

    public void operate(int[] optionPeople,int correctIndex){
        beenType = "operate";
        this.optionPeople = optionPeople;
        this.correctIndex = correctIndex;
    }
}
