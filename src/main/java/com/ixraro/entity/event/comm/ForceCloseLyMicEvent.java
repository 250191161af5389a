/*
 * Empty serializable event type whose only member is a fixed serialVersionUID.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * @description 强制关闭ly麦克
 */

public class ForceCloseLyMicEvent implements Serializable {
    public static final long serialVersionUID = 1029724000767162188L;
}
