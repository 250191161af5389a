package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Common interceptor of the app's own OkHttp clients: adds the app's User-Agent and Referer when
 * the request has none, and logs each call's status.
 */
public class HttpInterceptor implements Interceptor {
    private static final String TAG = "cyj_http";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        String userAgent = UserAgentBuilder.InstanceHolder.get().getUserAgent();
        if (!TextUtils.isEmpty(userAgent) && request.header("User-Agent") == null) {
            builder.header("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(AppConfig.referer) && request.header("Referer") == null) {
            builder.header("Referer", AppConfig.referer);
        }
        long start = System.currentTimeMillis();
        Response response = chain.proceed(builder.build());
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        return response;
    }
}
