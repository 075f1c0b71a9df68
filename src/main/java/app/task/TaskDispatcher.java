package app.task;

import adconfig.AdContext;
import adconfig.AdSlot;
import report.ReportInfo;
import request.AdRequestInfo;

/**
 * Hands the ads about to be shown to their listener: each one now, and the rest once the show runs.
 */
public interface TaskDispatcher<T> {
    void dispatch(T ad, AdContext context, AdRequestInfo request, AdSlot slot, Object extra, ReportInfo reportInfo);

    void dispatchDeferred(AdContext context, AdRequestInfo request, AdSlot slot, ReportInfo reportInfo);
}
