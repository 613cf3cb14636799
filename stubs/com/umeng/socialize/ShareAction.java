package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's share panel. open() lists the display list under the page's title; as no
 * QQ or WeChat client is on this machine, picking a platform reports onStart and then onError,
 * and dismissing the panel reports onCancel.
 */
public class ShareAction {

	private final Activity mActivity;
	private String mText;
	private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
	private UMWeb mWeb;
	private UMShareListener mListener;

	public ShareAction(Activity activity) {
		mActivity = activity;
	}

	public ShareAction withText(String text) {
		mText = text;
		return this;
	}

	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		mDisplayList = list;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		mWeb = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		mListener = listener;
		return this;
	}

	public void open() {
		String[] names = new String[mDisplayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = mDisplayList[i].name();
		}
		new AlertDialog.Builder(mActivity)
				.setTitle(mWeb != null ? mWeb.title : mText)
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SHARE_MEDIA media = mDisplayList[which];
						if (mListener != null) {
							mListener.onStart(media);
							mListener.onError(media, new Throwable("未安装" + media.name() + "客户端"));
						}
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mListener != null) {
							mListener.onCancel(null);
						}
					}
				})
				.show();
	}
}
