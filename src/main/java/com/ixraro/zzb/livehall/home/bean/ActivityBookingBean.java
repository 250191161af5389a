/*
 * Holds an activity-booking response: a count and a list of SubActivityBean entries. Each entry is
 * a plain set of public fields with getters and setters, filled by a mapper or by callers. Field
 * names keep the snake_case of the response, such as page_url and person_count, so mapping by
 * field name needs them to match the keys.
 */
package com.ixraro.zzb.livehall.home.bean;

import java.util.List;

public class ActivityBookingBean extends BaseBean {
    /**
     * content : str
     * id : long
     * page_url : str
     * person_count : long
     * order_number : long
     * start_time : long
     * title : str
     * start_time : long
     * end_time : long
     */
    public int count;
    /**
     * Not initialised here, so it stays null until it is set or filled; nothing ties its size to
     * count.
     */
    public List<SubActivityBean> obj;
    /**
     * Static, so an entry holds no reference to an enclosing ActivityBookingBean and can be
     * created alone.
     */
    public static class SubActivityBean {
        /**
         * {"title":"kkkkkk129","content":"作阿帕奇","status":0,"start_time":1529130000000,"end_time":1529162400000,"picture":"http:/s/fbas.png","id":45,"order_number":0,"time":"20180616 14:00~20180616 23:00","page_url":"...","person_count":500,"appRegisterUrl":"...","masterId":20,"masterNo":107,"isReservation":false,"roomid":0}
         */
        public long masterNo;
        /**
         * roomid and the other numeric fields default to 0 when a key is absent.
         */
        public long roomid;
        /**
         * The accessors for isReservation are isReservation and setReservation, following the
         * boolean bean style that drops the "is" prefix from the setter.
         */
        public boolean isReservation;
        public String content;
        /**
         * Keys in the sample such as time, appRegisterUrl and masterId have no field in this
         * class, and create_time is not in the sample.
         */
        public long create_time;
        /**
         * Times are held as raw long numbers; nothing here converts or formats them.
         */
        public long end_time;
        public long id ;
        public String page_url ;
        public long person_count ;
        public String picture ;
        public long getMasterNo() {
            return masterNo;
        }

        public void setMasterNo(long masterNo) {
            this.masterNo = masterNo;
        }

        public long getRoomid() {
            return roomid;
        }

        public void setRoomid(long roomid) {
            this.roomid = roomid;
        }

        public boolean isReservation() {
            return isReservation;
        }

        public void setReservation(boolean reservation) {
            isReservation = reservation;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPage_url() {
            return page_url;
        }

        public void setPage_url(String page_url) {
            this.page_url = page_url;
        }

        public long getPerson_count() {
            return person_count;
        }

        public void setPerson_count(long person_count) {
            this.person_count = person_count;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public long getOrder_number() {
            return order_number;
        }

        public void setOrder_number(long order_number) {
            this.order_number = order_number;
        }

        public long getStart_time() {
            return start_time;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * order_number, start_time, title and status are declared after the accessors, but they
         * are ordinary fields; where they are declared has no effect on mapping by name.
         */
        public long order_number;
        public long start_time;
        public String title ;
        public int status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<SubActivityBean> getObj() {
        return obj;
    }

    public void setObj(List<SubActivityBean> obj) {
        this.obj = obj;
    }
}
