/*
 * Wraps a list of problem categories, each an int key k and a label v; a picker displays each
 * entry by v through getPickerViewText.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.io.Serializable;
import java.util.List;

import unnamed.PickerViewItem;

/**
 * 问题分类
 */

public class ProblemTypeObjBean extends BaseBean {
    public List<ProblemTypeBean> obj ;

    public List<ProblemTypeBean> getObj() {
        return obj;
    }

    public static class ProblemTypeBean implements Serializable, PickerViewItem {

        public int k;
        public String v;

        @Override
        public String getPickerViewText() {
            // Returns v as is, so a null label reaches the picker as null.
            return v;
        }
    }
}
