/*
 * App version record: a name, a download address, a forced-update flag, a position, update notes
 * and a version string, with plain accessors. Unlike most model classes here, it is not
 * Serializable.
 */
package com.tellerex.wineseller.model;

public class VersionInfo {
    private String app_name ;
    private String http_url ;
    /**
     * The flag is held as text, so callers compare strings and must decide how null is treated.
     */
    private String is_forced_updating ;
    private String position ;
    private String update_text ;
    /**
     * The version is a String, so comparisons are textual unless the caller parses it; for
     * example, "10" sorts before "9" as text.
     */
    private String version ;

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getHttp_url() {
        return http_url;
    }

    public void setHttp_url(String http_url) {
        this.http_url = http_url;
    }

    public String getIs_forced_updating() {
        return is_forced_updating;
    }

    public void setIs_forced_updating(String is_forced_updating) {
        this.is_forced_updating = is_forced_updating;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUpdate_text() {
        return update_text;
    }

    public void setUpdate_text(String update_text) {
        this.update_text = update_text;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
