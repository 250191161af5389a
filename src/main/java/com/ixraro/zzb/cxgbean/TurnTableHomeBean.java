/*
 * Response for the turntable lottery home. obj holds a draw count, two lists of Price records and
 * one Price for task progress. Each Price carries counters under the keys VIDEO, ANSWER12, ANSWER9
 * and ANSWER6, plus an award code, master id, user name, date, time and award name. Field names
 * match the sample keys letter for letter, including the snake_case and upper-case forms, and no
 * key annotations are used, so renaming a field separates it from its key.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class TurnTableHomeBean extends BaseBean {

    /**
     * obj : {"lottery_ct":24,"lottery_detail":[{"VIDEO":0,"ANSWER12":1,"ANSWER9":57,"ANSWER6":23,"award":0,"masterid":500000725,"date":"06-15","time":"21:01:08","awardname":""}],"lottery_mydetail":[{"VIDEO":0,"ANSWER12":0,"ANSWER9":5,"ANSWER6":2,"award":0,"masterid":0,"username":"","date":"06-19","time":"10:16:43","awardname":""}],"lottery_task":{"VIDEO":12,"ANSWER12":12,"ANSWER9":12,"ANSWER6":12,"award":0,"masterid":500000725,"date":"06-15","time":"21:01:08","awardname":""}}
     */

    public Stub obj;

    /**
     * Returns the nested payload; it is null until it is filled or set through setObj.
     */
    public Stub getObj() {
        return obj;
    }

    public void setObj(Stub obj) {
        this.obj = obj;
    }

    /**
     * Payload of the turntable response; each accessor reads or replaces one field with no checks.
     */
    public static class Stub {
        /**
         * lottery_ct : 24
         * lottery_detail : [{"VIDEO":0,"ANSWER12":1,"ANSWER9":57,"ANSWER6":23,"award":0,"masterid":500000725,"date":"06-15","time":"21:01:08","awardname":""}]
         * lottery_mydetail : [{"VIDEO":0,"ANSWER12":0,"ANSWER9":5,"ANSWER6":2,"award":0,"masterid":0,"username":"","date":"06-19","time":"10:16:43","awardname":""}]
         * lottery_task : {"VIDEO":12,"ANSWER12":12,"ANSWER9":12,"ANSWER6":12,"award":0,"masterid":500000725,"date":"06-15","time":"21:01:08","awardname":""}
         */

        public int lottery_ct;



        /**
         * Detail rows in the sample's lottery_detail form; in the sample these rows have no
         * username key.
         */
        public List<Price> lottery_detail;

        /**
         * The role's own rows. In the sample each row also carries username, with masterid 0.
         */
        public List<Price> lottery_mydetail;

        /**
         * Uses the same Price type as the list rows, so the VIDEO and ANSWER counters here hold
         * task values (12 each in the sample) rather than one row's record.
         */
        public Price lottery_task;

        public int getLottery_ct() {
            return lottery_ct;
        }

        public void setLottery_ct(int lottery_ct) {
            this.lottery_ct = lottery_ct;
        }

        public List<Price> getLottery_detail() {
            return lottery_detail;
        }

        public void setLottery_detail(List<Price> lottery_detail) {
            this.lottery_detail = lottery_detail;
        }

        public List<Price> getLottery_mydetail() {
            return lottery_mydetail;
        }

        public void setLottery_mydetail(List<Price> lottery_mydetail) {
            this.lottery_mydetail = lottery_mydetail;
        }

        public Price getLottery_task() {
            return lottery_task;
        }

        public void setLottery_task(Price lottery_task) {
            this.lottery_task = lottery_task;
        }


    }

    /**
     * One row shared by the detail lists and the task object. It is Serializable so the whole row
     * can be serialized.
     */
    public static class Price implements Serializable{
        /**
         * VIDEO : 0
         * ANSWER12 : 1
         * ANSWER9 : 57
         * ANSWER6 : 23
         * award : 0
         * masterid : 500000725
         * date : 06-15
         * time : 21:01:08
         * awardname :
         */

        public int VIDEO;
        public int ANSWER12;
        public int ANSWER9;
        public int ANSWER6;
        public int award;
        /**
         * A long, because sample ids such as 500000725 are large.
         */
        public long masterid;
        /**
         * Only present in lottery_mydetail rows in the sample; it stays null for rows without the
         * key.
         */
        public String username;
        /**
         * Stored as text in month-day form, such as "06-15", with no year, and never parsed here.
         */
        public String date;
        /**
         * Stored as text, such as "21:01:08"; it is not combined with date anywhere in this class.
         */
        public String time;
        public String awardname;

        public int getVIDEO() {
            return VIDEO;
        }

        public void setVIDEO(int VIDEO) {
            this.VIDEO = VIDEO;
        }

        public int getANSWER12() {
            return ANSWER12;
        }

        public void setANSWER12(int ANSWER12) {
            this.ANSWER12 = ANSWER12;
        }

        public int getANSWER9() {
            return ANSWER9;
        }

        public void setANSWER9(int ANSWER9) {
            this.ANSWER9 = ANSWER9;
        }

        public int getANSWER6() {
            return ANSWER6;
        }

        public void setANSWER6(int ANSWER6) {
            this.ANSWER6 = ANSWER6;
        }

        public int getAward() {
            return award;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public long getMasterid() {
            return masterid;
        }

        public void setMasterid(long masterid) {
            this.masterid = masterid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAwardname() {
            return awardname;
        }

        public void setAwardname(String awardname) {
            this.awardname = awardname;
        }
    }
}
