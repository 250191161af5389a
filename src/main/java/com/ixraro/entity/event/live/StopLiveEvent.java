/*
 * Carries no data; the type alone signals stopping the live stream.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

/**
 * 停止直播的事件
 */
public class StopLiveEvent implements Serializable {
    public static final long serialVersionUID = 5192695736369921865L;
}
