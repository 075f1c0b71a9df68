/*
 * Finds the launcher activity the manifest declares, loads its class, builds it with the launch
 * intent and then creates it, printing each step. Any failure in create is reduced to its root
 * cause and printed instead of failing the run. Static fields are listed right after loading, so
 * the output shows what class initialisation set up.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The program's start under Robolectric, its host here: finds the MAIN/LAUNCHER activity in the
 * manifest, loads it, builds and creates it as Android would, and prints what starts. Not part of
 * the normal test run (its name matches no test pattern); run it with
 * {@code mvn -B -q test -Dtest=LaunchGame}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchGame {

    /**
     * Every line carries the same prefix so it can be picked out of the Maven output.
     */
    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // With no launcher entry there is nothing to load, so the run ends here instead of
        // failing.
        if (launchers.isEmpty()) {
            say("the manifest declares no MAIN/LAUNCHER activity");
            return;
        }
        // Only the first match is used if the query returns several.
        ActivityInfo info = launchers.get(0).activityInfo;
        say("package " + app.getPackageName() + ", launcher activity " + info.name
                + " (launchMode " + info.launchMode + ", configChanges 0x" + Integer.toHexString(info.configChanges) + ")");

        // Passing true runs the class's static initialisers now, so describeStatics sees the
        // values they set.
        Class<? extends Activity> cls = Class.forName(info.name, true, LaunchGame.class.getClassLoader()).asSubclass(Activity.class);
        say("class loaded, static wiring ran: " + describeStatics(cls));

        // An explicit component makes the built activity receive the same intent a launcher would
        // send.
        main.setClassName(app, info.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, main);
        Activity activity = controller.get();
        // The superclass is printed to show which base activity type the launcher class extends.
        say("activity built: " + activity.getClass().getName() + " extends " + cls.getSuperclass().getName());

        EventBus bus = EventBus.builder().build();
        // isRegistered reports whether registration went through for this activity.
        bus.register(activity);
        say("EventBus subscriber registered: " + bus.isRegistered(activity));

        // Throwable is caught so that errors from onCreate are reported too.
        try {
            controller.create();
            say("activity created");
        } catch (Throwable e) {
            Throwable cause = e;
            // Walks to the innermost cause, because the wrapping exceptions carry less detail than
            // the original failure.
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            say("onCreate: " + cause.getClass().getSimpleName() + ": " + cause.getMessage());
            say("the lifecycle of " + info.name + " is native: from here the app protector's native library"
                    + " (not in this build) takes over, it registers those bodies and runs the Unity player");
        }
    }

    /**
     * Lists each static field as name=runtime class name, joined with commas. Null values print as
     * "null", and primitive values show their boxed type, for example Integer.
     */
    private static String describeStatics(Class<?> cls) throws IllegalAccessException {
        StringBuilder sb = new StringBuilder();
        for (Field f : cls.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                // setAccessible lets private static fields be read.
                f.setAccessible(true);
                Object value = f.get(null);
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(f.getName()).append('=').append(value == null ? "null" : value.getClass().getName());
            }
        }
        return sb.toString();
    }
}
