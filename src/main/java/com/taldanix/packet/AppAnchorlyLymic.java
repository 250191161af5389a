/*
 * Carries a channel key, a user id read from key myUid, a stream name, and the challenged anchor's
 * nickname and avatar. Two fields are stored under names that differ from their keys: myUid lands
 * in masterid and head lands in headUrl. When renaming, the @Mapping value, not the field name, is
 * what must keep matching the key. There is no toString override.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class AppAnchorlyLymic extends PacketBase{

		//认证类型：
		@Mapping(value = "channelKey")
		public String channelKey;
		
		//用户id
		@Mapping(value = "myUid")
		public long masterid;
		
		//流名称
		@Mapping(value = "streamName")
		public String streamName;
		
		//挑战对象昵称
		@Mapping(value = "anchorName")
		public String anchorName;
		
		//挑战对象头像
		@Mapping(value = "head")
		public String headUrl;
		public String getChannelKey() {
			return channelKey;
		}
		public long getMasterid() {
			return masterid;
		}
		public String getStreamName() {
			return streamName;
		}
		public String getAnchorName() {
			return anchorName;
		}
		public String getHeadUrl() {
			return headUrl;
		}
		public void setChannelKey(String channelKey) {
			this.channelKey = channelKey;
		}
		public void setMasterid(long masterid) {
			this.masterid = masterid;
		}
		public void setStreamName(String streamName) {
			this.streamName = streamName;
		}
		public void setAnchorName(String anchorName) {
			this.anchorName = anchorName;
		}
		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}
		
}
