package com.fenrilor.privateread.prws.services;

import android.app.Notification;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.support.v4.content.LocalBroadcastManager;

import com.fenrilor.privateread.prws.businessobjects.MessageBO;
import com.fenrilor.privateread.prws.constants.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores each WhatsApp message notification while the user has given this app notification
 * access, saves the chat's picture, and tells the open screens through the local broadcast "Msg".
 */
public class NotificationService extends NotificationListenerService {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        if (!WHATSAPP_PACKAGE.equals(sbn.getPackageName())) {
            return;
        }

        Notification notification = sbn.getNotification();
        Bundle extras = notification.extras;
        CharSequence title = extras.getCharSequence(Notification.EXTRA_TITLE);
        CharSequence text = extras.getCharSequence(Notification.EXTRA_TEXT);
        // A notification titled WhatsApp is the app's summary, and a text with RISALATAN is a
        // message count: neither is a message.
        if (title == null || Constants.WHATSAPP.equals(title.toString())
                || (text != null && text.toString().contains(Constants.RISALATAN))) {
            return;
        }

        // The title names the chat. It is stored as it is, but trimmed for the picture's file
        // name.
        new MessageBO(title.toString(), text == null ? null : text.toString()).persist(this);
        saveLargeIcon(notification, title.toString().trim());

        // Sent only after the message is stored, so receivers that reload from the database see
        // it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("Msg"));
    }

    /**
     * Saves the notification's large icon as filesDir/<title>.jpeg, where the chats list looks
     * for the chat's picture.
     */
    private void saveLargeIcon(Notification notification, String title) {
        Bitmap bitmap = null;
        // From API 23 the large icon is an Icon, drawn here onto a bitmap of its own size;
        // earlier, the notification holds the bitmap itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Icon icon = notification.getLargeIcon();
            Drawable drawable = icon == null ? null : icon.loadDrawable(this);
            // A drawable with no intrinsic size reports -1, and createBitmap rejects a width or
            // height under 1.
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                drawable.draw(new Canvas(bitmap));
            }
        } else {
            bitmap = notification.largeIcon;
        }
        if (bitmap == null) {
            return;
        }

        // Overwrites the chat's previous picture. A failed write is only logged, and the message
        // is already stored.
        try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), title + ".jpeg"))) {
            // Quality 90 of 100; JPEG keeps no transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
