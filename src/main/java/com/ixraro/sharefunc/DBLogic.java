/*
 * Wraps the app's SQLite helper with account, push-message and user-profile operations. The
 * DatabaseHelper is opened in the constructor and reopened lazily by getDatabase whenever it is
 * null, so every operation goes through getDatabase and still works after close. Most SQL text is
 * read from string resources by key and run with positional arguments, so the argument order in
 * each call must match the placeholders in that resource; a few statements are literal. The
 * methods after the separator comment are alternative names that forward to the operations above.
 */
package com.ixraro.sharefunc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;

import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.CYSecurity_Unbind;
import com.ixraro.zzb.R;
import com.ixraro.zzb.bean.AccountBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppInfo;
import unnamed.AppUtils;
import unnamed.CryptoUtil;
import unnamed.DatabaseHelper;

public class DBLogic {
    /**
     * Null before the first successful open and after close; getDatabase reopens it on demand.
     */
    public DatabaseHelper dbHelper = null;

    public Context appContext;

    public DBLogic(Context context) {
        // Later reopens and all resource lookups use this application context; only the first open
        // uses the caller's context.
        appContext = context.getApplicationContext();
        openDatabase(context);
    }

    //DB相关列标识
    public enum DBColumnIdName {IDN(0), MainAccountN(1), BindIdN(2), LoginAccountN(3),
        isCheckedN(4),LoginAccountPWN(5),AccStatusN(6),
        IDS("ID"), MainAccountS("MainAccount"), BindIdS("BindId"), LoginAccountS("LoginAccount"),
        //自动登录
        isCheckedS("isChecked"),LoginAccountPWS("LoginAccountPW"), AccStatusS("AccStatus");

        /**
         * Set only by the int constructor: string constants such as BindIdS keep colId 0, and int
         * constants such as BindIdN keep colName null, so getColumnId2 pairs the two families by
         * name.
         */
        public int colId;	//列编号
        public String colName;	//列名
        //构造
        DBColumnIdName(int colId) { this.colId = colId; }
        DBColumnIdName(String colName) { this.colName = colName; }
        //get set
        public int getColumnId() { return colId; }
        public String getColumnName() { return colName; }
    }

    /**
     * Column names of the push-message table; hasNewPushMsg finds the digest column by name
     * through PayLoad_Md5S.
     */
    public enum DBColumnIdNameForPushMsg{
        IDS("ID"), PayLoadS("payload"), PayLoad_Md5S("payload_md5"),
        GetInfoDateS("getinfodate"), CityS("city"),
        IsNewS("isNew");

        public String colName;	//列名
        //构造
        DBColumnIdNameForPushMsg(String colName) { this.colName = colName; }
        //get set
        public String getColumnName() { return colName; }
    }

    //用户身份对应DB相关列
    public enum DBColumnIdNameForUser {PhoneS("phone"), CyjIdS("cyj_id"), UserIdS("user_id"),TokenS("token"),IsCurrentS("isCurrent");
        public String colName;	//列名
        //构造
        DBColumnIdNameForUser(String colName) { this.colName = colName; }
        //get set
        public String getColumnName() { return colName; }
    }

    //IM用户对应DB相关列
    public enum DBColumnIdNameForImUser {
        UserIdS("userId"), NickNameS("nickName"), DescriptionS("description"),
        UserHeadS("userHead"),FriendFlagS("friendFlag"),
        NodeS("node"),BehaviorStatusS("behaviorStatus"),
        FriendVerifyS("friendVerify"), SexS("sex"), AuthS("auth"),
        AuchorNameS("auchorName"), AuchorTimeS("auchorTime"), BirthdayS("birthday"), PhoneChangeS("phoneChange");
        public String colName;	//列名
        //构造
        DBColumnIdNameForImUser(String colName) { this.colName = colName; }
        //get set
        public String getColumnName() { return colName; }
    }

