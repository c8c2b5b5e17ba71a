package com.fenrilor.privateread.prws.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.activities.FriendMessagesActivity;
import com.fenrilor.privateread.prws.activities.IntroActivity;
import com.fenrilor.privateread.prws.activities.MainActivity;
import com.fenrilor.privateread.prws.businessobjects.MessageBO;
import com.fenrilor.privateread.prws.services.NotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FriendsFragmentTest {

    private static void grantNotificationAccess() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                "enabled_notification_listeners",
                new ComponentName(RuntimeEnvironment.getApplication(), NotificationService.class).flattenToString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsStoredChatsWithLatestTextAndUnreadCountAndOpensOneOnTap() throws InterruptedException {
        grantNotificationAccess();
        new MessageBO("Ann", "Hi").persist(RuntimeEnvironment.getApplication());
        new MessageBO("Ann", "See you").persist(RuntimeEnvironment.getApplication());
        new MessageBO("Bob", "Lunch?").persist(RuntimeEnvironment.getApplication());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView chats = activity.findViewById(R.id.recyclerview_friends);
        assertEquals(2, chats.getChildCount());
        View annRow = chats.getChildAt(1);
        assertEquals("Ann", text(annRow, R.id.recyclerviewitem_friends_image_friendname));
        assertEquals("See you", text(annRow, R.id.recyclerviewitem_friends_image_lastmsg));
        assertEquals("2", text(annRow, R.id.recyclerviewitem_friends_image_unreadcount));
        // Bob has no saved picture: the profile placeholder shows
        assertTrue(ScreenActions.showsAnImage((SimpleDraweeView) chats.getChildAt(0).findViewById(R.id.recyclerviewitem_friends_image)));
        assertEquals(View.GONE, activity.findViewById(R.id.frg_friends_welcome).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.frg_friends_help).getVisibility());

        ScreenActions.tapRow(chats, 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FriendMessagesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Ann", opened.getStringExtra("personName"));
    }

    @Test
    public void firstRunWithoutAccessShowsTheIntroOnceThenAsksForAccessOnEachResume() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());

        activity.findViewById(R.id.frg_friends_help).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(activity).receiveResult(intro, Activity.RESULT_OK, null);
        controller.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(activity.getString(R.string.permission_toast_text), ShadowToast.getTextOfLatestToast());

        // the intro is not shown again; the next resume asks again, and cancel closes the dialog
        controller.pause().resume();
        assertNull(shadowOf(activity).getNextStartedActivity());
        AlertDialog secondDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        secondDialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(secondDialog.isShowing());
    }
}
