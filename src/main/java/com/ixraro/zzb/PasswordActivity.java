/*
 * Runs the gesture-lock screen in two modes chosen by the "FromMore" extra: a management screen
 * for creating, changing or deleting the stored pattern, and a verification screen used at login.
 * The two inflated layouts are swapped with setContentView and their views are looked up lazily
 * the first time each is shown. Each finished drawing reaches onGestureDrawn in management mode,
 * which steps through the awaitingRedraw, awaitingConfirm, changingPassword and deletingPassword
 * flags, or verifyGesture in login mode. Wrong drawings go to onWrongAttempt, which locks the pad
 * and starts a Timer that posts message 1 to handler every second for the countdown.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.baidu.mobstat.StatService;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.locus.LocusPassWordView;

import java.text.NumberFormat;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActivityLauncher;
import unnamed.ActivityStack;
import unnamed.ConfigStore;
import unnamed.DeviceInfoReporter;
import unnamed.DialogHelper;
import unnamed.StatusBarUtil;
import unnamed.ToastUtil;

/**
 * 手势密码
 * 1.创建手势密码
 * 2.重置手势密码
 * 3.登陆用到
 *
 */
@SuppressLint({ "NewApi", "NewApi", "NewApi" })
public class PasswordActivity extends Activity implements View.OnClickListener,LifecycleOwner {
	// Both layouts are inflated once in onCreate; only one is the content view at a time.
	public View updateView,verifyView;
	public LocusPassWordView locusView;
	public Button setPwdButton,deletePwdButton;
	public TextView tipView,noteView,titleView;
	// True when opened for managing the pattern; it picks the layout, routes drawings to
	// onGestureDrawn instead of verifyGesture, and controls how back behaves.
	public Boolean fromMore = false;
	public Boolean updateViewInited = false;
	public Boolean verifyViewInited = false;
	// Re-read from ConfigStore each time a screen is shown, so it reflects the last save or
	// delete.
	public String savedPassword = "";
	public Boolean changingPassword = false;
	// While set, the next drawing is taken as a new pattern's first stroke; awaitingConfirm then
	// expects the same pattern drawn again.
	public Boolean awaitingRedraw = false;
	public Boolean awaitingConfirm = false;
	// Set when the user chose delete or change; back returns to the management screen while either
	// is set.
	public Boolean deletingPassword = false;
	public String firstPattern = "";
	public ImageView backButton = null;
	// The fifth wrong drawing in a row locks the pad; the handler resets this to 5 when the lock
	// ends.
	public int remainingAttempts = 5;
	// Together with lockMinutes this starts the countdown at 4:60, which the first tick shows as
	// 4:59, a five-minute lock.
	public int lockSeconds = 60;
	public int lockMinutes = 4;
	// Kept non-null only while a countdown runs; every exit path cancels it and sets it to null.
	public Timer countdownTimer;
	public Activity activity;
	public NumberFormat numberFormat;
	public DialogHelper prefHelper;
	public boolean isActive = false;
	// Stays null when the intent has no extras; it is passed on to MainTabActivity.
	public Boolean notifyFlag;



