/*
 * Looks up a reflective Field by name, returning null for a null class, an empty name or a missing
 * field.
 */
package app.util;

import android.text.TextUtils;

import java.lang.reflect.Field;

public class ReflectUtils {

	public static Field findField(Class clazz, String name, boolean getPublic) {
		if (clazz != null && !TextUtils.isEmpty(name)) {
			try {
				// getField searches public fields, including inherited ones, while
				// getDeclaredField searches only this class at any visibility.
				return getPublic ? clazz.getField(name) : clazz.getDeclaredField(name);
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
