/*
 * Lists recorded voice notes as numbered titles, each with a creation date that is hidden when the
 * previous note has the same formatted date. Titles are built from itemName and the row position,
 * not from the note itself. Dates come from each VoiceNoteBO and read as today or yesterday where
 * Utils reports so. Because both depend on position and on the previous entry, reordering the list
 * renumbers and regroups the rows.
 */
package com.fenrilor.privateread.prws.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrilor.privateread.prws.R;
import com.fenrilor.privateread.prws.businessobjects.VoiceNoteBO;
import com.fenrilor.privateread.prws.utilities.Utils;

import java.util.List;

public class VoiceNotesAdapter extends RecyclerView.Adapter<VoiceNotesAdapter.MyViewHolder> {

        private List<VoiceNoteBO> voiceNoteBOList;
        /**
         * The prefix shared by every row title.
         */
        private String itemName;

        @Override
        public VoiceNotesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recyclerviewitem_voicenote, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(VoiceNotesAdapter.MyViewHolder holder, int position) {
            VoiceNoteBO voiceNote = voiceNoteBOList.get(position);
            // Numbering is 1-based, so with itemName Note the third row reads Note 3.
            holder.fileName.setText(itemName + " " + (position + 1));

            // The today and yesterday tests use the full creation date-time. Other notes show the
            // formatted creation date.
            if (Utils.isToday(voiceNote.getCreationDateTime())) {
                holder.fileDate.setText(R.string.today);
            }
            else if (Utils.isYesterday(voiceNote.getCreationDateTime())) {
                holder.fileDate.setText(R.string.yesterday);
            }
            else {
                holder.fileDate.setText(voiceNote.getCreationDateFmt());
            }

            if (position > 0) {
                VoiceNoteBO previousVN = voiceNoteBOList.get(position - 1);
                // When two neighbouring notes have matching formatted dates, the second one's date
                // is hidden, so a run of same-day notes shows its date only on the first. A null
                // formatted date on the previous note keeps the date visible.
                if (previousVN != null && voiceNote != null && previousVN.getCreationDateFmt() != null && previousVN.getCreationDateFmt().equals(voiceNote.getCreationDateFmt())) {
                    holder.fileDate.setVisibility(View.GONE);
                }
                else holder.fileDate.setVisibility(View.VISIBLE);
            }
            else holder.fileDate.setVisibility(View.VISIBLE);

        }

        @Override
        public int getItemCount() {
            return voiceNoteBOList.size();
        }

        /**
         * The list must be non-null, because getItemCount and binding read it without a check.
         */
        public VoiceNotesAdapter(List<VoiceNoteBO> voiceNoteBOList, String itemName) {
            this.voiceNoteBOList = voiceNoteBOList;
            this.itemName = itemName;
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView fileName;
        public TextView fileDate;

        public MyViewHolder(View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.rcvi_vn_title);
            fileDate = itemView.findViewById(R.id.rcvi_vn_date);
        }
    }

}
