/*
 * Shows the order-query web page in a pull-to-refresh WebView. onCreateView builds the page
 * address from the stored order-list URL plus an app id and a device id, then initView finds the
 * views, sets up the WebView and loads the page. The WebViewClient hands tel, QQ and Alipay links
 * to outside apps and loads http and https links in place. Two flags make the first page load
 * drive the progress layout, while each later load ends the pull-to-refresh.
 */
package com.talbenix.sp.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisavel.sp.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.talbenix.sp.base.ElneLiaBaseFragment;
import com.talbenix.sp.sharedpre.UserInfpSharedPre;
import com.elnelia.common.util.UUIDUtil;

import tp.lib.comnavigationbar.ComNavigationBar;
import tp.lib.progressLayout.ProgressLayout;

public class ElneLiaOrderFragment extends ElneLiaBaseFragment {
	
	private ComNavigationBar mBar;
	private PullToRefreshWebView refreshLayout;
	
	private ProgressLayout mProgressLayout;
	private WebView       mWebView;
	
	private String order_list = "";
	private String app_id = "&app_id=563";
	private String did = "&did=" + UUIDUtil.getDeviceUUID(getActivity()).toString();
	
    /**
     * These flags let only the first onPageStarted and onPageFinished touch the progress layout.
     */
    private boolean is_first_start = true ;
    private boolean is_first_end = true ;
    
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View content      = inflater.inflate(R.layout.fragment_order, container,false);
		// Must be set before initView, because initWebViewSetting loads this address; the suffixes
		// begin with "&" and are appended with no check of the stored URL.
		order_list = UserInfpSharedPre.getInstance(getActivity()).getORDER_LIST() + app_id + did;
		initView(content);
		initListener();
		return content ;
	}

	private void initListener() {
		refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<WebView>() {

			@Override
			public void onRefresh(PullToRefreshBase<WebView> refreshView) {
				// The refresh indicator is stopped in onPageFinished once the reload completes.
				mWebView.reload();
			}
		});
	}

	private void initView(View content) {
		mProgressLayout = (ProgressLayout)content.findViewById(R.id.progress);
		mBar     = (ComNavigationBar)content.findViewById(R.id.nav_bar);
		mBar.setTitle("查询订单");

		refreshLayout = (PullToRefreshWebView)content.findViewById(R.id.refresh);
		mWebView = refreshLayout.getRefreshableView();
		initWebViewSetting();
	}
	
	
	/**
	 * WebView setting
	 */
	@SuppressLint("SetJavaScriptEnabled") private void initWebViewSetting() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setUseWideViewPort(false);
		mWebView.requestFocus();
		mWebView.loadUrl(order_list);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each branch starts an outside app, and if starting it throws, a dialog tells the
				// user to install that app.
				if (url.startsWith("tel")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(getActivity())
						.setMessage("未检测到拨号应用，请安装后重试。")
						.setNegativeButton("确定", null).show();
					}
				}else if (url.startsWith("mqqwpa") || url.startsWith("mqqapi")) {// QQ聊天
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(getActivity())
						.setMessage("未检测到QQ，请安装后重试。")
						.setNegativeButton("确定", null).show();
					}
				}else if (url.startsWith("alipays:") || url.startsWith("alipay")) {// 支付宝支付
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(getActivity())
						.setMessage("未检测到支付宝，请安装后重试。")
						.setNegativeButton("确定", null).show();
					}
				}
				// Runs after the scheme branches; an http or https link is loaded in this same
				// view.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				// Returning true for every URL means the WebView never loads a link by itself, so
				// a URL whose scheme matches none of the checks above is dropped.
				return true;
			}
			
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The first finish removes the progress view; later finishes, from a reload or a
				// followed link, end the pull-to-refresh.
				if(is_first_end){
					mProgressLayout.destoryProgressView();
					is_first_end = false ;
				}else{
					refreshLayout.onRefreshComplete();
				}
			}
			
			/**
			 * 页面开始加载
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Only the first page start brings up the progress container; later starts leave
				// it alone.
				if(is_first_start){
					mProgressLayout.initContainView();
					is_first_start = false ;
				}
			}
			
			
		});
	}
}
