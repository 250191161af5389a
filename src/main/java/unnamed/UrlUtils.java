package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public final class UrlUtils {

    /** A usable URL: trimmed, protocol-relative "//host" and bare "host/..." get "http(s):". */
    public static String normalize(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String u = url.trim();
        if (u.startsWith("//")) {
            return "https:" + u;
        }
        if (!u.contains("://")) {
            return "http://" + u;
        }
        return u;
    }

    /** The URL with the query parameter set to value (added when missing). */
    public static String replaceQueryParameter(String url, String name, String value) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String key : uri.getQueryParameterNames()) {
            for (String v : uri.getQueryParameters(key)) {
                if (key.equals(name)) {
                    if (!replaced) {
                        builder.appendQueryParameter(key, value);
                        replaced = true;
                    }
                } else {
                    builder.appendQueryParameter(key, v);
                }
            }
        }
        if (!replaced) {
            builder.appendQueryParameter(name, value);
        }
        return builder.build().toString();
    }
}
