/*
 * Each public entry point picks GET or POST, wraps the URL, params, callback and parser in one
 * HttpRequestTask, and passes it to ThreadUtils' worker thread, so callers return before the
 * request runs.
 */
package com.vivo.unionsdk.net;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs requests as {@link HttpRequestTask}s on a worker thread. Method 1 is POST, 0 is GET.
 */
public class HttpReporter {
    private static final int METHOD_GET = 0;
    private static final int METHOD_POST = 1;

    public static void post(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // The map is copied into a new HashMap because the task takes that type, so later changes
        // to the caller's map do not reach the request.
        run(url, METHOD_POST, params == null ? null : new HashMap<>(params), callback, parser);
    }

    public static void request(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        // Unlike post, this passes the caller's own HashMap on without copying it.
        run(url, METHOD_POST, params, callback, parser);
    }

    public static void loadData(String url, HashMap<String, String> params, DataLoadCallback callback, DataParser parser) {
        run(url, METHOD_GET, params, callback, parser);
    }

    public static void loadData(String url, int method, HashMap<String, String> params, LoadCallback callback, Object tag) {
        // Uses the given method number as is and passes no parser.
        run(url, method, params, callback, null);
    }

    private static void run(String url, int method, HashMap<String, String> params, DataLoadCallback callback,
                            DataParser parser) {
        ThreadUtils.runOnWorkerThread(new HttpRequestTask(params, method, url, callback, parser));
    }
}
