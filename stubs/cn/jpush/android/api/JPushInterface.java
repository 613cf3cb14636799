package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the JPush client (not served here; no push server is reached). setAlias keeps the
 * alias in the preferences file "jpush_interface" and answers 0, success, on the main thread.
 */
public class JPushInterface {

	public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
		context.getSharedPreferences("jpush_interface", Context.MODE_PRIVATE).edit().putString("alias", alias).commit();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.gotResult(0, alias, null);
			}
		});
	}
}
