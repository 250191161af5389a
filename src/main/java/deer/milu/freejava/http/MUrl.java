package deer.milu.freejava.http;

import deer.milu.freejava.bean.MNameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Plain HTTP form requests. Runs on the calling thread, so it must not be called on the main
 * thread.
 */
public class MUrl {

    public static final int TIMEOUT_MILLIS = 15000;

    /**
     * Posts the parameters form-encoded.
     *
     * @param cookie  sent as the Cookie header when not empty (e.g. a session cookie)
     * @param charset charset of the form and the answer; UTF-8 when empty
     * @throws IOException when the request cannot be made
     */
    public static HttpRet sendPostRequest(String url, List<MNameValuePair> params, String cookie, String charset)
            throws IOException {
        String encoding = charset == null || charset.isEmpty() ? "UTF-8" : charset;
        StringBuilder form = new StringBuilder();
        if (params != null) {
            for (MNameValuePair pair : params) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), encoding)).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), encoding));
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encoding);
            if (cookie != null && !cookie.isEmpty()) {
                connection.setRequestProperty("Cookie", cookie);
            }
            byte[] body = form.toString().getBytes(encoding);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            HttpRet ret = new HttpRet();
            ret.mRetCode = connection.getResponseCode();
            InputStream in = ret.mRetCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ret.mRetContent = in == null ? "" : read(in, encoding);
            ret.mSessionId = sessionId(connection.getHeaderFields());
            return ret;
        } finally {
            connection.disconnect();
        }
    }

    public static String read(InputStream in, String encoding) throws IOException {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(encoding);
        }
    }

    /** Value of the first cookie set by the server whose name mentions a session. */
    public static String sessionId(Map<String, List<String>> headers) {
        if (headers == null) {
            return "";
        }
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            if (header.getKey() == null || !"set-cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String cookie : header.getValue()) {
                String first = cookie.split(";", 2)[0];
                int eq = first.indexOf('=');
                if (eq > 0 && first.substring(0, eq).toLowerCase().contains("session")) {
                    return first.substring(eq + 1);
                }
            }
        }
        return "";
    }
}
