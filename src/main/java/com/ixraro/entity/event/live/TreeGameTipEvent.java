/*
 * Tells whether to show or hide a tree-game tip, optionally with its text.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

public class TreeGameTipEvent implements Serializable {
    public static final long serialVersionUID = -3790334115651862825L;
    public boolean isShow;

    public boolean isShow() {
        return isShow;
    }

    public String tip;

    public String getTip() {
        return tip;
    }

    /**
     * Leaves tip null, so readers should check it even when isShow is true.
     */
    public TreeGameTipEvent(boolean isShow) {
        this.isShow = isShow;
    }

    public TreeGameTipEvent(boolean isShow, String tip) {
        this.isShow = isShow;
        this.tip = tip;
    }

}
