/*
 * Carries no data beyond its class and a fixed serialVersionUID.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 获取注册程序
 */
public class GetRegLoaderEvent implements Serializable{

    public static final long serialVersionUID = 173697748204354202L;

}
