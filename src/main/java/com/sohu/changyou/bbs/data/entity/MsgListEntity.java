package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

/**
 * 消息列表
 *      
 */
public class MsgListEntity extends BaseEntity {

    public static final String MSG_TYPE_POST = "post";
    public static final String MSG_TYPE_FRIEND = "friend";
    public static final String MSG_TYPE_PM ="pm";
    public static final String MSG_TYPE_SYSTEM = "system";

    public int id;
    public int uid;
    public String time;
    public String message;//文本正文
    public String type;//post 为可跳转正文 friend 为可跳转好友 pm 可跳转私信 system 系统 不可点击
    /**
     * These ids and page are Strings, unlike the int ids in other entities, so they must be parsed
     * before numeric use.
     */
    public String authorid;// post 文章作者ID
    public String tid;//帖子id
    public String pid;//帖子回复id
    public String fid;//帖子版块id
    public String page;//帖子第几页
    public String uname;      //头像姓名
    public String ulogo;    //头像
    public int isnew; //区分 json为0时,前/后 1前端会做高亮显示
    public long timestamp;   //为取数据做准备
}
