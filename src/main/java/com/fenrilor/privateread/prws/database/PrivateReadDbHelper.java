/*
 * Opens and migrates the PrivateRead.db SQLite file, whose one created table, messages, stores
 * every message with its chat title, and runs the reads and writes on it. Callers pass in a
 * database they opened, usually through getWritableDatabase, and close it themselves. The title
 * column stands in for a person: grouping by title yields the chat list, a title filter yields one
 * conversation, and the unread flag, set to 1 by MessageBO.persist, is cleared by the two mark
 * methods.
 */
package com.fenrilor.privateread.prws.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.fenrilor.privateread.prws.businessobjects.MessageBO;
import com.fenrilor.privateread.prws.businessobjects.PersonBO;

import java.util.ArrayList;
import java.util.List;

public class PrivateReadDbHelper extends SQLiteOpenHelper {

    private static final String TEXT_TYPE = " TEXT ";
    private static final String BLOB_TYPE = " BLOB ";
    private static final String INTEGER_TYPE = " INTEGER ";
    private static final String COMMA_SEP = ",";
    /**
     * _id is INTEGER PRIMARY KEY, so it aliases the SQLite rowid and grows with each insert; every
     * newest or last query below relies on that order. id holds a UUID string, receiveddt a date
     * string, image a blob, and unread 0 or 1.
     */
    private static final String SQL_CREATE_MESSAGES =
            "CREATE TABLE " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME + " (" +
                    PrivateReadDbRep.MessagesTableEntry._ID + " INTEGER PRIMARY KEY," +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT + TEXT_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_IMAGE + BLOB_TYPE + COMMA_SEP +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD + INTEGER_TYPE + " " +
                    ")";

    private static final String SQL_DELETE_MESSAGES =
            "DROP TABLE IF EXISTS " + PrivateReadDbRep.MessagesTableEntry.TABLE_NAME;


    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored and new numbers on the
     * next open; a fresh install runs only onCreate, so the create statement must already match
     * the latest schema.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "PrivateRead.db";



