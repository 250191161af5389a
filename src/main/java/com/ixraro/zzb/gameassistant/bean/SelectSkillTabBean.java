/*
 * Serializable model for one skill tab: its drawable resource id, title, selected flag and the
 * scroll data (juanData) it stands for. The fragment stores it in its argument Bundle with
 * putSerializable and reads the drawable, title and juanData back out.
 */
package com.ixraro.zzb.gameassistant.bean;

import java.io.Serializable;

import org.jivesoftware.smackx.packet.DiscoverItems;

public class SelectSkillTabBean implements Serializable {
    //卷轴属性
    public DiscoverItems.UserDetailsItem.JuanData juanData;
    public int drawable;
    public String title;
    public boolean isSelect;

    /**
     * Stores the four values as given, with no null checks, so a null juanData is kept and later
     * read as null by the fragment.
     */
    public SelectSkillTabBean(int drawable, String title,boolean isSelect,DiscoverItems.UserDetailsItem.JuanData juanData){
        this.drawable = drawable;
        this.title = title;
        this.isSelect = isSelect;
        this.juanData = juanData;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public DiscoverItems.UserDetailsItem.JuanData getJuanData() {
        return juanData;
    }

    public void setJuanData(DiscoverItems.UserDetailsItem.JuanData juanData) {
        this.juanData = juanData;
    }
}
