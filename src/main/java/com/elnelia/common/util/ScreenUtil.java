/*
 * Hands back the display metrics of the context's resources, including size and density.
 */
package com.elnelia.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static DisplayMetrics getScreenSize(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
