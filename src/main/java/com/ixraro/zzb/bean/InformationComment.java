/*
 * Models one comment and builds it from JSON through four static parsers, one per answer shape.
 * parse reads snake_case keys with the author under comment_user, while the other three read the
 * author under user. parseTopicComment also splits the imgs string into imgList, and it calls
 * parseTalkComment on each tcrbList entry to fill talkCommentList. Each parser catches any
 * exception, prints it and returns null, so a failed parse never hands back a half-built object.
 * The getters and setters only copy fields.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils;

public class InformationComment implements Serializable{
	
	
	public static final long serialVersionUID = 1L;
	public int commentId;
	public int infoId;
	public int userId;
	public int platform;
	public String usersex;
	public long commentDate;
	public String commentContent;
	public int favourCount;
	public String userIcon;
	public String username;
	/**
	 * Every parser sets auth from the author's authStatus string and falls back to 0 when that
	 * string is not an integer.
	 */
	public int auth = 0;
	public boolean isQuote;//是否是引用帖子的回复

	/**
	 * 评论数
	 */
	public String commentCount = "0";

    /**
     * goodCount is set only by parseTopicComment, and bGooded only by parseTopicComment and parse;
     * the other parsers leave 0 and false.
     */
    public int goodCount = 0;
    /**
     * bGooded is a boxed Boolean starting at false; the parsers pass the non-null result of
     * optBoolean.
     */
    public Boolean bGooded = false;//是否点赞

	/**
	 * No parser sets floor, so it stays 0 unless setFloor is called.
	 */
	public int floor; //（楼层）
	public String quoteName;
	public String quoteContent;
	public long quoteDate;
	public String topicName;
	public int quoteUserId;
	/**
	 * imgList stays null unless parseTopicComment finds a non-blank imgs string.
	 */
	public List<String> imgList;
	/**
	 * Only parseTopicComment fills talkCommentList, and it stays null when the answer has no
	 * tcrbList array.
	 */
	public ArrayList<InformationComment> talkCommentList;
	/**
	 * 话题帖回复
	 */
	public static InformationComment parseTopicComment(JSONObject json) {
		// Everything runs inside one try. If the user object is missing, optJSONObject gives null
		// and the next call on it throws NullPointerException, so the method prints the error and
		// returns null.
		try {
			InformationComment comment = new InformationComment();
			comment.setCommentId(json.optInt("id"));
			// In this shape topicId fills infoId and degree fills favourCount.
			comment.setInfoId(json.optInt("topicId"));
			comment.setUserId(json.optInt("userId"));
			comment.setCommentDate(json.optLong("date"));
			comment.setCommentContent(json.optString("content"));
			comment.setFavourCount(json.optInt("degree"));
			comment.setbGooded(json.optBoolean("bGooded"));
			comment.setGoodCount(json.optInt("goodCount"));
			JSONObject usrobj = json.optJSONObject("user");
			comment.setUsername(usrobj.optString("user_name"));
			comment.setUserIcon(usrobj.optString("user_icon"));
			comment.setUsersex(usrobj.optString("sex"));
			comment.setTopicName(json.optString("topicName"));
			int authStatus = 0;
			try {
				// authStatus arrives as a string, and Integer.valueOf turns "2" into 2. A blank,
				// missing (optString gives "") or non-numeric value throws; the inner catch
				// swallows it, so auth stays 0.
				authStatus=Integer.valueOf(usrobj.optString("authStatus"));
			} catch (Exception ignored) {
			}
			comment.setAuth(authStatus);

			//解析图片
			String imgsUrl = json.optString("imgs");
			if(!AppUtils.isBlank(imgsUrl)) {
				// A value such as "a.jpg;b.jpg" becomes a two-element list. split drops trailing
				// empty strings, so "a.jpg;" gives one element. Arrays.asList returns a fixed-size
				// list, so adding or removing elements later throws UnsupportedOperationException.
				comment.setImgList(Arrays.asList(imgsUrl.split(";")));
			}
			
			JSONArray talkArray = json.optJSONArray("tcrbList");
			if(talkArray != null){
				ArrayList<InformationComment> tempList = new  ArrayList<InformationComment>();
				for(int i=0;i<talkArray.length();i++){
					// A non-object entry gives null from optJSONObject. parseTalkComment then
					// throws inside its try and returns null, and the entry is skipped; the kept
					// entries stay in array order.
					InformationComment tempComment = parseTalkComment(talkArray.optJSONObject(i));
					if(tempComment != null){
						tempList.add(tempComment);
					}
				}
				// An empty tcrbList still sets an empty list, while a missing one leaves the field
				// null.
				comment.setTalkCommentList(tempList);
			}
			
			return comment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Reads the info-comment shape, which is the only one that sets platform. Its quoted-comment
	 * fields use is_quote_ prefixed keys, while the other parsers read quote_ keys.
	 */
	public static InformationComment parse(JSONObject json) {
		try {
			InformationComment comment = new InformationComment();
			comment.setCommentId(json.optInt("comment_id"));
			comment.setInfoId(json.optInt("info_id"));
			comment.setUserId(json.optInt("user_id"));
			comment.setCommentDate(json.optLong("comment_date"));
			comment.setCommentContent(json.optString("comment_content"));
			comment.setPlatform(json.optInt("platform"));
			comment.setFavourCount(json.optInt("favour_count"));
			JSONObject usrobj = json.optJSONObject("comment_user");
			// A missing comment_user returns null directly instead of going through the catch, and
			// the fields already read are discarded.
			if(usrobj==null){
				return null;
			}
			comment.setUsername(usrobj.optString("user_name"));
			comment.setUserIcon(usrobj.optString("user_icon"));
			comment.setUsersex(usrobj.optString("sex"));
			int authStatus = 0;
			try {
				authStatus=Integer.valueOf(usrobj.optString("authStatus"));
			} catch (Exception ignored) {
			}
			comment.setAuth(authStatus);
			// isQuote is true only when is_quote holds exactly the string "Y"; a boolean true, "y"
			// or a missing key all give false.
			comment.setQuote("Y".equals(json.opt("is_quote")));
			comment.setQuoteName(json.optString("is_quote_user_name"));
			comment.setQuoteContent(json.optString("is_quote_comment_content"));
			comment.setQuoteDate(json.optLong("is_quote_date"));
			comment.setTopicName(json.optString("topicName"));
			
			comment.setbGooded(json.optBoolean("bGooded"));
			
			return comment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * Reads one tcrbList entry. It uses the same id, topicId, userId, date and content keys as
	 * parseTopicComment and adds the quote name and quoted user id, but sets no images, like data
	 * or nested list. A null json throws inside the try and yields null.
	 */
	public static InformationComment parseTalkComment(JSONObject json) {
		try {
			InformationComment comment = new InformationComment();
			comment.setCommentId(json.optInt("id"));
			comment.setInfoId(json.optInt("topicId"));
			comment.setUserId(json.optInt("userId"));
			comment.setCommentDate(json.optLong("date"));
			comment.setCommentContent(json.optString("content"));
			JSONObject usrobj = json.optJSONObject("user");
			comment.setUsername(usrobj.optString("user_name"));
			comment.setUserIcon(usrobj.optString("user_icon"));
			comment.setUsersex(usrobj.optString("sex"));
			comment.setTopicName(json.optString("topicName"));
			int authStatus = 0;
			try {
				authStatus=Integer.valueOf(usrobj.optString("authStatus"));
			} catch (Exception ignored) {
			}
			comment.setAuth(authStatus);
			comment.setQuote("Y".equals(json.opt("is_quote")));
			comment.setQuoteName(json.optString("quote_name"));
			// optInt gives 0 for a missing or non-numeric quote_cyjid.
			comment.setQuoteUserId(json.optInt("quote_cyjid"));
			return comment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	/**
	 * 话题帖回复的回复
	 */
	public static InformationComment parseTopicCommentReply(JSONObject json) {
		// Unlike parseTalkComment, this fills infoId from topic_comment_id and also reads the
		// quoted content and date; a missing user object likewise ends in the catch with a null
		// result.
		try {
			InformationComment comment = new InformationComment();
			comment.setCommentId(json.optInt("id"));
			comment.setInfoId(json.optInt("topic_comment_id"));
			comment.setUserId(json.optInt("userId"));
			comment.setCommentDate(json.optLong("date"));
			comment.setCommentContent(json.optString("content"));
			JSONObject usrobj = json.optJSONObject("user");
			comment.setUsername(usrobj.optString("user_name"));
			comment.setUserIcon(usrobj.optString("user_icon"));
			comment.setUsersex(usrobj.optString("sex"));
			int authStatus = 0;
			try {
				authStatus=Integer.valueOf(usrobj.optString("authStatus"));
			} catch (Exception ignored) {
			}
			comment.setAuth(authStatus);
			comment.setQuote("Y".equals(json.opt("is_quote")));
			comment.setQuoteName(json.optString("quote_name"));
			comment.setQuoteContent(json.optString("quote_content"));
			comment.setQuoteDate(json.optLong("quote_date"));
			
			comment.setTopicName(json.optString("topicName"));
			comment.setQuoteUserId(json.optInt("quote_cyjid"));
			return comment;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getAuth() {
		return auth;
	}

	public String getCommentContent() {
		return commentContent;
	}

	/**
	 * No parser sets commentCount, so it stays the string "0" unless setCommentCount is called.
	 */
	public String getCommentCount() {
		return commentCount;
	}

	public long getCommentDate() {
		return commentDate;
	}

	public int getCommentId() {
		return commentId;
	}

	public int getFavourCount() {
		return favourCount;
	}

	public int getFloor() {
		return floor;
	}

	public int getGoodCount() {
		return goodCount;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public int getInfoId() {
		return infoId;
	}

	public int getPlatform() {
		return platform;
	}

	public String getQuoteContent() {
		return quoteContent;
	}

	public long getQuoteDate() {
		return quoteDate;
	}

	public String getQuoteName() {
		return quoteName;
	}

	public int getQuoteUserId() {
		return quoteUserId;
	}

	public ArrayList<InformationComment> getTalkCommentList() {
		return talkCommentList;
	}

	public String getTopicName() {
		return topicName;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}

	public String getUsersex() {
		return usersex;
	}

	/**
	 * Returns the boxed value, which is null only if setbGooded was given null.
	 */
	public Boolean getbGooded() {
		return bGooded;
	}

	public boolean isQuote() {
		return isQuote;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public void setCommentDate(long commentDate) {
		this.commentDate = commentDate;
	}

	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}

	public void setFavourCount(int favourCount) {
		this.favourCount = favourCount;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void setGoodCount(int goodCount) {
		this.goodCount = goodCount;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public void setQuote(boolean isQuote) {
		this.isQuote = isQuote;
	}

	public void setQuoteContent(String quoteContent) {
		this.quoteContent = quoteContent;
	}

	public void setQuoteDate(long quoteDate) {
		this.quoteDate = quoteDate;
	}

	public void setQuoteName(String quoteName) {
		this.quoteName = quoteName;
	}

	public void setQuoteUserId(int quoteUserId) {
		this.quoteUserId = quoteUserId;
	}

	public void setTalkCommentList(ArrayList<InformationComment> talkCommentList) {
		this.talkCommentList = talkCommentList;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsersex(String usersex) {
		this.usersex = usersex;
	}

	public void setbGooded(Boolean bGooded) {
		this.bGooded = bGooded;
	}

}
