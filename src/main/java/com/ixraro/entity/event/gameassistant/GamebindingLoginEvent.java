package com.ixraro.entity.event.gameassistant;

/**
 * 绑定游戏登录
 */
public class GamebindingLoginEvent {
}
