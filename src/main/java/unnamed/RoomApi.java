package unnamed;

import android.text.TextUtils;

import com.ixraro.entity.AtomRetBean;
import com.ixraro.zzb.cxgbean.CxgLoginInfo;
import com.ixraro.zzb.cxgbean.CxgRankBeen;
import com.ixraro.zzb.cxgbean.CxgRankListBeen;
import com.ixraro.zzb.cxgbean.CxgUserAdapterBean;
import com.ixraro.zzb.cxgbean.CxgUserDetailInfo;
import com.ixraro.zzb.cxgbean.EnterRoomInfoBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import deer.milu.freejava.bean.MNameValuePair;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * Show-room (live hall) server calls. They are blocking: callers run them on a pool thread or in
 * an AsyncTask. Every call is a form POST to {@code <app base url>showroom/<action>}; after the
 * show-room login the session cookie (tlxcCookieName=tlxcSid) goes with each request.
 * Most answers are {"ret":int,"msg":text|object|array}; they come back as an AtomRetBean whose
 * msg is the text of "msg" (an object or array as JSON text) and, where a caller needs a bean,
 * strewObj holds "data" parsed into that bean.
 */
public final class RoomApi {

    /** Show-room host named by the login answer; the IM host is the same. */
    public static String host;

    public static String tlxcSid;

    public static String tlxcCookieName;

    /** Entry (client channel) the show-room uses for this user; sent with the requests. */
    public static String showroomEntry;

    private RoomApi() {
    }

    // ------------------------------------------------------------------ session

    public static void saveCookie(String sid, String cookieName) {
        tlxcSid = sid;
        tlxcCookieName = cookieName;
    }

    public static void applyShowroomEntry(String entry) {
        showroomEntry = entry;
    }

