/*
 * Shows a six-digit code for the chosen account on the security tab. The code comes from
 * CYJSecure.otp6, using the account key and the current minute number, and the screen adds a
 * seconds countdown, a bar that slides across the minute, and per-digit flip animations when the
 * code changes. A static UiHandler runs three kinds of main-thread message: a 50 ms timer tick
 * into onTimerTick, a 2 s repeating message-icon animation, and badge refreshes posted by
 * PushReceiver. onAttach creates the handler and registers the receiver, onActivityCreated runs
 * initViews, onResume and onPause start and stop the timer and animations, and onDestroy
 * unregisters the receiver. The class also reads SharedPreferences and the local account database
 * to show account details, skins, banners and notices, and it routes taps to other activities.
 */
package com.ixraro.zzb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixraro.sharefunc.ConstantValue;
import com.ixraro.sharefunc.DBLogic;
import com.ixraro.zb.CYJSecure;
import com.ixraro.zb.ZZBUtil;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.bean.AccountBean;
import com.ixraro.zzb.selfview.ClickImageView;
import com.ixraro.zzb.selfview.NewMsgTipView;
import com.ixraro.zzb.wxapi.CyjWebActivity;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import unnamed.EventTracker;
import unnamed.PermissionChecker;
import unnamed.ImageLoader;
import unnamed.IntentNavigator;
import unnamed.VersionUtil;
import unnamed.NetworkUtil;
import unnamed.TipPopupWindow;
import unnamed.ThreadPoolHelper;
import unnamed.ScreenUtil;
import unnamed.StringUtil;
import unnamed.XmppClient;
import unnamed.GlobalState;
import unnamed.AppSettings;
import unnamed.ActivityStack;
import unnamed.ToastUtil;
import unnamed.AccountPrefs;
import unnamed.TimeUtil;
import unnamed.PrefsReader;
import unnamed.PermissionRequest;
import unnamed.BitmapUtil;
import unnamed.DialogUtils;
import unnamed.PrefKeys;
import unnamed.FlipAnimation;
import unnamed.PermissionHelper;

/**
 *  Fragment for 安全页(安全)tab
 *
 */
@Deprecated
public class Fragment_Aq extends BaseFragment {
    /**
     * Each half of a digit flip uses this duration, so one full flip of a digit takes twice as
     * long, 240 ms.
     */
    public long animDuration=120L;   //数字变化动画持续时间
    public SharedPreferences prefs;
    public UiHandler uiHandler = null;
    public SimpleDateFormat timeFormat;
    public TextView timeText;   //显示时间
    /**
     * setDigits fills this with the six parsed digits of the current code, index 0 being the
     * leftmost. Each value indexes digitResIds, so only 0 to 9 are valid.
     */
    public int[] digits=new int[6];   //各数字变化动画循环执行的值
    /**
     * Indexed by digit value, so digitResIds[7] is the image for 7. The order must stay d0 to d9.
     */
    public int[] digitResIds={   //数字对应的资源ID
            R.drawable.d0,R.drawable.d1,R.drawable.d2,R.drawable.d3,R.drawable.d4,
            R.drawable.d5,R.drawable.d6,R.drawable.d7,R.drawable.d8,R.drawable.d9
    };
    public ImageView digitView1, digitView2, digitView3, digitView4, digitView5, digitView6; //数字图片
    public Animation digitInAnim1,digitOutAnim1,digitInAnim2,digitOutAnim2,digitInAnim3,digitOutAnim3;
    public Animation digitInAnim4,digitOutAnim4,digitInAnim5,digitOutAnim5,digitInAnim6,digitOutAnim6;
    public FlipAnimationListener digitListener1,digitListener2,digitListener3,digitListener4,digitListener5,digitListener6;
    public View moveView;  //移动的view
    /**
     * Kept non-null while a slide runs, so startMoveAnimation does not restart it. onTimerTick and
     * onPause set it to null to force a rebuild from the current progress.
     */
    public Animation moveAnim;  //移动动画
    /**
     * Starts empty, so the first non-empty code onTimerTick sees always counts as a change.
     * setDigits updates it.
     */
    public String lastCode = ""; //上次显示的CODE
    /**
     * Passed to CYJSecure.otp6. initViews sets it from the decoded stored secret when logged in,
     * and to a constant otherwise.
     */
    public String accountKey;
    public ImageView msgIcon;  //消息icon
    public ImageView scanIcon; //扫码icon
    public ImageView modifyPwdIcon; //修改密码icon
    public ImageView accDisableIcon;  //帐号锁定icon
    public ImageView accStatusIcon; // 帐号异常提示icon 
    public ImageView accGrantIcon;  //帐号授权icon
    public ImageView accIdentifyIcon; //帐号实名认证icon
    public ProgressBar pwdProgress;  //动态码进度
    public ImageView headImage;  //头像
    public TextView nickNameText;        //昵称
    public TextView accountText;         //帐号
    public RelativeLayout cyjInfoLayout;  //账号选择布局
    public RelativeLayout titleLayout;  //标题"安全"栏布局
    public ImageView bgImage;   //背景图片
    public Animation msgAnim;   //消息的闪烁动画
    /**
     * Also gates showNoticePopup. That runs inside initViews, before the first onResume clears
     * this flag.
     */
    public boolean firstResume=true;  //是否第一次调用onResume
    /**
     * Set by computeOtpCode from the tenths of a second into the minute, giving 0 to 100.
     * startMoveAnimation divides it by the progress bar's max to place the sliding bar.
     */
    public int progressPercent=0;  //进度条的百分比值
    public String accountName;
    public String bindId;
    public String mainAccount = "";
    /**
     * Set in initViews. onStart unboxes it, which works because onActivityCreated runs before
     * onStart.
     */
    public Boolean loggedIn;
    public PushReceiver pushReceiver; //推送消息接收广播
    public ClickImageView cxgImage;
    public ViewGroup rootView;
    /**
     * Set by handleActionJson for type 3. checkAccountSelection reads it and is only called when
     * the value is above zero.
     */
    public Long anchorNo; //主播编号
    /**
     * Created by showNoticePopup and dismissed by onTipAction.
     */
    public TipPopupWindow tipPopup;
    public NewMsgTipView msgTipView;  //显示信息数量tips


    /**
     * Fragment的UI消息Handler
     *
     */
    public static class UiHandler extends Handler{
        /**
         * The what-code for the timer tick that drives onTimerTick and reposts itself every 50 ms.
         */
        private static final int ZERO = 0;
        private static final int FLIPANIMATIONMSG = 1000; //按钮闪烁动画消息标识，时间为2000毫秒
        private static final int UPDATE_MSG_NUM = 22; //更新消息数量标识
        public WeakReference<Fragment_Aq> activityRef;
        
