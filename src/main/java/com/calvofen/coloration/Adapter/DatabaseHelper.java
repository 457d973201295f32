/*
 * Wraps one SQLite database holding a single Person table through ORMLite. The table is made on
 * first open, and any version change drops it with all its rows and makes it again. Rows are added
 * one at a time, read back in ascending id order, or cleared all at once. A read failure comes out
 * as an unchecked exception, while add and clear pass SQLException on to the caller.
 */
package com.calvofen.coloration.Adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite helper that keeps every saved measurement as a Person row.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "coloration.db";
    /**
     * Raising this runs onUpgrade on the next open, which loses every stored row.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Person.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            TableUtils.dropTable(connectionSource, Person.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Runs after the drop, so the table is rebuilt empty with the current Person columns.
        onCreate(database, connectionSource);
    }

    public void addPersonData(Person person) throws SQLException {
        Dao<Person, Integer> dao = getDao(Person.class);
        dao.create(person);
    }

    /**
     * Every row, in the order stored.
     */
    public List<Person> GetDataPerson() {
        try {
            Dao<Person, Integer> dao = getDao(Person.class);
            return dao.queryBuilder().orderBy("id", true).query();
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    public void deleteAllPerson() throws SQLException {
        TableUtils.clearTable(getConnectionSource(), Person.class);
    }
}
