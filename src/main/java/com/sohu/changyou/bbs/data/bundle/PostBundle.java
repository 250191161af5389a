/*
 * Packs post data into an Android Bundle under BUNDLE_POST as one serialized PostBundle. One
 * factory carries the ids and message text for a post, and the other carries the forum list,
 * thread types and forum id. Fields a factory does not set keep their default of 0 or null, so the
 * reader must know which factory produced the bundle. The receiver reads it back with
 * getSerializable(BUNDLE_POST).
 */
package com.sohu.changyou.bbs.data.bundle;

import android.os.Bundle;

import com.sohu.changyou.bbs.data.BaseEntity;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;

import java.util.List;

/**
 * 此类主要方便传递参数
 * 				Bundle
 * 					key表示哪种需求;  value返回相应值
 */
public class PostBundle extends BaseEntity{
	public static final String BUNDLE_POST = "bundle_post";
	public static final String BUNDLE_ALL_FORUM = "bundle_all_forum";
	public static final int POST_PUBLISH = 1;
	public static final int POST_REPLY = 2;
	

	public int fid;

	public List<AllForumEntity> allForum;
	public List<TypesListEntity> types;
	
	public int tid;

	public String forumMessage;

	public int type;

	public int pid;



	/**
	 * Leaves allForum and types null; only the ids, type and message are filled.
	 */
	public static Bundle getBundle(int type, int fid, int tid, int pid, String message){
		Bundle bundle = new Bundle();
		PostBundle postBundle = new PostBundle();
		postBundle.type = type;
		postBundle.fid = fid;
		postBundle.tid = tid;
		postBundle.pid = pid;
		postBundle.forumMessage = message;
		bundle.putSerializable(BUNDLE_POST, postBundle);
		return bundle;
	}
	
	/**
	 * Leaves tid and pid at 0 and forumMessage null.
	 */
	public static Bundle getBundle(int type, List<AllForumEntity> allForum, List<TypesListEntity> types, int fid){
		Bundle bundle = new Bundle();
		PostBundle postBundle = new PostBundle();
		postBundle.type = type;
		postBundle.allForum = allForum;
		postBundle.types = types;
		postBundle.fid = fid;
		bundle.putSerializable(BUNDLE_POST, postBundle);
		return bundle;
	} 
}
