/*
 * OkHttp interceptor that sets a Cookie header chosen by which EnvConfig category the request URL
 * falls into. Checks run in order and the first matching category wins. Builder.header replaces
 * any existing Cookie value, so some branches first check that no Cookie header is present.
 * Requests in no category go on unchanged.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestUrl httpUrl = RequestUrl.of(request.url());
        Request.Builder builder = request.newBuilder();
        if (EnvConfig.isLoginRequest(httpUrl)) {
            // Auth pages always get the user id, even over a Cookie the caller already set. Other
            // login URLs get the token only when no Cookie header is present.
            if (EnvConfig.isAuthPage(httpUrl)) {
                builder.header("Cookie", AppSettings.userId);
            } else if (!request.headers().names().contains("Cookie")) {
                builder.header("Cookie", AppSettings.userToken);
            }
        } else if (EnvConfig.isPrefixH(httpUrl)) {
            if (!request.headers().names().contains("Cookie")) {
                builder.header("Cookie", AppSettings.userAvatar);
            }
        } else if (EnvConfig.isPrefixF(httpUrl)) {
            // Every prefix-F URL gets the room id, except those isRoseCheckSnPw matches.
            if (!EnvConfig.isRoseCheckSnPw(httpUrl)) {
                builder.header("Cookie", AppSettings.roomId);
            }
        } else if (EnvConfig.isPrefixE(httpUrl)) {
            builder.header("Cookie", AppSettings.roomName);
        }
        return chain.proceed(builder.build());
    }
}
