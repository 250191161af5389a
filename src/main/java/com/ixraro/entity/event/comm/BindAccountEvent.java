/*
 * Carries no data; receivers react to the event's class alone.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 绑定账号
 */
public class BindAccountEvent implements Serializable {

    public static final long serialVersionUID = -2185623774386002672L;

}
