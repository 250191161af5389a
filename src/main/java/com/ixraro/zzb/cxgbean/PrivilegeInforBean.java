/*
 * Response model for a list of privilege entries, extending BaseBean with a numeric field v and an
 * ObjBean wrapper around a list of SpecialRightContentListBean items. Each item carries an integer
 * id, a name, a text, an icon string and an integer usability field. The getters and setters only
 * store and return these values, with no checks or conversion.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.List;

public class PrivilegeInforBean extends BaseBean {

    public double v;
    /**
     * Null until something sets it, so callers must check it before reaching the entry list.
     */
    public ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public double getV() {
        return v;
    }

    public void setObj(ObjBean objBean) {
        this.obj = objBean;
    }

    public void setV(double v) {
        this.v = v;
    }

    public static class ObjBean {
        /**
         * The getter returns this same list instance rather than a copy, so changes made through
         * it change this bean.
         */
        public List<SpecialRightContentListBean> specialRightContentList;

        public List<SpecialRightContentListBean> getSpecialRightContentList() {
            return this.specialRightContentList;
        }

        public void setSpecialRightContentList(List<SpecialRightContentListBean> specialRightContentList) {
            this.specialRightContentList = specialRightContentList;
        }

        /**
         * Static nested class, so items can be created without an enclosing PrivilegeInforBean or
         * ObjBean.
         */
        public static class SpecialRightContentListBean {
            /**
             * Kept as a raw int, and no value of it is turned into a boolean here.
             */
            public int isUsable;
            public String rightIcon;
            public int rightId;
            public String rightName;
            public String rightText;

            public int getIsUsable() {
                return this.isUsable;
            }

            public String getRightIcon() {
                return this.rightIcon;
            }

            public int getRightId() {
                return this.rightId;
            }

            public String getRightName() {
                return this.rightName;
            }

            public String getRightText() {
                return this.rightText;
            }

            public void setIsUsable(int isUsable) {
                this.isUsable = isUsable;
            }

            public void setRightIcon(String rightIcon) {
                this.rightIcon = rightIcon;
            }

            public void setRightId(int rightId) {
                this.rightId = rightId;
            }

            public void setRightName(String rightName) {
                this.rightName = rightName;
            }

            public void setRightText(String rightText) {
                this.rightText = rightText;
            }
        }
    }
}
