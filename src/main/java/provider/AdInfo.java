package provider;

import java.util.Map;

/**
 * What every loaded ad answers: whether it can still be shown, its priority and extra values, and
 * the progress it is told of.
 */
public interface AdInfo {
    boolean isValid();

    void onProgress(int progress);

    int getPriority();

    Map<String, Object> getExtras();
}
