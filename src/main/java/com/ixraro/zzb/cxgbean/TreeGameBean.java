/*
 * Response model for the tree game entry, usable as a typed view item and a banner item. Its Obj
 * holds the activity and tree flags, ids, the tree status and the tips. getTips turns the
 * comma-separated tips string into the tipArray list.
 */
package com.ixraro.zzb.cxgbean;

import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

import unnamed.ViewTypeItem;

public class TreeGameBean extends BaseBean implements ViewTypeItem, unnamed.BannerItem {

    public Obj obj;

    public Obj getObj() {
        return obj;
    }

    @Override
    public int getViewType() {
        // Always reports 11, whatever obj holds.
        return 11;
    }

    public static class Obj {
        /**
         * 0-可显示入口 1-不可显示入口
         */
        public int activityStatus;
        /**
         * 0-不显示小树 1-显示小树
         */
        public int isShowTree;
        /** 树的id */
        public int treeId;
        /** 角色的id */
        public int roleId;
        /** 角色小树的状态  0客户端不创建小树 1-尚未栽种 2-已栽种    3-成熟 4-采摘 5-枯萎*/
        public int treeStatus;
        /** 待提示的操作列表 */
        public ArrayList<String> tipArray;
        public int tipShowType;
        public String tips;

        /** 下一次间隔的毫秒,为0,表示均已提示已完成 */
        public long dayEndTime;

        public int getActivityStatus() {
            return activityStatus;
        }

        public long getDayEndTime() {
            return dayEndTime;
        }

        public int getRoleId() {
            return roleId;
        }

        public int getTipShowType() {
            return tipShowType;
        }

        /**
         * Creates tipArray on first use. It splits tips on commas, keeps only the four known
         * action names, appends them after any entries already in tipArray, then clears tips so a
         * later call returns the same list without adding them again. Example: "watering,foo,trim"
         * adds watering and trim, and foo is dropped.
         */
        public ArrayList<String> getTips() {
            if (tipArray == null) {
                tipArray = new ArrayList<>(4);
            }
            if (TextUtils.isEmpty(tips)) {
                return tipArray;
            }
            //watering,trim,fertilize,disinsect

            String[] fArray = tips.split(",");
            // Cleared before the loop, so TextUtils.isEmpty(tips) is true afterwards and later
            // calls return early.
            tips = "";
            for (String s : fArray) {
                if (TextUtils.equals(s, "watering") || TextUtils.equals(s, "trim") || TextUtils.equals(s, "fertilize") || TextUtils.equals(s, "disinsect")) {
                    tipArray.add(s);
                }
            }
            return tipArray;
        }

        public int getTreeId() {
            return treeId;
        }

        public int getTreeStatus() {
            return treeStatus;
        }

        /**
         * 是否显示小树
         */
        public boolean isShowTree() {
            // Any value other than 1 means no tree, including 0 and unknown codes.
            return isShowTree == 1;
        }

        public void setTreeStatus(int pStatus) {
           this.treeStatus = pStatus;
        }
    }
}
