/*
 * Fills a RecyclerView with background thumbnails taken from a list of names. Each name is turned
 * into a drawable resource id, wrapped in a local-resource URI and drawn into a Fresco view, and
 * FrescoUtils receives imgSize as both width and height. An optional second list decides, for each
 * name, whether the row's pro label is hidden or shown. Each holder inflates one layout and looks
 * up its two views once in its constructor, so binding only updates those views.
 */
package com.fenrilor.privateread.prws.adapters;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.utilities.FrescoUtils;
import com.fenrilor.privateread.prws.utilities.Utils;

import java.util.List;

public class BackgroundsAdapter extends RecyclerView.Adapter<BackgroundsAdapter.MyViewHolder> {

    /**
     * Names shown in row order, one row per entry.
     */
    List   <String> backgroundList;
    /**
     * Names whose rows keep the pro label visible; when null, binding leaves every label as the
     * layout set it.
     */
    List   <String> proBackgroundList;
    /**
     * The only constructor always replaces this default.
     */
    int imgSize = 100;

    @Override
    public BackgroundsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerviewitem_bg, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BackgroundsAdapter.MyViewHolder holder, int position) {
        String backgroundName = backgroundList.get(position);
        // The name must match a drawable, and the numeric id alone becomes the path of the URI
        // built below.
        int bgImageId = Utils.getDrawableIdFromName(backgroundName);

        Uri imageUri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(bgImageId))
                .build();

        holder.bgImage.setImageURI(imageUri);
        FrescoUtils.resizeAndDrawImage(imageUri, holder.bgImage, imgSize, imgSize);

        // The pro label is hidden only for names missing from a non-null proBackgroundList, and
        // shown for the others, since a recycled row may have hidden it; with a null list every
        // label stays as the layout sets it.
        if (proBackgroundList != null && !proBackgroundList.contains(backgroundName))
            holder.proText.setVisibility(View.GONE);
        else if (proBackgroundList != null)
            holder.proText.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return backgroundList.size();
    }

    /**
     * Raw lists are accepted, so their entries must be Strings or the read in onBindViewHolder
     * fails on the cast. backgroundList must be non-null because getItemCount calls size on it.
     */
    public BackgroundsAdapter(List backgroundList, List proBackgroundList, int imgSize) {
        this.backgroundList = backgroundList;
        this.proBackgroundList = proBackgroundList;
        this.imgSize = imgSize;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public SimpleDraweeView bgImage;
        public TextView proText;

        public MyViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.recyclerviewitembg_bgimg);
            proText = itemView.findViewById(R.id.recyclerviewitembg_pro);
        }
    }
}
