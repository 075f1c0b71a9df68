/*
 * Central analytics object on BaseBridge, obtained from the static native getInstance. Its native
 * methods take application and activity lifecycle calls, event and payment reports, the
 * active-flag value and event-monitoring queries. Events are kept in eventBuffer as entries that
 * pair a name string with a parameter map. AnalyticsAdapter objects live in listeners. The public
 * static accessors let code outside the class reach the private buffer, the worker thread and the
 * private setup overload.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.util.t1mnq7s;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.BaseBridge;

public class AnalyticsSdk extends BaseBridge {
	/**
	 * These static lists are shared by every instance and assigned empty in the static block right
	 * after the classes2Init0 call. Until that assignment they are null, and being final only
	 * their contents can change afterwards.
	 */
	private static final List<String> allowedEvents;
	private static final List<String> triggerEvents;
	
	/**
	 * Each entry pairs a String with a parameter map, the same element type the private
	 * a(Application, ArrayList) overload takes. getEventBuffer returns this same list object, so
	 * callers change it directly.
	 */
	private final ArrayList<Map.Entry<String, HashMap<String, String>>> eventBuffer = new ArrayList<>();
	private int activeFlag = 0;
	/**
	 * A new thread is built for every instance, but a Java thread does nothing until start() is
	 * called. Its run body is native, and getWorker returns this exact object.
	 */
	private Thread worker = new Thread() {
		
		static {
			t1mnq7s.classes2Init0(492);
		}
		
		@Override
		public native void run();
		
		
	};
	/**
	 * The list is final, so any additions or removals of AnalyticsAdapter backends act on this
	 * single list for the object's life.
	 */
	private final List<AnalyticsAdapter> listeners = new ArrayList<>();
	private boolean initialized = false;
	private Application application = null;
	
	static {
		t1mnq7s.classes2Init0(787);
		allowedEvents = new ArrayList<>();
		triggerEvents = new ArrayList<>();
	}

	// Static accessors for the private members.
	public static ArrayList getEventBuffer(AnalyticsSdk sdk) {
		return sdk.eventBuffer;
	}

	/**
	 * The raw ArrayList is passed straight to the private native overload. Because the type is
	 * raw, the compiler does not check that its elements are Map.Entry<String, HashMap<String,
	 * String>>.
	 */
	public static void callSetup(AnalyticsSdk sdk, Application app, ArrayList entries) {
		sdk.a(app, entries);
	}

	public static Thread getWorker(AnalyticsSdk sdk) {
		return sdk.worker;
	}
	
	private native boolean a(final String event);
	
	private native void a();
	
	private native void b();
	
	private native void a(final Application app, final ArrayList<Map.Entry<String, HashMap<String, String>>> entries);
	
	public native void event(final String type, final HashMap<String, String> params);
	
	public native void event(final String type, final String value);
	
	public native void pay(final double price, final String currency, final int amountMicros, final double amount, final int type);
	
	public native void setActiveFlag(final int flags);
	
	public native void init();
	
	public native Application getApplication();
	
	public native void applicationOnCreate(final Application app);
	
	public native void applicationAttachBaseContext(final Application app, final Context context);
	
	public native void activityOnCreate(final Activity activity);
	
	public native void activityOnPause(final Activity activity);
	
	public native void activityOnResume(final Activity activity);
	
	public native void activityOnDestroy(final Activity activity);
	
	public native void activityOnActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data);
	
	public native void pay(final double amount, final double price, final int type);
	
	public native void setAppointEventListener(final Analytics.Listener listener);
	
	public native void registerMonitorEvent(final ArrayList<String> events);
	
	public native long queryEventTriggerNewTime(final String type);
	
	public native int queryAdTypeDisPlayCount(final String type);
	
	public native boolean isQueryEventTrigger(final String type);
	
	public native void keyBehaviorEvent(final String type, final HashMap<String, String> data);
	
	public native int queryAdTypeDisPlayIgnoreAdOutsideCount(final String type);
	
	public native int getActiveFlag();
	
	public static native AnalyticsSdk getInstance();
	
	
}
