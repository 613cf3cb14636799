/*
 * Keeps one lazily made instance that holds display options caching images both in memory and on
 * disk, and displays each image through the shared ImageLoader with them.
 */
package com.elnelia.common.uil;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows images through Universal Image Loader, set up by MyCommonApplication.
 */
public class ImageLoaderMgr {

	private static ImageLoaderMgr sInstance;
	private final DisplayImageOptions mNormalOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(true).cacheOnDisk(true).build();

	public static synchronized ImageLoaderMgr getInstance() {
		if (sInstance == null) {
			sInstance = new ImageLoaderMgr();
		}
		return sInstance;
	}

	/**
	 * Relies on the ImageLoader singleton having been initialised, which
	 * MyCommonApplication.onCreate does.
	 */
	public void displayNormalImg(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, mNormalOptions);
	}
}
