/*
 * Carries no data; the type alone signals force-closing video mic linking.
 */
package com.ixraro.entity.event.live;

import java.io.Serializable;

/**
 * 强制关闭视频连麦的事件
 */

public class ForceCloseLyMicEvent implements Serializable {
    public static final long serialVersionUID = 1029724000767162188L;
}
