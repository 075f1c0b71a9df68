/*
 * Registry that maps each ad view's identity hash to an AdViewHolder. register fills the map,
 * getAdHolder and queryAdInfo read from it, and unregister releases and removes entries. Text
 * lookups go through createQuery, which picks a holder-backed or a fixed-text lookup. Empty
 * results and missing holders are reported through AdEventReporter. The single instance comes from
 * double-checked locking on a volatile field, and the map is a ConcurrentHashMap, so views can be
 * registered and queried from different threads.
 */
package ad.view;

import android.text.TextUtils;
import android.view.View;

import com.qq.e.comm.plugin.m0.f;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import holder.AdViewHolder;

import report.NativeCallback;

import lookup.TextLookup;
import lookup.StaticTextLookup;
import lookup.ViewTextLookup;

import model.AdData;

public class AdViewManager {

    /**
     * Volatile so a thread that sees a non-null instance without taking the lock also sees it
     * fully constructed.
     */
    public static volatile AdViewManager instance;
    /**
     * Keyed by identity hash, so registering the same view again replaces its earlier holder.
     */
    public final Map<Integer, AdViewHolder> viewHolders = new ConcurrentHashMap<>();

    public AdViewManager() {
        f.O0O0ooO();
    }

    public static AdViewManager getInstance() {
        if (instance == null) {
            synchronized (AdViewManager.class) {
                if (instance == null) {
                    instance = new AdViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * identityHashCode ignores any hashCode override in a View subclass, so the key depends only
     * on the object.
     */
    public static int getViewHash(View view) {
        return System.identityHashCode(view);
    }

    public String getAdInfo(View view) {
        return queryAdInfo(view, null, 2);
    }

    public final String queryAdInfo(View view, String arg, int type) {
        System.currentTimeMillis();
        TextLookup textQuery = createQuery(view, arg, type);
        String result = "";
        if (textQuery != null) {
            result = textQuery.lookupText(type);
        }
        if (TextUtils.isEmpty(result)) {
            // Reason 1 means a null view. Reason 2 means no lookup was built, for example type 3,
            // or type 1 with an unregistered view. Reason 3 means the lookup ran but returned
            // empty.
            int reason = view == null ? 1 : textQuery == null ? 2 : 3;
            AdEventReporter.reportCode(type, reason);
        }
        // The looked-up text is passed on as JSON. An empty result is ignored by reportApkInfo,
        // and a null view skips this step.
        if (view != null) {
            AdEventReporter.reportApkInfo(view.getContext(), result);
        }
        return result;
    }

    // types 1 and 2 resolve through the holder registered for the view, type 4 uses the given text
    public final TextLookup createQuery(View view, String arg, int propertyType) {
        // Type 4 ignores the view, so it can still yield text when the view is null. Every other
        // type, including 3, gets null.
        if (propertyType == 1 || propertyType == 2) {
            if (view == null) {
                return null;
            }
            int viewHash = getViewHash(view);
            AdViewHolder viewHolder = viewHolders.get(viewHash);
            if (viewHolder != null) {
                return new ViewTextLookup(viewHolder, view);
            }
            return null;
        } else if (propertyType == 4) {
            return new StaticTextLookup(arg);
        }
        return null;
    }

    /**
     * A null view or AdData registers nothing and only reports the load, possibly with null data.
     * Either way the call returns this, so calls can be chained.
     */
    public AdViewManager register(View view, AdData adData, String viewId) {
        if (view == null || adData == null) {
            AdEventReporter.reportAdLoad(adData);
        } else {
            int hashValue = getViewHash(view);
            AdViewHolder viewHolder = new AdViewHolder(hashValue, view, adData);
            viewHolders.put(hashValue, viewHolder);
            // The holder is stored before its id is set, and an empty or null viewId leaves the id
            // unset.
            if (!TextUtils.isEmpty(viewId)) {
                viewHolder.setViewId(viewId);
            }
            AdEventReporter.checkAttachedFromBackground(view, adData);
        }
        return this;
    }

    public AdViewManager register(View view, AdData adData) {
        return register(view, adData, null);
    }

    public AdViewHolder getAdHolder(View view) {
        if (view == null) {
            return null;
        }
        int hashValue = getViewHash(view);
        AdViewHolder viewHolder = viewHolders.get(hashValue);
        // A view that was never registered is reported with its toString text, and null is still
        // returned.
        if (viewHolder == null) {
            NativeCallback msg = new NativeCallback();
            msg.put("msg", view.toString());
            AdEventReporter.reportInit(msg);
        }
        return viewHolder;
    }

    public void unregister(View view) {
        if (view == null) {
            return;
        }
        int viewHash = getViewHash(view);
        AdViewHolder holder = viewHolders.get(viewHash);
        // An unregistered view is a no-op. Otherwise the holder is released with its key before
        // the entry is removed.
        if (holder != null) {
            holder.release(viewHash);
            viewHolders.remove(viewHash);
        }
    }
}
