/*
 * Start-up settings with defaults of app type -1, privacy passed and self-check on. They are
 * written to and read from a string map under cfg-prefixed keys so they can travel as text. The
 * InitCallback never goes into the map and stays only on the local object.
 */
package com.vivo.unionsdk.open;

import java.util.Map;

/** How a game starts the SDK. Travels to the client as a string map. */
public class VivoConfigInfo {
    private static final String KEY_APP_TYPE = "cfgAppType";
    private static final String KEY_PASS_PRIVACY = "cfgPassPrivacy";
    private static final String KEY_PROCESS_NAME = "cfgProcessName";
    private static final String KEY_SELF_CHECK = "cfgSelfCheck";

    private int appType = -1;
    private boolean passPrivacy = true;
    private String processName;
    private boolean selfCheck = true;
    private InitCallback initCallback;

    public void fromMap(Map<String, String> map) {
        // A null map leaves every value as it was.
        if (map == null) {
            return;
        }
        if (map.containsKey(KEY_APP_TYPE)) {
            // A non-numeric app type is ignored and the old value kept; for example, "abc" leaves
            // -1.
            try {
                appType = Integer.parseInt(map.get(KEY_APP_TYPE));
            } catch (NumberFormatException ignored) {
            }
        }
        if (map.containsKey(KEY_PASS_PRIVACY)) {
            // parseBoolean returns true only for "true" in any letter case, so a key that is
            // present with any other value, or null, turns the default true into false.
            passPrivacy = Boolean.parseBoolean(map.get(KEY_PASS_PRIVACY));
        }
        if (map.containsKey(KEY_PROCESS_NAME)) {
            // If the key is present but maps to null, processName becomes null.
            processName = map.get(KEY_PROCESS_NAME);
        }
        if (map.containsKey(KEY_SELF_CHECK)) {
            selfCheck = Boolean.parseBoolean(map.get(KEY_SELF_CHECK));
        }
    }

    /**
     * Pairs with fromMap. Every key except the process name is always written; a null process name
     * writes no key, so the reader keeps its own value for it.
     */
    public void appendToMap(Map<String, String> map) {
        map.put(KEY_APP_TYPE, String.valueOf(appType));
        map.put(KEY_PASS_PRIVACY, String.valueOf(passPrivacy));
        if (processName != null) {
            map.put(KEY_PROCESS_NAME, processName);
        }
        map.put(KEY_SELF_CHECK, String.valueOf(selfCheck));
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public boolean isPassPrivacy() {
        return passPrivacy;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getProcessName() {
        return processName;
    }

    public boolean isSelfCheck() {
        return selfCheck;
    }
}
