/*
 * Fills messages for one conversation and reports each load to a LoaderCallback. onEvent and
 * setParams set up the request before loadItems runs. A null or pm box type fetches a page over
 * POST and replaces messages with the parsed list. Any other box type skips the network and shows
 * the stored content as a single entry.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.LoaderMessage;
import com.sohu.changyou.bbs.data.entity.MsgDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信详情消息列表加载使用的类
 *
 */
public class MessageListLoader extends BaseLoader<MsgDetailEntity> {
    public MessageDetailRequest service;
    public RequestHandle pendingRequest;
    public List<MsgDetailEntity> messages = new ArrayList<>();
    public String boxType;
    public String content;

    public MessageListLoader(Context context) {
        super(context);
        service = new MessageDetailRequest(context);
    }

    public void setParams(String boxType, String content) {
        this.boxType = boxType;
        this.content = content;
    }

    @Override
    public void onEvent(Object... content) {
        // The string form of content[0] must parse as an int, or Integer.valueOf throws.
        service.setTargetUid(Integer.valueOf(String.valueOf(content[0])));
    }

    @Override
    public void loadItems(int loadType, LoaderCallback callback) {
        // An unfinished request is cancelled, and this load goes ahead only if that cancel
        // succeeds.
        if (pendingRequest != null
                && !pendingRequest.isFinished()
                && !pendingRequest.cancel()) {//上一次取消失败，或请求中
            return;
        }

        // loadType 1 starts from an empty page value; any other value reuses service.getTag().
        if (loadType == 1) {
            service.setPage("");
        } else {
            service.setPage(service.getTag());
        }
        if (boxType != null && !boxType.equals("pm")) {
            messages.clear();
            MsgDetailEntity detailEntity = new MsgDetailEntity();
            detailEntity.message = content;
            messages.add(detailEntity);
            callback.onLoaded(getLoaderMessage(loadType, service.getTag()));
            return;
        }
        pendingRequest = service.request(new MessageDetailRequest.DetailListParser(service) {
            @Override
            public void onData(Object data) {
                // Non-List data leaves the old items in place but still reports a load.
                if (data instanceof List) {
                    messages.clear();
                    messages.addAll((List) data);
                }
                callback.onLoaded(getLoaderMessage(loadType, service.getTag()));
            }

            @Override
            public void onRequestFailure(RequestError error, Object ext) {
                super.handleError(context, error);
                callback.onLoaded(LoaderMessage.MESSAGE_LOADER_FAILURE);
            }
        }, BaseRequest.HttpRequestType.POST);

    }

    @Override
    public List<MsgDetailEntity> getItems() {
        // The live list is returned, so callers see later loads change it.
        return messages;
    }

}