    /**
     * Maps a column name to its position in the account query result: "BindId" gives 2 and
     * "AccStatus" gives 6, while "ID" and any unmatched name give 0. The name must not be null,
     * since equals is called on it.
     */
    public static int getColumnId2(String columnName) {
        if (columnName.equals(DBColumnIdName.MainAccountS.getColumnName())) {
            return DBColumnIdName.MainAccountN.getColumnId();
        } else if (columnName.equals(DBColumnIdName.BindIdS.getColumnName())) {
            return DBColumnIdName.BindIdN.getColumnId();
        } else if (columnName.equals(DBColumnIdName.LoginAccountS.getColumnName())) {
            return DBColumnIdName.LoginAccountN.getColumnId();
        } else if (columnName.equals(DBColumnIdName.isCheckedS.getColumnName())) {
            return DBColumnIdName.isCheckedN.getColumnId();
        } else if (columnName.equals(DBColumnIdName.LoginAccountPWS.getColumnName())) {
            return DBColumnIdName.LoginAccountPWN.getColumnId();
        } else if (columnName.equals(DBColumnIdName.AccStatusS.getColumnName())) {
            return DBColumnIdName.AccStatusN.getColumnId();
        }
        return DBColumnIdName.IDN.getColumnId();
    }

    /**@brief 开启数据库
     * @param context
     * @callgraph
     * @callergraph
     */
    public final void openDatabase(Context context) {
        // A failure while creating the helper is only printed, leaving dbHelper null so the next
        // getDatabase call tries again.
        try {
            if (dbHelper == null) {
                dbHelper = new DatabaseHelper(context, context.getResources().getString(R.string.StrSqDbname), null, AppInfo.getDatabaseVersion());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**@brief 获取数据库对象，尚未创建时先创建
     * @return
     * @callgraph
     * @callergraph
     */
    public DatabaseHelper getDatabase() {
        if (dbHelper == null) { //如果尚未创建DB,则创建之
            openDatabase(appContext);
        }
        return dbHelper;
    }

    /**@brief 移除绑定账号，并将剩余的首个账号设为选中
     * @param bindId
     * @callgraph
     * @callergraph
     */
    public void markBoundAccount(String bindId) {
        if ( bindId == null ) {
            return;
        }
        // The StrSqKeyDBinded statement runs first, so the account query that follows sees its
        // effect.
        getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyDBinded), new Object[] { bindId });
        Cursor cu = getDatabase().query(appContext.getResources().getString(R.string.StrSqKeySAAccount), null);
        // Only the first row is used because of the break, and its BindId goes with true to
        // StrSqKeyUCChecked; an empty result marks nothing.
        while (cu.moveToNext()) {
            // Reads the column at the position getColumnId2 gives for BindId, going from position
            // to name and back to index, which relies on the query returning columns in the enum's
            // order.
            String bindId1 = cu.getString(cu.getColumnIndexOrThrow(cu.getColumnName(getColumnId2(DBColumnIdName.BindIdS.getColumnName()))));
            getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyUCChecked), new Object[] { true, bindId1 });
            break;
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
    }

