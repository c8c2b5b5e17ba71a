package com.fenrilor.privateread.prws.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrilor.privateread.prws.businessobjects.PersonBO;
import com.fenrilor.privateread.prws.constants.Constants;
import com.fenrilor.privateread.prws.database.PrivateReadDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final NotificationService service = Robolectric.setupService(NotificationService.class);
    private int broadcasts = 0;

    private void post(String packageName, String title, String text, Bitmap largeIcon) {
        Notification notification = new Notification.Builder(service, "messages")
                .setSmallIcon(android.R.drawable.sym_action_chat)
                .setContentTitle(title)
                .setContentText(text)
                .setLargeIcon(largeIcon)
                .build();
        service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0, 0,
                notification, Process.myUserHandle(), System.currentTimeMillis()));
    }

    private List<PersonBO> storedChats() {
        PrivateReadDbHelper helper = new PrivateReadDbHelper(service);
        SQLiteDatabase db = helper.getReadableDatabase();
        try {
            return helper.getAllPersonBOList(db, service);
        } finally {
            db.close();
        }
    }

    @Test
    public void storesWhatsAppMessagesWithTheirPictureAndTellsTheScreens() {
        LocalBroadcastManager.getInstance(service).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts++;
            }
        }, new IntentFilter("Msg"));

        post("com.whatsapp", "Ann", "Hi there", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        post("com.whatsapp", "Bob", "Lunch?", null);
        post("com.whatsapp", "Bob", "", null);
        post("com.other.app", "Eve", "Not from WhatsApp", null);
        shadowOf(Looper.getMainLooper()).idle();

        List<PersonBO> chats = storedChats();
        assertEquals(2, chats.size());
        assertEquals("Bob", chats.get(0).getName());
        assertEquals("Lunch?", chats.get(0).getLastReceivedMessage());
        assertEquals(Integer.valueOf(1), chats.get(0).getUnreadMsgCount());
        assertEquals("Ann", chats.get(1).getName());
        assertEquals("Hi there", chats.get(1).getLastReceivedMessage());
        assertTrue(new File(service.getFilesDir(), "Ann.jpeg").length() > 0);
        assertFalse(new File(service.getFilesDir(), "Bob.jpeg").exists());
        assertEquals(3, broadcasts);
    }

    @Test
    public void leavesOutWhatsAppSummaryAndMessageCountNotifications() {
        post("com.whatsapp", Constants.WHATSAPP, "5 messages from 2 chats", null);
        post("com.whatsapp", "Ann", "2 " + Constants.RISALATAN, null);

        assertTrue(storedChats().isEmpty());
    }
}
