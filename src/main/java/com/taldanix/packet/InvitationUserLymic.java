/*
 * Holds the user id read from key myUid into masterId, plus a stream name and a channel key, using
 * the same three keys found in AppAnchorlyLymic. Each value is stored and returned unchanged.
 * toString prints these three fields only and leaves out the inherited PacketBase fields.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/*
 * 5）对方接受邀请
 */
public class InvitationUserLymic extends PacketBase{

	

		//用户id
		@Mapping(value = "myUid")
		public long masterId;
		
		//主流
		@Mapping(value = "streamName")
		public String streamName;
		
		//认证类型：
		@Mapping(value = "channelKey")
		public String channelKey;
		
		public long getMasterId() {
			return masterId;
		}

		public String getStreamName() {
			return streamName;
		}

		public String getChannelKey() {
			return channelKey;
		}

		public void setMasterId(long masterId) {
			this.masterId = masterId;
		}

		public void setStreamName(String streamName) {
			this.streamName = streamName;
		}

		public void setChannelKey(String channelKey) {
			this.channelKey = channelKey;
		}

		@Override
		public String toString() {
			return "InvitationUserLymic [masterId=" + masterId + ", streamName="
					+ streamName + ", channelKey=" + channelKey + "]";
		}

		
		
}
