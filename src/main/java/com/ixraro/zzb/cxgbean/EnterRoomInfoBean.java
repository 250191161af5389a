/*
 * Holds the reply to entering a room: the connection endpoint (ip, port, token), the enter result
 * code, stream addresses, the anchor's identity fields, bitrate settings in several forms, the
 * nickname colour list and nested user and room info. Every field is public and has a plain getter
 * and setter that store or return the reference without copying or checking. Callers may mix field
 * access and accessors, and both share the same lists. Because the class is Serializable,
 * serializing it works only if every non-null object it refers to is also Serializable.
 * isFullScreen and isMic start false and have no accessors.
 */
package com.ixraro.zzb.cxgbean;

import com.taldanix.packet.PacketBpsBean;

import java.io.Serializable;
import java.util.List;

/**
 * 进入频道的返回bean
 */
public class EnterRoomInfoBean implements Serializable {

	/**
	 * 房间id
	 */
	public String roomId; 
	/**
	 * ip
	 */
	public String ip;
	/**
	 * port
	 */
	public int port;
	/**
	 * token
	 */
	public String token;
	
	/**
	 * 进入房间result值
	 */
	public int enterRet;
	/**
	 * 秀场拉流地址
	 */
	public String videoRtmp;
	/**
	 * 是否开通cdn 1表开通 0表关闭
	 */
	public int cdnType;
	/**
	 * 视频拉流地址
	 */
	public String videoPath;
	/**
	 * 视频的标题(频道主题标题)
	 */
	public String videoTitle;

	/**
	 * Has no description here; stored as one string that this class never parses.
	 */
	public String anchorInfo;
	/**
	 * 消息
	 */
	public String message;
	/**
	 * 房间里面人数
	 */
	public int count;
	/**
	 * 频道主播roleName
	 */
	public String roleName;
	/**
	 * 频道主播 roleID
	 */
	public long anchorNo;
	/**
	 * 频道主播 account
	 */
	public long anchorAccount;
	/**
	 * 频道主播 masteraccount
	 */
	public String masteraccount;
	/**
	 * 频道主播 masterid
	 */
	public long masterId;
	/**
	 * 频道主播 图标路径
	 */
	public String roleAavatar;
	/**
	 * 系统提示
	 */
	public String sysWelcome;
	
	/**
	 * Null until assigned; the list reference is shared with whoever set it.
	 */
	public List<CxgHistoryBean> cxgHistoryBean;
	//是否开启全屏模式
	public boolean isFullScreen = false; 
	
	/**
	 * 默认码率id
	 */
	public int bpsDefaultType;
	
	/**
	 * 默认码率设置
	 */
	public int bpsDefaultConfig; 
	
	/**
	 * 码率列表，字符串形式
	 */
	public String bpsDisplayConfig;
	
	/**
	 * 码率配置对象
	 */
	public List<DefinitionBean> bpsBeans;


	
	/**
	 * 昵称颜色列表
	 */
	public ColorNicknameBean colorNicknameBean;
	/**
	 * 码率配置列表
	 */
	public List<PacketBpsBean> bpsListConfig;

	/**
	 * Nested user info, set only by setUserInfo or a direct write, and null until then.
	 */
	public CxgPdHoleUserInfo userInfo;

	/**
	 * Nested room info, kept apart from the flat room fields above; nothing copies values between
	 * them.
	 */
	public CxgPdHoleRoomInfo roomInfo;

	
	public long getAnchorAccount() {
		return anchorAccount;
	}
	public String getAnchorInfo() {
		return anchorInfo;
	}
	public long getAnchorNo() {
		return anchorNo;
	}

	/**
	 * Bitrates are held three ways: bpsDisplayConfig as a string, bpsBeans as DefinitionBean
	 * objects and bpsListConfig as PacketBpsBean objects. Nothing here keeps them in step, so a
	 * caller that changes one must update the others.
	 */
	public List<DefinitionBean> getBpsBeans() {
		return bpsBeans;
	}

	public int getBpsDefaultConfig() {
		return bpsDefaultConfig;
	}

	public int getBpsDefaultType() {
		return bpsDefaultType;
	}

