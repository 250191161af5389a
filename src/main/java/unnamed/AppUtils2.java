/*
 * Static helpers for an Android app: classify the mobile carrier from the telephony manager's
 * operator code, label the active connection type, read the main account name of the checked
 * account row from the app database, and stop an EditText from raising the soft keyboard on focus.
 * The methods share no state, and each call stands alone; the account lookup opens its own DBLogic
 * and closes it before returning.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.widget.EditText;

import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zzb.R;

import java.lang.reflect.Method;

/**
 * App辅助类
 *
 */
public class AppUtils2 {
	/**
	 * 号码运营商
	 *
	 * @param manager
	 *            TelephonyManager
	 * @return 运营商名称，未知时为 "unknown"
	 */
	public static String getCarrierName(TelephonyManager manager) {
		String nameString = "unknown";
		String IMSI = manager.getNetworkOperator();
		if (IMSI == null) {
			return nameString;
		}
		if (IMSI != null) {
			// Each branch matches leading operator codes. A code such as "46002..." gives CMCC,
			// and a code outside all three groups leaves the result as "unknown".
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
				nameString = "CMCC";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006") || IMSI.startsWith("46009")) {
				nameString = "CUCC";
			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005") || IMSI.startsWith("46011")) {
				nameString = "CTCC";
			}
		}

		return nameString;
	}

	/**
	 * 当前网络类型
	 *
	 * @return 2G/3G/WIFI/NONET/OTHER
	 */
	public static String getNetworkType(Context context) {
		ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cManager.getActiveNetworkInfo();
		// A null active network means there is no connection at all, and that is reported before
		// any type check.
		if (info == null) {
			return "NONET";
		}

		// Wi-Fi is decided by the network type alone, so its subtype is never consulted.
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		// Only the mobile subtypes listed below map to 2G or 3G. Any other subtype, including
		// newer ones such as LTE, falls through to OTHER.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS: // GPRS
		case TelephonyManager.NETWORK_TYPE_CDMA: // ~ 14-64 kbps
		case TelephonyManager.NETWORK_TYPE_EDGE: // ~ 50-100 kbps
			return "2G";
		case TelephonyManager.NETWORK_TYPE_UMTS:// 3G
		case TelephonyManager.NETWORK_TYPE_EVDO_0: // ~ 400-1000 kbps
		case TelephonyManager.NETWORK_TYPE_EVDO_A: // ~ 600-1400 kbps
		case TelephonyManager.NETWORK_TYPE_HSDPA: // ~ 2-14 Mbps
			return "3G";
		default:
			return "OTHER";
		}
	}


//账号相关信息
	/**
	 * 获取当前选中账号的主账号名
	 */
	public static String getMainAccountName(Activity activity){
        // The database is reached through DBLogic, and both the cursor and DBLogic are closed
        // before returning.
        DBLogic dbLogic = new DBLogic(activity);
		DatabaseHelper db = dbLogic.getDatabase();
		Cursor cursor = db.query(
                activity.getResources().getString(R.string.StrSqKeySChecked), null);
		String name="";
		// If several rows match, each one overwrites the name, so the last row's value wins. With
		// no rows, the result stays the empty string.
		while(cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndexOrThrow(cursor.getColumnName
                    (DBLogic.getColumnIndex(DBLogic.DBColumnIdName.MainAccountS.getColumnName()))));
		}
		if (cursor != null && (!cursor.isClosed()))
			cursor.close();
		dbLogic.close();
		return name;
	}

	/**
	 * 禁止 EditText 获得焦点时弹出软键盘
	 */
	public static void disableSoftInput(EditText editText) {
		Boolean showSoftInput;
		// At API level 10 or lower, the input type is set to none, which keeps the keyboard from
		// showing. Newer levels try the focus setters by reflection instead.
		if (Build.VERSION.SDK_INT <= 10){
			editText.setInputType(InputType.TYPE_NULL);
		}else{
			try {
				// Each reflective name is tried in its own try block. A missing method only prints
				// a stack trace, and the other name is still attempted.
				Method setSoftInputOnFocus =  EditText.class.getMethod("setShowSoftInputOnFocus",boolean.class);
				setSoftInputOnFocus.setAccessible(true);
				showSoftInput=false;
				setSoftInputOnFocus.invoke(editText,showSoftInput);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Method setSoftInputOnFocus =  EditText.class.getMethod("setSoftInputShownOnFocus",boolean.class);
				setSoftInputOnFocus.setAccessible(true);
				showSoftInput=false;
				setSoftInputOnFocus.invoke(editText,showSoftInput);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
