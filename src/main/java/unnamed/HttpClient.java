package unnamed;

import android.content.Context;

import deer.milu.freejava.bean.MNameValuePair;
import deer.milu.freejava.http.HttpRet;
import deer.milu.freejava.http.MUrl;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking form requests to the app's servers (wallet and payment). Must run off the main thread.
 * The answer body is returned as text; an empty string when there is no network or the request
 * fails.
 */
public class HttpClient {

    /** POSTs the pairs form-encoded ({@code usePost}) or sends them as a GET query. */
    public static String request(Context context, String url, List<MNameValuePair> params, boolean usePost) {
        if (context != null && !NetworkUtil.isNetworkAvailable(context)) {
            return "";
        }
        try {
            if (usePost) {
                HttpRet ret = MUrl.sendPostRequest(url, params, "", "UTF-8");
                return ret.getmRetContent();
            }
            StringBuilder query = new StringBuilder(url);
            if (params != null) {
                char sep = url.contains("?") ? '&' : '?';
                for (MNameValuePair pair : params) {
                    query.append(sep).append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                    sep = '&';
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(query.toString()).openConnection();
            try {
                connection.setConnectTimeout(MUrl.TIMEOUT_MILLIS);
                connection.setReadTimeout(MUrl.TIMEOUT_MILLIS);
                InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
                return in == null ? "" : MUrl.read(in, "UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Logger.error("HttpClient", "request failed: " + url, e);
            return "";
        }
    }

    /** Same as request. */
    public static String post(Context context, String url, List<MNameValuePair> params, boolean usePost) {
        return request(context, url, params, usePost);
    }
}
