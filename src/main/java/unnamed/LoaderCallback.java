/*
 * Single-method callback that is handed a LoaderMessage through onLoaded.
 */
package unnamed;

import com.sohu.changyou.bbs.data.LoaderMessage;

public interface LoaderCallback {

    void onLoaded(LoaderMessage message);

}
