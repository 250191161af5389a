package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.ixraro.zzb.swipeback.SwipeBackLayout;

/**
 * Gives an activity swipe-from-the-left-edge to go back: the window is made transparent in
 * onActivityCreate, and the content is wrapped in a SwipeBackLayout in onPostCreate.
 */
public class SwipeBackDelegate {

    public final Activity activity;
    public SwipeBackLayout swipeBackLayout;

    public SwipeBackDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onActivityCreate() {
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        activity.getWindow().getDecorView().setBackground(null);
        swipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        swipeBackLayout.attachToActivity(activity);
    }

    public View findViewById(int id) {
        return swipeBackLayout != null ? swipeBackLayout.findViewById(id) : null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
