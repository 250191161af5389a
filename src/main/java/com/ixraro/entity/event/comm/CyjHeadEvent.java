package com.ixraro.entity.event.comm;

/**
 * 修改头像
 */
public class CyjHeadEvent {
}
