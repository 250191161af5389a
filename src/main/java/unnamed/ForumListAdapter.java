/*
 * Lists forums with an icon, a name and a follow button, and lets the user follow or unfollow each
 * one. getView builds rows in code, caches their views in a ViewHolder, and binds a fresh click
 * listener for the forum now shown. toggleFollow sends a favourite or delete-favourite POST for
 * the forum id. Only on success does it flip isfollow and refresh the list, which redraws the
 * button through showFollow.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.changyou.bbs.data.BaseRequest;
import com.sohu.changyou.bbs.data.entity.AllForumEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块列表（主页“+”弹出的列表）：每行是版块图标、名称和关注按钮；
 * 点关注按钮向服务器关注或取消关注，成功后更新该版块的 isfollow
 */
public class ForumListAdapter extends BaseAdapter {

    public Context context;
    public List<AllForumEntity> forums;

    public ForumListAdapter(Context context, List<AllForumEntity> forums) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount never sees null.
        this.forums = forums != null ? forums : new ArrayList<AllForumEntity>();
    }

    @Override
    public int getCount() {
        return forums.size();
    }

    @Override
    public AllForumEntity getItem(int position) {
        return forums.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The forum id serves as the row id.
        return getItem(position).fid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is built only when there is none to reuse; a reused row gets its views back
        // from its tag.
        if (convertView == null) {
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (12 * density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new ViewHolder();
            holder.icon = new ImageView(context);
            int iconSize = (int) (32 * density);
            row.addView(holder.icon, new LinearLayout.LayoutParams(iconSize, iconSize));
            holder.name = new TextView(context);
            holder.name.setTextSize(15);
            holder.name.setTextColor(Color.BLACK);
            holder.name.setPadding(pad, 0, pad, 0);
            row.addView(holder.name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            holder.follow = new TextView(context);
            holder.follow.setTextSize(14);
            holder.follow.setGravity(Gravity.CENTER);
            row.addView(holder.follow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setTag(holder);
            convertView = row;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AllForumEntity forum = getItem(position);
        holder.forum = forum;
        holder.name.setText(forum.name);
        ImageLoader.load(context, forum.icon, DrawableIds.bbs_ic_empty, holder.icon);
        showFollow(holder.follow, forum.isfollow == 1);
        // The listener is replaced on every bind, so a recycled row acts on the forum it now
        // displays, not the one it was built for.
        holder.follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(forum);
            }
        });
        return convertView;
    }

    public static void showFollow(TextView view, boolean followed) {
        // Followed forums show the followed label in gray; others show the follow label in orange.
        view.setText(followed ? "已关注" : "+关注");
        view.setTextColor(followed ? Color.GRAY : Color.parseColor("#FF8A00"));
    }

    public void toggleFollow(final AllForumEntity forum) {
        // Any isfollow other than 1 counts as not followed, so the tap sends a follow request.
        final boolean follow = forum.isfollow != 1;
        BaseResponseHandler handler = new BaseResponseHandler() {
            @Override
            public Object parseData(org.json.JSONObject json) {
                // The parsed result is the response's info text, which onSuccess does not use.
                return json.optString("info");
            }

            @Override
            public void onSuccess(Object data) {
                // isfollow changes only after the server confirms, so a second tap before then
                // sends the same request again.
                forum.isfollow = follow ? 1 : 0;
                notifyDataSetChanged();
            }

            @Override
            public void onFailure(RequestError error, Object response) {
                // On failure the error is passed to handleError and isfollow is left as it was.
                handleError(context, error);
            }
        };
        if (follow) {
            FavoriteForumRequest request = new FavoriteForumRequest(context);
            request.setForumId(forum.fid);
            request.request(handler, BaseRequest.HttpRequestType.POST);
        } else {
            DeleteFavoriteForumRequest request = new DeleteFavoriteForumRequest(context);
            request.setForumId(forum.fid);
            request.request(handler, BaseRequest.HttpRequestType.POST);
        }
    }

    /**
     * Caches a row's views; forum records the entity last bound to the row.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView follow;
        public AllForumEntity forum;
    }
}
