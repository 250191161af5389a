/*
 * Switches which fragment is visible in one container of the activity, remembering the visible one
 * in current so the next switch knows what to hide.
 */
package unnamed;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 在一个容器里切换显示的子页面：第一次显示时加入，之后只隐藏/显示，子页面的状态得以保留
 */
public class FragmentTabPager {

    public final FragmentActivity activity;
    public final int containerId;
    public Fragment current;

    public FragmentTabPager(Activity activity, int containerId) {
        // The cast throws ClassCastException unless the activity is a FragmentActivity, whose
        // support fragment manager every switch uses.
        this.activity = (FragmentActivity) activity;
        this.containerId = containerId;
    }

    public void setFragment(Fragment fragment) {
        // Null, or the fragment already shown, commits no transaction.
        if (fragment == null || fragment == current) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (current != null) {
            transaction.hide(current);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(containerId, fragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity's state was saved;
        // such a change may be lost if that state is later restored.
        transaction.commitAllowingStateLoss();
        // current is updated right away, even though the commit runs asynchronously.
        current = fragment;
    }

    public Fragment getCurrent() {
        return current;
    }
}
