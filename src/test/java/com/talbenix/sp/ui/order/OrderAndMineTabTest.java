/*
 * Robolectric tests of MainActivity's order and mine tabs. Each test sets up the activity, taps a
 * tab button and takes the view of the fragment added under that tab's tag. URLs saved beforehand
 * in UserInfpSharedPre are the pages the tabs load. The order tab also forwards links out and
 * reloads on a pull; the mine tab loads its saved page as is.
 */
package com.talbenix.sp.ui.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnelia.common.util.UUIDUtil;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.prisavel.sp.R;
import com.talbenix.sp.Async;
import com.talbenix.sp.MainActivity;
import com.talbenix.sp.sharedpre.UserInfpSharedPre;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderAndMineTabTest {

	private static final String PAGES = "http://www.vote.example/wap.php?m=Wap&c=Index&a=";

	private static View openTab(int button, String tag) {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		activity.findViewById(button).performClick();
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void orderTabLoadsTheSavedOrderListAndAPullReloadsIt() {
		UserInfpSharedPre.getInstance(RuntimeEnvironment.getApplication()).setORDER_LIST(PAGES + "order_list&uid=7");
		PullToRefreshWebView refresh = (PullToRefreshWebView) openTab(R.id.tab_all_course, "tab_tag_allcourse").findViewById(R.id.refresh);
		WebView webView = refresh.getRefreshableView();
		// The order tab appends the app_id and did parameters to the saved URL.
		assertEquals(PAGES + "order_list&uid=7&app_id=563&did=" + UUIDUtil.getDeviceUUID(null), shadowOf(webView).getLastLoadedUrl());

		Async.pull(refresh);
		// A pull reloads the page; a second pull before the page finishes adds no reload.
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		Async.pull(refresh);
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Once page finish is reported, a pull reloads again, which brings the count to 2.
		client.onPageFinished(webView, PAGES);
		client.onPageFinished(webView, PAGES);
		Async.pull(refresh);
		assertEquals(2, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void orderPageLinksGoToOtherAppsOrTheSameWebView() {
		View tab = openTab(R.id.tab_all_course, "tab_tag_allcourse");
		WebView webView = ((PullToRefreshWebView) tab.findViewById(R.id.refresh)).getRefreshableView();
		WebViewClient client = shadowOf(webView).getWebViewClient();

		client.shouldOverrideUrlLoading(webView, "tel:10086");
		// The tel link is started through the application as an ACTION_VIEW intent.
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, call.getAction());
		assertEquals("tel:10086", call.getDataString());

		// An http link is loaded in the same WebView.
		client.shouldOverrideUrlLoading(webView, PAGES + "order_detail");
		assertEquals(PAGES + "order_detail", shadowOf(webView).getLastLoadedUrl());

		// With no activity able to resolve any intent, both the QQ link and the tel link show
		// alerts instead of starting an app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(webView, "mqqwpa://im/chat?uin=10000");
		assertEquals("未检测到QQ，请安装后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		client.shouldOverrideUrlLoading(webView, "tel:10086");
		assertEquals("未检测到拨号应用，请安装后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void mineTabLoadsTheSavedUserInfoPage() {
		UserInfpSharedPre.getInstance(RuntimeEnvironment.getApplication()).setUSER_INFO(PAGES + "user_info&uid=7");
		View tab = openTab(R.id.tab_mine, "tab_tag_mine");
		assertEquals("我的", ((TextView) tab.findViewById(R.id.nav_bar)).getText().toString());
		// The mine tab loads the saved URL unchanged, with no app or device parameters added.
		assertEquals(PAGES + "user_info&uid=7", shadowOf((WebView) tab.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
