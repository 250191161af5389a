/*
 * Provides the app's HTTP helpers. It holds a shared OkHttpClient whose TLS trust comes from a
 * bundled certificate resource, and it can release that client. It downloads an APK to the cache
 * with percentage progress sent to a dialog and an optional callback. It uploads byte arrays as a
 * multipart POST over HttpURLConnection, checking the server with the platform's default trust
 * store and hostname verifier. initClient runs in the constructor, and releaseClient or close
 * clears the client asynchronously, so any later use of client needs a fresh initClient call.
 * downloadApk builds its own client and does not use the shared one. Connectivity checks read the
 * active network from ConnectivityManager.
 */
package unnamed;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class NetworkTaskManager {
    /**
     * Volatile, so the null written by releaseClient on a pool thread is visible to other threads.
     */
    public volatile OkHttpClient client = null;
    public Context context;

    /**
     * The argument is not stored. The methods that need a Context take the application instance
     * themselves.
     */
    public NetworkTaskManager(Context context) {
        initClient();
    }

    public static String getUploadBaseUrl() {
        return ConstantValue.getUploadUrl();
    }

    public static String getImageBaseUrl() {
        return ConstantValue.getImageUrl();
    }

    /**
     * Runs on the large thread pool: it cancels every queued and running call, then drops the
     * client and context. The outer catch swallows any failure to submit the task.
     */
    public void releaseClient() {
        try {
            ThreadPools.getLargePool().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(client != null && client.dispatcher() != null){
                            client.dispatcher().cancelAll();
                            client = null;
                            context = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * HTTPS is configured before the timeouts, retry and interceptor are set. If anything throws,
     * client keeps its previous value, which is null on the first call.
     */
    public final void initClient() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            configureHttps(builder);
            builder.connectTimeout(100, TimeUnit.SECONDS);
            builder.readTimeout(100, TimeUnit.SECONDS);
            builder.writeTimeout(100, TimeUnit.SECONDS);
            builder.retryOnConnectionFailure(true);
            builder.addInterceptor(new HttpInterceptor());
            client = builder.build();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Uses the application instance rather than the context field, so it still works after
     * releaseClient.
     */
    public Boolean isNetworkAvailable() {
        Context context = CYSecurity_Application.getAppInstance();
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

    /**
     * Trust comes from the server_trust raw resource, with no client key streams. If loading
     * fails, the builder is returned unchanged and OkHttp's default TLS settings apply.
     */
    public final OkHttpClient.Builder configureHttps(
            OkHttpClient.Builder builder) {
        try {
            Application context = CYSecurity_Application.getAppInstance();
            InputStream trustedCerFile = context.getResources().openRawResource(R.raw.server_trust);
            SslSocketHolder holder = new SslSocketHolder(new InputStream[0], trustedCerFile, "server.example");
            builder.sslSocketFactory(holder.socketFactory, holder.trustManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;

    }

    public void close() {
        releaseClient();
    }

    public interface ProgressCallback {
        void onDownloadComplete();

        void onProgress(int progress);

        void onError(int errorCode, String errorMessage);
    }

    /**
     * Optional listener. Every use is null-checked.
     */
    public ProgressCallback callback;

    /**
     * Blocking download on a separate client with 100-second timeouts and no interceptor or custom
     * TLS. It returns a localized success or error string, not the file path.
     */
    public String downloadApk(String apkPath, ProgressDialog progressDialog) {
        Application mContext = CYSecurity_Application.getAppInstance();
        Response response = null;
        FileOutputStream fos = null;
        File apk = null;

        try {

            // Only surrounding whitespace is trimmed from apkPath before it is appended to the
            // image base URL.
            String urlAdd = getImageBaseUrl() + apkPath.trim();

            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(100, TimeUnit.SECONDS);
            clientBuilder.readTimeout(100, TimeUnit.SECONDS);
            clientBuilder.writeTimeout(100, TimeUnit.SECONDS);


            OkHttpClient mHttpClient = clientBuilder.build();

            Request.Builder request2Builder = new Request.Builder();
            request2Builder.get();
            request2Builder.url(urlAdd);
            Request request = request2Builder.build();
            response = mHttpClient.newCall(request).execute();
            ResponseBody response2 = response.body();
            long size = response2.contentLength();
            InputStream dataSource = response2.byteStream();
            Logger.info("cyj_http", "apk包大小 = " + size);

            // Requires a successful status, a body stream and a declared length over 1024 bytes.
            // An unknown length is reported as -1, so it takes the error branch.
            if (response.isSuccessful() && dataSource != null && size > 1024) {

                String dir = FileUtils2.getApkCacheDir();
                BufferedInputStream bis = new BufferedInputStream(dataSource);
                File targetPath = new File(dir);
                if (!targetPath.exists()) {
                    targetPath.mkdirs();
                }
                // Any earlier APK with the configured name is deleted, so the write starts from an
                // empty file.
                apk = new File(dir, ConfigStore.getApkName());
                if (apk.exists()) {
                    apk.delete();
                }

                fos = new FileOutputStream(apk);
                byte[] buf = new byte[1024];
                int len;
                long downLoadTotalSize = 0;
                int temPercent = 0;
                while ((len = bis.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    downLoadTotalSize += len;
                    // The percentage comes from bytes written over declared size. For example,
                    // 1024 of 2048 bytes gives 50. It is reported only when it rises above the
                    // previous pass, so repeated values are not sent.
                    final int i = (int) (downLoadTotalSize * 100 / size);
                    if (progressDialog != null && i > temPercent) {
                        progressDialog.setProgress(i);
                    }
                    if (callback != null && i > temPercent) {
                        callback.onProgress(i);
                    }

                    if (i > temPercent) {
                        Logger.info("cyj_http", "apk下载进度 = " + i);
                    }

                    // If more bytes arrive than the header declared, the loop stops and the dialog
                    // is set to 100.
                    if (downLoadTotalSize > size) {
                        if (progressDialog != null) {
                            progressDialog.setProgress(100);
                        }
                        break;
                    }
                    temPercent = i;
                }
                fos.flush();
                fos.close();
                // fos is cleared after closing, so a later exception in the callback does not
                // delete the finished file.
                fos = null;
                if (callback != null) {
                    callback.onDownloadComplete();
                }
                return mContext.getResources().getString(R.string.StrURLAIResult0);
            } else {
                String error = mContext.getResources().getString(
                        R.string.StrURLResultError);
                if (callback != null) {
                    callback.onError(0, error);
                }
                return error;
            }

        } catch (Exception e) {
            // Only a file whose stream was opened is closed and deleted, which removes a partly
            // written APK.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
                apk.delete();
            }
            DeviceInfoReporter.handleError(e, mContext);
            e.printStackTrace();
            String error = mContext.getResources().getString(
                    R.string.StrURLResultError);
            if (callback != null) {
                callback.onError(0, error);
            }
            return error;
        } finally {
            // The response is closed on every exit, releasing its connection.
            if (response != null) {
                response.close();
            }
        }
    }


    /**
     * Static form of the check that uses the caller's context.
     */
    public static Boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isAvailable();
    }

     
    
    
    /**
     * The same boundary is used in the Content-Type header, in each part delimiter and in the
     * closing marker, so all three must match.
     */
    private static final String BOUNDARY = "******";
    /**
     * Defers every decision to HttpsURLConnection's default hostname verifier.
     */
    public class AllowAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * Initializing the factory with a null KeyStore selects the platform's default CA store. The
     * first X509TrustManager found is returned, and security errors are rethrown as
     * CertificateException.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    /**
     * Each check asks a freshly obtained platform trust manager. getAcceptedIssuers falls back to
     * an empty array if none can be obtained.
     */
    public class AllowAllTrustManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }
    /**
     * Returns the UHEADPIC field when RET is "0", an empty string on a non-200 status, and null
     * for null input, an SSL setup failure, any exception or another RET value.
     */
    public String uploadFiles(ArrayList<byte[]> files, int from) {
        if (files == null) {
            return null;
        }
        AllowAllTrustManager trustManager = new AllowAllTrustManager();
        AllowAllHostnameVerifier hostnameVerifier = new AllowAllHostnameVerifier();
        SSLContext sslContext;
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, new X509TrustManager[] { trustManager }, new SecureRandom());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }



        int i = 0;
        String extendFileName = null;
        String basePath, urlAdd;

        String result = "";
        // Read outside the try, so GlobalState.currentUser must be set before the call. Otherwise
        // the exception reaches the caller.
        String userId = GlobalState.currentUser.getCyjId();
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        try {
            basePath = getUploadBaseUrl();
            urlAdd = basePath + "/auth/upload.aspx?UID=" + userId + "&Type=" + from;
            URL url = new URL(urlAdd);

            // The custom socket factory and verifier are applied only to https URLs. Plain http
            // uses an ordinary connection.
            if (TextUtils.equals(url.getProtocol(), "https")) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                httpsConn.setSSLSocketFactory(sslContext.getSocketFactory());
                httpsConn.setHostnameVerifier(hostnameVerifier);
                conn = httpsConn;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "gbk");
            conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + BOUNDARY);
            OutputStream os = conn.getOutputStream();
            DataOutputStream dos = new DataOutputStream(os);

            // The from code chooses the file extension: 3 gives .amr, 9 gives .mp4, and any other
            // value gives .jpg.
            if (from == 3) {
                extendFileName = "fileName.amr";
            } else if (from == 9) {
                extendFileName = "fileName.mp4";
            } else {
                extendFileName = "fileName.jpg";
            }

            // Each non-null array becomes one part named textName with filename index plus
            // extension, such as "0fileName.jpg". Null entries are skipped, but the index still
            // advances.
            for (i = 0; i < files.size(); i++) {
                byte[] f = (byte[]) files.get(i);
                if (f != null) {
                    StringBuffer sb = new StringBuffer("");
                    sb.append("--");
                    sb.append(BOUNDARY);
                    sb.append("\r\n");
                    sb.append("Content-Disposition: form-data; name=\"textName\"; filename=\"" + i + extendFileName + "\"\r\n");
                    sb.append("Content-Type:application/octet-stream;charset=gbk" + "\r\n");
                    sb.append("\r\n");
                    // String.getBytes() encodes the part headers with the platform default
                    // charset.
                    dos.write(sb.toString().getBytes());
                    dos.write(f);
                    dos.write("\r\n".getBytes());
                }
            }
            // The closing delimiter ends with "--", marking the last part.
            String end = "--" + BOUNDARY + "--" + "\r\n";
            dos.write(end.getBytes());
            dos.flush();
            // On 200, the whole body is joined line by line without separators and then parsed as
            // JSON.
            if (conn.getResponseCode() == 200) {
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    result += line;
                }
                reader.close();
                conn.disconnect();

                JSONObject jMessage = new JSONObject(result);
                if ("0".equals(jMessage.getString("RET"))) {
                    return jMessage.getString("UHEADPIC");
                }
            } else {
                conn.disconnect();
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, so the reader and connection are closed even after an exception
            // or an early return.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

}
