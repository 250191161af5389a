/*
 * Holds one anniversary-cake broadcast: the anchor and viewer nicknames, the prize name, and the
 * anchor id, viewer id, room id and anchor number as longs. Each field carries a @Mapping key
 * equal to its own name. The class extends PacketBase, so it inherits the retcode, retmsg, type,
 * version and extend fields, which toString also prints. The getters and setters pass values
 * through with no checks, since the fields are public anyway. A string that is never set stays
 * null and a number that is never set stays 0.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

public class AnniversaryCakeBroadcastMsg extends PacketBase{
	
		//主播昵称
		@Mapping(value = "masterName")
		public String masterName;
		//观众昵称
		@Mapping(value = "targetMasterName")
		public String targetMasterName;
		//奖品名
		@Mapping(value = "prizeName")
		public String prizeName;
		//主播id
		@Mapping(value = "masterId")
		public long masterId;
		//观众id
		@Mapping(value = "targetId")
		public long targetId;
		//roomId
		@Mapping(value = "roomId")
		public long roomId;
		//主播号
		@Mapping(value = "masterNo")
		public long masterNo;
		
		
		
		/**
		 * 主播昵称
		 * */
		public String getMasterName() {
			return masterName;
		}
		/**
		 * 观众昵称
		 * */
		public String getTargetMasterName() {
			return targetMasterName;
		}
		/**
		 * 奖品名
		 * */
		public String getPrizeName() {
			return prizeName;
		}
		/**
		 * 主播id
		 * */
		public long getMasterId() {
			return masterId;
		}
		/**
		 * 观众id
		 * */
		public long getTargetId() {
			return targetId;
		}
		/**
		 * roomId
		 * */
		public long getRoomId() {
			return roomId;
		}
		/**
		 * 主播号
		 * */
		public long getMasterNo() {
			return masterNo;
		}
		
		
		/**
		 * 主播昵称
		 * */
		public void setMasterName(String masterName) {
			this.masterName = masterName;
		}
		/**
		 * 观众昵称
		 * */
		public void setTargetMasterName(String targetMasterName) {
			this.targetMasterName = targetMasterName;
		}
		/**
		 * 奖品名
		 * */
		public void setPrizeName(String prizeName) {
			this.prizeName = prizeName;
		}
		/**
		 * 主播id
		 * */
		public void setMasterId(long masterId) {
			this.masterId = masterId;
		}
		/**
		 * 观众id
		 * */
		public void setTargetId(long targetId) {
			this.targetId = targetId;
		}
		/**
		 * roomId
		 * */
		public void setRoomId(long roomId) {
			this.roomId = roomId;
		}
		/**
		 * 主播号
		 * */
		public void setMasterNo(long masterNo) {
			this.masterNo = masterNo;
		}
		
		
		/**
		 * Builds a brace-delimited dump that lists the two nicknames first, then the prize name,
		 * then the four numeric ids wrapped in single quotes, then the five inherited PacketBase
		 * fields. A null string prints as the text null inside its quotes.
		 */
		@Override
		public String toString() {
			return "AnniversaryCakeBroadcastMsg{" +
					"主播昵称targetMasterName='" + targetMasterName + '\'' +
					", 观众昵称masterName='" + masterName + '\'' +
					", 奖品名prizeName='" + prizeName + '\'' +
					", masterId='" + masterId +'\''+
					", roomId='" + roomId +'\''+
					", targetId='" + targetId +'\''+
					", masterNo='" + masterNo +'\''+
					", retcode=" + retcode +
					", retmsg='" + retmsg + '\'' +
					", type=" + type +
					", version=" + version +
					", extend=" + extend +
					'}';
		}
}
