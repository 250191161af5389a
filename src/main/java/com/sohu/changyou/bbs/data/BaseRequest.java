/*
 * Base for forum API calls: it collects parameters, adds the shared client parameters, signs them
 * with the account's credentials, and sends them by GET or POST. Subclasses set urlPath and call
 * putParam or setPage, then request; request builds the address, requestWithPath builds and signs
 * the parameters, and execute checks the network and hands off to RequestSender. The parameter map
 * lives on the instance and is changed by every build.
 */
package com.sohu.changyou.bbs.data;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.changyou.bbs.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.TreeMap;

import unnamed.AccountManager;
import unnamed.AppLog;
import unnamed.AppResources;
import unnamed.BaseResponseHandler;
import unnamed.HttpClientWrapper;
import unnamed.OAuthSigner;
import unnamed.RequestError;
import unnamed.RequestHandle;
import unnamed.RequestSender;

/**
 *此类为所有请求提供基础的参数请求
 *			包含：
 *				{@link #getCommonParams()}
 *				{@link #putParam(String name, Object value)}
 *				{@link #buildParams()}
 */
public abstract class BaseRequest {
	
	public enum HttpRequestType {
		GET, POST
	}
	
	public String tag;
	/**
	 * A TreeMap, so keys are walked in sorted order when they are signed and copied into the
	 * outgoing parameters.
	 */
	public TreeMap<String, Object> params = new TreeMap<String, Object>();
	
	public Context context;

	public String urlPath;
	
	public BaseRequest(Context context) {
		this.context = context;
	}
	
	/**
	 * 设置公共参数
	 */
	public static TreeMap<String, Object> getCommonParams(){
		TreeMap<String, Object> params = new TreeMap<String, Object>();
		params.put("api", 4);
		params.put("client", "Android");
		params.put("version", 1.0);
		params.put("channel", "appstore");
		params.put("site", "0010");
		params.put("deviceid", "363d31fceae12fbdc02fc8c8e2bf8611");
		return params;
	};
	
	public String getTag() {
		return tag;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public void setPage(String page){
		// An empty or null page removes the key instead of sending an empty value.
		if(!TextUtils.isEmpty(page)){
			params.put("page", page);
		}else{
			params.remove("page");
		}
	}
	
	/**
	 * 设置请求参数
	 */
	public final RequestParams buildParams() {
		return buildParams(HttpRequestType.POST);
	}

	private RequestParams buildParams(HttpRequestType httpRequestType) {
		// putAll overwrites same-named keys, so a value set with putParam for "api", "client",
		// "version", "channel", "site" or "deviceid" is replaced by the shared one.
		params.putAll(getCommonParams());
		String id = AccountManager.getInstance().getAppId();
		OAuthSigner.signParams(httpRequestType == HttpRequestType.POST ? "POST" : "GET", id, params,
				AccountManager.getInstance().getAppKey(),
				AccountManager.getInstance().getAppSecret(),
				AccountManager.getInstance().getToken(),
				AccountManager.getInstance().getSignature());
		RequestParams nowParams = new RequestParams();
		Iterator<String> keys = params.keySet().iterator();
		while (keys.hasNext()) {
			String name = keys.next();
			Object value = params.get(name);
			// File values use RequestParams' file overload; if the file cannot be opened the error
			// is printed and that parameter is left out while the rest are still sent.
			if (value instanceof File) {
				try {
					nowParams.put(name, (File) value);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else {
				nowParams.put(name, value);
			}
		}
		return nowParams;
	}

	public void putParam(String name, Object value) {
		params.put(name, value);
	}

	/**
	 * 按指定的请求方式发送请求
	 */

	public RequestHandle request(BaseResponseHandler responseHandler,HttpRequestType httpRequestType) {
		// The address begins with the account manager's getAppId value, with urlPath appended only
		// when it is non-empty.
		String urlString = AccountManager.getInstance().getAppId();
		if(!TextUtils.isEmpty(urlPath)){
			urlString += urlPath;
		}
		return requestWithPath(urlString,responseHandler,httpRequestType);
	}

	/**
	 * 以 POST 发送请求
	 */
	public RequestHandle request(BaseResponseHandler responseHandler) {
		return request(responseHandler, HttpRequestType.POST);
	}

	public RequestHandle send(BaseResponseHandler responseHandler, HttpRequestType httpRequestType) {
		return request(responseHandler, httpRequestType);
	}

	/**
	 * 按指定的请求方式向指定地址发送请求
	 */
	public RequestHandle requestWithPath(String path, BaseResponseHandler responseHandler, HttpRequestType httpRequestType) {
		RequestParams params = buildParams(httpRequestType);
		return execute(path,params,responseHandler,httpRequestType);
	}

	/**
	 * 请求网络请求
	 */
	public RequestHandle execute(String url, RequestParams params, BaseResponseHandler responseHandler, HttpRequestType httpRequestType){
		// With no network the handler receives onStart, a failure carrying the network_no_open
		// message, then onFinish, all on the calling thread; the method then returns null, so
		// callers must allow a null handle.
		if(!HttpClientWrapper.isNetworkAvailable(context)){
			responseHandler.onStart();
			responseHandler.onRequestFailure(new RequestError(context.getResources().getString(AppResources.network_no_open)), null);
			responseHandler.onFinish();
			return  null;
		}
		RequestSender sender = new RequestSender();
		if(httpRequestType == HttpRequestType.POST){
			// Only POST requests are logged, with the full address and parameters.
			AppLog.log("bbs_http","-------------------->>>url:"+url+",params:"+params.toString());
			return sender.post(context, url, params, responseHandler);
		}else{
			return sender.get(context, url, params, responseHandler);
		}
	}
}
