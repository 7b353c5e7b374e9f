// Stand-in for the data transport SQLiteEventStore: its database.
package com.dalmeria.cattorrent.store;

import android.database.sqlite.SQLiteDatabase;

public class EventQueue implements EventStore {
    public final SQLiteDatabase database;

    public EventQueue(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
