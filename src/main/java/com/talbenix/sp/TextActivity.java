/*
 * Shows one fixed web page in a JavaScript-enabled WebView with file access turned off. The
 * WebViewClient keeps every navigation under app control: phone, QQ and Alipay links go to
 * external apps, http and https links load in place, and any other scheme is dropped. Load errors
 * show their description as a toast. The chrome client receives file-chooser callbacks from the
 * page, keeps the upload callback and opens a popup over the title view.
 */
package com.talbenix.sp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisavel.sp.R;
import com.talbenix.sp.base.ElneLiaBaseActivity;
import com.elnelia.common.util.ToastUtil;

public class TextActivity extends ElneLiaBaseActivity {

	PopupWindow popupWindow;
	private WebView mWebView;
	/**
	 * Holds the callback passed to the three-argument openFileChooser.
	 */
	ValueCallback<Uri> mUploadMessage;
	TextView mTitle;

	private String url = "http://minigame.example/timing_red_packet_index?activity_id=18";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text);
		mWebView = (WebView) findViewById(R.id.webview);
		mTitle = (TextView) findViewById(R.id.title);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(false);
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Log.d("ceshi", "finish");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("ceshi", "errorCode=" + errorCode);
				// Shows the WebView's error text to the user in addition to logging the code.
				ToastUtil.show(description);

			}

			// Always returns true, so the WebView never navigates on its own and every load goes
			// through the branches below. For "tel:123", startActivity opens the dialer. If no app
			// handles it, startActivity throws and a dialog is shown instead.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Phone, QQ and Alipay links open through ACTION_VIEW. Only http and https links are
				// then loaded in the WebView.
				if (url.startsWith("tel")) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(TextActivity.this)
								.setMessage("未检测到拨号应用，请安装后重试。")
								.setNegativeButton("确定", null).show();
					}
				} else if (url.startsWith("mqqwpa") || url.startsWith("mqqapi")) {//打开qq
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						new AlertDialog.Builder(TextActivity.this)
								.setMessage("未检测到QQ，请安装后重试。")
								.setNegativeButton("确定", null).show();
					}

				} else if (url.startsWith("alipays:") || url.startsWith("alipay")) {//安卓调取支付宝处理
					try{
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						startActivity(intent);
					}catch(Exception e){
						new AlertDialog.Builder(TextActivity.this)
								.setMessage("未检测到支付宝，请安装后重试。")
								.setNegativeButton("确定", null).show();
					}

				} else if (!url.startsWith("http:")
						&& !url.startsWith("https:")) {
					
					// A URL with any other scheme is swallowed: nothing opens and nothing loads.
					return true;
				}
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);// 加载新的url
				}
				return true;
			}

		});
		mWebView.setWebChromeClient(new MWebChromeClient());
	}

	public class MWebChromeClient extends WebChromeClient {
		// For Android 3.0+
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			ToastUtil.show(">3.0");
		}

		// For Android < 3.0
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			Log.d("ceshi", "<3.0");
			// Delegates to the two-argument overload with an empty accept type, which only shows a
			// toast.
			openFileChooser(uploadMsg, "");
			ToastUtil.show("<3.0");
		}

		// For Android > 4.1.1
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			// Only this overload keeps the callback and shows the popup, anchored to the title
			// view's window at the bottom centre.
			mUploadMessage = uploadMsg;
			ToastUtil.show(">4.1");
			popupWindow = new PopupWindow(TextActivity.this);
			popupWindow.showAtLocation(mTitle, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		}

	}

}
