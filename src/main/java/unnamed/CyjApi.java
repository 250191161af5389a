/*
 * Each API method pairs a server path with its form fields and one reader for the answer. The
 * readers are parse (typed JSON), atom, atomWithData or operateAtom (ret/msg answers), flag
 * (yes/no), keepUpdate (stores update info), or the raw body text. The path goes: API method, then
 * call wrapping the work in ApiObservable, then post or upload building the body and adding the
 * caller's cyjId, then execute choosing the host and running the OkHttp call bound to the
 * CallHandle, then the reader. downloadApk skips Observables, runs on ApiObservable.EXECUTOR and
 * reports through a Callback. All of them share the static client and gson.
 */
package unnamed;

import io.reactivex.disposables.Disposable;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ixraro.asmack.bean.JidBase;
import com.ixraro.asmack.bean.XmppPublicAccountBean;
import com.ixraro.asmack.bean.XmppUserBean;
import com.ixraro.basemodule.entity.HttpResponse;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.entity.CheckPhoneResp;
import com.ixraro.entity.GrantInfo;
import com.ixraro.entity.GrantListResp;
import com.ixraro.entity.LaunchCofigBean;
import com.ixraro.entity.RealAuthInfoResp;
import com.ixraro.entity.RegPushBean;
import com.ixraro.entity.SignCodeResp;
import com.ixraro.entity.UpdateInfoResp;
import com.ixraro.entity.UserPrivacyAgreementUpdateResp;
import com.ixraro.entity.event.comm.GameInfoEvent;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.PublicAccountListResponse;
import com.ixraro.zzb.bean.AppHomeBodyBean;
import com.ixraro.zzb.bean.BaseCancelBean;
import com.ixraro.zzb.bean.CYContentInformation;
import com.ixraro.zzb.bean.CYContentInformationModel;
import com.ixraro.zzb.bean.CyjUserBean;
import com.ixraro.zzb.bean.FriendIdListResponse;
import com.ixraro.zzb.bean.FriendInfo;
import com.ixraro.zzb.bean.FriendListResponse;
import com.ixraro.zzb.bean.GetQRResponse;
import com.ixraro.zzb.bean.GetSessionKeyResponse;
import com.ixraro.zzb.bean.InfoCommResponse;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.bean.TimeResponse;
import com.ixraro.zzb.bean.TopicCommentModel;
import com.ixraro.zzb.bean.TopicDetailModel;
import com.ixraro.zzb.bean.UserLoginResponse;
import com.ixraro.zzb.bean.UserResponse;
import com.ixraro.zzb.bean.ValidateTicketBean;
import com.ixraro.zzb.bean.VerificationCodeBean;
import com.ixraro.zzb.bean.VerifyCodeImageBean;
import com.ixraro.zzb.cxgbean.CyPassCheckBean;
import com.ixraro.zzb.gameassistant.bean.HyperLinkBean;
import com.ixraro.zzb.livehall.home.bean.AliFaceServerBean;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.ProblemTypeObjBean;
import com.ixraro.zzb.livehall.home.bean.StringObjResp;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.sohu.changyou.bbs.data.entity.AccessTokenEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * The app's server API. Every call is a POST (form fields, or multipart for images) to
 * {@code <app base url of the current environment><path>} (the login server's pages to its own URL,
 * AppConfig.loginUrl) and is returned as an Observable that
 * runs the request when subscribed and delivers the parsed answer on the main thread.
 * The base URL comes from the environment config ({@link ConstantValue#getProvider()}).
 * The client keeps the cookies of the answers (LoginCookieJar), sends them back (CookieInterceptor) and
 * renews an expired GM session (SessionInterceptor).
 */
public final class CyjApi {

    /**
     * Media type of every file part that upload and uploadPicFile send, whatever the file really
     * contains.
     */
    public static final MediaType JPEG = MediaType.parse("image/jpeg");

    /**
     * One client shared by every request and by downloadApk. Interceptors run in the order added,
     * so CookieInterceptor sees each request before SessionInterceptor. Timeouts are 30 s to
     * connect and 60 s to read or write.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .cookieJar(new LoginCookieJar(null))
            .addInterceptor(new CookieInterceptor())
            .addInterceptor(new SessionInterceptor())
            .build();

    /**
     * Lenient, so loosely formed answers still parse; JsonNames maps the field names for parse and
     * atomWithData alike.
     */
    public static Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(JsonNames.INSTANCE)
            .setLenient()
            .create();

    /** Base URL of the selected environment, always ending with '/'. */
    public static String baseUrl() {
        // Read on every request, so a change of environment takes effect at the next call.
        String base = ConstantValue.getProvider().getAppBaseUrl();
        // The slash is added only when missing: a base ending in "api" and one ending in "api/"
        // both become ".../api/" before the path is appended.
        return base.endsWith("/") ? base : base + "/";
    }

    /**
     * work receives the CallHandle that execute binds its OkHttp call to; the tag is handed to
     * ApiObservable along with it.
     */
    public static <T> Observable<T> call(Object tag, String path, ApiObservable.Work<T> work) {
        return Observable.from(new ApiObservable<>(tag, work));
    }

    /** The requests started for a screen or presenter; cancel() stops them. */
    public static RequestGroup forContext(Object host) {
        // Each call builds a new RequestGroup over the host.
        return new RequestGroup(host);
    }

    /** The requests started under a tag such as "login". */
    public static RequestGroup forTag(Object tag) {
        return new RequestGroup(tag);
    }

    /**
     * Same as forContext.
     */
    public static RequestGroup getRequestDisposable(Object host) {
        return new RequestGroup(host);
    }

    // ------------------------------------------------------------------ transport

    /**
     * Posts the name/value pairs as a form and returns the body text. Null values are left out. A
     * form that names no user (cyjId) carries the signed-in user's, by which the server knows its caller.
     */
    public static String post(ApiObservable.CallHandle h, String path, Object... kv) throws IOException {
        // Pairs are read two at a time, and a trailing name without a value is ignored; names and
        // values go through String.valueOf, so the number 5 is sent as "5".
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                form.add(String.valueOf(kv[i]), String.valueOf(kv[i + 1]));
            }
        }
        // Example: the pair ("cyjId", null) still gets the signed-in user's id, while ("cyjId",
        // "42") suppresses it; the added field comes last in the form.
        String caller = caller(kv);
        if (caller != null) {
            form.add("cyjId", caller);
        }
        return execute(h, path, form.build());
    }

    /** The signed-in user's cyjId for a form whose pairs name no user, else null. */
    private static String caller(Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            // Only a non-null cyjId value counts as naming a user.
            if ("cyjId".equals(kv[i]) && kv[i + 1] != null) return null;
        }
        // Read from the application's current user each time a form is built.
        String cyjId = CYSecurity_Application.getAppInstance().getCyjUser().getCyjId();
        // No field is added when nobody is signed in: null, empty and "0" all mean no user.
        return cyjId == null || cyjId.isEmpty() || "0".equals(cyjId) ? null : cyjId;
    }

    /**
     * Multipart post: File, file path of an existing file, Bitmap, arrays and collections of those
     * are sent as JPEG parts; anything else as a text field. Like post, it carries the signed-in user.
     */
    public static String upload(ApiObservable.CallHandle h, String path, Object... kv) throws IOException {
        // Each pair becomes zero or more parts through addPart; null values add nothing.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            addPart(body, String.valueOf(kv[i]), kv[i + 1]);
        }
        String caller = caller(kv);
        if (caller != null) {
            body.addFormDataPart("cyjId", caller);
        }
        String text = execute(h, path, body.build());
        // The answer names the stored image's URL; a plain-text answer is the URL itself.
        try {
            // The url member wins, then data; a JSON object with neither gives back the whole
            // text.
            JSONObject json = new JSONObject(text);
            String url = json.optString("url", json.optString("data", ""));
            return url.isEmpty() ? text : url;
        } catch (Exception notJson) {
            // Anything that is not a JSON object, including a JSON array, is returned trimmed.
            return text.trim();
        }
    }

    /**
     * The order of the checks matters. Arrays and collections recurse, so nested ones flatten into
     * parts that share one name. A String becomes a file part only when it names an existing
     * regular file; otherwise it is a text field. Example: a list of three Bitmaps under "bitmaps"
     * gives three parts named "bitmaps", each with the file name "bitmaps.jpg".
     */
    public static void addPart(MultipartBody.Builder body, String name, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof Object[]) {
            for (Object o : (Object[]) value) addPart(body, name, o);
        } else if (value instanceof Collection) {
            for (Object o : (Collection<?>) value) addPart(body, name, o);
        } else if (value instanceof Bitmap) {
            // Compressed in memory to JPEG at quality 90.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ((Bitmap) value).compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            body.addFormDataPart(name, name + ".jpg", RequestBody.create(JPEG, bytes.toByteArray()));
        } else if (value instanceof byte[]) {
            body.addFormDataPart(name, name + ".jpg", RequestBody.create(JPEG, (byte[]) value));
        } else if (value instanceof File) {
            File f = (File) value;
            body.addFormDataPart(name, f.getName(), RequestBody.create(JPEG, f));
        } else if (value instanceof String && new File((String) value).isFile()) {
            File f = new File((String) value);
            body.addFormDataPart(name, f.getName(), RequestBody.create(JPEG, f));
        } else {
            body.addFormDataPart(name, String.valueOf(value));
        }
    }

    /** The login server's pages (EnvConfig.isAuthPage) go to its URL, AppConfig.loginUrl; the rest to the app's base URL. */
    public static String execute(ApiObservable.CallHandle h, String path, RequestBody body) throws IOException {
        // The host is chosen per path; the path is appended to it as given.
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url((EnvConfig.isAuthPage(new RequestUrl(path)) ? AppConfig.loginUrl : baseUrl()) + path)
                .post(body)
                .build();
        // call.execute blocks the calling thread until the answer arrives.
        Call call = client.newCall(request);
        if (h != null) {
            // The handle gets the call before it runs; h is null only when a caller passes none.
            h.setCall(call);
        }
        // The response is closed when the block ends, so the body is read inside it.
        try (okhttp3.Response response = call.execute()) {
            if (!response.isSuccessful()) {
                // Any status outside 200–299 ends the work with HttpStatusCodeException, which
                // carries the code and message.
                throw new HttpStatusCodeException(response.code(), response.message());
            }
            // A missing body reads as "".
            return response.body() == null ? "" : response.body().string();
        }
    }

    // ------------------------------------------------------------------ parsing

    @SuppressWarnings("unchecked")
    public static <T> T parse(String body, Type type) {
        // Raw text is returned untouched when a String is asked for.
        if (type == String.class) {
            return (T) body;
        }
        // The raw class decides list handling: ArrayList<X> from a TypeToken gives ArrayList, a
        // plain class gives itself, and any other Type counts as Object.
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        String json = body;
        if (List.class.isAssignableFrom(raw)) {
            // Lists are first cut out of wrapped answers; arrays such as String[] do not take this
            // path.
            json = listPart(body);
        }
        T value = gson.fromJson(json, type);
        // A list result is never null: a null from gson becomes an empty ArrayList.
        if (value == null && List.class.isAssignableFrom(raw)) {
            value = (T) new ArrayList<>();
        }
        return value;
    }

    /** The answer itself when it is an array, else its first array member (data, list, obj, ...). */
    public static String listPart(String body) {
        // Examples: [1,2] is returned as it is; {"ret":0,"data":[1,2]} gives [1,2];
        // {"ret":0,"items":[3]} gives [3] through the key scan; {"ret":0} and text that is not
        // JSON give [].
        String text = body == null ? "" : body.trim();
        if (text.startsWith("[")) {
            return text;
        }
        try {
            JSONObject json = new JSONObject(text);
            // These names are tried in this order before any other member.
            for (String key : new String[]{"data", "list", "obj", "sRet", "result", "rows"}) {
                JSONArray arr = json.optJSONArray(key);
                if (arr != null) return arr.toString();
            }
            // Then every other member, in the order keys() gives them; the first array wins.
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                JSONArray arr = json.optJSONArray(keys.next());
                if (arr != null) return arr.toString();
            }
        } catch (Exception ignored) {
        }
        return "[]";
    }

    /**
     * Keeps an update check's answer where the upgrade dialog and the download read it: the
     * package's file name, the new version, its log and whether it is mandatory.
     */
    public static UpdateInfoResp keepUpdate(UpdateInfoResp resp) {
        // Nothing is stored unless the answer succeeded and carried data; the answer is returned
        // unchanged either way.
        if (resp != null && resp.isSuccess() && resp.getData() != null) {
            UpdateInfoResp.UpdateInfo info = resp.getData();
            ConfigStore.setUpdate(info.isUpdate());
            ConfigStore.setMandatory(info.isMandatory());
            ConfigStore.setNewVersion(info.getAppVersion());
            ConfigStore.setUpdateLog(info.getUpdateLog());
            // The package name stored here is the file downloadApk requests and writes.
            ConfigStore.setApkName(info.getPackageName());
        }
        return resp;
    }

    /** A yes/no answer: a boolean data field, else ret/RET/status 0 (or 27) or code 200. */
    public static Boolean flag(String body) {
        // Order of tests: a boolean data member decides alone, then a code member (only 200 is
        // yes), then ret, RET or status.
        try {
            JSONObject json = new JSONObject(body);
            Object data = json.opt("data");
            if (data instanceof Boolean) return (Boolean) data;
            if (json.has("code")) return json.optInt("code") == 200;
            // Example: {"ret":27} is yes and {"RET":1} is no; an answer with none of the three
            // reads status -1, which is no.
            int ret = json.has("ret") ? json.optInt("ret") : json.has("RET") ? json.optInt("RET") : json.optInt("status", -1);
            return ret == 0 || ret == 27;
        } catch (Exception e) {
            // A body that is not JSON is yes only if, after trimming, it is "true" in any case or
            // "1".
            return "true".equalsIgnoreCase(body.trim()) || "1".equals(body.trim());
        }
    }

    /** Reads the common ret/msg answer of the account services. */
    public static AtomRetBean atom(String body) {
        // Starts at ret -1 with an empty msg; a body that is not JSON keeps ret -1, and msg
        // becomes the parse error's message.
        AtomRetBean bean = new AtomRetBean(-1, "");
        try {
            JSONObject json = new JSONObject(body);
            // Lower-case names win over upper-case ones; RET and MSG mirror ret and msg, so
            // callers reading either see the same values.
            bean.ret = json.has("ret") ? json.optInt("ret") : json.optInt("RET", -1);
            bean.RET = bean.ret;
            bean.msg = json.has("msg") ? json.optString("msg") : json.optString("MSG", "");
            bean.MSG = bean.msg;
            bean.errMsg = json.optString("errMsg", null);
            bean.ZZBRET = json.optString("ZZBRET", null);
            bean.result = json.optInt("result", bean.result);
            bean.sendType = json.optString("sendType", null);
            bean.isVerifyCode = json.optInt("isVerifyCode", 0);
            bean.verifyCodeKey = json.optString("verifyCodeKey", null);
            bean.verifyCodeImage = json.optString("verifyCodeImage", null);
            bean.verifyCodeMsg = json.optString("verifyCodeMsg", null);
            bean.diffTime = json.optLong("diffTime", 0);
            // Without an ispass member, ret 0 and 27 count as passed, the same rule flag uses.
            bean.ispass = json.optBoolean("ispass", bean.ret == 0 || bean.ret == 27);
            bean.extraid = json.optInt("extraid", -1);
            Object data = json.opt("data");
            // data is kept as its JSON text for atomWithData to parse; it is null when absent or
            // JSON null.
            bean.strewObj = data == null || data == JSONObject.NULL ? null : data.toString();
        } catch (Exception e) {
            bean.msg = e.getMessage();
        }
        return bean;
    }

    /** atom of an account operation answer, keeping its RetAOperate (else its ret) for ZZBUtil.parseAccountOperateResponse. */
    public static AtomRetBean operateAtom(String body) throws org.json.JSONException {
        // Unlike atom, a body that is not JSON throws JSONException here, from the second parse.
        AtomRetBean bean = atom(body);
        JSONObject json = new JSONObject(body);
        // RetAOperate first, then retAOperate, then ret as text; for example, {"ret":0} gives "0".
        bean.setRetAOperate(json.has("RetAOperate") ? json.optString("RetAOperate") : json.optString("retAOperate", String.valueOf(bean.getRet())));
        return bean;
    }

    /**
     * post and atom in one step.
     */
    public static AtomRetBean atom(ApiObservable.CallHandle h, String path, Object... kv) throws IOException {
        return atom(post(h, path, kv));
    }

    /** Like atom, with the data member parsed into the given type and kept as strewObj. */
    public static AtomRetBean atomWithData(ApiObservable.CallHandle h, String path, Type dataType, Object... kv) throws IOException {
        AtomRetBean bean = atom(post(h, path, kv));
        // The data text is parsed by gson into dataType; missing data leaves strewObj null.
        if (bean.strewObj != null) {
            bean.strewObj = gson.fromJson((String) bean.strewObj, dataType);
        }
        return bean;
    }

    // ------------------------------------------------------------------ download

    /**
     * Downloads the update package named by ConfigStore.getApkName into FileUtils2.getApkCacheDir,
     * reporting the percentage. Ends with onCancel when the file is complete and onConfirm when it
     * failed (the service reads them that way).
     */
    public static Disposable downloadApk(Callback callback) {
        // The handle is the Disposable returned to the caller; it stays tracked under
        // "downloadApk" until the work ends.
        final ApiObservable.CallHandle handle = new ApiObservable.CallHandle("downloadApk");
        RequestGroup.track("downloadApk", handle);
        // Runs on ApiObservable.EXECUTOR rather than through an Observable; progress and the
        // result reach the main thread through runOnMain.
        ApiObservable.EXECUTOR.execute(() -> {
            boolean done = false;
            try {
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(baseUrl() + "apk/" + ConfigStore.getApkName()).get().build();
                Call call = client.newCall(request);
                handle.setCall(call);
                try (okhttp3.Response response = call.execute()) {
                    if (response.isSuccessful() && response.body() != null) {
                        long size = response.body().contentLength();
                        File dir = new File(FileUtils2.getApkCacheDir());
                        // Creates the cache folder when it is not there yet.
                        if (!dir.exists()) dir.mkdirs();
                        File apk = new File(dir, ConfigStore.getApkName());
                        try (InputStream in = response.body().byteStream();
                             FileOutputStream out = new FileOutputStream(apk)) {
                            byte[] buf = new byte[8192];
                            long read = 0;
                            int n;
                            // Disposing the handle stops the copy after the current chunk; each
                            // chunk is at most 8192 bytes.
                            while ((n = in.read(buf)) != -1 && !handle.isDisposed()) {
                                out.write(buf, 0, n);
                                read += n;
                                if (size > 0) {
                                    // Example: 4096 of 16384 bytes read gives 25. An unknown
                                    // length (contentLength -1 or 0) reports no progress at all.
                                    final int percent = (int) (read * 100 / size);
                                    ApiObservable.runOnMain(() -> callback.onChanged(percent));
                                }
                            }
                            // Done only when the whole stream was copied without disposal; a
                            // failed status, a missing body or any exception leaves it false.
                            done = !handle.isDisposed();
                        }
                    }
                }
            } catch (Exception e) {
                done = false;
            }
            // Untracked on every path, failures included.
            RequestGroup.untrack("downloadApk", handle);
            // A disposed download reports nothing, neither onCancel nor onConfirm.
            if (handle.isDisposed()) {
                return;
            }
            final boolean ok = done;
            ApiObservable.runOnMain(() -> {
                if (ok) callback.onCancel();
                else callback.onConfirm();
            });
        });
        return handle;
    }

    // ------------------------------------------------------------------ API

    public static Observable<AtomRetBean> addUserInfo(Object host, Object headFileName, Object nickName, Object sex) {
        // The answer is read by atom; headFileName goes as a plain form field, not as an upload.
        return call(host, "user/addUserInfo", h -> atom(h, "user/addUserInfo", "headFileName", headFileName, "nickName", nickName, "sex", sex));
    }

    public static Observable<String> alipayNoReach(Object bindId, Object gameName, Object rechargeTime, Object orderNo, Object account) {
        // No tag; the raw answer text is handed back for the caller to read.
        return call(null, "gm/alipayNoReach", h -> post(h, "gm/alipayNoReach", "bindId", bindId, "gameName", gameName, "rechargeTime", rechargeTime, "orderNo", orderNo, "account", account));
    }

    public static Observable<AtomRetBean> alloperator(Object operate, Object cnMaster, Object channel) {
        // Same path as verifyForumAsy, but with cnMaster where that sends param.
        return call(null, "account/alloperator", h -> atom(h, "account/alloperator", "operate", operate, "cnMaster", cnMaster, "channel", channel));
    }

    public static Observable<String> bankCardNoReach(Object bindId, Object gameName, Object rechargeTime, Object cardNo, Object account, Object amount, Object merchantOrder) {
        // Like alipayNoReach, a gm form whose raw text is returned; fields passed as null are left
        // out.
        return call(null, "gm/bankCardNoReach", h -> post(h, "gm/bankCardNoReach", "bindId", bindId, "gameName", gameName, "rechargeTime", rechargeTime, "cardNo", cardNo, "account", account, "amount", amount, "merchantOrder", merchantOrder));
    }

    public static Observable<String> bbsCookieSync(Object action) {
        // The action is also the tag; request(action) sends the same form.
        return call(action, "bbs/cookieSync", h -> post(h, "bbs/cookieSync", "action", action));
    }

    public static Observable<AtomRetBean> bindAccount(Object host, Object deviceId, Object bindId) {
        // data is parsed into a map of strings and kept as strewObj.
        return call(host, "account/bind", h -> atomWithData(h, "account/bind", new TypeToken<Map<String, String>>() {}.getType(), "deviceId", deviceId, "bindId", bindId));
    }

    public static Observable<InfoCommResponse> buildInfoCommentRequest(Object infoId, Object cyjId, Object commentId, Object content, Object date, Object key) {
        // Same path as replyComment, but with date and key instead of type, time and sign; because
        // cyjId is given, post adds no caller field unless it is null.
        return call(null, "info/replyComment", h -> parse(post(h, "info/replyComment", "infoId", infoId, "cyjId", cyjId, "commentId", commentId, "content", content, "date", date, "key", key), InfoCommResponse.class));
    }

    public static Observable<String> buildInfoReplyRequest(Object bindId, Object gameName, Object rechargeTime, Object cardNo, Object cardPassword, Object amount) {
        // Sends the card number and password to gm/cardNoReach and returns the raw text.
        return call(null, "gm/cardNoReach", h -> post(h, "gm/cardNoReach", "bindId", bindId, "gameName", gameName, "rechargeTime", rechargeTime, "cardNo", cardNo, "cardPassword", cardPassword, "amount", amount));
    }

    public static Observable<HttpResponse<Object>> cancelGrant(Object grantor, Object grantee, Object secret) {
        // grantor, grantee and secret go as given; parse reads HttpResponse<Object>.
        return call(null, "grant/cancel", h -> parse(post(h, "grant/cancel", "grantor", grantor, "grantee", grantee, "secret", secret), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<AtomRetBean> cerIdCheck(Object host, Object bindId) {
        return call(host, "account/cerIdCheck", h -> atom(h, "account/cerIdCheck", "bindId", bindId));
    }

    public static Observable<AtomRetBean> changePhone(Object host, Object cyjId, Object params, Object isMobile) {
        return call(host, "user/changePhone", h -> atom(h, "user/changePhone", "cyjId", cyjId, "params", params, "isMobile", isMobile));
    }

    public static Observable<AtomRetBean> checkAccountPassword(Object host, Object account, Object password) {
        return call(host, "account/checkPassword", h -> atomWithData(h, "account/checkPassword", new TypeToken<Map<String, String>>() {}.getType(), "account", account, "password", password));
    }

    public static Observable<CodeResponse<Boolean>> checkCer(Object host) {
        // No fields of its own; post adds the signed-in cyjId.
        return call(host, "user/checkCer", h -> parse(post(h, "user/checkCer"), new TypeToken<CodeResponse<Boolean>>() {}.getType()));
    }

    public static Observable<Boolean> checkGmAccess(Object host) {
        // Yes or no by flag's rules.
        return call(host, "gm/checkAccess", h -> flag(post(h, "gm/checkAccess")));
    }

    public static Observable<UserPrivacyAgreementUpdateResp> checkPrivacyUpdate(Object host, Object version) {
        return call(host, "config/privacyUpdate", h -> parse(post(h, "config/privacyUpdate", "version", version), UserPrivacyAgreementUpdateResp.class));
    }

    public static Observable<Boolean> checkSnPassword(Object host) {
        // the fields SessionInterceptor.refreshSnPw sends: the user, its dynamic password at this minute and its token
        return call(host, "rose/checkSnPw", h -> {
            // The user is read when the work runs, not when the Observable is made, so a change of
            // account in between is picked up.
            CyjUserBean user = CYSecurity_Application.getAppInstance().getCyjUser();
            // The pairs name UID, not cyjId, so post also adds the signed-in cyjId; dypwd is
            // generated at the moment the request is built.
            return flag(post(h, "rose/checkSnPw", "UID", user.getCyjId(), "dypwd", ZZBUtil.generateCurrentOtp(),
                    "client", "and", "token", user.getToken(), "verNum", VersionUtil.getVersionCode()));
        });
    }

    /** Whether the server finds this device's corrected time (ConfigManager.getCurrentTime) in step with its own. */
    public static Observable<Boolean> checkTimeSynced(Object host) {
        // The corrected time is read when the work runs.
        return call(host, "time/checkSynced", h -> flag(post(h, "time/checkSynced", "time", ConfigManager.getCurrentTime())));
    }

    public static Observable<UpdateInfoResp> checkUpdate() {
        // Parsed, then stored in ConfigStore by keepUpdate; no tag.
        return call(null, "config/checkUpdate", h -> keepUpdate(parse(post(h, "config/checkUpdate"), UpdateInfoResp.class)));
    }

    public static Observable<GetQRResponse> createQr(Object host, Object cyjId, Object chatType, Object toId, Object otp, Object token) {
        // cyjId, otp and token come from the caller.
        return call(host, "qr/create", h -> parse(post(h, "qr/create", "cyjId", cyjId, "chatType", chatType, "toId", toId, "otp", otp, "token", token), GetQRResponse.class));
    }

    public static Observable<BaseBean> deleteDynamic(Object host, Object cyjId, Object beanId, Object roleJid) {
        return call(host, "dynamic/delete", h -> parse(post(h, "dynamic/delete", "cyjId", cyjId, "beanId", beanId, "roleJid", roleJid), BaseBean.class));
    }

    public static Observable<AtomRetBean> deletePhotos(Object cyjId, Object photos) {
        return call(null, "user/deletePhotos", h -> atom(h, "user/deletePhotos", "cyjId", cyjId, "photos", photos));
    }

    public static Observable<BaseBean> dynamicPraise(Object host, Object cyjId, Object toCyjId, Object beanId, Object praiseType, Object source, Object nickName, Object image) {
        return call(host, "dynamic/praise", h -> parse(post(h, "dynamic/praise", "cyjId", cyjId, "toCyjId", toCyjId, "beanId", beanId, "praiseType", praiseType, "source", source, "nickName", nickName, "image", image), BaseBean.class));
    }

    public static Observable<BaseBean> dynamicPraiseWithImage(Object host, Object cyjId, Object toCyjId, Object beanId, Object praiseType, Object source, Object nickName, Object image) {
        // Sends exactly the same form to the same path as dynamicPraise.
        return call(host, "dynamic/praise", h -> parse(post(h, "dynamic/praise", "cyjId", cyjId, "toCyjId", toCyjId, "beanId", beanId, "praiseType", praiseType, "source", source, "nickName", nickName, "image", image), BaseBean.class));
    }

    public static Observable<BaseBean> dynamicShare(Object host, Object beanId) {
        return call(host, "dynamic/share", h -> parse(post(h, "dynamic/share", "beanId", beanId), BaseBean.class));
    }

    public static Observable<String> event(Object name) {
        // The event name is both the tag and the only field.
        return call(name, "stat/event", h -> post(h, "stat/event", "name", name));
    }

    public static Observable<VerifyCodeImageBean> fetchCaptchaImage(Object host, Object phone) {
        // Same request as getVerifyCodeImage.
        return call(host, "login/captchaImage", h -> parse(post(h, "login/captchaImage", "phone", phone), VerifyCodeImageBean.class));
    }

    public static Observable<GetSessionKeyResponse> fetchDeviceKey(Object host, Object deviceKey, Object deviceId) {
        // deviceKey goes as model and deviceId as clientInfo; same request as getLoginKey and
        // requestLoginKey.
        return call(host, "getloginkey.aspx", h -> parse(post(h, "getloginkey.aspx", "model", deviceKey, "clientInfo", deviceId), GetSessionKeyResponse.class));
    }

    public static Observable<AtomRetBean> fetchNewFriends(Object cyjId, Object count, Object type) {
        // data is parsed as a list of XmppUserBean; no tag.
        return call(null, "friend/recommend", h -> atomWithData(h, "friend/recommend", new TypeToken<ArrayList<XmppUserBean>>() {}.getType(), "cyjId", cyjId, "count", count, "type", type));
    }

    public static Observable<AtomRetBean> fetchXmppUser(Object host, Object jid, Object type) {
        // Same request as getXmppUser and queryUserInfoDefault; data is parsed as one
        // XmppUserBean.
        return call(host, "user/queryUserInfo", h -> atomWithData(h, "user/queryUserInfo", XmppUserBean.class, "jid", jid, "type", type));
    }

    public static Observable<CodeResponse<Object>> getAliFaceCertifyId(Object host, Object metaInfo, Object idCard, Object userName, Object cnMaster, Object worldId) {
        // idCard and userName go as given form fields; the answer is read as CodeResponse<Object>.
        return call(host, "face/certifyId", h -> parse(post(h, "face/certifyId", "metaInfo", metaInfo, "idCard", idCard, "userName", userName, "cnMaster", cnMaster, "worldId", worldId), new TypeToken<CodeResponse<Object>>() {}.getType()));
    }

    public static Observable<AppHomeBodyBean> getAppHomeConfig(Object host, Object gameId, Object cyjId) {
        return call(host, "home/config", h -> parse(post(h, "home/config", "gameId", gameId, "cyjId", cyjId), AppHomeBodyBean.class));
    }

    /** The forum's token and user id for the signed-in user's game account (cnMaster). */
    public static Observable<CodeResponse<AccessTokenEntity>> getBbsToken(Object host, Object cyjId, Object cnMaster) {
        // Parsed as a CodeResponse wrapping the forum's AccessTokenEntity.
        return call(host, "bbs/token", h -> parse(post(h, "bbs/token", "cyjId", cyjId, "cnMaster", cnMaster), new TypeToken<CodeResponse<AccessTokenEntity>>() {}.getType()));
    }

    public static Observable<CheckPhoneResp> getCheckPhone(Object host, Object token, Object cyjId, Object phone) {
        return call(host, "account/checkPhone", h -> parse(post(h, "account/checkPhone", "token", token, "cyjId", cyjId, "phone", phone), CheckPhoneResp.class));
    }

    public static Observable<String> getCardStatus(Object host, Object cardId, Object cardSecret) {
        // Card id and secret go as given; the raw text is returned.
        return call(host, "gm/cardStatus", h -> post(h, "gm/cardStatus", "cardId", cardId, "cardSecret", cardSecret));
    }

    public static Observable<AtomRetBean> getCerUserByName(Object host, Object account, Object password) {
        return call(host, "account/cerUser", h -> atom(h, "account/cerUser", "account", account, "password", password));
    }

    public static Observable<ArrayList<String>> getCountryPhoneCodes(Object host) {
        // parse finds the list inside a wrapped answer through listPart and gives an empty list
        // when there is none.
        return call(host, "config/countryCodes", h -> parse(post(h, "config/countryCodes"), new TypeToken<ArrayList<String>>() {}.getType()));
    }

    public static Observable<CodeResponse<CarnivalEntry>> getCrarnivalEntrance(Object host) {
        return call(host, "activity/carnivalEntrance", h -> parse(post(h, "activity/carnivalEntrance"), new TypeToken<CodeResponse<CarnivalEntry>>() {}.getType()));
    }

    public static Observable<TextCodeResponse<Boolean>> getCyjConfig(Object host, Object key) {
        // With a key it asks config/cyjConfig; the overload without a key asks config/update and
        // stores the update info.
        return call(host, "config/cyjConfig", h -> parse(post(h, "config/cyjConfig", "key", key), new TypeToken<TextCodeResponse<Boolean>>() {}.getType()));
    }

    public static Observable<UpdateInfoResp> getCyjConfig(Object host) {
        return call(host, "config/update", h -> keepUpdate(parse(post(h, "config/update"), UpdateInfoResp.class)));
    }

    public static Observable<CodeResponse<Boolean>> getFaceConfig(Object host) {
        return call(host, "face/config", h -> parse(post(h, "face/config"), new TypeToken<CodeResponse<Boolean>>() {}.getType()));
    }

    public static Observable<CodeResponse<Object>> getFaceWorldAccount(Object host, Object cnMaster, Object worldId) {
        return call(host, "face/worldAccount", h -> parse(post(h, "face/worldAccount", "cnMaster", cnMaster, "worldId", worldId), new TypeToken<CodeResponse<Object>>() {}.getType()));
    }

    public static Observable<AliFaceServerBean> getFaceWorldList(Object host) {
        return call(host, "face/worldList", h -> parse(post(h, "face/worldList"), AliFaceServerBean.class));
    }

    public static Observable<FriendIdListResponse> getFriendIdList(Object cyjId, Object otp, Object token) {
        return call(null, "friend/idList", h -> parse(post(h, "friend/idList", "cyjId", cyjId, "otp", otp, "token", token), FriendIdListResponse.class));
    }

    public static Observable<FriendListResponse> getFriendList(Object userName, Object ident, Object token) {
        return call(null, "friend/list", h -> parse(post(h, "friend/list", "userName", userName, "ident", ident, "token", token), FriendListResponse.class));
    }

    public static Observable<CodeResponse<Object>> getGame(Object host, Object cnKey) {
        return call(host, "game/claim", h -> parse(post(h, "game/claim", "cnKey", cnKey), new TypeToken<CodeResponse<Object>>() {}.getType()));
    }

    public static Observable<ArrayList<GameInfoEvent>> getGameInfoList(Object host) {
        // Same request as loadGames; a wrapped list is unwrapped by listPart.
        return call(host, "game/list", h -> parse(post(h, "game/list"), new TypeToken<ArrayList<GameInfoEvent>>() {}.getType()));
    }

    public static Observable<HttpResponse<Object>> getGameOpt(Object host, Object cyjId) {
        // Same request as getUserGame and queryBoundGame.
        return call(host, "game/getOpt", h -> parse(post(h, "game/getOpt", "cyjId", cyjId), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<String> getGameServerList(Object host, Object gameId, Object areaId) {
        // The GM game, area and server lists all come back as raw text for the caller to parse.
        return call(host, "gm/serverList", h -> post(h, "gm/serverList", "gameId", gameId, "areaId", areaId));
    }

    public static Observable<String> getGmAreaList(Object host, Object gameId) {
        return call(host, "gm/areaList", h -> post(h, "gm/areaList", "gameId", gameId));
    }

    public static Observable<String> getGmGameList(Object host) {
        return call(host, "gm/gameList", h -> post(h, "gm/gameList"));
    }

    public static Observable<GrantListResp> getGrantList(Object host, Object cnMaster) {
        return call(host, "grant/list", h -> parse(post(h, "grant/list", "cnMaster", cnMaster), GrantListResp.class));
    }

    public static Observable<HttpResponse<String>> getGrantSecret() {
        // No tag and no fields of its own besides the caller's cyjId.
        return call(null, "grant/secret", h -> parse(post(h, "grant/secret"), new TypeToken<HttpResponse<String>>() {}.getType()));
    }

    public static Observable<ArrayList<InformationComment>> getInfoComments(Object host, Object infoId, Object cyjId, Object page) {
        // A list of comments through listPart, empty when none come.
        return call(host, "info/comments", h -> parse(post(h, "info/comments", "infoId", infoId, "cyjId", cyjId, "page", page), new TypeToken<ArrayList<InformationComment>>() {}.getType()));
    }

    public static Observable<HyperLinkBean> getItemLinkInfo(Object host, Object game, Object item) {
        return call(host, "stall/itemLink", h -> parse(post(h, "stall/itemLink", "game", game, "item", item), HyperLinkBean.class));
    }

    public static Observable<ArrayList<JidBase>> getJidList(Object host, Object cyjId, Object jids) {
        // The jids are joined now, at call time: a collection [a, b] becomes "a,b", and anything
        // else goes as it is.
        Object ids = jids instanceof Collection ? TextUtils.join(",", (Collection<?>) jids) : jids;
        return call(host, "user/jidList", h -> jidList(h, cyjId, ids));
    }

    private static ArrayList<JidBase> jidList(ApiObservable.CallHandle h, Object cyjId, Object ids) throws IOException {
        // Parsed with XmppUserBean as the element type.
        return parse(post(h, "user/jidList", "cyjId", cyjId, "jids", ids), new TypeToken<ArrayList<XmppUserBean>>() {}.getType());
    }

    /** Sends a code to the bound (operate 13) or a new (15) phone; ticket "1" asks for a voice call, sign and nonce answer a captcha. */
    public static Observable<AtomRetBean> getLimit(Object host, int operate, Object data, Object ticket, Object sign, Object nonce) {
        // operateAtom keeps RetAOperate for the caller; operate is sent as its number in text.
        return call(host, "account/getLimit", h -> operateAtom(post(h, "account/getLimit", "operate", operate, "data", data, "ticket", ticket, "sign", sign, "nonce", nonce)));
    }

    public static Observable<LaunchCofigBean> getLaunchConfig(Object host) {
        return call(host, "config/launch", h -> parse(post(h, "config/launch"), LaunchCofigBean.class));
    }

    public static Observable<String> getLocationByIpFlow(Object ip) {
        // Raw text, no tag.
        return call(null, "ip/location", h -> post(h, "ip/location", "ip", ip));
    }

    public static Observable<GetSessionKeyResponse> getLoginKey(Object host, Object model, Object clientInfo) {
        return call(host, "getloginkey.aspx", h -> parse(post(h, "getloginkey.aspx", "model", model, "clientInfo", clientInfo), GetSessionKeyResponse.class));
    }

    public static Observable<CYContentInformation> getOneNews(Object host, Object newsId) {
        return call(host, "info/one", h -> parse(post(h, "info/one", "newsId", newsId), CYContentInformation.class));
    }

    public static Observable<String> getPayRecord(Object host, Object bindId, Object startTime, Object endTime) {
        // The time range goes as given; the raw text is returned.
        return call(host, "gm/payRecord", h -> post(h, "gm/payRecord", "bindId", bindId, "startTime", startTime, "endTime", endTime));
    }

    public static Observable<HyperLinkBean> getPetLinkInfo(Object host, Object game, Object item) {
        return call(host, "stall/petLink", h -> parse(post(h, "stall/petLink", "game", game, "item", item), HyperLinkBean.class));
    }

    public static Observable<PublicAccountListResponse> getPublicAccountList(Object host, Object page, Object pageSize) {
        return call(host, "pub/list", h -> parse(post(h, "pub/list", "page", page, "pageSize", pageSize), PublicAccountListResponse.class));
    }

    public static Observable<RealAuthInfoResp> getRealAuthInfo(Object host) {
        return call(host, "user/realAuth", h -> parse(post(h, "user/realAuth"), RealAuthInfoResp.class));
    }

    public static Observable<AtomRetBean> getSessionKey(Object force) {
        // Read by atom; no tag.
        return call(null, "account/sessionKey", h -> atom(h, "account/sessionKey", "force", force));
    }

    public static Observable<SignCodeResp> getSignCode(Object key) {
        return call(null, "sign/code", h -> parse(post(h, "sign/code", "key", key), SignCodeResp.class));
    }

    public static Observable<String> getTicketDetails(Object host, Object bindId, Object gmId, Object read) {
        // Raw text of the ticket's details.
        return call(host, "gm/ticketDetail", h -> post(h, "gm/ticketDetail", "bindId", bindId, "gmId", gmId, "read", read));
    }

    public static Observable<HttpResponse<Object>> getUserGame(Object host, Object cyjId) {
        return call(host, "game/getOpt", h -> parse(post(h, "game/getOpt", "cyjId", cyjId), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<CYContentInformationModel> getUserReplyPage(Object host, Object cyjId, Object page, Object params, Object pushId) {
        return call(host, "topic/userReply", h -> parse(post(h, "topic/userReply", "cyjId", cyjId, "page", page, "params", params, "pushId", pushId), CYContentInformationModel.class));
    }

    public static Observable<VerifyCodeImageBean> getVerifyCodeImage(Object host, Object phone) {
        return call(host, "login/captchaImage", h -> parse(post(h, "login/captchaImage", "phone", phone), VerifyCodeImageBean.class));
    }

    public static Observable<XmppPublicAccountBean> getXmppPublicAccount(Object host, Object pubId) {
        return call(host, "pub/info", h -> parse(post(h, "pub/info", "pubId", pubId), XmppPublicAccountBean.class));
    }

    public static Observable<AtomRetBean> getXmppUser(Object host, Object jid, Object type) {
        return call(host, "user/queryUserInfo", h -> atomWithData(h, "user/queryUserInfo", XmppUserBean.class, "jid", jid, "type", type));
    }

    public static Observable<HttpResponse<GrantInfo>> grantAccount(Object cnMaster, Object grantor, Object grantee, Object secret) {
        // No tag; parsed as HttpResponse<GrantInfo>.
        return call(null, "grant/add", h -> parse(post(h, "grant/add", "cnMaster", cnMaster, "grantor", grantor, "grantee", grantee, "secret", secret), new TypeToken<HttpResponse<GrantInfo>>() {}.getType()));
    }

    public static Observable<ArrayList<GameInfoEvent>> loadGames(Object host) {
        return call(host, "game/list", h -> parse(post(h, "game/list"), new TypeToken<ArrayList<GameInfoEvent>>() {}.getType()));
    }

    public static Observable<UserResponse> login(Object host, Object token) {
        // Sends the token to userlogin2.aspx, the same path userLogin2 uses with info.
        return call(host, "userlogin2.aspx", h -> parse(post(h, "userlogin2.aspx", "token", token), UserResponse.class));
    }

    public static Observable<String> logout(Object host, Object cyjId) {
        // Raw text; cyjId is given, so post adds none of its own.
        return call(host, "user/logout", h -> post(h, "user/logout", "cyjId", cyjId));
    }

    public static Observable<BaseBean> modifyNatureInfo(Object host, Object nickName, Object headPic, Object sex) {
        return call(host, "user/natureInfo", h -> parse(post(h, "user/natureInfo", "nickName", nickName, "headPic", headPic, "sex", sex), BaseBean.class));
    }

    public static Observable<String> noticeFace(Object host, Object cnMaster, Object certifyId) {
        return call(host, "face/notice", h -> post(h, "face/notice", "cnMaster", cnMaster, "certifyId", certifyId));
    }

    /** Binds a test-server game account (CYSecurity_ActiveBind_SYLY); the answer's result is the bind's outcome. */
    public static Observable<String> operateFriend(Object host, Object cyjId, Object otp, Object token, Object account, Object password) {
        // This six-argument overload posts to account/bindTestServer and returns raw text; the
        // seven- and eight-argument overloads go to friend/operate.
        return call(host, "account/bindTestServer", h -> post(h, "account/bindTestServer", "cyjId", cyjId, "otp", otp, "token", token, "account", account, "password", password));
    }

    public static Observable<HttpResponse<Object>> operateFriend(Object host, Object action, Object cyjId, Object friendId, Object type, Object uid, Object token) {
        // source null is left out of the form by post.
        return operateFriend(host, action, cyjId, friendId, type, uid, token, null);
    }

    /** source: the page the request comes from (4 the friend verification screen, whose type is the greeting). */
    public static Observable<HttpResponse<Object>> operateFriend(Object host, Object action, Object cyjId, Object friendId, Object type, Object uid, Object token, Object source) {
        return call(host, "friend/operate", h -> parse(post(h, "friend/operate", "action", action, "cyjId", cyjId, "friendId", friendId, "type", type, "uid", uid, "token", token, "source", source), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<String> payCardScratch(Object host, Object bindId, Object gameName, Object cardNo, Object imageUrl) {
        // imageUrl goes as a text field, not an upload; the raw text is returned.
        return call(host, "gm/cardScratch", h -> post(h, "gm/cardScratch", "bindId", bindId, "gameName", gameName, "cardNo", cardNo, "imageUrl", imageUrl));
    }

    public static Observable<String> payWrongGame(Object bindId, Object gameName, Object wrongTime, Object correctGame) {
        return call(null, "gm/payWrongGame", h -> post(h, "gm/payWrongGame", "bindId", bindId, "gameName", gameName, "wrongTime", wrongTime, "correctGame", correctGame));
    }

    public static Observable<AtomRetBean> queryAccountStatus(Object cyjId) {
        // No tag; read by atom.
        return call(null, "account/status", h -> atom(h, "account/status", "cyjId", cyjId));
    }

    public static Observable<HttpResponse<Object>> queryBoundGame(Object host, Object cyjId) {
        return call(host, "game/getOpt", h -> parse(post(h, "game/getOpt", "cyjId", cyjId), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<AtomRetBean> queryCerStatus(Object host, Object jid) {
        return call(host, "user/cerStatus", h -> atom(h, "user/cerStatus", "jid", jid));
    }

    public static Observable<CxgDynamicBean> queryDynamic(Object host, Object jid, Object pageSize, Object page, Object cyjId, Object lastBeanId, Object pageType, Object source, Object roleJid, Object myCyjId, Object version) {
        // Eleven fields; any passed as null are left out.
        return call(host, "dynamic/list", h -> parse(post(h, "dynamic/list", "jid", jid, "pageSize", pageSize, "page", page, "cyjId", cyjId, "lastBeanId", lastBeanId, "pageType", pageType, "source", source, "roleJid", roleJid, "myCyjId", myCyjId, "version", version), CxgDynamicBean.class));
    }

    public static Observable<String> queryIpCity(Object host, Object ip) {
        return call(host, "ip/city", h -> post(h, "ip/city", "ip", ip));
    }

    /** The users of jids, stored (as ContactManager stores the users it fetches) before the caller reads them from the user table. */
    public static Observable<ArrayList<JidBase>> queryJidList(Object host, Object cyjId, Object jids) {
        // Joined at call time, as in getJidList.
        Object ids = jids instanceof Collection ? TextUtils.join(",", (Collection<?>) jids) : jids;
        return call(host, "user/jidList", h -> {
            // Saved before the list is emitted, so a subscriber reading the user table sees these
            // users; the storage is closed right after.
            ArrayList<JidBase> users = jidList(h, cyjId, ids);
            ImStorage imStorage = new ImStorage(CYSecurity_Application.getAppInstance());
            imStorage.saveAccounts(users, String.valueOf(cyjId));
            imStorage.close();
            return users;
        });
    }

    public static Observable<TimeResponse> queryServerTimeOwner(Object host) {
        return call(host, "time/now", h -> parse(post(h, "time/now"), TimeResponse.class));
    }

    public static Observable<AtomRetBean> queryUserInfo(Object host, Object jid, Object type, Object cnMaster) {
        // Like queryUserInfoDefault, with cnMaster added; queryUserInfoChecked sends the same
        // without a tag.
        return call(host, "user/queryUserInfo", h -> atomWithData(h, "user/queryUserInfo", XmppUserBean.class, "jid", jid, "type", type, "cnMaster", cnMaster));
    }

    public static Observable<AtomRetBean> queryUserInfoChecked(Object jid, Object type, Object cnMaster) {
        return call(null, "user/queryUserInfo", h -> atomWithData(h, "user/queryUserInfo", XmppUserBean.class, "jid", jid, "type", type, "cnMaster", cnMaster));
    }

    public static Observable<AtomRetBean> queryUserInfoDefault(Object host, Object jid, Object type) {
        return call(host, "user/queryUserInfo", h -> atomWithData(h, "user/queryUserInfo", XmppUserBean.class, "jid", jid, "type", type));
    }

    public static Observable<AtomRetBean> refreshConfig() {
        return call(null, "config/refresh", h -> atom(h, "config/refresh"));
    }

    public static Observable<AtomRetBean> refreshUserState(Object force) {
        return call(null, "user/state", h -> atom(h, "user/state", "force", force));
    }

    public static Observable<UserResponse> register(Object host, Object info, Object device) {
        // info and device go as given.
        return call(host, "usereg.aspx", h -> parse(post(h, "usereg.aspx", "info", info, "device", device), UserResponse.class));
    }

    public static Observable<RegPushBean> registerPush(Object mdKey, Object serialId, Object serialNo, Object act) {
        // No tag; parsed as RegPushBean.
        return call(null, "push/register", h -> parse(post(h, "push/register", "mdKey", mdKey, "serialId", serialId, "serialNo", serialNo, "act", act), RegPushBean.class));
    }

    public static Observable<InfoCommResponse> replyComment(Object infoId, Object cyjId, Object content, Object type, Object commentId, Object time, Object sign) {
        // Uses the same path as buildInfoCommentRequest, with type, time and sign instead of date
        // and key.
        return call(null, "info/replyComment", h -> parse(post(h, "info/replyComment", "infoId", infoId, "cyjId", cyjId, "content", content, "type", type, "commentId", commentId, "time", time, "sign", sign), InfoCommResponse.class));
    }

    /** A reply in a topic comment's thread, filed under comment commentId; type "1" answers the reply replyId in it ("0" with an empty replyId answers the comment). */
    public static Observable<InfoCommResponse> replyTopicComment(Object commentId, Object cyjId, Object content, Object type, Object replyId, Object time, Object sign) {
        return call(null, "topic/replyComment", h -> parse(post(h, "topic/replyComment", "commentId", commentId, "cyjId", cyjId, "content", content, "type", type, "replyId", replyId, "time", time, "sign", sign), InfoCommResponse.class));
    }

    public static Observable<InfoCommResponse> replyToUser(Object commentId, Object cyjId, Object content, Object toUserId) {
        return call(null, "info/replyUser", h -> parse(post(h, "info/replyUser", "commentId", commentId, "cyjId", cyjId, "content", content, "toUserId", toUserId), InfoCommResponse.class));
    }

    public static Observable<AtomRetBean> reportActive(Object cyjId) {
        return call(null, "stat/active", h -> atom(h, "stat/active", "cyjId", cyjId));
    }

    public static Observable<String> reportBindAction(Object action, Object account) {
        // Raw text, no tag.
        return call(null, "stat/bindAction", h -> post(h, "stat/bindAction", "action", action, "account", account));
    }

    public static Observable<String> request(Object action) {
        // Same form and tag as bbsCookieSync.
        return call(action, "bbs/cookieSync", h -> post(h, "bbs/cookieSync", "action", action));
    }

    public static Observable<AtomRetBean> requestAtom() {
        return call(null, "account/atom", h -> atom(h, "account/atom"));
    }

    public static Observable<TextCodeResponse<Object>> requestAuthReward(Object host, Object cnMaster, Object rewardType) {
        return call(host, "reward/auth", h -> parse(post(h, "reward/auth", "cnMaster", cnMaster, "rewardType", rewardType), new TypeToken<TextCodeResponse<Object>>() {}.getType()));
    }

    public static Observable<HttpResponse<Object>> requestCerCode(Object host, Object phone, Object type, Object voice) {
        // phone, type and voice go as given.
        return call(host, "cercode.aspx", h -> parse(post(h, "cercode.aspx", "phone", phone, "type", type, "voice", voice), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<CodeResponse<String>> requestImgPwd(Object host) {
        return call(host, "config/imgPwd", h -> parse(post(h, "config/imgPwd"), new TypeToken<CodeResponse<String>>() {}.getType()));
    }

    public static Observable<GetSessionKeyResponse> requestLoginKey(Object host, Object model, Object clientInfo) {
        return call(host, "getloginkey.aspx", h -> parse(post(h, "getloginkey.aspx", "model", model, "clientInfo", clientInfo), GetSessionKeyResponse.class));
    }

    public static Observable<VerificationCodeBean> requestSmsCode(Object host, Object phone, Object voice, Object verifyKey, Object verifyCode) {
        // Sends phone, voice and the captcha key and code to reqcodenew.aspx; the five-argument
        // requestVerifyCode uses the same path with sendType instead of voice.
        return call(host, "reqcodenew.aspx", h -> parse(post(h, "reqcodenew.aspx", "phone", phone, "voice", voice, "verifyKey", verifyKey, "verifyCode", verifyCode), VerificationCodeBean.class));
    }

    public static Observable<AtomRetBean> requestVerifyCode(Object host, Object bindId, Object type) {
        // This overload asks account/verifyCode and reads the answer with atom.
        return call(host, "account/verifyCode", h -> atom(h, "account/verifyCode", "bindId", bindId, "type", type));
    }

    public static Observable<VerificationCodeBean> requestVerifyCode(Object host, Object phone, Object sendType, Object verifyKey, Object verifyCode) {
        return call(host, "reqcodenew.aspx", h -> parse(post(h, "reqcodenew.aspx", "phone", phone, "sendType", sendType, "verifyKey", verifyKey, "verifyCode", verifyCode), VerificationCodeBean.class));
    }

    public static Observable<UserResponse> resetPassword(Object host, Object sign, Object extra) {
        return call(host, "user/resetPassword", h -> parse(post(h, "user/resetPassword", "sign", sign, "extra", extra), UserResponse.class));
    }

    public static Observable<String> restoreItem(Object bindId, Object gameName, Object areaName, Object zoneName, Object roleName, Object item, Object phone) {
        // Raw text, no tag.
        return call(null, "gm/restoreItem", h -> post(h, "gm/restoreItem", "bindId", bindId, "gameName", gameName, "areaName", areaName, "zoneName", zoneName, "roleName", roleName, "item", item, "phone", phone));
    }

    public static Observable<String> saveAward() {
        // No fields of its own except the signed-in cyjId.
        return call(null, "reward/save", h -> post(h, "reward/save"));
    }

    public static Observable<HttpResponse<Object>> saveGameOpt(Object host, Object gameId, Object cyjId) {
        // Same request as switchGame.
        return call(host, "game/saveOpt", h -> parse(post(h, "game/saveOpt", "gameId", gameId, "cyjId", cyjId), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<ArrayList<FriendInfo>> searchFriends(Object host, Object type, Object cyjId, Object key, Object offset) {
        // A list of FriendInfo, unwrapped by listPart.
        return call(host, "friend/search", h -> parse(post(h, "friend/search", "type", type, "cyjId", cyjId, "key", key, "offset", offset), new TypeToken<ArrayList<FriendInfo>>() {}.getType()));
    }

    public static Observable<AtomRetBean> searchNearby(Object cyjId, Object longitude, Object latitude, Object sex, Object page, Object range) {
        // data is parsed as a list of XmppUserBean; fields passed as null, such as sex, are left
        // out.
        return call(null, "friend/nearby", h -> atomWithData(h, "friend/nearby", new TypeToken<ArrayList<XmppUserBean>>() {}.getType(), "cyjId", cyjId, "longitude", longitude, "latitude", latitude, "sex", sex, "page", page, "range", range));
    }

    public static Observable<AtomRetBean> searchWorld(Object cyjId, Object worldId, Object sex, Object page) {
        return call(null, "friend/world", h -> atomWithData(h, "friend/world", new TypeToken<ArrayList<XmppUserBean>>() {}.getType(), "cyjId", cyjId, "worldId", worldId, "sex", sex, "page", page));
    }

    public static Observable<InfoCommResponse> sendGoodComment(Object host, Object infoId, Object commentId, Object cyjId, Object action) {
        return call(host, "info/good", h -> parse(post(h, "info/good", "infoId", infoId, "commentId", commentId, "cyjId", cyjId, "action", action), InfoCommResponse.class));
    }

    public static Observable<String> sendMsgFeedback(Object imei, Object msgKind, Object msgId, Object cyjId, Object client, Object time, Object state) {
        // Same path as sendTopicCommentReply, which sends pushId where this sends imei.
        return call(null, "push/feedback", h -> post(h, "push/feedback", "imei", imei, "msgKind", msgKind, "msgId", msgId, "cyjId", cyjId, "client", client, "time", time, "state", state));
    }

    public static Observable<InfoCommResponse> sendTopicComment(Object infoId, Object content, Object cyjId, Object pubId, Object date, Object key) {
        return call(null, "info/comment", h -> parse(post(h, "info/comment", "infoId", infoId, "content", content, "cyjId", cyjId, "pubId", pubId, "date", date, "key", key), InfoCommResponse.class));
    }

    public static Observable<String> sendTopicCommentReply(Object pushId, Object msgKind, Object msgId, Object cyjId, Object client, Object time, Object state) {
        return call(null, "push/feedback", h -> post(h, "push/feedback", "pushId", pushId, "msgKind", msgKind, "msgId", msgId, "cyjId", cyjId, "client", client, "time", time, "state", state));
    }

    public static Observable<InfoCommResponse> sendTopicGood(Object host, Object infoId, Object commentId, Object sourceType, Object state, Object userId) {
        return call(host, "topic/good", h -> parse(post(h, "topic/good", "infoId", infoId, "commentId", commentId, "sourceType", sourceType, "state", state, "userId", userId), InfoCommResponse.class));
    }

    public static Observable<VerificationCodeBean> sendVerifyCode(Object host, Object cyjId, Object phone, Object index, Object verifyCode, Object type) {
        return call(host, "user/phoneCode", h -> parse(post(h, "user/phoneCode", "cyjId", cyjId, "phone", phone, "index", index, "verifyCode", verifyCode, "type", type), VerificationCodeBean.class));
    }

    /** Problem types (main and sub types) of the feedback screen. */
    public static Observable<ProblemTypeObjBean> getReportProblemTypes(Object host) {
        return call(host, "report/problemTypes", h -> parse(post(h, "report/problemTypes"), ProblemTypeObjBean.class));
    }

    /** Uploads one feedback picture (multipart part "file", JPEG); obj of the answer is its path. */
    public static Observable<StringObjResp> uploadPicFile(File file) {
        // Builds its own body, so unlike upload it adds no cyjId field and returns the parsed
        // answer rather than an extracted URL.
        return call(null, "report/uploadPic", h -> parse(execute(h, "report/uploadPic",
                new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), RequestBody.create(JPEG, file))
                        .build()), StringObjResp.class));
    }

    /** Sends a feedback report; imgPaths are the uploaded picture paths joined with ';'. */
    public static Observable<BaseBean> insertReport(Object host, Object reportId, Object reportTime, Object title, Object imgPaths,
                                                    Object subType, Object content, Object problemType, Object reportGameId) {
        // Fields passed as null are left out of the report.
        return call(host, "report/insert", h -> parse(post(h, "report/insert", "reportId", reportId, "reportTime", reportTime,
                "title", title, "imgPaths", imgPaths, "subType", subType, "content", content, "problemType", problemType,
                "reportGameId", reportGameId), BaseBean.class));
    }

    public static Observable<InfoCommResponse> submitComplaint(Object host, Object reportId, Object reportJid, Object reportType, Object compId, Object reason, Object content, Object masterId) {
        return call(host, "complaint/submit", h -> parse(post(h, "complaint/submit", "reportId", reportId, "reportJid", reportJid, "reportType", reportType, "compId", compId, "reason", reason, "content", content, "masterId", masterId), InfoCommResponse.class));
    }

    public static Observable<HttpResponse<Object>> switchGame(Object host, Object gameId, Object cyjId) {
        // Same request as saveGameOpt.
        return call(host, "game/saveOpt", h -> parse(post(h, "game/saveOpt", "gameId", gameId, "cyjId", cyjId), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<AtomRetBean> syncLoginState() {
        return call(null, "user/syncLogin", h -> atom(h, "user/syncLogin"));
    }

    public static Observable<AtomRetBean> unbind(Object host, Object account, Object password, Object bindId) {
        return call(host, "account/unbind", h -> atom(h, "account/unbind", "account", account, "password", password, "bindId", bindId));
    }

    public static Observable<String> unlockAccount(Object host, Object bindId, Object gameName, Object realName, Object idCard) {
        // realName and idCard go as given; the raw text is returned.
        return call(host, "gm/unlock", h -> post(h, "gm/unlock", "bindId", bindId, "gameName", gameName, "realName", realName, "idCard", idCard));
    }

    public static Observable<AtomRetBean> updateReadFlag(Object force) {
        return call(null, "user/readFlag", h -> atom(h, "user/readFlag", "force", force));
    }

    public static Observable<HttpResponse<Object>> updateUserInfo(Object host, Object type, Object value) {
        return call(host, "user/update", h -> parse(post(h, "user/update", "type", type, "value", value), new TypeToken<HttpResponse<Object>>() {}.getType()));
    }

    public static Observable<AtomRetBean> updateUserInfoAtom(Object host, Object type, Object value) {
        return call(host, "user/update", h -> atom(h, "user/update", "type", type, "value", value));
    }

    public static Observable<String> uploadImage(Object host, Object bindId, Object path) {
        // path becomes a file part when it names an existing file and a text field otherwise (see
        // addPart).
        return call(host, "gm/uploadImage", h -> upload(h, "gm/uploadImage", "bindId", bindId, "path", path));
    }

    public static Observable<String> uploadImages(Object bitmaps, Object type) {
        // The part is named "bitmaps" here and "bitmap" in uploadPics; both return the URL that
        // upload extracts.
        return call(null, "user/uploadImages", h -> upload(h, "user/uploadImages", "bitmaps", bitmaps, "type", type));
    }

    public static Observable<String> uploadPics(Object bitmap, Object type) {
        return call(null, "user/uploadImages", h -> upload(h, "user/uploadImages", "bitmap", bitmap, "type", type));
    }

    public static Observable<UserLoginResponse> userLogin(Object host, Object info) {
        // userlogin.aspx parsed as UserLoginResponse; userLogin2 asks userlogin2.aspx and parses
        // UserResponse.
        return call(host, "userlogin.aspx", h -> parse(post(h, "userlogin.aspx", "info", info), UserLoginResponse.class));
    }

    public static Observable<UserResponse> userLogin2(Object host, Object info) {
        return call(host, "userlogin2.aspx", h -> parse(post(h, "userlogin2.aspx", "info", info), UserResponse.class));
    }

    public static Observable<ValidateTicketBean> validateTicket(Object host) {
        return call(host, "activity/validateTicket", h -> parse(post(h, "activity/validateTicket"), ValidateTicketBean.class));
    }

    /** Note shown for a scanned login code, by the code's serial id. */
    public static Observable<com.ixraro.entity.QRCodeMsgBean> queryQrCodeMsg(Object host, Object serialId) {
        return call(host, "qrcode/msg", h -> parse(post(h, "qrcode/msg", "serialId", serialId), com.ixraro.entity.QRCodeMsgBean.class));
    }

    /** Binding state of a scanned ckbind code; data is [account name, tip (HTML)]. */
    public static Observable<AtomRetBean> scanCkBind(Object host, Object cyjId, Object param) {
        // data is parsed as String[]; it is not a List, so no listPart is involved.
        return call(host, "qrcode/ckbindQuery", h -> atomWithData(h, "qrcode/ckbindQuery", String[].class, "cyjId", cyjId, "param", param));
    }

    /** Confirms a scanned ckbind code ("<cyjId>#<qrCode>"). */
    public static Observable<AtomRetBean> doCkBind(Object cyjId, Object param) {
        // param goes as given; read by atom without a tag.
        return call(null, "qrcode/ckbind", h -> atom(h, "qrcode/ckbind", "cyjId", cyjId, "param", param));
    }

    /** Logs in the scanned 畅游+ code ("<cyjId>#<qrCode>") with the signed-in account. */
    public static Observable<AtomRetBean> scanLogin(Object cyjId, Object param) {
        return call(null, "qrcode/login", h -> atom(h, "qrcode/login", "cyjId", cyjId, "param", param));
    }

    /** The information (find) page of the chosen game: banner, navigation, hot and recommended posts. */
    public static Observable<com.ixraro.zzb.bean.FindEntity> getFindData(Object host, Object cyjId, Object page) {
        // The game id is read from GameSettings when the work runs.
        return call(host, "info/find", h -> parse(post(h, "info/find", "cyjId", cyjId, "page", page, "gameId", GameSettings.getGameId()), com.ixraro.zzb.bean.FindEntity.class));
    }

    public static Observable<AtomRetBean> validateToken() {
        return call(null, "user/validateToken", h -> atom(h, "user/validateToken"));
    }

    public static Observable<AtomRetBean> validateTokenResult() {
        // Same request as validateToken.
        return call(null, "user/validateToken", h -> atom(h, "user/validateToken"));
    }

    public static Observable<BaseCancelBean> validateTokenSimple(Object host) {
        return call(host, "user/validateTokenSimple", h -> parse(post(h, "user/validateTokenSimple"), BaseCancelBean.class));
    }

    public static Observable<BaseCancelBean> validateTokens(Object host) {
        // Same request as validateTokenSimple.
        return call(host, "user/validateTokenSimple", h -> parse(post(h, "user/validateTokenSimple"), BaseCancelBean.class));
    }

    public static Observable<AtomRetBean> verifyBindLimit(Object host) {
        // data is parsed as an Integer.
        return call(host, "account/bindLimit", h -> atomWithData(h, "account/bindLimit", Integer.class));
    }

    /** Checks the code sent to a phone (operate 14: the bound phone, data phone#code). */
    public static Observable<AtomRetBean> verifyLimit(Object host, int operate, Object data) {
        // Read by operateAtom, so a body that is not JSON throws.
        return call(host, "account/verifyLimit", h -> operateAtom(post(h, "account/verifyLimit", "operate", operate, "data", data)));
    }

    public static Observable<AtomRetBean> verifyCert(Object host, Object question, Object bindId) {
        return call(host, "account/verifyCert", h -> atom(h, "account/verifyCert", "question", question, "bindId", bindId));
    }

    public static Observable<CyPassCheckBean> verifyCyPass(Object host, Object cyjId, Object loginType, Object code, Object token) {
        return call(host, "cypass/verify", h -> parse(post(h, "cypass/verify", "cyjId", cyjId, "loginType", loginType, "code", code, "token", token), CyPassCheckBean.class));
    }

    public static Observable<AtomRetBean> verifyForumAsy(Object host, Object operate, Object param, Object channel) {
        // Same path as alloperator, with param where that sends cnMaster.
        return call(host, "account/alloperator", h -> atom(h, "account/alloperator", "operate", operate, "param", param, "channel", channel));
    }

    public static Observable<AtomRetBean> verifyLogin(Object host, Object cyjId, Object otp, Object token) {
        return call(host, "user/verifyLogin", h -> atom(h, "user/verifyLogin", "cyjId", cyjId, "otp", otp, "token", token));
    }

    public static Observable<String> xzPayFail(Object cyjId, Object bindId, Object payWay, Object time, Object orderNo, Object amount, Object description, Object contact) {
        return call(null, "gm/xzPayFail", h -> post(h, "gm/xzPayFail", "cyjId", cyjId, "bindId", bindId, "payWay", payWay, "time", time, "orderNo", orderNo, "amount", amount, "description", description, "contact", contact));
    }

    /** The page a list request asks for: a PageState's current page, anything else as text. */
    public static Object pageOf(Object state) {
        // Example: a PageState gives its getPage() result, while the Integer 3 or the text "3" is
        // returned unchanged, and post sends either as "3".
        return state instanceof PageState ? ((PageState) state).getPage() : state;
    }

    public static Observable<AtomRetBean> requestAnchorInfo(Object host, Object jid) {
        return call(host, "user/anchorInfo", h -> atomWithData(h, "user/anchorInfo", XmppUserBean.class, "jid", jid));
    }

    public static Observable<CodeResponse<Boolean>> getFaceAccountCheck(Object host, Object cnMaster) {
        return call(host, "face/accountCheck", h -> parse(post(h, "face/accountCheck", "cnMaster", cnMaster), new TypeToken<CodeResponse<Boolean>>() {}.getType()));
    }

    public static Observable<TopicCommentModel> getCommentReplies(Object host, Object commentId, Object pageState, Object cyjId) {
        // The page goes through pageOf, so a PageState or a plain number both work.
        return call(host, "topic/commentReplies", h -> parse(post(h, "topic/commentReplies", "commentId", commentId, "page", pageOf(pageState), "cyjId", cyjId), TopicCommentModel.class));
    }

    public static Observable<InfoCommResponse> goodComment(Object host, Object infoId, Object commentId, Object cyjId, Object good, Object userId) {
        return call(host, "topic/goodComment", h -> parse(post(h, "topic/goodComment", "infoId", infoId, "commentId", commentId, "cyjId", cyjId, "good", good, "userId", userId), InfoCommResponse.class));
    }

    public static Observable<TopicDetailModel> getTopicDetail(Object host, Object topicId, Object pageState, Object cyjId) {
        return call(host, "topic/detail", h -> parse(post(h, "topic/detail", "topicId", topicId, "page", pageOf(pageState), "cyjId", cyjId), TopicDetailModel.class));
    }

    public static Observable<ArrayList<InformationComment>> loadMyReplies(Object host, Object cyjId, Object pageState, Object token) {
        return call(host, "info/myReplies", h -> parse(post(h, "info/myReplies", "cyjId", cyjId, "page", pageOf(pageState), "token", token), new TypeToken<ArrayList<InformationComment>>() {}.getType()));
    }

    public static Observable<ArrayList<InformationComment>> loadMyGoods(Object host, Object cyjId, Object pageState) {
        return call(host, "info/myGoods", h -> parse(post(h, "info/myGoods", "cyjId", cyjId, "page", pageOf(pageState)), new TypeToken<ArrayList<InformationComment>>() {}.getType()));
    }

    public static Observable<Boolean> syncServerTimeAsync() {
        // checkTimeSynced without a tag.
        return checkTimeSynced(null);
    }

    /** Which of the role jids (comma separated) are online; resultData lists the online ones. */
    public static Observable<com.ixraro.zzb.bean.RoleOnlineResponse> queryOnlineStatus(Object host, Object cyjId, Object jids) {
        // jids are sent as given, already comma separated.
        return call(host, "friend/onlineStatus", h -> parse(post(h, "friend/onlineStatus", "cyjId", cyjId, "jids", jids), com.ixraro.zzb.bean.RoleOnlineResponse.class));
    }

    /** The item or pet behind a link shown in a game channel message. */
    public static Observable<HyperLinkBean> getHyperLink(Object host, Object game, Object linkId) {
        return call(host, "stall/hyperLink", h -> parse(post(h, "stall/hyperLink", "game", game, "linkId", linkId), HyperLinkBean.class));
    }
}
