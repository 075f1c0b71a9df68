/*
 * Requests native ads for a placement and reports the results to a NativeADListener. Each
 * constructor builds a LoadListener, and oO0o hands it to the factory, so load results come back
 * through it. Successful ads are wrapped in NativeAdWrapper, and failures are converted through
 * AdErrorConverter. Width, height, URL and image URLs are kept in fields, and events that
 * dispatchEvent cannot deliver yet are queued in pendingEvents. O0OooO0 then applies the stored
 * settings to the adapter and replays the queue.
 */
package app.ads.nativead;

import android.content.Context;

import com.qq.e.ads.o0o0ooo0_2;

import java.util.ArrayList;
import java.util.List;

import adevent.AdEvent;
import adevent.AdEventHandler;
import aderror.AdErrorConverter;
import provider.AdFactory;
import provider.NativeAdAdapter;

public class NativeAdLoader extends o0o0ooo0_2 {
    public NativeADListener listener;
    public String adUrl;
    /**
     * Volatile so values set on one thread are visible when O0OooO0 copies them onto the adapter.
     */
    public volatile int adWidth;
    public volatile int adHeight;
    public List<String> imageUrls;
    public LoadListener loadCallback;
    /**
     * Events queued by sendEvent while O0o0() is false. O0OooO0 replays them in arrival order but
     * does not remove them.
     */
    public List<Integer> pendingEvents = new ArrayList<>();

    /**
     * Load-result handler given to the adapter factory. Event 100 becomes onADLoaded and event 101
     * becomes onNoAD; other types are ignored, and nothing happens when no listener was supplied.
     */
    public static class LoadListener implements AdEventHandler {
        public NativeADListener listener;

        public LoadListener(NativeADListener listener) {
            this.listener = listener;
        }

        @Override
        public void onEvent(AdEvent ev) {
            if (listener == null) return;

            switch (ev.getType()) {
                case 100:
                {
                    List ads = ev.getParam(List.class);
                    // Each element is cast to NativeADData and wrapped so its per-ad events reach
                    // the wrapper's listeners. A null or empty list produces no callback at all,
                    // so neither onADLoaded nor onNoAD fires.
                    if (ads!= null && ads.size() > 0) {
                        ArrayList<NativeADData> dataList = new ArrayList<>();
                        for (Object o: ads) {
                            NativeADData data = new NativeAdWrapper((NativeADData) o);
                            dataList.add(data);
                        }
                        listener.onADLoaded(dataList);
                    }
                }
                break;
                case 101:
                {
                    Integer errId = ev.getParam(Integer.class);
                    // A missing error code drops the failure silently.
                    if (errId != null) {
                        listener.onNoAD(AdErrorConverter.fromCode(errId));
                    }
                }
                break;
            }
        }
    }

    public NativeAdLoader(Context context, String posId, NativeADListener listener) {
        this.listener = listener;
        loadCallback = new LoadListener(listener);
        // Both constructors create loadCallback before this setup call, so it already exists if
        // the setup reaches oO0o.
        O0ooO0OO(context, posId);
    }

    public NativeAdLoader(Context context, String appId, NativeADListener listener, String posId) {
        this.listener = listener;
        loadCallback = new LoadListener(listener);
        ooO0o0o(context, appId, posId);
    }

    /**
     * Takes the adapter as a plain Object and casts it to NativeAdAdapter, so any other type
     * throws ClassCastException. Stored size and URL settings are applied first. Queued events are
     * then replayed with cache false so they are not queued a second time.
     */
    @Override
    public void O0OooO0(Object adapter) {
        NativeAdAdapter nativeAdapter = (NativeAdAdapter) adapter;
        nativeAdapter.setAdWidth(adWidth);
        nativeAdapter.setAdHeight(adHeight);
        nativeAdapter.setAdUrl(adUrl);
        if (imageUrls != null) {
            // Goes through setImageUrls, which reads the adapter from O0O0ooO rather than from
            // this parameter.
            this.setImageUrls(imageUrls);

        }

        // Replay the events that arrived before the ad was loaded.
        for (Integer event : pendingEvents) {
            dispatchEvent(event, false);
        }
    }

    /**
     * Load failure arrives as a bare code; it is converted with AdErrorConverter and skipped when
     * no listener was given.
     */
    @Override
    public void ooOo0OO(int errorCode) {
        if (this.listener != null) {
            this.listener.onNoAD(AdErrorConverter.fromCode(errorCode));
        }
    }

    /**
     * Passes loadCallback to the factory so the created adapter reports load results to it.
     */
    @Override
    public Object oO0o(Context context, AdFactory adFactory, String appId, String posId, String extra) {
        return adFactory.createNativeAdapter(context, appId, posId, extra, this.loadCallback);
    }

    public void sendEvent(int event) {
        dispatchEvent(event, true);
    }

    /**
     * There are three outcomes. If O0Ooo() is false, the event is dropped. If O0o0() is true, it
     * goes straight to the adapter in O0O0ooO, if there is one. Otherwise it is queued only when
     * cache is true. For example, sendEvent(5) before O0o0() turns true adds 5 to pendingEvents,
     * and the later replay calls dispatchEvent(5, false).
     */
    public final void dispatchEvent(int event, boolean cache) {
        if (!O0Ooo()) return;

        if (O0o0()) {
            NativeAdAdapter nativeAdapter = (NativeAdAdapter) O0O0ooO;
            if (nativeAdapter != null) {
                nativeAdapter.sendEvent(event);
            }
        } else if (cache){
            pendingEvents.add(event);
        }
    }

    /**
     * Keeps the list for the replay in O0OooO0 and pushes it to the current adapter when one
     * exists and the list is non-null. Passing null clears the stored list but leaves the adapter
     * unchanged.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
        NativeAdAdapter nativeAdapter = (NativeAdAdapter)O0O0ooO;
        if (nativeAdapter != null && imageUrls != null) {
            nativeAdapter.setImageUrls(imageUrls);
        }
    }
}
