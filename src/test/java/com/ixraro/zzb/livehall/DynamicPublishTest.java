/*
 * Tests the live hall's dynamic tab against the backend: publishing from the editor and from the
 * album picker, the detail page with its comments, and the video player's like, save and late
 * download. They also cover how the list shows cut text and pictures, and the picker's preview of
 * a video. Most tests begin with openDynamicTab, which makes sure tab 301 exists, opens the hall,
 * switches to that tab and waits for its first page. editorWithPicture builds the editor directly
 * instead. Activity results are handed back by the tests themselves, and PhoneKeyboard and
 * PhoneMedia supply the keyboard and media-store behaviour two tests need.
 */
package com.ixraro.zzb.livehall;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.R;
import com.ixraro.zzb.livehall.home.bean.CxgDynamicBean;
import com.ixraro.zzb.livehall.home.dynamic.PublishDynamicActivity;
import com.ixraro.zzb.livehall.home.dynamic.publich.entity.Media;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a dynamic with text and a picture picked in the album (the hall's dynamic tab opens the editor with the picks). */
@RunWith(RobolectricTestRunner.class)
public class DynamicPublishTest {

    @Test
    public void thePublishedDynamicShowsAtTheTopOfTheHallsDynamicList() throws Exception {
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000102");
        CxgDynamicBean.StubBean stub = new CxgDynamicBean.StubBean();
        stub.contentText = "刚发布的动态";
        stub.status = 1;
        Intent published = new Intent().putExtra("publish_success_kry", stub);

        // Request code 0 with RESULT_OK and the published bean under the editor's result key is
        // what the tab gets when the editor returns; the bean is expected at the top of the first
        // anchor list.
        dynamics.onActivityResult(0, Activity.RESULT_OK, published);

        // assertEquals compares with equals, so index 0 must hold this bean or one equal to it.
        assertEquals(stub, dynamics.anchorFragments.get(0).adapter.getItemList().get(0));
    }

    @Test
    public void aDynamicOpensFromTheListWithItsComments() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000103");
        // The dynamic and its comment are added after the tab has loaded, so only the detail
        // page's own request can bring them in.
        java.util.Map<String, Object> posted = backend.addItem("dynamics", java.util.Map.of("beanid", 8801, "contentText", "周末开播", "status", 1, "dyType", 1));
        backend.addItem("dynamicComments", java.util.Map.of("beanid", 8801, "drId", 1, "contentText", "一定来看", "fNickName", "粉丝甲"));
        // Round-tripping the backend's map through Gson yields a bean with the same field values a
        // list row would carry.
        CxgDynamicBean.StubBean bean = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(posted), CxgDynamicBean.StubBean.class);

        // openDetail is called directly with position 0, in place of a tap on the row.
        dynamics.anchorFragments.get(0).openDetail(bean, 0, false);

        com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity detail = AppTestSupport.next(com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity.class);
        // Two items are expected: the dynamic itself first, then its one comment.
        AppTestSupport.waitUntil("the detail", () -> detail.adapter != null && detail.adapter.getItemList().size() == 2);
        assertEquals("周末开播", ((CxgDynamicBean.StubBean) detail.adapter.getItemList().get(0)).contentText);
        assertEquals("一定来看", ((com.ixraro.zzb.livehall.home.bean.DynamicDetailBean.CommentBean) detail.adapter.getItemList().get(1)).contentText);
    }

    @Test
    public void aVideoDynamicOpensItsPlayerOnTheVideo() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000105");
        // imgs holds a frame address and a video address separated by ';', and the player is
        // expected to receive the second.
        java.util.Map<String, Object> posted = backend.addItem("dynamics", java.util.Map.of("beanid", 8803, "contentText", "新视频",
                "status", 1, "dyType", 1, "type", 19, "dynamicType", 3, "imgs", "http://127.0.0.1/frame.jpg;http://127.0.0.1/video.mp4"));
        CxgDynamicBean.StubBean bean = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(posted), CxgDynamicBean.StubBean.class);
        dynamics.anchorFragments.get(0).openDetail(bean, 0, false);
        com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity detail = AppTestSupport.next(com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity.class);
        AppTestSupport.waitUntil("the detail", () -> detail.adapter != null && detail.adapter.getItemList().size() >= 1);

        // The detail list sits inside a SwipeRefreshRecyclerView; its inner RecyclerView is laid
        // out so position 0 has a holder whose image can be clicked.
        androidx.recyclerview.widget.RecyclerView list = ((com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView) detail.findViewById(R.id.recyclerview)).recyclerView;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dynamicIv).performClick();
        android.content.Intent play = AppTestSupport.nextIntent(com.ixraro.zzb.livehall.home.dynamic.VideoActivity.class);
        assertEquals("http://127.0.0.1/video.mp4", play.getStringExtra("url"));
        com.ixraro.zzb.livehall.home.dynamic.VideoActivity video = org.robolectric.Robolectric
                .buildActivity(com.ixraro.zzb.livehall.home.dynamic.VideoActivity.class, play).setup().get();
        // the player keeps the error image it shows when the video does not play
        assertEquals(video.findViewById(R.id.errorDynamicErrorView), video.errorView);
        // a tap on the video likes the dynamic as the signed-in user
        video.findViewById(R.id.videoIv).performClick();
        // String.valueOf lets the wait poll safely before any toast has been shown.
        AppTestSupport.waitUntil("the like", () -> "感谢点赞~".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // The like carries the signed-in user's cyjId as p0, compared as text.
        assertEquals(String.valueOf(backend.currentUser().cyjId), backend.lastParams("FabulousService/submitFabulous").get("p0"));
    }

    @Test
    public void aVideoSavedFromItsPlayerGoesIntoTheGalleryAsACopy() throws Exception {
        openDynamicTab("13950000107");
        android.app.Application app = RuntimeEnvironment.getApplication();
        // the video as an earlier view of it left it in the app's cache
        File cached = new File(unnamed.StorageUtils.externalCacheDir(app), "saved.mp4");
        // The cached file's name matches the url's last segment, saved.mp4; these eight bytes are
        // what the gallery must end up with.
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
        Files.write(cached.toPath(), bytes);
        Intent play = new Intent(app, com.ixraro.zzb.livehall.home.dynamic.VideoActivity.class)
                .putExtra("url", "http://127.0.0.1/saved.mp4").putExtra("frame", "http://127.0.0.1/frame.jpg");
        com.ixraro.zzb.livehall.home.dynamic.VideoActivity video = Robolectric.buildActivity(
                com.ixraro.zzb.livehall.home.dynamic.VideoActivity.class, play).setup().get();
        // what is written to the gallery's first video (the stand-in gallery's file of it)
        android.net.Uri videos = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Robolectric's content resolver writes anything opened for output at row 1 of the video
        // uri into this buffer, so the saved bytes can be compared afterwards.
        java.io.ByteArrayOutputStream gallery = new java.io.ByteArrayOutputStream();
        shadowOf(app.getContentResolver()).registerOutputStream(android.content.ContentUris.withAppendedId(videos, 1), gallery);

        // A long click opens the popup whose first button saves the video.
        video.findViewById(R.id.videoIv).performLongClick();
        video.popupWindow.getContentView().findViewById(R.id.bt_1).performClick(); // 保存

        assertEquals("视频保存成功", String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        // the gallery holds the video and a copy of its own, not the cache's file
        try (android.database.Cursor row = app.getContentResolver().query(videos, new String[]{"_id"}, null, null, null)) {
            // Exactly one row, with id 1, must exist after the save.
            assertTrue(row.moveToFirst() && row.getLong(0) == 1 && row.getCount() == 1);
        }
        // Comparing the arrays' string forms checks that the gallery received the same eight bytes
        // as the cache file.
        assertEquals(java.util.Arrays.toString(bytes), java.util.Arrays.toString(gallery.toByteArray()));
    }

    @Test
    public void aVideoStillDownloadingWhenItsPlayerIsLeftDoesNotPlayAfterwards() throws Exception {
        openDynamicTab("13950000111");
        // the video's server answers only once the user has left the player
        java.util.concurrent.CountDownLatch left = new java.util.concurrent.CountDownLatch(1);
        // Port 0 lets the system choose a free port, which is read back below with
        // getAddress().getPort().
        com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            try {
                // The handler blocks on the latch, so the download cannot finish until the test
                // has left the player.
                left.await();
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the server thread can still see it once the
                // wait is cut short.
                Thread.currentThread().interrupt();
            }
            byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p'};
            // The declared length equals the byte count, so the client reads exactly these bytes.
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        try {
            Intent play = new Intent(RuntimeEnvironment.getApplication(), com.ixraro.zzb.livehall.home.dynamic.VideoActivity.class)
                    .putExtra("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/late.mp4");
            org.robolectric.android.controller.ActivityController<com.ixraro.zzb.livehall.home.dynamic.VideoActivity> screen =
                    Robolectric.buildActivity(com.ixraro.zzb.livehall.home.dynamic.VideoActivity.class, play).setup();
            com.ixraro.zzb.livehall.home.dynamic.VideoActivity video = screen.get();
            // back leaves the player while its video is still downloading
            video.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            // Back is pressed and the lifecycle runs through to destroy while the request is still
            // held open.
            screen.pause().stop().destroy();
            // Only now does the server send the video.
            left.countDown();
            // The wait ends once no thread named VideoDownloader is alive, so the download has
            // ended whichever way it went.
            AppTestSupport.waitUntil("the download's end", () -> Thread.getAllStackTraces().keySet().stream()
                    .noneMatch(t -> "VideoDownloader".equals(t.getName())));
            // Anything the download's end posted to the main thread runs here, so a late hand-over
            // to the player would happen before the check.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // the released player was given nothing to play
            assertEquals(null, video.videoView.uri);
        } finally {
            // stop(0) closes the server at once; running it in finally frees the port even when an
            // assertion fails.
            server.stop(0);
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp", shadows = PhoneKeyboard.class)
    public void commentBringsTheKeyboardAndItsReplyBarSendsTheComment() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000104");
        // The author's cyjid, 990001, is what the sent comment is expected to carry as toCyjId.
        java.util.Map<String, Object> posted = backend.addItem("dynamics", java.util.Map.of("beanid", 8802, "contentText", "新歌首唱", "status", 1, "dyType", 1, "type", 19, "cyjid", 990001));
        CxgDynamicBean.StubBean bean = new com.google.gson.Gson().fromJson(new com.google.gson.Gson().toJson(posted), CxgDynamicBean.StubBean.class);
        dynamics.anchorFragments.get(0).openDetail(bean, 0, false);
        com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity detail = AppTestSupport.next(com.ixraro.zzb.livehall.home.dynamic.DynamicDetailActivity.class);
        // One item means the dynamic alone, with no comments yet.
        AppTestSupport.waitUntil("the detail", () -> detail.adapter != null && detail.adapter.getItemList().size() == 1);
        androidx.recyclerview.widget.RecyclerView list = ((com.ixraro.zzb.selfview.baseRecycler.SwipeRefreshRecyclerView) detail.findViewById(R.id.recyclerview)).recyclerView;
        // The detail list lays itself out here, so the wait ends when position 0 has a holder.
        AppTestSupport.waitUntil("the dynamic shown", () -> list.findViewHolderForAdapterPosition(0) != null);

        AppTestSupport.touch(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.msgLl)); // 评论
        // isShown needs the bar and every parent to be visible, so the wait ends only once the
        // reply bar is really on screen.
        AppTestSupport.waitUntil("the reply bar", () -> detail.findViewById(R.id.chatLl).isShown());
        detail.replyEdit.setText("好听");
        AppTestSupport.touch(detail.findViewById(R.id.send));

        // The sent comment is appended after the dynamic, making two items.
        AppTestSupport.waitUntil("the comment listed", () -> detail.adapter.getItemList().size() == 2);
        assertEquals("好听", ((com.ixraro.zzb.livehall.home.bean.DynamicDetailBean.CommentBean) detail.adapter.getItemList().get(1)).contentText);
        assertEquals("990001", String.valueOf(backend.lastParams("dynamic/comment/send").get("toCyjId")));
    }

    /**
     * A phone's keyboard: it comes up only for the focused text field (InputMethodManager ignores a
     * request for any other view), then covers the bottom of the window's visible frame (which
     * Robolectric takes from the display) and the window is laid out again (adjustResize, which a
     * window holding a list gets).
     */
    @org.robolectric.annotation.Implements(android.view.inputmethod.InputMethodManager.class)
    public static class PhoneKeyboard extends org.robolectric.shadows.ShadowInputMethodManager {
        @org.robolectric.annotation.Implementation
        @Override
        protected boolean showSoftInput(android.view.View view, int flags) {
            // A request for an unfocused view or one that is not a text editor is refused with
            // false and changes nothing.
            if (!view.isFocused() || !view.onCheckIsTextEditor()) return false;
            android.view.Display display = org.robolectric.shadows.ShadowDisplay.getDefaultDisplay();
            // The height becomes three fifths in integer arithmetic, for example 1280 pixels
            // become 768; each accepted call shrinks the current height again.
            shadowOf(display).setHeight(display.getHeight() * 3 / 5);
            // Laying out the whole window again makes its views fit the smaller frame.
            view.getRootView().requestLayout();
            // The parent shadow's own handling then runs and its result is returned.
            return super.showSoftInput(view, flags);
        }
    }

    @Test
    public void aDynamicPublishedFromTheHallShowsItsTextAndPictureInTheList() throws Exception {
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000106");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album2.jpg");
        // The picture file holds only a few bytes; its path and length go into the Media entry.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(picture.getPath(), "album2.jpg", 1L, Media.TYPE_IMAGE, picture.length(), 1, "Camera"));
        // the album picker returns its picks to the dynamic tab, which opens the editor
        dynamics.onActivityResult(0, 1000, new Intent().putParcelableArrayListExtra("select_result", picked));
        // Robolectric does not start activities by itself, so the intent the tab started is taken
        // and built into the editor.
        PublishDynamicActivity publish = Robolectric.buildActivity(PublishDynamicActivity.class,
                AppTestSupport.nextIntent(PublishDynamicActivity.class)).setup().get();
        ((EditText) publish.findViewById(R.id.contentEt)).setText("一起看日落");
        publish.findViewById(R.id.bt_helpbtn_new).performClick();
        AppTestSupport.waitUntil("the publish", publish::isFinishing);
        // The editor's result is passed back to the tab by hand, as the system would do when the
        // editor returns.
        dynamics.onActivityResult(0, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());

        androidx.recyclerview.widget.RecyclerView list = dynamics.anchorFragments.get(0).recyclerView.recyclerView;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        // Laying the list out gives position 0 a holder whose views can be read.
        list.layout(0, 0, 1080, 4000);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("一起看日落", ((android.widget.TextView) row.findViewById(R.id.contentTv)).getText().toString());
        // A visible imgFl means the row shows its picture area.
        assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.imgFl).getVisibility());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aVideoInThePickersPreviewPlaysInThePlayerApp() throws Exception {
        File camera = new File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        File clip = new File(camera, "clip.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(clip.getPath(), "clip.mp4", 1L, Media.TYPE_VIDEO, clip.length(), 1, "Camera"));
        // the picker's preview button opens the preview on its picks
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.ixraro.zzb.livehall.home.dynamic.publich.PreviewActivity.class)
                .putExtra("max_select_count", 9).putExtra("pre_raw_List", picked);
        com.ixraro.zzb.livehall.home.dynamic.publich.PreviewActivity preview = Robolectric.buildActivity(
                com.ixraro.zzb.livehall.home.dynamic.publich.PreviewActivity.class, open).setup().get();
        ArrayList<android.view.View> play = new ArrayList<>();
        // findViewsWithText appends to play on each poll, so the wait ends once at least one view
        // showing ▶ has been found; only the first is touched.
        AppTestSupport.waitUntil("the play button", () -> {
            preview.getWindow().getDecorView().findViewsWithText(play, "▶", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !play.isEmpty();
        });
        AppTestSupport.touch(play.get(0));
        // getNextStartedActivity takes the intent the tap started from Robolectric's queue.
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        // the player app is handed the video through the app's file provider, with leave to read it
        assertEquals("content://com.ixraro.zzb.fileprovider", player.getData().getScheme() + "://" + player.getData().getAuthority());
        assertEquals("video/*", player.getType());
        // The read-grant flag lets the player app open the content uri.
        assertTrue((player.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The anchor list scrolled to the dynamic with this text at its top; the dynamic's row. */
    private static int scrolledTo(com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics, String text) {
        // The loop stops at the first row whose text equals text; every row before it must be a
        // StubBean, and a text not found runs past the end and throws.
        java.util.List<?> rows = dynamics.anchorFragments.get(0).adapter.getItemList();
        int row = 0;
        while (!text.equals(((CxgDynamicBean.StubBean) rows.get(row)).contentText)) row++;
        // scrollToPositionWithOffset with offset 0 puts the row at the top, but only on the next
        // layout, which each caller runs itself.
        androidx.recyclerview.widget.RecyclerView list = dynamics.anchorFragments.get(0).recyclerView.recyclerView;
        ((androidx.recyclerview.widget.LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(row, 0);
        return row;
    }

    @Test
    public void aDynamicOpeningWithBlankLinesShowsCutWithItsFullTextLink() throws Exception {
        // a post whose first lines are blank: the list shows its first four lines and then "...全文"
        AppTestSupport.backend().addItem("dynamics", java.util.Map.of("beanid", 8805, "contentText", "\n\n\n\n\n晚上八点见", "status", 1, "dyType", 1, "type", 19));
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000109");
        int row = scrolledTo(dynamics, "\n\n\n\n\n晚上八点见");
        androidx.recyclerview.widget.RecyclerView list = dynamics.anchorFragments.get(0).recyclerView.recyclerView;
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        android.widget.TextView content = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.contentTv);
        // Four blank lines joined by three line breaks are kept and ...全文 is appended after the
        // fourth, so the text after the blanks is not shown in the list.
        assertEquals("\n\n\n...全文", content.getText().toString());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void aTapOnAPictureOfADynamicOpensThePictureBrowser() throws Exception {
        // the pictures are served, so each cell shows its picture (a failed one shows 点击重试 over it)
        BackendServer backend = AppTestSupport.backend();
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // An 8 × 8 bitmap compressed to PNG gives the bytes served for each of a, b and c.
        android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        for (String name : new String[]{"a", "b", "c"}) backend.putFile("img/" + name + ".png", png.toByteArray());
        String base = backend.baseUrl() + "img/";
        // The three picture addresses are joined by ';' in the order a, b, c.
        backend.addItem("dynamics", java.util.Map.of("beanid", 8804, "contentText", "三张照片", "status", 1, "dyType", 1, "type", 19,
                "imgs", base + "a.png;" + base + "b.png;" + base + "c.png"));
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000107");
        // scrolled up to the dynamic, as a finger does: its pictures above the tab bar (the list keeps a tab bar's space below its last row)
        int row = scrolledTo(dynamics, "三张照片");
        androidx.recyclerview.widget.RecyclerView list = dynamics.anchorFragments.get(0).recyclerView.recyclerView;
        android.util.DisplayMetrics screen = list.getResources().getDisplayMetrics();
        // Measuring and laying out the root at the display's pixel size lays the list out at its
        // real height after the scroll, placing the row's picture grid on screen.
        list.getRootView().measure(android.view.View.MeasureSpec.makeMeasureSpec(screen.widthPixels, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(screen.heightPixels, android.view.View.MeasureSpec.EXACTLY));
        list.getRootView().layout(0, 0, screen.widthPixels, screen.heightPixels);

        androidx.recyclerview.widget.RecyclerView pictures = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.imgRecyclerView);
        // Child 1 of the picture grid is the second picture, b.png.
        android.widget.ImageView picture = pictures.getChildAt(1).findViewById(R.id.imagIv);
        // The wait for a BitmapDrawable makes the touch land on a loaded picture rather than a
        // retry cell.
        AppTestSupport.waitUntil("the picture", () -> picture.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        AppTestSupport.touch(picture);

        assertEquals(base + "b.png", AppTestSupport.nextIntent(com.ixraro.asmack.activity.CYChat_ImgBrowser.class).getStringExtra("imgUrl"));
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void twoPicturesOfThePhonePickedInTheAlbumReachThePublishPage() throws Exception {
        // two pictures the camera left on the phone, in its media store
        Robolectric.setupContentProvider(PhoneMedia.class, "media");
        // PhoneMedia, registered under the "media" authority that MediaStore uris use, answers the
        // picker's queries.
        File camera = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        camera.mkdirs();
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            File picture = new File(camera, "IMG_" + i + ".png");
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
                // Each picture is a real 40 × 30 PNG so it can be decoded.
                android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            android.content.ContentValues row = new android.content.ContentValues();
            row.put(android.provider.MediaStore.Images.Media.DATA, picture.getPath());
            // Dates 1700000001 and 1700000002 make IMG_2 the newer picture.
            row.put(android.provider.MediaStore.Images.Media.DATE_MODIFIED, 1700000000L + i);
            RuntimeEnvironment.getApplication().getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // Inserting at index 0 leaves paths as IMG_2 then IMG_1, the order in which the picker
            // is expected to list them.
            paths.add(0, picture.getPath()); // newest first
        }
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment dynamics = openDynamicTab("13950000108");
        // Granting the permission first lets the album option go ahead without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(unnamed.PublishPermissionDispatcher.PERMISSION_PUBLISH);
        AppTestSupport.touch(dynamics.getView().findViewById(R.id.publishIv)); // 添加
        AppTestSupport.touch(dynamics.morePopup.getContentView().findViewById(R.id.bt_1)); // 从相册选择
        Intent pick = AppTestSupport.nextIntent(com.ixraro.zzb.livehall.home.dynamic.publich.PickerActivity.class);
        com.ixraro.zzb.livehall.home.dynamic.publich.PickerActivity picker = Robolectric.buildActivity(
                com.ixraro.zzb.livehall.home.dynamic.publich.PickerActivity.class, pick).setup().get();

        // Waits until the picker has laid out both pictures so they can be touched.
        AppTestSupport.waitUntil("the album's pictures", () -> picker.recyclerView.getChildCount() == 2);
        ArrayList<String> listed = new ArrayList<>();
        for (Media media : picker.mediaAdapter.medias) listed.add(media.path);
        assertEquals(paths, listed);
        // Touching both children selects them in list order before 完成 is tapped.
        AppTestSupport.touch(picker.recyclerView.getChildAt(0));
        AppTestSupport.touch(picker.recyclerView.getChildAt(1));
        AppTestSupport.touch(picker.findViewById(R.id.done)); // 完成
        // receiveResult hands the picker's result to the hall's activity for the intent the tab
        // started, as on a real return, and the editor is expected to open from it.
        shadowOf(dynamics.getActivity()).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        PublishDynamicActivity publish = AppTestSupport.next(PublishDynamicActivity.class);
        ArrayList<String> held = new ArrayList<>();
        for (Media media : publish.publishAdapter.getMediaList()) held.add(media.path);
        // The editor holds the same two paths, in the same newest-first order.
        assertEquals(paths, held);
    }

    /** The phone's media store: the rows it holds (a picture's path and date), queried as MediaStore is. */
    public static class PhoneMedia extends android.content.ContentProvider {
        /**
         * An in-memory database made in onCreate holds the provider's rows for as long as the
         * provider lives.
         */
        private android.database.sqlite.SQLiteDatabase rows;

        @Override
        public boolean onCreate() {
            rows = android.database.sqlite.SQLiteDatabase.create(null);
            // The column names match MediaStore's _ID, DATA and DATE_MODIFIED, so projections,
            // inserts and sort orders written against MediaStore work unchanged.
            rows.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The uri is ignored: every query reads the images table with the caller's projection,
            // selection and sort order.
            return rows.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // The new row's id is appended to the caller's uri; a failed insert returns -1 and
            // yields an id of -1.
            return android.content.ContentUris.withAppendedId(uri, rows.insert("images", null, values));
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment openDynamicTab(String phone) throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // Tab 301 is added only when it is missing, so a backend already holding it from an
        // earlier call is not given a duplicate.
        if (backend.items("hallTabs").stream().noneMatch(t -> "301".equals(t.get("id")))) {
            backend.addItem("hallTabs", java.util.Map.of("id", "301", "name", "动态", "isChoose", false, "showBanner", false));
        }
        com.ixraro.zzb.livehall.home.FragmentCxgHome hall = HallTestSupport.openHall(phone);
        // The loop finds the tab's index in the hall's tab list and throws if the tab is absent.
        int tab = 0;
        while (!"301".equals(hall.tabAdapter.getDataList().get(tab).getId())) tab++;
        // A tap on the dynamic tab shows its page (the tab bar's click does the same).
        hall.homePager.setCurrentItem(tab, false);
        // A one-element array lets the lambda store the fragment it finds.
        com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment[] dynamics = new com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment[1];
        AppTestSupport.waitUntil("the dynamic tab", () -> {
            // Each poll rescans the hall's child fragments, since the tab's page may be created
            // only after the pager switch.
            for (androidx.fragment.app.Fragment f : hall.getChildFragmentManager().getFragments()) {
                if (f instanceof com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment) dynamics[0] = (com.ixraro.zzb.livehall.home.dynamic.CxgHomeSubDynamicFragment) f;
            }
            // the list has its first page (or its empty-list row): no answer of it comes after the test
            return dynamics[0] != null && dynamics[0].anchorFragments != null && dynamics[0].anchorFragments.get(0).adapter != null
                    && !dynamics[0].anchorFragments.get(0).adapter.getItemList().isEmpty();
        });
        return dynamics[0];
    }

    /** What the hall's dynamic tab starts when the album picker returns (result 1000): the editor with one picked picture. */
    private static PublishDynamicActivity editorWithPicture(String name) throws Exception {
        // Builds the editor intent directly, with the picked picture under select_result and
        // worldId "1"; the picture is written to the cache first so its length is real.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        ArrayList<Media> picked = new ArrayList<>();
        picked.add(new Media(picture.getPath(), name, 1L, Media.TYPE_IMAGE, picture.length(), 1, "Camera"));
        Intent editor = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class)
                .putParcelableArrayListExtra("select_result", picked).putExtra("worldId", "1");
        return Robolectric.buildActivity(PublishDynamicActivity.class, editor).setup().get();
    }

    @Test
    public void aDynamicWithTextAndAPickedPictureIsPublished() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        AppTestSupport.signIn("13950000101", "secret12");
        // The count taken before publishing lets the test confirm that exactly one dynamic is
        // added.
        int before = backend.items("dynamics").size();
        PublishDynamicActivity publish = editorWithPicture("album1.jpg");

        ((EditText) publish.findViewById(R.id.contentEt)).setText("今晚一起看直播");
        // Tapping the publish button uploads the picture and then sends the text with the
        // picture's address.
        publish.findViewById(R.id.bt_helpbtn_new).performClick();

        AppTestSupport.waitUntil("the publish", publish::isFinishing);
        assertEquals("今晚一起看直播", backend.lastParams("DynamicService/publish").get("p0"));
        // The second parameter is the uploaded picture's address on the backend, under its img/
        // path.
        assertTrue(backend.lastParams("DynamicService/publish").get("p1").startsWith(backend.baseUrl() + "img/"));
        assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
        // The editor's result carries the published bean under the key the tab reads.
        CxgDynamicBean.StubBean published = (CxgDynamicBean.StubBean) shadowOf(publish).getResultIntent()
                .getSerializableExtra("publish_success_kry");
        assertEquals("今晚一起看直播", published.contentText);
        assertEquals(before + 1, backend.items("dynamics").size());
    }

    @Test
    public void aPictureTheServerRefusesKeepsTheDynamicUnpublishedAndSaysSo() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        AppTestSupport.signIn("13950000110", "secret12");
        int before = backend.items("dynamics").size();
        PublishDynamicActivity publish = editorWithPicture("album3.jpg");
        ((EditText) publish.findViewById(R.id.contentEt)).setText("带图的动态");
        // uploadPic is set to answer with code "1"; the finally clears it so later requests get
        // the normal answer even if the wait fails.
        backend.setAnswer("report/uploadPic", "{\"code\":\"1\",\"msg\":\"上传失败\"}");
        try {
            AppTestSupport.touch(publish.findViewById(R.id.bt_helpbtn_new));
            // The expected toast is the app's general network message, not the server's own msg.
            AppTestSupport.waitUntil("the message", () -> "网络不给力，请稍后重试哦".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        } finally {
            backend.clearAnswer("report/uploadPic");
        }
        // Nothing is stored and the editor stays open after the refused upload.
        assertEquals(before, backend.items("dynamics").size());
        assertTrue(!publish.isFinishing());
    }
}
