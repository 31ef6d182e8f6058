/*
 * Static wrapper over one private preferences file that stores and reads values by their Java
 * type. init must run first to set the shared instance. save picks the typed put from the value's
 * class and writes asynchronously with apply, and get picks the typed getter from the default
 * value's class.
 */
package com.galmetra.android.mc.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p><b>SharedPreferences存取工具</b></p>
 * 值的类型由默认值决定，使用前须调用init。
 */
public class TbcSharedpreferences {

	private static final String FILE_NAME = "tbc_share_data";

	private static SharedPreferences sp;

	public static void init(Context context) {
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 保存数据，null值等同于删除
	 */
	public static void save(String key, Object value) {
		SharedPreferences.Editor editor = sp.edit();
		if (value == null) {
			editor.remove(key);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Any other type is stored as its toString text, so get can read it back only as a
			// String.
			editor.putString(key, value.toString());
		}
		editor.apply();
	}

	/**
	 * 读取数据，类型与默认值相同
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(String key, T defaultValue) {
		Object value;
		if (defaultValue instanceof Boolean) {
			value = sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Integer) {
			value = sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Long) {
			value = sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			value = sp.getFloat(key, (Float) defaultValue);
		} else {
			// A null default lands here and reads the key as a String.
			value = sp.getString(key, (String) defaultValue);
		}
		return (T) value;
	}

	public static void remove(String key) {
		sp.edit().remove(key).apply();
	}
}
