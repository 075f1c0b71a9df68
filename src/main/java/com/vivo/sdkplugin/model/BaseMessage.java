/*
 * Holds the text fields of a message and moves them to and from a string map. writeTo puts each
 * non-empty field into a map the caller supplies. readFrom copies non-empty map values back
 * through the setters. Tags travel as one joined string that joinTags builds and splitTags breaks
 * apart. The two display getters look up a message in the shared MessageCache by groupKey and
 * prefer its values over this object's own.
 */
package com.vivo.sdkplugin.model;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

public class BaseMessage {
	/**
	 * When non-empty, groupKey is the key the display getters pass to MessageCache.getMessage.
	 */
	protected String groupKey;
	protected String title;
	protected String subtitle;
	protected String summary;
	protected String appId;
	protected String category;
	protected String content;
	protected String icon;
	/**
	 * Tags are sent as one string, so a null or empty list, or one holding only empty entries,
	 * writes no tag entry at all.
	 */
	protected ArrayList<String> tags;
	protected String link;
	protected String alias;
	protected String sender;
	protected String extra;

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubtitle(String subtitle) {
		// An empty or null subtitle is ignored, so an earlier value stays in place; the other
		// setters overwrite unconditionally, null included.
		if (TextUtils.isEmpty(subtitle)) {
			return;
		}
		this.subtitle = subtitle;
	}

	/**
	 * Only non-empty fields are written, so a missing key means an empty field, and any entry
	 * already in the map under the same key is replaced.
	 */
	public void writeTo(Map<String, String> map) {
		String key = null;
		String value = null;

		if (!TextUtils.isEmpty(title)) {
			key = StringDecryptor.decrypt(new byte[]{}, 196);
			value = title;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(groupKey)) {
			key = StringDecoderB.decrypt(new byte[]{}, 121);
			value = groupKey;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(sender)) {
			key = StringDecryptor.decrypt(new byte[]{}, 221);
			value = sender;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(summary)) {
			key = StringDecryptor.decrypt(new byte[]{}, 20);
			value = summary;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(content)) {
			key = StringDecoderB.decrypt(new byte[]{}, 194);
			value = content;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(subtitle)) {
			key = StringDecryptor.decrypt(new byte[]{}, 45);
			value = subtitle;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(category)) {
			key = StringDecoderB.decrypt(new byte[]{}, 185);
			value = category;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(icon)) {
			key = StringDecoderB.decrypt(new byte[]{}, 250);
			value = icon;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(alias)) {
			key = StringDecryptor.decrypt(new byte[]{}, 43);
			value = alias;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(appId)) {
			key = StringDecryptor.decrypt(new byte[]{}, 194);
			value = appId;
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(link)) {
			key = StringDecoderB.decrypt(new byte[]{}, 96);
			value = link;
			map.put(key, value);
		}

		// joinTags returns null for no tags and an empty string when every tag is empty; the check
		// below skips both.
		value = joinTags(tags);
		if (!TextUtils.isEmpty(value)) {
			key = StringDecryptor.decrypt(new byte[]{}, 25);
			map.put(key, value);
		}

		if (!TextUtils.isEmpty(extra)) {
			key = StringDecryptor.decrypt(new byte[]{}, 172);
			value = extra;
			map.put(key, value);
		}
	}

