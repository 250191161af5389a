/*
 * Wraps one boolean, isShowPoint, set in the constructor and read by receivers through the public
 * field.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 爱圈是否有新消息
 */
public class AQMsgEvent implements Serializable{


    public static final long serialVersionUID = -5731444244369451533L;
    public boolean isShowPoint;

    public AQMsgEvent(boolean isShowPoint) {
        this.isShowPoint = isShowPoint;
    }


}
