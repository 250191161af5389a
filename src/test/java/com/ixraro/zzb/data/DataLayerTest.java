/*
 * Covers three parts of the data layer. CyjApi.parse and the forum reply parser turn JSON text
 * into beans. CyjApi calls to the test backend deliver results or errors to the subscriber.
 * ChatDatabaseHelper and ChatMsgDao create the chat tables and page stored messages. The network
 * test reads back what its own earlier call stored. It restores each failure or canned answer it
 * installs in a finally block, so later calls see normal answers. Chat rows come from the message
 * helper, which fixes each row's receiver, state and owning user.
 */
package com.ixraro.zzb.data;

import android.app.Application;
import android.database.Cursor;

import com.google.gson.reflect.TypeToken;
import com.ixraro.asmack.bean.XmppMessageBean;
import com.ixraro.basemodule.entity.HttpResponse;
import com.ixraro.zzb.AppTestSupport;
import com.ixraro.zzb.bean.InfoCommResponse;
import com.ixraro.zzb.bean.InformationComment;
import com.ixraro.zzb.bean.PublicAccountListResponse;
import com.sohu.changyou.bbs.data.entity.ReplyEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import unnamed.ChatDatabaseHelper;
import unnamed.ChatMsgDao;
import unnamed.CyjApi;
import unnamed.PageState;
import unnamed.ReplyListRequest;

