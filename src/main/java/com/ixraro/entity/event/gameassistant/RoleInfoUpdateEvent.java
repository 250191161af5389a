/*
 * Empty serializable event; receivers act on its class alone.
 */
package com.ixraro.entity.event.gameassistant;

import java.io.Serializable;

/**
 * 角色信息是否修改
 */
public class RoleInfoUpdateEvent implements Serializable {

    public static final long serialVersionUID = -4407108107841818027L;

}
