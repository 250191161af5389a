/*
 * An OkHttp interceptor that keeps two session cookies valid. For "rose" URLs, it fetches a
 * checkSnPw cookie (AppSettings.roomId) before the request when a logged-in user has none. After
 * the response, a ret of 93 refreshes that cookie and retries once, and checkSnPw responses have
 * their cookie saved. For login-prefix URLs, a code or RET of 93 calls validatetoken.aspx and
 * retries once with AppSettings.userToken. Refresh calls go through a separately built client that
 * has only HttpInterceptor. Response bodies are inspected with readBody, which leaves them
 * readable for the caller.
 */
package unnamed;

import android.text.TextUtils;

import com.ixraro.basemodule.entity.HttpResponse;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.CyjUserBean;

import java.io.IOException;
import java.nio.charset.Charset;

import com.google.gson.Gson;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // fetch the session cookie first when a logged-in user has none yet
        if (EnvConfig.isRoseUrl(RequestUrl.of(request.url())) && !EnvConfig.isRoseCheckSnPw(RequestUrl.of(request.url())) && ConfigStore.isLoginValid() && TextUtils.isEmpty(AppSettings.roomId)) {
            this.refreshSnPw();
            Request.Builder builder = request.newBuilder();
            builder.header("Cookie", AppSettings.roomId);
            request = builder.build();
        }

        Response response = chain.proceed(request);
        if (EnvConfig.isLoginPrefix(RequestUrl.of(request.url()))) {
            // readBody only peeks, so the response returned at the end still has its whole body.
            if (this.isSessionExpired(this.readBody(response))) {
                this.validateToken();
                // The retry starts again from chain.request(), the request as it reached this
                // interceptor. Its Cookie header is replaced with the new value, and the retry's
                // response is returned without being checked again.
                return this.retryWithCookie(chain, response, AppSettings.userToken);
            }
        } else if (EnvConfig.isRoseUrl(RequestUrl.of(request.url()))) {
            if (this.hasRetCode93(this.readBody(response))) {
                this.refreshSnPw();
                return this.retryWithCookie(chain, response, AppSettings.roomId);
            }

            // checkSnPw responses that reach this interceptor have already passed the ret 93 check
            // above, and their cookie is stored only when ret is 0.
            if (EnvConfig.isRoseCheckSnPw(RequestUrl.of(request.url()))) {
                this.saveCookie(response);
            }
        }

        return response;
    }

    /**
     * Re-sends the original request with the given cookie.
     */
    public final Response retryWithCookie(Interceptor.Chain chain, Response response, String cookie) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("Cookie", cookie);
        response.body().close();
        Request retryRequest = builder.build();
        return chain.proceed(retryRequest);
    }

    /**
     * @param body http response body
     */
    public final boolean hasRetCode93(String body) {
        try {
            // A missing "ret" key reads as 0, so only an explicit 93 counts. A body that is not
            // JSON is printed and treated as no match.
            boolean expired = (new JSONObject(body)).optInt("ret") == 93;
            return expired;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void refreshSnPw() throws IOException {
        // The one-time password is generated at call time and sent as "dypwd" together with the
        // user's id and token.
        String otp = ZZBUtil.generateCurrentOtp();
        CyjUserBean user;
        user = CYSecurity_Application.getAppInstance().getCyjUser();

        FormBody.Builder formBuilder = new FormBody.Builder(Charset.forName("UTF-8"));

        formBuilder.add("UID", user.getCyjId());
        formBuilder.add("dypwd", otp);
        formBuilder.add("client", "and");
        formBuilder.add("token", user.getToken());
        formBuilder.add("verNum", String.valueOf(VersionUtil.getVersionCode()));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiUrls.roseBase + "/rose/checkSnPw");
        FormBody formBody = formBuilder.build();
        requestBuilder.post(formBody);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new HttpInterceptor());
        OkHttpClient client = clientBuilder.build();
        // Runs synchronously on the thread that is executing the intercepted call, so the original
        // request waits for the refresh.
        Response response = client.newCall(requestBuilder.build()).execute();
        String body = this.readBody(response);
        boolean success = true;
        JSONObject json = null;

        try {
            json = new JSONObject(body);
            // A missing "ret" reads as -1 and counts as failure. Only ret 0 is success.
            if (json.optInt("ret", -1) != 0) {
                success = false;
            }
        } catch (JSONException e) {
            // A body that is not JSON becomes an IOException, which propagates out of intercept
            // and fails the original call.
            throw new IOException(CYSecurity_Application.getAppInstance().getString(R.string.StrNewRet99));
        } finally {
            // Closing here releases only the body. The headers read below remain available on the
            // response object.
            response.close();
        }

        if (!success) {
            throw new IOException(CYSecurity_Application.getAppInstance().getString(R.string.StrNewRet99));
        } else {
            // store the session cookie on success
            String cookie = response.header("Set-Cookie");
            if (!TextUtils.isEmpty(cookie)) {
                SessionStore.cookie = cookie;
                // The cookie goes to both SessionStore and AppSettings.roomId. The pre-request and
                // retry paths in intercept read AppSettings.roomId.
                AppSettings.setRoomId(cookie);
            }

        }
    }

    /**
     * @param data login http response body
     * @return true when the token has expired
     */
    public final boolean isSessionExpired(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // Either key can signal expiry. A missing key reads as 0, and a body that is not JSON
            // is treated as not expired.
            return json.optInt("code") == 93 || json.optInt("RET") == 93;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Requests a new token from validatetoken.aspx.
     */
    public final void validateToken() throws IOException {
        // A random 32-character hex string is sent as the Cookie header. It becomes the stored
        // token when the server returns no Set-Cookie.
        String fallbackCookie = AppUtils.randomHexString(32);
        String otp = ZZBUtil.generateCurrentOtp();
        CyjUserBean user;
        user = CYSecurity_Application.getAppInstance().getCyjUser();

        FormBody.Builder formBuilder = new FormBody.Builder(Charset.forName("UTF-8"));
        formBuilder.add("UID", user.getCyjId());
        formBuilder.add("DPWD", otp);
        formBuilder.add("client", "and");
        formBuilder.add("TOKEN", user.getToken());
        formBuilder.add("verNum", String.valueOf(VersionUtil.getVersionCode()));
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(ApiUrls.tokenBase + "/validatetoken.aspx");
        requestBuilder.addHeader("Cookie", fallbackCookie);
        FormBody formBody = formBuilder.build();
        requestBuilder.post(formBody);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(new HttpInterceptor());
        OkHttpClient client = clientBuilder.build();
        Response response = client.newCall(requestBuilder.build()).execute();
        try {
            String body = this.readBody(response);
            // Success is judged by isSuccess on the body parsed into HttpResponse. On failure an
            // IOException fails the original call.
            boolean success = ((HttpResponse)(new Gson()).fromJson(body, HttpResponse.class)).isSuccess();
            if (!success) {
                throw new IOException(CYSecurity_Application.getAppInstance().getString(R.string.StrNewRet99));
            } else {
                // store the returned cookie, or the generated one when none came back
                String cookie = response.header("Set-Cookie");
                if (!TextUtils.isEmpty(cookie)) {
                    LogHelper.debug(cookie);
                    AppSettings.setUserToken(cookie);
                } else {
                    LogHelper.debug(fallbackCookie);
                    AppSettings.setUserToken(fallbackCookie);
                }

            }
        } finally {
            response.close();
        }
    }

    public final void saveCookie(Response response) {
        try {
            String body = this.readBody(response);
            // Any ret other than 0, including a missing one, leaves the stored cookie unchanged.
            // Exceptions are printed and swallowed so the response is still returned.
            if ((new JSONObject(body)).optInt("ret", -1) != 0) {
                return;
            }

            String cookie = response.header("Set-Cookie");
            if (!TextUtils.isEmpty(cookie)) {
                SessionStore.cookie = cookie;
                AppSettings.setRoomId(cookie);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the response body without consuming it.
     */
    public final String readBody(Response response) throws IOException {
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Asking for Long.MAX_VALUE bytes buffers the whole body in memory. Reading from a clone
        // of the buffer leaves the source intact for later readers.
        source.request(9223372036854775807L);
        Buffer buffer = source.buffer();
        Charset charset = Charset.forName("UTF8");
        MediaType contentType = responseBody.contentType();
        // UTF-8 is used unless the Content-Type header names a charset.
        if (contentType != null) {
            charset = contentType.charset(charset);
        }

        return buffer.clone().readString(charset);
    }
}
