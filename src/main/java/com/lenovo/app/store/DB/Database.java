package com.lenovo.app.store.DB;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lenovo.app.LenovoApplication;

/**
 * One SQLite database file of the app, opened with the application context. The file is opened on
 * the first getDb() or execSql() call, on the calling thread, so a listener set right after
 * construction (as Bean subclasses do in createTable) is in place before an upgrade can run.
 */
public class Database {

    private static final int DATABASE_VERSION = 1;

    private final SQLiteOpenHelper helper;
    private DatabaseOnUpgradeListener onUpgradeListener;

    public Database(String databaseName) {
        helper = new SQLiteOpenHelper(LenovoApplication.getInstance().getApplicationContext(), databaseName, null, DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Tables are created by the Bean subclasses (createTable) once the file is open.
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (onUpgradeListener != null) {
                    onUpgradeListener.onUpgrade(db);
                }
            }
        };
    }

    public void setOnUpgradeListener(DatabaseOnUpgradeListener onUpgradeListener) {
        this.onUpgradeListener = onUpgradeListener;
    }

    /**
     * The open database; the helper keeps one connection and returns it on every later call.
     */
    public SQLiteDatabase getDb() {
        return helper.getWritableDatabase();
    }

    public void execSql(String sql) {
        getDb().execSQL(sql);
    }

    public interface DatabaseOnUpgradeListener {
        void onUpgrade(SQLiteDatabase db);
    }
}
