/*
 * Robolectric tests of MainActivity's home tab against the vote API server. serveData writes an
 * edited copy of the server's JSON file and names it in the voteapi.data property, which is
 * cleared after each test. open starts the server, sets up the activity and waits until the
 * progress view is gone. The tests cover the index and order skins, saving the user, failure with
 * reload, pull to refresh and item clicks. They rely on the server reading the file again for each
 * fetch, since a mid-test serveData changes the next answer.
 */
package com.talbenix.sp.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavel.sp.R;
import com.talbenix.sp.Async;
import com.talbenix.sp.MainActivity;
import com.talbenix.sp.sharedpre.UserInfpSharedPre;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	private MainActivity activity;

	/**
	 * Has the vote API answer from its data file with texts replaced: text, replacement, ...
	 */
	private static void serveData(String... replacements) throws Exception {
		// The path is relative to the working directory. Replacements come in pairs applied in
		// order, each one swapping every occurrence; for example ("最美宝宝", "萌娃评选") renames that
		// category. An odd count makes the last replacements[i + 1] throw.
		String data = new String(Files.readAllBytes(Paths.get("stubs/voteapi/apps.json")), StandardCharsets.UTF_8);
		for (int i = 0; i < replacements.length; i += 2) {
			data = data.replace(replacements[i], replacements[i + 1]);
		}
		Path file = Files.createTempFile("apps", ".json");
		Files.write(file, data.getBytes(StandardCharsets.UTF_8));
		System.setProperty("voteapi.data", file.toString());
	}

	@After
	public void serveDefaultData() {
		// Also called in the middle of a test to go back to the default data before a reload.
		System.clearProperty("voteapi.data");
	}

	private View view(int id) {
		return activity.findViewById(id);
	}

	private boolean loaded() {
		// The progress view turns GONE once a fetch ends, whether it failed or succeeded.
		return view(R.id.progress).getVisibility() == View.GONE;
	}

	private void open() throws Exception {
		voteapi.VoteApiServer.start();
		activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(Async.await(15000, this::loaded));
	}

	private static int headerHeight(View list) {
		// Gets the list's first header view and reads the height set on its first child. The tests
		// treat a value above 0 as a refresh in progress and 0 as a finished one.
		View header = ((HeaderViewListAdapter) ((ListView) list).getAdapter()).getView(0, null, (ViewGroup) list);
		return ((ViewGroup) header).getChildAt(0).getLayoutParams().height;
	}

	/**
	 * Depth first, with "|" after each TextView's text, so contains() can match neighbouring texts
	 * in order. Views that are neither TextView nor ViewGroup add nothing.
	 */
	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder texts = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	@Test
	public void indexSkinListsTheVotesAndSavesTheUser() throws Exception {
		open();
		assertEquals(View.VISIBLE, view(R.id.main_layout_index).getVisibility());
		assertEquals(View.GONE, view(R.id.main_layout_oreder).getVisibility());
		// The first category's name and description, then the next category's name, side by side.
		assertTrue(texts(view(R.id.listview_index)).contains("|最美宝宝|为你喜欢的宝宝投上一票|校园歌手|"));
		UserInfpSharedPre saved = UserInfpSharedPre.getInstance(activity);
		assertTrue(saved.getUID().length() > 0);
		assertTrue(saved.getORDER_LIST().endsWith("a=order_list&uid=" + saved.getUID()));
		assertTrue(saved.getUSER_INFO().endsWith("a=user_info&uid=" + saved.getUID()));
		// The uid also becomes the push alias, which the JPush class used here stores in the
		// jpush_interface preferences.
		assertEquals(saved.getUID(), activity.getSharedPreferences("jpush_interface", Context.MODE_PRIVATE).getString("alias", null));
	}

	@Test
	public void orderSkinShowsBannersAndTwoImagesARow() throws Exception {
		// Swaps the skin to order while leaving the rest of the data as it is.
		serveData("\"skin\": \"index\"", "\"skin\": \"order\"");
		open();
		assertEquals(View.VISIBLE, view(R.id.main_layout_oreder).getVisibility());
		assertEquals(View.GONE, view(R.id.main_layout_index).getVisibility());
		ListView list = (ListView) view(R.id.listview_order);
		// Three categories shown two per row: the row at 2 has both images, and the row at 3 has
		// one, so its img2 is INVISIBLE.
		assertEquals(2 + 2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getAdapter().getView(2, null, list).findViewById(R.id.img2).getVisibility());
		assertEquals(View.INVISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.img2).getVisibility());

		view(R.id.top_image_two).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ElneLiaDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://www.vote.example/wap.php?m=Wap&c=Index&a=activity&id=2", detail.getStringExtra("jump_url"));

		// Puts an empty category first, giving four, so after the pull the last row fills and its
		// img2 becomes VISIBLE.
		serveData("\"skin\": \"index\"", "\"skin\": \"order\"", "\"category_list\": [", "\"category_list\": [{},");
		Async.pull(list);
		assertTrue(headerHeight(list) > 0);
		assertTrue(Async.await(15000, () -> headerHeight(list) == 0));
		assertEquals(View.VISIBLE, list.getAdapter().getView(3, null, list).findViewById(R.id.img2).getVisibility());
	}

	@Test
	public void failureShowsTheReloadButtonAndReloadFetchesAgain() throws Exception {
		// With the app id changed in the data, the app no longer matches and the server answers
		// with an error: a toast, the fail layout, and the list hidden.
		serveData("\"YOUR_APP_ID\"", "\"OTHER_APP\"");
		open();
		assertEquals("应用不存在", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, view(R.id.load_fail_layout).getVisibility());
		assertEquals(View.GONE, view(R.id.listview_index).getVisibility());

		serveDefaultData();
		view(R.id.load_fail_reload_btn).performClick();
		// Reload fetches again, and this time the default data succeeds.
		assertTrue(Async.await(15000, () -> view(R.id.load_fail_layout).getVisibility() == View.GONE));
		assertEquals(View.VISIBLE, view(R.id.listview_index).getVisibility());
		assertTrue(texts(view(R.id.listview_index)).contains("最美宝宝"));
	}

	@Test
	public void pullingTheListFetchesAgainAndStopsBothRefreshes() throws Exception {
		open();
		ListView list = (ListView) view(R.id.listview_index);
		serveData("最美宝宝", "萌娃评选");
		Async.pull(list);
		assertTrue(headerHeight(list) > 0);
		assertTrue(Async.await(15000, () -> texts(list).contains("萌娃评选")));
		// Both the index list and the order list headers are back to 0 after a single fetch, so
		// one completed fetch stops both refreshes.
		assertEquals(0, headerHeight(list));
		assertEquals(0, headerHeight(view(R.id.listview_order)));
	}

	@Test
	public void jumpItemsOpenTheDetailScreenAndOthersTheSharePanel() throws Exception {
		open();
		ListView list = (ListView) view(R.id.listview_index);
		// Row 1 is the first category, 最美宝宝, whose type is jump, so it opens the detail screen
		// with that title and its URL. Row 2, 校园歌手, opens a dialog titled with its name.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("最美宝宝", intent.getStringExtra("title"));
		ElneLiaDetailActivity detail = Robolectric.buildActivity(ElneLiaDetailActivity.class, intent).setup().get();
		assertEquals("最美宝宝", ((TextView) detail.findViewById(R.id.nav_bar)).getText().toString());
		assertEquals("http://www.vote.example/wap.php?m=Wap&c=Vote&a=index&id=1", ((WebView) detail.findViewById(R.id.webview)).getUrl());

		list.performItemClick(list.getChildAt(2), 2, 2);
		assertEquals("校园歌手", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}
}
