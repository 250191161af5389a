/*
 * Sends forum requests through one shared OkHttpClient on a three-thread pool and posts each
 * outcome back to the main thread. post and get build an OkHttp request (a form or multipart body,
 * or query parameters) and call send. send calls handler.onStart on the caller's thread, runs the
 * call in the pool and passes the code, body or exception to deliver. On the main looper, deliver
 * gives a cancelled request only onCancel; any other request gets dispatchResponse, then finished
 * is set and onFinish is called.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.changyou.bbs.http.RequestParams;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 发送论坛请求：在后台线程执行，结果回到主线程交给 JsonResponseHandler。
 * 取消后的请求不再回调。
 */
public class RequestSender {

    /**
     * Static, so every RequestSender shares one client, its connection pool and these timeouts.
     */
    public static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * At most three requests run at once; further ones wait in the executor's queue.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(3);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestHandle post(Context context, String url, RequestParams params, JsonResponseHandler handler) {
        Request.Builder builder = new Request.Builder().url(url);
        // post always sends a body, an empty form when params is null.
        builder.post(buildBody(params));
        return send(builder.build(), handler);
    }

    public RequestHandle get(Context context, String url, RequestParams params, JsonResponseHandler handler) {
        HttpUrl parsed = HttpUrl.parse(url);
        // A url OkHttp cannot parse never reaches the network; fail reports the error through the
        // same main-thread delivery.
        if (parsed == null) {
            return fail(handler, new IllegalArgumentException("bad url: " + url));
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        if (params != null) {
            // Only text params go into a GET; file params are not sent.
            for (Map.Entry<String, String> e : params.getTextParams().entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), e.getValue());
            }
        }
        return send(new Request.Builder().url(urlBuilder.build()).get().build(), handler);
    }

    public static RequestBody buildBody(RequestParams params) {
        // Any file turns the whole body into multipart, with the text params as plain parts ahead
        // of the files. Without files, a url-encoded form is built.
        if (params != null && params.hasFiles()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.getTextParams().entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Map.Entry<String, File> e : params.getFileParams().entrySet()) {
                File file = e.getValue();
                // Every file is sent as application/octet-stream under its own name, whatever its
                // extension.
                multipart.addFormDataPart(e.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
            }
            return multipart.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.getTextParams().entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        return form.build();
    }

    public RequestHandle send(final Request request, final JsonResponseHandler handler) {
        final RequestHandle handle = new RequestHandle();
        // onStart runs synchronously on the calling thread before the task is queued, so it comes
        // before every other callback.
        handler.onStart();
        handle.future = executor.submit(new Runnable() {
            @Override
            public void run() {
                // When the call throws, for example on a timeout or with no connection, code stays
                // 0 and body stays null, and the exception is passed instead.
                int code = 0;
                String body = null;
                Throwable error = null;
                try {
                    Response response = client.newCall(request).execute();
                    try {
                        code = response.code();
                        ResponseBody responseBody = response.body();
                        // The body is read fully into a string before the response is closed.
                        // Non-2xx answers are read the same way and their code is passed on.
                        body = responseBody != null ? responseBody.string() : null;
                    } finally {
                        response.close();
                    }
                } catch (Exception e) {
                    error = e;
                }
                // Runs for success and failure alike, so each finished task posts exactly one
                // delivery to the main thread.
                deliver(handle, handler, code, body, error);
            }
        });
        // The future is stored only after submit returns; a cancel before that sets just the flag,
        // which deliver still honours.
        return handle;
    }

    public RequestHandle fail(JsonResponseHandler handler, Throwable error) {
        RequestHandle handle = new RequestHandle();
        handler.onStart();
        // Code 0 with no body, the same shape send delivers for a network error.
        deliver(handle, handler, 0, null, error);
        return handle;
    }

    public static void deliver(final RequestHandle handle, final JsonResponseHandler handler,
                               final int code, final String body, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread right before dispatch, so a request cancelled while
                // its response was in flight reaches onCancel and never onFinish.
                if (handle.isCancelled()) {
                    handler.onCancel();
                    return;
                }
                try {
                    // The headers argument is always null here.
                    handler.dispatchResponse(code, null, body, error);
                } finally {
                    // The finally block marks the handle finished and calls onFinish even when
                    // dispatchResponse throws; the exception still propagates afterwards.
                    handle.finished = true;
                    handler.onFinish();
                }
            }
        });
    }
}
