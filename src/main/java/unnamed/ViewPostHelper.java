/*
 * Posts a runnable to run on the view's next animation frame; needs API 16.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class ViewPostHelper {
    public static void postRunnable(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
