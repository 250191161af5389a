/*
 * Models a two-anchor PK response: BaseBean supplies code and msg, and data holds an
 * AnchorLyMicPkData whose m and p entries are LyMicPkValue records. The JsonName annotations map
 * short or prefixed JSON keys onto readable field names, so a changed key means editing the
 * annotation, not the field. Each level's toString nests the next one, so the whole tree prints as
 * one string.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import unnamed.JsonName;

public class AnchorLyMicPkBean extends BaseBean {

    public AnchorLyMicPkData data;


    public AnchorLyMicPkData getData() {
        return data;
    }

    @Override
    public String toString() {
        // Checks data for null before calling its toString and prints the text null instead.
        return "AnchorLyMicPkBean{" +
                "code='" + getCode() + '\'' +
                ", msg='" + getMsg() + '\'' +
                "data=" + (data != null ? data.toString() : "null") +
                '}';
    }


    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * AnchorLyMicPkBean.
     */
    public class AnchorLyMicPkData {

        @JsonName("m")
        public LyMicPkValue ownerAnchor;

        @JsonName("p")
        public LyMicPkValue partAnchor;


        public String channelKey;

        public String stream;

        /**
         * Filled from the JSON key ttl; getCountdown returns it as received, with no unit
         * conversion.
         */
        @JsonName("ttl")
        public int countdown;

        public boolean isPk;


        public String getChannelKey() {
            return channelKey;
        }

        public int getCountdown() {
            return countdown;
        }

        public LyMicPkValue getOwnerAnchor() {
            return ownerAnchor;
        }

        public LyMicPkValue getPartAnchor() {
            return partAnchor;
        }

        public String getStream() {
            return stream;
        }

        public boolean isPk() {
            return isPk;
        }

        @Override
        public String toString() {
            return "AnchorLyMicPkData{" +
                    "ownerAnchor=" + ownerAnchor +
                    ", partAnchor=" + partAnchor +
                    ", channelKey='" + channelKey + '\'' +
                    ", stream='" + stream + '\'' +
                    ", countdown=" + countdown +
                    ", isPk=" + isPk +
                    '}';
        }
    }

    /**
     * Each record holds both sides: the owner's id and experience under masterId and mExpValue and
     * the partner's under pMasterId and pExpValue, so ownerAnchor and partAnchor each carry a full
     * pair.
     */
    public class LyMicPkValue {
        @JsonName("mExpValue")
        public long ownerExpValue;

        @JsonName("masterId")
        public int ownerMasterId;

        @JsonName("pExpValue")
        public long partExpValue;

        @JsonName("pMasterId")
        public int partMasterId;

        public String head;

        public String getHead() {
            return head;
        }

        public long getOwnerExpValue() {
            return ownerExpValue;
        }

        public int getOwnerMasterId() {
            return ownerMasterId;
        }

        public long getPartExpValue() {
            return partExpValue;
        }

        /**
         * Widens the int partMasterId to long on return, whereas getOwnerMasterId returns an int.
         */
        public long getPartMasterId() {
            return partMasterId;
        }

        @Override
        public String toString() {
            return "LyMicPkValue{" +
                    "ownerMasterId=" + ownerMasterId +
                    ", ownerExpValue=" + ownerExpValue +
                    ", partMasterId=" + partMasterId +
                    ", partExpValue=" + partExpValue +
                    ", head='" + head + '\'' +
                    '}';
        }
    }
}
