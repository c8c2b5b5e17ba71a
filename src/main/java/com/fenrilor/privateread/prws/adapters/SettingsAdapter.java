/*
 * Renders a settings list in which each SettingBO supplies the row's main text, icon drawable and
 * secondary text. Rows map one-to-one to list entries in order. Every bind sets all three views,
 * so recycled rows show nothing left over from earlier settings.
 */
package com.fenrilor.privateread.prws.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.businessobjects.SettingBO;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.MyViewHolder> {

        /**
         * Entries in display order; each bind reads the entry at its position.
         */
        private List<SettingBO> settingBOList;

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerviewitem_settings, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            SettingBO setting = settingBOList.get(position);
            holder.text.setText(setting.getText());
            // The drawable comes ready-made from the SettingBO, so no resource lookup happens
            // here.
            holder.image.setImageDrawable(setting.getImage());
            holder.moreText.setText(setting.getMoreText());
        }

        @Override
        public int getItemCount() {
            // A null list is not handled and fails here.
            return settingBOList.size();
        }

        public SettingsAdapter(List<SettingBO> settingBOList) {
            this.settingBOList = settingBOList;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public TextView moreText;

        public MyViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.recyclerviewitem_settings_text);
            image = itemView.findViewById(R.id.recyclerviewitem_settings_icon);
            moreText = itemView.findViewById(R.id.recyclerviewitem_settings_moretext);

        }
    }

}
