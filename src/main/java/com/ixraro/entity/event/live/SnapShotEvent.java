/*
 * Carries no data; the type alone signals taking a screenshot.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

/**
 * 截图的事件
 */
public class SnapShotEvent implements Serializable {
    public static final long serialVersionUID = 3104898979609468572L;
}
