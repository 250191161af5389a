/*
 * Response carrying its own success flag and an obj holding two booleans, lotteryflag and display.
 */
package com.ixraro.zzb.bean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class DisplayBean extends BaseBean{

    public boolean success;
    public ObjBean obj;


    /**
     * Answers from this class's own success field.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    /**
     * Nested payload. Both flags stay false when absent.
     */
    public static class ObjBean {

        public boolean lotteryflag;
        public boolean display;

        public boolean isLotteryflag() {
            return lotteryflag;
        }

        public void setLotteryflag(boolean lotteryflag) {
            this.lotteryflag = lotteryflag;
        }

        public boolean isDisplay() {
            return display;
        }

        public void setDisplay(boolean display) {
            this.display = display;
        }
    }
}
