/*
 * Static helpers shared by the app's screens. Most methods turn a server reply, either raw JSON
 * text or a typed response object, into an AtomRetBean whose code the caller reads; success is
 * usually 27, and a thrown parse error is usually 28 or 9. Other methods read saved game accounts
 * and the signed-in user from the local database through DBLogic, size list and grid views to
 * their content, and mask phones and mail addresses. Another group builds one-time codes from a
 * server-adjusted minute count through CYJSecure.otp6. State is shared through static fields in
 * GlobalState, ImEventType, AppSettings and ConfigStore: saveCurrentUser fills
 * GlobalState.currentUser, which parsePublicAccount and parseAndSaveUsers read, so it has to run
 * before them. The short wrappers at the end only forward to the helpers above.
 */
package com.ixraro.zb;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixraro.asmack.bean.JidBase;
import com.ixraro.asmack.bean.XmppPublicAccountBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.basemodule.entity.HttpResponse;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.CYSecurity_AccountDetail;
import com.ixraro.zzb.PasswordActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.bean.CerUserResponse;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.GetSessionKeyResponse;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.bean.QueryUserInfoResponse;
import com.ixraro.zzb.bean.UnbindResponse;

import deer.milu.freejava.basic.MGpsUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BitmapCache;
import unnamed.CryptoUtil;
import unnamed.AccountHelper;
import unnamed.AppUtils;
import unnamed.AppSettings;
import unnamed.InputMethodUtil;
import unnamed.DialogHelper;
import unnamed.ConfigStore;
import unnamed.PageState;
import unnamed.DatabaseHelper;
import unnamed.DeviceInfoReporter;
import unnamed.StatEventCodes;
import unnamed.ImStorage;
import unnamed.AppContext;
import unnamed.XmppClient;
import unnamed.ContactManager;
import unnamed.GlobalState;
import unnamed.ImEventType;
import unnamed.RoomMember;

public class ZZBUtil {
    public static BitmapCache sharedHelper = new BitmapCache();
    public static SparseArray<BitmapDrawable> drawableCache;

    /**
     * Filled once at class load with 13, 14 and 15. The list is public and mutable, so a change
     * made through it is seen by every user of the class.
     */
    public static List<Integer> errorCodes;
    static {
        errorCodes = new ArrayList<>();
        errorCodes.add(13);
        errorCodes.add(14);
        errorCodes.add(15);
    }

    /**
     * Twenty mail domains, set in the following static block. The array is public and its elements
     * can be reassigned by any caller.
     */
    public static String[] emailDomains;
    static {
        ZZBUtil.emailDomains = new String[] {
                "ixraro.com", "game.sohu.com", "qq.com", "163.com", "sohu.com", "17173.com", "126.com", "sina.com",
                "vip.qq.com", "hotmail.com", "foxmail.com", "sogou.com", "yahoo.com", "yahoo.com.cn", "yahoo.cn", "263.net",
                "gmail.com", "msn.com", "tom.com", "changren.com" };
    }


    public enum From {
        NOMARL, INFO, AVATER , CHAT;
    }

    static {
        // Static blocks run in source order at class load, so drawableCache is non-null before any
        // method here can run. It maps int keys to drawables and holds each entry until a caller
        // removes it.
        ZZBUtil.drawableCache = new SparseArray<>();
    }

