/*
 * Builds a request preset with module searchthread; putSearchParams then adds the fid number and
 * keyword entries for the search.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;

public class SearchThreadRequest extends BaseRequest
{
    public SearchThreadRequest(final Context context) {
        super(context);
        this.params.put("module", "searchthread");
    }
    
    public void putSearchParams(final int n, final String s) {
        this.params.put("fid", n);
        this.params.put("keyword", s);
    }
}
