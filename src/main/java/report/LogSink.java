package report;

import java.util.ArrayList;
import java.util.List;

import com.vivo.mobilead.util.LogUtil;

/**
 * Where the app's report events go: each one is logged and queued in {@link #pending} for upload,
 * oldest first; the queue keeps the latest {@link #MAX_PENDING}.
 */
public class LogSink {

    public static final int MAX_PENDING = 200;
    public static final List<ReportEvent> pending = new ArrayList<>();

    public static void submit(ReportEvent event) {
        LogUtil.debug("LogSink", String.valueOf(event));
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(event);
        }
    }

    public static void report(int id, ReportInfo info, Integer value1, Integer value2, Object extra) {
        ReportEvent event = new ReportEvent(id);
        event.setInfo(info);
        event.setTime(System.currentTimeMillis());
        event.value1 = value1;
        event.value2 = value2;
        event.extra = extra;
        submit(event);
    }

    public static void reportValue(int id, ReportInfo info, int value) {
        report(id, info, value, null, null);
    }

    public static void reportSimple(int id, ReportInfo info) {
        report(id, info, null, null, null);
    }
}
