package com.vivo.mobilead.util;

/** Whether an ad's deep link could be opened, and if not, why (code and message). */
public class DownloadCheckResult {
    public boolean available;
    public int code;
    public String message;

    public DownloadCheckResult(boolean available, int code, String message) {
        this.available = available;
        this.code = code;
        this.message = message;
    }
}
