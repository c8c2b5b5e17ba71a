/*
 * Represents one received message and stores it in the messages table unless its text repeats
 * recent text from the same title. persist opens its own writable database through
 * PrivateReadDbHelper, runs two duplicate checks against rows with the same title, and inserts a
 * new unread row only if both find no match; the database is closed on every path once opened.
 * Objects that PrivateReadDbHelper builds carry the stored date text in receivedDtFmt, while their
 * receivedDt is not read from the database.
 */
package com.fenrilor.privateread.prws.businessobjects;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.fenrilor.privateread.prws.database.PrivateReadDbHelper;
import com.fenrilor.privateread.prws.database.PrivateReadDbRep;
import com.fenrilor.privateread.prws.utilities.Utils;

import java.io.Serializable;
import java.util.Date;

public class MessageBO implements Serializable {
    private String title;
    private String text;
    private Date receivedDt;
    private String receivedDtFmt;

    /**
     * Trims title and text so stored values line up with the trimmed comparisons in the duplicate
     * checks; receivedDt becomes the moment of construction. The setters below store values
     * untrimmed.
     */
    public MessageBO(String title, String text) {
        this.title = title == null ? null: title.trim();
        this.text = text == null ? null: text.trim();
        this.receivedDt = new Date();
    }

    public MessageBO(String title, String text, Date receivedDt) {
        this.title = title == null ? null: title.trim();
        this.text = text == null ? null: text.trim();
        this.receivedDt = receivedDt;
    }

    /**
     * Leaves every field null; persist then returns at once because text is null.
     */
    public MessageBO() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getReceivedDt() {
        return receivedDt;
    }

    public void setReceivedDt(Date receivedDt) {
        this.receivedDt = receivedDt;
    }

    public String getReceivedDtFmt() {
        return receivedDtFmt;
    }

    public void setReceivedDtFmt(String receivedDtFmt) {
        this.receivedDtFmt = receivedDtFmt;
    }

    /**
     * Returns without writing when text is null or empty, when it matches the newest row for this
     * title, or, on API 21 and later, when it matches any of the eight newest rows for this title.
     * Any exception is printed and swallowed, so a failure loses the message without telling the
     * caller. Example: with "hi" then "ok" stored for title "Ann", a new " ok " is trimmed to
     * "ok", matches, and is not inserted.
     */
    public void persist(Context context){
        SQLiteDatabase db = null;
        try {

            // validation
            if (this.text == null || this.text.isEmpty()){
                return;
            }

            PrivateReadDbHelper mDbHelper = new PrivateReadDbHelper(context);
            db = mDbHelper.getWritableDatabase();

            // see if same as last msg
            boolean isSameAsLast = isSameAsLastMsg(this.text, this.title, db);
            if (isSameAsLast){
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // check to see if it exists among the most recent messages
                boolean existsInLastSeven = existsInLastSevenMsgs(this.text, this.title, db);
                if (existsInLastSeven) {
                    return;
                }
            }

            // populate values
            ContentValues values = new ContentValues();
            // Each row gets a fresh random UUID in id while _id, the integer primary key, fixes
            // the order; the stored date is the time of insertion, not receivedDt, and unread
            // starts at 1 so the chat list counts it.
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID, Utils.getRandomUUID());
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE, this.title);
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT, this.text);
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT, Utils.getCurrentDateTime());
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_IMAGE, (byte[])null);
            values.put(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD, 1);


            // persist
            db.insert(PrivateReadDbRep.MessagesTableEntry.TABLE_NAME, "null", values);

        } catch (Exception ex){
            ex.printStackTrace();
        } finally {
            if (db != null){
                db.close();
            }
        }
    }

    /**
     * A bare text column beside max(_id) makes SQLite return the text of the row with the highest
     * _id, so the cursor holds at most one row; with no row for the title, text is null and the
     * result is false. The positional argument binds to the named parameter. Any exception counts
     * as no match, which lets persist go on to insert.
     */
    private boolean isSameAsLastMsg(String text, String chatTitle, SQLiteDatabase db) {
        try{
            if(text == null){
                text = "";
            }

            String query = "Select max(_id) maxid, text    " +
                    "From messages    " +
                    "Where title = :currentSender ";
            Cursor c = db.rawQuery(query, new String[]{chatTitle});

            if (c != null && c.moveToFirst()) {

                do {
                    String lastMsgText = c.getString(c.getColumnIndex("text"));
                    if (lastMsgText != null) {
                        if (lastMsgText.trim().equals(text.trim())) {
                            c.close();
                            return true;
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex){
            return false;
        }

        return false;
    }

    /**
     * Orders newest first by _id with LIMIT 8, so up to eight rows for the title are compared
     * after trimming and the first match returns true. Errors count as no match.
     */
    private boolean existsInLastSevenMsgs(String text, String chatTitle, SQLiteDatabase db) {
        try{
            if(text == null){
                text = "";
            }

            String query = "Select text    " +
                            "From messages    " +
                            "Where title = :currentSender    " +
                            "order by _id desc    " +
                            "LIMIT 8";
            Cursor c = db.rawQuery(query, new String[]{chatTitle});

            if (c != null && c.moveToFirst()) {

                do {
                    String lastMsgText = c.getString(c.getColumnIndex("text"));
                    if (lastMsgText != null) {
                        if (lastMsgText.trim().equals(text.trim())) {
                            c.close();
                            return true;
                        }
                    }
                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception ex){
            return false;
        }

        return false;
    }
}
