/*
 * Response for the worn-badge list, whose obj combines a badge list with the current badge.
 * getLists calls getCurrent first, so reading the list also refreshes the current badge's canGet
 * and may put that badge at the front.
 */
package com.ixraro.entity;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;

/** 佩戴的徽章列表 */

public class TrueLoveWearBadgeListResp extends BaseBean {
    public TrueLoveWearBadgeObj obj;

    public TrueLoveWearBadgeObj getObj() {
        return obj;
    }

    public static class TrueLoveWearBadgeObj {
        public int max;
        public boolean ownMax;
        public boolean roomMax;
        public ArrayList<TrueLoveBadgeExpBean> lists;
        public TrueLoveBadgeExpBean current;

        public TrueLoveBadgeExpBean getCurrent() {
            if (current != null) {
                // True only when neither limit flag is set; this runs on every call and overwrites
                // any earlier setCanGet.
                boolean isCanGet = !ownMax && !roomMax;
                current.setCanGet(isCanGet);
            }
            return current;
        }

        /**
         * Inserts current at index 0 once; repeated calls do not add it again.
         */
        public ArrayList<TrueLoveBadgeExpBean> getLists() {
            TrueLoveBadgeExpBean badge = getCurrent();
            if (badge != null) {
                // A named current badge goes to index 0 of a non-empty list unless already there
                // by identity; otherwise a followed current badge replaces the list, so a null
                // list gives [current].
                if (lists != null && !lists.isEmpty() && badge.isHaveGroup()) {
                    if (lists.get(0) != badge) {
                        lists.add(0, badge);
                    }
                } else if (badge.isFollow()) {
                    lists = new ArrayList<>();
                    lists.add(0, badge);
                }
            }
            return lists;
        }

        public boolean isOwnMax() {
            return ownMax;
        }

        public boolean isRoomMax() {
            return roomMax;
        }
    }
}
