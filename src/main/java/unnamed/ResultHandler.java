/*
 * Callback that accepts a result either as a Uri or as a plain string, with one method for each
 * form.
 */
package unnamed;

import android.net.Uri;

/**
 *  处理 Uri 或字符串数据的处理器
 */
public interface ResultHandler {
    public void handleUri(Uri uri);

    public void handleString(String str);
}
