package deer.milu.freejava.http;

/**
 * Answer of an HTTP request: the status code, the body and the session id the server set (empty
 * when it set none).
 */
public class HttpRet {

    public int mRetCode;
    public String mRetContent = "";
    public String mSessionId = "";

    public int getmRetCode() {
        return mRetCode;
    }

    public String getmRetContent() {
        return mRetContent;
    }

    public String getmSessionId() {
        return mSessionId;
    }
}
