/*
 * Keeps a process-wide registry of listeners keyed by action string and relays one broadcast
 * action to them. After addListener, ensureReceiver registers a single ActionReceiver, and each
 * matching Intent becomes an EventMessage for the listeners under its key. While ActivityTracker
 * reports the app in the background, messages wait in pendingEvents and are replayed by the
 * foreground callback set during registration. Removing the last listener, by key or by instance,
 * calls release, which unregisters the receiver, clears both maps and drops the singleton.
 */
package com.vivo.mobilead.util.broadcast;

import app.ads.crypto.StringDecryptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.lifecycle.ActivityTracker;
import com.vivo.mobilead.util.event.EventListener;
import com.vivo.mobilead.manager.VivoAdManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class BroadcastManager {
    private static volatile BroadcastManager instance;
    /**
     * Acts as a registered flag: registerReceiver moves it from 0 to 1 and release moves it back,
     * and each returns early once the flag already has its target value.
     */
    private final AtomicInteger registerCount = new AtomicInteger(0);
    private ActionReceiver receiver;
    /**
     * Maps each action key to its listeners; the copy-on-write lists let the dispatch loops
     * iterate while listeners are added or removed.
     */
    private Map<String, List<EventListener>> listeners = new ConcurrentHashMap<>();
    /**
     * Created on the first background message, and holds at most one message per key.
     */
    private Map<String, EventMessage> pendingEvents;

    private BroadcastManager() {
    }

    /**
     * Double-checked locking on a volatile field builds the singleton once; after release nulls
     * the field, the next call builds a fresh manager with empty maps.
     */
    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }

        return instance;
    }

    /**
     * Appends to the action's list, creating the list on first use. Empty actions and null
     * listeners are ignored, and duplicates are kept, so a listener added twice is notified twice.
     * Adding does not register the receiver; ensureReceiver does that.
     */
    public void addListener(String action, EventListener listener) {
        if (!TextUtils.isEmpty(action) && listener != null
                && listeners != null) {
            if (listeners.containsKey(action)) {
                List<EventListener> actions = listeners.get(action);
                if (actions != null) {
                    actions.add(listener);
                }
            } else {
                List<EventListener> actions = new CopyOnWriteArrayList<>();
                actions.add(listener);
                listeners.put(action, actions);
            }
        }
    }

    /**
     * Compares by identity, not equals; an empty action, a null listener or an unknown action
     * gives false.
     */
    public boolean hasListener(String action, EventListener listener) {
        if (TextUtils.isEmpty(action) || listener == null) {
            return false;
        }
        if (listeners == null) {
            return false;
        }

        List<EventListener> actions = listeners.get(action);
        if (actions != null && actions.size() > 0) {
            for (EventListener actionListener : actions) {
                if (actionListener == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 广播在需要的时候注册，不需要的时候解除
     */
    public void removeListeners(String action) {
        // Drops all listeners for the action at once; if no action remains, release resets the
        // manager.
        if (!TextUtils.isEmpty(action) && listeners != null
                && listeners.containsKey(action)) {
            listeners.remove(action);
            if (listeners.size() == 0) {
                release();
            }
        }

    }

    /**
     * Registers only if the action already has listeners, so call it after addListener; one
     * registration serves every key.
     */
    public void ensureReceiver(String action) {
        if (!TextUtils.isEmpty(action) && listeners != null
                && listeners.containsKey(action)) {
            registerReceiver();
        }
    }

    private void registerReceiver() {
        // Already registered: returning here keeps the receiver from being registered twice.
        if (registerCount.get() == 1) {
            return;
        }
        registerCount.incrementAndGet();

        IntentFilter filter = new IntentFilter();
        // The filter holds one decoded action; ActionReceiver checks incoming actions against its
        // own decoded constant before forwarding.
        filter.addAction(StringDecryptor.decrypt(new byte[]{}, 61));
        if (receiver == null) {
            receiver = new ActionReceiver(new EventListener() {
                @Override
                public void onEvent(EventMessage message) {
                        if (listeners == null || message == null || TextUtils.isEmpty(message.getKey())) {
                            return;
                        }

                        for (Map.Entry<String, List<EventListener>> entry : listeners.entrySet()) {
                            if (entry == null) {
                                continue;
                            }
                            if (message.getKey().equals(entry.getKey())) {
                                //在前台，直接触发监听事件
                                if (!ActivityTracker.getInstance().isInBackground()) {
                                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                                        for (EventListener listener : entry.getValue()) {
                                            if (listener != null) {
                                                listener.onEvent(message);
                                            }
                                        }
                                    }
                                } else {
                                    //在后台了，把消息放到待定的消息队列里面
                                    if (pendingEvents == null) {
                                        pendingEvents = new ConcurrentHashMap<>();
                                    }

                                    // A later background message for the same key replaces the
                                    // earlier one, so only the newest is replayed.
                                    pendingEvents.put(message.getKey(), message);
                                }
                            }
                        }
                }
            });
        }
        // With no context nothing is registered. From API 26 the flags overload with
        // RECEIVER_EXPORTED is used, which lets broadcasts from other apps reach the receiver.
        Context context = VivoAdManager.getInstance().getContext();
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }

        /** 在进入前台后，把待定的广播消息都分发出去
         */
        ActivityTracker.getInstance().setListener(new ActivityTracker.Listener() {
            @Override
            public void onForeground() {
                // Replays each pending key that still has listeners, and gives every listener
                // synthetic messages of each lower type first: a stored type 3 for key K arrives
                // as (1, K), then (2, K), then the original. Other types reach no listener but are
                // still removed. Keys without listeners stay pending.
                if (pendingEvents != null) {
                    for (Map.Entry<String, EventMessage> entry : pendingEvents.entrySet()) {
                        if (entry == null) {
                            continue;
                        }

                        if (!TextUtils.isEmpty(entry.getKey()) && listeners != null
                                && listeners.get(entry.getKey()) != null
                                && listeners.get(entry.getKey()).size() > 0) {
                            for (EventListener listener : listeners.get(entry.getKey())) {
                                EventMessage message = entry.getValue();
                                String key = entry.getKey();
                                if (listener == null || message == null || TextUtils.isEmpty(key)) {
                                    continue;
                                }

                                // 补发当前类型之前的各个类型消息
                                switch (message.getType()) {
                                    case 1:
                                        listener.onEvent(message);
                                        break;
                                    case 2:
                                        listener.onEvent(new EventMessage(
                                                1, message.getKey()));
                                        listener.onEvent(message);
                                        break;
                                    case 3:
                                        listener.onEvent(new EventMessage(
                                                1, message.getKey()));
                                        listener.onEvent(new EventMessage(
                                                2, message.getKey()));
                                        listener.onEvent(message);
                                        break;
                                    default:
                                }

                                if (pendingEvents != null) {
                                    pendingEvents.remove(key);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Acts only if registered: it unregisters when a receiver and a context exist, discards
     * pending messages and listeners, and nulls the singleton so getInstance builds a new manager.
     */
    private void release() {
        if (registerCount.get() == 0) {
            return;
        }
        registerCount.decrementAndGet();

        if (receiver != null && VivoAdManager.getInstance().getContext() != null) {
            VivoAdManager.getInstance().getContext().unregisterReceiver(receiver);
        }

        if (pendingEvents != null) {
            pendingEvents.clear();
        }

        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Removes the listener from each action list that holds it; List.remove drops only the first
     * occurrence. An action left empty is removed, and when no action remains, release is called.
     * ConcurrentHashMap allows these removals during iteration.
     */
    public void removeListener(EventListener listener) {
        if (listener != null && listeners != null
                && listeners.size() > 0) {
            for (Map.Entry<String, List<EventListener>> entry : listeners.entrySet()) {
                if (entry == null) {
                    continue;
                }

                List<EventListener> actionListeners = entry.getValue();
                if (actionListeners != null && actionListeners.size() > 0) {
                    if (actionListeners.contains(listener)) {
                        actionListeners.remove(listener);
                        if (actionListeners.size() == 0) {
                            //全部注销了
                            listeners.remove(entry.getKey());
                            if (listeners.size() == 0) {
                                release();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Forwards an Intent only when its action equals a decoded constant, wrapping it in an
     * EventMessage read from its extras; null intents are ignored.
     */
    public static class ActionReceiver extends BroadcastReceiver {
        private EventListener listener;

        public ActionReceiver(EventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            String action = intent.getAction();
            if (StringDecryptor.decrypt(new byte[]{}, 179).equals(action) && listener != null) {
                EventMessage message = new EventMessage(intent);
                listener.onEvent(message);
            }
        }
    }
}
