package com.elnelia.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnelia.commonbase.MyCommonApplication;

import java.util.UUID;

/**
 * The device's id: made once, then kept in the app's preferences, so it stays the same on every
 * call and after a restart.
 */
public class UUIDUtil {

	private static final String SP_NAME = "device_uuid";
	private static final String KEY = "uuid";

	/**
	 * A null context reads through the application.
	 */
	public static synchronized UUID getDeviceUUID(Context context) {
		if (context == null) {
			context = MyCommonApplication.getInstance();
		}
		SharedPreferences preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String uuid = preferences.getString(KEY, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			preferences.edit().putString(KEY, uuid).commit();
		}
		return UUID.fromString(uuid);
	}
}
