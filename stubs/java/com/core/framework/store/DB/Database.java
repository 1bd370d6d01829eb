// Stand-in for com.core.framework (not served): the app's one SQLite database (file AppConfig.dbName), opened on first use.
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
    private final SQLiteOpenHelper helper = new SQLiteOpenHelper(MyApplication.getInstance(), AppConfig.dbName, null, 1) {
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (DatabaseOnUpgradeListener l : listeners) l.onUpgrade(db);
        }
    };

    static synchronized Database get() {
        if (instance == null) instance = new Database();
        return instance;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        return helper.getWritableDatabase();
    }

    public void execSQL(String sql) {
        getSQLiteDatabase().execSQL(sql);
    }

    public void registerUpgradeListener(DatabaseOnUpgradeListener listener) {
        listeners.add(listener);
    }
}
