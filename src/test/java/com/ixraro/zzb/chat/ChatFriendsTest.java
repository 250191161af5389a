/*
 * Tests the friend flows of the chat tab against the test backend and chat server. The flows are
 * adding a recommended user directly, asking a user who requires verification and accepting on the
 * asked side, giving a friend a remark, and jumping through the letter index. Shared helpers walk
 * the add menu to the recommendation screen, seed a one-way friendship and show the phone friends
 * tab, and find a user's row there by jid or cyjId.
 */
package com.ixraro.zzb.chat;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixraro.asmack.activity.CYChat_HJ_Chat;
import com.ixraro.asmack.activity.CYChat_FriendNew;
import com.ixraro.asmack.activity.CYChat_FriendRecommend;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_FriendVerify;
import com.ixraro.asmack.activity.CYChat_UpdateRemark;
import com.ixraro.zzb.FragmentChatDialogueList;
import com.ixraro.zzb.FragmentMobileFriendsList;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.LetterIndexView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import unnamed.MorePopupWindow;
import unnamed.RoomMember;
import unnamed.XmppClient;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Friends: a recommended user is added from the chat tab's add menu, or asked first when that user wants to be, who accepts from its friend notices. */
@RunWith(RobolectricTestRunner.class)
public class ChatFriendsTest {

    @After
    public void tearDown() {
        ChatTestSupport.reset();
    }

