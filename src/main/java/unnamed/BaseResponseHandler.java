/*
 * Turns the JSON HTTP callbacks of JsonResponseHandler into one success path and one failure path.
 * A successful response goes to handleResponse, which checks "result". A value of 1 stores the
 * "nextpage" value as the request's tag and sends parseData's result through onData to onSuccess.
 * Any other value, like a transport or parse failure, becomes a RequestError that onRequestFailure
 * logs and passes to onFailure(RequestError, Object). Subclasses implement parseData and override
 * the two-argument callbacks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.changyou.bbs.data.BaseRequest;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponseHandler extends JsonResponseHandler {
    /**
     * May be null, in which case handleResponse skips setting the paging tag.
     */
    public BaseRequest request;
    public abstract Object parseData(JSONObject jsonObject);

    public BaseResponseHandler() {
    }

    public BaseResponseHandler(BaseRequest request) {
        this.request = request;
    }

    /**
     * Parsed data of a successful response; by default handed on to onSuccess.
     */
    public void onData(Object data) {
        onSuccess(data);
    }

    public void onSuccess(Object data) {
    }

    public void onFailure(RequestError error, Object response) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
        try {
            // Exceptions from handleResponse, parseData or subclass callbacks are only printed, so
            // onFailure is not called for them.
            handleResponse(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject json) {
        RequestError error = new RequestError(throwable.getMessage());
        onRequestFailure(error, json);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                          JSONArray errorResponse) {
        RequestError error = new RequestError(throwable.getMessage());
        onRequestFailure(error, errorResponse);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        // A JSONException means the body could not be read as JSON, so a fixed server-data message
        // is used instead of the exception text.
        if (throwable instanceof JSONException) {
            RequestError error = new RequestError("服务器数据异常!");
            onRequestFailure(error, response);
        } else {
            RequestError error = new RequestError(throwable.getMessage());
            onRequestFailure(error, response);
        }
    }

    /**
     * Every failure overload meets here, so the log line and onFailure happen once per failure.
     */
    public void onRequestFailure(RequestError error, Object response) {
        AppLog.log("bbs_http", "http request failure {code:" + error.getCode()
                + ",msg:" + error.getMessage() + ",content:" + response + "}");
        onFailure(error, response);
    }

    public boolean handleError(Context context, RequestError error) {
        // Code 0 counts as no error. Otherwise the message is shown as a toast and true tells the
        // caller it was handled.
        if (error == null || error.getCode() == 0) {
            return false;
        }
        ToastUtil.show(error.getMessage());
        return true;
    }

    public final void handleResponse(final JSONObject json) {
        AppLog.log("bbs_http", "http response result json :"
                + json.toString() + "}");
        // optInt gives 0 when "result" is missing, so such a response takes the failure branch.
        int result = json.optInt("result");
        String info = json.optString("info");
        if (result == 1) {
            JSONObject extra = json.optJSONObject("data");
            if (extra != null && request != null) {
                String nextPage = extra.optString("nextpage");
                // An empty or missing "nextpage" sets the tag to "", so a stale page value from an
                // earlier response is not kept.
                if (!TextUtils.isEmpty(nextPage)) {
                    request.setTag(nextPage);
                } else {
                    request.setTag("");
                }
            }
            // parseData receives the whole response object, not only its "data" part.
            onData(parseData(json));
        } else {
            RequestError error = new RequestError(result, info);
            onRequestFailure(error, json);
            // The account callbacks run after onFailure. Codes -5 and -3 report a timeout, and
            // -101 passes the info text on as an error.
            if (result == -5 || result == -3) {
                AccountManager.getInstance().onTimeout();
            }
            if (result == -101) {
                AccountManager.getInstance().onError(info);
            }
        }
        AppLog.log("bbs_http", "http request result {code:" + result
                + ",msg:" + info + "}");
    }
}
