/*
 * Data-free serializable event; only its class and serialVersionUID exist.
 */
package com.ixraro.entity.event.gameassistant;

import java.io.Serializable;

/**
 * 刷新会话列表
 */
public class RefreshChatSessionEvent implements Serializable {

    public static final long serialVersionUID = -1535921379300177754L;

}
