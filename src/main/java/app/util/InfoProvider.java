package app.util;

/**
 * Names the SDK's components: the secondary activity is the one ad pages are opened in. The SDK's
 * start fills it ({@link #setSecondary}).
 */
public class InfoProvider {
    private static volatile String secondary;

    public static String getSecondary() {
        return secondary;
    }

    public static void setSecondary(String activityClassName) {
        secondary = activityClassName;
    }
}
