package com.talbenix.sp;

import android.app.Activity;

import com.elnelia.commonbase.MyCommonApplication;
import com.prisavel.sp.BuildConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that leaving the app can finish them all.
 */
public class MyApplication extends MyCommonApplication {

	private final List<Activity> mActivities = new ArrayList<Activity>();

	@Override
	public boolean ISDEBUG() {
		return BuildConfig.DEBUG;
	}

	public void addActivity(Activity activity) {
		mActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		mActivities.remove(activity);
	}

	/**
	 * Finishes every open activity.
	 */
	public void finishActivity() {
		for (Activity activity : new ArrayList<Activity>(mActivities)) {
			activity.finish();
		}
	}
}
