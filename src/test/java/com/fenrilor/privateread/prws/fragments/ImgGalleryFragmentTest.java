package com.fenrilor.privateread.prws.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.activities.ImageFullSizeActivity;
import com.fenrilor.privateread.prws.activities.MainActivity;
import com.fenrilor.privateread.prws.constants.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ImgGalleryFragmentTest {

    private final File imagesFolder = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/WhatsApp Images");

    @Before
    public void readFilesWhenAsked() {
        // the screen's folder reader runs at once; its result still comes through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private File addImage(String name, long lastModified) throws IOException {
        imagesFolder.mkdirs();
        File image = new File(imagesFolder, name);
        image.createNewFile();
        image.setLastModified(lastModified);
        return image;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.recyclerview_imggallery);
    }

    @Test
    public void keepsTheNewest204ImagesNewestFirst() throws IOException {
        for (int i = 1; i <= 206; i++) {
            addImage("image" + i + ".jpg", i * 60_000L);
        }

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(204, grid(activity).getAdapter().getItemCount());
        ScreenActions.tapRow(grid(activity), 0);
        assertEquals(new File(imagesFolder, "image206.jpg").getPath(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("imgUrl"));
    }

    @Test
    public void aMissingFolderGivesAnEmptyGrid() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, grid(activity).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progress_imggallery).getVisibility());
    }

    @Test
    public void asksForStorageOnlyOnceTheIntroHasBeenShown() {
        MainActivity firstRun = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(firstRun).getLastRequestedPermission());

        firstRun.getSharedPreferences(Constants.SHARED_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(Constants.SP_HELPPAGE_AUTO_LAUNCHED, "Y").commit();
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                shadowOf(later).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void theClosedAutoDownloadNoticeStaysClosed() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.frg_rellayout_img_txt).getVisibility());

        controller.get().findViewById(R.id.frg_img_gallery_autodwnbtn).performClick();
        assertEquals(View.GONE, controller.get().findViewById(R.id.frg_rellayout_img_txt).getVisibility());
        controller.recreate();
        assertEquals(View.GONE, controller.get().findViewById(R.id.frg_rellayout_img_txt).getVisibility());
    }

    @Test
    public void aTappedImageOpensFullSizeAndComingBackKeepsTheGrid() throws Exception {
        File image = addImage("photo.png", 1_000_000L);
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();

        ScreenActions.tapRow(grid(activity), 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageFullSizeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(image.getPath(), opened.getStringExtra("imgUrl"));

        ImageFullSizeActivity fullSize = Robolectric.buildActivity(ImageFullSizeActivity.class, opened).setup().get();
        RecyclerView shown = fullSize.findViewById(R.id.recyclerview_fullsize_image);
        SimpleDraweeView imageView = shown.getChildAt(0).findViewById(R.id.recyclerviewitem_basicimage);
        assertTrue(ScreenActions.showsAnImage(imageView));

        // back from the full-size image the grid is not read again; the next resume reads it
        addImage("later.jpg", 2_000_000L);
        controller.pause();
        shadowOf(activity).receiveResult(opened, Activity.RESULT_CANCELED, null);
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, grid(activity).getAdapter().getItemCount());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid(activity).getAdapter().getItemCount());
    }
}
