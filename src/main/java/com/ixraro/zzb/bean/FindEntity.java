/*
 * Holds a paged find-feed answer: two flags, a result code, a default page string and an inner
 * FindData. FindData groups FindItemEntity entries into several named lists and also carries a
 * next-page number. FindEntity is Serializable, and FindData is a non-static inner class, so each
 * FindData belongs to an enclosing FindEntity instance. The getters and setters only read and
 * write the public fields, with no checks, so code can also assign any field directly.
 */
package com.ixraro.zzb.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class FindEntity implements Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * prohibit and refresh start as false, so a freshly built entity reports neither until one is
     * set.
     */
    public boolean prohibit=false;
    public boolean refresh=false;
    public String  bbsDefaultPage;
    /**
     * result has no initializer, so it reads 0 until set; nothing here gives meaning to its
     * values.
     */
    public int result;
    /**
     * data may stay null; toString then prints "null" for it instead of throwing.
     */
    public FindData data;

    public String getBbsDefaultPage() {
        return bbsDefaultPage;
    }

    public FindData getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public boolean isProhibit() {
        return prohibit;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setBbsDefaultPage(String bbsDefaultPage) {
        this.bbsDefaultPage = bbsDefaultPage;
    }

    public void setProhibit(boolean prohibit) {
        this.prohibit = prohibit;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        // Plain string concatenation turns null fields into "null"; the data part comes from
        // FindData.toString.
        return "FindEntity{" +
                "result=" + result +
                ", prohibit=" + prohibit +
                ", refresh=" + refresh +
                ", bbsDefaultPage='" + bbsDefaultPage + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Because FindData is not static, it can only be created through an existing outer instance,
     * as in outer.new FindData().
     */
    public class FindData {

        public String girl_nav;
        /**
         * FindData has no setters, so its fields are filled by direct assignment; nextpage is read
         * through getNextPage, spelled with a capital P.
         */
        public int nextpage;
        public ArrayList<FindItemEntity> slide;
        public ArrayList<FindItemEntity> recommand;
        public ArrayList<FindItemEntity> hot;
        public ArrayList<FindItemEntity> girl;
        public ArrayList<FindItemEntity> nav;
        public ArrayList<FindItemEntity> four;

        public ArrayList<FindItemEntity> getFour() {
            return four;
        }

        public ArrayList<FindItemEntity> getGirl() {
            return girl;
        }

        public String getGirl_nav() {
            return girl_nav;
        }

        public ArrayList<FindItemEntity> getHot() {
            return hot;
        }

        public ArrayList<FindItemEntity> getNav() {
            return nav;
        }

        public int getNextPage() {
            return nextpage;
        }

        public ArrayList<FindItemEntity> getRecommand() {
            return recommand;
        }

        public ArrayList<FindItemEntity> getSlide() {
            return slide;
        }

        @Override
        public String toString() {
            // Each list prints through ArrayList.toString, which calls FindItemEntity.toString for
            // every element.
            return "FindData{" +
                    "nextpage=" + nextpage +
                    ", girl_nav='" + girl_nav + '\'' +
                    ", nav=" + nav +
                    ", four=" + four +
                    ", hot=" + hot +
                    ", girl=" + girl +
                    ", recommand=" + recommand +
                    ", slide=" + slide +
                    '}';
        }
    }
}
