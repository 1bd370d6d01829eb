// Stand-in for com.core.framework (not served): base of a table class; gets the shared Database and creates its table.
package com.core.framework.store.DB;

public abstract class Bean {
    protected Database database;

    public Bean() {
        database = Database.get();
        database.beans.add(this);
        createTable();
    }

    public Database getDatabase() {
        return database;
    }

    public abstract void createTable();
}