import static com.ixraro.zzb.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The app's data layer: JSON into beans, CyjApi against the backend stand-in, the chat database. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aBodyBecomesTheBeanByTheAppsKeyNamesAndDefaults() throws Exception {
        // The public-account list (CYChat_PubAccount): lenient JSON, annotated key names, a nested list.
        PublicAccountListResponse page = CyjApi.parse("{retList:[{pubId:7,name:'news',mainbody:'cy',focusall:'12'},"
                + "{pubId:8}]}", PublicAccountListResponse.class);
        // The body uses unquoted keys and single quotes, so parse accepts lenient JSON. The
        // lower-case mainbody and focusall come back through getMainBody and getFocusAll. The
        // second entry holds only pubId, so its name stays null, and the absent nextIndex stays 0.
        assertEquals(2, page.getRetList().size());
        assertEquals(7, page.getRetList().get(0).getPubId());
        assertEquals("cy", page.getRetList().get(0).getMainBody());
        assertEquals("12", page.getRetList().get(0).getFocusAll());
        assertNull(page.getRetList().get(1).getName());
        assertEquals(0, page.getNextIndex());

        // The account services' wrapper: RET/MSG/sRet; no RET keeps -1, which callers read as failure.
        HttpResponse<List<String>> answer = CyjApi.parse("{\"RET\":0,\"MSG\":\"ok\",\"sRet\":[\"a\",\"b\"]}",
                new TypeToken<HttpResponse<List<String>>>() {}.getType());
        assertEquals(0, answer.getRet());
        assertEquals("ok", answer.getMsg());
        assertEquals(2, answer.data.size());
        assertEquals(-1, ((HttpResponse<?>) CyjApi.parse("{\"MSG\":\"x\"}", HttpResponse.class)).getRet());
        // InfoCommResponse keeps the same rule for errCode: a body with only errMsg leaves it at
        // -1, not Java's default 0.
        assertEquals(-1, ((InfoCommResponse) CyjApi.parse("{\"errMsg\":\"x\"}", InfoCommResponse.class)).getErrCode());

        // A list answer is the array itself or the array the object carries.
        List<InformationComment> comments = CyjApi.parse("{\"data\":[{\"commentId\":3,\"commentContent\":\"hi\"}]}",
                new TypeToken<ArrayList<InformationComment>>() {}.getType());
        // Here the requested type is a list but the body is an object, so its data array becomes
        // the list; fields map by their own names, giving commentId 3.
        assertEquals(3, comments.get(0).commentId);
        assertEquals("hi", comments.get(0).commentContent);

        // The forum's quick replies (WebviewFragment): data.list read by JsonParser with a TypeToken2 list type.
        Object replies = new ReplyListRequest.ReplyListParser().parseData(
                new JSONObject("{\"data\":{\"list\":[{\"title\":\"t\",\"content\":\"thanks\"}]}}"));
        assertEquals("thanks", ((List<ReplyEntity>) replies).get(0).content);
        // When data has no list key, parseData returns null rather than an empty list.
        assertNull(new ReplyListRequest.ReplyListParser().parseData(new JSONObject("{\"data\":{}}")));
    }

    @Test
    public void aCallReturnsWhatAnEarlierCallStoredAndErrorsReachTheErrorHandler() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        // addUser returns the created user, whose numeric cyjId is turned into the string form the
        // API calls take.
        String poster = String.valueOf(backend.addUser("13970000001", "secret12").cyjId); // a comment needs a known poster
        // A one-slot array lets the lambdas hand back a value. Both handlers write into it, so the
        // wait ends on success or error, and the cast below fails if an error arrived.
        Object[] stored = new Object[1];
        CyjApi.sendTopicComment("9001", "first!", poster, "5", "2026-12-14", "k")
                .subscribe(result -> stored[0] = result, e -> stored[0] = e);
        waitUntil("the comment sent", () -> stored[0] != null);
        // errCode 0 means the backend accepted the comment.
        assertEquals(0, ((InfoCommResponse) stored[0]).getErrCode());

        List<List<InformationComment>> read = new ArrayList<>();
        // Reading topic 9001 as the same poster returns what sendTopicComment stored. The error
        // handler is empty, so a failure here shows only as the wait timing out.
        CyjApi.getInfoComments(this, "9001", poster, 1).subscribe(read::add, e -> { });
        waitUntil("the comments", () -> !read.isEmpty());
        assertEquals(1, read.get(0).size());
        assertEquals("first!", read.get(0).get(0).commentContent);
        // The id is assigned by the backend, so only its sign is checked.
        assertTrue(read.get(0).get(0).commentId > 0);

        // A server fault and a malformed body both end in the caller's error handler.
        List<Throwable> errors = new ArrayList<>();
        // setFailure makes info/comments answer with status 500. The finally block resets it to 0,
        // so later calls get normal answers even if the wait throws.
        backend.setFailure("info/comments", 500);
        try {
            CyjApi.getInfoComments(this, "9001", poster, 1).subscribe(list -> { }, errors::add);
            waitUntil("the error", () -> errors.size() == 1);
        } finally {
            backend.setFailure("info/comments", 0);
        }
        // A status failure reaches the handler as rxhttp's HttpStatusCodeException.
        assertTrue(errors.get(0) instanceof HttpStatusCodeException);

        // The canned body stops mid-object, so the HTTP exchange succeeds but parsing fails. The
        // list already holds the first error, hence the wait for a size of 2.
        backend.setAnswer("pub/list", "{retList:[{pubId:");
        try {
            CyjApi.getPublicAccountList(this, 0, 20).subscribe(list -> { }, errors::add);
            waitUntil("the parse error", () -> errors.size() == 2);
        } finally {
            backend.clearAnswer("pub/list");
        }
        // The parse failure arrives as a different type from the status failure, so callers can
        // tell the two apart.
        assertFalse(errors.get(1) instanceof HttpStatusCodeException);
    }

    @Test
    public void theChatDatabaseCreatesItsTablesAndADaoKeepsAMessage() {
        Application app = RuntimeEnvironment.getApplication();
        ChatDatabaseHelper db = ChatDatabaseHelper.getInstance(app);
        for (String table : new String[]{"CYIM_ChatMsgList", "CYIM_ChatterList", "CYIM_PubAcount"}) {
            // Each name is looked up in sqlite_master, and the assertion message is the table
            // name, so a failure names the missing table.
            Cursor c = db.query("select name from sqlite_master where type='table' and name=?", table);
            assertTrue(table, c.moveToNext());
            c.close();
        }

        // Four rows: dl1 and dl4 come from pal at times 100 and 150. dl2 is sent by the current
        // user 20031 to pal at 200, with desc 12-0-4096. dl3 has type 3002. The helper gives dl4
        // the user 20032 because its content starts with other.
        ChatMsgDao dao = new ChatMsgDao(app);
        dao.insertMessage(message("dl1", "pal", "hello", 1, 100L, ""));
        dao.insertMessage(message("dl2", "20031", "voice", 2, 200L, "12-0-4096"));
        dao.insertMessage(message("dl3", "pal", "system", 3002, 300L, ""));
        dao.insertMessage(message("dl4", "pal", "other user's", 1, 150L, ""));

        PageState page = new PageState();
        // The arguments are the chat partner, a page cursor, a date bound of 1000, and the current
        // user's id and full address. With dl4 (other user) and dl3 (type 3002) dropped, dl2 and
        // then dl1 remain.
        List<XmppMessageBean> shown = dao.loadMessagePage("pal", page, 1000L, "20031", "20031@host");
        // Newest first, type 3002 left out, only this user's rows.
        assertEquals(2, shown.size());
        XmppMessageBean voice = shown.get(0);
        assertEquals("dl2", voice.getMessageId());
        // dl2 was sent from 20031, the current user, so isFrom is false; dl1 from pal gives true
        // below.
        assertFalse(voice.isFrom());
        // The desc 12-0-4096 yields a voice time of 12, a read flag of true and a size of 4096, so
        // the middle 0 reads as read.
        assertEquals(12, voice.getVoiceTime());
        assertTrue(voice.isVoiceReaded());
        assertEquals(4096L, voice.getVoiceSize());
        assertEquals("hello", shown.get(1).getMessageContent());
        assertTrue(shown.get(1).isFrom());
        // After the first page, the cursor's page number reads 2, ready for the next call.
        assertEquals("2", page.getPageNo());
    }

    @Test
    public void aStoredMessageWithoutASenderKeepsItsPageOfMessages() {
        ChatMsgDao dao = new ChatMsgDao(RuntimeEnvironment.getApplication());
        XmppMessageBean hello = message("ns1", "mate", "hello", 1, 100L, "");
        // The notice has a null sender. Both rows are readdressed to mate, so they fall in mate's
        // conversation.
        XmppMessageBean notice = message("ns2", null, "room notice", 1, 200L, "");
        hello.setMessageTo("mate");
        notice.setMessageTo("mate");
        dao.insertMessage(hello);
        dao.insertMessage(notice);

        // Both rows come back newest first: a null sender neither drops the notice nor stops the
        // page from loading.
        List<XmppMessageBean> shown = dao.loadMessagePage("mate", new PageState(), 1000L, "20031", "20031@host");
        assertEquals(2, shown.size());
        assertEquals("room notice", shown.get(0).getMessageContent());
        assertEquals("hello", shown.get(1).getMessageContent());
    }

    /**
     * Builds a message with state 1, addressed to pal. Its owning user is 20031, unless the
     * content starts with other, which makes it 20032 so the paging query's user filter can be
     * checked.
     */
    private static XmppMessageBean message(String id, String from, String content, int type, long date, String desc) {
        XmppMessageBean m = new XmppMessageBean();
        m.setMessageId(id);
        m.setMessageFrom(from);
        m.setMessageTo("pal");
        m.setMessageContent(content);
        m.setMessageType(type);
        m.setMessageDate(date);
        m.setMessageState(1);
        m.setMessageDesc(desc);
        m.setNowUserId(content.startsWith("other") ? "20032" : "20031");
        return m;
    }
}
