/*
 * Stores two messages from Ann and one from Bob, opens Ann's chat, and checks the rows, the date
 * header, the time text and the unread counts that the visit leaves behind.
 */
package com.fenrilor.privateread.prws.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.businessobjects.MessageBO;
import com.fenrilor.privateread.prws.database.PrivateReadDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FriendMessagesActivityTest {

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void showsTheChatsMessagesUnderADateHeaderWithTimesAndMarksThemRead() {
        new MessageBO("Ann", "Hi").persist(RuntimeEnvironment.getApplication());
        new MessageBO("Ann", "See you").persist(RuntimeEnvironment.getApplication());
        new MessageBO("Bob", "Lunch?").persist(RuntimeEnvironment.getApplication());

        // personId is passed as null; the screen finds the messages through personName alone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendMessagesActivity.class)
                .putExtra("personId", (String) null)
                .putExtra("personName", "Ann");
        FriendMessagesActivity activity = Robolectric.buildActivity(FriendMessagesActivity.class, intent).setup().get();

        assertEquals("Ann", activity.getTitle().toString());
        RecyclerView messages = activity.findViewById(R.id.recyclerview_friend_messages);
        // Two rows, because Bob's message is filtered out by the sender name.
        assertEquals(2, messages.getChildCount());
        View first = messages.getChildAt(0);
        View second = messages.getChildAt(1);
        assertEquals("Hi", text(first, R.id.recyclerviewitem_fullmsg_text).getText().toString());
        assertEquals("See you", text(second, R.id.recyclerviewitem_fullmsg_text).getText().toString());
        // Only the first row of a day shows the date header; both of Ann's messages are stored
        // today, so the second row hides it.
        assertEquals(View.VISIBLE, text(first, R.id.recyclerviewitem_fullmsg_msgdate).getVisibility());
        assertEquals("Today", text(first, R.id.recyclerviewitem_fullmsg_msgdate).getText().toString());
        assertEquals(View.GONE, text(second, R.id.recyclerviewitem_fullmsg_msgdate).getVisibility());
        // Five characters is the HH:mm part of the stored yyyy-MM-dd HH:mm value, indexes 11 to 15
        // of its sixteen characters.
        assertEquals(5, text(first, R.id.recyclerviewitem_fullmsg_time).getText().length());

        PrivateReadDbHelper helper = new PrivateReadDbHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The list puts Bob, stored last, at index 0 and Ann at index 1; opening Ann's chat clears
        // her count while Bob's one message stays unread.
        assertEquals(Integer.valueOf(0), helper.getAllPersonBOList(db, activity).get(1).getUnreadMsgCount());
        assertEquals(Integer.valueOf(1), helper.getAllPersonBOList(db, activity).get(0).getUnreadMsgCount());
        db.close();
    }
}