    /**
     * Sizes a ListView so that every row shows without scrolling. Each adapter row is built fresh,
     * measured with no size limit and added up, then the divider height is added once per gap
     * between items. Example: three rows of 40 px with a 2 px divider give 120 + 2 × 2 = 124 px.
     * The view must already have layout params, or setting params.height throws a
     * NullPointerException.
     */
    public static void adjustListViewHeight(ListView lv) {
        ListAdapter adapter = lv.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); ++i) {
            // Passing null as convertView makes the adapter build a new view each time, so no
            // recycled view is measured. UNSPECIFIED lets each row report the height it asks for.
            View view = adapter.getView(i, null, lv);
            if (view != null) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += view.getMeasuredHeight();
            }
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // The number of gaps is lv.getCount() minus one. With an empty list this is −1, so the
        // height comes out as minus one divider height.
        params.height = totalHeight + lv.getDividerHeight() * (lv.getCount() - 1);
        lv.setLayoutParams(params);
    }

    /**
     * Reads every saved account row with the query text kept in the StrSqKeySAAccount string
     * resource. It returns one map per row under the keys LOGINACCOUNT, BINDID, MAINACCOUNT and
     * ISCHECKED, all holding strings. Any exception is printed and swallowed, so the caller gets
     * the rows read so far or an empty list, never null. loadAllAccounts reads the same query into
     * AccountBean objects instead of maps.
     */
    public static ArrayList<HashMap<String, Object>> loadSavedAccounts(final Context context) {
        final ArrayList<HashMap<String, Object>> result = new ArrayList<>();
        try {
            DBLogic dbLogic = new DBLogic(context);
            Cursor cursor = dbLogic.getDatabase().query(
                    context.getResources().getString(R.string.StrSqKeySAAccount), null);
            while (cursor.moveToNext()) {
                int columnId = DBLogic.getColumnId2(DBLogic.DBColumnIdName.LoginAccountS.getColumnName());
                int columnId2 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.BindIdS.getColumnName());
                int columnId3 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.MainAccountS.getColumnName());
                int columnId4 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.isCheckedS.getColumnName());
                // Each value is found by a round trip. getColumnId2 gives a column position for
                // the enum's name, getColumnName turns that into the cursor's name, and
                // getColumnIndexOrThrow turns it back into a position. A name the cursor lacks
                // throws and ends the loop through the catch.
                String account = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId)));
                String bindId = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId2)));
                String cnMaster = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId3)));
                String isCheck = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId4)));
                final HashMap<String, Object> map = new HashMap<>();
                // Semicolons are stripped from the login account, so a stored "abc;" comes back as
                // "abc". A null account value throws here instead.
                map.put("LOGINACCOUNT", account.replace(";", ""));
                map.put("BINDID", bindId);
                map.put("MAINACCOUNT", cnMaster);
                map.put("ISCHECKED", isCheck);
                result.add(map);
            }
            cursor.close();
            dbLogic.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns the account from the row the StrSqKeySChecked query yields. The bean is created
     * before the loop, so the result is never null. With no row its fields stay unset, and with
     * several rows the last row's values overwrite the earlier ones. Nothing is caught, so a
     * database or column error reaches the caller.
     */
    public static AccountBean loadCheckedAccount(final Context context) {
        AccountBean account = null;
        DBLogic dbLogic = new DBLogic(context);
        Cursor cursor = dbLogic.getDatabase().query(
                context.getResources().getString(R.string.StrSqKeySChecked), null);
        account = new AccountBean();
        while (cursor.moveToNext()) {
            int columnId = DBLogic.getColumnId2(DBLogic.DBColumnIdName.LoginAccountS.getColumnName());
            int columnId2 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.BindIdS.getColumnName());
            int columnId3 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.MainAccountS.getColumnName());
            int columnId4 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.isCheckedS.getColumnName());
            int columnId5 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.AccStatusS.getColumnName());
            //对应列名，得到该列中对应的数据
            String account2 = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId)));
            String bindId = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId2)));
            String cnMaster = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId3)));
            String isCheck = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId4)));
            String accStatus = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId5)));
            account.setAccount(account2.replace(";", ""));
            account.setCnMaster(cnMaster);
            account.setBindId(bindId);
            account.setIsCheck(isCheck);
            account.setAccStatus(accStatus);
        }
        cursor.close();
        dbLogic.close();
        return account;
    }

    /**
     * 获取最后一次登录账号的信息
     */
    public static void saveCurrentUser(Context context) {
        // Loads the first row of the SqSCurrentUser query and publishes it only when a row exists.
        // The phone, cyj id, user id and token go into a CyjUserBean, and the cyj id builds the
        // XMPP identity. With no row every global keeps its previous value, which is why
        // onLoginSuccess clears GlobalState.currentUser beforehand. Errors are printed and
        // swallowed.
        try {
            DBLogic dbLogic = new DBLogic(context);
            Cursor cursor = dbLogic.getDatabase().query(
                    context.getResources().getString(R.string.SqSCurrentUser), null);
            if (cursor.moveToNext()) {
                String columnName0000 = DBLogic.DBColumnIdNameForUser.PhoneS.getColumnName();
                String columnName0001 = DBLogic.DBColumnIdNameForUser.CyjIdS.getColumnName();
                String columnName0002 = DBLogic.DBColumnIdNameForUser.UserIdS.getColumnName();
                String columnName0003 = DBLogic.DBColumnIdNameForUser.TokenS.getColumnName();
                //得到对应列的角标
                String columnIndex0000 = cursor.getString(cursor.getColumnIndex(columnName0000));
                String columnIndex0001 = cursor.getString(cursor.getColumnIndex(columnName0001));
                String columnIndex0002 = cursor.getString(cursor.getColumnIndex(columnName0002));
                String columnIndex0003 = cursor.getString(cursor.getColumnIndex(columnName0003));
                CyjUserBean user = new CyjUserBean(columnIndex0000, columnIndex0001, columnIndex0002, columnIndex0003);
                // Example: a cyj id of 1234 gives lastJid and userName "cyj_1234", and lastAccount
                // "cyj_1234@" followed by XmppClient.serverDomain. A null id would give
                // "cyj_null".
                GlobalState.lastJid = "cyj_" + columnIndex0001;
                GlobalState.userName = GlobalState.lastJid;
                GlobalState.lastAccount = GlobalState.lastJid + "@" + XmppClient.serverDomain;
                GlobalState.currentUser = user;
                // GlobalState.currentUser, ImEventType.userInfo and ImEventType.currentUser all
                // end up pointing at the same CyjUserBean, so a change made through one is seen
                // through the others.
                ImEventType.userInfo = ImEventType.currentUser = user;
            }
            if (cursor != null) {
                cursor.close();
            }
            dbLogic.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interprets a certification reply. CER must be "0" followed by at most three letters from A
     * to H; anything else gives code −1 carrying the CER text and errMsg. A matching CER that
     * contains B gives −1 "timed". Otherwise INFO and ID are required and copied, together with
     * CER, into a details map returned with code 27, after optional CID checks against the local
     * accounts and the stored md key. Malformed JSON or a missing key gives 28 with the
     * StrNewRet99 text.
     */
    public static AtomRetBean parseCheckResponse(String content) {
        AtomRetBean bean;
        try {
            //解析返回的内容
            JSONObject jsonContent = new JSONObject(content);
            String cerString = jsonContent.getString("CER");
            // Examples: "0", "0A" and "0ACH" pass. "1", "0I" and "0ABCD" (four letters) fail and
            // take this branch.
            if (!cerString.matches("0[A-H]{0,3}")) {
                bean = new AtomRetBean(-1, cerString, false);
                String errMsg = jsonContent.optString("errMsg");
                bean.setErrMsg(errMsg);
            } else {
                // Any B among the letters, as in "0B" or "0AB", stops here before INFO and ID are
                // read. A reply lacking those keys therefore still gets "timed" rather than 28.
                if (cerString.contains("B")) {
                    return new AtomRetBean(-1, "timed", false);
                }
                String infoString = jsonContent.getString("INFO");
                String idString = jsonContent.getString("ID");
                final Map<String, String> details = new HashMap<>();
                details.put("CER", cerString);
                details.put("INFO", infoString);
                details.put("ID", idString);
                // These contains tests look at the raw reply text, not at the parsed keys, so the
                // letters CID anywhere, even inside a value, enter this branch. getString("CID")
                // below then throws if no such key exists, and the result becomes 28.
                if (content.contains("CID")) {
                    if (content.contains("CNMASTER")) {
                        //查询到数据库中相关联的值
                        String cnMaster = jsonContent.getString("CNMASTER");
                        if (cnMaster != null) {
                            DBLogic dbLogic = new DBLogic(AppContext.getInstance().getContext());
                            // The lookup returns the login account name stored for this main
                            // account. A non-empty name means the account is already on the
                            // device, so code 9 with the StrEnterAccountCheckMD5 text is returned
                            // before any CID check.
                            String password = dbLogic.getLoginAccountName(cnMaster);
                            if (password != null && !password.equals("")) {
                                return new AtomRetBean(9, AppContext.getInstance().getContext().getResources().getString(R.string.StrEnterAccountCheckMD5), false);
                            }
                        }
                    }
                    String cidString = jsonContent.getString("CID");
                    // A CID of exactly "zzzzzz" gets code −1 with message "16", the same result as
                    // a CID mismatch below.
                    if ("zzzzzz".equals(cidString)) {
                        bean = new AtomRetBean(-1, "16", false);
                        return bean;
                    }
                    // Both patterns must match for the comparison to happen. If CID is not six hex
                    // digits, or the stored md key is not "a" plus 32 hex digits, the CID is
                    // ignored and the CER test below decides.
                    if (cidString != null && cidString.matches("[0-9A-Fa-f]{6}")) {
                        String mdKey = ConfigStore.getMdKey();
                        if (null != mdKey && mdKey.matches("a[0-9A-Fa-f]{32}")) {
                            // The last six characters of the 33-character key are compared with
                            // CID by equals, which is case-sensitive even though both patterns
                            // accept either case. For example, "1a2b3c" against "1A2B3C" counts as
                            // a mismatch and yields "16".
                            mdKey = mdKey.substring(mdKey.length() - 6);
                            if (!cidString.equals(mdKey)) {
                                return new AtomRetBean(-1, "16", false);
                            }
                            details.put("checkcid", "cid");
                            return new AtomRetBean(27, details);
                        }
                    }
                }
                // A plain "0" returns the details with no checkcid entry. A CER with letters, such
                // as "0A", adds checkcid = "MSGIDCERUSERET0", and a passing CID check above sets
                // it to "cid" instead.
                if (cerString.equals("0")) {
                    return new AtomRetBean(27, details);
                }
                details.put("checkcid", "MSGIDCERUSERET0");
                return new AtomRetBean(27, details);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = new AtomRetBean(28, AppContext.getInstance().getContext().getResources().getString(R.string.StrNewRet99), false);
        }
        return bean;
    }

    /**
     * Maps a delete reply by its numeric RET. 0 is success with the text 删除成功. 999 or more returns
     * code 999 with the URL-decoded MSG. Any other value becomes the result code itself with an
     * empty message; for example, RET "12" gives code 12. A missing or non-numeric RET, a missing
     * MSG or malformed JSON gives 28. parseAlbumResponse, parseUserListResponse and
     * parseNearbyUsers follow the same RET scheme.
     */
    public static AtomRetBean parseDeleteResponse(String content) {
        AtomRetBean bean;
        try {
            JSONObject jsonContent = new JSONObject(content);
            String retStr = jsonContent.getString("RET");
            int ret = Integer.parseInt(retStr);
            // MSG is URL-decoded as UTF-8, so percent escapes become characters again and "+"
            // becomes a space. A malformed escape throws, and the result becomes 28.
            if (ret >= 999) {
                String msg = jsonContent.getString("MSG");
                return new AtomRetBean(999, URLDecoder.decode(msg, "UTF-8"));
            }
            switch (ret) {
                case 0: {
                    //成功
                    return new AtomRetBean(27, "删除成功");
                }
                default: {
                    bean = new AtomRetBean(Integer.parseInt(retStr), "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = new AtomRetBean(28, "", false);
        }
        return bean;
    }

    /**
     * Reads both key names from string resources, not literals. If the raw text contains the
     * update key and its value is exactly "95", the result is 95 with the StrNewRet94 text.
     * Otherwise the value under the StrRETGETCODE key decides: "0" gives 27, another integer gives
     * that integer with the raw text, and a non-integer such as "abc" gives 999 with "abc".
     * Malformed JSON or a missing key is printed and falls through to code 8, not the 28 used by
     * several other parsers here.
     */
    public static AtomRetBean parseGetCodeResponse(String content) {
        AtomRetBean bean;
        try {
            Context context = AppContext.getInstance().getContext();
            JSONObject jsonContent = new JSONObject(content);
            String msg = context.getResources().getString(R.string.StrRETGETCODE);
            if (content.contains(context.getResources().getString(R.string.StrFUpdate))) {
                if ("95".equals(jsonContent.getString(context.getResources().getString(R.string.StrFUpdate)))) {
                    return new AtomRetBean(95, context.getResources().getString(R.string.StrNewRet94), false);
                }
            }
            String retGetCode = jsonContent.getString(msg);
            try {
                int ret = Integer.parseInt(retGetCode);
                switch (ret) {
                    case 0: {
                        //成功
                        bean = new AtomRetBean(27, "", false);
                        break;
                    }
                    default: {
                        //失败
                        bean = new AtomRetBean(ret, retGetCode, false);
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                bean = new AtomRetBean(999, retGetCode, false);
            }
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after the outer catch, because every path that finishes the try returns
        // inside it.
        bean = new AtomRetBean(8, "", false);
        return bean;
    }

    /**
     * Builds a public-account bean from a JSON object. The id is "pub_" plus pubId read as an
     * integer, so a missing or non-numeric pubId yields "pub_0". The other fields are copied with
     * optString, which gives "" for a missing key. Any exception, including a null
     * GlobalState.currentUser when nobody is signed in, discards the partly filled bean and
     * returns one built by the no-argument constructor.
     */
    public static XmppPublicAccountBean parsePublicAccount(String data) {
        XmppPublicAccountBean account;
        try {
            JSONObject jsonContent = new JSONObject(data);
            String pubId = "pub_" + jsonContent.optInt("pubId");
            account = new XmppPublicAccountBean(pubId);
            account.setLevel(jsonContent.optString("level"));
            account.setProperty(jsonContent.optString("property"));
            account.setName(jsonContent.optString("name"));
            account.setFocusall(jsonContent.optString("focusall"));
            account.setMainBody(jsonContent.optString("mainbody"));
            account.setDes(jsonContent.optString("desc"));
            account.setFlag(jsonContent.optString("flag"));
            account.setAuth(AppUtils.parseIntSafe(jsonContent.optString("auth")));
            account.setUserHead(jsonContent.optString("img"));
            account.setNowUserId(GlobalState.currentUser.getCyjId());
        } catch (Exception e) {
            e.printStackTrace();
            account = new XmppPublicAccountBean();
        }
        return account;
    }

    /**
     * On RET 0, returns a list of photo paths. DATA arrives as JSON text inside a string field; it
     * is parsed and handed to getFileBean. A missing DATA becomes "", which fails to parse and
     * yields 28. A DATA without a fileName array makes getFileBean return null, and this method
     * then returns null too, so callers must handle a null result.
     */
    public static AtomRetBean parseAlbumResponse(String content) {
        AtomRetBean bean;
        try {
            JSONObject jsonContent = new JSONObject(content);
            String retStr = jsonContent.getString("RET");
            int ret = Integer.parseInt(retStr);
            if (ret >= 999) {
                String msg = jsonContent.getString("MSG");
                return new AtomRetBean(999, URLDecoder.decode(msg, "UTF-8"));
            }
            switch (ret) {
                case 0: {
                    //成功
                    String data = jsonContent.optString("DATA");
                    JSONObject fileObject = new JSONObject(data);
                    return getFileBean(fileObject);
                }
                default: {
                    bean = new AtomRetBean(Integer.parseInt(retStr), "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = new AtomRetBean(28, "相册查询失败，请稍候再试", false);
        }
        return bean;
    }

    /**
     * Joins basePath and each name in fileName with a slash and returns the list with code 27. An
     * empty array gives 27 with an empty list, and a missing array gives null. Example: basePath
     * "/s/cyjResource/u1" with names ["a.jpg", "b.jpg"] becomes "/s/cyjResource/tb_pic/u1/a.jpg"
     * and "/s/cyjResource/tb_pic/u1/b.jpg".
     */
    private static AtomRetBean getFileBean(final JSONObject object) {
        final JSONArray jarr = object.optJSONArray("fileName");
        if (jarr == null) {
            return null;
        }
        AtomRetBean bean;
        String basePath = object.optString("basePath");
        String spcial = "/cyjResource/";
        // replace rewrites every occurrence, so a base path containing /cyjResource/ twice gets
        // tb_pic/ inserted in both places. A path without it is used unchanged.
        if (basePath.contains(spcial)) {
            spcial = "/cyjResource/tb_pic/";
            basePath = basePath.replace("/cyjResource/", spcial);
        }
        final List<String> photoLists = new ArrayList<>();
        for (int i = 0; i < jarr.length(); ++i) {
            String file = jarr.optString(i);
            photoLists.add(basePath + "/" + file);
        }
        bean = new AtomRetBean(27, photoLists);
        return bean;
    }

    /**
     * Checks the bind reply before parsing: blank text gives 15, and the literal "t" gives 9 with
     * the time-out text. REQADD then decides. 0 returns BINDID and CNMASTER in a map with code 27,
     * 50 returns 50, and any other integer returns −1 with the REQADD text. A non-integer REQADD,
     * a missing BINDID or CNMASTER on success, or malformed JSON gives 28.
     */
    public static AtomRetBean parseBindRequestResponse(String content) {
        AtomRetBean bean;
        if (AppUtils.isBlank(content)) {
            return new AtomRetBean(15, "", false);
        }
        if (content.equals("t")) {
            return new AtomRetBean(9, AppContext.getInstance().getContext().getResources().getString(R.string.StrURLTimedOutNote), false);
        }
        try {
            //解析返回的内容
            JSONObject jsonContent = new JSONObject(content);
            String reqAddString = jsonContent.getString("REQADD");
            // Integer.parseInt throws for a non-numeric REQADD, and the catch turns that into 28.
            // A valid integer other than 0 or 50 returns −1 with that text; for example, "3" gives
            // −1 "3".
            int reqAdd = Integer.parseInt(reqAddString);
            switch (reqAdd) {
                case 0: {
                    //成功
                    String bindID = jsonContent.getString("BINDID");
                    String cnMaster = jsonContent.getString("CNMASTER");
                    final Map<String, String> details = new HashMap<>();
                    details.put("BINDID", bindID);
                    details.put("CNMASTER", cnMaster);
                    return new AtomRetBean(27, details);
                }
                case 50: {
                    return new AtomRetBean(50, "", false);
                }
                default: {
                    // 请求绑定失败
                    return new AtomRetBean(-1, reqAddString, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = new AtomRetBean(28, AppContext.getInstance().getContext().getResources().getString(R.string.StrNewRet99), false);
        }
        return bean;
    }

    /**
     * Turns a RET-coded reply into XmppUserBean objects. On RET 0, each DATA element becomes a
     * user with the jid "cyj_" plus its cyjid, a URL-decoded name and signature, and a flag saying
     * whether ContactManager already lists the user as a friend. RET 0 without a DATA array
     * returns null, while an empty array returns −1. An element that is not an object, or a name
     * that fails to decode, sends the whole call to 28.
     */
    public static AtomRetBean parseUserListResponse(String content) {
        AtomRetBean bean;
        List<XmppUserBean> infoUserLists;
        XmppUserBean user;
        try {
            JSONObject jsonContent = new JSONObject(content);
            String retStr = jsonContent.getString("RET");
            int ret = Integer.parseInt(retStr);
            if (ret >= 999) {
                String msg = jsonContent.getString("MSG");
                return new AtomRetBean(999, URLDecoder.decode(msg, "UTF-8"));
            }
            switch (ret) {
                case 0: {
                    //成功
                    final JSONArray usersArray = jsonContent.optJSONArray("DATA");
                    if (usersArray == null) {
                        return null;
                    }
                    JSONObject userObject;
                    String dataIdString;
                    String name;
                    int auth;
                    String headPic;
                    String sex;
                    String personal;
                    String birthday;
                    boolean isFriend;
                    infoUserLists = new ArrayList<>();
                    ImStorage dbStorage = new ImStorage(AppContext.getInstance().getContext());
                    for (int i = 0; i < usersArray.length(); ++i) {
                        userObject = usersArray.optJSONObject(i);
                        // optInt returns 0 for a missing cyjid, giving "cyj_0". A cyjid sent as a
                        // numeric string is still read as its number.
                        dataIdString = "cyj_" + String.valueOf(userObject.optInt("cyjid"));
                        name = userObject.optString("name");
                        String username = URLDecoder.decode(name, "UTF-8");
                        auth = userObject.optInt("properties");
                        headPic = userObject.optString("headPic");
                        sex = String.valueOf(userObject.optInt("sex"));
                        personal = userObject.optString("personal");
                        personal = URLDecoder.decode(personal, "UTF-8");
                        birthday = userObject.optString("birthday");
                        user = new XmppUserBean(dataIdString);
                        user.setNickName(username);
                        user.setAuth(auth);
                        user.setUserHead(headPic);
                        user.setSex(sex);
                        user.setDescription(personal);
                        user.setBirthday(birthday);
                        user.setRelationId(0);
                        // The friend test uses the number part of the jid returned by getNumberId,
                        // and setOther stores the result. relationId is fixed at 0 for every
                        // listed user.
                        isFriend = ContactManager.getInstance().isCyjFriend(user.getNumberId());
                        user.setOther(isFriend ? true : false);
                        infoUserLists.add(user);
                    }
                    dbStorage.close();
                    if (infoUserLists.size() > 0) {
                        bean = new AtomRetBean(27, infoUserLists);
                        break;
                    }
                    bean = new AtomRetBean(-1, "", false);
                    break;
                }
                default: {
                    bean = new AtomRetBean(Integer.parseInt(retStr), "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = new AtomRetBean(28, "信息获取失败，请稍候再试", false);
        }
        return bean;
    }

    /**
     * Sizes a GridView so all rows show. The row count is the item count divided by the column
     * count, rounded up; for example, 7 items in 3 columns give (7 + 3 − 1) / 3 = 3 rows. cols
     * must be at least 1, since 0 divides by zero. An empty or missing adapter leaves the view
     * unchanged.
     */
    public static void adjustGridViewHeight(Context context, GridView gridView, int cols, int extraHeight) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int rows = (adapter.getCount() + cols - 1) / cols;
        int totalHeight = 0;
        int i = 0;
        while (i < rows) {
            // getView is asked for position i, the row index, so the heights added up are those of
            // adapter items 0 to rows − 1. With equal-height cells this equals one cell per row.
            final View view = adapter.getView(i, null, gridView);
            if (view != null) {
                view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalHeight += view.getMeasuredHeight();
            }
            ++i;
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The final height adds one pixel per item after the first, plus the extra height
        // converted from dp. Example: three measured items of 100 px, 7 items in all and
        // extraHeight 10 at density 2 give 300 + 6 + 20 = 326 px.
        params.height = totalHeight + (adapter.getCount() - 1) + dpToPx(context, extraHeight);
        gridView.setLayoutParams(params);
    }

    public static String maskEmail(String email) {
      if (TextUtils.isEmpty(email)) {
              return "";
          }
      String[] parts = email.split("@");
      // split drops trailing empty parts, so "abc@" gives one part and is masked whole as
      // "abc***@". "a@b@c" gives three parts and becomes "a@b***@c".
      if (parts.length != 2) {
              if (email.length() >= 5) {
                      return email.substring(0, 3) + "***" + email.substring(email.length() - 2);
                  } else if (email.length() == 4) {
                      return email.substring(0, 3) + "***" + email.substring(email.length() - 1);
                  } else {
              return email + "***";
                  }
          } else {
              // A leading "@" gives an empty local part, so "@x.com" becomes "***@x.com".
              if (parts[0].length() >= 4) {
                  String masked = parts[0].substring(0, 2) + "***" + parts[0].substring(parts[0].length() - 2);
                      return masked + "@" + parts[1];
                    } else if (parts[0].length() == 3) {
                      String masked = parts[0].substring(0, 2) + "***" + parts[0].substring(parts[0].length() - 1);
                        return masked + "@" + parts[1];
                    } else {
                  return parts[0] + "***" + "@" + parts[1];
                    }
          }
    }

    /**
     * Checks a CERID reply. A forceUpdate value of exactly "95" returns 95 with the StrNewRet94
     * text. CERID "0" returns 27, and any other CERID returns −1 with message "16". Malformed JSON
     * or a missing CERID gives 28. As in parseGetCodeResponse, the forceUpdate test first looks
     * for the key name in the raw text.
     */
    public static AtomRetBean parseCerIdResponse(String data) {
        AtomRetBean aBean;
        Context context = AppContext.getInstance().getContext();
        try {
            JSONObject jsonContent = new JSONObject(data);
            if (data.contains("forceUpdate")) {
                if ("95".equals(jsonContent.getString("forceUpdate"))) {
                    aBean = new AtomRetBean(95, context.getResources().getString(R.string.StrNewRet94), false);
                    return aBean;
                }
            }
            String cerid = jsonContent.getString("CERID");
            if ("0".equals(cerid)) {
                aBean = new AtomRetBean(27, "");
            } else {
                return new AtomRetBean(-1, "16");
            }
        } catch (Exception e) {
            e.printStackTrace();
            aBean = new AtomRetBean(28, context.getResources().getString(R.string.StrNewRet99), false);
        }
        return aBean;
    }

    /**
     * Opens PasswordActivity over the current screen. Nothing happens while
     * DialogHelper.defaultTrue is set, when ConfigStore reports no valid login, or when the stored
     * image password is "". The intent uses FLAG_ACTIVITY_CLEAR_TOP and always carries FromMore =
     * false. It carries isActive = true only while DialogHelper.defaultFalse is false.
     */
    public static void openPasswordIfNeeded(final Activity activity) {
        if (DialogHelper.defaultTrue) {
            return;
        }
        if (ConfigStore.isLoginValid()) {
            // The test compares only with "", so a null image password counts as set and still
            // opens the screen.
            if (!"".equals(ConfigStore.getImgPwd())) {
                final Intent intent = new Intent(activity, PasswordActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("FromMore", false);
                if (!DialogHelper.defaultFalse) {
                    intent.putExtra("isActive", true);
                }
                activity.startActivity(intent);
            }
        }
    }



    /**
     * Reads every row of the StrSqKeySAAccount query into an AccountBean, in cursor order, with
     * semicolons stripped from the account. Unlike loadSavedAccounts it catches nothing, so a
     * database or column error reaches the caller. An empty table gives an empty list. Five
     * wrappers near the end of the class return exactly this list.
     */
    public static ArrayList<AccountBean> loadAllAccounts(final Context context) {
        ArrayList<AccountBean> queue = new ArrayList<>();
        DBLogic dbLogic = new DBLogic(context);
        Cursor cursor = dbLogic.getDatabase().query(
                context.getResources().getString(R.string.StrSqKeySAAccount), null);
        while (cursor.moveToNext()) {
            int columnId = DBLogic.getColumnId2(DBLogic.DBColumnIdName.LoginAccountS.getColumnName());
            int columnId2 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.BindIdS.getColumnName());
            int columnId3 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.MainAccountS.getColumnName());
            int columnId4 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.isCheckedS.getColumnName());
            int columnId5 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.AccStatusS.getColumnName());
            //对应列名，得到该列中对应的数据
            String account = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId)));
            String bindId = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId2)));
            String cnMaster = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId3)));
            String isCheck = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId4)));
            String accStatus = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId5)));
            AccountBean accountBean = new AccountBean();
            accountBean.setAccount(account.replace(";", ""));
            accountBean.setCnMaster(cnMaster);
            accountBean.setBindId(bindId);
            accountBean.setIsCheck(isCheck);
            accountBean.setAccStatus(accStatus);
            queue.add(accountBean);
        }
        cursor.close();
        dbLogic.close();
        return queue;
    }

    /**
     * Loads the cached profile of one user from CYIM_SelfUser, using a bound query parameter. A
     * bean with the jid "cyj_" plus numberId is returned even when no row matches; in that case
     * only the jid is set and ContactManager is left alone. When a row exists, the profile columns
     * are copied, and the nickname, avatar and auth are pushed into ContactManager under the same
     * jid. Any exception returns null.
     */
    public static XmppUserBean loadSelfUser(final Context context, final String numberId) {
        XmppUserBean selfUser = null;
        try {
            DBLogic dbLogic = new DBLogic(context);
            Cursor cursor = dbLogic.getDatabase().query("select * from CYIM_SelfUser where userId=(?)",
                    new String[] { numberId });
            selfUser = new XmppUserBean("cyj_" + numberId);
            if (cursor.moveToNext()) {
                String columnName = DBLogic.DBColumnIdNameForImUser.DescriptionS.getColumnName();
                String columnName2 = DBLogic.DBColumnIdNameForImUser.NickNameS.getColumnName();
                String columnName7 = DBLogic.DBColumnIdNameForImUser.UserHeadS.getColumnName();
                String columnName3 = DBLogic.DBColumnIdNameForImUser.SexS.getColumnName();
                String columnName4 = DBLogic.DBColumnIdNameForImUser.AuthS.getColumnName();
                String columnName5 = DBLogic.DBColumnIdNameForImUser.AuchorNameS.getColumnName();
                String columnName6 = DBLogic.DBColumnIdNameForImUser.AuchorTimeS.getColumnName();
                String columnName8 = DBLogic.DBColumnIdNameForImUser.BirthdayS.getColumnName();
                String columnName9 = DBLogic.DBColumnIdNameForImUser.PhoneChangeS.getColumnName();
                String columnName11 = DBLogic.DBColumnIdNameForImUser.BehaviorStatusS.getColumnName();
                String columnName12 = DBLogic.DBColumnIdNameForImUser.FriendVerifyS.getColumnName();
                String columnIndex = cursor.getString(cursor.getColumnIndex(columnName));
                String columnIndex2 = cursor.getString(cursor.getColumnIndex(columnName2));
                String columnIndex7 = cursor.getString(cursor.getColumnIndex(columnName7));
                String columnIndex3 = cursor.getString(cursor.getColumnIndex(columnName3));
                int columnIndex4 = cursor.getInt(cursor.getColumnIndex(columnName4));
                String columnIndex5 = cursor.getString(cursor.getColumnIndex(columnName5));
                long columnIndex6 = cursor.getLong(cursor.getColumnIndex(columnName6));
                String columnIndex8 = cursor.getString(cursor.getColumnIndex(columnName8));
                String columnIndex9 = cursor.getString(cursor.getColumnIndex(columnName9));
                int columnIndex2_4 = cursor.getInt(cursor.getColumnIndex(columnName11));
                int columnIndex_friendVerify = cursor.getInt(cursor.getColumnIndex(columnName12));
                // Only the description is defaulted to "" when null. Nickname, sex, avatar and the
                // other text fields are stored exactly as the cursor gives them, null included.
                if (columnIndex == null) {
                    columnIndex = "";
                }
                selfUser.setDescription(columnIndex);
                selfUser.setNickName(columnIndex2);
                selfUser.setSex(columnIndex3);
                selfUser.setUserHead(columnIndex7);
                selfUser.setAuth(columnIndex4);
                selfUser.setAuchorName(columnIndex5);
                selfUser.setAuchorTime(columnIndex6);
                selfUser.setBirthday(columnIndex8);
                selfUser.setPhoneChange(columnIndex9);
                selfUser.setBehaviorFlag(columnIndex2_4);
                selfUser.setFriendVerifyFlag(columnIndex_friendVerify);
                ContactManager.getInstance().updateEntry(selfUser.getJid(), selfUser.getNickName(),
                        selfUser.getUserHead(), selfUser.getAuth(), "");
            }
            cursor.close();
            dbLogic.close();
            return selfUser;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the application instance instead of a passed context and reads only the first row of
     * the StrSqKeySChecked query. On a row it strips semicolons from the account, stores the three
     * values in AccountHelper and returns them. With no row it stores three empty strings there
     * and returns null. Errors are not caught.
     */
    public static String[] getCheckedAccountInfo() {
        Application app = CYSecurity_Application.getAppInstance();
        DBLogic dbLogic = new DBLogic(app);
        DatabaseHelper dbManager = dbLogic.getDatabase();
        Cursor cursor = dbManager.query(
                app.getResources().getString(R.string.StrSqKeySChecked), null);
        String[] result = null;
        if (cursor.moveToNext()) {
            int columnId = DBLogic.getColumnId2(DBLogic.DBColumnIdName.LoginAccountS.getColumnName());
            int columnId2 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.BindIdS.getColumnName());
            int columnId3 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.MainAccountS.getColumnName());
            // 对应列名，得到该列中对应的数据
            String account = cursor.getString(cursor.getColumnIndexOrThrow(cursor
                    .getColumnName(columnId)));
            String bindId = cursor.getString(cursor.getColumnIndexOrThrow(cursor
                    .getColumnName(columnId2)));
            String cnMaster = cursor.getString(cursor.getColumnIndexOrThrow(cursor
                    .getColumnName(columnId3)));
            account = account.replace(";", "");

            // The argument order here is account, main account, bind id. The returned array below
            // is ordered differently: [0] account, [1] bind id, [2] main account.
            AccountHelper.setUserInfo(account, cnMaster, bindId);
            result = new String[] { account, bindId, cnMaster };
        } else {
            AccountHelper.setUserInfo("", "", "");
        }
        if (cursor != null) {
            cursor.close();
        }
        dbLogic.close();
        return result;
    }

    /**
     * Builds a one-time code for val by passing context, val and a minute count to CYJSecure.otp6.
     * The count is local time plus ConfigStore's server offset, minus 28,800,000 ms (8 hours),
     * divided by 60,000 and truncated. Every call within the same minute therefore passes the same
     * text: a sum of 28,860,000 ms gives "1", and 28,919,999 ms still gives "1". A blank val or
     * null context skips the call and returns "", and so does any exception.
     */
    public static String generateOtp(Context context, String val) {
        String otp = "";
        try {
            if (!AppUtils.isBlank(val) && null != context) {
                // 以服务器时间（UTC）计算的分钟数
                final String t = Long.toString((System.currentTimeMillis() + ConfigStore.getServerTimeOffset() - 28800000L) / 60000L);
                otp = CYJSecure.otp6(context, val, t);
            }
        } catch (Exception ex) {
        }
        return otp;
    }

    /**
     * Looks up saved accounts by main account with a bound parameter on t_account. It returns null
     * when no row matches. With several matches each row builds a new bean and the last one is
     * returned. Errors are not caught.
     */
    public static AccountBean loadAccountByMainAccount(final Context context, final String cnMaster) {
        AccountBean account = null;
        DBLogic dbLogic = new DBLogic(context);
        Cursor cursor = dbLogic.getDatabase().query(
                "select * from t_account where MainAccount=?",
                new String[] { cnMaster });
        account = null;
        while (cursor.moveToNext()) {
            int columnId = DBLogic.getColumnId2(DBLogic.DBColumnIdName.LoginAccountS.getColumnName());
            int columnId2 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.BindIdS.getColumnName());
            int columnId3 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.MainAccountS.getColumnName());
            int columnId4 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.isCheckedS.getColumnName());
            int columnId5 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.AccStatusS.getColumnName());
            //对应列名，得到该列中对应的数据
            String account2 = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId)));
            String bindId = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId2)));
            String cnMaster2 = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId3)));
            String isCheck = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId4)));
            String accStatus = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId5)));
            account = new AccountBean();
            account.setAccount(account2.replace(";", ""));
            account.setCnMaster(cnMaster2);
            account.setBindId(bindId);
            account.setIsCheck(isCheck);
            account.setAccStatus(accStatus);
        }
        cursor.close();
        dbLogic.close();
        return account;
    }

    /**
     * Reports whether the query part of url holds the exact pair openInner=openInner. The text
     * after the first "?" is split on "&" and each piece is compared whole. So
     * "/p?a=1&openInner=openInner" matches, but "openInner=1", or the pair followed by "#x", does
     * not. Without a "?", indexOf gives −1 and the whole url is searched, so the bare text
     * "openInner=openInner" also matches. A null url throws inside the try and returns false.
     */
    public static boolean hasOpenInnerFlag(String url) {
        boolean isInnerUrl = false;
        try {
            String _url = url.substring(url.indexOf('?') + 1);
            String[] items = _url.split("&");
            for (String s1 : items) {
                if ("openInner=openInner".equals(s1)) {
                    isInnerUrl = true;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isInnerUrl;
    }

    /**
     * Ret 0 becomes code 27 with an empty message. Any other ret is passed on unchanged with the
     * reply's message. The response must not be null.
     */
    public static AtomRetBean parseHttpResponse(final HttpResponse response) {
        final int ret = response.getRet();
        if (ret == 0) {
            return new AtomRetBean(27, "");
        }
        AtomRetBean bean = new AtomRetBean(ret, response.getMsg());
        return bean;
    }

    /**
     * Reads a RET-coded list of users, registers each as a RoomMember in ContactManager under its
     * jid, and returns them. On RET 0 the whole list is also written through ImStorage. Each user
     * records ownerId as its owner, but saveAccounts is given GlobalState.currentUser's cyj id, so
     * that field must be set. Any other RET, a missing DATA array or malformed JSON returns an
     * empty list. If an element fails mid-loop, the users added so far are returned; they are
     * already in ContactManager but not saved.
     */
    public static List<JidBase> parseAndSaveUsers(final String data, final String ownerId) {
        final List<JidBase> logins = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(data);
            int ret = Integer.parseInt(jsonObject.getString("RET"));
            switch (ret) {
                case 0: {
                    final JSONArray usersArray = jsonObject.optJSONArray("DATA");
                    if (usersArray == null) {
                        return logins;
                    }
                    for (int i = 0; i < usersArray.length(); i++) {
                        final JSONObject userObject = usersArray.optJSONObject(i);
                        final String userid = String.valueOf(userObject.optInt("cyjid"));
                        final String dataid = "cyj_" + userid;
                        final String username = URLDecoder.decode(userObject.optString("name"), "UTF-8");
                        final int auth = userObject.optInt("properties");
                        final String headPic = userObject.optString("headPic");
                        final String sex = String.valueOf(userObject.optInt("sex"));
                        final String personal = URLDecoder
                                .decode(userObject.optString("personal"), "UTF-8");
                        final String birthday = userObject.optString("birthday");
                        final XmppUserBean user = new XmppUserBean(dataid);
                        user.setNowUserId(ownerId);
                        user.setNickName(username);
                        user.setAuth(auth);
                        user.setUserHead(headPic);
                        user.setSex(sex);
                        user.setDescription(personal);
                        user.setBirthday(birthday);
                        RoomMember member = new RoomMember(user.getJid());
                        member.setAuth(user.getAuth());
                        member.setNickName(user.getNickName());
                        member.setUserHead(user.getUserHead());
                        ContactManager.getInstance().storeEntry(user.getJid(), member);
                        logins.add(user);
                    }
                    //保存好友信息
                    ImStorage dbStorage = new ImStorage(AppContext.getInstance().getContext());
                    dbStorage.saveAccounts(logins, GlobalState.currentUser.getCyjId());
                    dbStorage.close();
                }
                // Case 0 has no break and runs into default, which only breaks, so the effect is
                // the same as stopping after case 0.
                default: {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logins;
    }

    /**
     * Maps CER2: "0" gives 27 and "50" gives 50. Any other value, integer or not, gives −1
     * carrying the CER2 text; for example, "7" gives −1 with "7" and "x" gives −1 with "x". Only
     * malformed JSON or a missing CER2 reach the outer catch and give 28.
     */
    public static AtomRetBean parseCer2Response(String content) {
        AtomRetBean bean;
        try {
            //解析返回的内容
            JSONObject jsonContent = new JSONObject(content);
            String cer2 = jsonContent.getString("CER2");
            try {
                int cer_2 = Integer.parseInt(cer2);
                switch (cer_2) {
                    case 0: {
                        //成功
                        return new AtomRetBean(27, "");
                    }
                    case 50: {
                        return new AtomRetBean(50, "", false);
                    }
                    default: {
                        //失败
                        return new AtomRetBean(-1, cer2, false);
                    }
                }
            } catch (NumberFormatException er) {
                //帐号状态未知
                return new AtomRetBean(-1, cer2, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = new AtomRetBean(28, AppContext.getInstance().getContext().getResources().getString(R.string.StrNewRet99), false);
        }
        return bean;
    }

    /**
     * Returns true only when a running process named exactly like the app's package reports
     * IMPORTANCE_FOREGROUND. A null activity, a null process list or any exception gives false.
     * Processes of the app that run under another name are not considered.
     */
    public static boolean isAppInForeground(final Activity activity) {
        boolean foreground = false;
        if (null == activity) {
            return foreground;
        }
        try {
            ActivityManager activityManager = (ActivityManager) activity.getApplicationContext().getSystemService(
                    Context.ACTIVITY_SERVICE);
            String packageName = activity.getApplicationContext().getPackageName();
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                    .getRunningAppProcesses();
            if (appProcesses == null) {
                return foreground;
            }
            for (final ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)
                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    foreground = true;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return foreground;
    }

	/*
	 * 描述：图形密码登录时，密码的匹配功能
	 * 参数: activity  调用该接口的Activity
	 *       password  图形密码
	 *  返回值：Boolean型，true：匹配 false：不匹配
	 */

    public static boolean isPasswordMatched(final Activity activity, final String password) {
        // Checks a pattern password against every saved account row. The entered text is hashed by
        // CryptoUtil.hash, and only the last five characters of the hash are compared. A null hash
        // returns true, and so does the first row whose stored password is null or empty, whatever
        // later rows hold. Otherwise each stored value is a list of pieces, each ending with the
        // StrBreakFlag text, and the password matches when the five characters end with any piece.
        // The cursor and database are closed in finally even on an early return. An exception
        // leaves the result false.
        String ps = CryptoUtil.hash(password);
        if (ps != null) {
            boolean isMatched = false;
            String ps1 = ps.substring(ps.length() - 5);
            DBLogic dbLogic = new DBLogic(activity);
            Cursor cursor = null;
            try {
                cursor = dbLogic.getDatabase().query(
                        activity.getResources().getString(R.string.StrSqKeySAAccount), null);
                while (cursor.moveToNext()) {
                    int columnId5 = DBLogic.getColumnId2(DBLogic.DBColumnIdName.LoginAccountPWS.getColumnName());
                    //对应列名，得到该列中对应的数据
                    String passwordTmp = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName(columnId5)));
                    if (passwordTmp == null || passwordTmp.equals("")) {
                        return true;
                    } else {
                        int flagIndex = passwordTmp.indexOf(activity.getResources().getString(R.string.StrBreakFlag));
                        int currentPosition = 0;
                        while (flagIndex != -1) {
                            // currentPosition is the start of the current piece and flagIndex is
                            // its length, because later indexOf calls search only the rest of the
                            // string. For a stored value of "abcde", flag, "12345", flag, the
                            // pieces "abcde" and then "12345" are tested. Text after the last flag
                            // is never tested. An empty piece, from two flags in a row or a
                            // leading flag, makes endsWith("") true and matches any password.
                            if (ps1.endsWith(passwordTmp.substring(currentPosition, currentPosition + flagIndex))) {
                                isMatched = true;
                                return isMatched;
                            }
                            // The step of flagIndex + 1 skips exactly one character, so the flag
                            // text is taken to be a single character. A longer flag would leave
                            // its tail at the start of the next piece.
                            currentPosition = currentPosition + flagIndex + 1;
                            if (currentPosition > passwordTmp.length()) {
                                break;
                            }
                            String tmp = passwordTmp.substring(currentPosition);
                            flagIndex = tmp.indexOf(activity.getResources().getString(R.string.StrBreakFlag));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                dbLogic.close();
            }
            return isMatched;
        }
        return true;
    }

    /**
     * Shared pattern yyyy-MM-dd HH:mm in the device's default locale and time zone.
     * formatRelativeTime uses it for future times and for times a day or more old.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Formats a past time relative to the device clock, not the server-adjusted time from
     * getCurrentTime. Under a minute gives 刚刚, under an hour gives whole minutes, and under a day
     * gives whole hours, each truncated. For example, 150,000 ms ago gives 2分钟前, 3,599,999 ms
     * gives 59分钟前, and 7,200,000 ms gives 2小时前. From 86,400,000 ms on, and for any time in the
     * future, the date itself is formatted.
     */
    public static String formatRelativeTime(long millis) {
        long now = System.currentTimeMillis();
        long diff = now - millis;

        if (diff < 0) {
            // 时间在未来时，返回固定格式
            return dateFormat.format(Long.valueOf(millis));
        }

        if (diff < 60 * 1000) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000) {
            long minutes = diff / (60 * 1000);
            return minutes + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000) {
            long hours = diff / (60 * 60 * 1000);
            return hours + "小时前";
        } else {
            return dateFormat.format(Long.valueOf(millis));
        }
    }

    /**
     * Same minute count and call as generateOtp, but the value is the signed-in user's id from the
     * application object. If getCyjUser returns null, the exception is ignored and "" is returned,
     * as for a blank id.
     */
    public static String generateCurrentOtp() {
        String otp = "";
        try {
            CYSecurity_Application ap = CYSecurity_Application.getAppInstance();
            String val = ap.getCyjUser().getUserId();
            if (!AppUtils.isBlank(val)) {
                final String t = Long.toString((System.currentTimeMillis() + ConfigStore.getServerTimeOffset() - 28800000L) / 60000L);
                otp = CYJSecure.otp6(ap, val, t);
            }
        } catch (Exception ex) {
        }
        return otp;
    }

    /**
     * Lets the caller supply the minute count directly instead of reading the clock. Passing the
     * count generateOtp would compute gives otp6 identical arguments. A null t throws on toString
     * and returns "", as does a blank val or a null context.
     */
    public static String generateOtpAtTime(Context context, String val, Long t) {
        String otp = "";
        try {
            if (!AppUtils.isBlank(val) && null != context) {
                final String ts = t.toString();
                otp = CYJSecure.otp6(context, val, ts);
            }
        } catch (Exception ex) {
        }
        return otp;
    }

    /**
     * Converts dp to pixels with the screen density, adding 0.5 before the int cast so positive
     * values round to the nearest pixel. For example, 10 dp at density 1.5 gives 15.5, which
     * becomes 15, and 3 dp at 2.75 gives 8.75, which becomes 8. For negative input the cast
     * truncates toward zero: −1 dp at density 2 gives −1.5, which becomes −1. A null context
     * returns 0.
     */
    public static int dpToPx(final Context ctx, float dp) {
        int pixel = 0;
        try {
            final float scale = ctx.getResources().getDisplayMetrics().density;
            pixel = (int)(dp * scale + 0.5F);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pixel;
    }

    /**
     * Makes a tap on the view with id resId hide the soft keyboard for the activity; it does not
     * navigate back. The view must exist and be a ViewGroup, or the cast or setOnClickListener
     * throws. Any click listener already on the view is replaced.
     */
    public static void setupBackClick(final Activity activity, int resId) {
        final ViewGroup container = (ViewGroup)activity.findViewById(resId);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodUtil.hideSoftInput(activity);
            }
        });
    }

    /**
     * Maps a nickname-change reply by its ret. 0 gives 27 and 50 passes through as 50. 49, 54, 59,
     * 60 and 70 all give 28 with a fixed text; for 70 the text comes from response.getMsg called
     * with the maintenance text. Other codes, a null reply or an exception give 28 with the
     * StrNewRet99 text.
     */
    public static AtomRetBean parseNickNameResponse(HttpResponse response) {
        Application app = CYSecurity_Application.getAppInstance();
        if (response == null) {
            return new AtomRetBean(28, app.getResources().getString(R.string.StrNewRet99));
        }
        AtomRetBean rb;

        try {
            int responseRet = response.getRet();
            switch (responseRet) {
                case 0: {
                    return new AtomRetBean(27, "");
                }
                // The fixed texts say, in order: user not registered (49), user name already taken
                // (54), user name contains forbidden words (59), and the nickname can be changed
                // only once in three months (60).
                case 49: {
                    return new AtomRetBean(28, "用户未注册");
                }
                case 50: {
                    return new AtomRetBean(50, "");
                }
                case 54: {
                    return new AtomRetBean(28, "该用户名已被使用");
                }
                case 59: {
                    return new AtomRetBean(28, "该用户名包含非法词汇，请更换");
                }
                case 60: {
                    return new AtomRetBean(28, "昵称3个月内只能修改1次");
                }
                case 70: {
                    String msg = response.getMsg("维护期间，暂时不能修改");
                    return new AtomRetBean(28, msg);
                }
                default: {
                    rb = new AtomRetBean(28, app.getResources().getString(R.string.StrNewRet99));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            rb = new AtomRetBean(28, app.getResources().getString(R.string.StrNewRet99));
        }
        return rb;
    }

    /**
     * Handles the session-key reply. A null reply is reported through DeviceInfoReporter and
     * returns −1. For ret 0, the key is stored through setRoomOwner and the id through setRoomKey,
     * but only when both are non-null; then unbindStaleAccounts receives the reply's bind ids and
     * the result is the bean built from true. Ret 12 calls unbindStaleAccounts with "" and returns
     * −1. 50 and 94 pass through, 98 gives 9 with StrNewRet98, and anything else gives −1.
     */
    public static AtomRetBean parseSessionKeyResponse(GetSessionKeyResponse response) {
        AtomRetBean aBean;
        final Application app = CYSecurity_Application.getAppInstance();
        if (response == null) {
            // The event label is looked up in StatEventCodes.serviceLabels under "getKey". The
            // same label is sent again when an exception is caught below.
            DeviceInfoReporter.sendEventParts(app, StatEventCodes.serviceLabels.get("getKey"));
            return new AtomRetBean(-1, "");
        }
        try {
            final DBLogic dbLogic = new DBLogic(app);
            final int retGetKey = response.getRetGKey();
            switch (retGetKey) {
                case 12: {
                    dbLogic.unbindStaleAccounts("");
                    aBean = new AtomRetBean(-1, "");
                    break;
                }
                case 50: {
                    aBean = new AtomRetBean(50, "");
                    break;
                }
                case 94: {
                    aBean = new AtomRetBean(94, "");
                    break;
                }
                case 98: {
                    aBean = new AtomRetBean(9, app.getResources().getString(R.string.StrNewRet98));
                    break;
                }
                case 0: {
                    final String gKeyTmp = response.getKey();
                    final String gKeyIdTmp = response.getId();
                    // If either value is null, the stored pair is left as it was, but
                    // unbindStaleAccounts below still runs.
                    if (gKeyTmp != null && gKeyIdTmp != null) {
                        AppSettings.setRoomOwner(gKeyTmp);
                        AppSettings.setRoomKey(gKeyIdTmp);
                    }
                    dbLogic.unbindStaleAccounts(response.getBindIDs());
                    aBean = new AtomRetBean(true);
                    break;
                }
                default: {
                    aBean = new AtomRetBean(-1, "");
                    break;
                }
            }
        } catch (Exception e) {
            DeviceInfoReporter.handleError(e, app);
            DeviceInfoReporter.sendEventParts(app, StatEventCodes.serviceLabels.get("getKey"));
            e.printStackTrace();
            aBean = new AtomRetBean(-1, "");
        }
        return aBean;
    }
    /**
     * Handles a key-check reply whose code sits under the key named by the str_RETCCheck resource;
     * the code is compared as text. "0" gives the bean built from true, "50" and "94" pass
     * through, and "98" gives 9 with StrNewRet98. Empty input, an unknown code or a parse error
     * gives 9 with StrNewRet99. The empty-input and error cases are also reported through
     * DeviceInfoReporter.
     */
    public static AtomRetBean parseKeyCheckResponse(final Context context, int operateType, String content) {
        AtomRetBean aBean;
        if (TextUtils.isEmpty(content)) {
            DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("keyCheck"));
            aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet99), false);
            return aBean;
        }
        try {
            JSONObject keyJson = new JSONObject(content);
            String ccheck = keyJson.getString(context.getResources().getString(R.string.str_RETCCheck));
            if (TextUtils.equals(ccheck, "50")) {
                aBean = new AtomRetBean(50, "", false);
            } else if (TextUtils.equals(ccheck, "0")) {
                aBean = new AtomRetBean(true);
            } else if (TextUtils.equals(ccheck, "23")) {
                // Code 23 blanks the stored room owner and key before the result is chosen, so
                // they are cleared on both paths of this case.
                AppSettings.setRoomOwner("");
                AppSettings.setRoomKey("");
                // Only the CYSecurity_AccountDetail screen with operation type 21 gets the bean
                // built from false. Other callers get 9 with the StrNewRet23 text and 23 as the
                // third argument. parseAccountOperateResponse applies the same split to its own
                // code 23.
                if (context instanceof CYSecurity_AccountDetail && 21 == operateType) {
                    aBean = new AtomRetBean(false);
                } else {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet23), 23);
                }
            } else if (TextUtils.equals(ccheck, "94")) {
                aBean = new AtomRetBean(94, "", false);
            } else if (TextUtils.equals(ccheck, "98")) {
                aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet98), false);
            } else {
                aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet99), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeviceInfoReporter.handleError(e, context);
            DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("keyCheck"));
            aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet99), false);
        }
        return aBean;
    }
    /**
     * Maps REQDEL: 0 gives 27, 1 and 50 pass through, and anything else gives −1 with the text.
     * Nothing is caught, so a null response, or a REQDEL that is null or not an integer, throws to
     * the caller.
     */
    public static AtomRetBean parseUnbindResponse(UnbindResponse response) {
        AtomRetBean aBean;
        String reqDelString = response.getReqDel();
        int reqDel = Integer.valueOf(reqDelString).intValue();
        switch (reqDel) {
            case 0: {
                aBean = new AtomRetBean(27, "", false);
                break;
            }
            case 1: {
                aBean = new AtomRetBean(1, "", false);
                break;
            }
            case 50: {
                aBean = new AtomRetBean(50, "", false);
                break;
            }
            default: {
                aBean = new AtomRetBean(-1, reqDelString, false);
                break;
            }
        }
        return aBean;
    }

    /**
     * Applies the same CER pattern as parseCheckResponse but without its B test, so "0B" counts as
     * success here and gives 27. A failing CER gives −1 with the CER text and the reply's error
     * message. A null CER throws.
     */
    public static AtomRetBean parseCerUserResponse(final CerUserResponse response) {
        final String cer = response.getCer();
        final String id = response.getErrMsg();
        final AtomRetBean aBean;
        if (!cer.matches("0[A-H]{0,3}")) {
            aBean = new AtomRetBean(-1, cer, id);
        } else {
            aBean = new AtomRetBean(27, "");
        }
        return aBean;
    }

    /**
     * Stores a queried profile. On ret 0 the jid is cyid when not blank, else "cyj_" plus the
     * reply's uid. The bean from buildUserBean is saved through ImStorage, its nickname, avatar
     * and auth are pushed to ContactManager, and it is returned with 27; a null bean gives 9
     * instead. Ret 50 and 53 pass through, 69 returns the cancel_des text, and anything else gives
     * 9 with StrNewRet99. Nothing is caught here.
     */
    public static AtomRetBean handleUserInfoResponse(final QueryUserInfoResponse response, String cyid, String owner, final String current) {
        AtomRetBean aBean;
        final Application app = CYSecurity_Application.getAppInstance();
        int ret = response.getRetInt();
        final String retMU = "";
        switch (ret) {
            case 0: {
                String userId = response.getsUid();
                // 保存好友信息
                String dataId = AppUtils.isBlank(cyid) ? "cyj_" + userId : cyid;
                final XmppUserBean user = buildUserBean(response, dataId, owner);
                if (user == null) {
                    aBean = new AtomRetBean(9, app.getResources().getString(R.string.StrNewRet99), false);
                    break;
                }
                // 保存修改手机号的状态
                if (owner.equals(current)) {
                    // The phone-change state is copied only when owner equals current and the
                    // reply's value is not blank. A null owner throws at that comparison.
                    String phoneChange = response.getPhoneChange();
                    if (AppUtils.isNotBlank(phoneChange)) {
                        user.setPhoneChange(phoneChange);
                    }
                }
                ImStorage dbStorage = new ImStorage(app);
                dbStorage.saveUserInfo(user);
                dbStorage.close();
                ContactManager.getInstance().updateEntry(dataId, user.getNickName(), user.getUserHead(), user.getAuth(), retMU);
                aBean = new AtomRetBean(27, user);
            }
            break;
            case 50: {
                aBean = new AtomRetBean(50, "", false);
            }
            break;
            case 53: {
                aBean = new AtomRetBean(53, "", false);
            }
            break;
            case 69: {
                String cause = app.getString(R.string.cancel_des);
                aBean = new AtomRetBean(69, cause, false);
            }
            break;
            default: {
                aBean = new AtomRetBean(9, app.getResources().getString(R.string.StrNewRet99), false);
            }
            break;
        }
        return aBean;
    }

    /**
     * Builds the profile bean from the reply. Nickname and signature are URL-decoded; if either
     * fails, for instance because the reply lacks it, null is returned. The optional fields are
     * read in order inside a nested try. A failure at one step, such as a non-numeric auth status,
     * leaves that step and every later one at its default (0, "", 0, "" and no flags), while
     * values read earlier are kept. The IP location is set last, outside that inner try.
     */
    public static XmppUserBean buildUserBean(final QueryUserInfoResponse response, final String dataId, final String owner) {
        XmppUserBean user = null;
        try {
            String nickName = URLDecoder.decode(response.getName(), "UTF-8");
            String headPic = response.getHeadPic();
            String sex = response.getSex();
            String sign = URLDecoder.decode(response.getSign(), "UTF-8");
            user = new XmppUserBean(dataId);
            user.setNowUserId(owner);
            user.setNickName(nickName);
            user.setUserHead(headPic);
            user.setSex(sex);
            user.setDescription(sign);
            int statusAuth = 0;
            String anchorNickName = "";
            long anchorTime = 0;
            String birthday = "";
            try {
                statusAuth = Integer.valueOf(response.getAuthStatus());
                anchorNickName = URLDecoder.decode(response.getAnchorNickName(), "UTF-8");
                anchorTime = response.getAnchorTime();
                birthday = response.getBirthday();
                QueryUserInfoResponse.Flag flagObject = response.getFlags();
                if (flagObject != null) {
                    // The flags are mapped across positions: v1 to the game flag, v2 to the
                    // behavior flag and v0 to the friend-verify flag.
                    user.setGameFlag(flagObject.getV1());
                    user.setBehaviorFlag(flagObject.getV2());
                    user.setFriendVerifyFlag(flagObject.getV0());
                }
            } catch (Exception exception) {
            }
            user.setAuth(statusAuth);
            user.setAuchorName(anchorNickName);
            user.setAuchorTime(anchorTime);
            user.setBirthday(birthday);
            user.setIpLocation(response.getIpLocation());
        } catch (Exception e) {
            return null;
        }
        return user;
    }

    /**
     * Maps a RET-coded reply. On RET 0, mssageId "queryzb" or "queryzbs" returns DATA as text with
     * 27, and a missing DATA there gives 28; any other mssageId gives 27 with "". Other codes give
     * 999 with the decoded MSG when they are 999 or more, else the code itself. Errors give 28
     * with StrNewRet99 and are not printed.
     */
    public static AtomRetBean parseQueryResponse(final String content, String mssageId) {
        AtomRetBean aBean = null;
        try {
            JSONObject contentJson = new JSONObject(content);
            String retQZB = contentJson.getString("RET");
            int retQZBInt = Integer.parseInt(retQZB);
            switch (retQZBInt) {
                case 0: {
                    if ("queryzb".equals(mssageId) || "queryzbs".equals(mssageId)) {
                        return new AtomRetBean(27, contentJson.getString("DATA"));
                    }
                    return new AtomRetBean(27, "");
                }
                default: {
                    if (retQZBInt >= 999) {
                        String msg = contentJson.getString("MSG");
                        return new AtomRetBean(999, URLDecoder.decode(msg, "UTF-8"));
                    }
                    aBean = new AtomRetBean(Integer.parseInt(retQZB), "");
                    break;
                }
            }
        } catch (Exception e) {
            aBean = new AtomRetBean(28, CYSecurity_Application.getAppInstance().getString(R.string.StrNewRet99), false);
        }
        return aBean;
    }

    /**
     * 描述：根据请求的类型返回相应的结果
     */
    public static AtomRetBean parseAccountOperateResponse(Context context, AtomRetBean bean, int requestType) {
        // Maps the RetAOperate code of an account operation to a result, with requestType deciding
        // where cases differ. Server codes become result codes 13, 9, 34, 36, 50, 94 or −1 with
        // the matching StrNewRet text. Server code 27 maps to 9, while result code 27 comes only
        // from server code 0. For request types 13 and 15, the passed bean itself is changed and
        // returned on code 0 and on unknown codes. A null bean, a non-numeric code or any error is
        // reported through DeviceInfoReporter and gives 9 with StrNewRet99.
        AtomRetBean aBean;
        if (bean == null) {
            DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("accountOpt"));
            return new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet99));
        }
        String zzbret = bean.getZZBRET();
        String ret = bean.getRetAOperate();
        try {
            int retInt = Integer.parseInt(ret);
            switch (retInt) {
                case 0: {
                    // Types other than 13 and 15 get a new bean with 27, the ZZBRET text and 0.
                    // Types 13 and 15 get the caller's bean back with ret set to 27 and msg set to
                    // ZZBRET, so any other data it carries reaches the caller unchanged.
                    if (requestType != 13 && requestType != 15) {
                        aBean = new AtomRetBean(27, zzbret, 0);
                    } else {
                        bean.setRet(27);
                        bean.setMsg(zzbret);
                        aBean = bean;
                    }
                    break;
                }
                case 3: {
                    aBean = new AtomRetBean(13, context.getResources().getString(R.string.StrNewRet3));
                    break;
                }
                case 17: {
                    // Code 17 keeps the StrNewRet17 text and 17 as the third argument. Request
                    // type 9 gets result 34; other types get 13.
                    if (requestType == 9) {
                        aBean = new AtomRetBean(34, context.getResources().getString(R.string.StrNewRet17), 17);
                    } else {
                        aBean = new AtomRetBean(13, context.getResources().getString(R.string.StrNewRet17), 17);
                    }
                    break;
                }
                // Same rule as in parseKeyCheckResponse: the room owner and key are blanked first.
                // Then CYSecurity_AccountDetail with type 21 gets −1, and other callers get 9 with
                // StrNewRet23, both with 23.
                case 23: {
                    AppSettings.setRoomOwner("");
                    AppSettings.setRoomKey("");
                    if (context instanceof CYSecurity_AccountDetail && 21 == requestType) {
                        aBean = new AtomRetBean(-1, "", 23);
                    } else {
                        aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet23), 23);
                    }
                    break;
                }
                case 24: {
                    aBean = new AtomRetBean(13, context.getResources().getString(R.string.StrNewRet24));
                    break;
                }
                case 25: {
                    aBean = new AtomRetBean(13, context.getResources().getString(R.string.StrNewRet25), 25);
                    break;
                }
                case 26: {
                    aBean = new AtomRetBean(13, context.getResources().getString(R.string.StrNewRet26), 26);
                    break;
                }
                case 27: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet27));
                    break;
                }
                case 28: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet28));
                    break;
                }
                case 29: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet29));
                    break;
                }
                case 31: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet31), 31);
                    break;
                }
                case 32: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet32));
                    break;
                }
                case 33: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet33));
                    break;
                }
                case 34: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet34));
                    break;
                }
                case 35: {
                    // Codes 35, 36 and 37 also report a QR-code login failure event before
                    // returning. Only 36 keeps its own code as the result.
                    DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("QRCodeAndLogin"));
                    DeviceInfoReporter.sendMappedEvent(context, "RequestQRCodeAndLoginFailed");
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet35));
                    break;
                }
                case 36: {
                    DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("QRCodeAndLogin"));
                    DeviceInfoReporter.sendMappedEvent(context, "RequestQRCodeAndLoginFailed");
                    aBean = new AtomRetBean(36, context.getResources().getString(R.string.StrNewRet36));
                    break;
                }
                case 37: {
                    DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("QRCodeAndLogin"));
                    DeviceInfoReporter.sendMappedEvent(context, "RequestQRCodeAndLoginFailed");
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet37));
                    break;
                }
                case 38: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet38));
                    break;
                }
                case 39: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet39));
                    break;
                }
                case 57: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet57));
                    break;
                }
                case 58: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet58));
                    break;
                }
                case 40: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet40), 40);
                    break;
                }
                // Code 98 uses the StrNewRet99 text, the same as the generic failure.
                // parseSessionKeyResponse and parseKeyCheckResponse use StrNewRet98 for 98.
                case 98: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet99));
                    break;
                }
                case 41: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet41));
                    break;
                }
                case 42: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet42));
                    break;
                }
                case 43: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet43));
                    break;
                }
                case 44: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet44));
                    break;
                }
                case 45: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet45));
                    break;
                }
                case 68: {
                    aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet68));
                    break;
                }
                case 94: {
                    aBean = new AtomRetBean(94, "");
                    break;
                }
                case 50: {
                    // Code 50 carries the passed bean's error message onward.
                    aBean = new AtomRetBean(50, bean.getErrMsg());
                    break;
                }
                default: {
                    // For unknown codes, types 13 and 15 get their own bean back with ret 91 and
                    // msg ZZBRET. Other types get a new bean with 9 and StrNewRet99.
                    if (requestType != 13 && requestType != 15) {
                        aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet99));
                    } else {
                        bean.setMsg(zzbret);
                        bean.setRet(91);
                        aBean = bean;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DeviceInfoReporter.handleError(e, context);
            DeviceInfoReporter.sendEventParts(context, StatEventCodes.serviceLabels.get("accountOpt"));
            aBean = new AtomRetBean(9, context.getResources().getString(R.string.StrNewRet99));
        }
        return aBean;
    }

    /**
     * Builds the nearby-user list. RET follows the same scheme as parseDeleteResponse; on 0, a
     * missing DATA returns 27 with an empty list. code picks the distance label stored through
     * setfRoleId. 1 computes it from each entry's gps text and the caller's lat and lon, 2 and 3
     * use fixed bands, and any other value leaves it empty. Entries without a userdata object are
     * skipped, and a name or signature that fails to decode sends the whole call to 28.
     */
    public static AtomRetBean parseNearbyUsers(String content, String lat, String lon, int code) {
        AtomRetBean bean;
        List<XmppUserBean> infoUserLists;
        XmppUserBean user;
        try {
            JSONObject jsonContent = new JSONObject(content);
            String retStr = jsonContent.getString("RET");
            int ret = Integer.parseInt(retStr);
            if (ret >= 999) {
                String msg = jsonContent.getString("MSG");
                return new AtomRetBean(999, URLDecoder.decode(msg, "UTF-8"));
            }
            switch (ret) {
                case 0: {
                    //成功
                    infoUserLists = new ArrayList<>();
                    final JSONArray usersArray = jsonContent.optJSONArray("DATA");
                    if (usersArray == null) {
                        return new AtomRetBean(27, infoUserLists);
                    }
                    ImStorage dbStorage = new ImStorage(AppContext.getInstance().getContext());
                    for (int i = 0; i < usersArray.length(); i++) {
                        JSONObject json = usersArray.optJSONObject(i);
                        user = new XmppUserBean("cyj_" + json.optInt("cyjid"));
                        String rid;
                        switch (code) {
                            case 1: {
                                try {
                                    String loc = json.optString("gps");
                                    double dlat = Double.valueOf(lat);
                                    Double dlon = Double.valueOf(lon);
                                    try {
                                        // The value from MGpsUtil.distanceFromGps is formatted
                                        // with two decimals plus " km"; for example, 3.14159
                                        // becomes "3.14 km". String.format uses the default
                                        // locale, so some locales print a decimal comma. If lat or
                                        // lon is not a number, or the distance call throws, the
                                        // label is "".
                                        rid = String.format("%.2f",
                                                Double.valueOf(MGpsUtil.distanceFromGps(loc, dlat, dlon.doubleValue()))) + " km";
                                    } catch (Exception e) {
                                        rid = "";
                                    }
                                } catch (Exception e) {
                                    rid = "";
                                }
                            }
                            break;
                            case 2: {
                                rid = "< 10 km";
                            }
                            break;
                            case 3: {
                                rid = "< 30 km";
                            }
                            break;
                            default: {
                                rid = "";
                            }
                        }
                        user.setfRoleId(rid);
                        JSONObject userdata = json.optJSONObject("userdata");
                        // Users are added only when userdata is present, so the returned list can
                        // be shorter than DATA.
                        if (userdata != null) {
                            user.setNickName(URLDecoder.decode(userdata.optString("name"), "UTF-8"));
                            user.setAuth(userdata.optInt("properties"));
                            user.setUserHead(userdata.optString("headPic"));
                            user.setSex(String.valueOf(userdata.optInt("sex")));
                            user.setDescription(URLDecoder.decode(userdata.optString("personal"), "UTF-8"));
                            user.setBirthday(userdata.optString("birthday"));
                            user.setRelationId(0);
                            user.setOther(ContactManager.getInstance().isCyjFriend(user.getNumberId()));
                            infoUserLists.add(user);
                        }
                    }
                    dbStorage.close();
                    bean = new AtomRetBean(27, infoUserLists);
                    break;
                }
                default: {
                    bean = new AtomRetBean(Integer.parseInt(retStr), "");
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            bean = new AtomRetBean(28, "信息获取失败，请稍候再试", false);
        }
        return bean;
    }



    /**
     * Parses a page of comments and advances the paging state. A non-zero errCode returns null,
     * and a missing comment_list throws and also returns null. Entries that
     * InformationComment.parse rejects with null are skipped. When has_next is 1, the page number
     * is incremented as text, e.g. "3" becomes "4"; otherwise hasNext is cleared and the page is
     * left alone. A page that is not an integer throws after hasNext was set to true, and null is
     * returned.
     */
    public static List<InformationComment> parseCommentList(final String content, final PageState state) {
        try {
            final JSONObject jsonObject = new JSONObject(content);
            int result = jsonObject.optInt("errCode");
            if (result != 0) {
                return null;
            }
            List<InformationComment> cs = new ArrayList<>();
            final JSONArray jarr = jsonObject.optJSONArray("comment_list");
            for (int i = 0; i < jarr.length(); i++) {
                final InformationComment info = InformationComment.parse(jarr.optJSONObject(i));
                if (info != null) {
                    cs.add(info);
                }
            }
            if (jsonObject.optInt("has_next") == 1) {
                state.setHasNext(true);
                int nextPage = Integer.parseInt(state.getPage()) + 1;
                state.setPage(String.valueOf(nextPage));
            } else {
                state.setHasNext(false);
            }
            return cs;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // ---- names the screens use for the helpers above, and small helpers ----

    public static ArrayList<AccountBean> getAccountList(Context context) {
        // getAccountList, getLocalAccounts, getBindAccounts, getAccounts and getAnchorAccounts all
        // return the unfiltered list from loadAllAccounts. None of them filters by bind or anchor
        // state, so any change to loadAllAccounts reaches all five.
        return loadAllAccounts(context);
    }

    public static ArrayList<AccountBean> getLocalAccounts(Context context) {
        return loadAllAccounts(context);
    }

    public static ArrayList<AccountBean> getBindAccounts(Context context) {
        return loadAllAccounts(context);
    }

    public static ArrayList<AccountBean> getAccounts(Context context) {
        return loadAllAccounts(context);
    }

    public static ArrayList<AccountBean> getAnchorAccounts(Context context) {
        return loadAllAccounts(context);
    }

    /** The checked (current) game account. */
    public static AccountBean getUserInfo(Context context) {
        // Never null. With no checked row the bean comes back with its fields unset, and with
        // several checked rows the last one wins.
        return loadCheckedAccount(context);
    }

    public static XmppUserBean getXmppUser(Context context, String numberId) {
        // Returns null on a database error, and a bean with only its jid set when no profile row
        // exists.
        return loadSelfUser(context, numberId);
    }

    public static String getOtp(Context context, String val) {
        // getOtp, getSign, deviceSign and encodeSaToken all pass their value unchanged to
        // generateOtp. For the same value in the same server minute they return the same text, and
        // they return "" for a blank value.
        return generateOtp(context, val);
    }

    /** Signature of a friend request: the dynamic password of the user id. */
    public static String getSign(Context context, String userId) {
        return generateOtp(context, userId);
    }

    /** The device's dynamic password from its serial seed. */
    public static String deviceSign(Context context, String seed) {
        return generateOtp(context, seed);
    }

    /** The serial card's dynamic password from its token. */
    public static String encodeSaToken(Context context, String token) {
        return generateOtp(context, token);
    }

    /** Phone shown with its middle digits hidden, e.g. 138****1234. */
    public static String toDisplayPhone(String phone) {
        // Keeps the first three and last four characters, whatever they are, without checking for
        // digits. Null or text shorter than seven characters is returned as is. At exactly seven
        // characters, "1234567" becomes "123****4567", so nothing is hidden.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static String toAccountKey(String phone) {
        // Same result as toDisplayPhone; for example, "13812345678" gives "138****5678".
        return toDisplayPhone(phone);
    }

    /** The phone as the account list keeps it (masked, as sign-in stores it), not a digest. */
    public static String hashPhone(String phone) {
        // maskEmail treats a phone without "@" as a whole string and keeps three leading and two
        // trailing characters. So "13812345678" becomes "138***78", a different shape from
        // toDisplayPhone's "138****5678".
        return maskEmail(phone);
    }

    /** Server time in milliseconds. */
    public static long getCurrentTime() {
        // generateOtp and generateCurrentOtp start from this same sum, then subtract 8 hours and
        // divide into minutes.
        return System.currentTimeMillis() + ConfigStore.getServerTimeOffset();
    }

    /** Whether the URL is one of the app's own pages (or asks to be opened inside the app). */
    public static boolean isWhitelistedUrl(String url) {
        // A URL carrying openInner=openInner is accepted before its host is looked at. Otherwise
        // its host must equal the host of one of the five AppConfig base URLs, or end with a dot
        // plus that host. For an own host "b.c", both "b.c" and "x.b.c" pass, but "xb.c" does not.
        // Null base URLs and bases without a host are skipped, and a URL without a host is
        // refused.
        if (url == null) {
            return false;
        }
        if (hasOpenInnerFlag(url)) {
            return true;
        }
        String host = android.net.Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        String[] own = {unnamed.AppConfig.webUrl, unnamed.AppConfig.apiUrl, unnamed.AppConfig.serviceUrl,
                unnamed.AppConfig.h5BaseUrl, unnamed.AppConfig.loginUrl};
        for (String base : own) {
            String ownHost = base == null ? null : android.net.Uri.parse(base).getHost();
            if (ownHost != null && (host.equals(ownHost) || host.endsWith("." + ownHost))) {
                return true;
            }
        }
        return false;
    }

    /** Forgets the forum login (token and cookie). */
    public static void clearBbsLogin() {
        // BBSToken_KEY lists the keys the forum tokens are kept under; each token is blanked.
        for (String key : ConfigStore.getBbsTokenKey().split(",")) {
            // Empty names from the split are skipped, so "a,,b" blanks only a and b, and an empty
            // key list blanks nothing. A null key list would throw.
            if (!key.isEmpty()) {
                ConfigStore.setConfigValue(key, "");
            }
        }
        // The cookie is blanked after the tokens, whatever the key list held.
        ConfigStore.setBbsCookie("");
    }

    public static boolean isAppForeground(Activity activity) {
        return isAppInForeground(activity);
    }

    /** On entering a screen: asks for the pattern password if the app has one and was away. */
    public static void onPageResume(Activity activity) {
        // No time-away check is made here. Whether the screen opens depends only on the conditions
        // in openPasswordIfNeeded.
        openPasswordIfNeeded(activity);
    }

    /** After a sign-in: marks the login and reloads the signed-in user. */
    public static void onLoginSuccess(Context context) {
        // Order matters. The stored login flag is set and GlobalState.isLoggedOut is cleared, then
        // currentUser is set to null. saveCurrentUser then either fills it from the current-user
        // row or, with no row, leaves it null instead of keeping the previous user. markLoggedIn
        // and afterLogin run exactly this.
        ConfigStore.setLoggedIn(true);
        GlobalState.isLoggedOut = false;
        GlobalState.currentUser = null;
        saveCurrentUser(context);
    }

    public static void markLoggedIn(Context context) {
        onLoginSuccess(context);
    }

    public static void afterLogin(Context context) {
        onLoginSuccess(context);
    }

    /** The page that completes the account information. */
    public static Intent getCompleteInfoIntent(Context context, int from) {
        // Builds an intent for CYSecurity_CyjUserInfo, carrying from under the FROM extra, without
        // starting it.
        Intent intent = new Intent(context, com.ixraro.zzb.CYSecurity_CyjUserInfo.class);
        intent.putExtra("FROM", from);
        return intent;
    }

    public static void setListViewHeight(ListView listView) {
        // setListViewHeight, setGridViewHeight and adjustGridView forward unchanged to the sizing
        // helpers above.
        adjustListViewHeight(listView);
    }

    public static void setGridViewHeight(Context context, GridView gridView, int cols, int extraHeight) {
        adjustGridViewHeight(context, gridView, cols, extraHeight);
    }

    public static void adjustGridView(Context context, GridView gridView, int cols, int extraHeight) {
        adjustGridViewHeight(context, gridView, cols, extraHeight);
    }

    public static void scrollToTop(ListView listView) {
        // setSelection(0) jumps straight to the first row, without a smooth scroll.
        listView.setSelection(0);
    }

    public static void initLayout(Activity activity, int rootId) {
        // initLayout, handleKeyboardLayoutChange and applyRootLayout make the same
        // UiUtil.switchHeadLayout call with the same arguments, so they behave identically.
        UiUtil.switchHeadLayout(activity, rootId);
    }

    public static void handleKeyboardLayoutChange(Activity activity, int rootId) {
        UiUtil.switchHeadLayout(activity, rootId);
    }

    public static void applyRootLayout(Activity activity, int rootId) {
        UiUtil.switchHeadLayout(activity, rootId);
    }

}
