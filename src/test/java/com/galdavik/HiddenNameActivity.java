package com.galdavik;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import java.util.HashMap;
import java.util.Map;

/**
 * Test input for code that looks resources and system services up by hidden names: an activity
 * whose resources and services also answer the names a test registers, each built with the same
 * helper call as the code under test makes. It stands as its own application context too, as the
 * SDK core reads resources through that context.
 */
public class HiddenNameActivity extends Activity {

    private static final Map<String, Integer> IDS = new HashMap<>();
    private static final Map<String, String> SERVICES = new HashMap<>();

    private Resources resources;

    public static void clear() {
        IDS.clear();
        SERVICES.clear();
    }

    public static void resource(String type, String hiddenName, int id) {
        IDS.put(type + '/' + hiddenName, id);
    }

    public static void service(String hiddenName, String name) {
        SERVICES.put(hiddenName, name);
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public Resources getResources() {
        if (getBaseContext() == null) {
            return super.getResources();
        }
        if (resources == null) {
            Resources base = super.getResources();
            resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                @Override
                public int getIdentifier(String name, String defType, String defPackage) {
                    Integer id = IDS.get(defType + '/' + name);
                    return id != null ? id : super.getIdentifier(name, defType, defPackage);
                }
            };
        }
        return resources;
    }

    @Override
    public Object getSystemService(String name) {
        String real = SERVICES.get(name);
        return super.getSystemService(real != null ? real : name);
    }
}
