/*
 * Shows a single image by wrapping its path in a one-element list for the full-screen gallery
 * adapter, which a vertical RecyclerView lays out as one row.
 */
package com.fenrilor.privateread.prws.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.adapters.ImageGalleryFullScreenAdapter;

import java.util.Collections;

/**
 * One image full size, opened from the images grid with its path in the extra "imgUrl".
 */
public class ImageFullSizeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full_size);

        RecyclerView imageRecyclerView = findViewById(R.id.recyclerview_fullsize_image);
        imageRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // singletonList gives an unmodifiable list holding exactly one path, so the adapter has
        // one item.
        imageRecyclerView.setAdapter(new ImageGalleryFullScreenAdapter(
                Collections.singletonList(getIntent().getStringExtra("imgUrl"))));
    }
}
