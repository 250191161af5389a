/*
 * Loads one forum's thread list through a single request object that is built once and reused,
 * with onEvent setting its fid from the first argument. parsePage turns the response's data object
 * into a ForumThreadEntity. onPage then replaces the held threads with that page's list and sets
 * typesList from the posting permission, so getItems and getTypesList reflect the last entity
 * taken in.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AThreadEntity;
import com.sohu.changyou.bbs.data.entity.ForumThreadEntity;
import com.sohu.changyou.bbs.data.entity.TypesListEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个版块的帖子列表。onEvent(fid) 选定版块；应答还带着版块的主题分类和是否允许发帖。
 */
public class ForumThreadLoader extends PagedLoader<AThreadEntity> {

    public ForumThreadRequest request;
    public List<AThreadEntity> threads = new ArrayList<AThreadEntity>();
    /** 允许发帖时为主题分类列表（可能为空列表），不允许发帖时为 null */
    public List<TypesListEntity> typesList;

    public ForumThreadLoader(Context context) {
        super(context);
        request = new ForumThreadRequest(context);
    }

    @Override
    public void onEvent(Object... args) {
        // args[0] may be any object, but its string form must parse as an integer; otherwise
        // Integer.valueOf throws NumberFormatException, and an empty args array throws
        // ArrayIndexOutOfBoundsException.
        request.setForumId(Integer.valueOf(String.valueOf(args[0])));
    }

    /**
     * 发帖时可选的主题分类；为 null 表示此版块不能发帖
     */
    public List<TypesListEntity> getForumName() {
        // Returns the same list as getTypesList.
        return typesList;
    }

    public List<TypesListEntity> getTypesList() {
        return typesList;
    }

    @Override
    protected BaseRequest pageRequest() {
        return request;
    }

    @Override
    protected Object parsePage(JSONObject json) {
        // A response without a data object yields null, which onPage ignores because null is not a
        // ForumThreadEntity.
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        return new JsonParser().fromJson(data.toString(), ForumThreadEntity.class);
    }

    @Override
    protected void onPage(Object data) {
        if (data instanceof ForumThreadEntity) {
            ForumThreadEntity entity = (ForumThreadEntity) data;
            // The list is cleared rather than appended to, so each page replaces the previous
            // threads; a null list leaves it empty.
            threads.clear();
            if (entity.list != null) {
                threads.addAll(entity.list);
            }
            // Posting is allowed only when isallowpost is exactly 1. In that case a missing types
            // block becomes an empty list, so after onPage a null typesList means only that
            // posting is not allowed.
            if (entity.isallowpost == 1) {
                typesList = entity.types != null && entity.types.list != null
                        ? entity.types.list : new ArrayList<TypesListEntity>();
            } else {
                typesList = null;
            }
        }
    }

    @Override
    protected boolean logsFailure() {
        return true;
    }

    @Override
    public List<AThreadEntity> getItems() {
        return threads;
    }

    /**
     * 版块帖子列表请求
     */
    public static class ForumThreadRequest extends BaseRequest {
        public ForumThreadRequest(Context context) {
            super(context);
            // The module is fixed here, while fid is set later through setForumId, so the same
            // request object serves whichever forum onEvent picks.
            params.put("module", "forumdisplay");
        }

        public void setForumId(int fid) {
            params.put("fid", fid);
        }
    }
}
