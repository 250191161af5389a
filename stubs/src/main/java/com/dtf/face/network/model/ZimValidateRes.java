// Stand-in for the DTF face verification SDK (com.dtf.face), which is not served: reply of the VerifyDevice call.
package com.dtf.face.network.model;

public class ZimValidateRes {
    public int Code;
    public String Message;
    public ResultObject ResultObject;

    public static class ResultObject {
        public String ProductRetCode;
        public String ValidationRetCode;
        public String RetCodeSub;
        public String RetMessageSub;
        public String HasNext;
        public String NextProtocol;
    }

    public boolean isValid() {
        return Code == 200 && ResultObject != null;
    }

    public String getRetCodeSub() { return ResultObject == null ? null : ResultObject.RetCodeSub; }
    public String getRetMessageSub() { return ResultObject == null ? null : ResultObject.RetMessageSub; }

    @Override
    public String toString() {
        return "ZimValidateRes{Code=" + Code + ", Message=" + Message + ", RetCodeSub=" + getRetCodeSub() + "}";
    }
}
