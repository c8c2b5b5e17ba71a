/*
 * Lists a chat's messages with their time and inserts a date header whenever a message's date
 * differs from the one before it. In group mode, turned on through setGroupChat, text of the form
 * name:message is split so the sender's name appears above the message. The name is coloured with
 * a random entry from Constants.COLOR_STRINGS that the adapter remembers for each name, and it is
 * hidden when the previous message has the same sender. Both the header and the name row depend on
 * the previous list entry, so the order of the list decides what is shown.
 */
package com.fenrilor.privateread.prws.adapters;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.businessobjects.MessageBO;
import com.fenrilor.privateread.prws.constants.Constants;
import com.fenrilor.privateread.prws.utilities.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

public class FriendsAllMsgsAdapter extends RecyclerView.Adapter<FriendsAllMsgsAdapter.MyViewHolder> {

        private List<MessageBO> messageBOList;
        /**
         * This boxed flag is unboxed in onBindViewHolder, so it must never be set to null.
         */
        private Boolean isGroupChat;
        /**
         * Maps each sender name to a colour string. An entry is added the first time a name is
         * seen and kept for the adapter's life, so a sender keeps one colour across rebinds.
         */
        private Map<String,String> namesColorsMap;

        @Override
        public FriendsAllMsgsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerviewitem_fullmessage, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FriendsAllMsgsAdapter.MyViewHolder holder, int position) {
            MessageBO msg = messageBOList.get(position);

            String dateFmt = msg.getReceivedDtFmt();
            // Keeps everything from index 11 on. A 16-character value made of ten date characters,
            // a space and a five-character time leaves only the time. Values of 10 characters or
            // fewer are shown whole.
            if (dateFmt != null && dateFmt.length() > 10)
                dateFmt = dateFmt.substring(11);
            holder.receivedDt.setText(dateFmt);

            // A null text also enters this branch. Its name and text both come out empty, and
            // because the previous sender may be empty too, the name row can end up hidden.
            if (isGroupChat && (msg.getText() == null || msg.getText().contains(":"))) {
                holder.friendName.setVisibility(View.VISIBLE);

                String currentName = getMessageFriendName(msg);
                String previousName = "";
                // The first row compares against an empty name, so it shows its sender unless that
                // sender is itself empty.
                if (position > 0) {
                    previousName = getMessageFriendName(messageBOList.get(position - 1));
                }
                // For "Ann: hi" followed by "Ann: ok", the second row hides the name, so
                // consecutive messages from one sender share a single name line.
                if (currentName != null && currentName.equals(previousName)) {
                    holder.friendName.setVisibility(View.GONE);
                }

                String text = "";
                try {
                    // Drops the sender and the colon, then trims, so "Ann:  hi" shows "hi". A null
                    // text throws here, and text stays empty.
                    text = msg.getText().substring(msg.getText().indexOf(":") + 1).trim();
                } catch (Exception ex) {}

                // The first bind of a name picks a colour at random from COLOR_STRINGS, which must
                // hold at least one entry for nextInt to accept its range. Later binds reuse the
                // stored colour.
                if (namesColorsMap.containsKey(currentName)) {
                    if (namesColorsMap.get(currentName)!= null)
                         holder.friendName.setTextColor(Color.parseColor(namesColorsMap.get(currentName)));
                }
                else {
                    // random color
                    int rnd = ThreadLocalRandom.current().nextInt(0, Constants.COLOR_STRINGS.length);
                    namesColorsMap.put(currentName,Constants.COLOR_STRINGS[rnd]);
                    holder.friendName.setTextColor(Color.parseColor(namesColorsMap.get(currentName)));
                }

                holder.friendName.setText(currentName);
                holder.message.setText(text);
            }
            else {
                holder.friendName.setVisibility(View.GONE);
                holder.message.setText(msg.getText());
            }


            String currentDate = messageBOList.get(position).getReceivedDtFmt();

            if (messageBOList != null) {
                // Position 0 is compared with an empty string as its previous date.
                String previousDate = position != 0 && messageBOList.size() > position ? messageBOList.get(position - 1).getReceivedDtFmt() : "";

                if (Utils.areEqualDates(currentDate,previousDate))
                    holder.dateContainer.setVisibility(View.GONE);
                else {
                    holder.dateContainer.setVisibility(View.VISIBLE);
                    // Today and yesterday get string-resource labels. Other dates show their first
                    // 10 characters, or the whole value when it is shorter or null.
                    if (Utils.isToday(currentDate))
                        holder.dateContainer.setText(R.string.today);
                    else if (Utils.isYesterday(currentDate))
                        holder.dateContainer.setText(R.string.yesterday);
                    else {
                        String newDate = currentDate;
                        if (currentDate != null && currentDate.length() >= 10)
                            newDate = newDate.substring(0,10);
                        holder.dateContainer.setText(newDate);
                    }

                }

            }

        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of failing.
            return messageBOList == null ? 0 : messageBOList.size();
        }

        /**
         * Starts outside group mode with an empty colour map. Call setGroupChat(true) before rows
         * are bound to get sender names, because rows that are already bound change only when they
         * are rebound.
         */
        public FriendsAllMsgsAdapter(List<MessageBO> messageBOList) {
            this.messageBOList = messageBOList;
            this.isGroupChat = false;
            this.namesColorsMap = new HashMap<>();
        }

        public Boolean getGroupChat() {
            return isGroupChat;
        }

        public void setGroupChat(Boolean groupChat) {
            isGroupChat = groupChat;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView message;
        public TextView receivedDt;
        public TextView friendName;
        public TextView dateContainer;

        public MyViewHolder(View itemView) {
            super(itemView);
            message = itemView.findViewById(R.id.recyclerviewitem_fullmsg_text);
            receivedDt = itemView.findViewById(R.id.recyclerviewitem_fullmsg_time);
            friendName = itemView.findViewById(R.id.recyclerviewitem_fullmsg_friendname);
            dateContainer = itemView.findViewById(R.id.recyclerviewitem_fullmsg_msgdate);
        }
    }

    /**
     * returns the friend name from the actual message (the text before the first ':')
     */
    private String getMessageFriendName(MessageBO messageBO) {
        try {
            // A text without a colon makes indexOf return -1 and substring throw, and a null text
            // throws too, so both cases give an empty name.
            return messageBO.getText().substring(0, messageBO.getText().indexOf(":"));
        } catch (Exception ex) {}
        return "";
    }

}
