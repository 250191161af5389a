/*
 * Tests the chat-database migration that runs on launch when the stored ifnewversion in the hello
 * preferences is below 49; both tests store 40. The first test writes rows into the old
 * CYIM_ChatList and CYIM_Message tables, launches, and waits for CYSecurity_AndroidActivity. It
 * then reads the moved rows from CYIM_ChatterList and CYIM_ChatMsgList and checks that the old
 * tables are gone. The second test checks that ChatDatabaseHelper still accepts writes after the
 * launcher that ran the migration has been destroyed.
 */
package com.ixraro.zzb;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.ixraro.sharefunc.DBLogic;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChatDatabaseHelper;

import static com.ixraro.zzb.AppTestSupport.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A launch after an update from a version below 49 moves the old chat tables into the new ones. */
@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    @Before
    public void setUp() throws Exception {
        // Called for its side effect of getting the backend ready; the returned server is not used
        // here.
        AppTestSupport.backend();
    }

    @Test
    public void anOldVersionMovesTheOldChatTablesAndGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        DBLogic dbLogic = new DBLogic(app);
        // A user with id 10003 is stored. The old rows below carry 10003 as well, and the migrated
        // chatter row is looked up by nowUserId 10003.
        dbLogic.insertCyjUser("13814000003", 10003, "10003", "token");
        dbLogic.close();
        // commit() writes synchronously, so the launcher reads 40 when it starts.
        app.getSharedPreferences("hello", 0).edit().putInt("ifnewversion", 40).commit();

        ChatDatabaseHelper db = ChatDatabaseHelper.getInstance(app);
        // The old tables are created with untyped columns. The values in each insert follow the
        // column order given here: 13 for the chat list, 9 for messages.
        db.execSql("create table CYIM_ChatList (jid, jidFrom, username, headimg, last_content, last_time,"
                + " now_cn, message_unread, isSuccess, caogao, state, atcontent, auth)");
        db.execSql("insert into CYIM_ChatList values (?,?,?,?,?,?,?,?,?,?,?,?,?)",
                "a@x", "tl_b@y", "Bob", "", "hello", 5L, "10003", 2, 1, "", "", "", 0);
        db.execSql("create table CYIM_Message (nowUserId, messageId, messageFrom, messageTo, messageType,"
                + " messageContent, messageDate, messageState, messageDesc)");
        db.execSql("insert into CYIM_Message values (?,?,?,?,?,?,?,?,?)",
                "10003", "m1", "friend@h", "cyj_10003@h", 0, "hi", 9L, 1, "");

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(CYSecurity_LaunchActivity.class, launcher).setup();
        // The reads below rely on the migration being done by the time the splash activity has
        // started.
        next(CYSecurity_AndroidActivity.class);

        // getInstance is called again rather than reusing db, so the reads go through whatever
        // instance the app holds after launch.
        db = ChatDatabaseHelper.getInstance(app);
        Cursor chatter = db.query("select jid, username, message_unread from CYIM_ChatterList where nowUserId=?", "10003");
        assertTrue(chatter.moveToNext());
        // Worked example: jid a@x and jidFrom tl_b@y become a/tl_b. Each part loses its @ domain
        // and the two are joined with a slash.
        assertEquals("a/tl_b", chatter.getString(0));
        assertEquals("Bob", chatter.getString(1));
        assertEquals(2, chatter.getInt(2));
        chatter.close();
        Cursor message = db.query("select messageTo, messageFrom, messageContent from CYIM_ChatMsgList where messageId=?", "m1");
        assertTrue(message.moveToNext());
        // messageFrom friend@h and messageTo cyj_10003@h both come out as friend. The peer,
        // without its domain, is written to both columns.
        assertEquals("friend", message.getString(0));
        assertEquals("friend", message.getString(1));
        assertEquals("hi", message.getString(2));
        message.close();
        assertFalse(tableExists(db, "CYIM_ChatList"));
        assertFalse(tableExists(db, "CYIM_Message"));
    }

    @Test
    public void theChatDatabaseStillAnswersOnceTheLauncherThatMigratedItIsGone() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("hello", 0).edit().putInt("ifnewversion", 40).commit();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<CYSecurity_LaunchActivity> start = Robolectric.buildActivity(CYSecurity_LaunchActivity.class, launcher).setup();
        next(CYSecurity_AndroidActivity.class);
        // the launcher finished itself on the way to the splash, and the system destroys a finished screen
        assertTrue(start.get().isFinishing());
        // Takes the finished launcher through pause, stop and destroy, so the write below runs
        // after it is gone.
        start.pause().stop().destroy();

        ChatDatabaseHelper db = ChatDatabaseHelper.getInstance(app);
        // execSql's boolean result is asserted true, and the count below confirms the row landed.
        assertTrue(db.execSql("insert into CYIM_ChatMap_HJ (message_to) values (?)", "friend@h"));
        assertEquals(1, db.queryForInt("select count(*) from CYIM_ChatMap_HJ where message_to=?", "friend@h"));
    }

    private static boolean tableExists(ChatDatabaseHelper db, String name) {
        // sqlite_master has a row for each table in the database, so a match on the name means the
        // table exists.
        Cursor cursor = db.query("select name from sqlite_master where type='table' and name=?", name);
        boolean exists = cursor.moveToNext();
        cursor.close();
        return exists;
    }
}
