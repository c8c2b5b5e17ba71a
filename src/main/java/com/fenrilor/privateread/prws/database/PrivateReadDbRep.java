/*
 * Name constants for tables and columns, kept in nested holders; the private constructor stops
 * instances. Each holder implements BaseColumns, which supplies _ID, the "_id" column.
 */
package com.fenrilor.privateread.prws.database;

import android.provider.BaseColumns;

public class PrivateReadDbRep {
    private PrivateReadDbRep(){}

    public static abstract class PersonsTableEntry implements BaseColumns {
        public static final String TABLE_NAME = "persons";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_NAME = "name";
    }

    /**
     * PrivateReadDbHelper builds its create statement and column lookups from these names, while
     * some raw queries there and in MessageBO spell the same names literally, so a rename must
     * cover both and come with a migration in onUpgrade.
     */
    public static abstract class MessagesTableEntry implements BaseColumns {
        public static final String TABLE_NAME = "messages";
        public static final String COLUMN_NAME_ID = "id";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_TEXT = "text";
        public static final String COLUMN_NAME_RECEIVEDDT = "receiveddt";
        public static final String COLUMN_NAME_IMAGE = "image";
        public static final String COLUMN_NAME_PERSONID = "personid";
        public static final String COLUMN_NAME_UNREAD = "unread";

    }
}
