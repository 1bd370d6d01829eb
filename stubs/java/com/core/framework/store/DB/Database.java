// Stand-in for com.core.framework (not served): the app's one SQLite database (file AppConfig.dbName), opened on first use,
// and opened again (with its tables) when the application changed, as under Robolectric each test has its own.
package com.core.framework.store.DB;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.core.framework.app.MyApplication;
import com.core.framework.app.oSinfo.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class Database {
    public interface DatabaseOnUpgradeListener {
        void onUpgrade(SQLiteDatabase db);
    }

    private static Database instance;
    private final List<DatabaseOnUpgradeListener> listeners = new ArrayList<>();
    final List<Bean> beans = new ArrayList<>();
    private MyApplication app;
    private SQLiteOpenHelper helper;

    private SQLiteOpenHelper open() {
        return new SQLiteOpenHelper(app, AppConfig.dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                for (DatabaseOnUpgradeListener l : listeners) l.onUpgrade(db);
            }
        };
    }

    static synchronized Database get() {
        if (instance == null) instance = new Database();
        return instance;
    }

    public synchronized SQLiteDatabase getSQLiteDatabase() {
        if (app != MyApplication.getInstance()) {
            app = MyApplication.getInstance();
            if (helper != null) helper.close();
            helper = open();
            for (Bean b : beans) b.createTable();
        }
        return helper.getWritableDatabase();
    }

    public void execSQL(String sql) {
        getSQLiteDatabase().execSQL(sql);
    }

    public void registerUpgradeListener(DatabaseOnUpgradeListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }
}
