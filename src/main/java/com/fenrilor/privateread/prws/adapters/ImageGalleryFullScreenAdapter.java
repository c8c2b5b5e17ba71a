/*
 * Turns each path in the list into a file URI and sets it directly on a Fresco view, one row per
 * path, with no resizing step. The adapter keeps no state other than the list, and a null list
 * yields no rows.
 */
package com.fenrilor.privateread.prws.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.prws.R;

import java.io.File;
import java.util.List;

/**
 * Shows each image, given by its file path, full size.
 */
public class ImageGalleryFullScreenAdapter extends RecyclerView.Adapter<ImageGalleryFullScreenAdapter.MyViewHolder> {

        /**
         * File-system paths, read by position during binding.
         */
        private List<String> imagePathList;

        @Override
        public ImageGalleryFullScreenAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerviewitem_basicimg, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ImageGalleryFullScreenAdapter.MyViewHolder holder, int position) {
            String imagePath = imagePathList.get(position);
            // Each entry must be a non-null path, since the File constructor throws on null.
            // Whether the file exists is not checked here.
            Uri imageUri = Uri.fromFile(new File(imagePath));

            holder.imageItem.setImageURI(imageUri);
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty.
            return imagePathList == null ? 0 : imagePathList.size();
        }

        public ImageGalleryFullScreenAdapter(List<String> imagePathList) {
            this.imagePathList = imagePathList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            imageItem = itemView.findViewById(R.id.recyclerviewitem_basicimage);
        }
    }

}
