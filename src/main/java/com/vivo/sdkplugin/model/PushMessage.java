package com.vivo.sdkplugin.model;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class PushMessage extends BaseMessage {
	private String reason;
	protected boolean enabled = false;

	public static PushMessage fromMap(Map<String, String> map) {
		String key = null;
		String value = null;

		if (map != null && map.size() > 0) {
			PushMessage message = new PushMessage();

			key = StringDecoderB.decrypt(new byte[]{}, 186);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setEnabled(String.valueOf(1).equals(value));
			}

			key = StringDecoderB.decrypt(new byte[]{}, 81);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setReason(value);
			}

			BaseMessage.readFrom(map, message);

			return message;
		}

		LOG.e(StringDecoderB.decrypt(new byte[]{}, 190), StringDecoderB.decrypt(new byte[]{}, 233));
		
		return null;
	}

	public Map<String, String> toMap() {
		Map<String, String> map = new HashMap<String, String>();
		String key = null;
		String value = null;

		key = StringDecryptor.decrypt(new byte[]{}, 199);
		value = String.valueOf(enabled ? 1 : 0);
		map.put(key, value);

		if (!TextUtils.isEmpty(reason)) {
			key = StringDecoderB.decrypt(new byte[]{}, 44);
			value = reason;
			map.put(key, value);
		}

		writeTo(map);

		return map;
	}

	public String getDisplayName() {
		if (!TextUtils.isEmpty(groupKey)) {
			return this.groupKey;
		}
		return this.title;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
    @Override
    public String toString() {
        if (LOG.DEBUG) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoderB.decrypt(new byte[]{}, 231)).append(title);
            sb.append(StringDecryptor.decrypt(new byte[]{}, 192)).append(groupKey);
            sb.append(StringDecryptor.decrypt(new byte[]{}, 147)).append(summary);
            sb.append(StringDecryptor.decrypt(new byte[]{}, 231)).append(enabled);
            sb.append(StringDecryptor.decrypt(new byte[]{}, 7)).append(alias);
            sb.append(StringDecryptor.decrypt(new byte[]{}, 169));
            return sb.toString();
        } else {
            return super.toString();
        }
    }
    
	// A login message carries its account in the message's own fields, where the SDK reads it back: the cache
	// keys a login by its title (MessageCache.register), and SdkController hands the game the category as the
	// user name, the title as the open id and the extra, else the content, as the token; the pay info takes the
	// content as the token, the display name as the user id. The callback key has a field of its own.
	private String loginCallbackKey;

	public void setOpenId(String openId) {
		this.title = openId;
	}

	public void setLoginOpenId(String openId) {
		setOpenId(openId);
	}

	public String getOpenId() {
		return this.title;
	}

	public void setUserName(String userName) {
		this.category = userName;
	}

	public void setLoginUserName(String userName) {
		setUserName(userName);
	}

	public String getNickname() {
		return this.category;
	}

	public void setAuthToken(String token) {
		this.content = token;
	}

	public String getToken() {
		return this.content;
	}

	public void setLoginExtra(String extra) {
		this.extra = extra;
	}

	public void setLoginCallbackKey(String callbackKey) {
		this.loginCallbackKey = callbackKey;
	}

	public String getUserId() {
		return getDisplayName();
	}

	public boolean hasGroupKey() {
		return !TextUtils.isEmpty(groupKey);
	}

}
