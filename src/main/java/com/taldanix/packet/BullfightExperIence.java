/*
 * Holds a snapshot of one anchor's standing on a bullfight board: its score, its rank, its gaps to
 * the next place and to first place, and which board the figures belong to. Every score field is
 * an int stored as received. The gaps are not recomputed from score, so they agree with it only if
 * the sender made them agree. Nothing checks rank against the gaps, so for example a rank of 1
 * with a nonzero behindFirstScore is accepted as is.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 斗牛活动首页体验
 * */
public class BullfightExperIence extends PacketBase{

		//主播id
		@Mapping(value = "masterId")
		public long masterId;
		//活动初始化人气值
		@Mapping(value = "score")
		public int score;
		//排名
		@Mapping(value = "rank")
		public int rank;
		//当前领先后一名情况
		@Mapping(value = "behindScore")
		public int behindScore;
		//领先 名次  人气值
		@Mapping(value = "leadIngScore")
		public int leadIngScore;
		//落后第一的人气值
		@Mapping(value = "behindFirstScore")
		public int behindFirstScore;
		//榜单类型 : 1 人气 2礼物
		@Mapping(value = "rankType")
		public int rankType;
		
	/**
	 * 主播id
	 * */
	public long getMasterId() {
			return masterId;
		}
	/**
	 * 活动初始化人气值
	 * */
	public int getScore() {
		return score;
	}
	/**
	 * 排名
	 * */
	public int getRank() {
		return rank;
	}
	/**
	 * 当前领先后一名情况
	 * */
	public int getBehindScore() {
			return behindScore;
		}
	/**
	 * 领先 名次  人气值
	 * */
	public int getLeadIngScore() {
		return leadIngScore;
	}
	/**
	 * 落后第一的人气值
	 * */
	public int getBehindFirstScore() {
		return behindFirstScore;
	}
	/**
	 * 榜单类型 : 1 人气 2礼物
	 * */
	public int getRankType() {
			// Values other than the two listed codes are accepted and returned unchanged.
			return rankType;
		}
	
	/**
	 * 主播id
	 * */
	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}
	/**
	 * 活动初始化人气值
	 * */
	public void setScore(int score) {
		this.score = score;
	}
	/**
	 * 排名
	 * */
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * 当前领先后一名情况
	 * */
	public void setBehindScore(int behindScore) {
		this.behindScore = behindScore;
	}
	/**
	 * 领先 名次  人气值
	 * */
	public void setLeadIngScore(int leadIngScore) {
		this.leadIngScore = leadIngScore;
	}
	/**
	 * 落后第一的人气值
	 * */
	public void setBehindFirstScore(int behindFirstScore) {
		this.behindFirstScore = behindFirstScore;
	}
	/**
	 * 榜单类型 : 1 人气 2礼物
	 * */
	public void setRankType(int rankType) {
		this.rankType = rankType;
	}
	
	
}
