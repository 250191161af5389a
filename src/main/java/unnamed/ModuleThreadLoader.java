/*
 * Loads forum thread pages for one module through a single ModuleRequest that is reused for every
 * page. onEvent adds its first non-null argument to that request under the eventParam key, and
 * parsePage passes the reply JSON to RequestCallback.parseThreads.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 按 module 取帖子列表的加载器：onEvent(value) 把 value 作为 eventParam 参数发送。
 * 上一次请求未结束时新的加载被忽略；每次应答替换为新的一页。
 */
public class ModuleThreadLoader extends PagedLoader<AThreadEntity> {

    public final ModuleRequest request;
    public final String eventParam;
    /**
     * getItems returns this list object itself, not a copy.
     */
    public List<AThreadEntity> threads = new ArrayList<AThreadEntity>();

    public ModuleThreadLoader(Context context, String module, String eventParam) {
        super(context);
        this.request = new ModuleRequest(context, module);
        this.eventParam = eventParam;
    }

    @Override
    public void onEvent(Object... args) {
        if (args != null && args.length > 0 && args[0] != null) {
            // The request keeps its params, so a later event overwrites the same key, while a null
            // or missing argument leaves the previous value in place.
            request.putParam(eventParam, args[0]);
        }
    }

    @Override
    protected BaseRequest pageRequest() {
        return request;
    }

    @Override
    protected Object parsePage(JSONObject json) {
        return RequestCallback.parseThreads(json);
    }

    @Override
    public List<AThreadEntity> getItems() {
        return threads;
    }

    /**
     * 只带 module 参数的论坛请求
     */
    public static class ModuleRequest extends BaseRequest {
        public ModuleRequest(Context context, String module) {
            super(context);
            // The module param is set once here and is sent with every page.
            params.put("module", module);
        }
    }
}
