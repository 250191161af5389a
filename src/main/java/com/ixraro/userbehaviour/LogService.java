/*
 * Uploads logged data in the background, choosing the path from the "behavior_or_exception" extra
 * of each start. An "exception" start, on WIFI only, posts each line of two exception log files
 * and deletes each file once all of its lines succeed. A "behavior" start merges the date and
 * device parameters into the passed map. It posts that map on WIFI and writes it to
 * USERBEHAVIOR.txt when the post fails or there is no WIFI. The service asks to stop as soon as it
 * is created, and network work runs on shared thread pools.
 */
package com.ixraro.userbehaviour;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.telephony.TelephonyManager;

import com.ixraro.sharefunc.ConstantValue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import unnamed.DeviceInfoReporter;
import unnamed.ThreadPools;

public class LogService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		this.stopSelf();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		// An intent without extras throws here, outside any try block.
		String behavior_or_exception = intent.getExtras().getString(
				"behavior_or_exception");
		// Only "WIFI" is compared below; every other result, including "NONET", is treated as
		// off-WIFI.
		String networkType = getNetworkType(this);
		if ("exception".equals(behavior_or_exception)) {
			if ("WIFI".equals(networkType)) {
				ThreadPools.getMediumPool().execute(new Runnable() {

					@Override
					public void run() {
						try {

							File file = null;

							BufferedReader bufReader = null;
							// The external copy is read when storage is mounted or built in;
							// otherwise, or when the file is absent, the reader stays null and the
							// upload returns false.
							if (Environment.MEDIA_MOUNTED
									.equals(Environment.getExternalStorageState())
									|| !Environment.isExternalStorageRemovable()) {

								File dir = getExternalFilesDir(null);
								file = new File(dir
										+ "/cyou/EXCEPTION_CY.txt");
								if (file.exists()) {

									bufReader = new BufferedReader(
											new InputStreamReader(
													new FileInputStream(file)));
								}

							}
							boolean esuccess = uploadFile(LogService.this, bufReader);

							if (esuccess && file != null) {
								file.delete();
							}

							// openFileInput throws FileNotFoundException when the internal file is
							// missing, which the empty catch below swallows; the external file has
							// already been handled by then.
							BufferedReader bufReaderIn = new BufferedReader(
									new InputStreamReader(
											openFileInput("EXCEPTION_CY.txt")));
							boolean success = uploadFile(LogService.this, bufReaderIn);

							if (success) {
								deleteFile("EXCEPTION_CY.txt");
							}

						} catch (FileNotFoundException e) {
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		} else if ("behavior".equals(behavior_or_exception)) {
			try {
				// A missing map makes the first put fail; that and a failed cast are caught and
				// only printed.
				HashMap<String, String> map = (HashMap<String, String>) intent
						.getExtras().getSerializable(
								"USERBEHAVIOUR_RESULT_MAP");
				final HashMap<String, String> behaviorMap = map;

				behaviorMap.put("recordTime",
						new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

				// Device parameters go in last, so they replace any same-named key from the passed
				// map.
				for (Map.Entry<String, String> en : DeviceInfoReporter.reportParams
						.entrySet()) {
					behaviorMap.put(en.getKey(), en.getValue());
				}

				if ("WIFI".equals(networkType)) {
					ThreadPools.getLargePool().execute(new Runnable() {

						@Override
						public void run() {

							boolean success = postMap(LogService.this, behaviorMap);

							if (success) {
								// A successful post removes any earlier saved copy; a failure
								// overwrites the file with this map.
								deleteFile("USERBEHAVIOR.txt");
							} else {
								saveMap(LogService.this, behaviorMap);
							}
							// userBehavior is cleared on both paths: after the post here, and
							// right away when off WIFI.
							DeviceInfoReporter.userBehavior.clear();

						}
					});
				} else {
					saveBehaviour(behaviorMap);
					DeviceInfoReporter.userBehavior.clear();
					return super.onStartCommand(intent, flags, startId);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		return super.onStartCommand(intent, flags, startId);
	}

	public final void saveBehaviour(Map<String, String> map) {

		OutputStreamWriter outputStreamWriter;
		try {
			// 把map里的值写入USERBEHAVIOR.txt
			outputStreamWriter = new OutputStreamWriter(openFileOutput(
					"USERBEHAVIOR.txt", Context.MODE_PRIVATE));// 为写入文件准备
			// MODE_PRIVATE replaces the file, so only the latest map is kept, written one
			// key=value per line.
			BufferedWriter bufferedWriter = new BufferedWriter(
					outputStreamWriter);// 为写入文件准备
			for (Map.Entry<String, String> en : map.entrySet()) {
				bufferedWriter.write(en.getKey() + "=" + en.getValue());
				bufferedWriter.newLine();
			}

			bufferedWriter.flush();

			outputStreamWriter.close();
			bufferedWriter.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final String getNetworkType(Context context) {
		ConnectivityManager mConnMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = mConnMan.getActiveNetworkInfo();

		if (mNetworkInfo == null) {

			return "NONET";
		}
		if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

			return "WIFI";
		}
		// Mobile subtypes not listed here, such as LTE, fall through to "OTHER".
		int networkType = mNetworkInfo.getSubtype();
		switch (networkType) {
		// 3G网络
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:

			return "3G";

			// 2G网络
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:

			return "2G";

		default:
			return "OTHER";
		}
	}

	/**
	 * Each line is split on commas into key=value pairs, and text after a second '=' is dropped,
	 * so "a=1,b=x=y" gives a=1 and b=x. The map is cleared for each line, so each post carries
	 * only that line's keys, and the result is true only when every post succeeds. An empty file
	 * returns false.
	 */
	public final boolean uploadLines(BufferedReader bufReader) throws Exception {
		if (bufReader == null) {
			return false;
		}
		Map<String, String> lines = new HashMap<String, String>();
		String str;
		boolean success = false;
		boolean failed = false;
		while ((str = bufReader.readLine()) != null) {
			lines.clear();
			String[] params = str.split(",");
			for (String pstr : params) {
				String[] parameter = pstr.split("=");
				String value = "";
				if (parameter.length > 1) {
					value = parameter[1];
				}
				// A piece like "k=" splits into a single element because trailing empty strings
				// are dropped, so it maps to ""; a piece with no '=' maps its whole text to "".
				lines.put(parameter[0], value);
			}

			if (postBehaviour(lines)) {
				success = true;
			} else {
				failed = true;
			}
		}
		bufReader.close();
		return success && !failed;
	}

	/**
	 * Static forwarders called from the pool Runnables; each one only calls the matching instance
	 * method.
	 */
	public static boolean uploadFile(LogService logService,
			BufferedReader bufReader) throws Exception {
		return logService.uploadLines(bufReader);
	}

	public static boolean postMap(LogService logService,
			Map<String, String> userBehaviourMap) {
		return logService.postBehaviour(userBehaviourMap);
	}

	public static void saveMap(LogService logService,
			Map<String, String> userBehaviourMap) {
		logService.saveBehaviour(userBehaviourMap);
	}

	public final boolean postBehaviour(Map<String, String> userBehaviourMap) {
		String method = ConstantValue.getProvider().getDataStatUrl() + "userbehavior.aspx";
		HttpPost post = new HttpPost(method);
		boolean isSuccess = false;
		HttpClient client = new DefaultHttpClient();
		try {
			// Both timeouts are 3000 ms; a timeout is printed and the method returns false.
			client.getParams().setParameter("http.socket.timeout", 3000);
			client.getParams().setParameter("http.connection.timeout", 3000);
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : userBehaviourMap.entrySet()) {

				paramsList.add(new BasicNameValuePair(entry.getKey(),
						entry.getValue()));
			}
			// An empty map sends a POST with no body.
			if (paramsList.size() > 0) {
				post.setEntity(new UrlEncodedFormEntity(paramsList, HTTP.UTF_8));
			}
			HttpResponse response = client.execute(post);
			String json = EntityUtils.toString(response.getEntity());

			JSONObject jsonObject = new JSONObject(json);
			String status = jsonObject.getString("result");
			// Only a JSON body whose "result" reads as "0" counts as success; a non-JSON body or a
			// missing key throws and leaves the result false.
			if ("0".equals(status)) {
				isSuccess = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A new client is created on every call, so its connections are shut down each time.
			client.getConnectionManager().shutdown();
			post.abort();
		}

		return isSuccess;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

}
