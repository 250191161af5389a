/*
 * On attach, it reads worldId and any preselected media from the intent extras. loadSelectedMedia
 * keeps either one video (clearing the pictures) or up to nine distinct pictures. publish uploads
 * each picture in turn on an io thread and joins their URLs with semicolons, then uploads the
 * video if there is one. It then calls the dynamic service with both strings and shows the result
 * on the main thread. Subscriptions go into the base class's compositeDisposable.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.bean.StringObjResp;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the chosen media (up to 9 pictures, or one video), uploads them one by one
 * (CyjApi.uploadPicFile) on a pool thread and then publishes the text with their URLs.
 */
public class PublishDynamicPresenterImpl extends PublishDynamicPresenter {

    public static final int MAX_PICTURES = 9;

    public final ArrayList<Media> media = new ArrayList<>();
    public Media video;
    public String worldId;

    @Override
    public void attachView(PublishDynamicView view) {
        // The view is attached before the extras are loaded because loadSelectedMedia returns
        // early while the view is null.
        super.attachView(view);
        Bundle extras = view.getIntentExtras();
        if (extras != null) {
            worldId = extras.getString("worldId");
            ArrayList<Media> chosen = extras.getParcelableArrayList("select_result");
            if (chosen != null) {
                loadSelectedMedia(chosen);
            }
        }
    }

    @Override
    public String getWorldId() {
        return worldId;
    }

    @Override
    public void loadSelectedMedia(ArrayList<Media> chosen) {
        if (chosen == null || view == null) {
            return;
        }
        for (Media m : chosen) {
            // The first video found wins: the pictures already kept are dropped and the rest of
            // the chosen list is ignored.
            if (m.mediaType == Media.TYPE_VIDEO) {
                video = m;
                media.clear();
                view.showVideo(m);
                return;
            }
        }
        video = null;
        for (Media m : chosen) {
            // For example, with 7 pictures kept and 5 chosen, only the first 2 new ones are added;
            // ones already kept are skipped through Media's equals.
            if (media.size() < MAX_PICTURES && !media.contains(m)) {
                media.add(m);
            }
        }
        view.showMediaList(media);
    }

    @Override
    public void onVideoRemoved() {
        video = null;
        if (view != null) {
            view.showMediaList(media);
        }
    }

    @Override
    public void publish(final String content, final List<Media> chosen, final String address) {
        if (view == null) {
            return;
        }
        // The check uses the chosen parameter, not the kept media list, together with the kept
        // video.
        if (TextUtils.isEmpty(content) && (chosen == null || chosen.isEmpty()) && video == null) {
            view.showMessage("请输入内容");
            return;
        }
        view.showProgress(true);
        compositeDisposable.add(io.reactivex.Observable.fromCallable(() -> {
            StringBuilder images = new StringBuilder();
            if (chosen != null) {
                for (Media m : chosen) {
                    String url = upload(m);
                    // One failed picture aborts the whole publish and goes to the error handler
                    // below.
                    if (url == null) {
                        throw new java.io.IOException("upload failed");
                    }
                    // For example, the URLs a and b become "a;b".
                    images.append(images.length() > 0 ? ";" : "").append(url);
                }
            }
            // When there is no video, or its upload returns null, the second string is empty.
            String videoUrl = video != null ? upload(video) : null;
            return new String[]{images.toString(), videoUrl == null ? "" : videoUrl};
        }).subscribeOn(Schedulers.io())
                .flatMap(urls -> ApiFactory.create(DynamicService.class)
                        .publish(content, urls[0], urls[1], address, worldId))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // The view may have detached while the request was running.
                    if (view == null) {
                        return;
                    }
                    view.showProgress(false);
                    CxgDynamicBean.StubBean published = resp != null ? resp.getObj() : null;
                    if (resp != null && resp.isSuccess()) {
                        view.onPublishSuccess(published);
                    } else {
                        view.showMessage(resp != null ? resp.getMsg() : "发布失败");
                    }
                }, error -> {
                    if (view != null) {
                        view.showProgress(false);
                        view.showMessage("网络不给力，请稍后重试哦");
                    }
                }));
    }

    /** The uploaded file's URL, or null when the upload failed. */
    public static String upload(Media m) {
        if (m == null || m.path == null) {
            return null;
        }
        // blockingFirst holds the io thread until the upload emits; if it completes without an
        // item, the result is null.
        StringObjResp resp = CyjApi.uploadPicFile(new File(m.path)).blockingFirst(null);
        return resp != null && resp.isSuccess() ? resp.getObj() : null;
    }
}
