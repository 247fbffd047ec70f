package com.zallavel.downloadmanager.callback;

/**
 * Missions are identified only by alias, so that is all the callback receives.
 */
public interface DownloadedCallBack {

    /** Called once the download of the mission named alias has finished and its install started. */
    void downloadFinishCallBack(String alias);
}
