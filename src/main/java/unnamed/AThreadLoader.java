/*
 * Loads a list of AThreadEntity items through an AThreadListRequest and reports each outcome to a
 * LoaderCallback. loadItems chooses the page marker, sends a POST, and on success replaces the
 * held list before reporting, so getItems returns the latest response. The stored request handle
 * blocks a new load while the previous one is still running, and such a call does nothing and
 * never calls the callback.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;

import java.util.ArrayList;
import java.util.List;

public class AThreadLoader extends BaseLoader<AThreadEntity>
{
    public AThreadListRequest client;
    public RequestHandle request;
    public List<AThreadEntity> threads;
    
    public AThreadLoader(final Context context) {
        super(context);
        this.threads = new ArrayList<AThreadEntity>();
        this.client = new AThreadListRequest(context);
    }
    
    @Override
    public void loadItems(final int n, final LoaderCallback loaderCallback) {
        // only one request at a time, unless the previous one has ended
        if (this.request == null || this.request.isFinished() || this.request.isCancelled()) {
            // Page 1 clears the marker; any other n sends the tag the client holds from the last
            // response, so n itself is never sent beyond choosing between the two.
            if (n == 1) {
                this.client.setPage("");
            }
            else {
                this.client.setPage(this.client.getTag());
            }
            this.request = this.client.send(new AThreadListRequest.Callback(this.client) {
                @Override
                public void onSuccess(final Object o) {
                    if (o instanceof List) {
                        // Clearing first makes each success replace rather than append; a non-List
                        // result keeps the old items but still reports a load.
                        AThreadLoader.this.threads.clear();
                        AThreadLoader.this.threads.addAll((List) o);
                    }
                    loaderCallback.onLoaded(AThreadLoader.this.getLoaderMessage(n, AThreadLoader.this.client.getTag()));
                }
                
                @Override
                public void onFailure(final RequestError requestError, final Object o) {
                    super.handleError(AThreadLoader.this.context, requestError);
                    loaderCallback.onLoaded(LoaderMessage.MESSAGE_LOADER_FAILURE);
                }
            }, BaseRequest.HttpRequestType.POST);
        }
    }
    
    @Override
    public List<AThreadEntity> getItems() {
        return this.threads;
    }
}