	public String getBpsDisplayConfig() {
		return bpsDisplayConfig;
	}
	public List<PacketBpsBean> getBpsListConfig() {
		return bpsListConfig;
	}
	public int getCdnType() {
		return cdnType;
	}
	public ColorNicknameBean getColorNicknameBean() {
		return colorNicknameBean;
	}
	public int getCount() {
		return count;
	}
	public List<CxgHistoryBean> getCxgHistoryBean() {
		return cxgHistoryBean;
	}
	/**
	 * Returned as stored; this class attaches no meaning to particular result codes.
	 */
	public int getEnterRet() {
		return enterRet;
	}
	public String getIp() {
		return ip;
	}
	public long getMasterId() {
		return masterId;
	}
	/**
	 * masteraccount
	 * @return
	 */
	public String getMasteraccount() {
		return masteraccount;
	}
	
	public String getMessage() {
		return message;
	}
	
	public int getPort() {
		return port;
	}
	/**
	 * 主播图标
	 * @return
	 */
	public String getRoleAavatar() {
		return roleAavatar;
	}
	/**
	 * roleName
	 * @return
	 */
	public String getRoleName() {
		return roleName;
	}
	/**
	 * roomId
	 * @return
	 */
	public String getRoomId() {
		return roomId;
	}
	
	public CxgPdHoleRoomInfo getRoomInfo() {
		return roomInfo;
	}

	public String getSysWelcome() {
		return sysWelcome;
	}
	
	public String getToken() {
		return token;
	}
	
	public CxgPdHoleUserInfo getUserInfo() {
		return userInfo;
	}
	
	public String getVideoPath() {
		return videoPath;
	}
	/**
	 * videoRtmp and videoPath are separate addresses, and each getter returns only its own field.
	 */
	public String getVideoRtmp() {
		return videoRtmp;
	}
	public String getVideoTitle() {
		return videoTitle;
	}
	public void setAnchorAccount(long anchorAccount) {
		this.anchorAccount = anchorAccount;
	}
	public void setAnchorInfo(String anchorInfo) {
		this.anchorInfo = anchorInfo;
	}
	public void setAnchorNo(long anchorNo) {
		this.anchorNo = anchorNo;
	}
	/**
	 * Stores the caller's list itself, so later changes to that list show through getBpsBeans.
	 */
	public void setBpsBeans(List<DefinitionBean> bpsBeans) {
		this.bpsBeans = bpsBeans;
	}

	public void setBpsDefaultConfig(int bpsDefaultConfig) {
		this.bpsDefaultConfig = bpsDefaultConfig;
	}

	public void setBpsDefaultType(int bpsDefaultType) {
		this.bpsDefaultType = bpsDefaultType;
	}

	public void setBpsDisplayConfig(String bpsDisplayConfig) {
		this.bpsDisplayConfig = bpsDisplayConfig;
	}
	public void setBpsListConfig(List<PacketBpsBean> bpsListConfig) {
		this.bpsListConfig = bpsListConfig;
	}

	public void setCdnType(int cdnType) {
		this.cdnType = cdnType;
	}
	public void setColorNicknameBean(ColorNicknameBean colorNicknameBean) {
		this.colorNicknameBean = colorNicknameBean;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setCxgHistoryBean(List<CxgHistoryBean> cxgHistoryBean) {
		this.cxgHistoryBean = cxgHistoryBean;
	}
	
	public void setEnterRet(int enterRet) {
		this.enterRet = enterRet;
	}


	public void setIp(String ip) {
		this.ip = ip;
	}


	public void setMasterId(long masterId) {
		this.masterId = masterId;
	}


	public void setMasteraccount(String masteraccount) {
		this.masteraccount = masteraccount;
	}


	public void setMessage(String message) {
		this.message = message;
	}


	public void setPort(int port) {
		this.port = port;
	}
	public void setRoleAavatar(String roleAavatar) {
		this.roleAavatar = roleAavatar;
	}


	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}


	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public void setRoomInfo(CxgPdHoleRoomInfo roomInfo) {
		this.roomInfo = roomInfo;
	}
	public void setSysWelcome(String sysWelcome) {
		this.sysWelcome = sysWelcome;
	}


	public void setToken(String token) {
		this.token = token;
	}

	public void setUserInfo(CxgPdHoleUserInfo userInfo) {
		this.userInfo = userInfo;
	}


	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	public void setVideoRtmp(String videoRtmp) {
		this.videoRtmp = videoRtmp;
	}


	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	/**
	 * Starts false and has no accessor, so only a direct field write changes it.
	 */
	public boolean isMic = false ;

}