    public PrivateReadDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_MESSAGES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // upgrade from 5 and older: the unread column came with version 6
        if (oldVersion <= 5){
            // Rows already present get NULL in unread, which neither counts as unread = 1 nor
            // matches unread <> 0. Example: a database at version 4 opened with version 6 runs
            // this statement once.
            String sqlCommand = "alter table " +
                    PrivateReadDbRep.MessagesTableEntry.TABLE_NAME +
                    " add column " +
                    PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD +
                    " " + INTEGER_TYPE;
            db.execSQL(sqlCommand);
        }
    }

    /**
     * An empty override replaces SQLiteOpenHelper's default downgrade handling, which throws; an
     * older app version opening this file keeps the newer schema as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Intentionally blank
    }

    /**
     * The LIMIT rides on the orderBy argument, giving up to 25 rows newest first. Each MessageBO
     * gets receivedDt set to now by its constructor, so the stored date appears only as
     * receivedDtFmt.
     */
    public List<MessageBO> getLast25MessagesBOList(SQLiteDatabase db){
        Cursor c = db.query(PrivateReadDbRep.MessagesTableEntry.TABLE_NAME, new String[]{
                PrivateReadDbRep.MessagesTableEntry._ID,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT
        }, null, null, null, null, PrivateReadDbRep.MessagesTableEntry._ID + " DESC LIMIT 25");

        List<MessageBO> listMessages = new ArrayList<MessageBO>();
        if (c != null && c.moveToFirst()) {

            do {
                String title = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE));
                String messageText = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT));
                String receivedDate = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT));

                MessageBO msg = new MessageBO(title, messageText);
                msg.setReceivedDtFmt(receivedDate);
                listMessages.add(msg);
            } while (c.moveToNext());
        }
        c.close();

        return listMessages;
    }

    /**
     * Returns one sender's rows oldest first, dropping a row whose text equals the previous row's
     * text ignoring case. Example: "Hi", "hi", "Yo", "hi" become "Hi", "Yo", "hi". Because
     * prevText starts as "", a first row with empty text is dropped too; a null text on either
     * side skips the check for that pair.
     */
    public List<MessageBO> getMessagesBOListBySender(SQLiteDatabase db, String sender){

        Cursor c = db.query(PrivateReadDbRep.MessagesTableEntry.TABLE_NAME, new String[]{
                PrivateReadDbRep.MessagesTableEntry._ID,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_ID,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT,
                PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT
        }, PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE + "=?", new String[] { sender }, null, null, PrivateReadDbRep.MessagesTableEntry._ID + " ASC");

        List<MessageBO> listMessages = new ArrayList<MessageBO>();
        String prevTitle = "";
        String prevText = "";
        if (c != null && c.moveToFirst()) {

            do {
                String title = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE));
                String text = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT));
                String receivedDate = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_RECEIVEDDT));


                boolean isSameAsPrev = false;
                if (title != null && text != null && prevTitle != null && prevText != null) {
                    if (text.equalsIgnoreCase(prevText)) {
                        isSameAsPrev = true;
                    }
                }

                if (!isSameAsPrev) {
                    MessageBO msg = new MessageBO(title, text);
                    msg.setReceivedDtFmt(receivedDate);
                    listMessages.add(msg);
                }

                prevTitle = title;
                prevText = text;
            } while (c.moveToNext());
        }
        c.close();

        return listMessages;
    }

    /**
     * Builds one PersonBO per distinct title, newest conversation first. The bare columns next to
     * max(_id) come from each title's newest row, so text is the latest message, and the alias
     * unread holds that title's count of rows with unread = 1, or 0. Example: rows (1, A, "x", 1),
     * (2, B, "y", 0), (3, A, "z", 1) give A with "z" and 2, then B with "y" and 0. The PersonBO
     * constructor used leaves id null.
     */
    public List<PersonBO> getAllPersonBOList(SQLiteDatabase db, Context context){
        // Query - last message and unread count per chat title
        String query;

        // The WITH clause runs only on API 21 and later; the other branch gets the same per-title
        // count through a correlated subquery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            query = " with unread_counts as ( Select title, count(*) unread_count " +
                    "                       from messages " +
                    "                       Where unread = 1 " +
                    "                       group by title )    " +
                    "   Select max(_id) maxid, messages.title " +
                    "   , messages.text " +              // last message
                    "   , messages.receiveddt " +
                    "   , messages.image " +
                    "   , ifnull(unread_counts.unread_count,0) unread       " +     // unread count
                    "   from messages left outer join  unread_counts on  messages.title = unread_counts.title   " +
                    "   group by messages.title  " +
                    "   order by _id desc";
        } else {
            query = "  Select max(_id) maxid, messages.title " +
                    "  , messages.text " +              // last message
                    "  , messages.receiveddt " +        // received dt
                    "  , messages.image " +
                    "  , ifnull(   ( Select count(*) unread_count " +
                    "                           from messages  m2 " +
                    "                           Where m2.unread = 1 " +
                    "                               and m2.title =  messages.title )   ,0) unread " +
                    "               from messages " +
                    "               group by messages.title  " +
                    "               order by _id desc";
        }

        Cursor c = db.rawQuery(query, null);

        List<PersonBO> listPersons = new ArrayList<PersonBO>();
        if (c != null && c.moveToFirst()) {

            do {
                String title = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TITLE));
                String lastMessage = c.getString(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_TEXT));
                // Reads the alias unread produced by either query, not the raw column.
                Integer unreadMsgCount = c.getInt(c.getColumnIndex(PrivateReadDbRep.MessagesTableEntry.COLUMN_NAME_UNREAD));

                PersonBO person = new PersonBO(title, lastMessage, unreadMsgCount);

                listPersons.add(person);
            } while (c.moveToNext());
        }
        c.close();

        return listPersons;
    }

    /**
     * Counts every row with that title, so a single stored message is enough to make the name
     * exist.
     */
    public boolean doesPersonAlreadyExist(SQLiteDatabase db, String contactName) {
        String query = "Select count(*) person_count from messages where title = ?  ";
        Cursor c = db.rawQuery(query, new String[]{contactName});

        if (c != null && c.moveToFirst()) {
            Integer recordCount = c.getInt(c.getColumnIndex("person_count"));
            c.close();
            return recordCount != 0;
        }

        return false;
    }

    /**
     * Removes every message of every title.
     */
    public void deleteChatLog(SQLiteDatabase db) {
        db.execSQL("delete from messages");
    }

    /**
     * Removes one conversation; other titles and their unread counts stay.
     */
    public void deleteChatLog(SQLiteDatabase db, String chatTitle) {
        db.execSQL("delete from messages where title = ? ", new String[]{ chatTitle});
    }

    /**
     * Calls getAllPersonBOList, then sets image to NULL on every row of messages, so no blob is
     * kept in the table after this runs.
     */
    public void upgradeToSaveImagesOnInternal(SQLiteDatabase db, Context context) {
        List<PersonBO> listPerson = getAllPersonBOList(db, context);

        for (int ctrOuter = 0; listPerson != null && ctrOuter < listPerson.size(); ctrOuter++) {
            listPerson.get(ctrOuter).getName();
        }

        // Clear image column from table
        String query = "update messages set image = null";
        db.execSQL(query);
    }

    /**
     * Clears unread for one title, which drops its count in getAllPersonBOList to 0.
     */
    public void markAsRead(SQLiteDatabase db, String contactName) {
        String query = "update messages set unread = 0 where title = ?";
        db.execSQL(query, new String[]{contactName});
    }

    public void markAllAsRead(SQLiteDatabase db) {
        // The unread <> 0 filter limits the write to rows still marked; rows with NULL unread are
        // skipped, which changes nothing since they are never counted as unread.
        String query = "update messages set unread = 0 where unread <> 0";
        db.execSQL(query);
    }
}
