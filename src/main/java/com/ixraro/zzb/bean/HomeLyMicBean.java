/*
 * Wraps a response whose obj payload describes the viewer mic-link state of a room: ban flag,
 * queue size, images, channel key and a set of linked role ids. The role-id set is kept locally
 * through add, remove and clear calls, and getLyMicRoleSize reports its current size.
 */
package com.ixraro.zzb.bean;

import android.support.v4.util.ArraySet;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class HomeLyMicBean extends BaseBean {
    public LyMicObj obj;

    public LyMicObj getObj() {
        return obj;
    }

    public void setObj(LyMicObj obj) {
        this.obj = obj;
    }

    public static class LyMicObj{
        public int banMic;//0不禁言 其他禁言
        public int applySize;//连麦排麦人数
        public long roleId;
        public String[] imgs;
        public String channelKey;
        public boolean whiteFlag;
        public boolean ownRunning;
        public boolean lyMIcing;
        /**
         * ArraySet keeps each id once, so adding the same role id twice still counts as one; ids
         * are boxed to Long for add and remove.
         */
        public ArraySet<Long> lyMicRoleIds = new ArraySet<>();

        public void addLyMicRoleId(long lyMicRoleId){
            this.lyMicRoleIds.add(lyMicRoleId);
        }

        public int getApplySize() {
            return applySize;
        }

        public int getBanMic() {
            return banMic;
        }

        public String getChannelKey() {
            return channelKey;
        }

        public String[] getImgs() {
            return imgs;
        }

        public int getLyMicRoleSize() {
            return lyMicRoleIds.size();
        }

        public long getRoleId() {
            return roleId;
        }

        /**
         * True only when banMic is 0; any other value, including negatives, counts as banned.
         */
        public boolean isCanViewerLyMic() {
            return banMic == 0;
        }

        public boolean isLyMIcing() {
            return lyMIcing;
        }

        public boolean isOwnRunning() {
            return ownRunning;
        }

        public boolean isWhiteFlag() {
            return whiteFlag;
        }

        /**
         * Empties the local set only; other fields such as applySize are left untouched.
         */
        public void removeAllLyMic(){
            lyMicRoleIds.clear();
        }

        public void removeLyMicRoleId(long lyMicRoleId){
            lyMicRoleIds.remove(lyMicRoleId);
        }

        public void setApplySize(int applySize) {
            this.applySize = applySize;
        }

        public void setBanMic(int banMic) {
            this.banMic = banMic;
        }

        /**
         * Maps true to 1 and false to 0, so a later isCanViewerLyMic() returns the inverse of the
         * flag passed here.
         */
        public void setBanMic(boolean banMic) {
            this.banMic = banMic ? 1 : 0;
        }

        public void setChannelKey(String channelKey) {
            this.channelKey = channelKey;
        }

        public void setImgs(String[] imgs) {
            this.imgs = imgs;
        }

        public void setLyMIcing(boolean lyMIcing) {
            this.lyMIcing = lyMIcing;
        }

        public void setOwnRunning(boolean ownRunning) {
            this.ownRunning = ownRunning;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
        }

        public void setWhiteFlag(boolean whiteFlag) {
            this.whiteFlag = whiteFlag;
        }
    }
}
