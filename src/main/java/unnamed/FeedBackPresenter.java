/*
 * Runs the feedback form. loadData fetches the problem types and hands them to the view.
 * handleUpdate checks the input and disables submit. With no images it sends the report straight
 * away; otherwise it re-encodes each image into the cache directory on an IO thread, uploads them,
 * joins the successful paths with ';' and then sends. sendFeedback posts the report, shows the
 * server's message or a default success text, and closes the page. showMessage is the shared
 * failure path: on the main thread it re-enables submit and shows the text, or a network tip when
 * the text is empty.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.livehall.home.bean.BaseBean;
import com.ixraro.zzb.livehall.home.bean.ProblemTypeObjBean;
import com.ixraro.zzb.livehall.home.bean.StringObjResp;
import com.ixraro.zzb.livehall.home.feedback.FeedBackContract$View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * 意见反馈
 */
public class FeedBackPresenter extends AbstractEventHandler<FeedBackContract$View> {

    /**
     * 请求所有的问题类型
     */
    public final void loadProblemTypes() {
        BeanSubscriber<ProblemTypeObjBean> subscriber = new BeanSubscriber<ProblemTypeObjBean>(null) {
            @Override
            public void doOnNext(ProblemTypeObjBean serviceResp) {
                // The list in the response's obj is passed to the view unchanged.
                List<ProblemTypeObjBean.ProblemTypeBean> types = serviceResp.getObj();
                view.showProblemTypes(types);
            }
        };

        CyjApi.getReportProblemTypes(view).subscribe(subscriber);
    }

    @Override
    public void loadData() {
        loadProblemTypes();
    }

    /**
     * 提交意见
     *
     * @param problemType  问题主类型id
     * @param subType      问题子类型id
     * @param title        标题
     * @param content      问题描述
     * @param mediaPathArr 图片路径
     * @param reportTime   举报时间
     * @param reportGameId 举报游戏
     */
    @Override
    public void handleUpdate(int problemType, String title, String content,
                             List<String> mediaPathArr, long reportGameId, String subType,
                             long reportTime) {
        // A problemType of 0 counts as no type chosen, so it is rejected like an empty title or
        // content, and nothing is sent.
        if (problemType == 0 || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            view.showMessageDialog(getString(R.string.tip_empty_feed_back));
            return;
        }

        // Titles shorter than five characters are refused; for example "abcd" (length 4) shows the
        // title tip, while "abcde" goes through.
        if (title.length() < 5) {
            view.showMessage(getString(R.string.tip_title_feed_back));
            return;
        }
        // Submit stays disabled from here until showMessage or the report subscriber's onComplete
        // turns it back on, so the form cannot be sent twice while work is in flight.
        view.showError("信息上传中，请耐心等候");
        view.setSubmitEnabled(false);
        if (ListUtil.isEmpty(mediaPathArr)) {
            // Without images the report carries an empty image-path string.
            sendFeedback(problemType, subType, title, content, "", reportTime, reportGameId);
        } else {
            Observable<String> zipObservable = Observable.<List<String>>just(mediaPathArr)
                    .subscribeOn(Schedulers.io())
                    .map(paths -> {
                        ArrayList<File> files = new ArrayList<>();
                        for (String path : paths) {
                            // Integer division turns bytes into KB, which is compared with 4096
                            // KB; 5,000,000 bytes gives 4882 and sets the flag, while exactly
                            // 4,194,304 bytes gives 4096 and does not.
                            boolean editImgFlag = new File(path).length() / 1024 > 4 * 1024;
                            Bitmap bitmap = BitmapCache.getOrLoadBitmap(path, path, editImgFlag);
                            byte[] bytes = BitmapUtil.toBytes(bitmap, 2048);
                            // The cache file name is the source file's name prefixed with its
                            // position, so paths sharing a file name get separate cache files.
                            File file = new File(CYSecurity_Application.getAppInstance().getCacheDir(), files.size() + "_" + new File(path).getName());
                            LaunchImageHelper.writeBytesToFile(bytes, file.getAbsolutePath());
                            files.add(file);
                        }
                        return files;
                    })
                    .flatMap(arrayList -> {
                        // Builds one upload observable per cached file, in the same order as the
                        // files.
                        List list = new ArrayList<>();
                        for (Object item : arrayList) {
                            File file = (File) item;
                            list.add(CyjApi.uploadPicFile(file));
                        }
                        // zip combines the uploads only after each one has emitted, and args
                        // follow the order of the list. Responses that are not successful are left
                        // out, so the successful paths "a" and "b" give "a;b" and a failed upload
                        // simply drops its path.
                        return Observable.zip(list, args -> {
                            StringBuilder pathBuilder = new StringBuilder();
                            for (Object o : args) {
                                if (o instanceof StringObjResp) {
                                    StringObjResp stringObjResp = (StringObjResp) o;
                                    if (stringObjResp.isSuccess()) {
                                        String imgPath = stringObjResp.getObj();
                                        pathBuilder.append(imgPath).append(';');
                                    }
                                }
                            }
                            String result = pathBuilder.toString();
                            // The trailing ';' is cut only when at least one path was appended; if
                            // no upload succeeded, the result stays "".
                            if (!TextUtils.isEmpty(result)) {
                                result = result.substring(0, result.length() - 1);
                            }
                            return result;
                        });
                    });
            ((ChainTask<String>) zipObservable.as(RxLifecycleBinder.bindUntilDestroy(view)))
                    .subscribe((ThrowingConsumer<String>) imgUrls -> {
                        // An empty result means no image uploaded, so no report is sent and the
                        // empty message falls back to the network tip with submit re-enabled.
                        if (!TextUtils.isEmpty(imgUrls)) {
                            sendFeedback(problemType, subType, title, content, imgUrls,
                                    reportTime, reportGameId);
                        }else {
                            showMessage("");
                        }
                    }, (ThrowingConsumer<Throwable>) throwable -> {
                        // Any error in encoding or uploading ends in the same network tip and
                        // re-enables submit.
                        new Handler(Looper.getMainLooper()).post(()->showMessage(""));
                    });
        }
    }

