/*
 * A natively implemented bridge. It takes a user id, returns a String for a Context and key, and
 * accepts a ResultListener whose onResult receives a String. The public listener field can hold
 * such a listener.
 */
package app.prefs;

import android.content.Context;
import android.support.util.t1mnq7s;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class SdkBridge {
	
	public ResultListener listener = null;

	static {
		t1mnq7s.classes2Init0(100);
	}
	
	public native void O0O0ooO(String userId);
	
	public interface ResultListener {
		
    	public void onResult(String result);
    	
    }
	
	public static native void o0ooOOo();
    
    public native String OOooO0O(Context context, String key);
	
	public native void ooooO0O(Context context, ResultListener listener);
	
	/**
	 * An inner, non-static class, so every Invoker is tied to an SdkBridge instance. As an
	 * InvocationHandler it answers calls made on a java.lang.reflect.Proxy, and each dispatch goes
	 * through the native invoke.
	 */
	public class Invoker implements InvocationHandler {
		static {
			t1mnq7s.classes2Init0(49);
		}

		@Override
		public native Object invoke(Object proxy, Method method, Object[] args);
	}

	
}
