/*
 * Holds a picture list response. obj.list carries ListBean rows, each with ids, two time values
 * and several image addresses, while count and v sit beside it in the response. ListBean
 * implements MultiItemEntity so the rows can feed a multi-type list adapter directly.
 */
package com.ixraro.zzb.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 图片实体
 * */
public class PhotoPgDnBean extends BaseBean implements Serializable {
    /**
     * Declared as Object, so it can hold any value the parser assigns; callers must check the
     * runtime type before treating it as a number.
     */
    public Object count;
    public int v;
    public ObjBean obj;

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public int getV() {
        return v;
    }

    public void setV(int v) {
        this.v = v;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Prints obj through ObjBean.toString, which in turn prints every ListBean, so long lists give
     * long output.
     */
    @Override
    public String toString() {
        return "PhotoPgDnBean{" +
                "obj=" + obj +
                ", count=" + count +
                ", v=" + v +
                '}';
    }

    /**
     * Inner payload under obj; list is null until set, and getList returns that same list.
     */
    public static class ObjBean {

        public List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        @Override
        public String toString() {
            return "ObjBean{" +
                    "list=" + list +
                    '}';
        }

        /**
         * One picture row; the string fields hold alternative image addresses side by side, and
         * any of them may be null on its own.
         */
        public static class ListBean implements MultiItemEntity{

            public long id;
            public long masterid;
            public long roleid;
            /**
             * time and date are both plain longs with no conversion or check between them here.
             */
            public long time;
            public long date;
            public String img;
            public String smallimg;
            public String appimg;
            public String appsmallimg;
            public String originalImg;

            public String getAppimg() {
                return appimg;
            }

            public void setAppimg(String appimg) {
                this.appimg = appimg;
            }

            public String getAppsmallimg() {
                return appsmallimg;
            }

            public void setAppsmallimg(String appsmallimg) {
                this.appsmallimg = appsmallimg;
            }

            public long getDate() {
                return date;
            }

            public void setDate(long date) {
                this.date = date;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public long getMasterid() {
                return masterid;
            }

            public void setMasterid(long masterid) {
                this.masterid = masterid;
            }

            public String getOriginalImg() {
                return originalImg;
            }

            public void setOriginalImg(String originalImg) {
                this.originalImg = originalImg;
            }

            public long getRoleid() {
                return roleid;
            }

            public void setRoleid(long roleid) {
                this.roleid = roleid;
            }

            public String getSmallimg() {
                return smallimg;
            }

            public void setSmallimg(String smallimg) {
                this.smallimg = smallimg;
            }

            public long getTime() {
                return time;
            }

            public void setTime(long time) {
                this.time = time;
            }

            /**
             * Prints all ten fields and quotes the string ones; a null string prints as the text
             * null inside the quotes.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "id=" + id +
                        ", masterid=" + masterid +
                        ", roleid=" + roleid +
                        ", time=" + time +
                        ", date=" + date +
                        ", img='" + img + '\'' +
                        ", smallimg='" + smallimg + '\'' +
                        ", appimg='" + appimg + '\'' +
                        ", appsmallimg='" + appsmallimg + '\'' +
                        ", originalImg='" + originalImg + '\'' +
                        '}';
            }

            /**
             * Returns 0 for every row, so an adapter keyed on item type treats all pictures as one
             * view type; a row that needs another layout needs a different value here.
             */
            @Override
            public int getItemType() {
                return 0;
            }
        }
    }
}
