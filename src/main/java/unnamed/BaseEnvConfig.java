package unnamed;

import com.ixraro.sharefunc.ConstantValue;

/**
 * Addresses of one server environment. Subclasses give the hosts; the derived URLs are built
 * from them.
 */
public abstract class BaseEnvConfig {

    public abstract String getSecureUrlPrimary();

    public abstract String getSecureUrlSecondary();

    public abstract String getHdBaseUrl();

    public abstract String getDataStatUrl();

    /** Base of the app API, ending with '/'. */
    public abstract String getAppBaseUrl();

    public abstract String getImHost();

    /** The API base without the trailing '/'. */
    public String getApiBaseUrl() {
        String base = getAppBaseUrl();
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    public String getWebUrl() {
        return withSlash(getHdBaseUrl());
    }

    public String getH5Url() {
        return withSlash(getHdBaseUrl()) + "h5/";
    }

    public String getImageUrl() {
        return getAppBaseUrl() + "image/";
    }

    public String getUploadUrl() {
        return getAppBaseUrl() + "upload/";
    }

    public String getShareUrl() {
        return ConstantValue.shareLink;
    }

    public static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
