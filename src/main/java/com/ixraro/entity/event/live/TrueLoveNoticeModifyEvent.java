/*
 * Carries the new true-love group notice text after a modification, stored exactly as given.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

/**
 * 修改真爱团公告
 */
public class TrueLoveNoticeModifyEvent implements Serializable {
    public static final long serialVersionUID = -154363102210846535L;
    public String notice;

    public String getNotice() {
        return notice;
    }

    public TrueLoveNoticeModifyEvent(String notice) {
        this.notice = notice;
    }

}