	// Must run setContentView before initUpdateViews, because the lookups there search the current
	// content view. The buttons are restyled on every call, so they switch between create mode and
	// change/delete mode after each save or delete.
	public final void showUpdatePasswordView() {
		setContentView(updateView);
		if (!updateViewInited) {
			initUpdateViews();
		}
		savedPassword = ConfigStore.getImgPwd();
		if ("".equals(savedPassword)||savedPassword == null) {
			setPwdButton.setText("立即创建");
			setPwdButton.setTextColor(getResources().getColor(R.color.white));
			setPwdButton.setBackgroundResource(R.drawable.button_selector_blue);
			deletePwdButton.setVisibility(View.GONE);
		} else {
			setPwdButton.setText("修改密码");
			deletePwdButton.setText("删除密码");
			setPwdButton.setTextColor(getResources().getColor(R.color.new_color_deep));
			deletePwdButton.setTextColor(Color.parseColor("#ff4444"));
			setPwdButton.setBackgroundResource(R.drawable.button_selector_white);
			deletePwdButton.setBackgroundResource(R.drawable.button_selector_white);
			deletePwdButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 输入密码
	 */
	public final void showVerifyView() {
		// If a lock stamp is stored, resumes the remaining lock time so that recreating the screen
		// does not clear the lock.
		setContentView(verifyView);
		if (!verifyViewInited) {
			initLocusViews();
		}
		try{
			Time time = new Time();
			time.setToNow();
			// Same stamp formula as onWrongAttempt, so the two values can be subtracted; it
			// combines day of month, hour, minute and second.
			int totalSeconds = time.monthDay * 86400 + time.hour * 3600 + time.minute * 60 + time.second;
			String ts = ConfigStore.getErrTime();
			if (null != ts && !"".equals(ts)) {
				// Seconds elapsed since the fifth wrong drawing; the lock lasts 300 seconds.
				int delta = totalSeconds - Integer.parseInt(ts); // 相差的秒数
				if (delta >= 60 * 5) {
					return;
				}

				// Example: 100 seconds elapsed leaves 200, so lockMinutes 3 and lockSeconds 20,
				// and the countdown continues from 3:20.
				int quotient = (60 * 5 - delta) / 60; // 分钟
				lockMinutes = quotient;
				int remainder = (60 * 5 - delta) % 60; // 秒数
				lockSeconds = remainder;
				// A negative delta, as when the stored day of month is larger than today's, makes
				// the quotient exceed 4, so it returns without locking.
				if (quotient > 4 || remainder > 60) {
					return;
				}
				if (quotient == 0 && remainder == 0) {
					return;
				}
				// Cancels any running countdown first so that two timers never post ticks at the
				// same time.
				if (null != countdownTimer) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				locusView.disable();
				if (null == countdownTimer) {
					countdownTimer = new Timer();
				}
				TimerTask noticeTask = new TimerTask() {
					@Override
					public void run() {
						handler.obtainMessage(1).sendToTarget();
					}
				};
				// The task runs on the Timer's own thread, so it only posts message 1 and the
				// handler changes the views on the main thread.
				countdownTimer.schedule(noticeTask, 300, 1000);
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@NonNull
	@Override
	public Lifecycle getLifecycle() {
		// Returns the registry created in the field below; in this class only onSaveInstanceState
		// moves its state.
		return lifecycleRegistry;
	}

	public LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

	// Request code 3 is the forgot-password screen started by handleForgotPassword.
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			if(requestCode==3) {
				String work =data.getStringExtra("work");
				// A reset clears both the stored pattern and the lock stamp, then closes the
				// management screen or treats the login as verified.
				if("forgetPwd".equals(work)) {
					ConfigStore.setImgPwd("");
					ConfigStore.setErrTime("");
					if(fromMore) {
						this.finish();
					} else {
						completeVerification(true);
					}
				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {       //返回
			// Leaving stops the countdown; the lock stamp stays stored, so showVerifyView restores
			// the lock next time.
			case R.id.bt_backbtn:
				if (null != countdownTimer) {
					countdownTimer.cancel();
					countdownTimer = null;
				}
				if (fromMore && (changingPassword || deletingPassword)) {
					changingPassword = false;
					deletingPassword = false;
					showUpdatePasswordView();
				} else {
					this.finish();
				}
				break;
			case R.id.bt_setPwd://设置密码
				// Shows the drawing pad before reading the pattern, so the tip views below already
				// exist.
				showVerifyView();
				savedPassword = ConfigStore.getImgPwd();
				backButton.setVisibility(View.VISIBLE);
				// With no pattern this goes straight to creating one; otherwise the old pattern
				// has to be drawn first.
				if ("".equals(savedPassword) || savedPassword ==null) {
					tipView.setText("请绘制手势密码");
					noteView.setVisibility(View.INVISIBLE);
					awaitingRedraw = true;
					awaitingConfirm = false;
				} else {
					noteView.setText("忘记手势密码？");
					noteView.setVisibility(View.VISIBLE);
					DeviceInfoReporter.sendMappedEvent(PasswordActivity.this, "clickMoreModifyPwd");
					DeviceInfoReporter.sendMappedEvent(PasswordActivity.this, "showMoreModifyPwd");
					titleView.setText("手势密码");
					tipView.setText("请绘制原解锁图案");
					changingPassword = true;
				}
				break;
			case R.id.bt_delPwd://删除密码
				showVerifyView();
				tipView.setText("请绘制原解锁图案");
				backButton.setVisibility(View.VISIBLE);
				noteView.setText("忘记手势密码？");
				noteView.setVisibility(View.VISIBLE);
				DeviceInfoReporter.sendMappedEvent(PasswordActivity.this, "clickMoreDeletePwd");
				DeviceInfoReporter.sendMappedEvent(PasswordActivity.this, "showMoreDeletePwd");
				titleView.setText("手势密码");
				// onGestureDrawn checks this only after the creation flags, so deleting runs only
				// while no creation step is pending.
				deletingPassword = true;
				break;
			case R.id.tv_passwordnote:
				// During the confirm step of management mode the note reads as reset and starts
				// creation again; otherwise it acts as forgot password through
				// completeVerification(false).
				if (!awaitingRedraw && awaitingConfirm && fromMore) {
					awaitingRedraw = true;
					awaitingConfirm = false;
					titleView.setText("手势密码");
					tipView.setText("请绘制手势密码");
					noteView.setVisibility(View.INVISIBLE);
				} else {
					completeVerification(false);
				}
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState){
		// Must come before content is set, so it is called before super.onCreate and any
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT, null);
		StatusBarUtil.setLightStatusBar(this, true);
		ActivityStack.addActivity(this);

		LayoutInflater inflater = LayoutInflater.from(this);          //布局填充器初始化
		updateView = inflater.inflate(R.layout.layout_updatepassword, null);
		verifyView = inflater.inflate(R.layout.password_activity, null);
		Bundle bundle = getIntent().getExtras();
		if(bundle!=null) {
			fromMore = bundle.getBoolean("FromMore");
			isActive = bundle.getBoolean("isActive");
			// Defaults to true when the extras exist but lack this key.
			notifyFlag = bundle.getBoolean(getResources().getString(R.string.ExtraNotify), true);
		}
		activity = this;
		prefHelper = new DialogHelper(activity);
		numberFormat = prefHelper.getNumberFormat();

		// Showing the first screen here also runs its lazy view setup.
		if (fromMore) {
			showUpdatePasswordView();
		} else {
			showVerifyView();
		}
	}

	@Override
	public void onDestroy() {
		// Drops pending countdown ticks and the delayed bind-account message so neither touches
		// views after destroy.
		if(null!=handler){
			handler.removeMessages(1);
			handler.removeMessages(33);
		}
		if (null != countdownTimer) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		ToastUtil.cancel();
		super.onDestroy();
	}

	// Created as a field while the activity is built, so it runs on the main thread and can safely
	// update views.
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0x1:
					// Trace: 4:01 ticks to seconds 0, and since minutes are above 0 it becomes
					// 3:59, so a minute boundary never shows as x:00.
					if (lockSeconds > 0) {
						lockSeconds--;
					}
					if (0 == lockSeconds && 0 < lockMinutes) {
						lockSeconds = 59;
						lockMinutes --;
					}
					// At 0:00 the pad unlocks, the counters go back to their starting values and
					// the stored stamp is cleared.
					if (0 == lockSeconds && 0 == lockMinutes) {
						if (null != countdownTimer) {
							countdownTimer.cancel();
							countdownTimer = null;
						}
						locusView.enable();
						tipView.setText("请绘制原解锁图案");
						remainingAttempts = 5;
						lockMinutes = 4;
						lockSeconds = 60;
						ConfigStore.clearErrTime();
						return;
					}
					String mins = numberFormat.format(lockMinutes);
					String secs = numberFormat.format(lockSeconds);

					tipView.setText("请"+"五分钟后再试"+"（" + mins + ":" + secs +"）");
					break;
				// Posted 800 ms after the toast in handleForgotPassword so the toast is seen
				// before the bind-account screen opens.
				case 33:
					ActivityLauncher.openActiveBindForResult(activity,true);
					break;
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super.onKeyDown is never called and every path returns false; back only returns from a
		// change or delete step or finishes in management mode.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isActive) {
				return false;
			}
			if (null != countdownTimer) {
				countdownTimer.cancel();
				countdownTimer = null;
			}
			if (fromMore) {
				if (fromMore && (changingPassword || deletingPassword)) {
					changingPassword = false;
					deletingPassword = false;
					showUpdatePasswordView();
				} else {
					this.finish();
				}
			} else {
				return false;
			}
		}
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();//添加统计
		StatService.onPageEnd(this, "查看手势密码页面");
	}

	@Override
	public void onResume() {
		super.onResume();
		// Closes this screen once the login is no longer valid.
		if(!ConfigStore.isLoginValid()){
			this.finish();
			return;
		}
		StatService.onPageStart(this, "查看手势密码页面");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Moves the lifecycle to CREATED before the state is saved.
		lifecycleRegistry.markState(Lifecycle.State.CREATED);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStop() {
		// If the app went to the background, the verified flag is cleared and this screen closes,
		// so the gesture is asked for again.
		if(!ZZBUtil.isAppInForeground(PasswordActivity.this)){
			DialogHelper.gestureVerified = false;
			this.finish();
		}
		super.onStop();
	}

	/**
	 * 初始化上方宫格背景图
	 */
	public final void initLocusViews() {
		// Must be called after setContentView(verifyView); the lookups search the current content
		// view.
		tipView = (TextView) findViewById(R.id.tv_loginpwd);
		noteView = (TextView) findViewById(R.id.tv_passwordnote);
		noteView.setOnClickListener(this);
		savedPassword = ConfigStore.getImgPwd();
		if ("".equals(savedPassword)) {
			tipView.setText("请设置手势密码");
			noteView.setVisibility(View.INVISIBLE);
			awaitingRedraw = true;
			awaitingConfirm = false;
		} else {
			tipView.setText("请绘制解锁图案");
			noteView.setText("忘记手势密码？");
			noteView.setVisibility(View.VISIBLE);
		}
		locusView = (LocusPassWordView) findViewById(R.id.mLocusPassWordView);
		// The pad reports aborted when the drawing is too short, and the tip asks for at least
		// four points.
		locusView.setOnCompleteListener(new LocusPassWordView.OnCompleteListener() {
			@Override
			public void onComplete(String password, Boolean aborted) {           //onComplete: 手势绘制完毕

				if (aborted) {                                                   //aborted: 绘制是否终止
					tipView.setText("至少连接4个点，请重新绘制。");
				}  else {
					if (fromMore)
						onGestureDrawn(password);
					else
						verifyGesture(password);
				}
			}
		});
		locusView.setVisibility(View.VISIBLE);

		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_title);
		layout.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this),0,0);
		// The title bar is hidden at login, so back is left to onKeyDown.
		if (fromMore) {
			backButton = (ImageView) layout.findViewById(R.id.bt_backbtn);
			backButton.setImageResource(R.drawable.icon_back);
			backButton.setOnClickListener(this);
			backButton.setVisibility(View.VISIBLE);
		} else {
			layout.setVisibility(View.GONE);
		}
		titleView = (TextView) layout.findViewById(R.id.tv_titleName);
		titleView.setText("手势密码");
		titleView.setTextSize(DialogHelper.getLargeTextSize());
		// These lines run in every case, so the note is visible even after the empty-pattern
		// branch hid it above.
		noteView.setText("忘记手势密码？");
		noteView.setVisibility(View.VISIBLE);
		verifyViewInited = true;
	}

	public final void initUpdateViews() {
		// Must be called after setContentView(updateView); unlike the login layout, this one
		// always shows the back button.
		setPwdButton = (Button) findViewById(R.id.bt_setPwd);
		setPwdButton.setOnClickListener(this);
		deletePwdButton = (Button) findViewById(R.id.bt_delPwd);
		deletePwdButton.setOnClickListener(this);
		RelativeLayout layout = (RelativeLayout)findViewById(R.id.layout_title);
		layout.setPadding(0, StatusBarUtil.getStatusBarHeight((Context) this),0,0);
        backButton = (ImageView) layout.findViewById(R.id.bt_backbtn);
        backButton.setImageResource(R.drawable.icon_back);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
		titleView = (TextView) layout.findViewById(R.id.tv_titleName);
		titleView.setText("手势密码");
		titleView.setTextSize(DialogHelper.getLargeTextSize());
        updateViewInited = true;
	}

	/**
	 * 绘制完成
	 */
	public final void onGestureDrawn(String password) {
		// The flags are tested in order, and at most one branch runs per drawing.
		if (awaitingRedraw) { //第一次绘制
			firstPattern = password;
			tipView.setText("请重复刚才绘制的手势密码");
			noteView.setText("重置手势密码");
			noteView.setVisibility(View.VISIBLE);
			// Clears the drawn path so the second drawing starts on an empty pad.
			locusView.clearPath();

			awaitingRedraw = false;
			awaitingConfirm = true;
		} else if (awaitingConfirm) { //第二次绘制
			// A mismatch keeps awaitingConfirm set, so the user can retry the second drawing
			// without redrawing the first.
			if (firstPattern.equals(password)) {
				locusView.savePassword(password);
				ToastUtil.showToast("手势密码设置成功");
				awaitingConfirm = false;
				DialogHelper.gestureVerified = true;
				this.finish();
			} else {
				locusView.clearPath();
				tipView.setText("与上次绘制不一致，请重新绘制");
			}
			return;
		} else if (changingPassword) {//修改密码
			// A correct old pattern turns the change into a fresh create: the next two drawings
			// set the new pattern.
			if (locusView.checkPassword(password)) {
				tipView.setText("请输入新的手势密码");
				locusView.clearPath();
				awaitingRedraw = true;
				awaitingConfirm = false;
				changingPassword = false;
			} else {//密码错误
				onWrongAttempt();
			}
		} else if (deletingPassword) {//删除密码
			if (locusView.checkPassword(password)) {
				// Deleting saves an empty string, which the screens read as no pattern set.
				locusView.savePassword(""); // 删除密码
				ToastUtil.showToast("手势密码删除成功");
				deletingPassword = false;
				this.finish();
			} else {
				onWrongAttempt();
			}
		}
	}

	public final void completeVerification(Boolean success) {
		// Set before branching, so it is true on the forgot-password path as well.
		DialogHelper.gestureVerified = true;
		if(isActive) {
			if (success) {
				finish();
			} else {
				handleForgotPassword();
			}
		} else {
			if (success) {
				DialogHelper.gestureRequired = false;
				Intent intent = new Intent(this,MainTabActivity.class);
				// If an older MainTabActivity is in the foreground, both screens close and the new
				// one is told with bPass.
				if(MainTabActivity.getCurrentActivity()!=null){
					if(ZZBUtil.isAppInForeground(MainTabActivity.getCurrentActivity())){
						PasswordActivity.this.finish();
						MainTabActivity.getCurrentActivity().finish();
						intent.putExtra("bPass",true);
					}
				}
				intent.putExtra(getResources().getString(R.string.StrExtKeyFActive),false);
				intent.putExtra(getResources().getString(R.string.StrExtKeyABSUC), true);
				intent.putExtra(getResources().getString(R.string.StrExtKeySet), false);
				intent.putExtra(getResources().getString(R.string.ExtraNotify), notifyFlag);
				// Copied last, so extras from the starting intent replace any of the four keys set
				// above with the same name.
				intent.putExtras(this.getIntent());
				startActivity(intent);
				this.finish();
			} else {
				handleForgotPassword();
			}
		}
	}

	public final void handleForgotPassword() {
		// Counts bound-account rows, then closes the database before acting on the count.
		DBLogic dbLogic = new DBLogic(this);
		int accBindLen = dbLogic.getDatabase().queryCount(getResources().getString(R.string.StrSqKeySAAccount), null);
		dbLogic.close();
		if(0==accBindLen){
			ToastUtil.showToast("当前无绑定账号，快去绑定");
			Message msg = new Message();
			msg.what=33;
			// With no bound account the user is sent to binding after the delay; otherwise to the
			// forgot-password screen.
			handler.sendMessageDelayed(msg, 800);
		}else{
			Intent intent = new Intent(this,CYSecurity_ForgetPwd.class);
			startActivityForResult(intent, 3);
		}
	}

	/**
	 * 错误
	 */
	public final void onWrongAttempt() {
		// Example: starting from 5, the first four wrong drawings leave 4, 3, 2 and 1 tries; the
		// fifth, with 1 left, locks.
		locusView.clearPath();
		if (remainingAttempts > 1) {
			remainingAttempts--;
			tipView.setText("密码错误，还可以再绘制" + remainingAttempts + "次");
		} else {
			if (null == countdownTimer){
				countdownTimer = new Timer();
			}
			locusView.disable();
			Time time = new Time();
			time.setToNow();
			int totalSeconds = time.monthDay * 86400 + time.hour * 3600 + time.minute * 60 + time.second;
			// Stored so that showVerifyView can resume the remaining lock time after the screen is
			// recreated.
			ConfigStore.setErrTime(totalSeconds + "");
			TimerTask noticeTask = new TimerTask() {
				@Override
				public void run() {
					handler.obtainMessage(1).sendToTarget();
				}
			};
			countdownTimer.schedule(noticeTask, 300, 1000);
		}
	}

	/**
	 * 验证手势密码
	 */
	public final void verifyGesture(String password) {
		// Login path: a correct pattern finishes verification; otherwise it counts as a wrong
		// attempt.
		if (locusView.checkPassword(password)) {
			completeVerification(true);
		} else {
			onWrongAttempt();
		}
	}
}
