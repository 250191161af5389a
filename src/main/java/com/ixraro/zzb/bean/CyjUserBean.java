/*
 * Holds one user's phone, cyjId, userId and token, all set by the only constructor, and derives a
 * nickname by checking the application's current XMPP user against this bean's cyjId.
 */
package com.ixraro.zzb.bean;

public class CyjUserBean {

    /**
     * The constructor always replaces these initial values with its arguments, which may be null,
     * so the empty-string and 0 defaults are never seen.
     */
    public String phone = "";
    public String cyjId = "0";
    public String userId = "";
    public String token = "";

    public CyjUserBean(String phone, String cyjId, String userId, String token) {
        this.phone = phone;
        this.cyjId = cyjId;
        this.userId = userId;
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public String getCyjId() {
        return cyjId;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCyjId(String cyjId) {
        this.cyjId = cyjId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The user's nickname: its chat profile's (the app's IM profile of this user; "" until that is known). */
    public String getNickName() {
        // Fetches the profile on every call; its nickname is returned only when the jid equals
        // cyj_ followed by cyjId, for example cyj_42 for cyjId 42, and the nickname is non-null,
        // otherwise the empty string.
        com.ixraro.asmack.bean.XmppUserBean profile = com.ixraro.zzb.application.CYSecurity_Application.getAppInstance().getXmppUser();
        return ("cyj_" + cyjId).equals(profile.getJid()) && profile.getNickName() != null ? profile.getNickName() : "";
    }
}
