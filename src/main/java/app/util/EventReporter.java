/*
 * Wraps an event id, a ReportInfo and a timestamp in a ReportEvent and submits it to LogSink.
 */
package app.util;

import report.LogSink;
import report.ReportEvent;
import report.ReportInfo;

public class EventReporter {

    public static void reportEvent(int id, ReportInfo info, long time) {
        ReportEvent event = new ReportEvent(id);
        event.setInfo(info);
        event.setTime(time);
        LogSink.submit(event);
    }

    public static void report(ReportInfo info, long time) {
        // Every call through this method uses the fixed event id 2300002.
        reportEvent(2300002, info, time);
    }

}
