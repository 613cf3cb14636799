/*
 * Robolectric checks of the WebView screens. WebViewMainActivity's tabs load the page URL built
 * from the common prefix, the action name and the app and device query, set the title and recolour
 * the tab buttons, and two back presses exit. TextActivity loads its fixed page, hands tel and QQ
 * links to other apps or shows an alert when none can take them, and keeps the file chooser
 * callback. WXEntryActivity finishes as soon as it is set up.
 */
package com.talbenix.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.elnelia.common.util.UUIDUtil;
import com.evdario.zrtp.wxapi.WXEntryActivity;
import com.prisavel.sp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

	private static final String PAGES = "http://www.vote.example/wap.php?m=Wap&c=Index&a=";

	@Test
	public void webViewMainTabsLoadTheirPagesAndBackExits() {
		WebViewMainActivity activity = Robolectric.setupActivity(WebViewMainActivity.class);
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		TextView title = (TextView) activity.findViewById(R.id.nav_bar);
		// Every tab URL ends with this query: the configured app id, then the device UUID that
		// UUIDUtil gives for this activity.
		String query = "&app_id=" + AppIDConfig.APP_ID + "&did=" + UUIDUtil.getDeviceUUID(activity);
		assertEquals(PAGES + "index" + query, shadowOf(webView).getLastLoadedUrl());
		assertEquals("首页", title.getText().toString());
		// The selected tab's text takes this colour; the test below shows the tab left behind
		// switching to the grey one.
		assertEquals(0xff18b4ed, ((Button) activity.findViewById(R.id.tab_home)).getCurrentTextColor());

		activity.findViewById(R.id.tab_all_course).performClick();
		assertEquals(PAGES + "order_list" + query, shadowOf(webView).getLastLoadedUrl());
		assertEquals("订单", title.getText().toString());
		assertEquals(0xff18b4ed, ((Button) activity.findViewById(R.id.tab_all_course)).getCurrentTextColor());
		assertEquals(0xff999999, ((Button) activity.findViewById(R.id.tab_home)).getCurrentTextColor());

		activity.findViewById(R.id.tab_mine).performClick();
		assertEquals(PAGES + "user_info" + query, shadowOf(webView).getLastLoadedUrl());
		assertEquals("我的", title.getText().toString());

		// The first back press only shows the toast; the second finishes the activity and kills
		// the process.
		activity.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void textActivityLoadsItsPageAndHandsLinksOn() {
		TextActivity activity = Robolectric.setupActivity(TextActivity.class);
		WebView webView = (WebView) activity.findViewById(R.id.webview);
		assertEquals("http://minigame.example/timing_red_packet_index?activity_id=18", shadowOf(webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// The tel link is handed to another app as an intent carrying the link as its data, and
		// the page stays on its old URL.
		client.shouldOverrideUrlLoading(webView, "tel:10086");
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals("tel:10086", call.getDataString());
		assertEquals("http://minigame.example/timing_red_packet_index?activity_id=18", shadowOf(webView).getLastLoadedUrl());

		// With checkActivities(true), Robolectric throws ActivityNotFoundException when no
		// activity resolves an intent, so the QQ link below finds no app and the screen shows its
		// alert instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		client.shouldOverrideUrlLoading(webView, "mqqapi://card/show_pslcard?uin=10000");
		assertEquals("未检测到QQ，请安装后重试。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// A do-nothing callback, kept only so that assertSame can check that the activity stores
		// this very object.
		ValueCallback<Uri> upload = uri -> { };
		((TextActivity.MWebChromeClient) shadowOf(webView).getWebChromeClient()).openFileChooser(upload, "image/*", "");
		assertEquals(">4.1", ShadowToast.getTextOfLatestToast());
		assertSame(upload, activity.mUploadMessage);
	}

	@Test
	public void weChatCallbackOpensAndCloses() {
		// The WeChat callback screen is already finishing right after setup.
		assertTrue(Robolectric.setupActivity(WXEntryActivity.class).isFinishing());
	}
}
