package com.elnelia.commonbase;

import android.app.Application;

import com.elnelia.common.http.HttpComManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up, once per process, what the common code needs: the request queue's context and the
 * image loader.
 */
public abstract class MyCommonApplication extends Application {

	private static MyCommonApplication sInstance;

	public static MyCommonApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		HttpComManager.getInstance().setContext(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	/**
	 * The app's debug switch: logs requests and answers when true.
	 */
	public abstract boolean ISDEBUG();
}
