/*
 * Routes overlay events to listeners registered by overlay id or tag. View events (attach, click,
 * update, hide, destroy) go to a ViewEventListener found by id first and tag second. Load events
 * go to a LoadListener keyed only by tag. The three public maps form the registry; nothing here
 * adds entries, and an unmatched info makes each dispatch do nothing.
 */
package app.overlay.manager;

import app.base.common.util.strings.StringDecoder;
import app.base.common.util.strings.StringTable;
import app.base.BaseBridge;

import com.vivo.mobilead.util.LogUtil;
import app.sdk.overlay.template.AdTemplate;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 浮层管理器
 * 主要负责分发各个浮层 View和生命周期的回调
 *
 */
public class OverlayManager extends BaseBridge {
    public final HashMap<String, LoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, ViewEventListener> listenersByTag = new HashMap<>();
    public final HashMap<Integer, ViewEventListener> listenersById = new HashMap<>();

    public static OverlayManager getManager() {
        return (OverlayManager) getInstance(OverlayManager.class);
    }

    public interface LoadListener {
        void onDataLoaded(OverlayInfo overlayInfo);

        /**
         * 加载结束状态
         */
        void onLoadEnd();

        /**
         * 数据发生变化
         */
        void onDataUpdated(OverlayInfo overlayInfo, OverlayData overlayData);
    }

    public interface ViewEventListener {
        void onAttach(OverlayInfo overlayInfo);
        void onClicked(OverlayInfo overlayInfo);
        void onUpdate(OverlayInfo overlayInfo, OverlayData overlayData);
        void onHide(OverlayInfo overlayInfo);
        void onDestroy(OverlayInfo overlayInfo);
    }

    public void dispatchAttach(OverlayInfo info){
        ViewEventListener l = findListener(info);
        if (l != null) {
            l.onAttach(info);
        }
    }

    /**
     * Example: with an id listener for 5 and a tag listener for "a", info (5, "a") gets the id
     * listener, (6, "a") the tag listener, and (6, empty tag) null.
     */
    public final ViewEventListener findListener(OverlayInfo info) {
        if (info == null){
            return null;
        }

        if (listenersById.size() > 0 && listenersById.containsKey(info.getId())){
            return listenersById.get(info.getId());
        }

        if (listenersByTag.size() <= 0 || TextUtils.isEmpty(info.getTag()))return null;
        return listenersByTag.get(info.getTag());
    }

    /**
     * Unlike findListener there is no id lookup, and a null or empty tag yields null.
     */
    public final LoadListener findLoadListener(OverlayInfo info) {
        if (info == null || TextUtils.isEmpty(info.getTag())) {
            return null;
        }

        return loadListeners.get(info.getTag());
    }

    public void dispatchData(OverlayInfo info, OverlayData data) {
        LoadListener l = findLoadListener(info);
        if (l != null) {
            l.onDataUpdated(info, data);
        }
    }

    public void dispatchClick(OverlayInfo info) {
        ViewEventListener l = findListener(info);
        if (l != null) {
            l.onClicked(info);
        }
    }

    public AdTemplate getTemplate(String tag) {
        return TemplateCache.getInstance().get(tag);
    }

    /**
     * 管理器负责回调 结束状态
     */
    public void notifyLoadEnd(String tag) {
        // Looks the tag up directly instead of through findLoadListener, so a null tag is an
        // ordinary HashMap lookup rather than an early return.
        LoadListener l = loadListeners.get(tag);
        if (l != null) {
            l.onLoadEnd();
        }
    }

    public void dispatchLoad(OverlayInfo info) {
        LoadListener l = findLoadListener(info);
        if (l != null) {
            l.onDataLoaded(info);
        }
    }

    public void dispatchDestroy(OverlayInfo info) {
        ViewEventListener l = findListener(info);
        LogUtil.debug(StringDecoder.decode(new byte[]{}, 19), StringTable.get(new byte[]{}, 112) + listenersByTag.size());
        if (l != null) {
            LogUtil.debug(StringTable.get(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 204));
            // Removal by id happens only after onDestroy runs, and a listener matched by tag stays
            // in listenersByTag.
            l.onDestroy(info);
            removeById(info);
        }
    }

    public final void removeById(OverlayInfo info) {
        if (info == null) {
            return;
        }

        if (listenersById.size() <= 0){
            return;
        }

        // Removing an id that is not present has no effect, as when the destroyed overlay was
        // matched by tag.
        listenersById.remove(info.getId());
    }

    public void dispatchHide(OverlayInfo info) {
        ViewEventListener l = findListener(info);
        // This log line is written whether or not a listener was found; the next one only when
        // onHide is about to be called.
        LogUtil.debug(StringTable.get(new byte[]{}, 11), StringTable.get(new byte[]{}, 123));

        if (l != null) {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 21));
            l.onHide(info);
        }
    }


    public void dispatchUpdate(OverlayInfo info, OverlayData overlayData) {
        ViewEventListener l = findListener(info);
        if (l != null) {
            l.onUpdate(info, overlayData);
        }
    }
}
