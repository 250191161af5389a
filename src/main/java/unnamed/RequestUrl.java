package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A request address, as EnvConfig classifies it: the full text and the path segments.
 */
public final class RequestUrl {

    public final String url;

    public RequestUrl(String url) {
        this.url = url;
    }

    public static RequestUrl of(okhttp3.HttpUrl url) {
        return new RequestUrl(url.toString());
    }

    /** Non-empty path segments, in order, without query or fragment. */
    public List<String> pathSegments() {
        List<String> segments = new ArrayList<>();
        String rest = url;
        int scheme = rest.indexOf("://");
        if (scheme >= 0) {
            rest = rest.substring(scheme + 3);
            int slash = rest.indexOf('/');
            rest = slash >= 0 ? rest.substring(slash) : "";
        }
        int end = rest.length();
        int q = rest.indexOf('?');
        if (q >= 0) end = q;
        int hash = rest.indexOf('#');
        if (hash >= 0 && hash < end) end = hash;
        for (String s : rest.substring(0, end).split("/")) {
            if (!s.isEmpty()) segments.add(s);
        }
        return segments;
    }

    @Override
    public String toString() {
        return url;
    }
}
