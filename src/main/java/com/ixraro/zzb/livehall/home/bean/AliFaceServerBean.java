package com.ixraro.zzb.livehall.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the face-login server list: code 200 on success, a title for the dialog and the
 * worlds (servers) the user may pick.
 */
public class AliFaceServerBean implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        public String title;
        public List<ListWorldInfoBean> listWorldInfo;

        public String getTitle() {
            return title;
        }

        public List<ListWorldInfoBean> getListWorldInfo() {
            return listWorldInfo;
        }

        public static class ListWorldInfoBean implements Serializable {
            public int worldId;
            public String worldName;

            public int getWorldId() {
                return worldId;
            }

            public String getWorldName() {
                return worldName;
            }
        }
    }
}
