/*
 * Keeps the state of one list: two item positions, a selection flag and fromPage, which records
 * the page the list sits on. The positions and fromPage start at -1 and the flag at false, so an
 * untouched bean reports -1 for each and no selection.
 */
package com.ixraro.zzb.bean;

/**
 * 保存列表数据项的信息
 *
 */
public class ListDataBean {

    public int nCurItem=-1;
    public int nSepItem=-1;
    /**
     * bHaveSelect is a boxed Boolean, so setbHaveSelect(null) is accepted and getbHaveSelect then
     * returns null.
     */
    public Boolean bHaveSelect=false;
    public int	   fromPage = -1;//标记列表所处的页面

    public int getFromPage() {
        return fromPage;
    }

    public Boolean getbHaveSelect() {
        return bHaveSelect;
    }

    public int getnCurItem() {
        return nCurItem;
    }

    public int getnSepItem() {
        return nSepItem;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }

    public void setbHaveSelect(Boolean bHaveSelect) {
        this.bHaveSelect = bHaveSelect;
    }

    public void setnCurItem(int nCurItem) {
        this.nCurItem = nCurItem;
    }

    public void setnSepItem(int nSepItem) {
        this.nSepItem = nSepItem;
    }


}
