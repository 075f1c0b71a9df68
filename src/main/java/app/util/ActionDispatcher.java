package app.util;

import reporting.LogSink;
import reporting.NativeCallback;

public class ActionDispatcher {

    public static void dispatch(int actionType) {
        dispatchWithCode(actionType, 0);
    }

    public static void dispatchWithArg(int actionType, int arg) {
        LogSink.log(actionType, null, arg, null, null);
    }

    public static void dispatchWithArgs(int actionType, int arg1, int arg2) {
        LogSink.log(actionType, null, arg1, arg2, null);
    }

    public static void dispatchWithCode(int actionType, int code) {
        LogSink.log(actionType, null, null, code, null);
    }

    public static void dispatchWithCallback(int actionType, int code1, int code2, NativeCallback callback) {
        LogSink.log(actionType, null, code1, code2, callback);
    }
}
