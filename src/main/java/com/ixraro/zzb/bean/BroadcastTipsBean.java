/*
 * Plain holder for a notification's content, type and parameter strings, each with a getter and
 * setter and no validation or defaults, so unset fields stay null.
 */
package com.ixraro.zzb.bean;

//房间通知
public class BroadcastTipsBean {
    public String tipsContent;//通知内容
    public String tipsType;//通知类型
    public String tipsParam;//通知参数

    public String getTipsContent() {
        return tipsContent;
    }

    public String getTipsParam() {
        return tipsParam;
    }

    public String getTipsType() {
        return tipsType;
    }

    public void setTipsContent(String tipsContent) {
        this.tipsContent = tipsContent;
    }

    public void setTipsParam(String tipsParam) {
        this.tipsParam = tipsParam;
    }

    public void setTipsType(String tipsType) {
        this.tipsType = tipsType;
    }


}
