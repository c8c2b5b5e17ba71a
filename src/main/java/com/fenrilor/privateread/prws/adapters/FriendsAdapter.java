/*
 * Shows one row per friend with the friend's name, last received message, unread count and profile
 * picture. The picture is read from a JPEG named after the friend inside filesDir when that file
 * exists, and otherwise from the bundled profile drawable. The unread badge is hidden when the
 * count is zero. The holder finds its four views once, and onBindViewHolder sets each of them, so
 * recycled rows carry nothing over from earlier friends.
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
import com.fenrilor.privateread.prws.businessobjects.PersonBO;

import java.io.File;
import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.MyViewHolder> {

        /**
         * Directory searched for each friend's picture; it is joined to the name with a slash.
         */
        private String filesDir;
        private List<PersonBO> personBOList;

        @Override
        public FriendsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recylerviewitem_friend, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FriendsAdapter.MyViewHolder holder, int position) {

            PersonBO friend = personBOList.get(position);
            holder.friendName.setText(friend.getName());

            holder.lastReceivedMessage.setText(friend.getLastReceivedMessage());
            // The count must be non-null, since both toString and the zero test dereference it.
            holder.unreadCount.setText(friend.getUnreadMsgCount().toString());
            // Visibility is set in both branches because a recycled row may still have the badge
            // hidden from an earlier friend.
            if (friend.getUnreadMsgCount() == 0) {
                holder.unreadCount.setVisibility(View.GONE);
            }
            else {
                holder.unreadCount.setVisibility(View.VISIBLE);
            }

            // For filesDir /data/files and the name Ann, the file looked for is
            // /data/files/Ann.jpeg.
            File imgFile = new File(filesDir + "/" + friend.getName() + ".jpeg");
            Uri finalUri;
            // When no such file exists, a local-resource URI for R.drawable.profile is used
            // instead.
            if (imgFile != null && imgFile.exists())
                finalUri = Uri.fromFile(imgFile);
            else finalUri = new Uri.Builder()
                    .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                    .path(String.valueOf(R.drawable.profile))
                    .build();

            holder.friendImage.setImageURI(finalUri);

        }

        @Override
        public int getItemCount() {
            return personBOList.size();
        }

        public FriendsAdapter(List<PersonBO> personBOList, String filesDir) {
            this.personBOList = personBOList;
            this.filesDir = filesDir;
        }


        public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView friendName;
        public TextView lastReceivedMessage;
        public TextView unreadCount;
        public SimpleDraweeView friendImage;


        public MyViewHolder(View itemView) {
            super(itemView);
            friendName = itemView.findViewById(R.id.recyclerviewitem_friends_image_friendname);
            lastReceivedMessage = itemView.findViewById(R.id.recyclerviewitem_friends_image_lastmsg);
            friendImage = itemView.findViewById(R.id.recyclerviewitem_friends_image);
            unreadCount = itemView.findViewById(R.id.recyclerviewitem_friends_image_unreadcount);

        }
    }

}
