/*
 * Reports interaction as open when data is missing or when its interactStatus is 0; any other
 * status counts as closed.
 */
package com.ixraro.zzb.cxgbean;

import com.ixraro.zzb.livehall.home.bean.BaseBean;

public class AnchorLyMicStatusBean extends BaseBean {

    public Status data;

    public boolean isOpen(){
        return data == null || data.isOpen();
    }

    public class Status {
        public int interactStatus;

        public boolean isOpen(){
            return interactStatus == 0;
        }
    }
}
