/*
 * Holds two long ids: myUid stored as masterId, and myRoleId kept under its own name. It also
 * holds a channel key. An id that is absent stays 0, which cannot be told apart from a sent zero.
 * toString prints the three fields and none of the PacketBase fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/*  7）
用户接受连麦：服务器通知申请用户，已经接受连麦申请
*/
public class LymicAppAccept extends PacketBase{

		//用户id
		@Mapping(value = "myUid")
		public long masterId;
		//用户id
		@Mapping(value = "myRoleId")
		public long myRoleId;
		//认证类型：
		@Mapping(value = "channelKey")
		public String channelKey;
		
		public long getMasterId() {
			return masterId;
		}
		public long getMyRoleId() {
			return myRoleId;
		}
		public String getChannelKey() {
			return channelKey;
		}
		public void setMasterId(long masterId) {
			this.masterId = masterId;
		}
		public void setMyRoleId(long myRoleId) {
			this.myRoleId = myRoleId;
		}
		public void setChannelKey(String channelKey) {
			this.channelKey = channelKey;
		}
		@Override
		public String toString() {
			return "LymicAppAccept [masterId=" + masterId + ", myRoleId="
					+ myRoleId + ", channelKey=" + channelKey + "]";
		}

		
}
