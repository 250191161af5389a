/*
 * Carries one activity push as public @Mapping fields of a PacketBase subclass: a stage type, a
 * progress value, a delay in seconds before the next send, a timer value and a uuid, each with a
 * getter and a setter.
 */
package com.taldanix.packet;

import com.taldanix.annotation.Mapping;

/**
 * 砸花生(打雪仗)
 */
public class PacketActivitySDMsg extends PacketBase {
	// 活动类型  0开始打花生 1周期性进度 时间到  2结束   3刮奖12秒清零
	@Mapping("type")
	public int acType;
	// 进度
	@Mapping("progress")
	public int progress;
	// 下次多少秒再发送一次
	@Mapping("cdTime")
	public int cdTime;
	// 周期性进度  刮奖阶段 服务器刮奖时间 进度条
	@Mapping("time")
	public int time;
	// UUID 推送唯一标示
	@Mapping("uuid")
	public String uuid;

	public int getAcType() {
		return acType;
	}

	public int getCdTime() {
		return cdTime;
	}

	public int getProgress() {
		return progress;
	}

	public int getTime() {
		return time;
	}

	public String getUuid() {
		return uuid;
	}

	public void setAcType(int acType) {
		this.acType = acType;
	}

	public void setCdTime(int cdTime) {
		this.cdTime = cdTime;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/**
	 * Output order is acType, progress, uuid, time, which differs from declaration order, e.g.
	 * PacketActivitySDMsg [acType=1, progress=40, uuid=null, time=12].
	 */
	public String toString() {
		return "PacketActivitySDMsg [acType=" + acType + ", progress="
				+ progress + ", uuid=" + uuid + ", time=" + time + "]";
	}

}
