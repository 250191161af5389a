/*
 * Holds one page of a public-account listing: a list of account entries plus the index to request
 * next. Fields are public and read through getters, and nextIndex alone also has a setter so a
 * caller can move the cursor after the page is built.
 */
package com.ixraro.zzb.bean;

import java.util.ArrayList;

import unnamed.JsonKey;

public class PublicAccountListResponse {
	public int nextIndex;
	public ArrayList<PublicAccountInfo> retList;
	
	public static class PublicAccountInfo {
		public int auth;
		public String desc;
		public String flag;
		
		/**
		 * Annotated with the all-lowercase key focusall rather than the camel-case field name;
		 * mainBody is annotated the same way.
		 */
		@JsonKey("focusall")
		public String focusAll;
		
		public String img;
		public String level;
		
		@JsonKey("mainbody")
		public String mainBody;
		
		public String name;
		public String property;
		public int pubId;
		
		public int getAuth() {
			return auth;
		}
		public String getDesc() {
			return desc;
		}
		public String getFlag() {
			return flag;
		}
		public String getFocusAll() {
			return focusAll;
		}
		public String getImg() {
			return img;
		}
		public String getLevel() {
			return level;
		}
		public String getMainBody() {
			return mainBody;
		}
		public String getName() {
			return name;
		}
		public String getProperty() {
			return property;
		}
		public int getPubId() {
			return pubId;
		}
	}

	public int getNextIndex() {
		return nextIndex;
	}

	public ArrayList<PublicAccountInfo> getRetList() {
		return retList;
	}

	/**
	 * Only mutator in the class; retList and the entry fields change only by writing the public
	 * fields directly.
	 */
	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

}
