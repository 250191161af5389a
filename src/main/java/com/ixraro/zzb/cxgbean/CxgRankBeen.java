package com.ixraro.zzb.cxgbean;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One page of a ranking: the rows, and the signed-in user's own row (user), place (rank / rankNum,
 * 0 when off the list) and total (sum). ret is the server's text code ("000000" ok, "000004"
 * login expired).
 */
public class CxgRankBeen {
    public String ret;
    public String msg;
    public ArrayList<CxgRankListBeen> list;
    public CxgRankListBeen user;
    public int rank;
    public int rankNum;
    public long sum;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    /** {"ret":str,"msg":str,"list":[rows],"user":row,"rank":int,"rankNum":int,"sum":long} */
    public static CxgRankBeen parse(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        CxgRankBeen been = new CxgRankBeen();
        been.ret = json.optString("ret");
        been.msg = json.optString("msg");
        been.list = CxgRankListBeen.getListData(json.optJSONArray("list"));
        been.user = CxgRankListBeen.getCharmBeen(json.optJSONObject("user"));
        been.rank = json.optInt("rank");
        been.rankNum = json.optInt("rankNum", been.rank);
        been.sum = json.optLong("sum");
        return been;
    }
}
