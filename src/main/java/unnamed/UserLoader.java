/*
 * Pages through a friend list by handing PagedLoader one FriendListRequest whose params hold
 * module "friendlist" and the type set by onEvent, and parsing each page into UserInfoEntity
 * items.
 */
package unnamed;

import android.content.Context;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.UserInfoEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 论坛好友列表。onEvent(type) 设定列表类型（1 为我的好友）；每次加载替换为新的一页。
 */
public class UserLoader extends PagedLoader<UserInfoEntity> {

    public FriendListRequest request;
    public List<UserInfoEntity> users = new ArrayList<UserInfoEntity>();

    public UserLoader(Context context) {
        super(context);
        request = new FriendListRequest(context);
    }

    @Override
    public void onEvent(Object... args) {
        // args[0] may be an Integer or a numeric string, since it goes through String.valueOf
        // first: 1 or "1" both set type 1; a non-numeric value throws NumberFormatException.
        request.setType(Integer.valueOf(String.valueOf(args[0])));
    }

    @Override
    protected BaseRequest pageRequest() {
        // The same request is returned for every page, so the type set earlier stays in its
        // params.
        return request;
    }

    @Override
    protected Object parsePage(JSONObject json) {
        return parseDataList(json, new TypeToken2<ArrayList<UserInfoEntity>>() {
        }.getType());
    }

    @Override
    public List<UserInfoEntity> getItems() {
        return users;
    }

    /**
     * 好友列表请求
     */
    public static class FriendListRequest extends BaseRequest {
        public FriendListRequest(Context context) {
            super(context);
            params.put("module", "friendlist");
        }

        public void setType(int type) {
            params.put("type", type);
        }
    }
}
