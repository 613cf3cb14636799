/*
 * Shows a short toast through the application instance, so no activity is needed.
 */
package com.elnelia.common.util;

import android.widget.Toast;

import com.elnelia.commonbase.MyCommonApplication;

public class ToastUtil {

	public static void show(String text) {
		Toast.makeText(MyCommonApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
	}
}
