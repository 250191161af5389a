/*
 * Extends BaseBean with a list of CxgQuizReport items tagged with the key "obj", plus three text
 * fields with accessors.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import unnamed.JsonFieldName;

@SuppressWarnings("serial")
public class CxgQuizReportInfo extends BaseBean {

    /**
     * getReports returns this list as is, so it can be null when nothing set it;
     * CxgHistoryBean.getMsg, by contrast, swaps in a fresh list.
     */
    @JsonFieldName("obj")
    public ArrayList<CxgQuizReport> reports;
    public String nameCorner;
    public String urlCorner;
    public String unitRecord;

    public String getNameCorner() {
        return nameCorner;
    }

    public ArrayList<CxgQuizReport> getReports() {
        return reports;
    }

    public String getUnitRecord() {
        return unitRecord;
    }

    public String getUrlCorner() {
        return urlCorner;
    }

    public void setNameCorner(String nameCorner) {
        this.nameCorner = nameCorner;
    }

    public void setReports(ArrayList<CxgQuizReport> reports) {
        this.reports = reports;
    }

    public void setUnitRecord(String unitRecord) {
        this.unitRecord = unitRecord;
    }

    public void setUrlCorner(String urlCorner) {
        this.urlCorner = urlCorner;
    }


}
