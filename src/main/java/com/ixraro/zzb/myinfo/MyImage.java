/*
 * Shows the signed-in user's photo album as a three-column grid of at most nine images, with an
 * edit mode for selecting and deleting photos and an add tile for uploading new ones. The list
 * imagePaths is created once in onCreate, handed to ImageGridAdapter and then only changed in
 * place: it is filled by the album query result, grown by the upload chains and shrunk by the
 * delete chain. Background Rx chains post their result codes through eventHandler. handleMsgBean
 * reacts to those codes and then always calls refreshEditState, which rebuilds the "AddImage" tile
 * and the help-button label. Once a code 27 message has been handled, onDestroy posts a
 * RefreshPhotoEvent.
 */
package com.ixraro.zzb.myinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.entity.AtomMsgIDBean;
import com.ixraro.entity.AtomRetBean;
import com.ixraro.entity.event.comm.RefreshPhotoEvent;
import com.ixraro.zzb.BaseActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.application.CYSecurity_Application;
import com.ixraro.zzb.selfview.GridViewInScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.AbstractObservable;
import unnamed.AppUtils;
import unnamed.BitmapUtil;
import unnamed.CyjApi;
import io.reactivex.disposables.Disposable;
import unnamed.Emitter;
import unnamed.Function;
import unnamed.ImageGridAdapter;
import unnamed.PositionChangeListener;
import unnamed.RxLifecycleBinder;
import unnamed.RxSchedulers;
import unnamed.ThreadPools;
import unnamed.ThrowingConsumer;
import unnamed.ToastUtil;

public class MyImage extends BaseActivity implements PositionChangeListener {
    /**
     * Backing list of the grid. It holds thumbnail URLs, with "/tb_pic/" inserted after
     * "/cyjResource/", and the "AddImage" tile at index 0 while fewer than nine photos exist, so
     * grid positions index it directly.
     */
    public List<String> imagePaths;
    /**
     * True while the grid is in selection mode. It is pushed into the adapter by refreshEditState
     * and onClick, and set back to false after a successful upload or delete.
     */
    public boolean editMode = false;
    public ImageGridAdapter adapter;
    /**
     * Set when a code 27 message is handled and read only in onDestroy.
     */
    public boolean refreshNeeded;

    public final void closePage() {
        finish();
    }