        public UiHandler(Fragment_Aq fragment){
            activityRef = new WeakReference<Fragment_Aq>(fragment);
        }
        
        @Override
        public void handleMessage(Message msg) {
            Fragment_Aq fragment = this.activityRef.get();
            if(fragment == null){
                return;
            }
           // Unknown what-codes are ignored.
           switch(msg.what){
               case ZERO:
                   fragment.onTimerTick();
                   break;
               case UPDATE_MSG_NUM:
                   fragment.updateMsgBadge();
                   break;
               case FLIPANIMATIONMSG:
                   fragment.startMsgAnimation();
                   break;
               default:
                   break;
            }
        }
        
    }
    
    /**
     * 定时调用，更新时间和数字
     */
    public void onTimerTick(){
        // computeOtpCode(false) returns an empty string except in the last tenth of the minute,
        // when it returns the next minute's code. It also refreshes the countdown text and
        // progressPercent on every tick.
        String code=computeOtpCode(false); //当前计算的code

        //code变化时更新，更新后需要重新初始化动画，才会显示新的值
        if(!"".equals(code) && !code.equals(lastCode)) {
            // Flip the digits to the new code, then restart the sliding bar from the freshly
            // computed progress. Clearing and nulling moveAnim is what lets startMoveAnimation
            // build a new slide instead of returning early. Later ticks in the same tenth get the
            // same next-minute code, which matches lastCode and is skipped.
            setDigits(code, true);
            moveView.clearAnimation();
            moveAnim=null;
            startMoveAnimation();
        }

        // Under a tenth of a second apart, so one tick falls in the minute's last tenth, the only
        // time computeOtpCode hands out the next code.
        uiHandler.sendEmptyMessageDelayed(UiHandler.ZERO, 50); //计时器
    }

