/*
 * Maps a smiley code in post text to the address of its image.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

/**
 * 功能: 帖子表情和对应的map关系
 */
public class SmileEntity extends BaseEntity {
    public String code;//对应正文
    public String url;//对应资源地址
}
