/*
 * Shows the current time in one fixed zone and lets the user correct it, keeping the correction as
 * a millisecond offset saved under StrCfgKeyOffsetTime and also set on ConfigStore. A Timer fires
 * every second and posts message 3, so refreshDisplay redraws on the main thread. The date and
 * time pickers build a calendar from currentCalendar, replace the chosen fields and call
 * applyChosenTime, which stores chosen time minus device time. The auto button runs syncServerTime
 * on a new thread, which posts the time request, saves server time minus device time and reports
 * back through handler messages 0, 13 and 30.
 */
package com.ixraro.zzb;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.userbehaviour.BehaviourConfig;
import com.ixraro.userbehaviour.BehaviourLog;
import com.ixraro.zb.Secure;

import unnamed.ConfigManager;
import unnamed.ConfigStore;
import unnamed.ToastUtil;
import unnamed.VersionUtil;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 校准时间
 * 
 */

public class CYSecurity_CheckTime extends BaseActivity implements View.OnClickListener {
	private TextView dateView;
	private TextView hourView;
	private TextView minuteView;
	TextView secondView;
	private RelativeLayout dateLayout;
	private LinearLayout selfTimeLayout;

	private Button autoCheckButton;

	private float textSize;


	private DatePickerDialog datePicker = null;
	private TimePickerDialog timePicker = null;

	/**
	 * Dialog ids for showDialog: modeNone (0) opens the date picker and modeAuto (1) opens the
	 * time picker.
	 */
	private final int modeNone = 0;
	private final int modeAuto = 1;

	Calendar calendar =  Calendar.getInstance(Locale.ENGLISH);

	SimpleDateFormat fullFormat;
	SimpleDateFormat dateFormat;
	SimpleDateFormat timeFormat;
	private NumberFormat numberFormat;
	
	/**
	 * Both listeners hold the activity weakly and do nothing once it has been collected.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListenerImpl(this);
	TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListenerImpl(this);
	/**
	 * Set when an auto sync starts and cleared on message 13 or 30 or in onDestroy, so a later
	 * message finds null and only shows its note.
	 */
	ProgressDialog progressDialog =null;
	/** The form fields of the running time request. */
	final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

	/** Keeps the chosen offset (chosen time minus device time) and redraws. */
	final void applyChosenTime(Calendar chosen) {
		// Example: picking 10:30 while the device clock reads 10:00 stores +1,800,000 ms, and an
		// earlier choice gives a negative offset.
		long offset = chosen.getTimeInMillis() - System.currentTimeMillis();
		// The offset is saved to config and set on ConfigStore at once, and refreshDisplay then
		// redraws from ConfigManager.getCurrentTime.
		ConfigManager.saveConfig(getResources().getString(R.string.StrCfgKeyOffsetTime), (Object) offset);
		ConfigStore.setServerTimeOffset(offset);
		refreshDisplay();
	}

	/** The current (corrected) time in the page's zone. */
	final Calendar currentCalendar() {
		// Uses the same zone as the three formats, so the fields read here match the text they
		// produce and parse.
		Calendar chosen = Calendar.getInstance(TimeZone.getTimeZone("England"), Locale.ENGLISH);
		chosen.setTimeInMillis(ConfigManager.getCurrentTime());
		return chosen;
	}

	static final class DateSetListenerImpl implements DatePickerDialog.OnDateSetListener {
		final WeakReference<CYSecurity_CheckTime> ref;

		DateSetListenerImpl(CYSecurity_CheckTime activity) {
			ref = new WeakReference<CYSecurity_CheckTime>(activity);
		}

		@Override
		public void onDateSet(android.widget.DatePicker view, int year, int month, int dayOfMonth) {
			CYSecurity_CheckTime activity = ref.get();
			if (activity != null) {
				Calendar chosen = activity.currentCalendar();
				// Only year, month and day change, and the time of day is kept from now; month
				// arrives 0-based, matching Calendar.
				chosen.set(year, month, dayOfMonth);
				activity.applyChosenTime(chosen);
			}
		}
	}

	static final class TimeSetListenerImpl implements TimePickerDialog.OnTimeSetListener {
		final WeakReference<CYSecurity_CheckTime> ref;

		TimeSetListenerImpl(CYSecurity_CheckTime activity) {
			ref = new WeakReference<CYSecurity_CheckTime>(activity);
		}

