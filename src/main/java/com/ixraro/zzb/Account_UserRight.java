/*
 * Shows the signed-in account's status and lets the user suspend or restore it, with a 60-second
 * cooldown after each change. The status code arrives as the intent's "data" extra, and
 * setStatusAndButton maps it to the icon, labels and isOpen. A finished operation posts message
 * 26, which flips the status, plays a flip-and-zoom animation and starts a timer that posts
 * message 7 once a second. Message 8 ends the cooldown. When the user leaves with back, the
 * cooldown's start time is saved under the encrypted token so restoreCountDown can resume it on
 * the next visit.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixraro.entity.AtomMsgIDBean;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.AccountHelper;
import unnamed.ActivityLauncher;
import unnamed.ConfigStore;
import unnamed.CryptoUtil;
import unnamed.CyjApi;
import unnamed.DeviceInfoReporter;
import unnamed.FlipAnimation;
import unnamed.NetworkUtil;
import unnamed.ThreadPools;
import unnamed.ToastUtil;

public class Account_UserRight extends BaseActivity {

	public LinearLayout rl_controllAcc;
	public TextView accountNowText, accountStatusTv;
	public ImageView mAccoutnStatusIconIv;
	public Button mRightControll;
	public String accountStatus;
	/**
	 * Seconds left in the cooldown, capped at 60; zero or less means no cooldown is running.
	 */
	public int countDownTimer;
	/**
	 * One Timer serves every countdown, and the task is replaced each time a countdown starts;
	 * onDestroy cancels the timer and sets it to null.
	 */
	public TimerTask task = null;
	public Timer t = new Timer();


	/**
	 * Set by setStatusAndButton: true only for status "0", which makes the button suspend the
	 * account rather than restore it.
	 */
	public Boolean isOpen = true;

	@Override
	public void onAccountOperated(){
		// Sends the change through message 26 so changeStatus runs inside handleMsgBean, like
		// every other event on this screen.
		eventHandler.obtainMessage(26).sendToTarget();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		pageName = "账号停解权页面";
		layoutResId = R.layout.layout_accountright;
		titleText = "停解权";
		super.onCreate(savedInstanceState);
		initView();

		accountStatus = getIntent().getStringExtra("data");
		String username = AccountHelper.getUserId();
		if (!AppUtils.isBlank(username)){
			// Strips both ASCII and full-width semicolons from the user id before showing it.
			accountNowText.setText(username.replace(";", "").replace("；", ""));
		}
		// Runs after initView because it styles the button and status views.
		restoreCountDown();

	}

	public final void initView() {
		mRightControll = (Button) findViewById(R.id.bt_acc_right);
		mRightControll.setOnClickListener(this);

		rl_controllAcc = (LinearLayout) findViewById(R.id.rl_showAccStatus);
		mAccoutnStatusIconIv = (ImageView) findViewById(R.id.iv_accIcon);
		accountStatusTv = (TextView) findViewById(R.id.tv_accStatus);
		accountNowText = (TextView) findViewById(R.id.tv_accNow);
	}

	@Override
	public void onDestroy() {
		// Drops pending tick, reset and status messages so none are handled after the views are
		// gone.
		eventHandler.removeMessages(26);
		eventHandler.removeMessages(7);
		eventHandler.removeMessages(8);
		if (loadingHelper != null) {
			loadingHelper.release();
		}
		cancelTask();
		if (t != null) {
			t.cancel();
			t = null;
		}
		ThreadPools.getLargePool().shutdown();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent event) {
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			backBtnClick();
			return true;
		}
		return super.onKeyDown(paramInt, event);
	}


	public final void backBtnClick(){
		// store when the running countdown started so it can resume on return
		if(countDownTimer>0){
			// Stores the start time in seconds, back-dated by the seconds already used. With
			// countDownTimer at 45, 15 seconds have passed, so now−15 is stored, and
			// restoreCountDown later finds 15 seconds elapsed and resumes at 45.
			ConfigStore.setLongValue(CryptoUtil.encrypt(AccountHelper.getToken()), System.currentTimeMillis()/1000-(60-countDownTimer));
		}else{
			// A stored zero means there is no cooldown to resume.
			ConfigStore.setLongValue(CryptoUtil.encrypt(AccountHelper.getToken()), 0);
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.bt_backbtn:
				backBtnClick();
				break;
			case R.id.bt_acc_right:
				DeviceInfoReporter.sendMappedEvent(this, "clickAccLock");
				// A false result shows the no-network popup instead of sending any request.
				if (!NetworkUtil.getNetworkType(hostActivity)) {
					showTopPopupWithType(this, "提示",
							getResources().getString(R.string.NoteNetwork),
							R.id.rl_accountright,2);
				} else {
					if(isOpen){
						// Suspending sends code 3 with "#N" appended to the token; restoring sends
						// code 4 with "#Y".
						accountOperate("账号停权",3,AccountHelper.getToken()+"#N");
					}else {
						// Status "3" runs a password check instead of restoring the account. The
						// result comes back as message 10000 with "true" or "false". An error
						// hides the loading view and reports "false", and the loading view appears
						// as soon as the check is subscribed.
						if("3".equals(accountStatus)){
							AccountHelper.setUserInfo(AccountHelper.getUserId(),AccountHelper.getToken(),AccountHelper.getSessionKey());
							CyjApi.checkSnPassword(Account_UserRight.this).subscribe(
									aBoolean -> eventHandler.obtainMessage(10000,aBoolean?"true":"false").sendToTarget(),
									throwable -> { dismissLoading(); eventHandler.obtainMessage(10000,"false").sendToTarget(); },
									this::dismissLoading,
									disposable -> showLoading3());
						}else {
							accountOperate("账号解权",4,AccountHelper.getToken()+"#Y");
						}
					}
				}

				break;
			default:
				super.onClick(view);
				break;
		}
	}

	@Override
	public void handleMsgBean(AtomMsgIDBean msgBean, int msgId) {
		switch (msgId) {
			case 7:
				tiemr();
				break;
			case 26:
				changeStatus();
				break;
			case 8:
				// The cooldown has ended, so the stored time is cleared. With a stored zero,
				// restoreCountDown only makes the button clickable again and restores its status
				// styling.
				ConfigStore.setLongValue(CryptoUtil.encrypt(AccountHelper.getToken()), 0);
				restoreCountDown();
				break;
			case 27:
				// Message 27 is handled exactly like 26.
				eventHandler.obtainMessage(26).sendToTarget();
				break;
			case 10000:
				if ("true".equals(msgBean.getMsg())) {
					// Opens the next screen only when the check returned "true"; anything else
					// shows a failure toast.
					ActivityLauncher.openGmCreate(hostActivity, AccountHelper.getUserId(), AccountHelper.getSessionKey());
				} else {
					ToastUtil.show("验证失败，请重试");
				}
				break;
			default:
				super.handleMsgBean(msgBean, msgId);
				break;
		}
	}

	/**
	 * First half of the flip: it turns the panel from 0 to 90 degrees around its centre at depth
	 * 310, so the panel ends edge-on. FlipOutListener then continues the sequence.
	 */
	public final void startFilpAnimation(float start, float end) {
		float centerX = rl_controllAcc.getWidth() / 2.0f;
		float centerY = rl_controllAcc.getHeight() / 2.0f;
		FlipAnimation flipAnimation = new FlipAnimation(start, end, centerX
				, centerY, 310.0f, true);
		flipAnimation.setDuration(500);
		flipAnimation.setFillAfter(true);
		flipAnimation.setInterpolator(new AccelerateInterpolator());
		flipAnimation.setAnimationListener(new FlipOutListener());
		rl_controllAcc.startAnimation(flipAnimation);
	}

	public final class FlipOutListener implements Animation.AnimationListener {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Updates the labels while the panel is edge-on, so the change is not seen mid-turn.
			setStatusAndButton();
			// Posting starts the flip-in on a later pass, after this end callback has returned.
			rl_controllAcc.post(new FlipInRunnable());
		}
	}

	public final class FlipInRunnable implements Runnable {

		@Override
		public void run() {
			float centerX = rl_controllAcc.getWidth() / 2.0f;
			float centerY = rl_controllAcc.getHeight() / 2.0f;

			FlipAnimation rotation = new FlipAnimation(-90, 0, centerX
					, centerY, 310.0f, false);
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new StatusImageListener());
			rl_controllAcc.startAnimation(rotation);
		}
	}

	public final class StatusImageListener implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Zooms the icon from three times its size down to normal, scaling around its centre.
			// The icon is chosen again here: "0" gets the enabled image and any other status gets
			// the disabled one.
			ScaleAnimation scaleAnimation = new ScaleAnimation(3, 1, 3, 1, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			scaleAnimation.setDuration(500);
			scaleAnimation.setFillAfter(true);
			if ("0".equals(accountStatus)) {
				mAccoutnStatusIconIv.setImageResource(R.drawable.acc_enable);
			} else {
				mAccoutnStatusIconIv.setImageResource(R.drawable.acc_disable);
			}
			mAccoutnStatusIconIv.startAnimation(scaleAnimation);
		}
	}

	@SuppressLint("NewApi")
	public void changeStatus() {
		// Hides the icon and stops its zoom before the panel starts to flip.
		mAccoutnStatusIconIv.clearAnimation();
		mAccoutnStatusIconIv.setVisibility(View.INVISIBLE);
		// Toggles the status: "0" becomes "1", and any other value, such as "2" or "3", becomes
		// "0".
		if ("0".equals(accountStatus)) {
			accountStatus = "1";
		} else {
			accountStatus = "0";
		}
		startFilpAnimation(0, 90);
		mRightControll.setBackgroundResource(R.drawable.phone_unsendbg);
		mRightControll.setClickable(false);
		mRightControll.setTextColor(getResources().getColor(R.color.phoneUnsendCode));
		// Starts a full cooldown; the button stays unclickable until message 8 arrives.
		startCountDowntimer(60);
	}

	@SuppressLint("NewApi")
	public final void setStatusAndButton() {
		// Handles statuses "0" to "3". Any other non-"0" value only sets isOpen to false and
		// leaves the views as they were.
		if ("0".equals(accountStatus)) {
			isOpen = true;
			mRightControll.setBackgroundResource(R.drawable.button_selector_white);
			mRightControll.setText(getResources().getString(R.string.StrAccLockB2));
			mRightControll.setTextColor(getResources().getColor(R.color.new_color_deep));
			mAccoutnStatusIconIv.setImageResource(R.drawable.acc_enable);
			accountStatusTv.setText(getResources().getString(R.string.StrAccStatusB1));
			accountStatusTv.setTextColor(getResources().getColor(R.color.right_blue));
		} else {
			isOpen = false;
			if ("1".equals(accountStatus)) { //停权
				mAccoutnStatusIconIv.setImageResource(R.drawable.acc_disable);
				mRightControll.setText(getResources().getString(R.string.StrAccLockB1));
				mRightControll.setBackgroundResource(R.drawable.button_selector_blue);
				mRightControll.setTextColor(getResources().getColor(R.color.white));
				accountStatusTv.setText(getResources().getString(R.string.StrAccStatusB2));
				accountStatusTv.setTextColor(getResources().getColor(R.color.new_color_deep));
			} else if ("2".equals(accountStatus)) { //封号
				mAccoutnStatusIconIv.setImageResource(R.drawable.acc_forbidden);
				mRightControll.setText(getResources().getString(R.string.StrAccLockB1));
				mRightControll.setBackgroundResource(R.drawable.button_selector_blue);
				mRightControll.setTextColor(getResources().getColor(R.color.white));
				accountStatusTv.setText(getResources().getString(R.string.StrAccStatusB3));
				accountStatusTv.setTextColor(getResources().getColor(R.color.red));
			}else if("3".equals(accountStatus)){
				mAccoutnStatusIconIv.setImageResource(R.drawable.acc_forbidden);
				mRightControll.setText(getResources().getString(R.string.quicky_gm));
				mRightControll.setBackgroundResource(R.drawable.button_selector_white);
				mRightControll.setTextColor(getResources().getColor(R.color.new_color_deep));
				accountStatusTv.setText(getResources().getString(R.string.StrAccStatusB3));
				accountStatusTv.setTextColor(getResources().getColor(R.color.red));
			}
		}
	}

	public void restoreCountDown() {
		// With a null or empty status the screen is left unstyled and nothing is restored.
		if (accountStatus != null && !accountStatus.equals("")) {
			mRightControll.setClickable(true);
			setStatusAndButton();
			long time = ConfigStore.getLongValue(CryptoUtil.encrypt(AccountHelper.getToken()));
			if (time > 0) {
				long t = System.currentTimeMillis()/1000;
				// Example: a stored value of 1000 and a current time of 1020 give 20 seconds
				// elapsed, so the countdown resumes at 40. After 60 seconds or more, the stored
				// value is reset to zero.
				if ((t-time) < 60) {
					startCountDowntimer((int)(60-(t-time)));
					mRightControll.setBackgroundResource(R.drawable.phone_unsendbg);
					mRightControll.setClickable(false);
					mRightControll.setTextColor(getResources().getColor(R.color.phoneUnsendCode));
				}else{
					ConfigStore.setLongValue(CryptoUtil.encrypt(AccountHelper.getToken()), 0);
				}
			}
		}
	}

	public final void cancelTask() {
		if (task != null) {
			task.cancel();
			task = null;
		}
	}

	public final void startCountDowntimer(int time){
		// A value above 60 is clamped to 60, and any running task is cancelled so only one task
		// ever ticks.
		countDownTimer = time>60?60:time;
		cancelTask();
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = Message.obtain();
				message.what = 7;
				eventHandler.sendMessage(message);
			}
		};
		// The first tick comes after 500 ms, then one each second. The task runs on the Timer's
		// thread and only posts message 7, so the views are updated from handleMsgBean.
		t.schedule(task, 500, 1000);
	}

	public void tiemr() {
		String s = countDownTimer + "秒后可重新操作";
		// Starting from 60, the button shows 60 down to 1, one value per tick. The first tick also
		// applies the disabled styling, and the tick that finds zero cancels the task and posts
		// message 8.
		if (countDownTimer == 60) {
			mRightControll.setText(s);
			mRightControll.setTextColor(getResources().getColor(R.color.phoneUnsendCode));
			mRightControll.setBackgroundResource(R.drawable.phone_unsendbg);
			countDownTimer--;
		} else if (countDownTimer > 0) {
			mRightControll.setText(s);
			countDownTimer--;
		} else if (countDownTimer == 0) {
			cancelTask();
			eventHandler.obtainMessage(8).sendToTarget();
		}
	}
}