    public static CxgLoginInfo login(String opt, String nickName, String userHead, int sex) {
        try {
            String body = post("login.action", "opt", opt, "nickName", nickName, "userHead", userHead, "sex", sex);
            return CyjApi.gson.fromJson(body, CxgLoginInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------ rooms and anchors

    /** Follow ("appSub_sub.action") or unfollow ("appSub_unsub.action"); ret is type on success. */
    public static AtomRetBean updateFollow(String action, String masterId, int type) {
        return atom(action, "masterId", masterId, "type", type);
    }

    public static AtomRetBean checkLive(long anchorUid) {
        return atom("checkLive.action", "anchorUid", anchorUid);
    }

    public static AtomRetBean getAnchorInfo(long uid) {
        return atom("anchorInfo.action", "uid", uid);
    }

    public static AtomRetBean queryRoom(long anchorId) {
        return atom("queryRoom.action", "anchorId", anchorId);
    }

    public static AtomRetBean getRoomInfo(long roomId) {
        return atom("roomInfo.action", "roomId", roomId);
    }

    public static EnterRoomInfoBean getEnterRoomInfo(long masterNo) {
        try {
            String body = post("enterRoom.action", "masterNo", masterNo);
            return CyjApi.gson.fromJson(dataPart(body), EnterRoomInfoBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The rooms the user manages: ret 27 with the rows (ArrayList of CxgSearchBeen) as strewObj, the total as extraid. */
    public static AtomRetBean getManagedRooms(List<MNameValuePair> params) {
        return roomRows("managedRooms.action", params);
    }

    /** The anchors whose name or number matches "keyword", in the shape of getManagedRooms. */
    public static AtomRetBean searchRooms(List<MNameValuePair> params) {
        return roomRows("searchRooms.action", params);
    }

    private static AtomRetBean roomRows(String action, List<MNameValuePair> params) {
        Object[] kv = new Object[params.size() * 2];
        for (int i = 0; i < params.size(); i++) {
            kv[2 * i] = params.get(i).getName();
            kv[2 * i + 1] = params.get(i).getValue();
        }
        try {
            String body = post(action, kv);
            AtomRetBean bean = toAtom(body);
            JSONArray rows = new JSONObject(body).optJSONArray("msg");
            if (rows != null) {
                bean.setStrewObj(CyjApi.gson.fromJson(rows.toString(),
                        new com.google.gson.reflect.TypeToken<ArrayList<com.ixraro.zzb.cxgbean.CxgSearchBeen>>() {}.getType()));
                bean.setExtraid(new JSONObject(body).optInt("count", rows.length()));
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The guards of room roomId: ret 27 with msg the guards (GuardBean.getList keys), "online"
     * whether the room's anchor is live, "level" and "premium" the caller's own guard; null when
     * the request failed.
     */
    public static JSONObject getRoomGuards(long roomId) {
        try {
            return new JSONObject(post("roomGuards.action", "roomId", roomId));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Any anchor action answered in the ATOM shape, e.g. "appGetPKLastRecord.action". */
    public static AtomRetBean requestAction(long anchorId, String action) {
        return atom(action, "masterId", anchorId);
    }

    /** ret 27: strewObj is the CxgUserDetailInfo of "data". */
    public static AtomRetBean queryUserDetail(String clientType) {
        return atomWithData("userDetail.action", CxgUserDetailInfo.class, "clientType", clientType);
    }

    /** ret 27: strewObj is the CxgUserAdapterBean of "data" (the natural person of the account). */
    public static AtomRetBean queryNaturalPerson(String cnMaster) {
        return atomWithData("naturalPerson.action", CxgUserAdapterBean.class, "cnMaster", cnMaster);
    }

    /** fileResult is the file parameter built by StringUtil.buildFileParam; ret 0 is success. */
    public static AtomRetBean uploadHeadPic(String headPic, String fileResult, String httpResult) {
        return atom("uploadHeadPic.action", "headPic", headPic, "file", fileResult, "httpResult", httpResult);
    }

    // ------------------------------------------------------------------ ranks

    /** Anchor ranking, page {@code page} of {@code size} rows. */
    public static CxgRankBeen getTopRank(long masterId, int page, int size, int timeMode, int type) {
        return rank("topRank.action", "masterId", masterId, "page", page, "size", size,
                "timeMode", timeMode, "type", type);
    }

    /** Wealth ranking, page {@code page} of {@code size} rows. */
    public static CxgRankBeen getRankPage(int page, int size, int timeMode) {
        return rank("rankPage.action", "page", page, "size", size, "timeMode", timeMode);
    }

    /** Ranking of one anchor's room (listType 0 contribution, 2 fans). */
    public static CxgRankBeen getRankList(long anchorId, int start, int size, int listType, int type) {
        return rank("roomRank.action", "masterId", anchorId, "start", start, "size", size,
                "listType", listType, "type", type);
    }

    /** The whole ranking of a time mode (1 day, 2 week, 3 month, 4 all). */
    public static ArrayList<CxgRankListBeen> getRankList(int timeMode) {
        try {
            String body = post("rankList.action", "timeMode", timeMode);
            return CxgRankListBeen.getListData(new JSONArray(CyjApi.listPart(body)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Naming list of an anchor; action is "appPdNamingToday.action", "...Week" or "...Super". */
    public static ArrayList<CxgRankListBeen> getNamingList(long anchorId, String action) {
        try {
            String body = post(action, "masterId", anchorId);
            return CxgRankListBeen.getListData(new JSONArray(CyjApi.listPart(body)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------ transport

    public static String url(String action) {
        return CyjApi.baseUrl() + "showroom/" + action;
    }

    /** Blocking form POST; null values are left out. */
    public static String post(String action, Object... kv) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                form.add(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
            }
        }
        if (!TextUtils.isEmpty(showroomEntry)) {
            form.add("entry", showroomEntry);
        }
        Request.Builder request = new Request.Builder().url(url(action)).post(form.build());
        if (!TextUtils.isEmpty(tlxcCookieName) && !TextUtils.isEmpty(tlxcSid)) {
            request.header("Cookie", tlxcCookieName + "=" + tlxcSid);
        }
        Call call = CyjApi.client.newCall(request.build());
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new HttpStatusCodeException(response.code(), response.message());
            }
            return response.body() == null ? "" : response.body().string();
        }
    }

    /** The ATOM answer of an action, or null when the request failed. */
    public static AtomRetBean atom(String action, Object... kv) {
        try {
            return toAtom(post(action, kv));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AtomRetBean atomWithData(String action, Class<?> dataType, Object... kv) {
        try {
            String body = post(action, kv);
            AtomRetBean bean = toAtom(body);
            String data = new JSONObject(body).optString("data", null);
            if (data != null) {
                bean.setStrewObj(CyjApi.gson.fromJson(data, dataType));
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static AtomRetBean toAtom(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        int ret = json.has("ret") ? json.optInt("ret") : json.optInt("RET", -1);
        Object msg = json.has("msg") ? json.opt("msg") : json.opt("MSG");
        return new AtomRetBean(ret, msg == null || msg == JSONObject.NULL ? null : msg.toString());
    }

    /** "data" of the answer when it has one, else the answer itself. */
    public static String dataPart(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        Object data = json.opt("data");
        return data instanceof JSONObject ? data.toString() : body;
    }

    public static CxgRankBeen rank(String action, Object... kv) {
        try {
            return CxgRankBeen.parse(post(action, kv));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
