/*
 * Lists messages with each one's title in the name slot, its text, and its received time cut to 16
 * characters. The adapter only reads the list it is given and keeps no other state.
 */
package com.fenrilor.privateread.prws.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.businessobjects.MessageBO;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MyViewHolder>  {

    private List<MessageBO> messageBOList;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recyclerviewitem_fullmessagewithname, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MessageBO msg = messageBOList.get(position);
        // The message title, not a name parsed from the text, fills the name field.
        holder.friendName.setText(msg.getTitle());
        holder.message.setText(msg.getText());
        // Needs a non-null value of at least 16 characters, or substring throws. A longer value
        // keeps only its first 16 characters.
        holder.receivedDt.setText(msg.getReceivedDtFmt().substring(0,16));
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because size is called on it without a check.
        return messageBOList.size();
    }

    public MessagesAdapter(List<MessageBO> messageBOList) {
        this.messageBOList = messageBOList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView friendName;
        public TextView message;
        public TextView receivedDt;


        public MyViewHolder(View itemView) {
            super(itemView);
            friendName = itemView.findViewById(R.id.recyclerviewitem_fullmsgwname_friendname);
            message = itemView.findViewById(R.id.recyclerviewitem_fullmsgwname_text);
            receivedDt = itemView.findViewById(R.id.recyclerviewitem_fullmsgwname_time);
        }
    }
}
