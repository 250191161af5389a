/*
 * Serializable event bean describing one game: ids, download and page URLs, name, icon, status and
 * several SkinField-marked display fields. Equality and hashing depend only on gameId and
 * liveDisplay, so two instances with different names or URLs still match in sets and maps. Most
 * fields have getter and setter pairs, while the SkinField-marked ones expose getters only and,
 * being public, can be assigned directly.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

import unnamed.SkinField;

public class GameInfoEvent implements Serializable {
	public static final long serialVersionUID = -4970863926289627873L;
	/**
	 * Starts true, so objects built by either constructor count as displayed unless changed; this
	 * value takes part in equals and hashCode.
	 */
	public boolean liveDisplay = true;
	public int gameType;
	public int gameId;
	public String downIos;
	public String gameUrl;
	public String skinUrl;  //皮肤url
	public String stamp;
	public String downAndroid;
	public String gameName;
	public String gameIcon;
	public String status;

	@SkinField
	public String modularTitleImg;
	@SkinField
	public String gameFunctionTitleImg;
	@SkinField
	public String modularLightColor;
	@SkinField
	public String modularDarkColor;
	@SkinField
	public String fontColor;


	public GameInfoEvent() {
	}

	public GameInfoEvent(int gameId, String gameName) {
		this.gameId = gameId;
		this.gameName = gameName;
	}

	/**
	 * Compares only gameId and liveDisplay and ignores every other field, so changing either of
	 * these two while the object is a HashSet element or HashMap key makes it unreachable there.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof GameInfoEvent))
			return false;
		GameInfoEvent t = (GameInfoEvent) o;
		return this.gameId == t.gameId && this.liveDisplay == t.liveDisplay;
	}

	@Override
	public int hashCode() {
		// Mixes the same two fields equals uses, so equal objects always get equal hashes; for
		// example gameId 5 with liveDisplay true gives 5*31+1 = 156.
		return this.gameId * 31 + (this.liveDisplay ? 1 : 0);
	}

	public String getDownAndroid() {
		return downAndroid;
	}

	public void setDownAndroid(String downAndroid) {
		this.downAndroid = downAndroid;
	}

	public String getDownIos() {
		return downIos;
	}

	public void setDownIos(String downIos) {
		this.downIos = downIos;
	}

	public String getGameIcon() {
		return gameIcon;
	}

	public void setGameIcon(String gameIcon) {
		this.gameIcon = gameIcon;
	}

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getGameType() {
		return gameType;
	}

	public void setGameType(int gameType) {
		this.gameType = gameType;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public boolean isLiveDisplay() {
		return liveDisplay;
	}

	public void setLiveDisplay(boolean liveDisplay) {
		this.liveDisplay = liveDisplay;
	}

	public String getSkinUrl() {
		return skinUrl;
	}

	public void setSkinUrl(String skinUrl) {
		this.skinUrl = skinUrl;
	}

	public String getStamp() {
		return stamp;
	}

	public void setStamp(String stamp) {
		this.stamp = stamp;
	}

	public String getModularTitleImg() {
		return modularTitleImg;
	}

	public String getGameFunctionTitleImg() {
		return gameFunctionTitleImg;
	}

	public String getModularLightColor() {
		return modularLightColor;
	}

	public String getModularDarkColor() {
		return modularDarkColor;
	}

	public String getFontColor() {
		return fontColor;
	}
}
