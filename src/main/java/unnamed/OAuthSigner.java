/*
 * Signs request parameters OAuth 1.0 style with HMAC-SHA1. Both public builders first call
 * addOAuthParams, which changes the caller's map: it drops old oauth_* entries and adds a fresh
 * consumer key, method, timestamp, nonce, version and, when given, the token. signParams signs a
 * method&url&params base string and stores the result under oauth_signature. buildSignedUrl signs
 * the raw query URL and returns it with encoded values and the signature appended.
 * computeSignature returns the HMAC as hex text.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * OAuth协议请求签名（HMAC-SHA1）
 */
public class OAuthSigner {

    public static TreeMap<String, Object> signParams(String method, String serviceUrl,
            TreeMap<String, Object> params, final String consumerToken,
            String consumerSecret, String accessToken, String secretToken) {

        addOAuthParams(params, accessToken, consumerToken);

        String baseString;
        StringBuffer normalizedBaseString = new StringBuffer();

        TreeSet<String> keySet = new TreeSet<String>(params.keySet());
        // File values are left out of the signed parameter string.
        for (String key : keySet) {
            if (params.get(key) instanceof File) {
                continue;
            }
            if (normalizedBaseString.length() != 0) {
                normalizedBaseString.append("&");
            }
            normalizedBaseString.append(percentEncode(key)).append("=")
                    .append(percentEncode(String.valueOf(params.get(key)))); // 必须排序（可根据类型Key排序）
        }
        baseString = new StringBuffer(method).append("&")
                .append(percentEncode(normalizeUrl(serviceUrl))).append("&")
                .append(percentEncode(normalizedBaseString.toString())).toString();

        params.put("oauth_signature", computeSignature(baseString, consumerSecret, secretToken, accessToken));
        return params;
    }

    public static String buildSignedUrl(String method, String serviceUrl,
            TreeMap<String, Object> params, final String consumerToken,
            String consumerSecret, String accessToken, String secretToken) {

        addOAuthParams(params, accessToken, consumerToken);

        StringBuffer normalizedBaseString = new StringBuffer();
        normalizedBaseString.append(serviceUrl);

        Set<?> keySet = params.keySet();
        for (Object key : keySet) {
            // keySet is a live view of the sorted map, so both loops see the same order. The first
            // pair gets '?' and later pairs '&', unless serviceUrl already holds a '?'.
            if (normalizedBaseString.toString().contains("?")) {
                normalizedBaseString.append("&");
            } else {
                normalizedBaseString.append("?");
            }
            normalizedBaseString.append(key).append("=")
                    .append(params.get(key));
        }

        // The signed text here is the raw URL with unencoded values, not a method&url&params base
        // string, so the result differs from signParams for the same input.
        String signature = computeSignature(normalizedBaseString.toString(), consumerSecret, secretToken, accessToken);
        normalizedBaseString = new StringBuffer();
        normalizedBaseString.append(serviceUrl);

        for (Object key : keySet) {
            if (normalizedBaseString.toString().contains("?")) {
                normalizedBaseString.append("&");
            } else {
                normalizedBaseString.append("?");
            }
            normalizedBaseString.append(key).append("=")
                    .append(percentEncode((params.get(key).toString())));// 必须排序（可根据类型Key排序）
        }
        normalizedBaseString.append("&oauth_signature=" + percentEncode(signature));
        return normalizedBaseString.toString();
    }
	
    public static void addOAuthParams(TreeMap<String, Object> params,
            String accessToken, String clientId) {
        if (params == null) {
            params = new TreeMap<String, Object>();
        }
        if (params.get("oauth_token") != null) {
            params.remove("oauth_token");
        }
        if (params.get("oauth_consumer_key") != null) {
            params.remove("oauth_consumer_key");
        }
        if (params.get("oauth_signature_method") != null) {
            params.remove("oauth_signature_method");
        }
        if (params.get("oauth_timestamp") != null) {
            params.remove("oauth_timestamp");
        }
        if (params.get("oauth_nonce") != null) {
            params.remove("oauth_nonce");
        }
        if (params.get("oauth_version") != null) {
            params.remove("oauth_version");
        }
        if (params.get("oauth_signature") != null) {
            params.remove("oauth_signature");
        }

        // The timestamp is Unix seconds. The nonce adds a random, possibly negative int to it
        // before StringEncoder.encode.
        long ts = System.currentTimeMillis() / 1000;
        long nonce = ts + new Random().nextInt();
        String nonceStr = StringEncoder.encode(String.valueOf(nonce));
        // The token is added only when it is non-empty; computeSignature likewise adds the token
        // secret to the key only in that case.
        if (!TextUtils.isEmpty(accessToken)) {
            params.put("oauth_token", accessToken);
        }
        params.put("oauth_consumer_key", clientId);
        params.put("oauth_signature_method", "HMAC-SHA1");
        params.put("oauth_timestamp", String.valueOf(ts));
        params.put("oauth_nonce", nonceStr);
        params.put("oauth_version", "1.0");
    }

    public static String percentEncode(String value) {
        if (value == null) {
            return "";
        }
        String encoded = null;
        try {
            encoded = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException localUnsupportedEncodingException) {
        }

        // Turns URLEncoder's form encoding into RFC 3986 style. For example, "a b*~" encodes to
        // a+b*%7E and comes out as a%20b%2A~.
        StringBuffer buf = new StringBuffer(encoded.length());
        for (int i = 0; i < encoded.length(); i++) {
            char focus = encoded.charAt(i);
            if (focus == '*') {
                buf.append("%2A");
            } else if (focus == '+') {
                buf.append("%20");
            } else if (focus == '%' && i + 1 < encoded.length()
                    && encoded.charAt(i + 1) == '7' && encoded.charAt(i + 2) == 'E') {
                buf.append('~');
                i += 2;
            } else {
                buf.append(focus);
            }
        }
        return buf.toString();
    }

    public static String computeSignature(String baseString, String consumerSecret, String tokenSecret, String token) {
        byte[] byteHMAC = null;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            // The key is encodedConsumerSecret&encodedTokenSecret. With no token it is just
            // encodedConsumerSecret&, and a null token secret adds nothing.
            String oauthSignature = percentEncode(consumerSecret) + "&";
            if (!TextUtils.isEmpty(token)) {
                oauthSignature += tokenSecret != null ?
                        percentEncode(tokenSecret) : "";
            }
            SecretKeySpec spec = new SecretKeySpec(oauthSignature.getBytes(), "HmacSHA1");
            mac.init(spec);
            byteHMAC = mac.doFinal(baseString.getBytes());
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return (new HexEncoder()).encode(byteHMAC);
    }

    public static String normalizeUrl(String url) {
        int index = url.indexOf("?");
        if (-1 != index) {
            url = url.substring(0, index);
        }
        // Searching from index 8 skips the scheme's slashes, so this finds the path's first slash.
        // The URL must have a path after the host.
        index = url.indexOf("/", 8);
        // 仅对协议和主机部分转小写并去掉默认端口
        String host = url.substring(0, index).toLowerCase();
        int portIndex = host.indexOf(":", 8);
        if (-1 != portIndex) {
            if (host.startsWith("http://") && host.endsWith(":80")) {
                host = host.substring(0, portIndex);
            } else if (host.startsWith("https://") && host.endsWith(":443")) {
                host = host.substring(0, portIndex);
            }
        }
        url = host + url.substring(index);
        url += "?id=bbshub:api";
        return url;
    }
}
