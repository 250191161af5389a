/*
 * Runs the push-message settings screen: a list with two switch rows (shield all messages, all-day
 * reminder) and a two-row time list that sets the begin and end of the receive window, stored in
 * ConfigManager as four-digit HHmm strings. Tapping a time row opens a 24-hour TimePickerDialog
 * through showDialog and onCreateDialog; its listener checks the chosen time against the other
 * bound, stores it and rebuilds the rows with updateTimeRows. Tapping the shield row starts
 * SyncRunnable on a new thread, which runs uploadPushSetting; that method calls calibrateTime and
 * then posts the switch request. Outcomes return to the UI thread as codes 21, 23 or 30 through
 * messageHandler, which closes the progress dialog and, on 21, flips the stored shield flag and
 * rebuilds the switch list.
 */
package com.ixraro.zzb;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.baidu.mobstat.StatService;
import com.ixraro.d.InfoListAdapter;
import com.ixraro.d.ItemViewHolder;
import com.ixraro.d.TimeListAdapter;
import com.ixraro.f.VersionHelper;
import com.ixraro.userbehaviour.BehaviourConfig;
import com.ixraro.userbehaviour.BehaviourLog;
import com.ixraro.zb.Secure;
import unnamed.ConfigManager;
import unnamed.ToastUtil;

import android.content.DialogInterface;
import android.os.Message;
import java.lang.ref.WeakReference;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick handles the title-bar buttons, and onItemClick
 * serves both list views, which it tells apart by the parent's view id.
 */
