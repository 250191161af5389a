/*
 * Holds a change in ranking level: the new rank under key a and a long value under key b.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 粉丝馆等级变动消息
 */
public class PacketRoomRankingMsg extends PacketBase
{

	@Mapping("a")
	public int rank;
	/**
	 * next is a long while rank is an int, so key b may carry values beyond the int range.
	 */
	@Mapping("b")
	public long next;

	public long getNext()
	{
		return next;
	}

	public int getRank()
	{
		return rank;
	}

	public void setNext(long next)
	{
		this.next = next;
	}

	public void setRank(int rank)
	{
		this.rank = rank;
	}

	@Override
	public String toString()
	{
		return "PacketRoomRankingMsg [rank=" + rank + ", next=" + next + "]";
	}
}
