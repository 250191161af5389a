/*
 * Models one find-feed entry and builds it from a JSON object through getJsonToData. That method
 * reads every key with the opt methods, so a missing key gives an empty string or 0 instead of an
 * exception. The only value it changes on the way is the picture path. The getters and setters
 * only copy fields.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;

import org.json.JSONObject;

import unnamed.AppUtils;

public class FindItemEntity implements Serializable {

	public static final long serialVersionUID = 1L;
	public String title;
	public String dateline;
	public String url;
	public String pic;
	public int    index;
	public int    type;
	public String views;

	/**
	 * Returns null for a null json or when any step throws; otherwise it returns a filled item.
	 */
	public static FindItemEntity getJsonToData(JSONObject json){
		if(null == json){
			return null;
		}
		String picString ="";
		try {
			FindItemEntity item=new FindItemEntity();
			item.setTitle(json.optString("title"));
			item.setUrl(json.optString("url"));
			item.setDateline(json.optString("dateline"));
			item.setViews(json.optString("views"));
			picString = json.optString("pic");
			// A non-blank pic ending in ".gif" loses its last four characters, so "a/b.gif"
			// becomes "a/b"; other values, blank ones included, pass unchanged. endsWith is case
			// sensitive, so ".GIF" is kept.
			if(AppUtils.isNotBlank(picString) && picString.endsWith(".gif")){
				picString = picString.substring(0,picString.length()-4);
			}
			item.setPic(picString);
			item.setIndex(json.optInt("index"));
			item.setType(json.optInt("type"));
			return item;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public String getDateline() {
		return dateline;
	}
	public int getIndex() {
		return index;
	}
	public String getPic() {
		return pic;
	}
	public String getTitle() {
		return title;
	}
	public int getType() {
		return type;
	}
	public String getUrl() {
		return url;
	}
	public String getViews() {
		return views;
	}
	public void setDateline(String dateline) {
		this.dateline = dateline;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setViews(String views) {
		this.views = views;
	}

	@Override
	public String toString() {
		// index and type are left out of this string.
		return "FindItemEntity{" +
				"title='" + title + '\'' +
				", url='" + url + '\'' +
				", dateline='" + dateline + '\'' +
				", views=" + views +
				", pic='" + pic + '\'' +
				'}';
	}
}
