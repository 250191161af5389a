/*
 * Data-free serializable event; only its class and serialVersionUID are defined.
 */
package com.ixraro.entity.event.gameassistant;

import java.io.Serializable;

/**
 * 游戏助手登出
 */
public class GameAssistantLoginOutEvent implements Serializable{

    public static final long serialVersionUID = -534439242891648517L;

}
