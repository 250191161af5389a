/*
 * Content item built from JSON in two shapes: parse reads an information-list entry and
 * parseForTopic reads a topic entry plus its nested publicBean object, stamping info_type 100.
 * Both return null instead of throwing when input is null or a step fails. Getters then derive
 * behaviour from info_type: isShare picks the shareable types and getDisplayUrl adds a query flag
 * for type 1.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CYContentInformation implements Serializable {
	public static final long serialVersionUID = 1L;
	public boolean isComment = false;
	public int info_id;
	public int info_type;
	public String topic;
	public String publish_datetime;
	public String author;
	public String summary;
	public String iconUrl;
	public int commentNum;
	public String contentUrl;
	public int iconResId;
	public int goodNum;
	/**
	 * Boxed, so it stays null until parseForTopic or a caller sets it; parse never does.
	 */
	public Boolean isHot;
	public String game;
	public String pubName;
	public int pubId;
	public String pubIcon;
	public String pubColor;

	/**
	 * Copies fields with opt calls, so missing keys become 0 for ints and an empty string for
	 * strings instead of errors; note the renamed keys, datetime into publish_datetime and content
	 * into contentUrl. isComment is true only for the exact string Y, so y, yes or a missing key
	 * all give false. goodNum, isHot and the publisher fields keep their defaults.
	 */
	public static CYContentInformation parse(JSONObject object) {
		try {

			if (object == null || "".equals(object)) {
				return null;
			}

			CYContentInformation information = new CYContentInformation();

			information.setInfo_id(object.optInt("info_id"));
			information.setInfo_type(object.optInt("info_type"));
			information.setTopic(object.optString("topic"));
			information.setPublish_datetime(object.optString("datetime"));
			information.setAuthor(object.optString("author"));
			information.setSummary(object.optString("summary"));
			information.setIconUrl(object.optString("iconUrl"));
			information.setContentUrl(object.optString("content"));
			
			boolean isPublicComment = "Y".equals(object.optString("isComment"));
			information.setComment(isPublicComment);
			
			information.setCommentNum(object.optInt("commentNum"));
			
			return information;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Reads topic keys: name into topic, content into summary and degree into commentNum, and
	 * fixes info_type at 100, a value isShare never counts as shareable. isHot uses opt, so only
	 * the string Y counts, not a boolean true. If publicBean is absent or not an object, pub is
	 * null, the next call throws NullPointerException and the catch returns null for the whole
	 * item.
	 */
	public static CYContentInformation parseForTopic(JSONObject item) {
		try {
			if (item == null || "".equals(item)) {
				return null;
			}
			CYContentInformation information = new CYContentInformation();
			information.setInfo_id(item.optInt("id"));
			information.setTopic(item.optString("name"));
			information.setPublish_datetime(item.optString("date"));
			information.setSummary(item.optString("content"));
			information.setCommentNum(item.optInt("degree"));
			information.setGoodNum(item.optInt("goodCount"));
			information.setGame(item.optString("game"));
			information.setIsHot("Y".equals(item.opt("isHot")));
			information.setInfo_type(100);
			JSONObject pub = item.optJSONObject("publicBean");
			information.setPubName(pub.optString("pubName"));
			information.setPubId(pub.optInt("pubid"));
			information.setPubIcon(pub.optString("pubIcon"));
			information.setPubColor(pub.optString("pubColor"));
			return information;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public int getInfo_id() {
		return info_id;
	}

	public void setInfo_id(int info_id) {
		this.info_id = info_id;
	}

	public int getInfo_type() {
		return info_type;
	}

	public void setInfo_type(int info_type) {
		this.info_type = info_type;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getPublish_datetime() {
		return publish_datetime;
	}

	public void setPublish_datetime(String publish_datetime) {
		this.publish_datetime = publish_datetime;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}

	public boolean isComment() {
		return isComment;
	}
	
	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	/**
	 * True only for info_type 1, 3 or -5; every other value, including the 100 set by
	 * parseForTopic and the default 0, gives false.
	 */
	public boolean isShare() {
		if (info_type == 1 || info_type == 3 || info_type == -5) {
			return true;
		}
		return false;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	/**
	 * Only info_type 1 changes the URL, by appending &fromSelf=Y, which expects contentUrl to
	 * already carry a query string; for every other type the stored value is returned as is.
	 */
	public String getDisplayUrl() {
		String url = getContentUrl();
		switch (getInfo_type()) {
		case 1:
			url = url + "&fromSelf=Y";
			break;

		default:
			break;
		}
		return url;

	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public int getGoodNum() {
		return goodNum;
	}

	public void setGoodNum(int goodNum) {
		this.goodNum = goodNum;
	}

	public Boolean getIsHot() {
		return isHot;
	}

	public void setIsHot(Boolean isHot) {
		this.isHot = isHot;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getPubName() {
		return pubName;
	}

	public void setPubName(String pubName) {
		this.pubName = pubName;
	}

	public int getPubId() {
		return pubId;
	}

	public void setPubId(int pubId) {
		this.pubId = pubId;
	}

	public String getPubIcon() {
		return pubIcon;
	}

	public void setPubIcon(String pubIcon) {
		this.pubIcon = pubIcon;
	}

	public String getPubColor() {
		return pubColor;
	}

	public void setPubColor(String pubColor) {
		this.pubColor = pubColor;
	}
}
