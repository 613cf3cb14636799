/*
 * Mine tab fragment that inflates a title bar and a WebView, then loads the address
 * UserInfpSharedPre returns from getUSER_INFO, with JavaScript and DOM storage turned on.
 */
package com.talbenix.sp.ui.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavel.sp.R;
import com.talbenix.sp.base.ElneLiaBaseFragment;
import com.talbenix.sp.sharedpre.UserInfpSharedPre;

import tp.lib.comnavigationbar.ComNavigationBar;

/**
 * Mine screen: loads the user-info page whose URL the home tab saved.
 */
public class ElneLiaMineFragment extends ElneLiaBaseFragment {

	@SuppressLint("SetJavaScriptEnabled")
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to
		// container itself.
		View content = inflater.inflate(R.layout.fragment_mine, container, false);
		((ComNavigationBar) content.findViewById(R.id.nav_bar)).setTitle("我的");
		WebView webView = (WebView) content.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// Set after the chrome client; a plain WebViewClient keeps navigation inside this view.
		webView.setWebViewClient(new WebViewClient());
		// The address is read only when the view is created, so a value saved later shows only
		// after the fragment builds its view again.
		webView.loadUrl(UserInfpSharedPre.getInstance(getActivity()).getUSER_INFO());
		return content;
	}
}
