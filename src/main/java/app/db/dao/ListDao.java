/*
 * Holds a Room database and one insertion adapter for a theme table. Type 4 builds adapter kind
 * 21, and any other type builds kind 18.
 */
package app.db.dao;

import androidx.room.RoomDatabase;

/**
 * Type 4 serves ThemeConfiguration and type 5 OutagePolygonTheme.
 */
public final class ListDao {
    public final InsertionAdapter insertAdapter;
    public final RoomDatabase database;
    public final int type;

    public ListDao(RoomDatabase roomDatabase, int type) {
        this.type = type;
        this.database = roomDatabase;
        this.insertAdapter = new InsertionAdapter(this, roomDatabase, type == 4 ? 21 : 18);
    }
}
