/*
 * Robolectric tests that drive the app's group-room screens against a live chat server and the
 * test backend, then check the outcome from the server's side. Each test first calls
 * signInWithFriends, which creates friend users with chat accounts, signs the phone's user in and
 * records the friendships. It then opens raw connections for chosen friends through member, so the
 * test can receive what the server delivers or act as another client. createRoom and manage walk
 * the app's menus to a room's chat and management screens. roomOf and ask read the server's view,
 * and tearDown disconnects every collected connection before ChatTestSupport.reset.
 */
package com.ixraro.zzb.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ixraro.asmack.activity.CYChat_AddFriend;
import com.ixraro.asmack.activity.CYChat_RoomAuthSuc;
import com.ixraro.asmack.activity.CYChat_RoomChat;
import com.ixraro.asmack.activity.CYChat_RoomCreate;
import com.ixraro.asmack.activity.CYChat_RoomList;
import com.ixraro.asmack.activity.CYChat_RoomManage;
import com.ixraro.asmack.activity.CYChat_RoomManagerValid;
import com.ixraro.asmack.activity.CYChat_RoomManagerUnbanned;
import com.ixraro.asmack.activity.CYChat_RoomMemberAdd;
import com.ixraro.asmack.activity.CYChat_RoomRename;
import com.ixraro.asmack.service.XmppChatService;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.CYSecurity_JoinQun;
import com.ixraro.zzb.CYSecurity_RoomNotify;
import com.ixraro.zzb.FragmentChatDialogueList;
import com.ixraro.zzb.Fragment_ChatNew;
import com.ixraro.zzb.R;
import com.ixraro.zzb.selfview.ChatContentView;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.packet.CYJForm;
import org.jivesoftware.smackx.packet.DiscoverItems;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import javax.imageio.ImageIO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import unnamed.GlobalState;
import unnamed.GroupRoomDao;
import unnamed.ListRowView;
import unnamed.RoomMember;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rooms on the chat server's group service: created with friends, renamed, messages to members. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomsTest {

    /**
     * Every raw connection opened by member or ownedRoom, kept so that tearDown can disconnect
     * each one; certifiedRoom and upgradeWith rely on index 0 being the first friend's connection.
     */
    private final List<XMPPConnection> members = new ArrayList<>();
    /**
     * Set by signInWithFriends; tests read users and stored items from it, such as the latest
     * entry in "images".
     */
    private BackendServer backend;
    /**
     * Chat tab of the signed-in user, returned by ChatTestSupport.chatTab; it is the starting
     * point for the add menu, the session list and the phone friends tab.
     */
    private Fragment_ChatNew tab;
    /**
     * Started chat service; the user of its connection supplies the resource that room messages
     * from the app are expected to carry.
     */
    private XmppChatService service;

    /**
     * Disconnects the helper connections first, then resets the shared chat test state.
     */
    @After
    public void tearDown() {
        for (XMPPConnection c : members) {
            c.disconnect();
        }
        ChatTestSupport.reset();
    }

    /**
     * The phone's user creates a room with both friends, then sends a message from the room's chat
     * screen; the first friend must receive it as groupchat from the room, and the app must mark
     * it sent.
     */
    @Test
    public void aRoomCreatedWithTwoFriendsCarriesMessagesToThem() throws Exception {
        BackendServer.User[] friends = signInWithFriends("13927000601", "13927000602", "13927000603");
        XMPPConnection first = member(friends[0]);
        // The collector is registered before the room exists and before anything is sent, so it
        // also catches messages without a body; the loop below skips those.
        PacketCollector inbox = first.createPacketCollector(new PacketTypeFilter(Message.class));

        CYChat_RoomChat room = createRoom();

        // Reads the listing from the friend's connection, so it proves the server lists the room
        // to that member under the name the app shows.
        Map<String, String> listed = roomOf(first, room.userId);
        assertNotNull(listed);
        assertEquals(room.userName, listed.get("name"));

        ((EditText) room.findViewById(R.id.et_reply)).setText("hello room");
        room.findViewById(R.id.send).performClick();
        // nextResult waits up to 10000 ms and returns null on timeout; the loop stops on null,
        // which then fails assertNotNull.
        Message got = (Message) inbox.nextResult(10000);
        while (got != null && got.getBody() == null) {
            got = (Message) inbox.nextResult(10000);
        }
        assertNotNull(got);
        assertEquals("hello room", got.getBody());
        assertEquals(Message.Type.groupchat, got.getType());
        assertEquals(room.userId + "@muc." + ChatTestSupport.DOMAIN + "/" + service.connection.getUser().split("@")[0], got.getFrom());
        // The group service's receipt marks it sent.
        waitUntil("the message marked sent", () -> room.messageList.stream()
                .anyMatch(m -> "hello room".equals(m.getMessageContent()) && m.getMessageState() == 1));
    }

    /**
     * The owner renames the room from its management screen, and the server's listing, read by a
     * friend, must show the new name.
     */
    @Test
    public void theOwnerRenamesTheRoom() throws Exception {
        BackendServer.User[] friends = signInWithFriends("13927000611", "13927000612", "13927000613");
        XMPPConnection first = member(friends[0]);
        CYChat_RoomChat room = createRoom();

        CYChat_RoomManage manage = manage(room);
        // The first info row is clicked only after the management screen has set isOwner.
        waitUntil("the owner known", () -> manage.isOwner);
        manage.infoListView.performItemClick(null, 0, 0);
        CYChat_RoomRename rename = AppTestSupport.next(CYChat_RoomRename.class);
        ((EditText) rename.findViewById(R.id.et_roomName)).setText("Weekend raid");
        rename.findViewById(R.id.bt_helpbtn_new).performClick();

        // The rename screen finishing marks the request as done; only after that is the server's
        // name read.
        waitUntil("the rename", rename::isFinishing);
        assertEquals("Weekend raid", roomOf(first, room.userId).get("name"));
    }

    /**
     * A room is created without the third friend, who is then added from the management screen and
     * must see the room listed under its name.
     */
    @Test
    public void theOwnerAddsAFriendToTheRoom() throws Exception {
        BackendServer.User[] friends = signInWithFriends("13927000621", "13927000622", "13927000623", "13927000624");
        XMPPConnection third = member(friends[2]);
        CYChat_RoomChat room = createRoom(friends[2].jid());
        // Before the add, the server does not list the room to the third friend, because that
        // friend is not yet a member.
        assertEquals(null, roomOf(third, room.userId));

        CYChat_RoomManage manage = manage(room);
        manage.findViewById(R.id.rl_addMem).performClick();
        CYChat_RoomMemberAdd add = AppTestSupport.next(CYChat_RoomMemberAdd.class);
        // Waits for at least three candidates, so that the loop below can see the left-out friend
        // among them.
        waitUntil("the friends to add", () -> add.memberAdapter != null && add.memberAdapter.getCount() >= 3);
        // The index of the adapter row holding the third friend; if several rows match, the last
        // one wins.
        int row = -1;
        for (int i = 0; i < add.memberAdapter.getCount(); i++) {
            if (friends[2].jid().equals(((RoomMember) add.memberAdapter.getItem(i)).getJid())) {
                row = i;
            }
        }
        ListView list = add.memberListView;
        // performItemClick counts the list's header views but the adapter does not; with one
        // header, adapter row 1 becomes position 2.
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        add.findViewById(R.id.bt_helpbtn_new).performClick();

        waitUntil("the member added", add::isFinishing);
        assertEquals(room.userName, roomOf(third, room.userId).get("name"));
    }

    /**
     * The owner bans a friend from a message bubble's popup menu; that friend's next message comes
     * back as an error, and after the unban from the management screen messages reach the other
     * members again.
     */
    @Test
    public void theOwnerBansAMemberWhoCannotSpeakUntilUnbanned() throws Exception {
        BackendServer.User[] friends = signInWithFriends("13927000631", "13927000632", "13927000633");
        XMPPConnection first = member(friends[0]);
        XMPPConnection second = member(friends[1]);
        PacketCollector firstInbox = first.createPacketCollector(new PacketTypeFilter(Message.class));
        PacketCollector secondInbox = second.createPacketCollector(new PacketTypeFilter(Message.class));
        CYChat_RoomChat room = createRoom();
        // The room's address is built only after the chat knows its members, so the friends are in
        // the room before they speak.
        waitUntil("the room's members", () -> room.memberCount > 0);
        String roomJid = room.userId + "@muc." + ChatTestSupport.DOMAIN;

        say(first, roomJid, "hi all");
        assertEquals("hi all", nextBody(secondInbox));
        waitUntil("the member's message in the room", () -> room.messageList.size() > 0);
        // The last row of the chat's list holds the friend's "hi all"; longClickable digs out the
        // view inside it that opens the menu.
        View bubble = longClickable(room.messageAdapter.getView(room.messageList.size() - 1, null, room.listView));
        bubble.performLongClick();
        // The popup is reached through the bubble's parent, a ChatContentView, so the bubble must
        // be a direct child of it.
        PopupWindow menu = ((ChatContentView) bubble.getParent()).contentLayout.popupWindow;
        menu.getContentView().findViewById(R.id.bt4_chat).performClick();
        waitUntil("the ban", () -> "禁言成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        say(first, roomJid, "still here?");
        // nextMessage also returns error messages that have no body, which is how the refused
        // message arrives.
        assertEquals(Message.Type.error, nextMessage(firstInbox).getType());

        CYChat_RoomManage manage = manage(room);
        // The banned count on the management screen must show exactly one member before the banned
        // list is opened.
        waitUntil("the banned count", () -> "禁言成员 (1)".equals(manage.bannedCountText.getText().toString()));
        manage.bannedLayout.performClick();
        CYChat_RoomManagerUnbanned unbanned = AppTestSupport.next(CYChat_RoomManagerUnbanned.class);
        // The banned list holds exactly the one banned friend, so row 0 is that friend.
        assertEquals(1, unbanned.memberAdapter.getCount());
        unbanned.memberListView.performItemClick(null, 0, 0);
        // layout_account_list (shared with the account screens) keeps this button outside its
        // title bar, so the title bar does not wire it: the screen's own click handler is called.
        unbanned.onClick(unbanned.findViewById(R.id.bt_helpbtn_new));
        waitUntil("the unban", () -> "解禁成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        say(first, roomJid, "back again");
        // After the unban, the second friend receives the message again.
        assertEquals("back again", nextBody(secondInbox));
    }

    /**
     * The owner picks a PNG as the room's image; the URL of the latest upload on the backend must
     * become the room's avatar as the server lists it.
     */
    @Test
    public void theOwnerGivesTheRoomAnImage() throws Exception {
        BackendServer.User[] friends = signInWithFriends("13927000641", "13927000642", "13927000643");
        XMPPConnection first = member(friends[0]);
        CYChat_RoomManage manage = manage(createRoom());
        waitUntil("the owner known", () -> manage.isOwner);

        manage.findViewById(R.id.rl_qunAuth).performClick();
        manage.avatarPopup.pictureButton.performClick();
        // The picture button must have started an activity for result; its request code is reused
        // below to answer it.
        ShadowActivity.IntentForResult pick = shadowOf(manage).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A real 200×120 RGB PNG in a temp file is returned as the picked content's URI, standing
        // in for the system picker's reply.
        File png = File.createTempFile("room", ".png");
        ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "png", png);
        manage.onActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        waitUntil("the room's image", () -> "修改头像成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        String uploaded = (String) backend.items("images").get(backend.items("images").size() - 1).get("url"); // the latest upload
        assertEquals(uploaded, roomOf(first, manage.roomId).get("avatar"));
    }

    /**
     * After certification the server lists the room's auth as "1", read from the first friend's
     * connection.
     */
    @Test
    public void anAnchorCertifiesTheRoom() throws Exception {
        CYChat_RoomAuthSuc upgrade = certifiedRoom("13927000651");
        assertEquals("1", roomOf(members.get(0), upgrade.roomId).get("auth"));
    }

    /**
     * With approval turned on, two non-members apply; from the room notices the owner lets one in
     * and refuses the other, who receives a notice message.
     */
    @Test
    public void theOwnerLetsOneApplicantInAndTurnsTheOtherAwayFromTheRoomNotices() throws Exception {
        // Five phones: the user and four friends, named FriendA to FriendD; friends[2] is FriendC
        // and friends[3] is FriendD.
        BackendServer.User[] friends = signInWithFriends("13927000661", "13927000662", "13927000663", "13927000664", "13927000665");
        XMPPConnection welcome = member(friends[2]);
        XMPPConnection turnedAway = member(friends[3]);
        PacketCollector turnedAwayInbox = turnedAway.createPacketCollector(new PacketTypeFilter(Message.class));
        // Both applicants are left out of the room, so they still have to apply.
        CYChat_RoomChat room = createRoom(friends[2].jid(), friends[3].jid());
        CYChat_RoomManage manage = manage(room);
        // the owner's approval row (third) joins the list on the refresh after the members' load
        waitUntil("the approval row", () -> manage.operListView.getAdapter().getCount() > 2);
        // Adapter row 2 is the approval row; its second icon turns approval on.
        View approval = manage.operListView.getAdapter().getView(2, null, manage.operListView);
        approval.findViewById(R.id.set_itemIcon2).performClick();
        waitUntil("the approval on", () -> ShadowToast.showedToast("群验证已打开"));

        apply(welcome, friends[2], room.userId, "let me in");
        apply(turnedAway, friends[3], room.userId, "me too");
        // An application alone does not make a member, so the server does not list the room to the
        // applicant yet.
        assertEquals(null, roomOf(welcome, room.userId));

        FragmentChatDialogueList sessions = tab.chatDialogueFragment;
        CYSecurity_RoomNotify notices = openRoomNotices(sessions);
        // The notices of one room share an id: the room's row shows the latest request.
        waitUntil("the requests", () -> notices.messages.size() == 1);
        // The pattern matches either applicant, because which request ends up shown as the latest
        // one depends on arrival order.
        assertTrue(notices.messages.get(0).getMessageContent().matches("Friend[CD] 申请加入"));
        ListView noticeList = notices.listView;
        // The first row below the list's headers holds the room's notice, and its button opens the
        // list of waiting applicants.
        noticeList.getAdapter().getView(noticeList.getHeaderViewsCount(), null, noticeList).findViewById(R.id.bt_click).performClick();

        CYChat_RoomManagerValid waiting = AppTestSupport.next(CYChat_RoomManagerValid.class);
        assertEquals(2, waiting.validMembers.size());
        // row finds each applicant by address, because the waiting list's order is not fixed; the
        // right-hand note approves.
        waiting.memberAdapter.getView(row(waiting, friends[2]), null, waiting.accountListView).findViewById(R.id.tv_noteRight).performClick();
        waitUntil("the first let in", () -> ShadowToast.showedToast("加入成功"));
        assertEquals(room.userName, roomOf(welcome, room.userId).get("name"));

        assertEquals("me too", waiting.validMembers.get(row(waiting, friends[3])).get("content"));
        // A long click on the refused applicant's row opens a popup, whose first button refuses
        // the request.
        waiting.memberAdapter.getView(row(waiting, friends[3]), null, waiting.accountListView).findViewById(R.id.rl_content).performLongClick();
        waiting.memberPopup.getContentView().findViewById(R.id.bt1_chat).performClick();
        // Refusing the last applicant empties the list and shows the screen's fail text.
        waitUntil("the second turned away", () -> waiting.validMembers.isEmpty() && waiting.failTextView.getVisibility() == View.VISIBLE);
        assertEquals(null, roomOf(turnedAway, room.userId));
        Message notice = (Message) turnedAwayInbox.nextResult(10000);
        // Skips messages until one carries the x element in the jabber:x:oob3 namespace; that
        // element's mime value identifies the notice.
        while (notice != null && notice.getExtension("x", "jabber:x:oob3") == null) {
            notice = (Message) turnedAwayInbox.nextResult(10000);
        }
        assertNotNull(notice);
        assertEquals("202/remind", ((DefaultPacketExtension) notice.getExtension("x", "jabber:x:oob3")).getValue("mime"));
    }

    /**
     * Tapping the room's notice row, rather than its button, must open that room's chat,
     * identified by the userId extra.
     */
    @Test
    public void tappingARoomNoticeOpensThatRoomsChat() throws Exception {
        BackendServer.User[] friends = signInWithFriends("13927000691", "13927000692", "13927000693", "13927000694");
        XMPPConnection applicant = member(friends[2]);
        CYChat_RoomChat room = createRoom(friends[2].jid());
        CYChat_RoomManage manage = manage(room);
        waitUntil("the approval row", () -> manage.operListView.getAdapter().getCount() > 2);
        // Same approval switch as above: row 2's second icon.
        manage.operListView.getAdapter().getView(2, null, manage.operListView).findViewById(R.id.set_itemIcon2).performClick();
        waitUntil("the approval on", () -> ShadowToast.showedToast("群验证已打开"));
        apply(applicant, friends[2], room.userId, "let me in");

        FragmentChatDialogueList sessions = tab.chatDialogueFragment;
        CYSecurity_RoomNotify notices = openRoomNotices(sessions);
        waitUntil("the request", () -> notices.messages.size() == 1);
        // the list's first row (under its pull-to-refresh header) opens the room's chat
        int first = notices.listView.getHeaderViewsCount();
        notices.listView.performItemClick(null, first, first);
        assertEquals(room.userId, AppTestSupport.nextIntent(CYChat_RoomChat.class).getStringExtra("userId"));
    }

    /**
     * A member renames the room while the app is away; the management screen must then show the
     * server's name, not the stored one, plus the member count.
     */
    @Test
    public void theManagementScreenShowsTheServersNameOfARoomRenamedWhileTheUserWasAway() throws Exception {
        BackendServer.User[] friends = signInWithFriends("13927000671", "13927000672", "13927000673");
        XMPPConnection first = member(friends[0]);
        // Settled first, so that the device has stored the room under its old name before the
        // rename.
        CYChat_RoomChat room = settled(createRoom());

        // Renamed by a member while the app (away) gets no word of it; the device keeps the old name.
        ChatTestSupport.awayAndBack(() -> {
            CYJForm rename = new CYJForm("configRoom");
            rename.setField("roomName", "Renamed elsewhere");
            rename.setType(IQ.Type.SET);
            rename.setTo(room.userId + "@muc." + ChatTestSupport.DOMAIN);
            // The rename is sent straight from the friend's connection, and the server must accept
            // it.
            assertEquals(IQ.Type.RESULT, ((IQ) ask(first, rename)).getType());
        });

        CYChat_RoomManage manage = manage(room);
        // the rows are there once the members have loaded
        waitUntil("the server's name", () -> !manage.infoItems.isEmpty() && "Renamed elsewhere".equals(manage.infoItems.get(0).getsString()));
        // Three members are expected: the user and the two friends.
        waitUntil("the member count", () -> "群成员（ 3/400 ）".equals(manage.memberCountText.getText().toString()));
    }

    /**
     * A held code raises the certified room's auth to "5".
     */
    @Test
    public void aHeldInviteCodeUpgradesTheCertifiedRoom() throws Exception {
        assertEquals("5", upgradeWith("13927000681", "VIP-2024", "升级成功"));
    }

    /**
     * An unknown code leaves auth at "1" and shows the server's refusal text.
     */
    @Test
    public void aWrongInviteCodeShowsTheServersRefusal() throws Exception {
        assertEquals("1", upgradeWith("13927000691", "VIP-2023", "邀请码不存在"));
    }

    /**
     * The valid code followed by one extra non-Latin character still upgrades the room to "5".
     */
    @Test
    public void aPastedCodeLosesOnlyItsChineseCharacter() throws Exception {
        assertEquals("5", upgradeWith("13927000811", "VIP-2024码", "升级成功"));
    }

    /**
     * In the group list, typing the first six characters of the room's name as shown must find the
     * room among the search results.
     */
    @Test
    public void theGroupListFindsARoomByItsNameAsShown() throws Exception {
        signInWithFriends("13927000691", "13927000692", "13927000693");
        // Settled, so that the room is stored before the group list loads.
        CYChat_RoomChat room = settled(createRoom());

        // the phone friends tab's 群组 row opens the group list
        tab.showMobileFriendsTab();
        // Item 2 of the phone friends tab's list opens the group list.
        tab.mobileFriendsFragment.listView.performItemClick(null, 2, 2);
        CYChat_RoomList groups = AppTestSupport.next(CYChat_RoomList.class);
        waitUntil("the room listed", () -> groups.allRooms.stream().anyMatch(r -> room.userId.equals(r.getJid())));
        // the start of its name, as the list shows it (with its capitals)
        String typed = room.userName.substring(0, 6);
        groups.searchEdit.setText(typed);
        waitUntil("the room found by " + typed, () -> {
            // Results count only once the search layout is visible; until then the condition
            // returns false and waitUntil keeps polling.
            if (groups.searchLayout.getVisibility() != View.VISIBLE) {
                return false;
            }
            for (int i = 0; i < groups.searchAdapter.getCount(); i++) {
                if (room.userId.equals(((com.ixraro.asmack.bean.XmppRoomBean) groups.searchAdapter.getItem(i)).getJid())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * A room owned by another chat account is found on the add-group screen by the room number the
     * server assigned, shown as title and number row.
     */
    @Test
    public void addGroupFindsARoomByItsNumber() throws Exception {
        signInWithFriends("13927000701");
        // The room number is read from the server's listing, as seen by the room's owner.
        String roomNo = roomOf(ownedRoom("roomowner701", "found701", "Found by number"), "found701").get("roomNo");

        ActivityController<CYChat_AddFriend> screen = addGroupSearch(roomNo);
        CYChat_AddFriend search = screen.get();
        // Row 0 of the results must be the room.
        ListRowView row = (ListRowView) search.roomsAdapter.getView(0, null, search.lv_searchList);
        assertEquals("Found by number", row.titleView.getText().toString());
        assertEquals("群号：" + roomNo, row.subtitleView.getText().toString());
        // Leaving the screen drops the search it starts itself once typing stops.
        screen.destroy();
    }

    /**
     * Typing the number without pressing search still triggers a search once typing stops.
     */
    @Test
    public void addGroupFindsARoomOnceTheTypingOfItsNumberStops() throws Exception {
        signInWithFriends("13927000721");
        String roomNo = roomOf(ownedRoom("roomowner721", "typed721", "Found by typing"), "typed721").get("roomNo");
        tab.rootView.findViewById(R.id.img_add).performClick();
        tab.addMenuPopup.listView.performItemClick(null, 1, 1);
        ActivityController<CYChat_AddFriend> screen = Robolectric.buildActivity(CYChat_AddFriend.class,
                AppTestSupport.nextIntent(CYChat_AddFriend.class)).setup();
        CYChat_AddFriend search = screen.get();
        search.et_username.setText(roomNo); // no touch on the search button
        // Either outcome ends the wait: results in an adapter, or the empty text shown.
        waitUntil("the search's answer", () -> search.roomsAdapter != null || search.tv_empty.getVisibility() == View.VISIBLE);
        // A GONE empty text means the wait ended with results, not with the empty state.
        assertEquals(View.GONE, search.tv_empty.getVisibility());
        ListRowView row = (ListRowView) search.roomsAdapter.getView(0, null, search.lv_searchList);
        assertEquals("Found by typing", row.titleView.getText().toString());
        screen.destroy();
    }

    /**
     * The user finds a room whose owner approves applicants and applies from its join screen; the
     * owner then lists one applicant carrying the user's address and reason.
     */
    @Test
    public void aFoundGroupIsAppliedToThroughItsJoinScreen() throws Exception {
        signInWithFriends("13927000711");
        // a group that approves whom it lets in
        XMPPConnection owner = ownedRoom("roomowner711", "qz-asks711", "Asks first");
        // The owner turns on validation with a raw IQ, so that the join screen sends an
        // application rather than a direct join.
        assertEquals(IQ.Type.RESULT, ((IQ) ask(owner, roomIq("qz-asks711@muc." + ChatTestSupport.DOMAIN, IQ.Type.SET,
                "<valid xmlns='urn:xmpp:validation' action='validate'/>"))).getType());

        ActivityController<CYChat_AddFriend> screen = addGroupSearch(roomOf(owner, "qz-asks711").get("roomNo"));
        CYChat_AddFriend search = screen.get();
        int position = search.lv_searchList.getHeaderViewsCount();
        // Clicks the first result at the first position below the headers, which opens the join
        // screen.
        search.lv_searchList.performItemClick(search.roomsAdapter.getView(0, null, search.lv_searchList), position, position);

        CYSecurity_JoinQun join = AppTestSupport.next(CYSecurity_JoinQun.class);
        join.reason_Input.setText("raid with you");
        join.findViewById(R.id.bt_join).performClick();
        // The owner asks the group service for the room's waiting list; the reply is read as a
        // CYJForm whose list field holds one map per applicant.
        CYJForm waiting = (CYJForm) ask(owner, roomIq("muc." + ChatTestSupport.DOMAIN, IQ.Type.GET,
                "<form xmlns='urn:xmpp:validation' action='list'><item jid='qz-asks711@muc." + ChatTestSupport.DOMAIN + "'/></form>"));
        List<Map<String, String>> applicants = (List<Map<String, String>>) waiting.getField("list");
        assertEquals(1, applicants.size());
        // The applicant's address is the user's jid with the chat domain.
        assertEquals(backend.user("13927000711").jid() + "@" + ChatTestSupport.DOMAIN, applicants.get(0).get("jid"));
        assertEquals("raid with you", applicants.get(0).get("content"));
        screen.destroy();
    }

    /** A room (node, named name) created on the group service by another chat account, its owner, whose connection it returns. */
    private XMPPConnection ownedRoom(String ownerName, String node, String name) throws Exception {
        XMPPConnection owner = ChatTestSupport.second(ownerName);
        members.add(owner);
        CYJForm create = new CYJForm("configRoom");
        create.setField("roomName", name);
        create.setType(IQ.Type.SET);
        create.setTo(node + "@muc." + ChatTestSupport.DOMAIN);
        assertEquals(IQ.Type.RESULT, ((IQ) ask(owner, create)).getType());
        return owner;
    }

    /** 添加群组 from the chat tab's add menu, searched for the room number, once it lists what it found. */
    private ActivityController<CYChat_AddFriend> addGroupSearch(String roomNo) {
        tab.rootView.findViewById(R.id.img_add).performClick();
        // Add menu item 1 starts the add-group screen; its intent is taken with nextIntent and the
        // screen built from it.
        tab.addMenuPopup.listView.performItemClick(null, 1, 1);
        ActivityController<CYChat_AddFriend> screen = Robolectric.buildActivity(CYChat_AddFriend.class,
                AppTestSupport.nextIntent(CYChat_AddFriend.class)).setup();
        CYChat_AddFriend search = screen.get();
        search.et_username.setText(roomNo);
        search.ib_search.performClick();
        // Returns only once the results list is visible.
        waitUntil("the room found", () -> search.lv_searchList.getVisibility() == View.VISIBLE);
        return screen;
    }

    /** An IQ of the given type to a room or the group service, with its child element. */
    private static IQ roomIq(String to, IQ.Type type, String child) {
        IQ iq = new IQ() {
            @Override
            public String getChildElementXML() {
                return child;
            }
        };
        iq.setType(type);
        iq.setTo(to);
        return iq;
    }

    /** Enters the code on a certified room's upgrade screen; the room's auth on the server once the screen shows the text. */
    private String upgradeWith(String phone, String code, String shown) throws Exception {
        CYChat_RoomAuthSuc upgrade = certifiedRoom(phone);
        upgrade.codeEditText.setText(code);
        upgrade.findViewById(R.id.bt_qunUpgrade).performClick();
        waitUntil(shown, () -> ShadowToast.showedToast(shown));
        return roomOf(members.get(0), upgrade.roomId).get("auth");
    }

    /**
     * An anchor (the phone's user) certifies a new room with two friends from its management
     * screen and gets the upgrade screen; the chat server holds the invite code VIP-2024.
     */
    private CYChat_RoomAuthSuc certifiedRoom(String phone) throws Exception {
        AppTestSupport.backend().addUser(phone, "secret12").auth = 8;
        long next = Long.parseLong(phone);
        BackendServer.User[] friends = signInWithFriends(phone, String.valueOf(next + 1), String.valueOf(next + 2));
        // The invite code file is written before the room is created, so that the server can check
        // the code later.
        Files.write(new File("target/prosody/data/cyj_invites.json").toPath(), "[\"VIP-2024\"]".getBytes(StandardCharsets.UTF_8));
        // This connection becomes members.get(0), which upgradeWith and anAnchorCertifiesTheRoom
        // read from.
        member(friends[0]);
        CYChat_RoomManage manage = manage(createRoom());
        // The owner-only rows show once the members' load has told the screen the user owns the room.
        waitUntil("the certification entry", () -> manage.authQunView.getVisibility() == View.VISIBLE);

        manage.authQunView.performClick();
        // The share popup's OK button opens the upgrade screen, which must be for the same room.
        manage.sharePopup.getContentView().findViewById(R.id.bt_Ok).performClick();
        CYChat_RoomAuthSuc upgrade = AppTestSupport.next(CYChat_RoomAuthSuc.class);
        assertEquals(manage.roomId, upgrade.roomId);
        return upgrade;
    }

    /** A user (not yet a member) applies to join the room, as the app's join screen sends it. */
    private static void apply(XMPPConnection from, BackendServer.User user, String roomNode, String reason) {
        CYJForm apply = new CYJForm("applyRoom");
        Map<String, String> me = new HashMap<>();
        me.put("jid", user.jid() + "@" + ChatTestSupport.DOMAIN);
        me.put("name", user.nickName);
        me.put("affiliation", "member");
        apply.setField("apply", Collections.singletonList(me));
        apply.setField("description", reason);
        apply.setType(IQ.Type.SET);
        apply.setTo(roomNode + "@muc." + ChatTestSupport.DOMAIN);
        assertEquals(IQ.Type.RESULT, ((IQ) ask(from, apply)).getType());
    }

    /**
     * Matches on the address followed by "@", so an entry with the domain appended still matches;
     * throws AssertionError if the user is not waiting.
     */
    private static int row(CYChat_RoomManagerValid waiting, BackendServer.User user) {
        for (int i = 0; i < waiting.validMembers.size(); i++) {
            if (waiting.validMembers.get(i).get("jid").startsWith(user.jid() + "@")) {
                return i;
            }
        }
        throw new AssertionError("not waiting: " + user.jid());
    }

    /**
     * The collector is created before sending, so a fast reply is not missed, and it matches by
     * packet id; returns null after 10 s without a reply and cancels the collector in either case.
     */
    private static Packet ask(XMPPConnection from, IQ iq) {
        PacketCollector replies = from.createPacketCollector(p -> iq.getPacketID().equals(p.getPacketID()));
        from.sendPacket(iq);
        Packet reply = replies.nextResult(10000);
        replies.cancel();
        return reply;
    }

    /** Opens the room notices as the user does: their row in the chat list, once it shows. */
    private static CYSecurity_RoomNotify openRoomNotices(FragmentChatDialogueList sessions) throws Exception {
        waitUntil("the room notices", () -> position(sessions, "pub_3") >= 0);
        int position = position(sessions, "pub_3") + sessions.chatListView.getHeaderViewsCount();
        sessions.chatListView.performItemClick(null, position, position);
        return AppTestSupport.next(CYSecurity_RoomNotify.class);
    }

    /**
     * Index in the session list of the given jid, or -1 when absent.
     */
    private static int position(FragmentChatDialogueList sessions, String jid) {
        for (int i = 0; i < sessions.chatList.size(); i++) {
            if (jid.equals(sessions.chatList.get(i).getJid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends a groupchat message with the body straight to the room's address.
     */
    private static void say(XMPPConnection from, String roomJid, String body) {
        Message m = new Message(roomJid, Message.Type.groupchat);
        m.setBody(body);
        from.sendPacket(m);
    }

    /**
     * Skips messages that have no body unless they are errors, and fails if nothing arrives within
     * 10 s.
     */
    private static Message nextMessage(PacketCollector inbox) {
        Message m = (Message) inbox.nextResult(10000);
        while (m != null && m.getBody() == null && m.getType() != Message.Type.error) {
            m = (Message) inbox.nextResult(10000);
        }
        assertNotNull(m);
        return m;
    }

    private static String nextBody(PacketCollector inbox) {
        return nextMessage(inbox).getBody();
    }

    /**
     * Depth-first search that returns the first long-clickable view, starting with the view
     * itself, or null when none is found.
     */
    private static View longClickable(View view) {
        if (view.isLongClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = longClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the room's management screen from its chat, once the chat knows its members. */
    private CYChat_RoomManage manage(CYChat_RoomChat room) {
        settled(room).findViewById(R.id.bt_helpbtn).performClick();
        return AppTestSupport.next(CYChat_RoomManage.class);
    }

    /** The room's chat, once it knows the room's members and the app has stored the room. */
    private static CYChat_RoomChat settled(CYChat_RoomChat room) {
        waitUntil("the room's members", () -> room.memberCount > 0);
        waitUntil("the room stored", () -> {
            GroupRoomDao rooms = new GroupRoomDao(room);
            try {
                return rooms.findRoom(GlobalState.currentUser.getCyjId(), room.userId) != null;
            } finally {
                rooms.close();
            }
        });
        return room;
    }

    /** Signs in a user who has the given friends (app users with chat accounts). */
    private BackendServer.User[] signInWithFriends(String phone, String... friendPhones) throws Exception {
        backend = AppTestSupport.backend();
        BackendServer.User[] friends = new BackendServer.User[friendPhones.length];
        for (int i = 0; i < friendPhones.length; i++) {
            friends[i] = backend.addUser(friendPhones[i], "secret12");
            friends[i].nickName = "Friend" + (char) ('A' + i);
            ChatTestSupport.register(friends[i].jid(), "pw");
        }
        tab = ChatTestSupport.chatTab(ChatTestSupport.signIn(phone, "Me"));
        BackendServer.User me = backend.user(phone);
        for (BackendServer.User f : friends) {
            Map<String, Object> friendship = new HashMap<>();
            friendship.put("cyjId", String.valueOf(me.cyjId));
            friendship.put("friendId", String.valueOf(f.cyjId));
            backend.addItem("friends", friendship);
        }
        service = ChatTestSupport.startedService();
        return friends;
    }

    /**
     * Connects with the same "pw" that signInWithFriends registered.
     */
    private XMPPConnection member(BackendServer.User user) throws Exception {
        XMPPConnection c = ChatTestSupport.connect(user.jid(), "pw");
        members.add(c);
        return c;
    }

    /** Creates a room with every friend but those left out, from the chat tab's add menu; returns its chat screen. */
    private CYChat_RoomChat createRoom(String... leftOut) {
        tab.rootView.findViewById(R.id.img_add).performClick();
        tab.addMenuPopup.listView.performItemClick(null, 2, 2);
        CYChat_RoomCreate create = AppTestSupport.next(CYChat_RoomCreate.class);
        // Waits for at least two candidate rows before clicking through them.
        waitUntil("the friends to pick", () -> create.adapter != null && create.adapter.getCount() >= 2);
        ListView list = create.listView;
        for (int i = 0; i < create.adapter.getCount(); i++) {
            if (Arrays.asList(leftOut).contains(((RoomMember) create.adapter.getItem(i)).getJid())) {
                continue;
            }
            View row = list.getAdapter().getView(i, null, list);
            list.performItemClick(row, i, i);
        }
        create.findViewById(R.id.bt_helpbtn_new).performClick();
        waitUntil("the room created", () -> ShadowToast.showedToast("群创建成功"));
        Intent intent = AppTestSupport.nextIntent(CYChat_RoomChat.class);
        // The chat activity is built, with setup(), from the intent the creation screen started.
        return Robolectric.buildActivity(CYChat_RoomChat.class, intent).setup().get();
    }

    /** The room as the group service lists it to a member (its attributes), or null. */
    private static Map<String, String> roomOf(XMPPConnection member, String roomNode) {
        Packet reply = ask(member, roomIq("muc." + ChatTestSupport.DOMAIN, IQ.Type.GET,
                "<query xmlns=\"http://jabber.org/protocol/disco#items\" node=\"qz_cyj\"/>"));
        if (!(reply instanceof DiscoverItems)) {
            return null;
        }
        for (Iterator<DiscoverItems.Item> it = ((DiscoverItems) reply).getItems(); it.hasNext(); ) {
            DiscoverItems.Item item = it.next();
            // Takes the first item whose jid property starts with node plus "@".
            if (item.getProperty("jid").startsWith(roomNode + "@")) {
                return item.getPropertyMap();
            }
        }
        return null;
    }
}
