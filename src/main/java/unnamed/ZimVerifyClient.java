/*
 * Implements FaceSdkApi by sending device-verification requests through PopNetHelper and uploading
 * files to object storage with a presigned HTTP PUT. initSdk may replace the shared networkEnv.
 * Every request method copies that object's host, key and secret into PopNetHelper's static fields
 * right before calling PopNetHelper.a, so those fields always hold the values of the most recent
 * request. startDocumentCheck sends the init request and, on success, stores an OSSConfig in
 * ConfigManager. startLivenessCheck uploads a file using an OSSConfig passed in its arguments.
 * startOcr and nfcVerify send the verify request; nfcVerify is reached through startCertify.
 * Responses are parsed with JsonUtil and reported through an APICallback or a ValidateCallback,
 * and a response Code of 2003 is always routed to the error path.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.face.network.PopNetHelper;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.WishConfig;
import com.dtf.face.log.RecordLevel;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.APICallback;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.network.model.ZimInitRes;
import com.dtf.face.network.model.ZimValidateRes;
import com.dtf.face.utils.LogUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZimVerifyClient implements FaceSdkApi{
    /**
     * Starts as a fresh NetworkEnv; initSdk replaces it only when its arguments carry a NetworkEnv
     * under "networkEnv".
     */
    public NetworkEnv networkEnv  = new NetworkEnv();


    /**
     * ZimSDK初始化接口
     *
     */
    @Override
    public void initSdk(Context context, Map<String, Object> args) {
        // Null arguments, a missing key or a value of another type all leave the current
        // networkEnv unchanged.
        if (null == args)
            return;
        Object networkEnv_ = args.get("networkEnv");
        if (null == networkEnv_)
            return;
        if (networkEnv_ instanceof  NetworkEnv) {
            networkEnv = (NetworkEnv) networkEnv_;
        }

    }

    /**
     * 上传设备信息日志
     */
    @Override
    public boolean uploadDeviceInfos(final Map<String, Object> args, final APICallback<Map<String, Object>> apiCallback) {
        if (null == args) {
            return false;
        }
        // Expected to be a List of String; it is sent as JSON below even when it is null.
        List logs = (List) args.get("logs");
        try {
            // For local logging, the sixteenth comma-separated field of each line is passed as the
            // save key. A line with fewer fields throws; the exception is recorded and the
            // remaining lines are not saved.
            if (LogUtils.needLog()) {
                try {
                    for (String log : (List<String>) logs) {
                        LogUtils.save(ConfigManager.getInstance().getZimId(), log.split(",")[15], log);
                    }
                } catch (Throwable throwable) {
                    RecordService.getInstance().recordException(throwable);
                }
            }
        } catch (Throwable throwable) {

        }
        Map<String, String> params = new HashMap<>();
        params.put("BizType", "ALIYUN_CLOUD_AUTH");
        params.put("AppVersion", "2020-11-12");
        params.put("UploadInfos", JsonUtil.toJson(logs));
        // The static fields must be set before PopNetHelper.a, since the request reads them rather
        // than taking them as arguments.
        PopNetHelper.c = networkEnv.safHost;
        PopNetHelper.a = networkEnv.appKey;
        PopNetHelper.b = networkEnv.appSecret;
        // The request completes asynchronously, and true is returned as soon as it is sent. On
        // success the callback receives the original args, not the server response.
        PopNetHelper.a(networkEnv, "UploadDeviceInfos", "2020-11-12", params, null, new unnamed.NetworkCallback() {
            @Override
            public void onError(int i, String s, Object o) {
                if (null != apiCallback) {
                    apiCallback.onError(String.valueOf(i), s, null);
                }
            }

            @Override
            public void onSuccess(int eventId, String data, Object userData) {
                if (null != apiCallback) {
                    apiCallback.onSuccess(args);
                }
            }
        });
        return true;
    }

    @Override
    public boolean startLivenessCheck(Map<String, Object> args, final APICallback<Map<String, Object>> apiCallback) {
        // Requires an OSSConfig under "ossConfig". A missing key or a value of another type
        // reports "NULL" and returns false. Every other path returns true and reports the outcome
        // only through the callback.
        if (null != args && args.containsKey("ossConfig")) {
            Object obj = args.get("ossConfig");
            if (!(obj instanceof OSSConfig)) {
                if (null != apiCallback) {
                    apiCallback.onError(null, "NULL", null);
                }
                return false;
            }
            final OSSConfig ossConfig = (OSSConfig) obj;
            final String ossFileKey = (String) args.get("fileName");

            final byte[] ossFileBytes = (byte[]) args.get("fileContent");

            final String OssEndPoint = ossConfig.OssEndPoint;
            final String AccessKeyId = ossConfig.AccessKeyId;
            final String AccessKeySecret = ossConfig.AccessKeySecret;
            final String SecurityToken = ossConfig.SecurityToken;
            final String BucketName = ossConfig.BucketName;
            String httpsendpoint = OssEndPoint.trim();
            if (!httpsendpoint.toLowerCase().startsWith("http")) {
                httpsendpoint = "https://" + httpsendpoint;
            }
            final String finalHttpsendpoint = httpsendpoint;
            String error_msg;
            if (ossFileBytes != null) {
                long t1 = System.currentTimeMillis();
                boolean isUploadSuc = false;

                // The presigned URL is valid for 15 minutes from the moment it is built.
                Calendar ins = Calendar.getInstance();
                ins.add(Calendar.MINUTE, 15);
                Date ossSignExpire = ins.getTime();

                int code = -1;
                StringBuilder sb = new StringBuilder();
                String preSignString = "";
                String headerString = "";
                HttpURLConnection connection = null;
                try {
                    // The upload runs on the calling thread and can block for up to the 15-second
                    // connect timeout plus the 15-second read timeout.
                    preSignString = unnamed.OssUrlSigner.generatePresignedUrl(AccessKeyId, AccessKeySecret, SecurityToken, finalHttpsendpoint, BucketName, ossFileKey, ossSignExpire);
                    URL urlSign = new URL(preSignString);
                    connection = (HttpURLConnection) urlSign.openConnection();
                    connection.setReadTimeout(15000);
                    connection.setConnectTimeout(15000);
                    connection.setRequestMethod("PUT");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "");
                    OutputStream outWrSt = connection.getOutputStream();
                    outWrSt.write(ossFileBytes);
                    outWrSt.flush();
                    outWrSt.close();
                    code = connection.getResponseCode();
                    InputStream inputStream = null;
                    // Only status 200 counts as success. Any other status reads the error stream,
                    // and its body becomes the error message.
                    if (code == HttpURLConnection.HTTP_OK) {
                        isUploadSuc = true;
                        inputStream = connection.getInputStream();
                    } else {
                        inputStream = connection.getErrorStream();
                    }
                    BufferedReader bf = new BufferedReader(new InputStreamReader(
                            inputStream));
                    String line;
                    while ((line = bf.readLine()) != null) {
                        sb.append(line);
                    }
                    Map<String, List<String>> map = connection.getHeaderFields();
                    if (null != map) {
                        headerString = map.toString();
                    }
                    bf.close();
                    inputStream.close();
                    connection.disconnect();
                } catch (Exception e) {
                    // An exception appends its stack trace to the message. If it happens after a
                    // 200 was read, isUploadSuc stays true and the upload is still reported as a
                    // success.
                    sb.append(Log.getStackTraceString(e));
                } finally {
                    if (null != connection) {
                        connection.disconnect();
                    }
                }
                String errMsg = sb.toString();
                // Dropping the query keeps the signature and token out of the log. If URL
                // generation threw, preSignString is still "" and so is the logged URL.
                String loggedUrl = preSignString.split("\\?")[0];
                long t2 = System.currentTimeMillis();
                if (!isUploadSuc) {
                    // Both outcomes log the presigned URL without its query, headers, response
                    // body and elapsed milliseconds. The only difference is the event name.
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "ossHttpUploadFileError", "presignedUrl", loggedUrl, "endPoint", finalHttpsendpoint,
                            "bucketName", BucketName, "fileName", ossFileKey, "code", String.valueOf(code), "message", errMsg, "headerFields",
                            headerString, "uploadCost", String.valueOf(t2-t1));
                    error_msg = errMsg;
                } else {
                    RecordService.getInstance().recordEvent(RecordLevel.LOG_INFO, "ossHttpUploadSuccess", "presignedUrl", loggedUrl, "endPoint", finalHttpsendpoint,
                            "bucketName", BucketName, "fileName", ossFileKey, "code", String.valueOf(code), "message", errMsg, "headerFields",
                            headerString, "uploadCost", String.valueOf(t2-t1));
                    error_msg = null;
                }
                if (null != apiCallback) {
                    if (isUploadSuc) {
                        apiCallback.onSuccess(null);
                    } else {
                        apiCallback.onError(null, error_msg, null);
                    }
                }
            } else {
                // Missing file bytes are reported through the callback, but the method still
                // returns true.
                error_msg = "OSSFile Empty";
                if (null != apiCallback) {
                    apiCallback.onError(null, error_msg, null);
                }
            }
            return true;
        } else {
            if (null != apiCallback) {
                apiCallback.onError(null, "NULL", null);
            }
            return false;
        }
    }
    /**
     * 发起设备验证请求
     */
    @Override
    public boolean startOcr(Map<String, Object> parameters, final APICallback<Map<String, Object>> apiCallback) {
        if(parameters == null) return false;
        // The verify stage is recorded and flushed before the request is built.
        ZimStateTracker.record(ZimStateTracker.STAGE_VERIFY,null);
        ZimStateTracker.flush();

        // A ValidateParams under "validateParams" is required; it is used below without a null
        // check.
        final ValidateParams zimValidateParams = (ValidateParams)parameters.get("validateParams");
        Boolean isRetryOCR = (Boolean)parameters.get("ossErrorRetry");
        //zim检测请求参数设置，本地人脸核身传递必传参数
        Map<String, String> params = new HashMap<>();
        params.put("CertifyId", zimValidateParams.getZimId()); //初始化的接口返回的ZimId
        String deviceToken = zimValidateParams.getDeviceToken();
        if(!TextUtils.isEmpty(deviceToken)){
            params.put("DeviceToken", deviceToken);  //设备信息加密串
        }
        params.put("CertifyData", zimValidateParams.getCertifyData());

        //zim本地人脸核身参数配置，视需求传递
        JSONObject extValidateInfo = new JSONObject();
        extValidateInfo.put("videoFileMd5", zimValidateParams.getVideoFileMd5());
        if (null != zimValidateParams.getCertInfo()) {
            extValidateInfo.put("confirmCertName", zimValidateParams.getCertInfo().name);
            extValidateInfo.put("confirmCertNo", zimValidateParams.getCertInfo().num);
        }

        if (!TextUtils.isEmpty(zimValidateParams.getVideoFileName())) {
            extValidateInfo.put("videoFileName", zimValidateParams.getVideoFileName());
        }
        String metaInfo = zimValidateParams.getMetaInfo();
        if (!TextUtils.isEmpty(metaInfo)) {
            extValidateInfo.put("metaInfo", metaInfo);
        }

        // With the rare-character UI enabled, the stored certificate name and number are sent and
        // then cleared in ConfigManager, so only the first verify after they are set carries them.
        AndroidClientConfig androidClientConfig =ConfigManager.getInstance().getAndroidClientConfig();
        if (null != androidClientConfig && null != androidClientConfig.getNavi() && androidClientConfig.getNavi().isNeedRareCharUi()) {
            extValidateInfo.put("cert_name", ConfigManager.getInstance().getCertName());
            ConfigManager.getInstance().setCertName("");
            extValidateInfo.put("cert_no", ConfigManager.getInstance().getCertNo());
            ConfigManager.getInstance().setCertNo("");
        }

        // On a retry after an upload error, tasks with taskId 0, 3 or 4 and a name ending in
        // ".jpeg" are sent Base64-encoded, keyed by file name. For example, tasks {0,"a.jpeg"},
        // {1,"b.jpeg"} and {3,"c.mp4"} yield only a.jpeg. base64Info is added whenever the task
        // list is non-empty, even if no task matched.
        if (null != isRetryOCR && isRetryOCR) {
            JSONObject base64Info = new JSONObject();
            ArrayList<UploadManager.UploadTask> uploadTask = UploadManager.getInstance().getTaskList();
            if (null != uploadTask && !uploadTask.isEmpty()) {
                for (int i = 0; i < uploadTask.size(); i++) {
                    int iFlag = uploadTask.get(i).taskId;
                    if (iFlag == 0 || iFlag == 3 || iFlag == 4) {
                    } else {
                        continue;
                    }
                    String fileName = uploadTask.get(i).fileName;
                    if (null != fileName && fileName.endsWith(".jpeg")) {
                        base64Info.put(uploadTask.get(i).fileName, JsonUtil.encodeBase64(uploadTask.get(i).fileContent));
                    }
                }
                params.put("base64Info", base64Info.toJSONString());
            }
        }

        // The video flag from ConfigManager is added to every request.
        extValidateInfo.put("isClientOpenVideo",ConfigManager.getInstance().isClientOpenVideo());

        params.put("ExtInfo", extValidateInfo.toJSONString());


        String action = "VerifyDevice";
        PopNetHelper.b = networkEnv.appSecret;
        PopNetHelper.a = networkEnv.appKey;
        PopNetHelper.c = networkEnv.safHost;
        // When PopNetHelper.e returns false for the id, the Security action is used and an
        // AppVersion parameter is added. The version argument passed to PopNetHelper.a stays the
        // same in both cases.
        if(!PopNetHelper.e(zimValidateParams.getZimId())){
            action = "VerifyDeviceSecurity";
            params.put("AppVersion", "2021-07-01");
        }

        // startTime is taken before the local log write, so verifyCost includes that write.
        final long startTime = System.currentTimeMillis();
        try{
            if(LogUtils.needLog()){
                LogUtils.save(zimValidateParams.getZimId(), action, params.toString());
            }
        }catch (Throwable throwable){

        }
        final String actionName = action;
        PopNetHelper.a(networkEnv, action, "2019-03-07", params, null, new unnamed.NetworkCallback() {
            @Override
            public void onSuccess(int eventId, String data, Object userData) {
                long verifyCost = System.currentTimeMillis() - startTime;
                // The full raw response is recorded at debug level together with the round-trip
                // time.
                RecordService.getInstance().recordEvent(RecordLevel.LOG_DEBUG, "VerifyDeviceResOK", "status", "true",  "content", data, "verifyCost", verifyCost+"");
                try{
                    if(LogUtils.needLog()){
                        LogUtils.save(zimValidateParams.getZimId(), actionName, data);
                    }
                }catch (Throwable throwable){

                }
                ZimValidateRes zimValidateRes = JsonUtil.parse(data, ZimValidateRes.class);
                // Code 2003 goes straight to onError with code "2003", the raw data and "SERVER",
                // with no further validity check.
                if(null != zimValidateRes && 2003 == zimValidateRes.Code){
                    if(null != apiCallback){
                        apiCallback.onError(String.valueOf( 2003 ), data, "SERVER");
                    }
                    return;
                }

                // On a valid response, ResultObject is re-serialized to JSON under "data" and the
                // sub return code is saved first. A response that fails to parse or is invalid
                // reports "Z1043" with the raw data.
                if (null != zimValidateRes && zimValidateRes.isValid()) {
                    Map<String, Object> result = new HashMap<>();
                    result.put("data", JSON.toJSONString(zimValidateRes.ResultObject));
                    ConfigManager.getInstance().setSubRetCode(zimValidateRes.getRetCodeSub(), zimValidateRes.getRetMessageSub());
                    if (null != apiCallback) {
                        apiCallback.onSuccess(result);
                    }
                } else {
                    if (null != apiCallback) {
                        apiCallback.onError("Z1043", "NET_RESPONSE_INVALID", data);
                    }
                }
            }

            @Override
            public void onError(int i, String s, Object o) {
                if (null != apiCallback) {
                    // Transport errors pass on the numeric code as a string together with the
                    // original message.
                    apiCallback.onError(String.valueOf(i), s, null);
                }
            }
        });

        return true;
    }


    /**
     * 发起请求初始化请求
     */
    @Override
    public boolean startDocumentCheck(Map<String, Object> parameters, final APICallback<Map<String, Object>> apiCallback) {
        if(parameters == null){
            return false;
        }
        final String zimId = (String) parameters.get("zimId");// 初始化id
        final String metaInfo = (String) parameters.get("metaInfo");
        String deviceToken = (String) parameters.get("deviceToken");

        //zim初始请求参数设置，本地人脸核身传递必传参数
        Map<String, String> params = new HashMap<>();
        // If networkEnv is null, the method returns true without sending anything or calling the
        // callback.
        if (null == networkEnv) {
            return true;
        }

        if(!TextUtils.isEmpty(deviceToken)){
            params.put("DeviceToken", deviceToken);
        }

        params.put("CertifyId", zimId);
        params.put("MetaInfo", metaInfo);

        String action = "InitDevice";
        PopNetHelper.b = networkEnv.appSecret;
        PopNetHelper.a = networkEnv.appKey;
        PopNetHelper.c = networkEnv.safHost;
        // The same switch as in startOcr: the Security action and AppVersion are used when
        // PopNetHelper.e returns false for the id.
        if(!PopNetHelper.e(zimId)){
            action = "InitDeviceSecurity";
            params.put("AppVersion", "2021-07-01");
        }

        final long startTime = System.currentTimeMillis();
        try{
            if(LogUtils.needLog()){
                LogUtils.save(zimId, action, params.toString());
            }
        }catch (Throwable throwable){

        }
        final String actionName = action;
        PopNetHelper.a(networkEnv, action, "2019-03-07", params, null, new unnamed.NetworkCallback() {
            @Override
            public void onSuccess(int eventId, String data, Object userData) {
                // The init stage is recorded with this zimId on every transport success, before
                // the body is parsed.
                ZimStateTracker.record(ZimStateTracker.STAGE_INIT,zimId);
                long initCost = System.currentTimeMillis() - startTime;
                RecordService.getInstance().recordEvent(RecordLevel.LOG_DEBUG, "InitDeviceResOK", "status", "success",  "initCost", initCost+"");
                try{
                    if(LogUtils.needLog()){
                        LogUtils.save(zimId, actionName, data);
                    }
                }catch (Throwable throwable){

                }
                ZimInitRes initRes = JsonUtil.parse(data, ZimInitRes.class);
                if(null != initRes && 2003 == initRes.Code){
                    if(null != apiCallback){
                        apiCallback.onError(String.valueOf( 2003 ), data, "SERVER");
                    }
                    return;
                }

                if (null != initRes && initRes.isValid()) {
                    if(null != initRes.resultObject){
                        ConfigManager.getInstance().setSubRetCode(initRes.resultObject.RetCodeSub, initRes.resultObject.RetMessageSub);
                    }

                    if (null != apiCallback) {
                        // The OSSConfig is built and stored in ConfigManager only inside this
                        // branch, so with a null callback a successful init stores nothing.
                        OSSConfig ossConfig = new OSSConfig();
                        ossConfig.AccessKeyId = initRes.getAccessKeyId();
                        ossConfig.AccessKeySecret = initRes.getAccessKeySecret();
                        ossConfig.SecurityToken = initRes.getSecurityToken();
                        ossConfig.BucketName = initRes.getBucketName();
                        ossConfig.FileNamePrefix = initRes.getFileName();
                        ossConfig.OssEndPoint = initRes.getOssEndPoint();

                        ossConfig.useOSSAsPossible = true; //ZIM 默认走OSS
                        ConfigManager.getInstance().setOssConfig(ossConfig);
                        // If parsing yields no WishConfig, wishControlBiz is set to null.
                        WishConfig wishConfig = WishConfig.parse(initRes.getWishContent(), initRes.getControlConfig());
                        initRes.resultObject.wishControlBiz = wishConfig != null ? JSON.toJSONString(wishConfig) : null;
                        initRes.resultObject.ossConfigBiz = JSON.toJSONString(ossConfig);
                        Map<String, Object> result = new HashMap<>();
                        // The returned data is resultObject serialized after the wish and OSS JSON
                        // fields have been added to it.
                        result.put("data", JSON.toJSONString(initRes.resultObject));
                        apiCallback.onSuccess(result);
                    }
                } else {
                    if (null != apiCallback) {
                        // An invalid or unparsable body reports "NET_RESPONSE_INVALID" as the code
                        // and the raw data as the message.
                        apiCallback.onError("NET_RESPONSE_INVALID", data, null);
                    }
                }
            }

            @Override
            public void onError(int i, String s, Object o) {
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "InitDeviceResFail", "status", "error",  "errMsg", s);
                if (null != apiCallback) {
                    // Any transport error is reported as "Z1012"; the original numeric code is
                    // dropped and the message is kept.
                    apiCallback.onError("Z1012", s, null);
                }
            }
        });
        return true;
    }

    /**
     * nfc验证
     * @param zimValidateParams
     */
    public void nfcVerify(final ValidateParams zimValidateParams, final ValidateCallback callback){

        //zim检测请求参数设置，本地人脸核身传递必传参数
        Map<String, String> params = new HashMap<>();
        // zimValidateParams must be non-null; it is used without a check.
        params.put("CertifyId", zimValidateParams.getZimId()); //初始化的接口返回的ZimId
        final String deviceToken = zimValidateParams.getDeviceToken();
        if(!TextUtils.isEmpty(deviceToken)){
            params.put("DeviceToken", deviceToken);  //设备信息加密串
        }
        try{
            // CertifyData is taken from the "zimData" field of the certify data JSON. If that data
            // is not a JSON object, the exception is swallowed and CertifyData is not sent.
            JSONObject jsonObject2 = (JSONObject)JSON.parse(zimValidateParams.getCertifyData());
            String zimData = jsonObject2.getString("zimData");
            String prefixedZimData = "zimData=" + zimData;
            params.put("CertifyData", zimData);
        }catch (Exception e){
        }

        //zim本地人脸核身参数配置，视需求传递
        JSONObject extValidateInfo = new JSONObject();
        String metaInfo = zimValidateParams.getMetaInfo();
        if(!TextUtils.isEmpty(metaInfo)){
            // A "zconfigId" from SgomInfoManager is added to metaInfo. If metaInfo is not a JSON
            // object, the original string is sent unchanged.
            String zconfigId = SgomInfoManager.updateSgomInfo(-1910231429,null);
            try {
                JSONObject jsonObject = JSON.parseObject(metaInfo);
                jsonObject.put("zconfigId", zconfigId);
                metaInfo = jsonObject.toJSONString();
            } catch (Exception e) {

            }
            extValidateInfo.put("metaInfo", metaInfo);
        }

        params.put("ExtInfo", extValidateInfo.toJSONString());

        String action = "VerifyDevice";
        PopNetHelper.b = networkEnv.appSecret;
        PopNetHelper.a = networkEnv.appKey;
        PopNetHelper.c = networkEnv.safHost;
        // The same action switch as in startOcr and startDocumentCheck.
        if(!PopNetHelper.e(zimValidateParams.getZimId())){
            action = "VerifyDeviceSecurity";
            params.put("AppVersion", "2021-07-01");
        }

        final long startTime = System.currentTimeMillis();
        try{
            if(LogUtils.needLog()){
                LogUtils.save(zimValidateParams.getZimId(), action, params.toString());
            }
        }catch (Throwable throwable){

        }
        final String actionName = action;
        PopNetHelper.a(networkEnv, action, "2019-03-07", params, null, new unnamed.NetworkCallback() {
            @Override
            public void onSuccess(int eventId, String data, Object userData) {
                // Unlike startOcr, only the parsed object's toString is recorded and saved, not
                // the raw body; a failed parse is recorded as "zimValidateRes is null".
                ZimValidateRes zimValidateRes = JsonUtil.parse(data, ZimValidateRes.class);

                long verifyCost = System.currentTimeMillis() - startTime;
                String content = "zimValidateRes is null";
                if(null != zimValidateRes){
                    content = zimValidateRes.toString();
                }
                RecordService.getInstance().recordEvent(RecordLevel.LOG_DEBUG, "NfcVerifyDeviceResOK", "status", "true",  "content", content, "verifyCost", verifyCost+"");
                try{
                    if(LogUtils.needLog()){
                        LogUtils.save(zimValidateParams.getZimId(), actionName, content);
                    }
                }catch (Throwable throwable){

                }
                // Each outcome sets info_cache to "<zimId>.<codes>." and then calls
                // updateSgomInfo. Code 2003 gives "<zimId>.2003." and leaves the sub return code
                // unchanged. Success requires a valid response whose sub code equals "Z5120",
                // ignoring case.
                if(null != zimValidateRes && 2003 == zimValidateRes.Code){
                    if(null != callback){
                        callback.onServerError(String.valueOf(2003), data);
                    }
                    FaceDataFrameInfo.info_cache = (zimValidateParams.getZimId() + ".2003.");
                    SgomInfoManager.updateSgomInfo(294245281,null);
                } else if (null != zimValidateRes && zimValidateRes.isValid() && "Z5120".equalsIgnoreCase(zimValidateRes.getRetCodeSub())) {
                    ConfigManager.getInstance().setSubRetCode(zimValidateRes.getRetCodeSub(), zimValidateRes.getRetMessageSub());
                    if (null != callback) {
                        callback.onSuccess();
                    }
                    // On success, the cache holds the product and validation return codes, for
                    // example "abc.P.V" for zimId "abc".
                    FaceDataFrameInfo.info_cache =
                        (zimValidateParams.getZimId() + "."
                            + zimValidateRes.ResultObject.ProductRetCode + "."
                            + zimValidateRes.ResultObject.ValidationRetCode);
                    SgomInfoManager.updateSgomInfo(294245281,null);
                } else {
                    String subRetCode = "NET_RESPONSE_INVALID";
                    String subRetMsg = "NET_RESPONSE_INVALID";

                    // A valid response with a sub code other than Z5120 passes that code and
                    // message on, so zimId "abc" with sub code "Z5121" caches "abc.Z5121.". An
                    // invalid or unparsable response uses "NET_RESPONSE_INVALID" for both the code
                    // and the message.
                    if (null != zimValidateRes && zimValidateRes.isValid()) {
                        subRetCode = zimValidateRes.getRetCodeSub();
                        subRetMsg = zimValidateRes.getRetMessageSub();
                    }
                    ConfigManager.getInstance().setSubRetCode(subRetCode, subRetMsg);
                    if (null != callback) {
                        callback.onValidateFail(subRetCode, subRetMsg, data);
                    }
                    FaceDataFrameInfo.info_cache =
                        (zimValidateParams.getZimId() + "."
                            + subRetCode + ".");
                    SgomInfoManager.updateSgomInfo(294245281,null);
                }
            }

            @Override
            public void onError(int i, String s, Object o) {
                // A transport error gives the callback the numeric code as a string and caches
                // "<zimId>.Z1012.".
                RecordService.getInstance().recordEvent(RecordLevel.LOG_ERROR, "NfcVerifyDeviceResError", "status", "false",  "errMsg", s);
                if (null != callback) {
                    callback.onError("" + i, s);
                }
                FaceDataFrameInfo.info_cache = (zimValidateParams.getZimId() + ".Z1012.");
                SgomInfoManager.updateSgomInfo(294245281,null);
            }
        });
    }

    /**
     * 发起nfc验证
     */
    @Override
    public boolean startCertify(Map<String, Object> map, APICallback<Map<String, Object>> callback) {
        // The request parameters and the ValidateCallback come from the map; the APICallback
        // argument is never used.
        if(map == null){
            return false;
        }

        try{
            // Any throwable is swallowed, including a cast failure or a null validateParams, so no
            // callback fires in that case.
            nfcVerify( (ValidateParams)map.get("validateParams"), (ValidateCallback)map.get("zimValidateCallback"));
        }catch (Throwable throwable){

        }

        // false is returned whether or not the request was sent; the outcome arrives only through
        // the ValidateCallback.
        return false;

    }

}