    /**
     * 发送反馈信息到服务端
     */
    public final void sendFeedback(int problemType, String subTypeId, String title,
                                   String content, String filePath, long reportTime,
                                   long reportGameId) {
        BeanSubscriber<BaseBean> subscriber = new BeanSubscriber<BaseBean>(this) {
            @Override
            public void doOnNext(BaseBean serviceResp) {
                showResult(serviceResp);
            }

            // An empty server message is replaced by the default success string, and the page is
            // then finished.
            public void showResult(BaseBean obj) {
                view.showMessage(TextUtils.isEmpty(obj.getMsg()) ?
                        FeedBackPresenter.this.getString(R.string.tip_submit_success_feed_back) : obj.getMsg());
                view.finishPage();
            }

            @Override
            public void onComplete() {
                // Completion resets the retry state and re-enables submit.
                view.onRetry();
                view.setSubmitEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base error handling, the empty message shows the network tip.
                FeedBackPresenter.this.showMessage("");
            }
        };

        CyjApi.insertReport(view, 0L, reportTime, title, filePath, subTypeId,
                content, problemType, reportGameId).subscribe(subscriber);
    }

    /**
     * 显示提示信息
     *
     * @param message 信息文本
     */
    public final void showMessage(String message) {
        // Posting to the main looper lets this be called from the IO thread that the upload chain
        // runs on.
        new Handler(Looper.getMainLooper()).post(() -> {
            view.setSubmitEnabled(true);
            view.onRetry();
            if (TextUtils.isEmpty(message)) {
                view.showMessage("网络不给力，请稍后重试哦");
            } else {
                view.showMessage(message);
            }
        });
    }

    /** Text of a string resource. */
    public final String getString(int resId) {
        // Resolved through the application instance, so it does not need the view's context.
        return CYSecurity_Application.getAppInstance().getString(resId);
    }
}
