package com.ixraro.entity;

/**
 * Note the server keeps for a scanned login code (by its serial id):
 * {"code":0,"msg":str,"data":{"msg":str}}. code 0 means data holds the note to show.
 */
public class QRCodeMsgBean {

    public int code = -1;

    public String msg;

    public Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public String msg;

        public String getMsg() {
            return msg;
        }
    }
}
