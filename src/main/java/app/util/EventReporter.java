package app.util;

import app.report.LogSink;
import app.report.ReportEvent;
import app.report.ReportInfo;

public class EventReporter {

    public static void reportEvent(int id, ReportInfo info, long value) {
        ReportEvent event = new ReportEvent(id);
        event.setInfo(info);
        event.setTime(value);
        LogSink.submit(event);
    }

    public static void report(ReportInfo info, long value) {
        reportEvent(2300002, info, value);
    }

}
