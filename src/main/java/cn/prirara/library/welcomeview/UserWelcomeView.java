/*
 * Builds a one-off welcome banner for a user: it inflates a layout into itself, shows the user's
 * name highlighted inside a greeting, and slides the banner and the text in. It also sets the
 * banner's icon to a wealth badge. The caller must pass a non-null user, since construction reads
 * it straight away and `initView` runs from the constructor.
 */
package cn.prirara.library.welcomeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.zzb.R;

import unnamed.BitmapCache;
import unnamed.UserInfo;
import unnamed.WealthBadgeRenderer;
import unnamed.WealthLevelConfig;

public class UserWelcomeView extends RelativeLayout  {
    
    /**
     * Shared by every instance; each construction replaces it with a newly loaded animation.
     */
    public static TranslateAnimation welcomeInAnimation;

    public WealthLevelConfig levelConfig;
    public UserInfo mUserInfo;

    public UserWelcomeView(Context context, final UserInfo userInfo) {
        super(context);
        mUserInfo = userInfo;
        // Runs after `mUserInfo` is set because `initView` reads it.
        initView();
    }

    public final void initView() {
        Animation welcomeInAnims = AnimationUtils.loadAnimation(getContext(), R.anim.welcome_in);
        // The cast throws unless `R.anim.welcome_in` defines a translate animation; the same holds
        // for `welcome_username_in` below.
        welcomeInAnimation = (TranslateAnimation) welcomeInAnims; 
        LayoutInflater
                .from(getContext())
                .inflate(R.layout.user_welcome_animal, this);
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        
        TranslateAnimation welcomeUserInAnim = (TranslateAnimation) AnimationUtils.loadAnimation(getContext(),
                R.anim.welcome_username_in);

        String userNameStr = mUserInfo.getUserName();
        if (userNameStr == null) {
            userNameStr = "";
        }
        // 过长的用户名截断并加省略号
        if(!TextUtils.isEmpty(userNameStr) && userNameStr.length() > 8) {
            // Names over eight characters keep their first eight and gain "...", so "abcdefghij"
            // is shown as "abcdefgh..." (11 characters).
            userNameStr = userNameStr.substring(0, 8) +"...";
        }

        TextView welcomeUser = (TextView) findViewById(R.id.welcome_user);
        String userStr = "欢迎 " + userNameStr + " 闪亮登场";
        // The greeting prefix before the name is three characters (two plus a space), so the
        // colour covers indices 3 to name length + 3; a truncated name of 11 characters gets span
        // 3 to 14, and an empty name gives an empty span at 3.
        setHighlightedText(welcomeUser, "#FFCF37", 3,
                userNameStr.length() + 3, userStr);
        welcomeUser.startAnimation(welcomeUserInAnim);

        RelativeLayout rlParent = (RelativeLayout) findViewById(R.id.rlparents);
        ImageView userHead = (ImageView) findViewById(R.id.user_icon);
        rlParent.setVisibility(View.VISIBLE);
        rlParent.startAnimation(welcomeInAnimation);
        // Stamps when the banner was shown and exposes the user through the view's tag, so code
        // holding only the view can read both.
        mUserInfo.setShowTime(System.currentTimeMillis());
        setTag(mUserInfo);
        
        loadWealthBadge(getContext(), mUserInfo.getWealth(), userHead);
    }

    /**
     * 给TextView部分文字添加颜色
     */

    public void setHighlightedText(TextView textView, String color,
            int startIndex, int endIndex, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(
                Color.parseColor(color));

        builder.setSpan(greenSpan, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        textView.setText(builder);
    }
    
    // 设置等级图片
    public void loadWealthBadge(Context context, int wealth, ImageView headerView) {
        // Created lazily once per view and reused on later calls.
        if(levelConfig==null){
            levelConfig=new WealthLevelConfig(context);
        }
        int wealthLevel=levelConfig.getLevel(wealth);
        // Badges are cached per exact wealth value, so wealth 1500 uses the key "caifu*1500" even
        // when other values share its level.
        String keyCacheResult = "caifu"+"*"+wealth;
        Bitmap bitmapResult=WealthBadgeRenderer.cache.get(keyCacheResult);
        int bytes = levelConfig.getIconRes(wealth);// 图标
        int bgres = levelConfig.getBackgroundRes(wealth);// 背景
        
        if(bitmapResult==null){
            bitmapResult=WealthBadgeRenderer.createBadge(context, bytes,
                    0, wealthLevel, 1,bgres);
            // A failed render is not cached, so the next call with the same wealth tries again.
            if(bitmapResult!=null){
                WealthBadgeRenderer.cache.put(keyCacheResult, bitmapResult);
            }
        }
        // When no bitmap is available, the image view keeps whatever it already showed.
        if(bitmapResult!=null){
            headerView.setImageBitmap(bitmapResult);
        }
        
    }
}