		@Override
		public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
			CYSecurity_CheckTime activity = ref.get();
			if (activity != null) {
				Calendar chosen = activity.currentCalendar();
				// Only hour and minute change, while date, seconds and milliseconds are kept from
				// now.
				chosen.set(Calendar.HOUR_OF_DAY, hourOfDay);
				chosen.set(Calendar.MINUTE, minute);
				activity.applyChosenTime(chosen);
			}
		}
	}

	/** 0: synced (the saved offset applies), 13: the result note, 30: the server's 95 note, 3: a clock tick. */
	static final class TimeSyncHandler extends Handler {
		final WeakReference<CYSecurity_CheckTime> ref;

		TimeSyncHandler(CYSecurity_CheckTime activity) {
			// The Handler constructor without a looper binds to the thread that creates the
			// activity, so messages from the timer and sync threads are handled there.
			ref = new WeakReference<CYSecurity_CheckTime>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			CYSecurity_CheckTime activity = ref.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			switch (msg.what) {
				case 0:
					// The sync thread saved its offset to config; this reads it back, 0 if absent,
					// and hands it to ConfigStore on this thread before redrawing.
					ConfigStore.setServerTimeOffset(ConfigManager.prefs().getLong(
							activity.getResources().getString(R.string.StrCfgKeyOffsetTime), 0L));
					activity.refreshDisplay();
					break;
				case 3:
					activity.refreshDisplay();
					break;
				case 13:
				case 30:
					if (activity.progressDialog != null) {
						activity.progressDialog.dismiss();
						activity.progressDialog = null;
					}
					// msg.obj holds the note text, and String.valueOf prints "null" when none was
					// attached.
					ToastUtil.show(2, String.valueOf(msg.obj));
					break;
				default:
					break;
			}
		}
	}

	static final class TimeSyncRunnable implements Runnable {
		/**
		 * Holds the activity strongly for the length of the request.
		 */
		final CYSecurity_CheckTime activity;

		TimeSyncRunnable(CYSecurity_CheckTime activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.syncServerTime();
		}
	}

	/** Posts a clock tick (message 3) every run. */
	static final class TimeTickTask extends TimerTask {
		final WeakReference<CYSecurity_CheckTime> ref;

		TimeTickTask(CYSecurity_CheckTime activity) {
			ref = new WeakReference<CYSecurity_CheckTime>(activity);
		}

		@Override
		public void run() {
			CYSecurity_CheckTime activity = ref.get();
			if (activity == null || activity.isFinishing()) {
				// Once the activity is gone or finishing, the task cancels itself so the timer
				// stops posting ticks.
				cancel();
				return;
			}
			activity.handler.obtainMessage(3).sendToTarget();
		}
	}

	

	private void loadTextSize() {
		Bundle bundle = getIntent().getExtras();
		// 取出传递过来的字体大小
		textSize = bundle.getFloat("TextSize");
	}

	/**
	 *findviewbyID，SimpleDataFormat设置为英式时区，
	 */
	private void initViews() {
		
		fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		timeFormat = new SimpleDateFormat("HH : mm");
		numberFormat = ConfigManager.getNumberFormat();

		// All three formats share this zone, which is set before the refreshDisplay call at the
		// end of initViews so the first draw uses it.
		TimeZone timeZone = TimeZone.getTimeZone("England");
		fullFormat.setTimeZone(timeZone);
		dateFormat.setTimeZone(timeZone);
		timeFormat.setTimeZone(timeZone);

		// 日期布局
		dateLayout = (RelativeLayout) findViewById(R.id.rl_selfdate);
		dateLayout.setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.tv_showdate);
		// Example: a TextSize of 10 gives the date 14 and the hour, minute and second 20 each.
		dateView.setTextSize(1.4f * textSize);

		// 时间布局
		selfTimeLayout = (LinearLayout) findViewById(R.id.ll_selftime);
		selfTimeLayout.setOnClickListener(this);
		hourView = (TextView) findViewById(R.id.tv_hour);
		hourView.setTextSize(2.0f * textSize);
		minuteView = (TextView) findViewById(R.id.tv_minute);
		minuteView.setTextSize(2.0f * textSize);
		secondView = (TextView) findViewById(R.id.tv_second);
		secondView.setTextSize(2.0f * textSize);

		// 自动校验时间视图
		autoCheckButton = (Button) findViewById(R.id.bt_autocheck);
		autoCheckButton.setOnClickListener(this);

		// 刷新时间显示
		refreshDisplay();
	}

	private Dialog createDateDialog() {
		try {
					// If parsing fails, the method returns whatever datePicker held, null on the
					// first call, and onCreateDialog returns that.
					String date = dateFormat.format(ConfigManager.getCurrentTime());
					// The round trip keeps only the day, read in the page's zone. Calendar.MONTH
					// is 0-based, as DatePickerDialog expects.
					Calendar day = currentCalendar();
					day.setTime(dateFormat.parse(date));
					datePicker = new DatePickerDialog(CYSecurity_CheckTime.this, dateSetListener,
							day.get(Calendar.YEAR), day.get(Calendar.MONTH),
							day.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
				e.printStackTrace();
			}
		return datePicker;
	}

	private Dialog createTimeDialog() {
		try {
					String time = timeFormat.format(ConfigManager.getCurrentTime());
					Date newTime;
					// Parsing "HH : mm" yields a date in 1970 with only hour and minute set; only
					// those two fields are read back, and the picker opens in 24-hour mode.
					newTime = timeFormat.parse(time);
					Calendar clock = currentCalendar();
					clock.setTime(newTime);
					timePicker = new TimePickerDialog(CYSecurity_CheckTime.this, timeSetListener,clock.get(Calendar.HOUR_OF_DAY),
							clock.get(Calendar.MINUTE), true);
		} catch (ParseException e) {
				e.printStackTrace();
			}
		return timePicker;
	}

	/**
	 *年月日时分秒显示
	 */
	public void refreshDisplay() {

		try {
			// Formatting and parsing back through fullFormat drops the milliseconds, and the
			// fields are then read in the page's zone.
			long lTime = ConfigManager.getCurrentTime();
			String showDate = fullFormat.format(lTime);
			Calendar shown = currentCalendar();
			shown.setTime(fullFormat.parse(showDate));
			// Calendar.MONTH is 0-based, hence the +1 for display; read in the page's zone, as the pickers are.
			dateView.setText(new StringBuilder().append(shown.get(Calendar.YEAR)).append("年").append(numberFormat.format(shown.get(Calendar.MONTH) + 1)).append("月")
					.append(numberFormat.format(shown.get(Calendar.DAY_OF_MONTH))).append("日").toString());
			// numberFormat comes from ConfigManager and shapes each number shown, while the year
			// is appended without it.
			hourView.setText(numberFormat.format(shown.get(Calendar.HOUR_OF_DAY)));
			minuteView.setText(numberFormat.format(shown.get(Calendar.MINUTE)));
			secondView.setText(numberFormat.format(shown.get(Calendar.SECOND)));
		} catch (ParseException e) {
				e.printStackTrace();
			}
	}
	
	Handler handler = new TimeSyncHandler(this);

	/**
	 *同步服务器时间数据，消息发送
	 */
	public void syncServerTime() {
		String pageName;
		
		// The value Secure.de returns for the StrURLTime resource is appended to the server URL.
		String url = ConfigManager.getInstance().getServerUrl()
				+ Secure.de(getResources().getString(R.string.StrURLTime));

		// params is a field shared across requests, so it is cleared first and each request sends
		// only the version code and key ID.
		params.clear();
		params.add(new BasicNameValuePair(getResources().getString(R.string.StrParamVerNum),
				String.valueOf(VersionUtil.getVersionCode())));
		params.add(new BasicNameValuePair(getResources().getString(R.string.StrKeyID), ConfigManager.getKeyId()));
		
		// 请求服务器时间
		String res = ConfigManager.getInstance().post(url, params);

			
		// An empty reply counts as failure, and a reply without the StrURLFlag text is handled the
		// same way in the else branch.
		if (res.equals("")) {
			BehaviourLog.logFailure(activity, (String) BehaviourConfig.configs.get("calibration"));
			pageName = getResources().getString(R.string.StrURLTimeError);
		}else if (res.contains(getResources().getString(R.string.StrURLFlag))) {
			try {
			
				JSONObject jsonObject = new JSONObject(res);
				
				if (jsonObject!=null ) {
					String updateCode = getResources().getString(R.string.StrFUpdate);
					// When the reply carries the StrFUpdate key with value "95", message 30 shows
					// the StrNewRet94 note and the method returns without sending message 13.
					if(res.contains(updateCode)) {
						String updateNoteString = jsonObject.getString(updateCode);
						if("95".equals(updateNoteString)) {
							BehaviourLog.logFailure(activity, (String) BehaviourConfig.configs.get("calibration"));
							handler.obtainMessage(30, getResources().getString(R.string.StrNewRet94))
							.sendToTarget();
							return;
						}
					}
				}
				
				BehaviourLog.logSuccess(activity, (String) BehaviourConfig.configs.get("calibration"));

				String serverTime = jsonObject.getString(getResources().getString(R.string.StrURLTimeString));


				Long lServerTime;
				// The server time is read with fullFormat, so it must match yyyy-MM-dd HH:mm:ss in
				// the page's zone, or the parse throws and lands in the catch.
				lServerTime = fullFormat.parse(serverTime).getTime();
				
				Long lCurTime = System.currentTimeMillis();

				// Example: a server time of 12:00:05 read while the device shows 12:00:00 gives
				// +5000 ms.
				Long diffTime = lServerTime - lCurTime;
				ConfigManager.saveConfig(getResources().getString(R.string.StrCfgKeyOffsetTime), (Object) diffTime);
				
				pageName = getResources().getString(R.string.StrURLTimeResult);

				// Message 0 applies the saved offset and redraws, and message 13 below then closes
				// the progress dialog and shows the result note.
				handler.obtainMessage(0).sendToTarget();
				
			} catch (Exception e) {
				e.printStackTrace();
				BehaviourLog.logException(e, this);
				BehaviourLog.logFailure(activity, (String) BehaviourConfig.configs.get("calibration"));
				pageName = getResources().getString(R.string.StrURLTimeError);
			}
		} else {
			BehaviourLog.logFailure(activity, (String) BehaviourConfig.configs.get("calibration"));
			pageName = getResources().getString(R.string.StrURLTimeError);
		}

		// Every path except the "95" one ends here with the success or error note.
		handler.obtainMessage(13, pageName)
				.sendToTarget();

	}

	// 校验时间事件监听(自动校验和手动校验)
	@Override
	public void onClick(View view) {
		boolean bNetwork = false;


		switch (view.getId()) {
		case R.id.rl_selfdate:// 显示日期选择对话框

			showDialog(modeNone);
			break;
		case R.id.ll_selftime:
			showDialog(modeAuto);
			break;
		case R.id.bt_autocheck:
			BehaviourLog.logClick(activity, "clickMoreAutoCalib");
			// With no network, no thread starts and only a toast is shown.
			bNetwork = ConfigManager.getInstance().isNetworkAvailable();
			if (bNetwork) {
				progressDialog = ProgressDialog.show(
						this,
						getResources().getString(R.string.check_time),
						getResources().getString(R.string.StrIntnetNote));
				// The request runs off the main thread, and its results come back only through
				// handler messages.
				Runnable syncTimeRunnable = new TimeSyncRunnable(this);
				Thread syncTimeThread = new Thread(syncTimeRunnable);
				syncTimeThread.start();

			} else {
				ToastUtil.show(2, getResources().getString(R.string.NoteNetwork));
			}
			break;
		case R.id.bt_backbtn:// 返回
			this.finish();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		//统计 “校准时间页面”
		StatService.onPageEnd(this,"校准时间页面");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page timing starts on resume and ends on pause, so each visit is measured between the
		// two calls.
		StatService.onPageStart(this,"校准时间页面");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutId = R.layout.layout_checktime;

		title = "校准时间";

		super.onCreate(savedInstanceState);
		loadTextSize();
		initViews();

		// The timer starts after initViews, so the views exist before any tick is handled; the
		// first tick is immediate, then one comes every 1000 ms.
		timer = new Timer();
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * Created at construction, before onCreate schedules it; a TimerTask can be scheduled only
	 * once.
	 */
	private TimerTask timerTask = new TimeTickTask(this);
	private Timer timer;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling the timer stops further ticks, and the pending messages are then removed so
		// none redraws a destroyed page.
		timer.cancel();
		handler.removeMessages(0);
		handler.removeMessages(13);
		handler.removeMessages(3);
		handler.removeMessages(30);

		if(progressDialog!=null){
			progressDialog.dismiss();
			progressDialog = null;
		}
		ConfigManager.getInstance().closeConnection();
		ConfigManager.release();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// showDialog calls this only the first time an id is used; later showings reuse the dialog
		// and go through onPrepareDialog.
		switch (id) {
		case modeNone:// 日期对话框
			dialog = createDateDialog();
			break;
		case modeAuto:// 时间对话框
			dialog = createTimeDialog();
			break;
		default:
			break;
		}
		return dialog;
	}


	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);

		switch (id) {
		case modeNone: {
			try {
						// Each showing resets the reused date picker to the current day in the
						// page's zone, so it does not keep the earlier values.
						String date = dateFormat.format(ConfigManager.getCurrentTime());
						Calendar day = currentCalendar();
						day.setTime(dateFormat.parse(date));
						datePicker.onDateChanged(null,
								day.get(Calendar.YEAR), day.get(Calendar.MONTH),
								day.get(Calendar.DAY_OF_MONTH));
						datePicker.updateDate(
								day.get(Calendar.YEAR), day.get(Calendar.MONTH),
								day.get(Calendar.DAY_OF_MONTH));

			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

			break;
		case modeAuto: {
			try {
						// Likewise, hour and minute on the reused time picker are reset to the
						// current time before each showing.
						String time = timeFormat.format(ConfigManager.getCurrentTime());
						Date newTime = timeFormat.parse(time);
						Calendar clock = currentCalendar();
						clock.setTime(newTime);
						timePicker.onTimeChanged(null, clock.get(Calendar.HOUR_OF_DAY),
								clock.get(Calendar.MINUTE));
						timePicker.updateTime(clock.get(Calendar.HOUR_OF_DAY),
								clock.get(Calendar.MINUTE));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
			break;
		default:
			break;
		}
	}
}
