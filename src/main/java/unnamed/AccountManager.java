/*
 * Keeps one process-wide account holder whose getters and setters read and write a single
 * AppConfig, and which forwards login, loading and user-info events to callbacks that callers
 * register. getInstance builds the holder and gives it an environment-based config before
 * publishing it, so that config stays fixed and later setConfig calls on the singleton change
 * nothing. Several accessors reach a config field under another name: getAppKey returns signature,
 * getAppSecret returns sessionId, getUid returns versionCode, and setSessionId writes token.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixraro.sharefunc.ConstantValue;

import com.sohu.changyou.bbs.data.entity.UserInfoEntity;

public class AccountManager {
	
	/**
	 * Volatile so a thread that skips the lock in getInstance only ever sees the instance with its
	 * config already set.
	 */
	public static volatile AccountManager instance;
	public static AccountManager getInstance() {
		// Double-checked: the unlocked test skips the lock once the holder exists, and the second
		// test inside the lock stops two threads that both saw null from building two holders.
		if (instance == null) {
			synchronized (AccountManager.class) {
				if (instance == null) {
					AccountManager created = new AccountManager();
					// The forum address comes from the environment setting; callers change it by
					// mutating the held config.
					created.setConfig(AppConfig.fromEnvironment());
					// Published only after setConfig has run, so no caller can receive a holder
					// whose config is still null.
					instance = created;
				}
			}
		}
		return instance;
	}
	
	public LoginHandler listener;
	public AppConfig config;
	/**
	 * Receives start, success, failure and timeout reports; each forwarding method below does
	 * nothing while this is null.
	 */
	public LoadListener loaderListener;
	public UserInfoListener userListener;
	
	public void setListener(LoginHandler listener) {
		this.listener = listener;
	}
	
	/**
	 * Stores the value as the config's token, not its sessionId field; success is reported only
	 * for a non-empty value, so clearing with null or empty text notifies no one.
	 */
	public void setSessionId(String sessionId) {
		AppConfig.setToken(config, sessionId);
		
		if (loaderListener != null && !TextUtils.isEmpty(sessionId)) {
			loaderListener.onSuccess(sessionId);
		}
	}
	
	/**
	 * Returns the stored signature field, the one set by AppConfig.setSignature, and not the
	 * derived value from getSignature below.
	 */
	public String getAppKey() {
		return AppConfig.getSignature(config);
	}
	
	/**
	 * Returns the sessionId field, which only AppConfig.setSessionId writes; setSessionId on this
	 * class changes token instead.
	 */
	public String getAppSecret() {
		return AppConfig.getSessionId(config);
	}
	
	/**
	 * The forum user id is kept in the versionCode slot of the config.
	 */
	public int getUid() {
		return getVersionCode();
	}

	public void setAccessToken(String token) {
		setSessionId(token);
	}

	public String getAppId() {
		return AppConfig.getAppId(config);
	}
	
	public String getChannel() {
		return AppConfig.getChannel(config);
	}
	
	public String getDeviceId() {
		return AppConfig.getDeviceId(config);
	}
	
	public String getVersionName() {
		return AppConfig.getVersionName(config);
	}
	
	public int getVersionCode() {
		return AppConfig.getVersionCode(config);
	}
	
	public boolean isDebug() {
		return AppConfig.isDebug(config);
	}
	
	public void onStart() {
		if (loaderListener != null) {
			loaderListener.onStart();
		}
	}
	
	public void onTimeout() {
		if (loaderListener != null) {
			loaderListener.timeout();
		}
	}
	
	public void setLoaderCallback(LoadListener listener) {
		this.loaderListener = listener;
	}
	
	public void setUserCallback(UserInfoListener listener) {
		this.userListener = listener;
	}
	
	public void login(Activity activity, Object extra) {
		if (listener != null) {
			listener.login(activity, extra);
		}
	}
	
	public String getToken() {
		return AppConfig.getToken(config);
	}
	
	public void onError(String error) {
		if (loaderListener != null) {
			loaderListener.onFailure(error);
		}
	}
	
	public void onUserInfo(Context ctx, UserInfoEntity info) {
		if (userListener != null) {
			userListener.onUserInfo(ctx, info);
		}
	}
	
	/**
	 * Only the first non-null config is kept: null throws, and once a config is held the call
	 * returns without replacing it. Synchronized so two racing first calls cannot both pass the
	 * null check.
	 */
	public synchronized void setConfig(AppConfig config) {
		if (config == null) {
			throw new IllegalArgumentException("App config can not be initialized with null");
		}
		
		if (null != this.config) {
			return;
		}
		
		this.config = config;
	}
	
	/**
	 * Also changes what getUid returns, since both use versionCode.
	 */
	public void setVersionCode(int code) {
		AppConfig.setVersionCode(config, code);
	}
	
	/**
	 * Joins token then secret before encoding; a null field joins as the text "null", so token
	 * "ab" with no secret encodes "abnull".
	 */
	public String getSignature() {
		String token = AppConfig.getToken(config);
		String secret = AppConfig.getSecret(config);
		return StringEncoder.encode(token + secret);
	}
	
	/**
	 * Mutable value holder; its static accessors dereference the config they are given, so a
	 * delegating AccountManager method throws NullPointerException while no config is set.
	 */
	public static class AppConfig {
		
		public String appId;
		public String channel;
		public String versionName;
		public int versionCode;
		public boolean debug = false;
		public String token;
		public String secret;
		public String signature;
		public String sessionId;
		public String deviceId;
		
		public static String getAppId(AppConfig config) {
			return config.appId;
		}
		
		public static String getChannel(AppConfig config) {
			return config.channel;
		}
		
		public static String getSignature(AppConfig config) {
			return config.signature;
		}
		
		public static String getSessionId(AppConfig config) {
			return config.sessionId;
		}
		
		public static boolean isDebug(AppConfig config) {
			return config.debug;
		}
		
		public static String getDeviceId(AppConfig config) {
			return config.deviceId;
		}
		
		public static String getVersionName(AppConfig config) {
			return config.versionName;
		}
		
		public static int getVersionCode(AppConfig config) {
			return config.versionCode;
		}
		
		public static String getToken(AppConfig config) {
			return config.token;
		}
		
		public static String getSecret(AppConfig config) {
			return config.secret;
		}
		
		public static String setToken(AppConfig config, String ss) {
			return config.token = ss;
		}
		
		public static int setVersionCode(AppConfig config, int i) {
			return config.versionCode = i;
		}
		
		public void setSessionId(String sessionId) {
			this.sessionId = sessionId;
		}
		
		public void setAppId(String appId) {
			this.appId = appId;
		}
		
		public void setChannel(String channel) {
			this.channel = channel;
		}
		
		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}
		
		public void setVersionName(String versionName) {
			this.versionName = versionName;
		}
		
		public void setSecret(String secret) {
			this.secret = secret;
		}
		
		public void setSignature(String sign) {
			this.signature = sign;
		}
		
		/**
		 * A config whose appId (the forum API address) is built from the environment setting
		 * (ConstantValue.getProvider()).
		 */
		public static AppConfig fromEnvironment() {
			AppConfig config = new AppConfig();
			config.setAppId(ConstantValue.getProvider().getAppBaseUrl() + "bbs/api");
			// channel holds the address of the forum web pages (thread view)
			config.setChannel(ConstantValue.getProvider().getWebUrl() + "bbs/thread");
			return config;
		}

		/**
		 * Returns this same object, so chained setters and build all act on one instance.
		 */
		public AppConfig build() {
			return this;
		}
		
		// Accepts a value without storing it.
		public void setReserved(String value) {
		}
	}
}
