package com.talbenix.sp;

public class AppIDConfig {
	/**
	 * Sent as app_id with every request and in every page URL that WebViewMainActivity builds.
	 */
	public static final String APP_ID="YOUR_APP_ID";//应用ID
}
