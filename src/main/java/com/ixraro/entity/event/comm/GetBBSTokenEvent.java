/*
 * Serializable event with an origin string, a loading flag and an integer type, where each
 * constructor sets one or two of these and leaves the rest at their defaults.
 */
package com.ixraro.entity.event.comm;

import java.io.Serializable;

/**
 * 获取论坛的token
 */
public class GetBBSTokenEvent implements Serializable{

    public static final long serialVersionUID = -703257996877216847L;
    public String from;
    /**
     * Defaults to true; among the constructors, only the boolean-taking ones turn it off, and
     * there is no setter, though the public field can be assigned.
     */
    public boolean showLoading = true;
    public int type = 0;

    public GetBBSTokenEvent(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public GetBBSTokenEvent() {
    }

    public GetBBSTokenEvent(String from) {
        this.from = from;
    }

    public GetBBSTokenEvent(String from, boolean showLoading) {
        this.from = from;
        this.showLoading = showLoading;
    }

    public GetBBSTokenEvent(int type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
