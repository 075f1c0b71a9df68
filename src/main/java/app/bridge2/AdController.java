/*
 * Holds the state of one ad: show and hide runnables, retry count and limit, load state, ready,
 * paused and closed flags, a request id and a list of pending event strings. Static fields hold a
 * shared ServerConfig, a string cache and an initialized flag for all controllers. The static
 * accessors let helper classes read or set fields and call the native methods through a controller
 * reference. Loading, show checks, dismissal and reset run in native methods.
 */
package app.bridge2;

import app.ads.crypto.StringDecoderB;
import app.ads.crypto.StringDecryptor;

import android.support.util.t1mnq7s;

import app.config5.ServerConfig;

import com.ads.agent.AdSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdController {
    public static String logTag;
    public static ServerConfig sharedAd;
    public static HashMap<String, String> adCache;
    public static boolean initialized;

    static {
        // Static initializers run in textual order, so this call finishes before any of the static
        // fields below are assigned.
        t1mnq7s.classesInit0(97);
        logTag = StringDecoderB.decode(new byte[]{}, 24);
        sharedAd = null;
        // Static, so one map is shared by every controller; it starts empty.
        adCache = new HashMap<>();
        initialized = false;
    }

    /**
     * Computed separately for each instance when it is constructed.
     */
    public String name = StringDecryptor.decrypt2(new byte[]{}, 188);
    public Runnable showTask = null;
    public Runnable hideTask = null;
    public int retryCount = 0;
    /**
     * Starts at 1. maxRetries also starts at 1 and retryCount at 0.
     */
    public int loadState = 1;
    public int maxRetries = 1;
    public boolean loaded = false;
    public boolean ready = false;
    public int requestId = -1;
    public boolean paused = false;
    public List<String> pendingEvents = new ArrayList<>();
    public boolean closed = false;

    public static boolean isReady(AdController controller) {
        return controller.ready;
    }

    /**
     * Returns the task it stored, so a caller can assign and use it in one expression; the other
     * setters follow the same pattern.
     */
    public static Runnable setHideTask(AdController controller, Runnable task) {
        controller.hideTask = task;
        return task;
    }

    public static String getName(AdController controller) {
        return controller.name;
    }

    public static int getLoadState(AdController controller) {
        return controller.loadState;
    }

    public static void runDismiss(AdController controller) {
        controller.O0OOO0O();
    }

    public static boolean setClosed(AdController controller, boolean closed) {
        controller.closed = closed;
        return closed;
    }

    public static boolean checkCanShow(AdController controller) {
        return controller.O0O0OOO();
    }

    /**
     * Returns whatever the native OOoo0 reports for the given session.
     */
    public static boolean loadAd(AdController controller, AdSession session) {
        return controller.OOoo0(session);
    }

    public static Runnable setShowTask(AdController controller, Runnable task) {
        controller.showTask = task;
        return task;
    }

    public static boolean setPaused(AdController controller, boolean paused) {
        controller.paused = paused;
        return paused;
    }

    public static Runnable getShowTask(AdController controller) {
        return controller.showTask;
    }

    public static boolean isPaused(AdController controller) {
        return controller.paused;
    }

    public static void runReset(AdController controller) {
        controller.o0o0o0O0();
    }

    public static Runnable getHideTask(AdController controller) {
        return controller.hideTask;
    }

    public static int getMaxRetries(AdController controller) {
        return controller.maxRetries;
    }

    public static boolean setReady(AdController controller, boolean ready) {
        controller.ready = ready;
        return ready;
    }

    /**
     * The final natives cannot be overridden, while o0OoO, oOOO0O, ooooOO0 and ooooOOO0 are not
     * final, so a subclass may replace them.
     */
    public final native boolean O0O0OOO();

    public final native void O0OOO0O();

    public final native boolean OOoo0(AdSession session);

    public final native void o0OO0O0();

    public native void o0OoO(int state);

    public final native void o0o0o0O0();

    public final native void oO0oooo(String event);

    public native void oOOO0O();

    public final native void oOOOOoo();

    public native void ooooOO0();

    public native void ooooOOO0();
}
