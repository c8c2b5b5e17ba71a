package com.fenrilor.privateread.prws.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fenrilor.privateread.prws.businessobjects.MessageBO;
import com.fenrilor.privateread.prws.businessobjects.PersonBO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage rules that capture, the chats list and one chat rest on: MessageBO.persist and
 * the helper's queries.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateReadDbHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PrivateReadDbHelper helper = new PrivateReadDbHelper(context);
    /**
     * One connection per test, closed after it; store writes through MessageBO.persist, not
     * through this connection.
     */
    private final SQLiteDatabase db = helper.getWritableDatabase();

    @After
    public void closeDatabase() {
        db.close();
    }

    private void store(String title, String... texts) {
        for (String text : texts) {
            new MessageBO(title, text).persist(context);
        }
    }

    private static List<String> texts(List<MessageBO> messages) {
        List<String> texts = new ArrayList<>();
        for (MessageBO message : messages) {
            texts.add(message.getText());
        }
        return texts;
    }

    @Test
    public void persistSkipsEmptyTextsAndRepeatsOfTheChatsRecentTexts() {
        // "Hi " is taken as a repeat of "Hi", the empty text is skipped, and the last "Hi" repeats
        // a recent text. Bob's "Hi" is kept because repeats count per chat.
        store("Ann", "Hi", "Hi ", "", "Yo", "Hi");
        store("Bob", "Hi");
        assertEquals(List.of("Hi", "Yo"), texts(helper.getMessagesBOListBySender(db, "Ann")));
        assertEquals(List.of("Hi"), texts(helper.getMessagesBOListBySender(db, "Bob")));

        // a text comes back once eight newer ones have pushed it out of the recent texts
        store("Ann", "1", "2", "3", "4", "5", "6", "7", "Hi");
        // Index 0 is the newest, so the last "Hi" was stored.
        assertEquals("Hi", helper.getLast25MessagesBOList(db).get(0).getText());
    }

    @Test
    public void chatsListGivesEachChatsLatestTextAndUnreadCountNewestChatFirst() {
        // Stored one after another, so Bob is the newest chat.
        store("Ann", "Hi", "Yo");
        store("Bob", "Lunch?");

        List<PersonBO> chats = helper.getAllPersonBOList(db, context);
        assertEquals(2, chats.size());
        assertEquals("Bob", chats.get(0).getName());
        assertEquals(Integer.valueOf(1), chats.get(0).getUnreadMsgCount());
        assertEquals("Ann", chats.get(1).getName());
        assertEquals("Yo", chats.get(1).getLastReceivedMessage());
        assertEquals(Integer.valueOf(2), chats.get(1).getUnreadMsgCount());
    }

    @Test
    public void chatMessagesComeOldestFirstWithoutATextEqualToThePreviousIgnoringCase() {
        // "hi" equals the text just before it ignoring case, so it is left out; "HI" follows "Yo",
        // so it stays.
        store("Ann", "Hi", "hi", "Yo", "HI");

        List<MessageBO> messages = helper.getMessagesBOListBySender(db, "Ann");
        assertEquals(List.of("Hi", "Yo", "HI"), texts(messages));
        assertEquals("Ann", messages.get(0).getTitle());
        // 16 characters, in the form yyyy-MM-dd HH:mm.
        assertEquals(16, messages.get(0).getReceivedDtFmt().length());
    }

    @Test
    public void markAsReadClearsOneChatsUnreadCountAndMarkAllAsReadEveryChats() {
        store("Ann", "Hi");
        store("Bob", "Lunch?");

        helper.markAsRead(db, "Ann");
        List<PersonBO> chats = helper.getAllPersonBOList(db, context);
        // Bob, the newest chat, is index 0 and keeps his unread message.
        assertEquals(Integer.valueOf(1), chats.get(0).getUnreadMsgCount());
        assertEquals(Integer.valueOf(0), chats.get(1).getUnreadMsgCount());

        helper.markAllAsRead(db);
        assertEquals(Integer.valueOf(0), helper.getAllPersonBOList(db, context).get(0).getUnreadMsgCount());
    }

    @Test
    public void deleteChatLogRemovesOneChatOrAllAndDoesPersonAlreadyExistFollows() {
        store("Ann", "Hi");
        store("Bob", "Lunch?");
        assertTrue(helper.doesPersonAlreadyExist(db, "Ann"));
        assertFalse(helper.doesPersonAlreadyExist(db, "Eve"));

        helper.deleteChatLog(db, "Ann");
        assertFalse(helper.doesPersonAlreadyExist(db, "Ann"));
        assertTrue(helper.doesPersonAlreadyExist(db, "Bob"));

        helper.deleteChatLog(db);
        assertTrue(helper.getAllPersonBOList(db, context).isEmpty());
    }

    @Test
    public void last25MessagesAreTheNewest25NewestFirst() {
        // Thirty messages alternating between chats; the newest 25 are messages 30 down to 6.
        for (int i = 1; i <= 30; i++) {
            store(i % 2 == 0 ? "Ann" : "Bob", "message " + i);
        }

        List<MessageBO> messages = helper.getLast25MessagesBOList(db);
        assertEquals(25, messages.size());
        assertEquals("message 30", messages.get(0).getText());
        // Even-numbered messages go to Ann.
        assertEquals("Ann", messages.get(0).getTitle());
        assertEquals("message 6", messages.get(24).getText());
    }

    @Test
    public void storingAndReadingCloseEveryCursor() {
        store("Ann", "Hi", "Hi", "Yo", "Hi");
        helper.getLast25MessagesBOList(db);
        helper.getMessagesBOListBySender(db, "Ann");
        helper.getAllPersonBOList(db, context);
        helper.doesPersonAlreadyExist(db, "Ann");

        // CloseGuard records resources that were collected without being closed; any error naming
        // Cursor means a cursor was left open.
        for (Throwable error : ShadowCloseGuard.getErrors()) {
            assertFalse(error.getMessage(), error.getMessage().contains("Cursor"));
        }
    }

    @Test
    public void upgradingADatabaseOlderThanVersion5AddsTheUnreadColumn() {
        // The test's connection is closed before the file is deleted and rebuilt.
        db.close();
        context.deleteDatabase(PrivateReadDbHelper.DATABASE_NAME);
        SQLiteDatabase version4 = context.openOrCreateDatabase(PrivateReadDbHelper.DATABASE_NAME, Context.MODE_PRIVATE, null);
        // The version-4 table has no unread column, and the helper's upgrade must add it before
        // store writes.
        version4.execSQL("CREATE TABLE messages (_id INTEGER PRIMARY KEY, id TEXT, title TEXT, text TEXT, receiveddt TEXT, image BLOB)");
        version4.setVersion(4);
        version4.close();

        // store opens the helper, which upgrades the version-4 file first.
        store("Ann", "Hi");
        SQLiteDatabase upgraded = new PrivateReadDbHelper(context).getReadableDatabase();
        // The message stored after the upgrade counts as unread.
        assertEquals(Integer.valueOf(1), helper.getAllPersonBOList(upgraded, context).get(0).getUnreadMsgCount());
        upgraded.close();
    }
}
