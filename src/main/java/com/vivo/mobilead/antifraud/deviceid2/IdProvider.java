package com.vivo.mobilead.antifraud.deviceid2;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A vendor's way to read the device's OAID. A provider overrides {@link #getIdentifier()} or {@link #getOaid()};
 * {@link #getOaid(long)} reads it on a worker thread and gives up after the timeout.
 */
public abstract class IdProvider {

    public String getIdentifier() {
        return "";
    }

    public String getOaid() {
        return getIdentifier();
    }

    /** The OAID, or "" when the read fails or takes longer than the timeout. */
    public final String getOaid(long timeoutMillis) {
        FutureTask<String> task = new FutureTask<>(this::getOaid);
        Thread thread = new Thread(task, "oaid-reader");
        thread.setDaemon(true);
        thread.start();
        try {
            String oaid = task.get(timeoutMillis, TimeUnit.MILLISECONDS);
            return oaid == null ? "" : oaid;
        } catch (Exception e) {
            task.cancel(true);
            return "";
        }
    }
}
