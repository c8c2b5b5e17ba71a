package com.fenrilor.privateread.prws.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * What a user's finger and eyes do on the screens' lists.
 */
class ScreenActions {

    /**
     * A finger's tap on a list row: the screens' RecyclerTouchListener reads touches, not clicks.
     */
    static void tapRow(RecyclerView recyclerView, int row) {
        View child = recyclerView.getChildAt(row);
        float x = child.getX() + child.getWidth() / 2f;
        float y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        recyclerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Waits, up to four seconds, for Fresco's background threads to put an image into the view.
     */
    static boolean showsAnImage(SimpleDraweeView view) throws InterruptedException {
        for (int i = 0; i < 200 && !view.getHierarchy().hasImage(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view.getHierarchy().hasImage();
    }
}
