// Stand-in for com.core.framework (not served): app-wide config set by the Application (database file name).
package com.core.framework.app.oSinfo;

public class AppConfig {
    public static String dbName;
}