    @Test
    public void aRecommendedUserIsAddedAsAFriend() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn("13925000401", "me"));
        BackendServer.User me = backend.user("13925000401");
        BackendServer.User other = backend.addUser("13925000402", "secret12");
        other.nickName = "Recommended";

        addFromRecommendations(tab, other);

        waitUntil("the friend added", () -> "好友添加成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The friends items are scanned for a record with this user's cyjId and the other user's
        // as friendId; both sides go through String.valueOf so a number or a string stored by the
        // backend compares the same.
        boolean stored = false;
        for (Map<String, Object> f : backend.items("friends")) {
            stored |= String.valueOf(me.cyjId).equals(String.valueOf(f.get("cyjId"))) && String.valueOf(other.cyjId).equals(String.valueOf(f.get("friendId")));
        }
        assertTrue(stored);
        // After adding, the app must open CYChat_HJ_Chat with the new friend's jid as userId.
        assertEquals(other.jid(), AppTestSupport.nextIntent(CYChat_HJ_Chat.class).getStringExtra("userId"));
    }

    /** The chat tab's add menu, its recommended users, and the add button of other's row. */
    private static void addFromRecommendations(Fragment_ChatNew tab, BackendServer.User other) {
        // img_add opens the add menu popup, whose first item leads to CYChat_FriendRecommend.
        tab.rootView.findViewById(R.id.img_add).performClick();
        MorePopupWindow menu = tab.addMenuPopup;
        menu.listView.performItemClick(null, 0, 0);
        CYChat_FriendRecommend recommend = AppTestSupport.next(CYChat_FriendRecommend.class);
        waitUntil("the recommended users", () -> recommend.displayedFriends.size() > 0);
        // Every row is checked, so the last match wins; row stays -1 when other is not among the
        // recommendations, and the assert fails.
        int row = -1;
        for (int i = 0; i < recommend.displayedFriends.size(); i++) {
            if (other.jid().equals(recommend.displayedFriends.get(i).getJid())) {
                row = i;
            }
        }
        assertTrue(row >= 0);

        ListView list = recommend.addFriendListView;
        // The row view is built straight from the adapter, not attached to the list, so the click
        // reaches only the listener that getView sets on bt_addFriend.
        View rowView = list.getAdapter().getView(row, null, list);
        rowView.findViewById(R.id.bt_addFriend).performClick();
    }

    @Test
    public void aUserWhoAsksToBeAskedGetsTheGreetingInItsFriendNoticesAndAcceptingMakesThemFriends() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        BackendServer.User other = backend.addUser("13925000422", "secret12");
        other.nickName = "Careful";
        other.extra.put("friendVerify", "1"); // the user asks to be asked first

        // With verification required, the add opens CYSecurity_FriendVerify instead of adding; its
        // greeting is prefilled with the sign-in's second argument, here Asker.
        addFromRecommendations(ChatTestSupport.chatTab(ChatTestSupport.signIn("13925000421", "Asker")), other);
        CYSecurity_FriendVerify verify = AppTestSupport.next(CYSecurity_FriendVerify.class);
        assertEquals("Hi，我是Asker", verify.messageInput.getText().toString());
        verify.findViewById(R.id.bt_sendFriendVerify).performClick();

        // The screen closes once the request is sent, so the toast checked next is the one shown
        // then.
        waitUntil("the verification screen to close", verify::isFinishing);
        assertEquals("好友申请已发送", String.valueOf(ShadowToast.getTextOfLatestToast()));
        // The stored request is found by comparing the asker's cyjId as a string with the stored
        // value directly, so the backend must keep it as a String; findFirst().get() throws when
        // nothing matches.
        Map<String, Object> application = backend.items("friendRequests").stream()
                .filter(r -> String.valueOf(backend.user("13925000421").cyjId).equals(r.get("cyjId"))).findFirst().get();
        assertEquals(String.valueOf(other.cyjId), application.get("friendId"));
        assertEquals("Hi，我是Asker", application.get("message"));

        // the asked user signs in: the request is among its friend notices, and its add button accepts it
        BackendServer.User asker = backend.user("13925000421");
        // A head URL on the backend lets the accepting side be checked for carrying the asker's
        // picture into both the notice and the friends list.
        asker.headPic = backend.baseUrl() + "img/asker.png";
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn("13925000422", "Careful"));
        FragmentChatDialogueList sessions = tab.chatDialogueFragment;
        // The chat service must run for the friend notices session, jid pub_2, to appear among the
        // sessions.
        ChatTestSupport.startedService();
        waitUntil("the friend notices", () -> sessions.chatList.stream().anyMatch(c -> "pub_2".equals(c.getJid())));
        int row = 0;
        while (!"pub_2".equals(sessions.chatList.get(row).getJid())) row++;
        row += sessions.chatListView.getHeaderViewsCount();
        sessions.chatListView.performItemClick(null, row, row);
        CYChat_FriendNew notices = AppTestSupport.next(CYChat_FriendNew.class);
        // Exactly one request is expected, the asker's.
        waitUntil("the request", () -> notices.displayedFriends.size() == 1);
        assertEquals(asker.jid(), notices.displayedFriends.get(0).getJid());
        assertEquals("Hi，我是Asker", notices.displayedFriends.get(0).getDescription());
        assertEquals(asker.headPic, notices.displayedFriends.get(0).getUserHead());
        // Accepting uses the same bt_addFriend button on a row the adapter builds, as in
        // addFromRecommendations.
        notices.adapter.getView(0, null, notices.friendListView).findViewById(R.id.bt_addFriend).performClick();

        waitUntil("the two friends", () -> "好友添加成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // Acceptance must store the friendship in both directions, asked to asker and asker to
        // asked.
        assertTrue(backend.items("friends").stream().anyMatch(f -> String.valueOf(other.cyjId).equals(f.get("cyjId")) && String.valueOf(asker.cyjId).equals(f.get("friendId"))));
        assertTrue(backend.items("friends").stream().anyMatch(f -> String.valueOf(asker.cyjId).equals(f.get("cyjId")) && String.valueOf(other.cyjId).equals(f.get("friendId"))));
        // the accepter's phone friends list shows the asker with its name and head at once
        tab.showMobileFriendsTab();
        waitUntil("the asker in the friends tab", () -> position(tab.mobileFriendsFragment, asker) > 0);
        FragmentMobileFriendsList friends = tab.mobileFriendsFragment;
        // The row is built through the adapter at the asker's position; the name is read from its
        // view and the head from its RoomMember item.
        View friendRow = friends.adapter.getView(position(friends, asker), null, friends.listView);
        assertEquals("Asker", ((TextView) friendRow.findViewById(R.id.tv_username)).getText().toString());
        assertEquals(asker.headPic, ((RoomMember) friends.adapter.getItem(position(friends, asker))).getHeadUrl());
    }

    /** Signs the phone's user in with `friend` as a friend and refreshes the friends tab until it lists them. */
    private static FragmentMobileFriendsList friendsTabWith(BackendServer backend, String phone, BackendServer.User friend) throws Exception {
        Fragment_ChatNew tab = ChatTestSupport.chatTab(ChatTestSupport.signIn(phone, "me"));
        // Only one direction is stored, from the signed-in user to friend, and that alone must
        // make the friend show in the tab.
        Map<String, Object> friendship = new HashMap<>();
        friendship.put("cyjId", String.valueOf(backend.user(phone).cyjId));
        friendship.put("friendId", String.valueOf(friend.cyjId));
        backend.addItem("friends", friendship);

        tab.showMobileFriendsTab();
        FragmentMobileFriendsList friends = tab.mobileFriendsFragment;
        // A click on the empty view makes the tab load its friends again, now including the one
        // just stored.
        friends.emptyView.performClick();
        waitUntil("the friend in the friends tab", () -> position(friends, friend) > 0);
        return friends;
    }

    @Test
    public void aFriendIsGivenARemarkFromTheirPage() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        BackendServer.User friend = backend.addUser("13925000412", "secret12");
        friend.nickName = "Old name";
        FragmentMobileFriendsList friends = friendsTabWith(backend, "13925000411", friend);
        // The friend's page (NaturalPersonHomeActivity, part "user") opens the remark screen with
        // the friend's jid and shown name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CYChat_UpdateRemark.class);
        intent.putExtra("jid", friend.jid());
        intent.putExtra("username", "Old name");
        CYChat_UpdateRemark remark = Robolectric.buildActivity(CYChat_UpdateRemark.class, intent).setup().get();
        ((EditText) remark.findViewById(R.id.et_username)).setText("Best friend");
        remark.findViewById(R.id.bt_helpbtn_new).performClick();

        waitUntil("the remark saved", remark::isFinishing);
        // The remark goes to user/update as cyjId, a bar, then the form-encoded remark: for cyjId
        // 42, "Best friend" is sent as "42|Best+friend".
        assertEquals(friend.cyjId + "|Best+friend", backend.lastParams("user/update").get("value"));
        // The remark is also kept locally, readable through XmppClient.getConfig by the friend's
        // jid.
        assertEquals("Best friend", XmppClient.getConfig(friend.jid(), remark));
    }

    @Test
    public void aLetterOfTheIndexGoesToTheFriendsUnderIt() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        BackendServer.User friend = backend.addUser("13925000432", "secret12");
        friend.nickName = "Nice one";
        FragmentMobileFriendsList friends = friendsTabWith(backend, "13925000431", friend);
        // a finger on the middle of the index, "N", the friend's letter
        LetterIndexView index = friends.letterIndexView;
        // Down and up share one timestamp at the index's centre, a tap with no movement; with the
        // only friend under N, the list must select that friend's row.
        long now = SystemClock.uptimeMillis();
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, index.getWidth() / 2f, index.getHeight() / 2f, 0));
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, index.getWidth() / 2f, index.getHeight() / 2f, 0));
        // The selected position counts header views while the adapter position does not, so the
        // header count is added.
        assertEquals(position(friends, friend) + friends.listView.getHeaderViewsCount(), friends.listView.getSelectedItemPosition());
    }

    /**
     * Returns the adapter index of the first RoomMember whose userId is the user's jid or its
     * cyjId as text, or -1; items of other types are skipped.
     */
    private static int position(FragmentMobileFriendsList friends, BackendServer.User user) {
        for (int i = 0; i < friends.adapter.getCount(); i++) {
            Object item = friends.adapter.getItem(i);
            if (item instanceof RoomMember && (user.jid().equals(((RoomMember) item).getUserId()) || String.valueOf(user.cyjId).equals(((RoomMember) item).getUserId()))) {
                return i;
            }
        }
        return -1;
    }
}
