package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng's share platforms: the ones the app offers.
 */
public enum SHARE_MEDIA {
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
