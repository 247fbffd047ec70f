package com.zallavel.downloadmanager.bean;

/**
 * Outcome of a DownloadTask: target is true when the file was downloaded.
 */
public class DownloadResult {
    private boolean target;
    private String message;

    /**
     * Immutable once built; message is stored as given and may be null.
     */
    public DownloadResult(boolean target, String message) {
        this.target = target;
        this.message = message;
    }

    public boolean isTarget() {
        return target;
    }

    public String getMessage() {
        return message;
    }
}
