/*
 * Plain bean for one download mission. JSONUtil writes and reads each field under a JSON key of
 * the same name. A field added here must also go into both parseDownloadList and
 * writeDownloadListJson, or it is lost when the list is saved.
 */
package com.zallavel.downloadmanager.bean;

/**
 * A download mission; kept in the download list in SharedPreferences (JSONUtil).
 */
public class Game {
    private int _id;
    private String alias;
    private String name;
    private String icon;
    private String link;
    /**
     * Either an absolute path in external storage or a bare file name under the app's files dir;
     * SDCardUtil tells them apart by a leading separator.
     */
    private String localpath;
    /**
     * clearUnUsefulFile compares this with DownloadManager.DOWNLOAD_FINISH and drops every mission
     * whose state differs.
     */
    private String state;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLocalpath() {
        return localpath;
    }

    public void setLocalpath(String localpath) {
        this.localpath = localpath;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