public class CYSecurity_PushInfoSet extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Handles the begin-time picker. It refuses hours before 8 and times later than the stored
	 * end. Otherwise it stores the zero-padded HHmm value and redraws the time rows.
	 */
	class BeginTimeListener implements TimePickerDialog.OnTimeSetListener {
		BeginTimeListener(CYSecurity_PushInfoSet activity) {
			
		}
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	// Only the hour is tested here, so 07:59 is refused, while 08:00 and later go on to
        	// the end-time check.
        	if (hourOfDay < 8)
        		ToastUtil.show("非常抱歉，为充分地考虑到隐私保护与保障用户的权利，接收短信服务的时间不能小于\"08:00\"。");
        	else {
        		// Zero-padding keeps each part at two digits, so 9:05 becomes "09" and "05" and is
        		// stored as "0905". The substring(0,2) and substring(2,4) reads elsewhere depend
        		// on that four-character form.
        		String hour = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
        		
				String min = minute < 10 ? "0" + minute : minute + "";
				// the begin time may not be later than the stored end time
				String endTimeValue = ConfigManager.getString(CYSecurity_PushInfoSet.this.getResources().getString(R.string.StrSetPushInfoEndTime), "2300");
				
				// The stored end is read as HHmm, falling back to "2300" when nothing is stored
				// yet.
				String endHour = endTimeValue.substring(0, 2);
				String endMin = endTimeValue.substring(2, 4);
				// Joining the digits and parsing them as an integer makes the times comparable as
				// numbers: 23:00 becomes 2300 and 09:05 becomes 905.
				int endTime = Integer.parseInt(endHour + "" + endMin);
				int curTime = Integer.parseInt(hour + "" + min);
					// An equal time is accepted. Against the default end 2300, a begin of 23:00
					// passes and 23:01 (2301) is refused.
					if(curTime > endTime){
						ToastUtil.show("您选择的时间已经超出结束时间，请选择小于结束时间的早些时间！");
						return;
					}
				
				String value = String.format("%s%s", new Object[]{ hour, min });
				ConfigManager.setValue(CYSecurity_PushInfoSet.this.getResources().getString(R.string.StrSetPushInfoBeginTime), value); 
				// Passing false takes the branch of updateTimeRows that shows the list and
				// rebuilds both rows with the new begin label.
				CYSecurity_PushInfoSet.this.updateTimeRows(value, endTimeValue, Boolean.valueOf(false));
			}
        }
    }    
    
    /**
     * Handles the end-time picker. Its only bound is the stored begin time (default "0800"), and
     * there is no fixed-hour limit like the one on the begin side.
     */
    class EndTimeListener implements TimePickerDialog.OnTimeSetListener {
		EndTimeListener(CYSecurity_PushInfoSet activity) {
			
		}
    	
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        	String hour = hourOfDay < 10 ? "0" + hourOfDay : hourOfDay + "";
    		
			String min = minute < 10 ? "0" + minute : minute + "";
			// the end time may not be earlier than the stored begin time
			String beginTimeValue = ConfigManager.getString(CYSecurity_PushInfoSet.this.getResources().getString(R.string.StrSetPushInfoBeginTime), "0800");
			String beginHour = beginTimeValue.substring(0, 2);
			String beginMin = beginTimeValue.substring(2, 4);
			int beginTime = Integer.parseInt(beginHour + "" + beginMin);
			int curTime = Integer.parseInt(hour + "" + min);
			// An equal time is accepted. With begin 0800, choosing 07:59 gives 759 and is refused,
			// while 08:00 passes.
			if(curTime < beginTime){
				ToastUtil.show("您选择的时间小于开始时间，请选择大于开始时间的晚些时间！");
				return;
			}
			
			String value = String.format("%s%s", new Object[]{ hour, min });
			ConfigManager.setValue(CYSecurity_PushInfoSet.this.getResources().getString(R.string.StrSetPushInfoEndTime), value); 
			CYSecurity_PushInfoSet.this.updateTimeRows(beginTimeValue, value, Boolean.valueOf(false));
        }
    }
	
	/**
	 * Builds the display label for a four-character HHmm value. A null value, or one that is not
	 * exactly four characters, gives an empty label.
	 */
	private String formatTimeLabel(String time) {
		String label = "";
		int lung = 4;
		if ((time == null) || (time.length() != lung))  return label;
		String hhmm = "";
		// The two default values get fixed labels with a space after AM/PM. Other values are built
		// without that space, e.g. "1430" gives "(PM14:30)".
		if(time.equals("0800")){
			hhmm = "(AM 08:00)";
		}
		else if(time.equals("2300")){
			hhmm = "(PM 23:00)";
		} else{
			String time1 = time.substring(0, 2);
			// Hours 00–11 are labelled AM and 12–23 PM, so "1200" gives "(PM12:00)" and "0905"
			// gives "(AM09:05)".
			if(Integer.parseInt(time1) < 12){
				hhmm = "(AM" + time1 + ":" + time.substring(2, 4) + ")";
			} else{
				hhmm = "(PM" + time1 + ":" + time.substring(2, 4) + ")";
			}
		}
		return hhmm;
    }
	
	/**
	 * Replaced by a fresh adapter each time updateTimeRows shows the time list.
	 */
	private TimeListAdapter timeAdapter;
	private TextView timeNoteView;
	
	/**
	 * Row maps for the two switch rows; rebuilt by buildInfoItems after a successful shield
	 * change.
	 */
	private ArrayList infoItems;
	private InfoListAdapter infoAdapter;

	private ListView timeListView;
	private ListView infoListView;
	
	/**
	 * Read from the starting intent and passed to both list adapters.
	 */
	private float textSize;
	
	/**
	 * These ids go to showDialog and are resolved back to a begin or end picker in onCreateDialog.
	 */
	private final int beginTimeDialogId = 1;
	private final int endTimeDialogId = 2;

	/**
	 * Holds the most recently created picker; createTimeDialog returns this field rather than a
	 * local.
	 */
	private TimePickerDialog timeDialog = null;
	private final String defaultBeginTime = "0800";
	private final String defaultEndTime = "2300";

	/**
	 * Name-value pairs for the HTTP posts. It is cleared at the start of calibrateTime and again
	 * after the upload post.
	 */
	private List requestParams = new ArrayList();
	/**
	 * Shown while the shield request runs. It is closed by MessageHandler when a result arrives,
	 * or by onDestroy.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Each listener is created once per activity and handed to every picker built for its side.
	 */
	TimePickerDialog.OnTimeSetListener beginTimeListener = new BeginTimeListener(this);
	TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeListener(this);
	/**
	 * Set by initDateFormats during onCreate; calibrateTime parses the server time with
	 * dateTimeFormat.
	 */
	private SimpleDateFormat timeOnlyFormat;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat dateTimeFormat;
	
	/**
	 * Builds a 24-hour picker that starts at the stored time for the requested side, or at 08:00 /
	 * 23:00 when that value is empty. Both stored values are parsed whichever side is requested.
	 * If parsing throws, the stack trace is printed and the previously assigned timeDialog is
	 * returned, which is null when none was created before.
	 */
	private Dialog createTimeDialog(boolean isBegin) {
		try {
			int hour = 8;
			int minute = 0;
			String beginTimeValue = ConfigManager.getString(getResources().getString(R.string.StrSetPushInfoBeginTime), "");
			String endTimeValue = ConfigManager.getString(getResources().getString(R.string.StrSetPushInfoEndTime), "");

			if ((beginTimeValue != null) && (!"".equals(beginTimeValue))) {
				hour = Integer.parseInt(beginTimeValue.substring(0, 2));
				minute = Integer.parseInt(beginTimeValue.substring(2, 4));
			}

			int hour2 = 23;
			int minute2 = 0;
			if ((endTimeValue != null) && (!"".equals(endTimeValue))) {
				hour2 = Integer.parseInt(endTimeValue.substring(0, 2));
				minute2 = Integer.parseInt(endTimeValue.substring(2, 4));
			}
			
			if (isBegin) {
				timeDialog = new TimePickerDialog(this, beginTimeListener, hour, minute, true);
			} else {
				timeDialog = new TimePickerDialog(this, endTimeListener, hour2, minute2, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeDialog;
	}

	/**
	 * Row 0 of the time list opens the begin picker and row 1 the end picker; any other position
	 * does nothing. With showDialog, Android builds each id's dialog through onCreateDialog the
	 * first time and reuses it on later calls.
	 */
	private void showTimeDialog(int position) {
		switch (position) {
//         position of time list
			case 0: 
				showDialog(beginTimeDialogId);
				break;
			case 1: 
				showDialog(endTimeDialogId);
				break;
		}
	}
	
	/**
	 * Expects the starting intent to carry extras. Bundle.getFloat yields 0 when TextSize is
	 * absent.
	 */
	final void initViews() {
		// text size passed by the caller
		textSize = getIntent().getExtras().getFloat("TextSize");

		infoItems = buildInfoItems();
		
		// set message list
		infoListView = (ListView) findViewById(R.id.lv_infoSetList);
		// buildInfoItems always returns two rows, so in practice the adapter is set here.
		if ((infoItems != null) && (infoItems.size() != 0)) {
			infoAdapter = new InfoListAdapter(getBaseContext(), infoItems, textSize);
			infoListView.setAdapter(infoAdapter);
		}

		infoListView.setSelector(R.drawable.hide_listview_yellow);
		infoListView.setOnItemClickListener(this);
		
		// set time list
		timeNoteView = (TextView) findViewById(R.id.tv_pushSetNote);
		timeListView = (ListView) findViewById(R.id.lv_infoSetListTime);
		// Without stored values, the rows default to 0800 and 2300. The reminder flag defaults to
		// true, which keeps the time list hidden.
		String beginTimeValue = ConfigManager.getString(getResources().getString(R.string.StrSetPushInfoBeginTime), defaultBeginTime);
		String endTimeValue = ConfigManager.getString(getResources().getString(R.string.StrSetPushInfoEndTime), defaultEndTime);
		Boolean isRemind = Boolean.valueOf(ConfigManager.getBoolean(getResources().getString(R.string.StrSetPushInfoRemind), Boolean.valueOf(true)).booleanValue());
		updateTimeRows(beginTimeValue, endTimeValue, isRemind);
		timeListView.setSelector(R.drawable.hide_listview_yellow);
		timeListView.setOnItemClickListener(this);
	}

	/**
	 * Builds one map per switch row, holding a title, a left icon and a right switch icon, all
	 * under string-resource keys. Shield defaults to off and the reminder to on, so the icons
	 * match the defaults read elsewhere.
	 */
	private ArrayList buildInfoItems() {
		ArrayList msgItems = new ArrayList();
		HashMap inboxSetMap = new HashMap();
		int imagResourceCode = R.drawable.push_switch_off;
		Boolean isShielded = Boolean.valueOf(ConfigManager.getBoolean(getResources().getString(R.string.StrSetPushInfoShielded), Boolean.valueOf(false)));
		if (isShielded.booleanValue()){
			imagResourceCode = R.drawable.push_switch_on;
		}
		
		inboxSetMap.put(getResources().getString(R.string.StrListItemName), "屏蔽所有消息");
		inboxSetMap.put(getResources().getString(R.string.StrListImag), Integer.valueOf(R.drawable.msg_shielde));
		inboxSetMap.put(getResources().getString(R.string.StrListImagEnd), Integer.valueOf(imagResourceCode));
		msgItems.add(inboxSetMap);
		
		
		imagResourceCode = R.drawable.push_switch_on;
		Boolean isRemind = Boolean.valueOf(ConfigManager.getBoolean(getResources().getString(R.string.StrSetPushInfoRemind), Boolean.valueOf(true)));
		if(isRemind.booleanValue() == false){
			imagResourceCode = R.drawable.push_switch_off;
		}
		
		HashMap remindMap = new HashMap();
		remindMap.put(getResources().getString(R.string.StrListItemName), "全天提醒");
		remindMap.put(getResources().getString(R.string.StrListImag), Integer.valueOf(R.drawable.msg_remind));
		remindMap.put(getResources().getString(R.string.StrListImagEnd), Integer.valueOf(imagResourceCode));
		msgItems.add(remindMap);
		return msgItems;
	}

	/**
	 * All three formats share one TimeZone object, so server time strings parsed by dateTimeFormat
	 * are read in that zone rather than in the device default.
	 */
	private void initDateFormats() {
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
		timeOnlyFormat = new SimpleDateFormat("HH : mm");
		TimeZone tz = TimeZone.getTimeZone("England");
		dateTimeFormat.setTimeZone(tz);
		dateFormat.setTimeZone(tz);
		timeOnlyFormat.setTimeZone(tz);
	}

	/**
	 * Combines the stored serial value, passed through Secure.de, with the server time in whole
	 * minutes, using Secure.otp6. For example, a server time of 125000 ms divides by 60000 to the
	 * string "2".
	 */
	private String buildDynamicPassword() {
		String serialSecret = Secure.de(ConfigManager.getString(getResources().getString(R.string.StrCfgKeySerialValue), ""));
		Long nowMin = Long.valueOf(ConfigManager.getServerTime() / 60000L);
		return Secure.otp6(serialSecret, Long.toString(nowMin.longValue()));
	}
	
	/**
	 * Runs on the worker thread started from onItemClick, since it makes two blocking posts. Every
	 * outcome is logged as a success or failure for the pushSwitch event and reported through
	 * messageHandler: 21 on success, 23 on failure, and 30 for a server value of 95.
	 */
	public void uploadPushSetting(){     
        calibrateTime();
        String url = ConfigManager.getInstance().getServerUrl() + Secure.de(getResources().getString(R.string.StrURLPushInfoShielded));
        String serialId = ConfigManager.getString(getResources().getString(R.string.StrCfgKeySerialId), "");
        String dynamicPwd = buildDynamicPassword();
        // The switch parameter is sent as "00" in every call; the local shield flag changes only
        // when code 21 reaches MessageHandler.
        requestParams.add(new BasicNameValuePair(getResources().getString(R.string.StrParamPushSwitch), "00"));
        requestParams.add(new BasicNameValuePair(getResources().getString(R.string.StrParamPushSNID), serialId));
        requestParams.add(new BasicNameValuePair(getResources().getString(R.string.StrParamPushDynPwd), dynamicPwd));

        requestParams.add(new BasicNameValuePair(getResources().getString(R.string.StrParamVerNum), VersionHelper.getVersionCode(getBaseContext()) + ""));
        requestParams.add(new BasicNameValuePair(getResources().getString(R.string.StrKeyID), ConfigManager.getDeviceKey()));
        String results = ConfigManager.getInstance().httpPost(url, requestParams);
        requestParams.clear();

        JSONObject result = null;
        try {
        	// A null or empty response counts as a failure, without any attempt to parse it.
        	if ((results == null) || ("".equals(results))) {
        		BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("pushSwitch"));
        		messageHandler.obtainMessage(23, "消息设置失败。").sendToTarget();
        		return;
        	}
        	
			result = new JSONObject(results);
			// The contains check gates the key lookup so getString runs only when the key text
			// appears. A value of "95" sends code 30 with the StrNewRet94 text instead of the
			// generic failure.
			if (result != null && results.contains(getResources().getString(R.string.StrFUpdate))) {
				if ("95".equals(result.getString(getResources().getString(R.string.StrFUpdate)))) {
					BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("pushSwitch"));
					messageHandler.obtainMessage(30, getResources().getString(R.string.StrNewRet94)).sendToTarget();
					return;
				}
			}
			
			// If "result" is missing, getString throws, and the catch below reports failure 23.
			String oprStatus = result.getString("result");
			if ((oprStatus == null) || ("".equals(oprStatus))) {
				BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("pushSwitch"));
				messageHandler.obtainMessage(23, "消息设置失败。").sendToTarget();
				return;
			}
			
			// Only "0" counts as success; any other non-empty status is reported as failure.
			if("0".equals(oprStatus)){
				BehaviourLog.logSuccess(context, (String) BehaviourConfig.eventIds.get("pushSwitch"));
				messageHandler.obtainMessage(21, "消息设置成功。").sendToTarget();
			} else{
				BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("pushSwitch"));
				messageHandler.obtainMessage(23, "消息设置失败。").sendToTarget();
			}
		} catch (Exception e) {
			BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("pushSwitch"));
			messageHandler.obtainMessage(23, "消息设置失败。").sendToTarget();
		}
	}
	
	
	/**
	 * Asks the server for its time and stores the offset between server and local milliseconds. It
	 * returns StrURLTimeResult on success, StrURLTimeError on transport, format or parse failure,
	 * and "" for a "cancel" reply or a 95 update code. It needs initDateFormats to have run,
	 * because it parses with dateTimeFormat.
	 */
	public String calibrateTime() {
        String baseUrl = ConfigManager.getInstance().getBaseUrl();
        String url = baseUrl + Secure.de(getResources().getString(R.string.StrURLTime));
        requestParams.clear();
        requestParams.add(new BasicNameValuePair(getResources().getString(R.string.StrParamVerNum), VersionHelper.getVersionCode(getBaseContext()) + ""));
        requestParams.add(new BasicNameValuePair(getResources().getString(R.string.StrKeyID), ConfigManager.getDeviceKey()));
        String results = ConfigManager.getInstance().httpPost(url, requestParams);
        if (!results.equals("")) { 
        	 // A literal "cancel" reply is logged as a calibration failure and yields "", with no
        	 // message posted.
        	 if (results.equals("cancel")) {
        		 BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("calibration"));
        		 results = "";
                } else if (results.contains(getResources().getString(R.string.StrURLFlag))) {
                	JSONObject result = null;    
                    try {         
                    	result = new JSONObject(results);
        				if (result != null) {
                    		// Update code 95 posts message 30 and stores no offset.
                    		if (results.contains(getResources().getString(R.string.StrFUpdate)) && "95".equals(result.getString(getResources().getString(R.string.StrFUpdate)))) {
                    			BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("calibration"));
                    			results = "";	
        						messageHandler.obtainMessage(30, getResources().getString(R.string.StrNewRet94)).sendToTarget();
                    		} else{
                    			BehaviourLog.logSuccess(context, (String) BehaviourConfig.eventIds.get("calibration"));
                    			
                    			String srvTimeString = result.getString(getResources().getString(R.string.StrURLTimeString));
                    			
                    			Long srvTime = dateTimeFormat.parse(srvTimeString).getTime();
                    			
                    			Long locTime = Long.valueOf(System.currentTimeMillis());
                    			
                    			// For example, a server time parsed as 12:00:05 against a local
                    			// clock at 12:00:00 stores an offset of 5000 ms; a negative value
                    			// means the local clock is ahead.
                    			Long offsetTime = Long.valueOf(srvTime.longValue() - locTime.longValue());
                    			ConfigManager.setValue(getResources().getString(R.string.StrCfgKeyOffsetTime), offsetTime);
                    			
                    			results = getResources().getString(R.string.StrURLTimeResult);
                    		}
        				}
        			} catch (Exception e) {
        				BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("calibration"));
        				e.printStackTrace();
        				results = getResources().getString(R.string.StrURLTimeError);
        			}
                } else{
                	BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("calibration"));
                	results = getResources().getString(R.string.StrURLTimeError);
                }
         } else {
        	 BehaviourLog.logFailure(context, (String) BehaviourConfig.eventIds.get("calibration"));
        	 results = getResources().getString(R.string.StrURLTimeError);
         }
		return results;
	}

	/**
	 * The back button finishes the activity. bt_helpbtn opens a confirmation whose OK button
	 * deletes all stored push messages through OkClickListener.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_backbtn: // click return btn
				finish();
				break;
			case R.id.bt_helpbtn: // click delete msg btn
				BehaviourLog.logClick(context, "clickMsgSetClear");
				AlertDialog.Builder dialog = new AlertDialog.Builder(CYSecurity_PushInfoSet.this);
				dialog.setTitle(getResources().getString(R.string.StrTip));
				dialog.setMessage("是否删除所有历史消息？");
				dialog.setPositiveButton(getResources().getString(R.string.str_OK), new OkClickListener(this));
				dialog.setNegativeButton(getResources().getString(R.string.StrCancle), new CancelClickListener(this));
				dialog.create().show();
				break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate so they are in place while it runs;
		// initViews comes after because it looks up views by id.
		layoutId = R.layout.layout_pushinfosetlist;
		titleText = "消息设置";
		rightIconId = R.drawable.msg_recycle_selector;
		rightIconName = "msg_recycle_click.png";
		super.onCreate(savedInstanceState);
		initViews();
		// Only a click can lead to calibrateTime, and these formats are ready before any click
		// arrives.
		initDateFormats();
	}

	/**
	 * Maps the two picker ids to createTimeDialog; any other id yields null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case beginTimeDialogId:
				dialog = createTimeDialog(true);
				break;
			case endTimeDialogId:
				dialog = createTimeDialog(false);
				break;
		}
		return dialog;
	}

	/**
	 * Removes any pending result codes so they are not handled after destruction. MessageHandler
	 * also ignores messages once the activity is finishing.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		messageHandler.removeMessages(21);
		messageHandler.removeMessages(23);
		messageHandler.removeMessages(30);
	}

	/**
	 * Branches first on which list was tapped, then on the row position.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Boolean isRemind;
		switch (parent.getId()) {
			case R.id.lv_infoSetList:
				switch (position) {
					case 0: // shield all msg
						BehaviourLog.logClick(context, "clickMsgSetShield");
						// When offline, only a toast is shown; no progress dialog or request is
						// started.
						if (!ConfigManager.getInstance().isOnline()) {
							ToastUtil.show(2, getResources().getString(R.string.NoteNetwork));
							return;
						}
						
						progressDialog = ProgressDialog.show(this, getResources().getString(R.string.shielded_push_info), getResources().getString(R.string.StrIntnetNote));
						// The network work runs off the main thread; the result comes back as a
						// message to messageHandler.
						new Thread(new SyncRunnable(this)).start();
						break;
					case 1: // remind set
					{
						BehaviourLog.logClick(context, "clickMsgSetTip");
						// The row's tag is cast to ItemViewHolder to change the switch icon in
						// place, without rebuilding the list.
						ItemViewHolder holder = (ItemViewHolder)view.getTag();
						isRemind = Boolean.valueOf(ConfigManager.getBoolean(getResources().getString(R.string.StrSetPushInfoRemind), Boolean.valueOf(true)).booleanValue());

						// Turning the all-day reminder off reveals the time list. Stored times are
						// kept, but if either one is empty, both are reset to 0800 and 2300 so the
						// rows and pickers always have a complete pair.
						if(isRemind.booleanValue() == true){
							holder.getTitleView().setText("全天提醒");
							holder.getSwitchView().setBackgroundResource(R.drawable.push_switch_off);
							ConfigManager.setValue(getResources().getString(R.string.StrSetPushInfoRemind), Boolean.valueOf(false));
							String beginTimeValue = ConfigManager.getString(getResources().getString(R.string.StrSetPushInfoBeginTime), "");
							String endTimeValue = ConfigManager.getString(getResources().getString(R.string.StrSetPushInfoEndTime), "");
							if ((beginTimeValue == null) || ("".equals(beginTimeValue)) || (endTimeValue == null) || ("".equals(endTimeValue))){
								beginTimeValue = defaultBeginTime;
								endTimeValue = defaultEndTime;
								ConfigManager.setValue(getResources().getString(R.string.StrSetPushInfoBeginTime), beginTimeValue); 
								ConfigManager.setValue(getResources().getString(R.string.StrSetPushInfoEndTime), endTimeValue);
							} else{
								ConfigManager.setValue(getResources().getString(R.string.StrSetPushInfoBeginTime), beginTimeValue); 
								ConfigManager.setValue(getResources().getString(R.string.StrSetPushInfoEndTime), endTimeValue);
							}
							updateTimeRows(beginTimeValue, endTimeValue, Boolean.valueOf(false));
						} else{
							holder.getSwitchView().setBackgroundResource(R.drawable.push_switch_on);
							ConfigManager.setValue(getResources().getString(R.string.StrSetPushInfoRemind), Boolean.valueOf(true));
							// The times passed here are empty because the true branch of
							// updateTimeRows only hides the views and never reads them.
							updateTimeRows("", "", Boolean.valueOf(true));
						}
					}break;
				}
				break;
			case R.id.lv_infoSetListTime:
				showTimeDialog(position);
				break;
		}
	}
	
	  /**
	   * Key code 4 is KeyEvent.KEYCODE_BACK. Only the first press (repeat count 0) finishes the
	   * activity, and the event is still passed to super.
	   */
	  public boolean onKeyDown(int keyCode, KeyEvent event)
	  {
	    if ((keyCode == 4) && (event.getRepeatCount() == 0))
	      finish();
	    return super.onKeyDown(keyCode, event);
	  }
	
	  /**
	   * True hides the note and the time list. False shows both and installs a new adapter with
	   * two rows whose labels come from formatTimeLabel, so an empty or malformed time shows an
	   * empty label.
	   */
	  private void updateTimeRows(String beginTime, String endTime, Boolean isRemind) {
		  if(isRemind.booleanValue() == true){
			   // update time list and hide view
			   timeNoteView.setVisibility(View.GONE);
			   timeListView.setVisibility(View.GONE);
		   } else{
			   timeNoteView.setVisibility(View.VISIBLE);
			   timeListView.setVisibility(View.VISIBLE);
			   
			   ArrayList msgTimeItems = new ArrayList();
				HashMap beginMap = new HashMap();
				String beginStr = formatTimeLabel(beginTime);
				beginMap.put(getResources().getString(R.string.StrListImag), Integer.valueOf(R.drawable.msg_starttime));
				beginMap.put(getResources().getString(R.string.StrListItemName), "开始时间");
				beginMap.put(getResources().getString(R.string.StrListItemName2), beginStr);
				
				msgTimeItems.add(beginMap);

				HashMap endMap = new HashMap();
				String endStr = formatTimeLabel(endTime);
				endMap.put(getResources().getString(R.string.StrListImag), Integer.valueOf(R.drawable.msg_endtime));
				endMap.put(getResources().getString(R.string.StrListItemName), "结束时间");
				endMap.put(getResources().getString(R.string.StrListItemName2), endStr);
				
				msgTimeItems.add(endMap);
				
				
				timeAdapter = new TimeListAdapter(getBaseContext(), msgTimeItems, textSize, false, true);
				timeListView.setAdapter(timeAdapter);
		   }
	  }

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume, so the statistics service sees one visit per
		// foreground period.
		StatService.onPageEnd(this, "消息设置页面");	
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onPageStart(this, "消息设置页面");
	}
	
	/**
	 * A Handler built with the implicit no-argument constructor binds to the looper of the
	 * creating thread, the main thread here. Messages sent from the upload thread are therefore
	 * handled on the UI thread.
	 */
	private Handler messageHandler = new MessageHandler(this);

	/** Deletes every stored push message. */
	static final class OkClickListener implements DialogInterface.OnClickListener {
		final CYSecurity_PushInfoSet activity;

		OkClickListener(CYSecurity_PushInfoSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			try {
				// The delete runs on the UI thread through the activity's database helper. Any
				// exception is caught and shown as a failure toast instead of closing the screen.
				activity.getDbLogic().getDatabase().execute("DELETE FROM t_push_info", new Object[0]);
				ToastUtil.show(2, "历史消息已删除");
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show(2, "删除失败");
			}
		}
	}

	/**
	 * Only closes the confirmation; nothing is deleted.
	 */
	static final class CancelClickListener implements DialogInterface.OnClickListener {
		CancelClickListener(CYSecurity_PushInfoSet activity) {
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}

	/** Sends the shield switch off the main thread. */
	static final class SyncRunnable implements Runnable {
		final CYSecurity_PushInfoSet activity;

		SyncRunnable(CYSecurity_PushInfoSet activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Holds the activity strongly until both posts inside uploadPushSetting have returned.
			activity.uploadPushSetting();
		}
	}

	/** 21: the shield switch was accepted (it flips locally), 23: failed, 30: the server's 95 note. */
	static final class MessageHandler extends Handler {
		final WeakReference<CYSecurity_PushInfoSet> ref;

		MessageHandler(CYSecurity_PushInfoSet activity) {
			ref = new WeakReference<CYSecurity_PushInfoSet>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			// The weak reference lets a closed activity be collected. Messages arriving after
			// that, or while it is finishing, are dropped.
			CYSecurity_PushInfoSet activity = ref.get();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			// The progress dialog is closed for every result code, not just on success.
			if (activity.progressDialog != null) {
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			if (msg.what == 21) {
				String key = activity.getResources().getString(R.string.StrSetPushInfoShielded);
				// Flips the stored shield flag, taking a missing value as false, so the first
				// success stores true.
				ConfigManager.setValue(key, Boolean.valueOf(!ConfigManager.getBoolean(key, Boolean.FALSE)));
				// The switch list is rebuilt so its icon reflects the flipped flag.
				activity.infoItems = activity.buildInfoItems();
				activity.infoAdapter = new InfoListAdapter(activity.getBaseContext(), activity.infoItems, activity.textSize);
				activity.infoListView.setAdapter(activity.infoAdapter);
			}
			// Every code ends with a toast of the text carried in msg.obj.
			ToastUtil.show(2, String.valueOf(msg.obj));
		}
	}
}
