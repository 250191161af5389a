/*
 * Data-free serializable event identified only by its class and fixed serialVersionUID.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 实名认证
 */
public class RealAuthEvent implements Serializable {


    public static final long serialVersionUID = 3356125509108702447L;
}
