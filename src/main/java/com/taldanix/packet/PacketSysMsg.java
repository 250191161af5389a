/*
 * Carries a system notice as four flat fields that JSONHelper fills from keys "a" to "d".
 * anchorIds and links are kept as raw strings; the class neither splits nor checks them.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 系统消息（0x180001 公告，0xB10001 活动）：anchorIds 为空时所有房间显示，否则只在其中的房间；links / linkType 为点击链接（1 网页，2 房间）。
 */
public class PacketSysMsg extends PacketBase {

    @Mapping("a")
    public String msg;

    @Mapping("b")
    public String anchorIds;

    @Mapping("c")
    public String links;

    /**
     * linkType is an int, so a missing key leaves 0, which matches neither link kind listed above.
     */
    @Mapping("d")
    public int linkType;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAnchorIds() {
        return anchorIds;
    }

    public void setAnchorIds(String anchorIds) {
        this.anchorIds = anchorIds;
    }

    public String getLinks() {
        return links;
    }

    public void setLinks(String links) {
        this.links = links;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    @Override
    public String toString() {
        return "PacketSysMsg{"
                + "msg=" + msg
                + ", anchorIds=" + anchorIds
                + ", links=" + links
                + ", linkType=" + linkType
                + "}";
    }
}
