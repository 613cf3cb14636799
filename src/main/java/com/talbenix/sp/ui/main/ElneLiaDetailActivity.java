/*
 * Screen that titles its navigation bar from the title extra and loads the jump_url extra in a
 * WebView with JavaScript and DOM storage turned on.
 */
package com.talbenix.sp.ui.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavel.sp.R;
import com.talbenix.sp.base.ElneLiaBaseActivity;

import tp.lib.comnavigationbar.ComNavigationBar;

/**
 * Shows the page of the extra jump_url under the title of the extra title.
 */
public class ElneLiaDetailActivity extends ElneLiaBaseActivity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		((ComNavigationBar) findViewById(R.id.nav_bar)).setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		// A plain WebViewClient keeps the links the page follows inside this WebView rather than
		// handing them to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.loadUrl(getIntent().getStringExtra("jump_url"));
	}
}
