/*
 * Reports which activities are switched on. obj holds magpie and regal ActivityBean entries and a
 * Christmas flag. Each ActivityBean carries prize and role lists. Its chat background and
 * taillight getters fill an empty field from a matching prize and store the result, so once a
 * value is found they stop rescanning. getMagpie also turns a relative taillight path into an
 * absolute http address on AppConstants.DOMAIN.
 */
package com.ixraro.zzb.livehall.home.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.JsonKey;
import unnamed.StringUtil;

/**
 * 显示活动是否被开启
 */
public class ShowActivityResp extends BaseBean {

    public ActivityObj obj;

    public ActivityObj getObj() {
        return obj;
    }

    public static class ActivityObj {
        public ActivityBean magpie;
        public ActivityBean regal;

        @JsonKey("christmas")
        public boolean isChristmas;

        /**
         * Leaves isChristmas false and both activities null; the other constructor sets only the
         * flag.
         */
        public ActivityObj() {}

        public ActivityObj(boolean isChristmas) {
            this.isChristmas = isChristmas;
        }

        public ActivityBean getMagpie() {
            if (magpie != null && !TextUtils.isEmpty(magpie.getTaillightUrl())
                    && !magpie.getTaillightUrl().startsWith("http://")
                    && !magpie.getTaillightUrl().startsWith("https://"))
                magpie.setTaillightUrl("http://" + AppConstants.DOMAIN + magpie.getTaillightUrl());
            return magpie;
        }

        public ActivityBean getRegal() {
            return regal;
        }

        public boolean isChristmas() {
            return isChristmas;
        }
    }

    public static class ActivityBean {
        public String activityEnName;
        public String activityName;
        public String roleName;
        public long roleId;
        @JsonKey("cyouPrizeList")
        public ArrayList<PrizeType> prizeList;
        public long masterId;
        @JsonKey("magpieRoleList")
        public ArrayList<MagpieRoleList> roleList;
        public boolean isOpen;
        /**
         * Starts as an empty string so the getters below know to search prizeList;
         * TextUtils.isEmpty treats a null value the same way.
         */
        public String chat_bg = "";
        public String taillightUrl = "";

        public String getActivityEnName() {
            return activityEnName;
        }

        public String getActivityName() {
            return activityName;
        }

        /**
         * When chat_bg is empty, scans every prize without stopping and keeps the note of the last
         * one whose prizeTypeEnName is "chat_bg". With no match or a null list it stays empty, and
         * a null note also counts as empty, so the next call scans again.
         */
        public String getChatBg() {
            if (TextUtils.isEmpty(chat_bg) && prizeList != null)
                for (PrizeType prizeType :prizeList) {
                    if (TextUtils.equals(prizeType.getPrizeTypeEnName(),"chat_bg")) {
                        chat_bg = prizeType.getNote();
                    }
                }
            return chat_bg;
        }

        public long getMasterId() {
            return masterId;
        }

        public ArrayList<PrizeType> getPrizeList() {
            return prizeList;
        }

        public long getRoleId() {
            return roleId;
        }

        public ArrayList<MagpieRoleList> getRoleList() {
            return roleList;
        }

        public String getRoleName() {
            return roleName;
        }

        /**
         * Same scan as getChatBg, but matches prizeTypeEnName "taillight" and takes
         * materialAddress; if two prizes match, the later one wins.
         */
        public String getTaillightUrl() {
            if (TextUtils.isEmpty(taillightUrl) && prizeList != null)
                for (PrizeType prizeType :prizeList) {
                    if (TextUtils.equals(prizeType.getPrizeTypeEnName(),"taillight")) {
                        taillightUrl = prizeType.getMaterialAddress();
                    }
                }
            return taillightUrl;
        }

        public void setTaillightUrl(String taillightUrl) {
            this.taillightUrl = taillightUrl;
        }

        public boolean isOpen() {
            return isOpen;
        }

        public static class MagpieRoleList {
            public long roleId;
            public String roleName;
            public String endTime;
            public long leftTime;
            public boolean mount;
            public boolean floor;
            public boolean tailLigth;

            public long lEndTime;

            public String getEndTime() {
                return endTime;
            }

            /**
             * Parses endTime with the pattern "yyyy-MM-dd HH:mm:ss" on first use and reuses the
             * stored lEndTime after that. A stored 0 counts as not yet parsed, so if parsing
             * yields 0, every call parses again.
             */
            public long getEndTimeLong() {
                if (lEndTime == 0) {
                    lEndTime = StringUtil.toMillis(endTime,"yyyy-MM-dd HH:mm:ss");
                }
                return lEndTime;
            }

            public long getLeftTime() {
                return leftTime;
            }

            public long getRoleId() {
                return roleId;
            }

            public boolean isFloor() {
                return floor;
            }

            public boolean isMount() {
                return mount;
            }

            public boolean isTailLigth() {
                return tailLigth;
            }

        }

        public static class PrizeType {
            public String prizeEnName;
            public String materialType;
            public String materialAddress;
            public String note;
            public String prizeName;
            public String prizeTypeName;
            public String prizeTypeEnName;
            public String goodIds;

            public String getGoodIds() {
                return goodIds;
            }

            public String getMaterialAddress() {
                return materialAddress;
            }

            public String getMaterialType() {
                return materialType;
            }

            public String getNote() {
                return note;
            }

            public String getPrizeEnName() {
                return prizeEnName;
            }

            public String getPrizeName() {
                return prizeName;
            }

            public String getPrizeTypeEnName() {
                return prizeTypeEnName;
            }

            public String getPrizeTypeName() {
                return prizeTypeName;
            }

        }

    }
}
