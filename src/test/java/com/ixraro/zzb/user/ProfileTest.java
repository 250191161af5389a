/*
 * Each test signs up a fresh user, then reaches the user's own home page and the profile editor
 * from the my tab. Each editor row opens its own screen. A saved change is checked on the
 * backend's User record and read back through a newly built editor by row. Waits on RequestGroup
 * size zero ensure a screen's pending requests have answered, because a late profile answer would
 * overwrite the change under test. Further tests cover the album, dynamics paging after a failure,
 * another user's album and roles, the phone change, and a hide switch that must survive signing
 * out and in again.
 */
package com.ixraro.zzb.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixraro.asmack.activity.CYChat_ImgBrowser;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_MyInfoSet;
import com.ixraro.zzb.CYSecurity_MySet;
import com.ixraro.zzb.MainTabActivity;
import com.ixraro.zzb.NaturalPersonHomeActivity;
import com.ixraro.zzb.R;
import com.ixraro.zzb.CYSecurity_Signature;
import com.ixraro.zzb.imgetc.ImgFileDirectoryActivity;
import com.ixraro.zzb.login.LoginActivity;
import com.ixraro.zzb.myinfo.CYSecurity_Birthday;
import com.ixraro.zzb.myinfo.CYSecurity_ModifyNickName;
import com.ixraro.zzb.myinfo.CYSecurity_ModifyCyjPhone;
import com.ixraro.zzb.myinfo.CYSecurity_ModifySex;
import com.ixraro.zzb.myinfo.CYSecurity_SetHide;
import com.ixraro.zzb.myinfo.MyImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ConfigStore;
import unnamed.DateUtils;
import unnamed.RequestGroup;
import com.ixraro.zzb.bean.TwoStringThreeInt;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user's own data changes from the profile editor (my tab -> own home -> edit) and reads back. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The backend seeds data and records requests; user is the signed-in record that tests both
     * preset and assert on.
     */
    private BackendServer backend;
    private BackendServer.User user;
    /**
     * Replaced in the phone test after signing in again, so helpers that take no argument act on
     * the newer main screen.
     */
    private MainTabActivity tabs;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        tabs = UserTestSupport.newUser("老用户").get();
        user = backend.currentUser();
    }

    /**
     * Opens the my tab, waits until its profile request has answered, then taps the profile row.
     * It returns the home page only once the page's user bean carries this user's number id, which
     * is when the page counts as the user's own.
     */
    private NaturalPersonHomeActivity openHome() {
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        // the tab's profile answer replaces the profile that the editor changes, so it comes first
        waitUntil("the my tab's profile", () -> tabs.findViewById(R.id.rl_myInfo) != null
                && new RequestGroup(tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_MY)).size() == 0);
        tabs.findViewById(R.id.rl_myInfo).performClick();
        NaturalPersonHomeActivity home = AppTestSupport.next(NaturalPersonHomeActivity.class);
        // the page shows the edit entry once the server's answer names the user as its owner
        waitUntil("the own page", () -> home.userBean != null
                && String.valueOf(user.cyjId).equals(home.userBean.getNumberId()));
        return home;
    }

    /**
     * The edit button belongs to the own-page state that openHome waits for, so the tap is made
     * only after it returns.
     */
    private CYSecurity_MyInfoSet openInfoSet() {
        openHome().findViewById(R.id.bt_helpbtn).performClick();
        return AppTestSupport.next(CYSecurity_MyInfoSet.class);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAlbumShowsTheUsersPictures() {
        // Both URLs are under the backend's base URL so the album can load them; type "4" is the
        // album type used by every image item in these tests.
        String p1 = backend.baseUrl() + "img/p1.jpg", p2 = backend.baseUrl() + "img/p2.jpg";
        backend.addItem("images", Map.of("url", p1, "type", "4", "cyjId", user.cyjId));
        backend.addItem("images", Map.of("url", p2, "type", "4", "cyjId", user.cyjId));
        NaturalPersonHomeActivity home = openHome();
        // the page's own loads end on its dynamics tab
        waitUntil("the page's loads", () -> new RequestGroup(home).size() == 0);
        // The album tab is chosen only after the page's own loads have ended, so no earlier answer
        // lands on top of the album.
        AppTestSupport.touch(home.imageTabBtn);
        waitUntil("the album", () -> home.albumLoaded);
        // scrolled down past the header, the album row's second picture opens the browser on the album's two pictures
        RecyclerView list = home.listView.getRecyclerView();
        // Scrolling only records the target position. The measure and layout at the list's current
        // size make the layout manager place row 1, so findViewByPosition can return it.
        list.scrollToPosition(1);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        // Row 1 is the first row after the header, and iv_image2 is its second picture. The
        // browser should therefore get both URLs in order, with p2 as the one opened.
        AppTestSupport.touch(list.getLayoutManager().findViewByPosition(1).findViewById(R.id.iv_image2));
        Intent browse = AppTestSupport.nextIntent(CYChat_ImgBrowser.class);
        assertEquals(Arrays.asList(p1, p2), Arrays.asList(browse.getStringArrayExtra("imgUrlArr")));
        assertEquals(p2, browse.getStringExtra("imgUrl"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aDynamicsPageThatFailedToLoadIsAskedForAgain() {
        // 25 items fill a first page of 20 and leave 5 for page 2, so the final count of 25 shows
        // page 2 arrived; beanid runs from 9101 to 9125.
        for (int i = 1; i <= 25; i++) {
            backend.addItem("dynamics", Map.of("beanid", 9100 + i, "contentText", "动态" + i, "status", 1, "dyType", 1,
                    "type", 19, "cyjid", user.cyjId));
        }
        NaturalPersonHomeActivity home = openHome();
        waitUntil("the first page", () -> new RequestGroup(home).size() == 0 && home.adapter.getItemList().size() == 20);
        // Reads the page parameter of the latest dynamic/list request, so it always reports the
        // page last asked for.
        java.util.function.Supplier<String> asked = () -> backend.lastParams("dynamic/list").get("page");
        // page 2 fails on a flaky network
        backend.setFailure("dynamic/list", 500);
        try {
            // the user drags the list up until its end, where the next page is asked for
            for (int i = 0; i < 50 && !"2".equals(asked.get()); i++) {
                // Each stroke runs down the list's middle from 80% to 20% of its height, a swipe
                // up. The loop makes at most 50 strokes, each followed by 300 ms of main-looper
                // time for the scroll and any load to run.
                AppTestSupport.stroke(home.listView.getRecyclerView(), 0.5f, 0.8f, 0.5f, 0.5f, 0.5f, 0.2f);
                org.robolectric.shadows.ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
            }
            // Waits for the failed request to finish, so the foot is in its failed state before it
            // is tapped.
            waitUntil("page 2 to fail", () -> "2".equals(asked.get()) && new RequestGroup(home).size() == 0);
        } finally {
            backend.setFailure("dynamic/list", 0);
        }
        // a tap on the list's foot loads more again: the page that failed
        AppTestSupport.touch(home.listView.getWrapRecyclerView().footerView);
        // 20 from page 1 plus 5 from page 2 gives 25.
        waitUntil("page 2's dynamics", () -> home.adapter.getItemList().size() == 25);
        // The retry asked for page 2 again rather than moving on to page 3.
        assertEquals("2", asked.get());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void theAlbumAddsAPictureFromTheGallery() throws Exception {
        // With one picture already held, the grid shows the add tile plus that picture: two
        // children.
        backend.addItem("images", Map.of("url", backend.baseUrl() + "img/p1.jpg", "type", "4", "cyjId", user.cyjId));
        ((AdapterView<?>) openInfoSet().findViewById(R.id.lv_moreInfo)).performItemClick(null, 5, 5);
        MyImage album = AppTestSupport.next(MyImage.class);
        GridView grid = album.findViewById(R.id.gv_skin);
        waitUntil("the held picture", () -> grid.getChildCount() == 2);
        AppTestSupport.touch(grid.getChildAt(0)); // the add tile, then 相册
        waitUntil("the source popup", () -> album.avatarPopup != null && album.avatarPopup.isShowing());
        AppTestSupport.touch(album.avatarPopup.pictureButton);
        // Choosing the gallery must start the image picker for a result with request code 14,
        // allowing one image.
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        assertEquals(Arrays.asList(ImgFileDirectoryActivity.class.getName(), 14, 1), Arrays.asList(
                pick.intent.getComponent().getClassName(), pick.requestCode, pick.intent.getIntExtra("imgNum", -1)));
        // A real 40x30 PNG is written to the cache directory so the upload has a readable file.
        File picture = new File(album.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's result names the same file twice, as a path under "files" and as a uri
        // under "uris".
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("files",
                new ArrayList<>(List.of(picture.getPath()))).putParcelableArrayListExtra("uris", new ArrayList<>(List.of(Uri.fromFile(picture)))));
        // Three children: the add tile, the held picture and the uploaded one.
        waitUntil("the uploaded picture", () -> grid.getChildCount() == 3);
        List<Map<String, Object>> images = backend.items("images");
        Map<String, Object> uploaded = images.get(images.size() - 1);
        // The newest images item belongs to this user with type "4", and its URL is the grid
        // adapter's item at index 1.
        assertEquals(Arrays.asList(user.cyjId, "4", uploaded.get("url")), Arrays.asList(uploaded.get("cyjId"), uploaded.get("type"), grid.getAdapter().getItem(1)));
    }

    @Test
    public void anotherUsersAlbumStaysHisWhenTheSignInIsCheckedAgain() {
        // Both albums are seeded, so a page that loaded the signed-in user's album instead would
        // show mine and fail the last assertion.
        BackendServer.User other = backend.addUser("13900005501", "secret12");
        String mine = backend.baseUrl() + "img/mine.jpg", his = backend.baseUrl() + "img/his.jpg";
        backend.addItem("images", Map.of("url", mine, "type", "4", "cyjId", user.cyjId));
        backend.addItem("images", Map.of("url", his, "type", "4", "cyjId", other.cyjId));
        unnamed.ActivityLauncher.openPersonHome(tabs, other.jid(), null, null);
        NaturalPersonHomeActivity home = AppTestSupport.next(NaturalPersonHomeActivity.class);
        waitUntil("the page's loads", () -> home.userBean != null && new RequestGroup(home).size() == 0);
        // the album query answers 93 (check the sign-in again) until the page has asked once more
        backend.setAnswer("user/album", "{\"RET\":\"93\",\"MSG\":\"\"}");
        // Counted before the tab tap, so asked + 2 means the first album request and at least one
        // repeat.
        long asked = backend.requests().stream().filter("user/album"::equals).count();
        AppTestSupport.touch(home.imageTabBtn);
        waitUntil("the album asked again", () -> backend.requests().stream().filter("user/album"::equals).count() >= asked + 2);
        // Once cleared, the next album request gets the backend's normal answer for whichever user
        // it names.
        backend.clearAnswer("user/album");
        waitUntil("the album", () -> home.albumBean != null);
        // Only his picture, so the repeated request still named the page's user and not the
        // signed-in one.
        assertEquals(List.of(his), home.albumBean.getImgUrlListThree());
    }

    @Test
    public void anotherUsersRolesReachHisPageOnTheMainThread() throws Exception {
        BackendServer.User other = backend.addUser("13900005503", "secret12");
        try {
            // A chat sign-in with its service started; the finally block resets this state even
            // when an assertion fails.
            MainTabActivity main = com.ixraro.zzb.chat.ChatTestSupport.signIn("13900005504", "me");
            com.ixraro.zzb.chat.ChatTestSupport.chatTab(main);
            com.ixraro.zzb.chat.ChatTestSupport.startedService();
            // his one role on the chat server (mod_cyj_games answers a profile's releroles from cyj_roles.json)
            org.json.JSONObject role = new org.json.JSONObject().put("jid", "tl_95031@" + com.ixraro.zzb.chat.ChatTestSupport.DOMAIN)
                    .put("cyjId", String.valueOf(other.cyjId)).put("cnMaster", "gamer95031").put("name", "Qiao")
                    .put("zoneWorldID", "101").put("zoneWorldName", "长安一区").put("level", "80").put("menpai", "少林")
                    .put("menpaiId", "1").put("equipScore", "1000").put("hide", "false").put("ml", "0").put("gameId", "1").put("avatar", "");
            // Written relative to the working directory into the chat server's data, so his
            // profile's roles answer holds exactly this one role.
            java.nio.file.Files.write(new File("target/prosody/data/cyj_roles.json").toPath(),
                    new org.json.JSONArray().put(role).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            unnamed.ActivityLauncher.openPersonHome(main, other.jid(), null, null);
            NaturalPersonHomeActivity home = AppTestSupport.next(NaturalPersonHomeActivity.class);
            waitUntil("the page's loads", () -> home.userBean != null && new RequestGroup(home).size() == 0);
            home.gameTabBtn.performClick();
            // the roles are fetched on a pool thread; the list that the games row draws from changes only once the main thread runs
            java.util.concurrent.ThreadPoolExecutor pool = unnamed.ThreadPools.getLargePool().executor;
            // Polls with Thread.sleep for up to 30 seconds without running the main looper, so
            // anything posted to the main thread stays queued.
            long end = System.currentTimeMillis() + 30000;
            while (!(home.rolesLoaded && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            // Loaded but with an empty roleList: the fetch has ended, yet the list changes only
            // when its main-thread post runs.
            assertEquals(Arrays.asList(true, 0), Arrays.asList(home.rolesLoaded, home.roleList.size()));
            // This wait lets the queued post run, after which the games row's bean holds his
            // single role.
            waitUntil("his role on the games tab", () -> home.gameBean != null && home.gameBean.getRoleList().size() == 1);
            assertEquals("Qiao", home.gameBean.getRoleList().get(0).getName());
        } finally {
            com.ixraro.zzb.chat.ChatTestSupport.reset();
        }
    }

    /** The profile editor's row at pos, as a freshly opened editor shows it (what the app now holds). */
    private TwoStringThreeInt row(CYSecurity_MyInfoSet set, int pos) {
        // A new editor built from the same intent reads what the app now holds, instead of the old
        // screen's list built before the change.
        CYSecurity_MyInfoSet again = Robolectric.buildActivity(CYSecurity_MyInfoSet.class, set.getIntent()).setup().get();
        return (TwoStringThreeInt) ((AdapterView<?>) again.findViewById(R.id.lv_moreInfo)).getAdapter().getItem(pos);
    }

    /**
     * Taps the screen's save button; the screen finishing is the sign that the save completed.
     */
    private void save(Activity screen) {
        screen.findViewById(R.id.bt_helpbtn_new).performClick();
        waitUntil(screen.getClass().getSimpleName() + " to close", screen::isFinishing);
    }

    @Test
    public void theNicknameChanges() {
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 1, 1);
        CYSecurity_ModifyNickName screen = AppTestSupport.next(CYSecurity_ModifyNickName.class);
        ((EditText) screen.findViewById(R.id.et_nick_name)).setText("新名字");
        save(screen);
        // Checks the server's record first, then the freshly built editor row.
        assertEquals("新名字", user.nickName);
        assertEquals("新名字", row(set, 1).getsString());
    }

    @Test
    public void aLongNicknameSavedUneditedStaysWhole() {
        // 18 characters, longer than the 13 the field shows before its "...".
        user.nickName = "一二三四五六七八九十甲乙丙丁戊己庚辛";
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 1, 1);
        CYSecurity_ModifyNickName screen = AppTestSupport.next(CYSecurity_ModifyNickName.class);
        // the field shows the name cut to 13 characters and "..."; saved as it is, the name stays whole
        assertEquals("一二三四五六七八九十甲乙丙...", ((EditText) screen.findViewById(R.id.et_nick_name)).getText().toString());
        // The cut text is saved untouched, so the screen reports no change instead of writing the
        // 16-character display text back.
        screen.findViewById(R.id.bt_helpbtn_new).performClick();
        waitUntil("the note", () -> AppTestSupport.shownText().contains("昵称无变化"));
        assertEquals("一二三四五六七八九十甲乙丙丁戊己庚辛", user.nickName);
    }

    @Test
    public void theSexChanges() {
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 2, 2);
        CYSecurity_ModifySex screen = AppTestSupport.next(CYSecurity_ModifySex.class);
        // The boy choice is stored as "1" and drawn with df_boy, the two values checked below.
        screen.findViewById(R.id.iv_boy).performClick();
        save(screen);
        assertEquals("1", user.sex);
        assertEquals(R.drawable.df_boy, row(set, 2).getfInt());
    }

    @Test
    public void theSexSavedWithoutAChoiceStaysAsItWas() {
        // Preset to "1", so saving with no choice must keep "1" and the boy icon.
        user.sex = "1";
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 2, 2);
        CYSecurity_ModifySex screen = AppTestSupport.next(CYSecurity_ModifySex.class);
        screen.findViewById(R.id.bt_helpbtn_new).performClick();
        waitUntil("the note", () -> AppTestSupport.shownText().contains("保存成功"));
        assertEquals("1", user.sex);
        assertEquals(R.drawable.df_boy, row(set, 2).getfInt());
    }

    @Test
    public void theSignatureChanges() {
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 3, 3);
        CYSecurity_Signature screen = AppTestSupport.next(CYSecurity_Signature.class);
        ((EditText) screen.findViewById(R.id.et_signature)).setText("今天也要开心");
        save(screen);
        assertEquals("今天也要开心", user.description);
        assertEquals("今天也要开心", row(set, 3).getsString());
    }

    @Test
    public void aSignatureLongerThanTheLimitOpensCutToSixCharacters() {
        // Eight characters; the field opens with only the first six, its limit here.
        user.description = "今天也要开心一点";
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 3, 3);
        CYSecurity_Signature screen = AppTestSupport.next(CYSecurity_Signature.class);
        assertEquals("今天也要开心", ((EditText) screen.findViewById(R.id.et_signature)).getText().toString());
    }

    @Test
    public void typingOverASelectionInAFullSignatureReplacesIt() {
        // Exactly six characters, so the field is full before typing.
        user.description = "今天也要开心";
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 3, 3);
        EditText edit = AppTestSupport.next(CYSecurity_Signature.class).findViewById(R.id.et_signature);
        // Selects the last two characters; the two committed characters replace them, and the
        // field's limit does not refuse them, so it stays at six.
        edit.setSelection(4, 6);
        edit.onCreateInputConnection(new EditorInfo()).commitText("快乐", 1);
        assertEquals("今天也要快乐", edit.getText().toString());
    }

    @Test
    public void theBirthdayChanges() {
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreInfo)).performItemClick(null, 4, 4);
        CYSecurity_Birthday screen = AppTestSupport.next(CYSecurity_Birthday.class);
        ((EditText) screen.findViewById(R.id.et_birthday)).setText("19900115");
        save(screen);
        assertEquals("19900115", user.birthday);
        assertEquals(DateUtils.compactToDay("19900115"), row(set, 4).getsString());
    }

    @Test
    public void thePhoneChangesWithTheNewPhonesCode() {
        CYSecurity_MyInfoSet set = openInfoSet();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreFlag)).performItemClick(null, 1, 1);
        CYSecurity_ModifyCyjPhone screen = AppTestSupport.next(CYSecurity_ModifyCyjPhone.class);
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13776112222");
        // Sends the code to the new number, which the backend records and the wait below reads
        // back.
        screen.findViewById(R.id.bt_sendCode).performClick();
        waitUntil("the sms code", () -> backend.smsCode("13776112222") != null);
        ((EditText) screen.findViewById(R.id.et_phoneCode)).setText(backend.smsCode("13776112222"));
        screen.findViewById(R.id.bt_changePhone).performClick();
        TextView info = screen.findViewById(R.id.tv_phoneInfo);
        // The success line appears once the change request has answered.
        waitUntil("the change to show", () -> info.getText().toString().startsWith("成功更换手机号为 13776112222"));
        assertEquals("13776112222", user.phone);
        // opened again, the screen shows only the result
        screen.findViewById(R.id.bt_backbtn).performClick();
        ((AdapterView<?>) set.findViewById(R.id.lv_moreFlag)).performItemClick(null, 1, 1);
        // Reopened after going back, the screen shows only the success line and hides the change
        // button.
        CYSecurity_ModifyCyjPhone again = AppTestSupport.next(CYSecurity_ModifyCyjPhone.class);
        assertTrue(((TextView) again.findViewById(R.id.tv_phoneInfo)).getText().toString().startsWith("成功更换手机号为 13776112222"));
        assertEquals(Arrays.asList(true, false), Arrays.asList(again.findViewById(R.id.tv_phoneInfo).isShown(), again.findViewById(R.id.bt_changePhone).isShown()));
        // the new number signs in, and its 更换手机号 shows the change made
        tabs = Robolectric.buildActivity(MainTabActivity.class, AppTestSupport.signInIntent("13776112222", "secret12")).setup().get();
        // Signing in with the new number and the unchanged password must reach the same backend
        // user.
        assertEquals(user, backend.currentUser());
        ((AdapterView<?>) openInfoSet().findViewById(R.id.lv_moreFlag)).performItemClick(null, 1, 1);
        TextView result = AppTestSupport.next(CYSecurity_ModifyCyjPhone.class).findViewById(R.id.tv_phoneInfo);
        // After the new sign-in, the phone screen still shows the completed change.
        assertTrue(result.isShown() && result.getText().toString().startsWith("成功更换手机号为 13776112222"));
    }

    /** The my tab's row at pos, once the tab has its profile. */
    private static void openMyRow(MainTabActivity tabs, int pos) {
        // The my tab's profile answer replaces the profile that a row's screen changes, so the row
        // is tapped only after that answer has arrived.
        tabs.getWindow().getDecorView().findViewWithTag(MainTabActivity.TAG_MY).performClick();
        // the tab loads the user's profile as it shows; its answer replaces the profile the switch changes
        waitUntil("the my tab's profile", () -> tabs.findViewById(R.id.lv_myinfo) != null
                && new RequestGroup(tabs.getSupportFragmentManager().findFragmentByTag(MainTabActivity.TAG_MY)).size() == 0);
        ((AdapterView<?>) tabs.findViewById(R.id.lv_myinfo)).performItemClick(null, pos, pos);
    }

    @Test
    public void aHideSettingChanges() {
        // My-tab row 2 opens the hide settings.
        openMyRow(tabs, 2);
        CYSecurity_SetHide hide = AppTestSupport.next(CYSecurity_SetHide.class);
        ListView list = hide.findViewById(R.id.lv_hideOper);
        // The third hide item starts ON.
        assertEquals("ON", ((Map<?, ?>) list.getAdapter().getItem(2)).get("RIGHT"));
        // getView builds a fresh row for item 2; tapping its switch icon must flip the adapter's
        // item to OFF.
        list.getAdapter().getView(2, null, list).findViewById(R.id.set_rightIcon).performClick(); // the row's switch
        waitUntil("the switch to turn off", () -> "OFF".equals(((Map<?, ?>) list.getAdapter().getItem(2)).get("RIGHT")));
        // signed out from the settings and in again, the switch is as it was left
        hide.finish();
        // My-tab row 3 opens the settings screen with the sign-out button.
        openMyRow(tabs, 3);
        CYSecurity_MySet settings = AppTestSupport.next(CYSecurity_MySet.class);
        settings.findViewById(R.id.bt_exitLogon).performClick();
        // Sign-out is confirmed in the settings screen's tip dialog.
        settings.tipDialog.getContentView().findViewById(R.id.bt_Ok).performClick();
        AppTestSupport.nextIntent(LoginActivity.class);
        java.util.concurrent.ThreadPoolExecutor pool = unnamed.ThreadPools.getLargePool().executor;
        // The app's sign-out work runs on the large pool. Waiting until sign-in is invalid and the
        // pool is idle keeps that work from landing after the next sign-in.
        waitUntil("the app's own sign-out", () -> !ConfigStore.isLoginValid() && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        openMyRow(UserTestSupport.signIn(user, "secret12").get(), 2);
        ListView again = AppTestSupport.next(CYSecurity_SetHide.class).findViewById(R.id.lv_hideOper);
        // The switch left OFF before signing out is still OFF after signing in again.
        assertEquals("OFF", ((Map<?, ?>) again.getAdapter().getItem(2)).get("RIGHT"));
    }
}
