/*
 * Data-free serializable event; only its type signals the occurrence.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 登出
 *
 */
public class LogOutEvent implements Serializable {

    public static final long serialVersionUID = -98312198348088912L;
}