    //启动进度提示动画
    public void startMoveAnimation(){
        // Does nothing while a slide is already set, so the call from onResume does not restart a
        // slide that is still running.
        if(moveAnim==null) {
            float fromX = 0f; //进度为100%时从0开始
            float toX = 1f;
            // Example with a progress max of 100 and progressPercent 57: componentFromX is 0.57,
            // so the bar starts 57% across the parent. It then runs 60000 - 57*60000/100 = 25800
            // ms to the right edge.
            float componentFromX = (float) progressPercent / pwdProgress.getMax();//进度从左到右 起始值
            // A full bar means the code has just switched to the next minute, so the slide
            // restarts from the left edge instead of sitting at the end.
            if (1 == componentFromX) {
                componentFromX = 0;
            }else {
                fromX = componentFromX;
            }

            long duration = 60000L; //进度从左到右 动画长时间
            duration = duration - (long) ((float) (progressPercent * duration) / pwdProgress.getMax());//进度从左到右 动画长时间
            // Only reached when progressPercent equals the max. A zero duration would end the
            // slide at once, so a whole minute is used to match the restart from 0.
            if (0 == duration) {
                duration = 60000L;
            }

            // Only X moves, measured relative to the parent's width; Y stays at 0.
            moveAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromX,
                    Animation.RELATIVE_TO_PARENT, toX, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_PARENT, 0);    // 设置移动动画
            moveAnim.setDuration(duration);   // 设置移动时间，ms
            // Linear, so the bar's position tracks elapsed time within the minute.
            moveAnim.setInterpolator(new LinearInterpolator()); //匀速运动

            moveView.startAnimation(moveAnim);
        }
    }

    //触发消息通知标识动画
    public void startMsgAnimation(){
        // An exception before the repost is printed and stops the loop, because the next message
        // is then never queued.
        try {
            // Loaded once and kept until onPause clears it. Each run replays the animation and
            // queues itself again 2 s later, so the loop repeats until onPause or updateMsgIcon
            // removes FLIPANIMATIONMSG.
            if(msgAnim==null){
                msgAnim= AnimationUtils.loadAnimation(getActivity(), R.anim.aq_msg_rotate);
            }
            msgIcon.clearAnimation();
            msgIcon.startAnimation(msgAnim);

            uiHandler.sendEmptyMessageDelayed(UiHandler.FLIPANIMATIONMSG,2000); //2s间隔循环

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 计算code
     * @param forceCompute 为true时未到切换点也返回当前分钟的code
     */
    public final String computeOtpCode(Boolean forceCompute){
        String code="";
        // Dividing by 60000 gives the minute number passed to otp6, so this value is treated as
        // milliseconds since the epoch.
        long now= PermissionChecker.getCurrentTime(); //得到当前时间
        long minutes= now/ 60000L; //当前分钟数
        try{
            //秒和十分之一秒部分，从0-599变化
            String timeStr=timeFormat.format(now);
            // The format gives seconds and milliseconds within the minute. At 34.567 s the text is
            // "34567", and dropping the last two characters leaves 345 tenths. remainSec is then
            // 59 - 34 = 25, shown as 25', and progressPercent is 34500/599, which is 57.
            int ms=Integer.parseInt(timeStr.substring(0, timeStr.length() - 2));
            int remainSec=59-ms/10; //剩余秒数
            // Pads to two digits, so 7 seconds left shows as 07'.
            String tip=(remainSec<10?"0":"")+remainSec+"'";
            timeText.setText(tip);
            // Integer division: the last tenth, 599, gives exactly 100, and 0 gives 0.
            progressPercent=(int)(ms*100/599);

            // Only ms equal to 599 passes. So the next minute's code is handed out from 59.9 s
            // until the minute changes, and this early return ignores forceCompute.
            if(ms>=599){
                //即将切换为下一分钟，返回下一分钟的code
                return CYJSecure.otp6(getContext(), accountKey, Long.toString(1+minutes));
            }
        }catch (Exception ex){
            // A parse or view failure is printed and falls through, so forceCompute can still
            // yield the current minute's code.
            ex.printStackTrace();
        }

        // With forceCompute false and outside the last tenth, the result stays empty, which
        // onTimerTick treats as no change.
        if(forceCompute){
            code= CYJSecure.otp6(getContext(), accountKey, Long.toString(minutes));
        }
        return code;
    }

	//根据单个代码重置所有数字图标
    public final void setDigits(String code,boolean hasAnimation){
        // lastCode is set first, so onTimerTick compares later codes against this one, including
        // when the code was drawn without animation from onResume.
        lastCode=code;
        //拆分各位数字
        for(int i=0;i<6;i++){
            // The code needs at least six characters, each a decimal digit. A shorter code, the
            // empty string included, throws here and the exception reaches the caller.
            digits[i]=Integer.parseInt(String.valueOf(code.charAt(i)));
        }

        // All six flips start together, because each is given a start offset of 0.
        if( hasAnimation ) {
            animateDigit(digitView1, digitInAnim1, digitOutAnim1, 0, digitListener1, digits[0]);
            animateDigit(digitView2, digitInAnim2, digitOutAnim2, 0, digitListener2, digits[1]);
            animateDigit(digitView3, digitInAnim3, digitOutAnim3, 0, digitListener3, digits[2]);
            animateDigit(digitView4, digitInAnim4, digitOutAnim4, 0, digitListener4, digits[3]);
            animateDigit(digitView5, digitInAnim5, digitOutAnim5, 0, digitListener5, digits[4]);
            animateDigit(digitView6, digitInAnim6, digitOutAnim6, 0, digitListener6, digits[5]);
        }else {
            // Without animation each image is swapped at once. onResume uses this path to show the
            // current code immediately.
            digitView1.setImageBitmap(BitmapUtil.decodeResource(getActivity(), this.digitResIds[digits[0]]));
            digitView2.setImageBitmap(BitmapUtil.decodeResource(getActivity(), this.digitResIds[digits[1]]));
            digitView3.setImageBitmap(BitmapUtil.decodeResource(getActivity(), this.digitResIds[digits[2]]));
            digitView4.setImageBitmap(BitmapUtil.decodeResource(getActivity(), this.digitResIds[digits[3]]));
            digitView5.setImageBitmap(BitmapUtil.decodeResource(getActivity(), this.digitResIds[digits[4]]));
            digitView6.setImageBitmap(BitmapUtil.decodeResource(getActivity(), this.digitResIds[digits[5]]));
        }
    }
    
    /**
     * 动画效果切换动态码
     * @param digitView 当前正在变化的图片
     * @param inAnim 入旋转动画 rotate0To90
     * @param outAnim 出旋转动画 rotateM90To0
     * @param startOffset 动画开始偏移时间
     * @param digitListener 动画监听器
     * @param i 要显示的数字
     */
    public final void animateDigit(ImageView digitView,
                              Animation inAnim,Animation outAnim,long startOffset,
                              FlipAnimationListener digitListener, int i){
        // This is the first half of a flip: a rotation from 0 to 90 degrees about the view's
        // centre, accelerating until the digit is edge-on. The listener then swaps the image and
        // plays the second half. When inAnim is null, a fresh animation and listener are built
        // here from the view's current size, and the listener carries outAnim as its second half.
        Animation currentAnim = inAnim;
        if(currentAnim == null){
            currentAnim = new FlipAnimation(0, 90, digitView.getWidth()/2.0f,
                    digitView.getHeight()/2.0f, 310.0f, true); //centerX 和centerY旋转中心位置
            currentAnim.setDuration(animDuration); //旋转90度
            // fillAfter holds the view at 90 degrees until the listener starts the second half, so
            // the old digit does not snap back into view.
            currentAnim.setFillAfter(true);
            currentAnim.setInterpolator(new AccelerateInterpolator());
            currentAnim.setStartOffset(startOffset);
            digitListener = new FlipAnimationListener(digitView, i, outAnim);
            currentAnim.setAnimationListener(digitListener);
        }
        // The digit is set on the listener just before the start, so it is the value drawn when
        // the first half ends.
        digitListener.setDigitValue( i);
        digitView.startAnimation(currentAnim);
    }
    
    //动画监听器
    public class FlipAnimationListener implements Animation.AnimationListener{
        /**
         * Inner class, so it reads digitResIds and getActivity() from the enclosing fragment.
         * digitValue is what it draws at the end of the first half. nextAnim is the second half,
         * built lazily and then reused.
         */
        public ImageView digitView;
        public int digitValue;
        public Animation nextAnim;
        
        public FlipAnimationListener(ImageView dv, int value, Animation next){
            digitView = dv;
            digitValue = value;
            nextAnim = next;
        }
        
        public void setDigitValue(int value){
            digitValue = value;
        }

        @Override
        public void onAnimationEnd(Animation anim) {
            // The image is changed while the view is edge-on at 90 degrees, so the swap is hidden.
            digitView.setImageBitmap(BitmapUtil.decodeResource(getActivity(),digitResIds[digitValue]));
            
            if(nextAnim == null){
                // The second half rotates from -90 back to 0, decelerating, so the new digit turns
                // in from the opposite side and settles flat. It is created once per listener and
                // reused on later flips.
                nextAnim = new FlipAnimation(-90, 0, digitView.getWidth()/2.0f,
                        digitView.getHeight()/2.0f, 310.0f, false); //centerX 和centerY旋转中心位置
                nextAnim.setDuration(animDuration); //旋转-90度
                nextAnim.setFillAfter(true);
                nextAnim.setInterpolator(new DecelerateInterpolator());              
            }

            //数字切换后执行这一项
            digitView.startAnimation(nextAnim);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
        
    }
    
    
    //初始化界面
    @SuppressLint("NewApi")
    public void initViews() {
        // prefs must be assigned before initCxgBanner and onClick read it. initViews runs from
        // onActivityCreated, after onCreateView has set rootView and titleLayout, and every lookup
        // here relies on those two.
        prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);

        headImage = (ImageView) findView(titleLayout, R.id.iv_aq_cyjImg);
        nickNameText = (TextView) findView(titleLayout, R.id.tv_aq_cyjName);
        accountText = (TextView) findView(titleLayout, R.id.tv_aq_cyjAcc);
        cyjInfoLayout=(RelativeLayout) findView(titleLayout, R.id.rl_aq_cyjInfo);
        // The red-dot badge starts visible but without a number. updateMsgBadge and updateMsgIcon
        // set its count later.
        msgTipView = (NewMsgTipView) titleLayout.findViewById(R.id.tv_redPoint);
        msgTipView.setVisibility(View.VISIBLE);
        msgTipView.setNumVisible(false);
        cyjInfoLayout.setOnClickListener(this);
        msgIcon=(ImageView) findView(titleLayout, R.id.iv_aqMsg);
        msgIcon.setOnClickListener(this);

        //调试按钮
        if(AccountPrefs.isDebugMode()) {
            findView(titleLayout, R.id.iv_test).setVisibility(View.VISIBLE);
        }

        //初始化畅销馆图片栏
        this.initCxgBanner();

        bgImage = (ImageView) findView(rootView,R.id.ivRoot);
        try {
            // Skin indices 1 to 7 map to bundled images. Any other index tries a downloaded skin
            // file, and if that fails, or anything here throws, the default background is used.
            int currSkin = AccountPrefs.getSkinIndex();
            int resId = getSkinResId(currSkin);
            if(resId != 0) {
                bgImage.setImageResource(resId);
            }else{
                if(!applySkinBackground(currSkin)){
                    bgImage.setImageResource(R.drawable.default_bg);
                }
            }
        }catch(Exception ex) {
            bgImage.setImageResource(R.drawable.default_bg);
        }

        loggedIn = AccountPrefs.isLoggedIn();
        if (loggedIn) {
            //获取密钥
            accountKey = AccountPrefs.getSecretKey();
            accountKey = CYJSecure.de(accountKey);
        } else {
            accountKey = "0000000000000000";
        }
        
        //准备获取动态码
        timeFormat=new SimpleDateFormat("ssSSS", Locale.ENGLISH); //设置时间格式为秒和毫秒
        // Only the seconds and milliseconds fields are read, and these are the same in any time
        // zone whose offset is a whole number of minutes.
        TimeZone tzone=TimeZone.getTimeZone("England");
        timeFormat.setTimeZone(tzone);
        timeText = (TextView)findView(rootView, R.id.tv_timeText); //更新时间

        //初始化图片滚动动画
        digitView1 = (ImageView)findView(rootView, R.id.iv_d1); //1位数字ID
        digitView2 = (ImageView)findView(rootView, R.id.iv_d2); //2位数字ID
        digitView3 = (ImageView)findView(rootView, R.id.iv_d3); //3位数字ID
        digitView4 = (ImageView)findView(rootView, R.id.iv_d4); //4位数字ID
        digitView5 = (ImageView)findView(rootView, R.id.iv_d5); //5位数字ID
        digitView6 = (ImageView)findView(rootView, R.id.iv_d6); //6位数字ID
        scanIcon = (ImageView) findView(rootView, R.id.iv_scan);
        scanIcon.setOnClickListener(this);
        modifyPwdIcon = (ImageView) findView(rootView, R.id.iv_modifyPwd);
        modifyPwdIcon.setOnClickListener(this);
        accDisableIcon = (ImageView) findView(rootView, R.id.iv_accDisable);
        accDisableIcon.setOnClickListener(this);
        accStatusIcon = (ImageView) findView(rootView, R.id.iv_accStatus);
        accGrantIcon = (ImageView) findView(rootView, R.id.iv_accGrant);
        accGrantIcon.setOnClickListener(this);
        accIdentifyIcon =(ImageView) findView(rootView, R.id.iv_accIdentify);
        accIdentifyIcon.setOnClickListener(this);
        
        //更新进度条
        pwdProgress = (ProgressBar) findView(rootView, R.id.pb_pwd);
        // 设置进度条为满
        pwdProgress.setProgress(pwdProgress.getMax());

        // Run before the first tick, so the status icon reflects the database on entry.
        updateAccStatusIcon();
        // Queued rather than run now, so the first tick executes after initViews returns, when
        // moveView and the digit views are already assigned.
        uiHandler.obtainMessage(UiHandler.ZERO).sendToTarget(); //计时器
        
        //有用户信息时显示头像和昵称
        if (CYSecurity_Application.getInstance().getUserInfo() != null) {
            //下拉框头像设置
            ImageLoader.load(getActivity(), CYSecurity_Application.getInstance().getUserInfo().getUserHead(),
                    R.drawable.default_head, headImage, 6);
            //下拉框昵称设置
            if(StringUtil.isEmpty(CYSecurity_Application.getInstance().getUserInfo().getNickName())) {
                nickNameText.setText(R.string.acc_defult);
            } else {
                nickNameText.setText(CYSecurity_Application.getInstance().getUserInfo().getNickName());
            }
        }else{
            ImageLoader.load(getActivity(), "", R.drawable.default_head,
                    headImage, 6);
            nickNameText.setText(R.string.acc_defult);
        }

        moveView = findView(rootView, R.id.v_move);

        // Shown from here at most once per fragment, since firstResume is still true until the
        // first onResume.
        showNoticePopup();

        // Stores the running version code under ifnewversion only when nothing is stored yet (0).
        // Later upgrades leave the first recorded version in place.
        SharedPreferences preferences = getActivity().getSharedPreferences("hello", Context.MODE_PRIVATE);
        int storedVersion = preferences.getInt("ifnewversion",0);
        if(storedVersion == 0){
            SharedPreferences.Editor helloInfo = preferences.edit();
            helloInfo.putInt("ifnewversion", VersionUtil.getVersionCode());
            helloInfo.commit();
        }

        //置顶消息
        RelativeLayout topInfoLayout=(RelativeLayout) findView(rootView, R.id.rlTopInfo);
        View vLine = findView(rootView, R.id.vLine);
        topInfoLayout.setOnClickListener(this);
        // The notice text is stored URL-encoded and decoded as UTF-8. If decoding or any view step
        // throws, the bar and its divider line are hidden rather than shown half filled.
        String topInfo=prefs.getString(PrefKeys.KEY_TOP_INFO, "");
        if(StringUtil.isNotEmpty(topInfo)){
            try {
                ImageView iv=(ImageView) findView(rootView, R.id.ivTop);
                TextView tv=(TextView) findView(rootView, R.id.tvTop);

                String imgUrl=prefs.getString(PrefKeys.KEY_TOP_IMG, "");

                topInfo= URLDecoder.decode(topInfo, "UTF-8");
                tv.setText(topInfo);

                // The image is optional; without a URL the text still shows.
                if(StringUtil.isNotEmpty(imgUrl)) {
                    ImageLoader.load(getActivity(), imgUrl, 0, iv, 0);
                }
                topInfoLayout.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);

            }catch (Exception e){
                topInfoLayout.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }
        }else {
            topInfoLayout.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
        }

        // Runs off the main thread. The role list is fetched again only when TimeUtil.isExpired
        // reports the stored refresh time as past the limit of 10, measured in that method's own
        // unit.
        ThreadPoolHelper.getInstance().execute(() ->{
            final String lastRefreshRoleTime = "IM_RefreshMyRole_Time";
            long lastRefreshTime = PrefsReader.getLong(getContext(), lastRefreshRoleTime);
            long now = System.currentTimeMillis();
            if(TimeUtil.isExpired(lastRefreshTime, now, 10L)){
                //IM 重新拉一次当前账号的rolename
                XmppClient.getInstance().fetchRoleList(getContext(), "cyj_" + CYSecurity_Application.getInstance().getCyjUser().getCyjId(), GlobalState.lastAccount);
            }
        });
    }

    /**
     * 显示通知广告弹窗
     */
    public final void showNoticePopup(){
        // Three gates, checked in order: first resume only, a non-empty notice title, and the
        // notice not yet marked shown. onTipAction sets that mark from either popup button.
        if(!firstResume)return; //非第一次获得当前焦点时不显示
        
        SharedPreferences prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        //title为空（即没获取到广告信息）,不显示广告
        if(StringUtil.isEmpty(prefs.getString(PrefKeys.KEY_NOTICE_TITLE, ""))) return;
       
        //之前已显示过,不显示广告
        if(prefs.getBoolean(PrefKeys.KEY_NOTICE_SHOWED, false)) return;

        // clickListener routes the popup's image and close buttons to onTipAction.
        tipPopup = new TipPopupWindow(getContext(),clickListener);
        tipPopup.showAtLocation((View) rootView.findViewById(R.id.rl_aqHome), Gravity.CENTER,
                0,0);
    }

    /**
     * 显示广告详情
     */
    public final void onTipAction(boolean im_tipImg){
        SharedPreferences prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME,
                Context.MODE_PRIVATE);
        // The notice is marked shown before anything else, so closing it or tapping it both stop
        // it from appearing again. commit writes synchronously.
        prefs.edit().putBoolean(PrefKeys.KEY_NOTICE_SHOWED,true).commit();
        tipPopup.dismiss();
        // The close button ends here. An image tap opens the stored link in CyjWebActivity, but
        // only when the link is non-empty.
        if(!im_tipImg) return;
        
        final String link = prefs.getString(PrefKeys.KEY_NOTICE_LINK, "");
        if(StringUtil.isNotEmpty(link)){
            Intent intent=new Intent(getActivity(),CyjWebActivity.class);
            intent.putExtra("url", link);
            startActivity(intent);
        }
    }
    
    /**
     * Separate from the fragment's own onClick, this serves only the notice popup; other ids are
     * ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.iv_tipImg:
                onTipAction(true);
                break;
            case R.id.iv_tipClose:
                onTipAction(false);
                break;
            default:
                break;
            }
        }
    };
    
    @Override
    public void onActivityCreated(Bundle arg0) {
        // Views are set up here, after onCreateView and before onStart and onResume, both of which
        // depend on fields that initViews sets.
        super.onActivityCreated(arg0);
        initViews();        
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        AccountPrefs.setAqDestroyed(false);
        // Created before any view code runs, so initViews can post the first tick. The receiver is
        // registered on the activity for the com.ixraro.pushmsg action and unregistered in
        // onDestroy, and each broadcast queues a badge refresh.
        uiHandler = new UiHandler(this);
        
        pushReceiver = new PushReceiver();
        IntentFilter intentFilter = new IntentFilter("com.ixraro.pushmsg");    //创建一个InterFilter对象
        activity.registerReceiver(pushReceiver, intentFilter);  //为广播注册InterFilter      
    }

    
    @Override
    public void onClick(View v) {
        // The four account actions, opt 1 to 4 (change password, lock, authorize and identify),
        // each first pass PermissionChecker.checkAccountBound and stop there if it fails. All four
        // open the same account picker with a different opt extra.
        Activity activity = getActivity();
        switch (v.getId()) {
            case R.id.iv_aqMsg: //消息提示
                AccountPrefs.setShowMsgTip(false);
                AppSettings.setMsgUnread(false);
                activity.startActivity(new Intent(activity, CYSecurity_AqMsg.class));
                EventTracker.onEvent(activity, "showMsgList");
                break;
            case R.id.iv_scan : //扫码
                // Opening the scanner goes through PermissionHelper, and the permission results
                // are passed back to it in onRequestPermissionsResult.
                PermissionHelper.openScanWithPermissionCheck(this);
                break;
            case R.id.iv_modifyPwd : //修改Pwd提示
                if (!PermissionChecker.checkAccountBound(activity, R.id.rl_aq)) {
                    break;
                }
                EventTracker.onEvent(activity, "showAccModifyPwd");
                Intent intentModify = new Intent(activity, CYSecurity_AccountList_Select.class);
                intentModify.putExtra("opt",1);
                activity.startActivity(intentModify);
                break;
            case R.id.iv_accDisable : //帐号锁定解锁
                if (!PermissionChecker.checkAccountBound(activity, R.id.rl_aq)) {
                    break;
                }
                EventTracker.onEvent(activity, "showAccLock");
                Intent intent = new Intent(activity, CYSecurity_AccountList_Select.class);
                intent.putExtra("opt",2);
                activity.startActivity(intent);
                break;
            case R.id.iv_accGrant : //帐号授权查询与取消授权
                if (!PermissionChecker.checkAccountBound(activity, R.id.rl_aq)) {
                    break;
                }
                EventTracker.onEvent(activity, "clickAuthorize");
                Intent intentGrant = new Intent(activity, CYSecurity_AccountList_Select.class);
                intentGrant.putExtra("opt",3);
                activity.startActivity(intentGrant);
                break;
            case R.id.iv_accIdentify :
                if (!PermissionChecker.checkAccountBound(activity, R.id.rl_aq)) {
                    break;
                }
                EventTracker.onEvent(activity, "clickAccBindPhone");
                Intent intentIdentify = new Intent(activity, CYSecurity_AccountList_Select.class);
                intentIdentify.putExtra("opt",4);
                activity.startActivity(intentIdentify);
                break;
            case R.id.rl_aq_cyjInfo: //切换账号
                startActivity(new Intent(activity, CYSecurity_AccountList.class));
                EventTracker.onEvent(activity, "showAccList");
                break;
            case R.id.img_intoCxg: //畅销馆图片入口点击
                // Without a network, a notice popup is shown with request code 2 and the click
                // ends. Otherwise the stored bottom action type and JSON go to handleActionJson,
                // and nothing happens when either is missing.
                if(!NetworkUtil.isConnected(activity)){
                    String msg=getResources().getString(R.string.NoteNetwork);
                    showPopupWindowAt(this, "提示", msg, R.id.rl_aq, 2);
                    return;
                }
                int bottomType = prefs.getInt("aqBottomType",0);
                String bottomExtendJson = prefs.getString("aqBottomExtend","");
                if(bottomType > 0 && StringUtil.isNotEmpty(bottomExtendJson)){
                    this.handleActionJson(bottomType,bottomExtendJson);
                }
                break;
            case R.id.rlTopInfo: //置顶消息
                // Same dispatch as the banner, but it reads the top-notice keys, and the tap is
                // counted with StatService first.
                StatService.onEvent(getContext(), "sy_tzgg", "安全首页通知广告", 1);
                int type = prefs.getInt(PrefKeys.KEY_TOP_TYPE,0);
                String extendJson = prefs.getString("aqTopExtend","");
                if(type > 0 && StringUtil.isNotEmpty(extendJson)){
                    this.handleActionJson(type,extendJson);
                }
                break;
            case R.id.bt_Ok: //激活窗口
            {
                // The request code tells which popup's OK button was pressed. Code 5 opens
                // activation binding. Code 7 is the code checkAccountSelection gives its popups,
                // and those popups are only dismissed when the host is MainTabActivity. Any other
                // value goes to the base class.
                int value = getRequestCode();
                if (value == 5) {
                    dismissPopup();

                    Intent intentActive=new Intent(activity,CYSecurity_ActiveBind.class);
                    intentActive.putExtra(getResources().getString(R.string.StrExtKeyForPwd), false);
                    this.startActivity(intentActive);
                } else if (value == 7) {
                    if (activity instanceof  MainTabActivity) {
                        dismissPopup();
                    }
                    break;
                } else {
                    super.onClick(v);
                }
            }

            default:
                break;
        }
    }
    
    public class PushReceiver extends BroadcastReceiver {   
        @Override
        public void onReceive(Context context, Intent intent) {
            // Posts rather than updating directly, so the refresh goes through uiHandler and is
            // dropped once the handler's weak reference to the fragment has been cleared.
            uiHandler.obtainMessage(UiHandler.UPDATE_MSG_NUM).sendToTarget();
        }
    }

    /**申请摄像头权限*/
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The counterpart of openScanWithPermissionCheck in the scan click: it hands the grant
        // results to PermissionHelper.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public void onPermissionRequest(PermissionRequest request) {
        String msg = getResources().getString(R.string.permission_sdkcamera);
        DialogUtils.showProceedDialog(getContext(), request, msg);
    }

    /**
     * Both refusal callbacks show the same refusal text with the same dialog.
     */
    public void onCameraRefused() {
        String msg = getResources().getString(R.string.permission_sdkcamera_refuse);
        DialogUtils.showPermissionDialog(getContext(), msg, false);
    }

    public void onCameraRefusedAgain() {
        String msg = getResources().getString(R.string.permission_sdkcamera_refuse);
        DialogUtils.showPermissionDialog(getContext(), msg, false);
    }

    /**
     * getActivity() must not be null here, so the fragment has to be attached when the scanner is
     * opened.
     */
    public void openScan() {
        Intent intent = new Intent(getActivity(), Activity_Scan.class);
        getActivity().startActivity(intent);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //加载布局
        rootView = (ViewGroup) inflater.inflate(
                R.layout.layout_fragmentaq,
                null);
        // Inflated without a parent, so the root's layout parameters are not taken from the
        // container. titleLayout is found here because initViews looks up the header views inside
        // it.
        titleLayout = (RelativeLayout) findView(rootView, R.id.ll_aqtitle);
        return rootView;
    }
        
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        // Marks the tab destroyed through AccountPrefs, closes any popup and the database helper,
        // and unregisters the receiver added in onAttach. getActivity() is still set here because
        // onDestroy comes before onDetach.
        AccountPrefs.setAqDestroyed(true);
        dismissPopup();
        if(this.dbLogic != null){
            this.dbLogic.close();
            this.dbLogic = null;
        }

        getActivity().unregisterReceiver(pushReceiver);
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops both self-reposting loops; onResume restarts the timer. Nulling moveAnim lets
        // startMoveAnimation in onResume rebuild the slide from the current progress instead of
        // skipping it.
        uiHandler.removeMessages(UiHandler.ZERO); //移除定时刷新
        uiHandler.removeMessages(UiHandler.FLIPANIMATIONMSG); //移除旋转动画刷新
        //重置动画变量
        digitInAnim1 = null; digitOutAnim1 = null;
        digitInAnim2 = null; digitOutAnim2 = null;
        digitInAnim3 = null; digitOutAnim3 = null;
        digitInAnim4 = null; digitOutAnim4 = null;
        digitInAnim5 = null; digitOutAnim5 = null;
        digitInAnim6 = null; digitOutAnim6 = null;
        moveView.clearAnimation();
        moveAnim=null;

        //移除消息标识动画
        msgIcon.clearAnimation();
        msgAnim = null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        //仅仅在第一次调用时检查一次
        if(firstResume){
            // On the first resume only, an incomplete profile (no cyjId, or no nickname) shows a
            // toast, opens the completion screen and returns early, skipping the code refresh
            // below. The tick loop posted by initViews still runs, but with lastCode empty the
            // digits change only in the next minute's last tenth.
            firstResume=false;

            if (AccountPrefs.isSkipProfileCheck()) {
                // A set skip flag is cleared and bypasses the profile check this once.
                AccountPrefs.setSkipProfileCheck(false);
            } else {
                String cyjId = CYSecurity_Application.getInstance().getCyjUser().getCyjId();
                if (cyjId == null || "".equals(cyjId)) {
                    ToastUtil.show("请您尽快完善【乐玩+】帐号信息，以便享受更加完善的专属游戏圈及专享资讯服务！");
                    Intent intent = ZZBUtil.getCompleteInfoIntent(getActivity(), 2);
                    getActivity().startActivity(intent);
                    return;
                } else {
                    String nickName = CYSecurity_Application.getInstance().getUserInfo().getNickName();
                    if (nickName == null || "".equals(nickName)) {
                        ToastUtil.show("请您尽快完善【乐玩+】帐号信息，以便享受更加完善的专属游戏圈及专享资讯服务！");
                        Intent intent = new Intent(getActivity(), CYSecurity_CyjUserInfo.class);
                        intent.putExtra("FROM", 2);
                        getActivity().startActivity(intent);
                        return;
                    }
                }
            }
        }

        //等待显示验证码
        setDigits( computeOtpCode(true),false );
        uiHandler.obtainMessage(UiHandler.ZERO).sendToTarget(); //计时器

        //更新最近登录账户
        if (AccountPrefs.isAccountChanged()) {
            // After an account change, the database helper is closed and the flag is cleared
            // before the account is reloaded below.
            if(this.dbLogic != null) {
                this.dbLogic.close();
            }
            AccountPrefs.setAccountChanged(false);
        }
            
        loadAccountInfo();
        // No checked account was found, so saved accounts are marked checked and the account is
        // loaded again.
        if (null == accountName || "".equals(accountName)) {
            restoreCheckedAccount(); //回显最后一次成功获取密码的帐号
        }
            
        updateAccStatusIcon();
        //重置消息标识
        updateMsgBadge();
        
        //检查聊天js接口回调是否有结果
        ThreadPoolHelper.getInstance().execute(new Runnable() {
            
            @Override
            public void run() {
                // checkChatCallback is called off the main thread. The cast fails for any other
                // host activity, and the exception is only printed.
                try{
                    ((MainTabActivity)getActivity()).checkChatCallback();
                }catch(Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Restarts the slide that onPause cleared.
        startMoveAnimation();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        //未登录则不处理
        if(!loggedIn) return;
        
        try {
            // Only when logged in. If the stored cnMaster is missing or does not match the
            // 21-character pattern (19 characters from a-f, 0-9 or comma, then two digits), or the
            // cookie or login account is empty, a com.ixraro.zzb.msg broadcast is sent. That only
            // happens while the app is in the foreground, and the application flag is set before
            // sending, so later onStart calls skip it while the flag stays set.
            String cnMaster = AccountPrefs.getCnMaster();
            String loginCookie = AccountPrefs.getLoginCookie();
            String loginAccount = AccountPrefs.getLoginAccount();
            
            //不重复调用，被调用过一次后结束了
            if(cnMaster == null
                    || !cnMaster.matches("[a-f,0-9]{19}[0-9]{2}")
                    || "".equals(loginCookie)
                    || "".equals(loginAccount)
                    ) {
                if (!CYSecurity_Application.isMsgRequested()) {
                    if (ActivityStack.getInstance().isForeground()) {
                        CYSecurity_Application.setMsgRequested(true);
                        Intent intent = new Intent("com.ixraro.zzb.msg");
                        getActivity().sendBroadcast(intent);
                    }
                }
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * 恢复保存的当前帐号
     */
    public final void restoreCheckedAccount(){
        try{
            // If the saved-account query counts any row, the update read from the
            // StrSqKeyUAChecked resource is run with true. loadAccountInfo runs either way. The
            // SQL texts come from string resources.
            int dbCount = getDbLogic().getDatabase().queryCount(getResources().getString(R.string.StrSqKeySAAccount), null);
            if(dbCount > 0){
                getDbLogic().getDatabase().execute(getResources().getString(R.string.StrSqKeyUAChecked), new Boolean[]{true});
            }
            this.loadAccountInfo();
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    public void loadAccountInfo(){
        Cursor cur = null;
        try {
            String table =this.getResources().getString(R.string.StrSqKeySChecked);
            // Only the first row of the checked-account query is used. Each column index comes
            // from DBLogic's column position, turned into a name by getColumnName and looked up
            // again. That lookup throws if the name is absent, and the exception lands in the
            // catch.
            cur= getDbLogic().getDatabase().query(table,null);
            
            if (cur.moveToNext()) {
                //获取数据
                this.accountName=cur.getString(cur.getColumnIndexOrThrow(cur.getColumnName(DBLogic.getColumnIndex(
                        DBLogic.DBColumnIdName.LoginAccountS.getColumnName()))));
                this.bindId=cur.getString(cur.getColumnIndexOrThrow(cur.getColumnName(DBLogic.getColumnIndex(
                        DBLogic.DBColumnIdName.BindIdS.getColumnName()))));
                this.mainAccount=cur.getString(cur.getColumnIndexOrThrow(cur.getColumnName(DBLogic.getColumnIndex(
                        DBLogic.DBColumnIdName.MainAccountS.getColumnName()))));
                
                // Semicolons are removed from the account; an empty result shows the bind prompt
                // instead.
                this.accountName=this.accountName.replace(";", "");
                if ("".equals(this.accountName)) {
                    accountText.setText(getResources().getString(R.string.account_click_bind));
                } else {
                    accountText.setText(accountName);
                }
                
                // 赋值静态变量
                CYSecurity_Application.getInstance().setBindId(bindId);
                CYSecurity_Application.getInstance().setCnMaster( mainAccount);
                CYSecurity_Application.getInstance().setAccount(accountName);
            } else {
                // No row: the application copies are cleared, and since accountName is empty here,
                // the bind prompt is the text shown.
                this.accountName = "";
                if("".equals(this.accountName)) {
                    accountText.setText(getResources().getString(R.string.account_click_bind));
                } else {
                    accountText.setText(accountName);
                }
                
                // 赋值静态变量
                CYSecurity_Application.getInstance().setBindId("");
                CYSecurity_Application.getInstance().setCnMaster("");
                CYSecurity_Application.getInstance().setAccount("");
            }
            
            //为日志提供cnMaster信息
            EventTracker.commonParams.put("cnMaster", mainAccount);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released both on success and when an exception
            // is thrown.
            if(cur != null) cur.close();
        }
    }
    
    public final void updateAccStatusIcon(){   
        try {
            // Counts rows of the status query with the argument "1". Any row shows the warning
            // icon and none hides it. A failure leaves the icon as it was.
            String table = getResources().getString(R.string.StrSqKeySSCAccount);
            String[] selectionArg1 = { "1" };
            if (getDbLogic().getDatabase().queryCount(table, selectionArg1) > 0) {
                accStatusIcon.setVisibility(View.VISIBLE);
            } else {
                accStatusIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void updateMsgBadge(){
        try {
            // The raw count is set first, but updateMsgIcon then overwrites it with 1 or 0. So a
            // count of 5 ends as 1 while unread. Exceptions are swallowed so a badge refresh
            // cannot break its caller.
            int msgCount=AccountPrefs.getMsgCount();
            msgTipView.setNum(msgCount);
            this.updateMsgIcon(msgCount > 0);
        } catch (Exception ex) {
            //忽略异常
        }

    }
    
    /**
     * 读取缓存，显示头图
     */
    public final void initCxgBanner(){
        // The width is the screen width less the horizontal margin on both sides, and
        // ScreenUtil.scaleHeight derives the height from it. Visibility comes from the isShow
        // pref: 0 or missing hides the banner, and any other value shows it, loading imMaxUrl with
        // a bundled placeholder.
        cxgImage = (ClickImageView)rootView.findViewById(R.id.img_intoCxg);

        //动态设置Image高宽比，宽高比 1045:250
        int imageWidth = ScreenUtil.getScreenWidth()
                - this.getResources().getDimensionPixelSize(R.dimen.fragment_ap_margin_horizontal)*2;
        ViewGroup.LayoutParams params = cxgImage.getLayoutParams();
        params.height = ScreenUtil.scaleHeight(1045,250,imageWidth);
        
        cxgImage.setOnClickListener(this);
        //根据isShow决定是否显示
        int isShow=prefs.getInt("isShow", 0);
        if(isShow==0){
            cxgImage.setVisibility(View.GONE);
        }else{
            cxgImage.setVisibility(View.VISIBLE);

            String maxImageUrl=prefs.getString("imMaxUrl", "");
            ImageLoader.load(getActivity(), maxImageUrl, R.drawable.bg_intocxg, cxgImage, 0);
        }
    }
    
    /**
     * 是否有新消息
     * @param hasMessage
     */
    public void updateMsgIcon(Boolean hasMessage){
        // The icon image is reset on every call. With unviewed messages, the badge shows 1 and the
        // repeating animation starts. If the viewed flag is set, the badge shows 0, the flag is
        // cleared and the animation stops, so the next call with messages starts it again. With no
        // messages, the badge shows 0 and the animation stops.
        msgIcon.setImageResource(R.drawable.aq_righttop);
        
        //有消息
        if(hasMessage){
            if(!AccountPrefs.isMsgViewed()){
                msgTipView.setNum(1);
                // The hasMessages check prevents a second loop: each run reposts itself, so two
                // starts would double the rate.
                if(!uiHandler.hasMessages(UiHandler.FLIPANIMATIONMSG)){
                    uiHandler.obtainMessage(UiHandler.FLIPANIMATIONMSG).sendToTarget(); //启动消息通知动画
                }
            }else {
                msgTipView.setNum(0);
                AccountPrefs.setMsgViewed(false);
                if(uiHandler.hasMessages(UiHandler.FLIPANIMATIONMSG)){
                    uiHandler.removeMessages(UiHandler.FLIPANIMATIONMSG); //移除旋转动画
                }
            }
            
        }else{//没有消息
            msgTipView.setNum(0);
            if(uiHandler.hasMessages(UiHandler.FLIPANIMATIONMSG)){
                uiHandler.removeMessages(UiHandler.FLIPANIMATIONMSG); //移除旋转动画
            }
        }      
    }
    
    /**
     * 解析点击后的跳转
     * @param type
     * @param extendJson
     */
    public final void handleActionJson(int type,String extendJson){
        try {
            // Type 1 opens url in CyjWebActivity if it is non-empty. Type 2 hands bbsUrl to
            // openBbs. Type 3 stores anchorNo and checks accounts when it is above 0. Other types,
            // and JSON that fails to parse, do nothing beyond a printed trace.
            JSONObject json = new JSONObject(extendJson);
            if(type == 1){//跳转到网页
                String url = json.optString("url","");
                if(StringUtil.isNotEmpty(url)){
                    Intent intent = new Intent(getContext(), CyjWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }else if(type == 2){//跳转到bbs
                String bbsUrl = json.optString("bbsUrl", "");
                openBbs(bbsUrl, R.id.rl_aq,null);
            }else if(type == 3){
                anchorNo = json.optLong("anchorNo",0L);
                if(anchorNo > 0){
                    this.checkAccountSelection();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换帐号
     */
    public final void checkAccountSelection(){
        //获得帐号库列表
        ArrayList<AccountBean> accountList = ZZBUtil.getAnchorAccounts(getActivity());
        // Every path ends by either opening the live room for anchorNo or showing the
        // account-selection popup with code 7, which the OK handler in onClick dismisses. With no
        // anchor accounts, the popup is shown at once.
        if(accountList == null || accountList.size() == 0){
            showPopupWindowAt(Fragment_Aq.this, "账户选择","请进入秀场选择账户登录",R.id.rl_aq, 7);
            return;
        }
        //检测当前登录的账户是否属于该主播
        boolean hasLogin =  AccountPrefs.isAccountLoggedIn();
        // First check: while logged in, any anchor account whose cnMaster equals the current user
        // number opens the room.
        if(hasLogin){//已登录安全帐号
            for(int i = 0; i < accountList.size(); i++){
                AccountBean account = accountList.get(i);
                String currUserNo = AccountPrefs.getCurrentUserNo();
                if(account != null && StringUtil.isNotEmpty(account.getCnMaster()) &&
                        account.getCnMaster().equals(currUserNo)){ //判断租码是否与该主播ID下的某一租码相同
                    //该帐号属于该主播
                    AccountBean accountBean = new AccountBean();
                    accountBean.setCnMaster(currUserNo);
                    accountBean.setAccount(AccountPrefs.getCurrentAccount());
                    accountBean.setAccStatus(AccountPrefs.getCurrentAccStatus());
                    IntentNavigator.enterLiveRoom(getActivity(), anchorNo.longValue(), false);
                    return;
                }
            }
        }
        //检测上次登录帐号是否与该主播相同
        // The accounts bound on this device (the saved account table).
        ArrayList<AccountBean> boudnAccountList = ZZBUtil.getAccounts(getActivity());
        if (boudnAccountList == null || boudnAccountList.size() == 0) {
            showPopupWindowAt(Fragment_Aq.this, "账户选择","请进入秀场选择账户登录",R.id.rl_aq, 7);
            return;
        } else {
            // Second check: the last bind id from AccountPrefs must equal the bindId of one bound
            // account. A match opens the room; otherwise, or when there is no last id, the popup
            // is shown.
            String lastnUserNo =  AccountPrefs.getLastBindId();
            if(StringUtil.isNotEmpty(lastnUserNo)){
                for(int i = 0, len = boudnAccountList.size(); i < len; i++){
                    AccountBean account = boudnAccountList.get(i);
                    String currUserNo = account.getBindId();
                    if(lastnUserNo.equals(currUserNo)){//判断租码是否与该主播ID下的某一租码相同
                        IntentNavigator.enterLiveRoom(getActivity(), anchorNo.longValue(), false);
                        return;
                    }
                }
            }
            showPopupWindowAt(Fragment_Aq.this, "账户选择","请进入秀场选择账户登录",R.id.rl_aq, 7);
            return;
        }
    }

    /**
     * 返回各皮肤图片资源
     * @param index
     * @return
     */
    public final int getSkinResId(int index){
        // Returns 0 for any index outside 1 to 7, and initViews reads 0 as a request for a
        // downloaded skin.
        int resId = 0;
        switch(index){
            case 1:
                resId = R.drawable.tlbb_bg;
                break;
            case 2:
                resId = R.drawable.newyear_bg;
                break;
            case 3:
                resId = R.drawable.hxsy_bg;
                break;
            case 4:
                resId = R.drawable.eos_bg;
                break;
            case 5:
                resId = R.drawable.dhsh_bg;
                break;
            case 6:
                resId = R.drawable.ldj_bg;
                break;
            case 7:
                resId = R.drawable.dpcq_bg;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 执行应用背景皮肤图像操作
     * @param skinIndex
     * @return
     */
    public final boolean applySkinBackground(int skinIndex){
        try {
            SharedPreferences prefs = getActivity().getSharedPreferences(PrefKeys.PREFS_NAME,
                    Context.MODE_PRIVATE);
            String skinListString = prefs.getString(PrefKeys.KEY_SKIN_LIST,
                    PrefKeys.DEFAULT_SKIN_LIST);
            // The list is a set of entries split by ';', each split by '#', with field 0 the id
            // and field 3 the image URL. For the entry "8#a#b#dir/skin8.png" and skinIndex 8, the
            // file name is skin8.png and the path is the skin directory plus /skin8.png.
            final String[] skinItems = skinListString.split(";");
            for (int i = 0; i < skinItems.length; i++) {
                String[] item = skinItems[i].split("#");
                int id = Integer.parseInt(item[0]);
                //判断编号是否为当前应用皮肤
                if (skinIndex == id) {
                    String url = item[3];
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    String filePath = CYSecurity_Skin.getSkinDir(getActivity())
                            + "/" + fileName;
                    // Returns true only when BitmapUtil.findCachedFile reports the file. A
                    // matching id with no cached file, no matching id, or any parse error (a
                    // non-numeric id, or fewer than four fields) returns false, and the caller
                    // then uses the default image.
                    String mapKey = BitmapUtil.findCachedFile(fileName, filePath);
                    if (mapKey != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        bgImage.setImageBitmap(bitmap);
                        return true;
                    }
                    // The first entry whose id matches ends the search, whether or not its file
                    // was found.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
