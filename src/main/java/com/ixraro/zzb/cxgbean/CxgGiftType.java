/*
 * Holds one gift type record in single-letter fields behind descriptive accessors: getTypeId reads
 * a, getTypeName b, getIsShow c, getSort d and getDefaultShow e.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;

public class CxgGiftType implements Serializable {

    public int a;// 类型id
    public int d;// 排序


    /**
     * c and e are Strings, not booleans, so callers compare their text rather than test them as
     * flags.
     */
    public String c;// 是否显示
    public String b;// 类型名称
    public String e;// 默认显示

    public String getDefaultShow() {
        return e;
    }

    public String getIsShow() {
        return c;
    }

    public int getSort() {
        return d;
    }

    public int getTypeId() {
        return a;
    }

    public String getTypeName() {
        return b;
    }

    public void setDefaultShow(String val) {
        e = val;
    }

    public void setIsShow(String val) {
        c = val;
    }

    public void setSort(int val) {
        d = val;
    }

    public void setTypeId(int val) {
        a = val;
    }

    public void setTypeName(String val) {
        b = val;
    }


}
