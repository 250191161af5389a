/*
 * Serializable event with no fields beyond its serialVersionUID.
 */
package com.ixraro.entity.event.gameassistant;

import java.io.Serializable;

/**
 * 刷新角色详情
 */
public class RefreshRoleDetailEvent implements Serializable {

    public static final long serialVersionUID = 3581234827994857534L;

}
