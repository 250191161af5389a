/*
 * Serializable message with channel, stream and PK details for a mic link between two anchors.
 */
package com.ixraro.zzb.bean;

import android.text.TextUtils;

import com.ixraro.zzb.cxgbean.AnchorLyMicPkBean;

import java.io.Serializable;

public class LymicMsgBean implements Serializable {
    public static final long serialVersionUID = -3124331944606594205L;

    public String channelKey;
    public String channelName;
    public String stream;
    public String lyMicPartRoleId;
    public int lyMicMasterId;
    public int lyMicPartMasterId;
    public int lyMIcType = 0;
    public boolean isPKing;
    public int pkCountDown;
    public AnchorLyMicPkBean.LyMicPkValue partAnchor;
    public AnchorLyMicPkBean.LyMicPkValue ownerAnchor;
    public boolean continuedWheat =false;//是否是续麦

    /**
     * Returns "" for a null or empty stream; otherwise replaces every "pull" with "push", so
     * "live_pull_01" becomes "live_push_01", and a value without "pull" comes back unchanged. The
     * field itself is not modified.
     */
    public String getStream() {
        if(TextUtils.isEmpty(stream))
            return "";

        return stream.replace("pull", "push");
    }

    /**
     * Prints only the channel and mic fields; stream, channelName, PK state and the anchor values
     * are left out.
     */
    @Override
    public String toString() {
        return "LymicMsgBean{" +
                "channelKey='" + channelKey + '\'' +
                ", lyMicMasterId=" + lyMicMasterId +
                ", lyMicPartMasterId='" + lyMicPartMasterId + '\'' +
                ", lyMicPartRoleId='" + lyMicPartRoleId + '\'' +
                ", lyMIcType=" + lyMIcType +
                ", continuedWheat=" + continuedWheat +
                '}';
    }
}