    /**@brief 删除与给定摘要不同的推送消息，并返回是否有此类消息
     * @param payload_md5
     * @return
     * @callgraph
     * @callergraph
     */
    public Boolean hasNewPushMsg(String payload_md5){
        // Every stored row whose digest differs from payload_md5 is deleted through StrSqKeyDMsg
        // while the cursor is still open, and the result is true if at least one row was deleted;
        // rows equal to payload_md5 are kept. For example, stored digests a, b and c with input b
        // delete a and c and return true. payload_md5 must not be null, since equals is called on
        // it.
        Boolean hasNew = false;
        String strSqKeyAllPushInfo = appContext.getResources().getString(R.string.StrSqKeyAllPushInfo);
        Cursor cu = getDatabase().query(strSqKeyAllPushInfo, null);
        while (cu.moveToNext()) {
            String strSqKeyDMsg = appContext.getResources().getString(R.string.StrSqKeyDMsg);
            String payload_md5_db = cu.getString(cu.getColumnIndex(DBColumnIdNameForPushMsg.PayLoad_Md5S.getColumnName()));
            Boolean isNew = payload_md5.equals(payload_md5_db);
            if(!isNew){
                hasNew = true;
                String[] strArry = {payload_md5_db};
                getDatabase().execute(strSqKeyDMsg, strArry);
            }
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
        return  hasNew;
    }

    /**
     * @brief 查询用户状态
     */
    public String getAccStatus(String bindId) {
        // A blank bind id, or one with no matching row, gives "0"; otherwise the first matching
        // row's AccStatus is returned, with the cursor closed before returning.
        if (AppUtils.isBlank( bindId )) {
            return "0";
        }
        String strSqKeySBinded = appContext.getResources().getString(R.string.StrSqKeySBinded);
        Cursor cu = getDatabase().query(strSqKeySBinded,
                new String[] { bindId });
        while (cu.moveToNext()) {
            String AccStatus = cu
                    .getString(cu.getColumnIndexOrThrow(cu
                            .getColumnName(getColumnId2(DBColumnIdName.AccStatusS
                                    .getColumnName()))));
            cu.close();
            return AccStatus;
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
        return "0";
    }

    /**
     * @brief 获取当前登录账号信息
     */
    public AccountBean loadAccountBean(String cnMaster){
        // When no row matches cnMaster, the bean is returned without any setter called, so even
        // cnMaster is left unset.
        AccountBean accountBean = new AccountBean();
        String strSqKeyGetLoginAccount = appContext.getResources().getString(R.string.StrSqKeyGetLoginAccount);

        Cursor cu = getDatabase().query(strSqKeyGetLoginAccount, new String[] { cnMaster });
        if (cu.moveToNext()) {
            String LoginAccount = cu.getString(cu.getColumnIndexOrThrow(cu.getColumnName(getColumnId2(DBColumnIdName.LoginAccountS.getColumnName()))));
            String BindId = cu.getString(cu.getColumnIndexOrThrow(cu.getColumnName(getColumnId2(DBColumnIdName.BindIdS.getColumnName()))));
            String AccStatus = cu.getString(cu.getColumnIndexOrThrow(cu.getColumnName(getColumnId2(DBColumnIdName.AccStatusS.getColumnName()))));
            accountBean.setCnMaster(cnMaster);
            accountBean.setAccount(LoginAccount);
            accountBean.setBindId(BindId);
            accountBean.setAccStatus(AccStatus);
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
        return accountBean;
    }

    /**
     * @brief 数据库获取当前登录账号
     */
    public String getLoginAccountName(String cnMaster){
        String strSqKeyGetLoginAccount = appContext.getResources().getString(R.string.StrSqKeyGetLoginAccount);
        String loginAccount = "";

        Cursor cu = getDatabase().query(strSqKeyGetLoginAccount, new String[] { cnMaster });
        // The loop keeps overwriting, so with several matching rows the last one's LoginAccount
        // wins; no rows gives an empty string.
        while (cu.moveToNext()) {
            loginAccount = cu.getString(cu.getColumnIndexOrThrow(cu.getColumnName(getColumnId2(DBColumnIdName.LoginAccountS.getColumnName()))));
        }
        if (cu != null && !cu.isClosed()) {
            cu.close();
        }
        return loginAccount;
    }

    /**
     * @brief 更改公告类型
     */
    public void markInfoNew(String masterAccount){
        getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyUInfoNew),
                new Object[] {"0" ,masterAccount});
    }

    /**
     * @brief 存储推送信息端新闻
     */
    @SuppressLint("SimpleDateFormat")
    public void insertPushInfo(String test,String dxmd5,String masterAccount)throws Exception {
        //格式:03-01/10:01
        SimpleDateFormat format = new SimpleDateFormat("MM-dd/HH:mm");
        // Only month, day, hour and minute are kept, so the stored time carries no year or
        // seconds.
        Date date = new Date();
        String time = format.format(date);
        String newFlag = "1";

        //插入一条数据到数据库
        Object[] strarg = {test, dxmd5, time, masterAccount, newFlag};
        // Argument order is payload text, digest, time, masterAccount, then the flag "1"; it must
        // match the placeholders of StrSqInsertPushInfo.
        getDatabase().execute(appContext.getResources().getString(R.string.StrSqInsertPushInfo), strarg);
    }

    /**
     * @brief 关闭数据库
     */
    public void close(){
        if (dbHelper != null) {
            dbHelper.close();
            // Nulling the field lets getDatabase reopen the database on the next call instead of
            // using a closed helper.
            dbHelper = null;
        }
    }

    /**
     * @brief 更改当前城市
     */
    public void updateCity(String cityValue,String BindId){
        getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyUInfoCity),
                new Object[] {cityValue,BindId});
    }

    /**
     * @brief 存储账号
     */
    public void saveAccount(String BindId,String MainAccount,String LoginAccount){
        try {
            Boolean checked = false;
            //需要先判断可否新增用户，以避免重复添加。
            String strSqKeySBinded = appContext.getResources().getString(R.string.StrSqKeySBinded);

            //加密后取末5位
            String psw = CryptoUtil.encrypt(LoginAccount);
            // Takes the last five characters of the encrypted text plus ";". An encrypted result
            // shorter than five characters makes substring throw; the catch below prints it, and
            // nothing is written.
            psw = psw.substring(psw.length() - 5) + ";";

            //处理账号
            String maskedAccount = ZZBUtil.maskEmail(LoginAccount)+";";

            // StrSqKeyUAChecked runs with false before the duplicate check, so it runs even when
            // BindId is already stored and no row is inserted.
            getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{checked});
            if (getDatabase().queryCount(strSqKeySBinded, new String[] { BindId }) == 0) {
                // Insert order is MainAccount, BindId, the masked account, true, the
                // five-character value, and status "0".
                Object[] para = { MainAccount, BindId, maskedAccount, true,
                        psw, "0" };
                getDatabase()
                        .execute(appContext.getResources().getString(
                                R.string.StrSqKeyIAccount), para);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief 存储账号，账号按原值保存，密码列取末5位
     */
    public void saveLoginAccount(String BindId,String MainAccount,String LoginAccount,String LoginAccountPW){
        try {
            Boolean checked = false;
            getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{checked});
            //需要先判断可否新增用户，以避免重复添加。
            String strSqKeySBinded = appContext.getResources().getString(R.string.StrSqKeySBinded);
            // Here the given password itself, not an encrypted form, supplies the last five
            // characters. A password shorter than five characters throws after StrSqKeyUAChecked
            // has already run, so that update stays while no row is inserted.
            String psw = LoginAccountPW.substring(LoginAccountPW.length() - 5) + ";";
            // The account is stored as given with ";" appended, whereas saveAccount masks it
            // first.
            String account = LoginAccount + ";";
            if (getDatabase().queryCount(strSqKeySBinded, new String[] { BindId }) == 0) {
                Object[] para = { MainAccount, BindId, account, true,
                        psw, "0" };
                getDatabase()
                        .execute(appContext.getResources().getString(
                                R.string.StrSqKeyIAccount), para);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @brief 存储本地cyj用户
     */
    public void saveCyjUser(String phone,String cyjId,String token,String masterAccount){
        // Runs two statements in order: the first with the phone alone, the second with cyjId,
        // token, masterAccount and phone.
        getDatabase().execute(appContext.getResources().getString(R.string.SqUCyjUser), new Object[]{phone});
        getDatabase().execute(appContext.getResources().getString(R.string.SqUCyjImUser),
                new Object[] {cyjId,token,masterAccount,phone});
    }

    /**
     * @brief 解绑不在 xmppBindId（以#分隔）中的账号，xmppBindId 为空时全部解绑
     */
    public void unbindStaleAccounts(String xmppBindId){
        // Get current BindIds from DB
        HashMap<String, String> bindIds = new HashMap<String, String>();
        // Saved accounts become a map from BINDID to MAINACCOUNT; a bind id saved twice keeps only
        // its last main account.
        ArrayList<HashMap<String, Object>> listItem =ZZBUtil.loadSavedAccounts(appContext);
        for(int i=0;i<listItem.size();i++){
            bindIds.put((String) listItem.get(i).get("BINDID"), (String) listItem.get(i).get("MAINACCOUNT"));
        }
        // A null xmppBindId throws here. "a#b" splits into a and b; an empty string splits into
        // one empty element, but the check below sends that case to unbindAll instead.
        String[] bindIdArr = xmppBindId.split("#");

        if (!"".equals(xmppBindId))
            unbindExcept(bindIdArr, bindIds);
        else
            unbindAll(bindIds);
        // The helper is closed after unbinding, so the next database call through getDatabase
        // reopens it.
        close();
    }

    /**
     * Unbinds each saved bind id that is missing from bindIdArr. Its row goes through
     * StrSqKeyDBinded, CYSecurity_Unbind.removeFriendsOfAccount is called with its main account,
     * and the first incoming id is marked through StrSqKeyUCChecked. For example, incoming a and b
     * with saved a and c unbinds only c and then marks a; an empty incoming array marks nothing.
     */
    public void unbindExcept(String[] bindIdArr,HashMap<String, String> bindIds){
        if (bindIdArr == null) {
            return;
        }
        List<String> xmppBindIds = new ArrayList<>(); //保存云通讯bindid
        for (int i = 0; i < bindIdArr.length; i++) {
            xmppBindIds.add(bindIdArr[i]);
        }

        if (bindIds == null) {
            return;
        }
        for (Map.Entry<String, String> entry : bindIds.entrySet()) { //DB原先保存的bindid
            String bindId = entry.getKey();
            if(!xmppBindIds.contains(bindId)){
                getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyDBinded), new Object[] { bindId });
                xmppBindIds.remove(bindId);
                CYSecurity_Unbind.removeFriendsOfAccount(appContext, entry.getValue());
                // The check repeats for every unbound account, so the same first id may be marked
                // several times.
                if ( xmppBindIds.size() > 0 ) {
                    getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyUCChecked), new Object[] { true, xmppBindIds.get(0) });
                }
            }
        }
    }

    /**
     * Every saved account is unbound and its friends removed; no account is marked afterwards.
     */
    public void unbindAll(HashMap<String, String> bindIds){
        if (bindIds == null) {
            return;
        }
        for (Map.Entry<String, String> entry : bindIds.entrySet()) {
            getDatabase().execute(appContext.getResources().getString(R.string.StrSqKeyDBinded), new Object[] { entry.getKey() });
            CYSecurity_Unbind.removeFriendsOfAccount(appContext, entry.getValue());
        }
    }

    /**@brief 是否是新消息
     * @detail 库中没有该摘要的推送记录时为新消息
     * @param md5
     * @return
     * @callgraph
     * @callergraph
     */
    public boolean isPushMsgNew(String md5){
        // A literal query on t_push_info rather than a resource key; the digest is bound as the
        // only argument.
        String sql = "select * from t_push_info where payload_md5=(?)";
        boolean isNew = getDatabase().queryCount(sql, new String[]{md5}) == 0;
        return isNew;
    }

    /**@brief 存储本地个人用户信息
     * @detail 存储本地个人用户信息
     * @param phone
     * @param cyj_id
     * @param user_id
     * @param token
     * @callgraph
     * @callergraph
     */
    public void insertCyjUser(String phone,int cyj_id,String user_id,String token){
        //数据库存储用户数据
        DatabaseHelper sqliteHelper =  getDatabase();
        // Inserts the user row with 1 as the last argument, then a second row keyed by cyj_id
        // alone; both go through the same helper instance.
        sqliteHelper.execute(appContext.getResources().getString(R.string.SqInsertCyjUser),
                new Object[] {phone,cyj_id,user_id,token,1});
        sqliteHelper.execute(appContext.getResources().getString(R.string.SqInsertCyjImUser), new Object[]{cyj_id});
    }

    /**@brief 根据状态修改不同项
     * @param imUserBean
     * @param status 不同状态的数字、
     * @callgraph
     * @callergraph
     */
    public void updateImUserField(String userId, final XmppUserBean imUserBean, final int status){
        DatabaseHelper sqliteHelper =  getDatabase();

        // The status code picks which columns change. Code 0 writes every profile field, 18 writes
        // the three auth fields, and each other listed code writes a single field; userId is
        // always the last argument. Any unlisted code, such as 5, writes nothing. For example,
        // status 2 writes only the head image.
        switch (status){
            case 0:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserA),
                        new Object[] {imUserBean.getUserHead(),imUserBean.getDescription(),imUserBean.getSex(),
                                imUserBean.getNickName(), imUserBean.getAuth(), imUserBean.getAuchorTime(),
                                imUserBean.getAuchorName(), imUserBean.getBirthday(), imUserBean.getPhoneChange(),
                                imUserBean.getBehaviorFlag(),imUserBean.getFriendVerifyFlag(), userId});
                break;
            case 2:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserH), new Object[]{imUserBean.getUserHead(), userId});
                break;
            case 4:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserD), new Object[]{imUserBean.getDescription(), userId});
                break;
            case 3:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserS), new Object[]{imUserBean.getSex(), userId});
                break;
            case 1:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserN), new Object[]{imUserBean.getNickName(), userId});
                break;
            case 18:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserAuth), new Object[]{imUserBean.getAuth(),
                        imUserBean.getAuchorTime(), imUserBean.getAuchorName(), userId});
                break;
            case 8:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserB), new Object[]{imUserBean.getBirthday(), userId});
                break;
            case 19:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserChange), new Object[]{imUserBean.getPhoneChange(), userId});
                break;
            case 20:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserG), new Object[]{imUserBean.getBehaviorFlag(), userId});
                break;
            case 21:
                sqliteHelper.execute(appContext.getResources().getString(R.string.SqUCyjImUserF), new Object[]{imUserBean.getFriendVerifyFlag(), userId});
                break;
        }
    }

    /**
     * @brief 数据库更新登录用户状态
     * @param  hxses
     * @callgraph
     * @callergraph
     */
    public void updateStatus(String hxses,final String status){
        try {
            // A blank hxses runs StrSqKeyUCIStatus with the status alone; otherwise
            // StrSqKeyUCStatus gets the status, then hxses. Any exception is only printed.
            if (AppUtils.isBlank(hxses)) {
                String strSqKeyUCIStatus = appContext.getResources().getString(R.string.StrSqKeyUCIStatus);
                getDatabase().execute(strSqKeyUCIStatus, new String[]{status});
            } else {
                String strSqKeyUCStatus = appContext.getResources().getString(R.string.StrSqKeyUCStatus);
                getDatabase().execute(strSqKeyUCStatus, new String[]{status, hxses});
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // ---- Names the screens use for the operations above ----

    public static int getColumnIndex(String columnName) {
        // getColumnIndex and getColumnIndexByName both return getColumnId2's result unchanged.
        return getColumnId2(columnName);
    }

    public static int getColumnIndexByName(String columnName) {
        return getColumnId2(columnName);
    }

    public DatabaseHelper getDbHelper() {
        // getDbHelper, getKeyValueTable and getPrefs all return the same helper as getDatabase,
        // opening it if needed.
        return getDatabase();
    }

    /** The account table, for the screens' direct updates. */
    public DatabaseHelper getKeyValueTable() {
        return getDatabase();
    }

    public DatabaseHelper getPrefs() {
        return getDatabase();
    }

    public AccountBean findAccount(String cnMaster) {
        return loadAccountBean(cnMaster);
    }

    public String getAccountDisplayName(String cnMaster) {
        return getLoginAccountName(cnMaster);
    }

    public String getAccountStatus(String bindId) {
        return getAccStatus(bindId);
    }

    /**
     * saveAccountInfo, saveSecretItem and the four-String saveAccount all store through
     * saveLoginAccount, keeping the account as given.
     */
    public void saveAccountInfo(String bindId, String mainAccount, String loginAccount, String loginAccountPw) {
        saveLoginAccount(bindId, mainAccount, loginAccount, loginAccountPw);
    }

    public void saveSecretItem(String bindId, String mainAccount, String loginAccount, String loginAccountPw) {
        saveLoginAccount(bindId, mainAccount, loginAccount, loginAccountPw);
    }

    public void saveUserName(String userId, String userName, String token, String masterAccount) {
        // Arguments shift meaning here: userId is passed as the phone and userName as the cyj id.
        saveCyjUser(userId, userName, token, masterAccount);
    }

    public void saveXmppUser(String userId, XmppUserBean user, int status) {
        // These five forwarding methods all call updateImUserField, so in each case the status
        // picks the columns.
        updateImUserField(userId, user, status);
    }

    public void saveUserInfo(String userId, XmppUserBean user, int status) {
        updateImUserField(userId, user, status);
    }

    public void updateUser(String userId, XmppUserBean user, int status) {
        updateImUserField(userId, user, status);
    }

    public void updateUserData(String userId, XmppUserBean user, int status) {
        updateImUserField(userId, user, status);
    }

    public void updateUserInfo(String userId, XmppUserBean user, int status) {
        updateImUserField(userId, user, status);
    }

    /** Writes nickname, head and sex of the signed-in user in one statement. */
    public void updateUserInfo(String userId, String nickName, String userHead, String sex) {
        // A literal statement on CYIM_SelfUser; the parameter order is nickname, head, sex, then
        // userId.
        getDatabase().execute("UPDATE CYIM_SelfUser SET nickName=?, userHead=?, sex=? WHERE userId=?",
                new Object[]{nickName, userHead, sex, userId});
    }

    /** Stores the city a push message (by its payload digest) came from. */
    public void updateLocation(String city, String payloadMd5) {
        getDatabase().execute("UPDATE t_push_info SET city=? WHERE payload_md5=?", new Object[]{city, payloadMd5});
    }

    /**
     * Forwards to updateLocation, so it updates the push-message row for that digest, not a user
     * row.
     */
    public void updateLoginCity(String city, String payloadMd5) {
        updateLocation(city, payloadMd5);
    }

    /** Marks the push message with this payload digest as read. */
    public void markMessageRead(String payloadMd5) {
        getDatabase().execute("UPDATE t_push_info SET isNew=? WHERE payload_md5=?", new Object[]{"0", payloadMd5});
    }

    /** The signed-in user: phone, cyj id, user id and token (the sign-in answer's fields). */
    public void saveAccount(String phone, int cyjId, String userId, String token) {
        // Overloads are chosen by argument type: an int second argument selects this insertCyjUser
        // path, four Strings select saveLoginAccount, and three Strings select the encrypting
        // saveAccount.
        insertCyjUser(phone, cyjId, userId, token);
    }

    public void saveAccount(String bindId, String mainAccount, String loginAccount, String loginAccountPw) {
        saveLoginAccount(bindId, mainAccount, loginAccount, loginAccountPw);
    }
}