	/**
	 * Starts from this object's content and swaps in the cached message's content only when
	 * groupKey is set, a message is cached under it, and that content is non-empty; otherwise the
	 * own content is returned, possibly null.
	 */
	public String getDisplayContent() {
		String displayContent = content;
		if (!TextUtils.isEmpty(groupKey)) {
			PushMessage receivedMessage = MessageCache.getInstance()
					.getMessage(groupKey);
			if (receivedMessage != null) {
				String rContent = receivedMessage.getContent();
				if (!TextUtils.isEmpty(rContent)) {
					displayContent = rContent;
				}
			}
		}
		return displayContent;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	/**
	 * Unlike getDisplayContent, any cached message found by groupKey wins outright: its category
	 * is returned even when null or empty, and this object's category is used only when groupKey
	 * is empty or nothing is cached under it.
	 */
	public String getDisplayCategory() {
		String catetory = this.category;
		if (!TextUtils.isEmpty(groupKey)) {
			PushMessage receivedMessage = MessageCache.getInstance()
					.getMessage(groupKey);
			if (receivedMessage != null) {
				catetory = receivedMessage.category;
			}
		}
		return catetory;
	}

	public String getGroupKey() {
		return groupKey;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	/**
	 * Fills an existing message rather than creating one. A null or empty map leaves it untouched,
	 * and keys that are missing or map to empty values leave the matching fields as they were.
	 * message must not be null when the map has entries, since each setter is called on it.
	 */
	public static void readFrom(Map<String, String> map, BaseMessage message) {
		String key = null;
		String value = null;

		if (map != null && map.size() > 0) {

			key = StringDecoderB.decrypt(new byte[]{}, 81);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setTitle(value);
			}

			key = StringDecoderB.decrypt(new byte[]{}, 56);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setGroupKey(value);
			}

			key = StringDecryptor.decrypt(new byte[]{}, 84);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setSender(value);
			}

			key = StringDecoderB.decrypt(new byte[]{}, 35);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setSummary(value);
			}

			key = StringDecryptor.decrypt(new byte[]{}, 63);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setContent(value);
			}

			key = StringDecoderB.decrypt(new byte[]{}, 131);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setSubtitle(value);
			}

			key = StringDecoderB.decrypt(new byte[]{}, 241);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setCategory(value);
			}

			key = StringDecoderB.decrypt(new byte[]{}, 172);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setIcon(value);
			}

			key = StringDecryptor.decrypt(new byte[]{}, 236);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setAlias(value);
			}

			key = StringDecryptor.decrypt(new byte[]{}, 86);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setAppId(value);
			}

			key = StringDecryptor.decrypt(new byte[]{}, 189);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setLink(value);
			}

			key = StringDecoderB.decrypt(new byte[]{}, 92);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				// The tags field is replaced only when splitting yields at least one non-empty
				// item, so a value made only of separators keeps the old tags.
				ArrayList<String> tags = splitTags(value);
				if (tags != null && tags.size() > 0) {
					message.setTags(tags);
				}
			}

			key = StringDecoderB.decrypt(new byte[]{}, 233);
			value = map.get(key);
			if (!TextUtils.isEmpty(value)) {
				message.setExtra(value);
			}
		}
	}

	/**
	 * Appends the separator after every non-empty tag, the last one included, so ["a", "", "b"]
	 * becomes a, separator, b, separator; empty entries are dropped.
	 */
	private static String joinTags(ArrayList<String> tags) {
		StringBuilder sb = null;
		if (tags != null && tags.size() > 0) {
			sb = new StringBuilder();
			for (String tag : tags) {
				if (TextUtils.isEmpty(tag)) {
					continue;
				}
				sb.append(tag).append(StringDecoderB.decrypt(new byte[]{}, 83));
			}

			return sb.toString();
		}
		return null;
	}

	private static ArrayList<String> splitTags(String tag) {
		if (TextUtils.isEmpty(tag)) {
			return null;
		}

		ArrayList<String> tags = new ArrayList<String>();

		// String.split treats its argument as a regular expression and drops trailing empty
		// strings, and empty items in the middle are skipped here, so the result holds only
		// non-empty tags and may be empty.
		String[] list = tag.split(StringDecoderB.decrypt(new byte[]{}, 27));
		if (list != null && list.length > 0) {
			for (String item : list) {
				if (TextUtils.isEmpty(item)) {
					continue;
				}
				tags.add(item);
			}
		}
		return tags;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public void setCategory(String category) {
		this.category = category;
	}
	
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
	public void setGroupKey(String groupKey) {
		this.groupKey = groupKey;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setSender(String sender) {
		this.sender = sender;
	}
}