    /**
     * Sends every selected photo in a single deletePhotos call on an io thread. The call takes a
     * comma-joined list of file names, so ".../a.jpg" and ".../b.jpg" become "a.jpg,b.jpg," with a
     * trailing comma. The loading message is shown when the chain is subscribed. Here it is
     * dismissed only on error; the result message carries the rest.
     */
    public final void deleteSelected() {
        // Read once so that the name string and the later local removal work from the same
        // reference.
        final List<String> selected = adapter.getSelected();
        AbstractObservable.just(1)
                .subscribeOn(RxSchedulers.io())
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer t) throws Exception {
                        String fileNames = "";
                        int index;
                        for (index = 0; index < selected.size(); index++) {
                            String path = selected.get(index);
                            // lastIndexOf gives -1 for a path with no slash, so the +1 makes the
                            // substring start at 0 and the whole path is sent.
                            String fileName = path.substring(path.lastIndexOf("/") + 1);
                            fileNames = fileNames + fileName + ",";
                        }
                        return fileNames;
                    }
                })
                .flatMap(new Function<String, Emitter<AtomRetBean>>() {
                    @Override
                    public Emitter<AtomRetBean> apply(String t) throws Exception {
                        return CyjApi.deletePhotos(CYSecurity_Application.getInstance().getCyjUser().getCyjId(), t);
                    }
                })
                .map(new Function<AtomRetBean, Boolean>() {
                    @Override
                    public Boolean apply(AtomRetBean t) throws Exception {
                        // Only ret 27 removes the paths locally and leaves edit mode. Any other
                        // ret is posted with its own code and message, so imagePaths stays as it
                        // was.
                        if (t.getRet() == 27) {
                            for (int i = 0; i < selected.size(); i++) {
                                // remove(Object) drops only the first equal entry, so a path
                                // listed twice keeps one copy.
                                imagePaths.remove(selected.get(i));
                            }
                            editMode = false;
                            eventHandler.obtainMessage(27, t.getMsg()).sendToTarget();
                        } else {
                            eventHandler.obtainMessage(t.getRet(), t.getMsg()).sendToTarget();
                        }

                        return true;
                    }
                })
                .as(RxLifecycleBinder.bindToLifecycle(this))
                .subscribe(new ThrowingConsumer<Boolean>() {
                    @Override
                    public void accept(Boolean t) throws Exception {
                    }
                }, new ThrowingConsumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A thrown error posts no message, so the list and the selection are left
                        // unchanged.
                        dismissLoading();
                    }
                }, () -> {
                }, new ThrowingConsumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) throws Exception {
                        showLoadingMessage("图片删除中……");
                    }
                });
    }

    @Override
    public void onItemSwapped(int paramView, int position) {
        // Only clicks on the check-icon view toggle the selection; taps from any other view id are
        // ignored.
        if (paramView!= R.id.iv_skinCheckIcon)
            return;

        String path = this.imagePaths.get(position);

        if (adapter.getSelected().contains(path))
            adapter.unselect(path);
        else
            adapter.select(path);

        adapter.notifyDataSetChanged();

        // The label is blank while nothing is selected. onClick's delete branch then returns
        // early, so the delete prompt is offered only when there is a selection.
        if (adapter.getSelected().size() == 0) {
            setHelpButtonText("");
        } else {
            setHelpButtonText("删除");
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
    }

    /**
     * Recomputes the add tile and the help-button label from the photo count. Example: 4 photos
     * give remaining 5, so the label reads edit (outside edit mode) and the tile goes back to
     * index 0. 9 photos give remaining 0, so no tile is added. 0 photos give remaining 9, so the
     * label is blank.
     */
    public final void refreshEditState() {
        // The tile is taken out first so that it is not counted as a photo and is never inserted
        // twice.
        imagePaths.remove("AddImage");

        final int remaining = 9 - this.imagePaths.size();
        if (remaining == 9) {
            setHelpButtonText("");
        } else if (editMode) {
            if (adapter.getSelected().size() == 0) {
                setHelpButtonText("");
            } else {
                setHelpButtonText("删除");
            }
        } else {
            setHelpButtonText("编辑");
        }

        // With more than nine photos, remaining is negative and no add tile is shown.
        if (remaining > 0)
            this.imagePaths.add(0, "AddImage");

        adapter.setEditMode(editMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        if (resultCode != RESULT_OK)
            return;

        if (requestCode == 14 && data != null) {
            Bundle bundle = data.getExtras();
            // Both lists must be present. The file names are only checked for emptiness; the uris
            // are what gets loaded and uploaded.
            if (bundle != null
                    && bundle.getStringArrayList("files") != null
                    && bundle.<Uri>getParcelableArrayList("uris") != null) {
                final ArrayList<String> fileNames = bundle.getStringArrayList("files");
                final ArrayList<Uri> uris = bundle.getParcelableArrayList("uris");

                if (fileNames != null && fileNames.size() > 0) {
                    // The size is taken before uploading, so success means "the list grew". A null
                    // response leaves it the same and falls through to code 28.
                    final int oldSize = imagePaths.size();
                    showLoadingMessage("图片上传中……");
                    AbstractObservable.just(1)
                            .subscribeOn(RxSchedulers.io())
                            .flatMap(new Function<Integer, Emitter<String>>() {
                                @Override
                                public Emitter<String> apply(Integer integer) throws Exception {
                                    List bitmapArray = new ArrayList();
                                    for (int i = 0; i < uris.size(); i++) {
                                        bitmapArray.add(BitmapUtil.compress(BitmapUtil.loadBitmap(MyImage.this, uris.get(i)), 30));
                                    }

                                    return CyjApi.uploadImages(bitmapArray, 4);
                                }
                            })
                            .map(new Function<String, Boolean>() {
                                @Override
                                public Boolean apply(String response) throws Exception {
                                    if (response != null) {
                                        // The response is one string split on ';'. For example
                                        // "h/cyjResource/a.jpg;h/cyjResource/b.jpg" becomes two
                                        // thumbnail URLs added ahead of the current entries.
                                        // refreshEditState later moves the add tile back in front
                                        // of them.
                                        String content = response.replace("/cyjResource/", "/cyjResource/tb_pic/");
                                        editMode = false;
                                        String imgUrlArr[] = content.split(";");
                                        imagePaths.addAll(0, Arrays.asList(imgUrlArr));
                                    }
                                    if (imagePaths.size() > oldSize) {
                                        eventHandler.obtainMessage(27).sendToTarget();
                                    } else {
                                        eventHandler.obtainMessage(28, "相册上传失败").sendToTarget();
                                    }
                                    return true;
                                }
                            })
                            .as(RxLifecycleBinder.bindToLifecycle(this))
                            .subscribe(new ThrowingConsumer<Boolean>() {
                                @Override
                                public void accept(Boolean t) throws Exception {

                                }
                            }, new ThrowingConsumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    // A thrown error reports the same code 28 as a failed upload.
                                    eventHandler.obtainMessage(28, "相册上传失败").sendToTarget();
                                }
                            });
                } else {
                    ToastUtil.show("获取图片失败，请重试");
                }
            } else {
                ToastUtil.show("获取图片失败，请重试");
            }

        } else if (requestCode == 13) {
            // The single-photo path reports failure with code 13 instead of 28, both for a null
            // response and for an error.
            showLoadingMessage("图片上传中……");
            AbstractObservable.just(1)
                    .subscribeOn(RxSchedulers.io())
                    .flatMap(new Function<Integer, Emitter<String>>() {
                        @Override
                        public Emitter<String> apply(Integer integer) throws Exception {
                            List bitmapArray = new ArrayList();
                            bitmapArray.add(BitmapUtil.compress(avatarPicker.loadCapturedBitmap(), 30));
                            return CyjApi.uploadImages(bitmapArray, 4);
                        }
                    })
                    .map(new Function<String, Boolean>() {
                        @Override
                        public Boolean apply(String response) throws Exception {
                            if (response != null) {
                                editMode = false;
                                imagePaths.add(0, response.replace("/cyjResource/", "/cyjResource/tb_pic/"));
                                eventHandler.obtainMessage(27).sendToTarget();
                                return true;
                            } else {
                                eventHandler.obtainMessage(13, "相册上传失败").sendToTarget();
                                return false;
                            }
                        }
                    })
                    .as(RxLifecycleBinder.bindToLifecycle(this))
                    .subscribe(new ThrowingConsumer<Boolean>() {
                        @Override
                        public void accept(Boolean t) throws Exception {

                        }
                    }, new ThrowingConsumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            eventHandler.obtainMessage(13, "相册上传失败").sendToTarget();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_backbtn:
                closePage();
                break;

            case R.id.bt_helpbtn_new:
                if (editMode) {
                    //delete
                    if (adapter.getSelected().size() == 0) {
                        // Returning here also skips the adapter refresh below, since nothing
                        // changed.
                        return;
                    }
                    this.showTopPopup(this, "提示", "您将删除相册中的" + adapter.getSelected().size() + "张图片", R.id.rl_skin);
                } else {
                    editMode = true;
                    setHelpButtonText("");
                }
                // Reached from both branches, so the adapter is told about the mode whether or not
                // it just changed.
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
                break;

            case R.id.bt_Ok:
                dismissSharePopup();
                deleteSelected();
                break;

            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These page fields are assigned before super.onCreate runs.
        pageName = "相册";
        helpButtonText = "编辑";
        titleText = "相册";
        layoutResId = R.layout.layout_skin;

        super.onCreate(savedInstanceState);

        GridViewInScrollView gridView = (GridViewInScrollView)
                findViewById(R.id.gv_skin);
        gridView.setNumColumns(3);
        gridView.setSelector(R.drawable.hide_listview_yellow);
        gridView.setOnItemClickListener(this);

        // Created empty and never reassigned; all later updates mutate this same instance that the
        // adapter receives.
        imagePaths = new ArrayList<String>();
        Display display = getWindowManager().getDefaultDisplay();

        // Each cell is one third of the screen width after 60 pixels are set aside, for example
        // (1080 - 60) / 3 = 340.
        int viewWidth = (display.getWidth() - 60) / 3;
        adapter = new ImageGridAdapter(hostActivity, imagePaths, viewWidth, editMode);
        adapter.setClickListener(this);

        gridView.setAdapter(adapter);

        TextView t = (TextView) findViewById(R.id.tv_imgNote);
        t.setText("最多上传9张图片，超出请点击编辑删除");
        t.setVisibility(View.VISIBLE);
        t.setTextColor(getResources().getColor(R.color.new_color_gray_note));

        showLoading3();
        // The album query runs on a pool thread while the loading indicator shows. The current
        // user's id is passed as both arguments.
        ThreadPools.getLargePool().execute(new Runnable() {
            @Override
            public void run() {
                queryAndSendStrew(app.getCyjUser().getCyjId(), app.getCyjUser().getCyjId());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners are told only if something was added or deleted, not after a visit that
        // changed nothing.
        if (refreshNeeded)
            EventBus.getDefault().post(new RefreshPhotoEvent());

        if (avatarPicker != null)
            avatarPicker.deleteOutput();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View paramView, int position, long id) {
        final String path = imagePaths.get(position);

        if ("AddImage".equals(path)) {
            showAvatarOptions(R.id.gv_skin, "tjhead", imagePaths.size() - 1);
            return;
        }

        List<String> original = new ArrayList<String>();
        // Every entry is copied with "tb_pic" removed, including the tile at index 0. This keeps
        // the copy the same length as the grid, so original.get(position) is the tapped image.
        for (int i = 0; i < imagePaths.size(); i++) {
            original.add(imagePaths.get(i).replace("tb_pic", ""));
        }

        Intent intent = new Intent(hostActivity, CYChat_ImgBrowser.class);
        intent.putExtra("imgUrl", original.get(position));
        intent.putExtra("imgUrlArr", original.toArray(new String[original.size()]));
        intent.putExtra("from", "info");
        startActivity(intent);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event (repeat count 0) closes the page; repeats go to the base
        // class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            closePage();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void handleMsgBean(AtomMsgIDBean msgBean, int msgID) {
        dismissLoading();

        switch (msgID) {
            case 66: {
                List<String> strewArray = (ArrayList<String>) msgBean.getStrewObj();
                for (String p : strewArray) {
                    // New entries are appended after any tile already present. The
                    // refreshEditState call at the end moves the tile back to index 0.
                    imagePaths.add(p.replace("/cyjResource/", "/cyjResource/tb_pic/"));
                }

                break;
            }
            case 27: {
                adapter.clearSelection();

                if (AppUtils.isNotEmpty(msgBean.getMsg()))
                    ToastUtil.show(msgBean.getMsg());

                refreshNeeded = true;
                break;
            }
            case 93:
                showLoading3();

                AbstractObservable.just(1)
                        .subscribeOn(RxSchedulers.io())
                        .flatMap(new Function<Integer, Emitter<AtomRetBean>>() {
                            @Override
                            public Emitter<AtomRetBean> apply(Integer integer) throws Exception {
                                return CyjApi.validateToken();
                            }
                        })
                        .flatMap(new Function<AtomRetBean, Emitter<AtomRetBean>>() {
                            @Override
                            public Emitter<AtomRetBean> apply(AtomRetBean atomRetBean) throws Exception {
                                // For ret 50 or 65 the code is posted and the chain is stopped by
                                // throwing, so the error consumer dismisses loading. Any other ret
                                // repeats the album query.
                                if (atomRetBean.getRet() == 50 || atomRetBean.getRet() == 65) {
                                    eventHandler.obtainMessage(atomRetBean.getRet(), atomRetBean.getMsg()).sendToTarget();
                                    throw new IllegalStateException(MyImage.this + " validateToken fail");
                                } else {
                                    // The query runs synchronously on the io thread before the
                                    // chain emits.
                                    queryAndSendStrew(app.getCyjUser().getCyjId(), app.getCyjUser().getCyjId());
                                    return AbstractObservable.just(atomRetBean);
                                }
                            }
                        })
                        .as(RxLifecycleBinder.bindToScope(MyImage.this))
                        .subscribe(new ThrowingConsumer<AtomRetBean>() {
                            @Override
                            public void accept(AtomRetBean atomRetBean) throws Exception {
                            }
                        }, new ThrowingConsumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                dismissLoading();
                            }
                        });
                break;
            default:
                super.handleMsgBean(msgBean, msgID);
                break;
        }

        this.refreshEditState();
    }
}
