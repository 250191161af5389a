/*
 * Converts ranking JSON from the server into CxgRankListBeen rows, one public-field object per
 * entry. getCharmBeen reads a single object. getListData, getCaifuData and getCharmData each walk
 * a JSONArray and read their own set of keys into the same fields. The three list readers return
 * null, not an empty list, when the array is null or has no elements, so callers must check for
 * null before iterating.
 */
package com.ixraro.zzb.cxgbean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.StringUtil;
import unnamed.AppConstants;

/**
 * Each reader fills only some of these fields, and the rest keep Java defaults of 0 for numbers
 * and null for strings. For example, masterId and serverName are never assigned by any method
 * here.
 */
public class CxgRankListBeen {
	public String icon ;
	public int userType = 0;
	public String nickName;
	public int masterLevel;
	public long amount;
	public int towerFirst;
	public int isLiveStr;
	public long masterId;
	public String serverName;
	public long masterNo;
	/**
	 * Returns null for a null object, or when anything inside the try throws, after printing the
	 * stack trace. Keys that are absent fall back to the defaults of the optXxx calls, with
	 * nickName defaulting to "昵称".
	 */
	public static CxgRankListBeen getCharmBeen(JSONObject o){
		if(o == null){
			return null;
		}
		try{
			CxgRankListBeen been = new CxgRankListBeen();
			been.userType = o.optInt("type");
			been.icon = o.optString("gameUserIcon");
			String name = o.optString("nickName","昵称");
			// Only the text before the first '@' is kept, so "Li@s2" becomes "Li"; a name with no
			// '@' is kept whole.
			String nn[] = name.split("@");
			been.nickName = nn[0];
			been.masterLevel = o.optInt("fanLevel");
			been.amount = o.optLong("amount");
			been.towerFirst = o.optInt("towerFirst",0);
			return been;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	public static ArrayList<CxgRankListBeen> getListData(JSONArray array ){
		if(array == null || array.length() == 0)
			return null;
		ArrayList<CxgRankListBeen> list = new ArrayList<CxgRankListBeen>();
		int length = array.length();
		// Built once per call and shared by every entry whose type is not 1, so parId 7 gives
		// .../images/head/7.png.
		String url = "http://"+ AppConstants.host+"/"+ AppConstants.appPath+"/images/head/";
		for(int i=0;i<length;i++){
			JSONObject o = array.optJSONObject(i);
			CxgRankListBeen been = new CxgRankListBeen();
			been.userType = o.optInt("type");
			// type 1 carries its own icon URL, others use a head image by id
			if(been.userType == 1){
				been.icon = o.optString("icon");
			}else{
				int iconId = o.optInt("parId");
				been.icon = url +iconId+".png";
			}
			// This reader takes the sender's name from fromNickname, the level from
			// fromRoleRichLevel and the amount from sum.
			String name = o.optString("fromNickname","昵称");
			String nn[] = name.split("@");
			been.nickName = nn[0];
			been.masterLevel = o.optInt("fromRoleRichLevel");
			been.amount = o.optLong("sum");
			been.towerFirst = o.optInt("towerFirst",0);
			list.add(been);
		}
		return list;
	}
	
	/**
	 * Reads the same keys as getCharmBeen, but for each element and without its try/catch, so a
	 * parsing exception leaves this method.
	 */
	public static ArrayList<CxgRankListBeen> getCaifuData(JSONArray array ){
		if(array == null || array.length() == 0)
			return null;
		ArrayList<CxgRankListBeen> list = new ArrayList<CxgRankListBeen>();
		int length = array.length();
		for(int i=0;i<length;i++){
			JSONObject o = array.optJSONObject(i);
			CxgRankListBeen been = new CxgRankListBeen();
			been.icon = o.optString("gameUserIcon");
			been.userType = o.optInt("type");
			String name = o.optString("nickName","昵称");
			String nn[] = name.split("@");
			been.nickName = nn[0];
			been.masterLevel = o.optInt("fanLevel");
			been.amount = o.optLong("amount");
			been.towerFirst = o.optInt("towerFirst",0);
			list.add(been);
		}
		return list;
	}
	
	/**
	 * Fills a different subset of fields: isLive, pic, masterNo, a nickname passed through
	 * StringUtil.formatName, and charmLevel stored as masterLevel. amount, userType and towerFirst
	 * stay 0.
	 */
	public static ArrayList<CxgRankListBeen> getCharmData(JSONArray array ){
		if(array == null || array.length() == 0)
			return null;
		ArrayList<CxgRankListBeen> list = new ArrayList<CxgRankListBeen>();
		int length = array.length();
		for(int i=0;i<length;i++){
			JSONObject o = array.optJSONObject(i);
			CxgRankListBeen been = new CxgRankListBeen();
			been.isLiveStr = o.optInt("isLive");
			been.icon = o.optString("pic");
			been.masterNo = o.optLong("masterNo");
			been.nickName = StringUtil.formatName(o.optString("nickname"));
			been.masterLevel = o.optInt("charmLevel");
			list.add(been);
		}
		return list;
	}
}
