/*
 * Builds a presigned OSS PUT url. It signs a fixed string with HMAC-SHA1 under the secret, then
 * adds the expiry, key id, signature and optional security token as query parameters on a host
 * prefixed by the bucket. The Content-MD5 and Content-Type lines of the signed string are empty.
 */
package unnamed;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds an OSS presigned PUT url (signature version 1, empty Content-Type and Content-MD5).
 */
public class OssUrlSigner {

    public static String generatePresignedUrl(String accessKeyId, String accessKeySecret, String securityToken,
                                              String endpoint, String bucketName, String objectKey, Date expiration) throws Exception {
        // The expiry is in whole seconds since the epoch; for example, an expiration of 90500 ms
        // becomes 90.
        long expires = expiration.getTime() / 1000;
        String resource = "/" + bucketName + "/" + objectKey;
        if (securityToken != null && securityToken.length() > 0) {
            // When a token is present it becomes part of the signed resource, and it is also sent
            // again as a query parameter further down.
            resource += "?security-token=" + securityToken;
        }
        // The signed string is the verb, an empty Content-MD5, an empty Content-Type, the expiry
        // and the resource, each separated by a newline.
        String stringToSign = "PUT\n\n\n" + expires + "\n" + resource;
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(accessKeySecret.getBytes("UTF-8"), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(stringToSign.getBytes("UTF-8")), Base64.NO_WRAP);

        String scheme = "https://";
        String host = endpoint;
        int idx = endpoint.indexOf("://");
        if (idx >= 0) {
            scheme = endpoint.substring(0, idx + 3);
            host = endpoint.substring(idx + 3);
        }
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        StringBuilder url = new StringBuilder();
        url.append(scheme).append(bucketName).append('.').append(host).append('/').append(encodeObjectKey(objectKey))
                .append("?Expires=").append(expires)
                .append("&OSSAccessKeyId=").append(URLEncoder.encode(accessKeyId, "UTF-8"))
                .append("&Signature=").append(URLEncoder.encode(signature, "UTF-8"));
        if (securityToken != null && securityToken.length() > 0) {
            url.append("&security-token=").append(URLEncoder.encode(securityToken, "UTF-8"));
        }
        return url.toString();
    }

    private static String encodeObjectKey(String objectKey) throws Exception {
        // URLEncoder does form encoding, so the replacements turn + (a space) into %20 and * into
        // %2A, return %7E to ~ and restore slashes. For example, "a b/c*" becomes "a%20b/c%2A".
        return URLEncoder.encode(objectKey, "UTF-8").replace("+", "%20").replace("*", "%2A")
                .replace("%7E", "~").replace("%2F", "/");
    }
}
