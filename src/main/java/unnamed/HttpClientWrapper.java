/*
 * Sends multipart POST requests through one shared Apache HttpClient and returns the response body
 * as a UTF-8 string. The constructor sets up a thread-safe connection manager with HTTP/1.1,
 * Expect: 100-continue, http on port 80 and https on port 443. execute first checks connectivity.
 * It then has buildPost turn the parameter map into a ProgressMultipartEntity carrying the
 * wrapper's headers, runs the request and wraps transport or parsing failures in HttpException.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClientWrapper {
	
    public HttpClient httpClient;
	/**
	 * Replaced by each execute call before sending, and left set even when the send then fails.
	 */
	public HttpUriRequest lastRequest;
	public Context context;
	/**
	 * Copied onto every request that buildPost makes; null means no extra headers are added.
	 */
	public Header[] headers;

	public HttpClientWrapper(Context context) {
		this.context = context;
		BasicHttpParams params = new BasicHttpParams();
		// Caps pooled connections across all routes at five, so further requests wait for a free
		// one.
		ConnManagerParams.setMaxTotalConnections(params, 5);
		// Both values are milliseconds: 30 000 ms to connect, then 60 000 ms of socket inactivity
		// while reading.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
		HttpConnectionParams.setSoTimeout(params, 60 * 1000);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ThreadSafeClientConnManager conMgr = new ThreadSafeClientConnManager(params, schReg);
		httpClient = new DefaultHttpClient(conMgr, params);
	}

	public final HttpPost buildPost(String url, Map<String, Object> params, UploadListener listener) throws HttpException {
		StringBuffer urlBuffer = new StringBuffer();
		urlBuffer.append(url);
		ProgressMultipartEntity entity = new ProgressMultipartEntity(listener);
		if (params != null) {
			for (String key : params.keySet()) {
				// A key whose value is null is skipped and adds no part at all.
				if (params.get(key) != null) {
					ContentBody cBody;
					// A File value always becomes a part typed image/jpeg. Any other value is sent
					// as its String.valueOf text in UTF-8, so the Integer 5 becomes the text "5".
					if (params.get(key) instanceof File) {
						cBody = new FileBody((File) params.get(key), "image/jpeg");
					} else {
						try {
							cBody = new StringBody(String.valueOf(params.get(key)), Charset.forName("UTF-8"));
						} catch (UnsupportedEncodingException e) {
							throw new HttpException("UnsupportedEncodingException", e);
						}
					}
					entity.addPart(key, cBody);
					AppLog.debug("bbs_http", "---------------------->key:[" + key + "],value:[" + params.get(key) + "]");
				}
			}
		}
		AppLog.debug("bbs_http", "---------------------->POST REQUEST URL:" + urlBuffer.toString());
		HttpPost poster = new HttpPost(urlBuffer.toString());
		if (headers != null) {
			poster.setHeaders(headers);
		}
		poster.setEntity(entity);
		return poster;
	}

	public String execute(String url, Map<String, Object> params, UploadListener listener) throws HttpException {
		// Throws before the request is built when there is no active network.
		if (!isNetworkAvailable(this.context)) {
            throw new HttpException("No network connection Exception");
        }
		HttpResponse response;
		lastRequest = buildPost(url, params, listener);
        try {
            response = httpClient.execute(lastRequest);
        } catch (ConnectTimeoutException e) {
            throw new HttpException("ConnectTimeoutException", e);
        } catch (ClientProtocolException e) {
            throw new HttpException("ClientProtocolException", e);
        } catch (IOException e) {
            throw new HttpException("IOException", e);
        }

        AppLog.debug("bbs_http", "HTTP CONNECTION ------------>>> STATUS LINE :"+response.getStatusLine());
        AppLog.debug("bbs_http", "HTTP CONNECTION ------------>>> STATUS CODE :"+ response.getStatusLine().getStatusCode());

        String result = "";
        try {
            // The whole body is read into memory. The status code is only logged, so a non-2xx
            // response still returns its body text.
            result = org.apache.http.util.EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (ParseException e) {
            throw new HttpException("ParseException", e);
        } catch (IOException e) {
            throw new HttpException("IOException", e);
        }

        AppLog.debug("bbs_http", "HTTP CONNECTION ------------>>> PAGE :" + result);

        return result;
	}

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo, meaning no active network, counts as unavailable.
        return networkInfo != null ? networkInfo.isAvailable() : false;
    }
}
