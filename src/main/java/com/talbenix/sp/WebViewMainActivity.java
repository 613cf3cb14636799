/*
 * Shows three server pages in a single WebView switched by a bottom bar of three buttons. Each
 * button highlights itself, loads its URL and sets the navigation bar title. initUrl must run
 * before initView, because initView loads the main URL at once. A progress view is shown when each
 * page starts and removed when it finishes. Links are routed as in a phone, QQ or Alipay handler
 * via ACTION_VIEW, and only http and https links load in the WebView. Two back presses within two
 * seconds kill the process.
 */
package com.talbenix.sp;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.prisavel.sp.R;
import com.talbenix.sp.base.ElneLiaBaseActivity;
import com.talbenix.sp.manager.ElneLiaManager;
import com.talbenix.sp.model.AllVoteModel;
import com.elnelia.common.http.HttpResponse;
import com.elnelia.common.util.ToastUtil;
import com.elnelia.common.util.UUIDUtil;

import tp.lib.comnavigationbar.ComNavigationBar;
import tp.lib.progressLayout.ProgressLayout;

public class WebViewMainActivity extends ElneLiaBaseActivity implements
		android.view.View.OnClickListener {

	private LinearLayout mBottomTab;
	private Button mMainBtn;
	private Button mOrderBtn;
	private Button mMineBtn;

	private int[] unselectDrawablId = { R.drawable.tab_btn_home_nor,
			R.drawable.tab_btn_order_nor, R.drawable.tab_btn_personal_nor };
	private int[] selectDrawablId = { R.drawable.tab_btn_home_pre,
			R.drawable.tab_btn_order_pre, R.drawable.tab_btn_personal_pre };
	private long firstTime;
	private long secondTime;
	private long spaceTime;

	private ComNavigationBar mBar;

	private WebView mWebView;

	/**
	 * Empty until initUrl fills them.
	 */
	private String url_main = "";
	private String url_order = "";
	private String url_mine = "";
	private ProgressLayout mProgressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview_main);
		// Must come before initView; otherwise the first loadUrl would get an empty string.
		initUrl();

		initView();
		initData();
		// Highlights the home button to match url_main, which initView loaded.
		setlectState(mBottomTab, 0);
	}

	private void initData() {
		ElneLiaManager.getInstance().getMainIndex(
				new HttpResponse<AllVoteModel>() {
					public void onSuccess(AllVoteModel model) {

					}

					public void onFailure(int code, String msg) {

					}
				});

	}

	/**
	 * All three URLs share the base and the m and c parameters and differ only in a: index,
	 * order_list and user_info. For example, url_main ends in "a=index&app_id=" + APP_ID + "&did="
	 * + the device UUID. The UUID is fetched once per URL.
	 */
	private void initUrl() {
		url_main = "http://www.vote.example/"
				+ "wap.php?m=Wap&c=Index&a=index&app_id=" + AppIDConfig.APP_ID
				+ "&did=" + UUIDUtil.getDeviceUUID(this).toString();
		url_mine = "http://www.vote.example/"
				+ "wap.php?m=Wap&c=Index&a=user_info&app_id="
				+ AppIDConfig.APP_ID + "&did="
				+ UUIDUtil.getDeviceUUID(this).toString();
		url_order = "http://www.vote.example/"
				+ "wap.php?m=Wap&c=Index&a=order_list&app_id="
				+ AppIDConfig.APP_ID + "&did="
				+ UUIDUtil.getDeviceUUID(this).toString();
	}

	private void initView() {
		mProgressLayout = (ProgressLayout) findViewById(R.id.progress);
		mBar = (ComNavigationBar) findViewById(R.id.nav_bar);
		mBar.setTitle("首页");
		mBottomTab = (LinearLayout) findViewById(R.id.bottom_tab);
		mMainBtn = (Button) findViewById(R.id.tab_home);
		mOrderBtn = (Button) findViewById(R.id.tab_all_course);
		mMineBtn = (Button) findViewById(R.id.tab_mine);
		mMainBtn.setOnClickListener(this);
		mOrderBtn.setOnClickListener(this);
		mMineBtn.setOnClickListener(this);

		mWebView = (WebView) findViewById(R.id.webview);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.getSettings().setBuiltInZoomControls(false);
		mWebView.getSettings().setUseWideViewPort(false);
		// Gives the WebView focus so page input fields can take key input.
		mWebView.requestFocus();
		mWebView.loadUrl(url_main);

		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every URL ends with return true. An external-app link opens through ACTION_VIEW,
				// and the http check below then fails, so nothing loads in the WebView. A URL with
				// any other non-http scheme is ignored the same way.
				if (url.startsWith("tel")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(WebViewMainActivity.this)
								.setMessage("未检测到拨号应用，请安装后重试。")
								.setNegativeButton("确定", null).show();
					}
				} else if (url.startsWith("mqqwpa") || url.startsWith("mqqapi")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(WebViewMainActivity.this)
								.setMessage("未检测到QQ，请安装后重试。")
								.setNegativeButton("确定", null).show();
					}

				} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(WebViewMainActivity.this)
								.setMessage("未检测到支付宝，请安装后重试。")
								.setNegativeButton("确定", null).show();
					}

				}
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);// 加载新的url
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Paired with initContainView in onPageStarted; a redirect starts a new page, so
				// the progress view comes back until the final page finishes.
				mProgressLayout.destoryProgressView();
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				mProgressLayout.initContainView();
			}

		});
	}

	/**
	 * Same highlighting as in the tab activity: child `index` gets the selected icon and blue
	 * text, and the others get grey. For example, index 2 highlights the mine button. Both
	 * drawable arrays must cover every child of group.
	 */
	private void setlectState(LinearLayout group, int index) {
		Resources res = getResources();
		int size = group.getChildCount();
		for (int i = 0; i < size; i++) {
			if (index == i) {
				Drawable myImage = res.getDrawable(selectDrawablId[i]);
				Button button = (Button) group.getChildAt(i);
				button.setCompoundDrawablesWithIntrinsicBounds(null, myImage,
						null, null);
				button.setTextColor(0xff18b4ed);
				button.setTextSize(12);
				button.setBackgroundResource(0);
			} else {
				Drawable myImage = res.getDrawable(unselectDrawablId[i]);
				Button button = (Button) group.getChildAt(i);
				button.setTextSize(12);
				button.setCompoundDrawablesWithIntrinsicBounds(null, myImage,
						null, null);
				button.setBackgroundColor(0);
				button.setTextColor(0xff999999);
			}
		}
	}

	/**
	 * Re-tapping the current button reloads that page from its base URL, discarding any in-page
	 * navigation.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			setlectState(mBottomTab, 0);
			mWebView.loadUrl(url_main);
			mBar.setTitle("首页");
			break;
		case R.id.tab_all_course:
			setlectState(mBottomTab, 1);
			mWebView.loadUrl(url_order);
			mBar.setTitle("订单");
			break;
		case R.id.tab_mine:
			setlectState(mBottomTab, 2);
			mWebView.loadUrl(url_mine);
			mBar.setTitle("我的");
			break;
		}
	}

	/**
	 * Back never steps back through WebView history; it only shows the toast or exits. For
	 * example, presses at 5000 ms and 6200 ms are 1200 ms apart, which is not above 2000, so the
	 * activity finishes, MyApplication.finishActivity runs and the process is killed.
	 */
	@Override
	public void onBackPressed() {
		firstTime = System.currentTimeMillis();
		spaceTime = firstTime - secondTime;
		secondTime = firstTime;
		if (spaceTime > 2000) {
			ToastUtil.show("再按一次退出程序");
		} else {
			super.onBackPressed();
			MyApplication application = (MyApplication) getApplication();
			application.finishActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

}
