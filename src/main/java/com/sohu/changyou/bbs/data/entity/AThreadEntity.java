/*
 * Holds one forum thread as the list screens show it: author, counts, summary and image data.
 * getResourceId picks the small icon for the thread from threadType, then status, then special.
 */
package com.sohu.changyou.bbs.data.entity;

import com.sohu.changyou.bbs.data.BaseEntity;

import java.util.List;

import unnamed.DrawableIds;

/**
 *  帖子实体
 * 包含属性：帖子头像、标题、浏览等信息
 */
public class AThreadEntity extends BaseEntity {
	public int fid;
	public int tid;
	public String subject;
	public int displayorder;
	public String author;
	public int authorid;
	public String dateline;
	public int replies;
	public int views;
	public String summary;
	public String imageurl;
	public String avatar;
	public int pid;
	public int hot;
	public int likes;
	public int threadType;   // 0：常规 1：置顶 2：精华

	public int special;
	public String fname;
	public int digest;
	public int status;

	public String ugroup;
	public int official;
	public List<String> verifyimage;
	public int imageheight;
	public int imagewidth;
	public int page;
	public int threadTopCount;
	
	/**
	 * 获取帖子类型对应的图标资源
	 * @return  无对应图标时为 0
	 */
	public int getResourceId(){
		int id = 0;
		if(threadType == 1){
			id = DrawableIds.bbs_icon_top;
		}else if(threadType == 2){
			if(status == 1){
				id = DrawableIds.icon_forum_sd;
			}else if(status == 2){
				id = DrawableIds.icon_forum_xzt;
			}else{
				if(special == 0){
					id = DrawableIds.icon_forum_pt;
				}else if(special == 1){
					id = DrawableIds.icon_forum_tp;
				}else if(special == 2){
					id = DrawableIds.icon_forum_sp;
				}else if(special == 3){
					id = DrawableIds.icon_forum_xs;
				}else if(special == 4){
					id = DrawableIds.icon_forum_hd;
				}else if(special == 5){
					id = DrawableIds.icon_forum_bl;
				}
			}
		}
		return id;
	}
}
