/*
 * Holds the home tab list response: BaseBean plus an ArrayList of Tab. Each Tab has a string id, a
 * name, whether it is chosen, and whether the carousel banner is shown.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.ArrayList;

public class CxgHomeTabBean extends BaseBean {
    /**
     {
     "obj":[
     {
     "id":"str",
     "name":"str"
     "isChoose":boolean
     "showBanner":boolean //是否显示轮播banner
     }
     ]
     }
     */

    public ArrayList<Tab> obj;

    /**
     * Returns the list itself, so a caller that changes it changes this bean.
     */
    public ArrayList<Tab> getObj() {
        return obj;
    }

    public void setObj(ArrayList<Tab> obj) {
        this.obj = obj;
    }

    /**
     * Accessors follow the boolean bean style: isChoose/setChoose and isShowBanner/setShowBanner.
     * Nothing here limits how many tabs are chosen.
     */
    public static class Tab {
        public String id;
        public String name;
        public boolean isChoose;
        public boolean showBanner;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChoose() {
            return isChoose;
        }

        public void setChoose(boolean choose) {
            isChoose = choose;
        }

        public boolean isShowBanner() {
            return showBanner;
        }

        public void setShowBanner(boolean showBanner) {
            this.showBanner = showBanner;
        }
    }
}
