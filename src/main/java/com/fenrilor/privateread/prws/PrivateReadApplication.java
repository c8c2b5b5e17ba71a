package com.fenrilor.privateread.prws;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

/**
 * Sets Fresco up once for the process, before any screen inflates a SimpleDraweeView.
 */
public class PrivateReadApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any activity is created, so every screen can inflate drawee views;
        // subclasses can supply their own pipeline config.
        Fresco.initialize(this, imagePipelineConfig());
    }

    /**
     * Null keeps Fresco's defaults.
     */
    protected ImagePipelineConfig imagePipelineConfig() {
        return null;
    }
}
