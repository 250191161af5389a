/*
 * Holds the other anchors returned as an array in data. getData converts that array into a new
 * ArrayList on each call, or returns null when the array is null or empty. setData stores the
 * array as given.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LymicListBean extends BaseBean {
	/**
	 * 找到主播返回的bean
	 */
	public OtherAnchor[] data;

	/**
	 * 主播信息,包含主播名称.ICON
	 */
	public static class OtherAnchor {
		/**
		 * Starts as "" rather than null, so getAnchorName returns a non-null value unless null is
		 * set explicitly.
		 */
		public String anchorName = "";
		public int connectStatus;
		public String head;
		public int isFriend;
		public int micReqStatus;
		public long myUid;
		public int onlineStatus;
		/**
		 * Starts false and has no accessor, so only a direct field write changes it.
		 */
		public boolean isLymicIng = false;
	
		public String getAnchorName() {
			
			return anchorName;
		}

		public int getConnectStatus() {
			return connectStatus;
		}

		public String getHead() {
			return head;
		}

		public int getIsFriend() {
			return isFriend;
		}

		public int getMicReqStatus() {
			return micReqStatus;
		}

		public long getMyUid() {
			return myUid;
		}

		public int getOnlineStatus() {
			return onlineStatus;
		}

		public void setAnchorName(String anchorName) {
			this.anchorName = anchorName;
		}

		public void setConnectStatus(int connectStatus) {
			this.connectStatus = connectStatus;
		}

		public void setHead(String head) {
			this.head = head;
		}

		public void setIsFriend(int isFriend) {
			this.isFriend = isFriend;
		}

		public void setMicReqStatus(int micReqStatus) {
			this.micReqStatus = micReqStatus;
		}

		public void setMyUid(long myUid) {
			this.myUid = myUid;
		}

		public void setOnlineStatus(int onlineStatus) {
			this.onlineStatus = onlineStatus;
		}

	}

	/**
	 * A null array and an empty array both give null, never an empty list. For example, a
	 * 3-element array gives a new 3-element list holding the same objects. Edits to an entry show
	 * through data, but adding to or removing from the list leaves the array unchanged.
	 */
	public List<OtherAnchor> getData() {
		if (data == null || data.length == 0) {
			return null;
		}
		List<OtherAnchor> list = new ArrayList<OtherAnchor>();
		Collections.addAll(list, data);
		return list;
	}

	/**
	 * Stores the caller's array reference itself, with no copy.
	 */
	public void setData(OtherAnchor[] data) {
		this.data = data;

	}
}
