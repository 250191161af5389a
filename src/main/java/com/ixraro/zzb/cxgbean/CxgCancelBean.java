package com.ixraro.zzb.cxgbean;

import java.io.Serializable;
import java.util.List;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

/**
 * Answer of the account-cancel check: the conditions (title and explanation) that keep the
 * account from being cancelled.
 */
public class CxgCancelBean extends BaseBean implements Serializable {

    public List<Stub> obj;

    public List<Stub> getObj() {
        return obj;
    }

    public static class Stub implements Serializable {
        public String title;
        public String content;

        public Stub() {
        }

        public Stub(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
