/*
 * Sorts one finished HTTP exchange into a single callback. dispatchResponse decides success or
 * failure from the transport error and the status code. It parses the body once and chooses the
 * JSONObject, JSONArray or text form of that callback from the parsed value's type. Subclasses
 * override only the forms they expect; the rest do nothing.
 */
package unnamed;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 把 HTTP 应答解析成 JSON 再分发：JSONObject / JSONArray / 文本各有一组 onSuccess、onFailure。
 * 回调都在主线程，顺序为 onStart、onSuccess 或 onFailure、onFinish。
 */
public abstract class JsonResponseHandler {

    public void onStart() {
    }

    public void onFinish() {
    }

    public void onCancel() {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
    }

    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
    }

    public void onSuccess(int statusCode, Header[] headers, String responseString) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
    }

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    /**
     * 由发送方在主线程调用：2xx 为成功，其余为失败；body 按 JSON 解析，不是 JSON 时走文本回调
     */
    public final void dispatchResponse(int statusCode, Header[] headers, String body, Throwable error) {
        // A transport error means failure even when a status code is present. Example: 204 with no
        // error is a success, and 304 is a failure.
        boolean ok = error == null && statusCode >= 200 && statusCode < 300;
        Object json = null;
        Throwable parseError = null;
        // A null or blank body is not parsed, so both json and parseError stay null and the text
        // callback receives the body as it was given.
        if (body != null && body.trim().length() > 0) {
            try {
                // nextValue reads only the first value. A body that is a bare number, a boolean or
                // a quoted string produces neither an object nor an array, and so goes to the text
                // callback.
                json = new JSONTokener(body.trim()).nextValue();
            } catch (JSONException e) {
                parseError = e;
            }
        }
        if (ok) {
            if (json instanceof JSONObject) {
                onSuccess(statusCode, headers, (JSONObject) json);
            } else if (json instanceof JSONArray) {
                onSuccess(statusCode, headers, (JSONArray) json);
            } else if (parseError != null) {
                // A success status with a body that is not valid JSON is reported as a failure,
                // carrying the parse exception and the raw body.
                onFailure(statusCode, headers, body, parseError);
            } else {
                onSuccess(statusCode, headers, body);
            }
            return;
        }
        // Without a transport error a placeholder exception describes the status, for example
        // "HTTP 404". On this path any parse error is dropped and the raw body is passed instead.
        Throwable t = error != null ? error : new Exception("HTTP " + statusCode);
        if (json instanceof JSONObject) {
            onFailure(statusCode, headers, t, (JSONObject) json);
        } else if (json instanceof JSONArray) {
            onFailure(statusCode, headers, t, (JSONArray) json);
        } else {
            onFailure(statusCode, headers, body, t);
        }
    }
}
