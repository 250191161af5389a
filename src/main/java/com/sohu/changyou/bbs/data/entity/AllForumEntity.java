/*
 * One forum category with its post and thread counts, icon and follow flag; subforum nests further
 * categories of the same type.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

import java.util.List;

/**
 *  论坛页面的分类数据
 * 	可能会嵌套{@link AllForumEntity}
 */
public class AllForumEntity extends BaseEntity {

    public List<AllForumEntity> subforum;
    public String name;
    public int fid;
    public int posts;
    public int todayposts;
    public int threads;
    public String icon;
    public int isfollow;
}
