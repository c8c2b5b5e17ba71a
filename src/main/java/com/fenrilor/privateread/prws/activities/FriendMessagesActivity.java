/*
 * Reads one sender's messages and marks them read over a single writable connection, closes it,
 * then gives the list to a vertical RecyclerView. Both steps find the chat by the display name
 * from the intent, not by an id.
 */
package com.fenrilor.privateread.prws.activities;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.adapters.FriendsAllMsgsAdapter;
import com.fenrilor.privateread.prws.businessobjects.MessageBO;
import com.fenrilor.privateread.prws.database.PrivateReadDbHelper;

import java.util.List;

/**
 * One chat's messages, oldest first, opened from the chats list with the extras "personId" and
 * "personName". Opening it marks the chat's messages read.
 */
public class FriendMessagesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_messages);

        String personName = getIntent().getStringExtra("personName");
        setTitle(personName);

        PrivateReadDbHelper privateReadDbHelper = new PrivateReadDbHelper(this);
        // Writable, because markAsRead updates rows on the same connection that the query uses.
        SQLiteDatabase db = privateReadDbHelper.getWritableDatabase();
        List<MessageBO> messageBOList;
        try {
            messageBOList = privateReadDbHelper.getMessagesBOListBySender(db, personName);
            // Runs after the list is read; the test expects the chat's unread count to be zero
            // once the screen is open.
            privateReadDbHelper.markAsRead(db, personName);
        } finally {
            // In finally, so a failing query or update still closes the connection.
            db.close();
        }

        RecyclerView messagesRecyclerView = findViewById(R.id.recyclerview_friend_messages);
        messagesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        messagesRecyclerView.setAdapter(new FriendsAllMsgsAdapter(messageBOList));
    }
}
