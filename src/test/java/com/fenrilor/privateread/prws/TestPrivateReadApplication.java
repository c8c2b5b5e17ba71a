package com.fenrilor.privateread.prws;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.imagepipeline.bitmaps.SimpleBitmapReleaser;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.soloader.SoLoader;

/**
 * Robolectric uses this class instead of PrivateReadApplication, because its name is "Test" and
 * the manifest's application class name, in the same package. Fresco runs here without Android
 * native code, which the JVM can't load.
 */
public class TestPrivateReadApplication extends PrivateReadApplication {

    @Override
    public void onCreate() {
        // Robolectric's ApplicationInfo has no nativeLibraryDir, on which SoLoader.init (called
        // by Fresco.initialize) would fail; test mode makes init do nothing.
        SoLoader.setInTestMode();
        super.onCreate();
    }

    @Override
    protected ImagePipelineConfig imagePipelineConfig() {
        // Used in place of the app's null, which keeps Fresco's defaults.
        return ImagePipelineConfig.newBuilder(this)
                // Fresco's .so files are Android libraries: without this, the pipeline's native
                // memory allocation fails and a request never completes.
                .experiment().setNativeCodeDisabled(true)
                // Robolectric's BitmapFactory ignores options.inBitmap, which Fresco's platform
                // decoder needs, so decode with plain BitmapFactory.
                .setImageDecoder((encodedImage, length, qualityInfo, options) -> {
                    // The rotation comes from the encoded image, and SimpleBitmapReleaser recycles
                    // the bitmap when the image is closed.
                    Bitmap bitmap = BitmapFactory.decodeStream(encodedImage.getInputStream());
                    return new CloseableStaticBitmap(bitmap, SimpleBitmapReleaser.getInstance(),
                            qualityInfo, encodedImage.getRotationAngle());
                })
                .build();
    }
}
