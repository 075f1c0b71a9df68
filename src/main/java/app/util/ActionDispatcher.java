/*
 * Forwards numbered action events to LogSink.report; each overload puts its integers in different
 * argument slots and leaves the rest null, and dispatch sends code zero.
 */
package app.util;

import report.LogSink;
import report.NativeCallback;

public class ActionDispatcher {

    public static void dispatch(int actionType) {
        dispatchWithCode(actionType, 0);
    }

    public static void dispatchWithArg(int actionType, int arg) {
        LogSink.report(actionType, null, arg, null, null);
    }

    public static void dispatchWithArgs(int actionType, int arg1, int arg2) {
        LogSink.report(actionType, null, arg1, arg2, null);
    }

    public static void dispatchWithCode(int actionType, int code) {
        LogSink.report(actionType, null, null, code, null);
    }

    /**
     * Only this overload passes a callback through to the sink.
     */
    public static void dispatchWithCallback(int actionType, int code1, int code2, NativeCallback callback) {
        LogSink.report(actionType, null, code1, code2, callback);
    }
}
