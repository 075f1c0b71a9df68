/*
 * Keeps one process-wide store of PushMessage objects keyed by title, plus a map from package name
 * to the title last registered for it. init must run before register, because register reads the
 * package name from the stored context. findMessage goes from package to title to message, while
 * BaseMessage's display getters read messages directly by key.
 */
package com.vivo.sdkplugin.model;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

public class MessageCache {
    private HashMap<String, PushMessage> messages;
    // key: package name
    // value: msgKey
    private HashMap<String, String> keyByPackage;
    private Context context;
    private String currentTag;
    
    private static MessageCache instance;
    
    private MessageCache() {
    	this.messages = new HashMap<String, PushMessage>();
    	this.keyByPackage = new HashMap<String, String>();
    }
    
    /**
     * Lazily creates the single instance; the method locks on the class, so concurrent first calls
     * share one object.
     */
    public static synchronized MessageCache getInstance() {
    	if (instance == null ) {
    		instance = new MessageCache();
    	}
    	return instance;
    }
    
    public PushMessage getMessage(String key) {
    	return messages.get(key);
    }
    
	public String getCurrentTag() {
		return currentTag;
	}

	/**
	 * Only the first call counts; later contexts are ignored, and the application context is kept
	 * rather than the caller's.
	 */
	public void init(Context context) {
		if (this.context != null) {
			return;
		}
		this.context = context.getApplicationContext();
	}
	
	public void register(String fromPackage, PushMessage message, PushMessage notifyMessage) {
		String content = new StringBuilder(StringDecryptor.decrypt(new byte[]{}, 50)).append(fromPackage)
				.append(StringDecoderB.decrypt(new byte[]{}, 239)).append(context.getPackageName()).toString();
		LOG.i(StringDecoderB.decrypt(new byte[]{}, 201), content);
    	// Messages from any other package are logged but not stored. A later message with the same
    	// title replaces the earlier one, and notifyMessage overwrites message when both share a
    	// title.
    	if (context.getPackageName().equals(fromPackage)) {
    		synchronized (messages) {
    			messages.put(message.getTitle(), message);
        		if (notifyMessage != null) {
        			messages.put(notifyMessage.getTitle(), notifyMessage);
        		}
			}
    		keyByPackage.put(fromPackage, message.getTitle());
    	} 
	}
    
	/**
	 * pushId is not used; only the package mapping is removed, and the message stays reachable
	 * through getMessage.
	 */
	public void unregister(String packageName, int pushId) {
		keyByPackage.remove(packageName);
	}
	
	public PushMessage findMessage(String packageName) {
		if (TextUtils.isEmpty(packageName)
				|| keyByPackage.size() <= 0) {
			return null;
		}
		String key = keyByPackage.get(packageName);
		if (TextUtils.isEmpty(key)) {
			return null;
		} else {
			return messages.get(key);
		}
	}

	public void setCurrentTag(String currentTag) {
		this.currentTag = currentTag;
	}
}
