/*
 * Routes forum screens through one host activity. The Intent side stores a fragment class name
 * under EXTRA_FRAGMENT. The activity side reads that name back, builds the class reflectively,
 * gives it the intent extras as arguments and swaps it into the content view.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixraro.zzb.application.CYSecurity_Application;
import com.sohu.changyou.bbs.BbsActivity;
import com.sohu.changyou.bbs.base.BaseFragment;

/**
 * 论坛页面都是 BbsActivity 中的 fragment：build(Class) 生成打开某个 fragment 的 Intent，
 * build(activity, intent, default) 在 BbsActivity 里按 Intent 建立并显示对应的 fragment。
 */
public class IntentBuilder {

    /** Intent 中保存 fragment 类名的键 */
    public static final String EXTRA_FRAGMENT = "bbs_fragment_class";

    public static Intent build(Class<?> fragmentClass) {
        Context context = CYSecurity_Application.getAppContext();
        Intent intent = new Intent(context, BbsActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass.getName());
        return intent;
    }

    public static Intent create(Class<?> fragmentClass) {
        return build(fragmentClass);
    }

    public static Intent createIntent(Class<?> fragmentClass) {
        return build(fragmentClass);
    }

    /**
     * 建立 Intent 指定的 fragment（没有指定时用 defaultClass），以 Intent 的 extras 为参数放进 activity。
     * 类无法实例化时返回 null。
     */
    public static BaseFragment build(FragmentActivity activity, Intent intent, Class<? extends BaseFragment> defaultClass) {
        String className = intent != null ? intent.getStringExtra(EXTRA_FRAGMENT) : null;
        BaseFragment fragment;
        try {
            // With no intent or no class name, defaultClass is used. An unknown name, a class
            // without a public no-arg constructor, or a class that is not a BaseFragment ends in
            // the catch and returns null.
            Class<?> cls = className != null ? Class.forName(className) : defaultClass;
            fragment = (BaseFragment) cls.newInstance();
        } catch (Exception e) {
            AppLog.logError("bbs_intent", "cannot create fragment " + className, e);
            return null;
        }
        Bundle args = intent != null ? intent.getExtras() : null;
        // Copying the extras means the arguments also hold EXTRA_FRAGMENT, and later edits to the
        // intent don't reach the fragment.
        fragment.setArguments(args != null ? new Bundle(args) : new Bundle());
        // Replacing android.R.id.content swaps out the previous fragment; commitAllowingStateLoss
        // also runs after the state is saved, where commit would throw.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
        return fragment;
    }
}
