/*
 * A natively implemented analytics facade. A static native accessor returns the object, and its
 * native methods take a Listener and event names, answer per-event boolean, int and long queries,
 * and report events with string parameters.
 */
package app.analytics;

import android.support.util.t1mnq7s;

import java.util.ArrayList;
import java.util.HashMap;

public class Analytics {
	
	public static Analytics instance;
	
	public static native Analytics ooooO0O();
	
	public native void ooOOoO0(final Listener listener);
	
	public native void ooo0OO(final ArrayList<String> events);
	
	public native boolean o0ooOOo(final String event);
	
	public native int OOooO0O(final String event);
	
	public native int o0o0ooo0(final String event);
	
	public native long Ooo0o0(final String event);
	
	public native void O0O0ooO(final String event, final HashMap<String, String> params);
	
	
	static {
		// Runs once, when the class is first initialized, before any static call or instance
		// creation can reach the class.
		t1mnq7s.classes2Init0(420);
	}
	
	public interface Listener {
    	
    }
}
