/*
 * Starts the launcher activity under Robolectric and checks that the test Application ran, so
 * Fresco is set up, and that both pager pages were built.
 */
package com.fenrilor.privateread.prws.activities;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.fenrilor.privateread.prws.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fenrilor.privateread.prws.TestPrivateReadApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsApplicationAndShowsTheChatsAndImagesScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(RuntimeEnvironment.getApplication() instanceof TestPrivateReadApplication);
        assertTrue(Fresco.hasBeenInitialized());
        // Both lists are found because ViewPager's default offscreen limit of one also creates the
        // neighbouring page.
        assertNotNull(activity.findViewById(R.id.recyclerview_friends));
        assertNotNull(activity.findViewById(R.id.recyclerview_imggallery));
    }
}
