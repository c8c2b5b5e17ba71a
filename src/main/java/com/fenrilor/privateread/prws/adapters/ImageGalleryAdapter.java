/*
 * Shows a grid of image thumbnails, one for each ImageBO. Binding hands each item's full path, the
 * target view and the pixel size to FrescoUtils, which draws the image. The size comes from the
 * constructor, and a null list shows as empty.
 */
package com.fenrilor.privateread.prws.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.businessobjects.ImageBO;
import com.fenrilor.privateread.prws.utilities.FrescoUtils;

import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.MyViewHolder> {

        /**
         * Entries are read by position, and each one must give a full path for FrescoUtils to
         * load.
         */
        private List<ImageBO> imageBOList;
        /**
         * Passed as both width and height. The only constructor always replaces the 100 default.
         */
        private int imgSizeInPx = 100;

        @Override
        public ImageGalleryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerviewitem_image, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ImageGalleryAdapter.MyViewHolder holder, int position) {
            // No other view state is set, so the item's appearance depends entirely on what
            // FrescoUtils draws for that path.
            FrescoUtils.resizeAndDrawImage(imageBOList.get(position).getFullPath(), holder.imageItem,imgSizeInPx,imgSizeInPx);
        }

        @Override
        public int getItemCount() {
            return imageBOList == null ? 0 : imageBOList.size();
        }

        public ImageGalleryAdapter(List<ImageBO> imageBOList,int imgSizeInPx) {
            this.imageBOList = imageBOList;
            this.imgSizeInPx = imgSizeInPx;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView imageItem;


        public MyViewHolder(View itemView) {
            super(itemView);
            imageItem = itemView.findViewById(R.id.recyclerviewitem_image_img);
        }
    }

}
