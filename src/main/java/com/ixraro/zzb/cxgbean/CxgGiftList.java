/*
 * Models a gift catalogue. groupMap, giftBoxTypes and giftTypes carry @JsonFieldName keys, while c
 * holds gift lists grouped by string key. The first getGiftInfoList call flattens c into
 * giftInfoList and indexes it into giftInfoMap, and these two fields are filled only as a side
 * effect of that call, so call it before reading getGiftInfoMap. getGiftBoxTypes supplies a
 * one-entry default when none was set. The static getGiftMultiCountList builds the fixed
 * quick-pick quantities from the Group constants.
 */
package com.ixraro.zzb.cxgbean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.JsonFieldName;

@SuppressWarnings("serial")
public class CxgGiftList implements Serializable {
    /**
     * These quick-pick quantities are reused as the counts of the matching GiftMultiCount entries;
     * the 11 entry uses a literal instead.
     */
    public static final int Group333 = 333;
    public static final int Group521 = 521;
    public static final int Group999 = 999;
    public static final int Group99 = 99;
    public static final int Group1314 = 1314;

    @JsonFieldName("a")
    public HashMap<String, String> groupMap;
    @JsonFieldName("d")
    public ArrayList<GiftBoxType> giftBoxTypes;
    @JsonFieldName("b")
    public ArrayList<CxgGiftType> giftTypes;

    //各key对应的礼物列表，用于生成giftInfoList
    public HashMap<String, ArrayList<CxgGiftInfo>> c;
    //key 是 礼物id
    public HashMap<Long, CxgGiftInfo> giftInfoMap = new HashMap<>();
    public ArrayList<CxgGiftInfo> groupGiftList;
    public ArrayList<CxgGiftInfo> giftInfoList;

    /**
     * 预设的礼物数量
     */
    public static ArrayList<GiftMultiCount> getGiftMultiCountList() {
        // Builds fresh objects on each call, so setting isComboing on a returned entry never
        // reaches later lists. The last entry uses the one-argument constructor, which leaves desc
        // null and count 0.
        ArrayList<GiftMultiCount> giftMultiCountList = new ArrayList<>();
        giftMultiCountList.add(new GiftMultiCount("送11个", "一心一意", 11));
        giftMultiCountList.add(new GiftMultiCount("送99个", "爱你久久", Group99));
        giftMultiCountList.add(new GiftMultiCount("送333个", "亲亲你", Group333));
        giftMultiCountList.add(new GiftMultiCount("送521个", "我爱你", Group521));
        giftMultiCountList.add(new GiftMultiCount("送999个", "天长地久", Group999));
        giftMultiCountList.add(new GiftMultiCount("送1314个", "爱你一生一世", Group1314));
        giftMultiCountList.add(new GiftMultiCount("自定义"));
        return giftMultiCountList;
    }

    public HashMap<String, ArrayList<CxgGiftInfo>> getC() {
        return c;
    }

    public ArrayList<GiftBoxType> getGiftBoxTypes() {
        // Only null triggers the default; an explicitly empty list is returned as is. The default
        // is stored, so later calls return the same list.
        if (giftBoxTypes == null) {
            giftBoxTypes = new ArrayList<>();
            giftBoxTypes.add(new GiftBoxType(1, "礼物"));
        }
        return giftBoxTypes;
    }

    public ArrayList<CxgGiftInfo> getGiftInfoList() {
        // Runs once: after the first call the cached list comes back even if c has changed since.
        // If c was null at that first call, an empty list stays cached for good.
        if (giftInfoList == null) {
            giftInfoList = new ArrayList<>();
            if (this.c != null) {
                // Order follows HashMap iteration over the keys, so a group's position in the flat
                // list is not fixed. A gift listed under two keys appears twice in the list, and
                // the later put wins in the map.
                for (Map.Entry<String, ArrayList<CxgGiftInfo>> entry : c.entrySet()) {
                    ArrayList<CxgGiftInfo> infos = entry.getValue();
                    if (infos != null) {
                        giftInfoList.addAll(infos);
                        //flag为0或1的礼物按id存入map
                        for (CxgGiftInfo gift : infos) {
                            if (gift.getFlag() == 0 || gift.getFlag() == 1) {
                                if (giftInfoMap == null) {
                                    giftInfoMap = new HashMap<>();
                                }

                                giftInfoMap.put(gift.getGiftId(), gift);
                            }
                        }
                    }
                }
            }
        }
        return giftInfoList;
    }

    public HashMap<Long, CxgGiftInfo> getGiftInfoMap() {

        return giftInfoMap;
    }

    public ArrayList<CxgGiftType> getGiftTypes() {
        return giftTypes;
    }

    public ArrayList<CxgGiftInfo> getGroupGiftList() {
        return groupGiftList;
    }

    public HashMap<String, String> getGroupMap() {
        return groupMap;
    }

    public void setGroupGiftList(ArrayList<CxgGiftInfo> val) {
        groupGiftList = val;
    }

    public static class GiftMultiCount {
        public String name;
        public String desc;
        public int count;

        public boolean isComboing;

        public GiftMultiCount(String name, String desc, int count) {
            this.name = name;
            this.desc = desc;
            this.count = count;
        }

        public GiftMultiCount(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public boolean isComboing() {
            return isComboing;
        }

        public void setComboing(boolean comboing) {
            isComboing = comboing;
        }
    }

}
