package ad.reward;

import report.ReportInfo;
import report.LogSink;

public class AdReportHelper {
    public static void reportStatus(ReportInfo reportInfo,int actionType){
        LogSink.reportValue(1401001, reportInfo, actionType);
    }

    public static void reportExposure(ReportInfo reportInfo) {
        LogSink.reportSimple(1401000,reportInfo);
    }

    /**
     * The third argument is 2 when ready is true, else 1; the action is 2 when hasPageUrl is true, else 1.
     */
    public static void reportClick(ReportInfo reportInfo, boolean ready, boolean hasPageUrl) {
        LogSink.report(1401002, reportInfo, !ready ? 1 : 2, hasPageUrl ? 2 : 1, null);
    }

}
