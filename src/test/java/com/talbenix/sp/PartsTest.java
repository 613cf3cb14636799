/*
 * Robolectric checks of smaller parts: the push dialog's two buttons, the defaults that three
 * preference stores return after clear, the ProgressLayout states of loading, failure, refresh and
 * no data, and that the issue fragment builds its view.
 */
package com.talbenix.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.elnelia.commmon.sharedpre.CommonfigSharePre;
import com.prisavel.sp.R;
import com.talbenix.sp.dialog.JPushDialog;
import com.talbenix.sp.sharedpre.JpushSharedPre;
import com.talbenix.sp.sharedpre.UserInfpSharedPre;
import com.talbenix.sp.ui.project.ElneLiaIssueFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import tp.lib.progressLayout.ProgressLayout;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

	@Test
	public void jPushDialogShowsAndEachButtonDismissesItAndCallsItsListener() {
		Activity activity = Robolectric.setupActivity(FragmentActivity.class);
		final List<String> heard = new ArrayList<String>();
		// The dialog shows itself from the constructor, so the latest shadow dialog is this one.
		JPushDialog check = new JPushDialog(activity, "http://www.vote.example/vote/1");
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown.isShowing());
		// Set after showing and before the click; the sure button passes the URL given to the
		// constructor.
		check.setOnClickCheckButtonListener(heard::add);
		shown.findViewById(R.id.sure_btn).performClick();
		assertFalse(shown.isShowing());

		JPushDialog know = new JPushDialog(activity, "");
		know.setOnClickKnowButtonListener(() -> heard.add("know"));
		// The cancel button of the second dialog calls the know listener, which takes no argument.
		ShadowDialog.getLatestDialog().findViewById(R.id.cancle_btn).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The order and count show that each button called only its own listener, once.
		assertEquals("[http://www.vote.example/vote/1, know]", heard.toString());
	}

	@Test
	public void preferencesKeepTheirDefaultsAndClearEmptiesThem() {
		Context context = RuntimeEnvironment.getApplication();
		CommonfigSharePre common = CommonfigSharePre.getInstance(context);
		// Values are set away from their defaults first, so clear can be seen restoring them.
		common.setIS_FIRST_LOGIN(false);
		common.setUSER_ID("7");
		assertEquals("7", common.getUSER_ID());
		common.clear();
		// After clear, the first-login flag reads true and each string reads as empty.
		assertTrue(common.getIS_FIRST_LOGIN());
		assertEquals("", common.getUSER_ID());
		assertEquals("", common.getHELP_QQ());

		JpushSharedPre jpush = JpushSharedPre.getInstance(context);
		jpush.setJpustFlag(false);
		jpush.setNotificationExtra("{}");
		jpush.clear();
		assertTrue(jpush.getJpushFlag());
		assertEquals("", jpush.getNotificationExtra());

		UserInfpSharedPre user = UserInfpSharedPre.getInstance(context);
		user.setUID("7");
		user.clear();
		assertEquals("", user.getUID());
		assertEquals("", user.getORDER_LIST());
	}

	@Test
	public void progressLayoutLoadsFailsRefreshesAndShowsNoData() {
		// Built with null attributes straight in code, not inflated.
		ProgressLayout layout = new ProgressLayout(Robolectric.setupActivity(Activity.class), null);
		layout.initContainView();
		assertEquals(View.VISIBLE, layout.findViewById(R.id.load_progressBar_id).getVisibility());
		assertEquals(View.VISIBLE, layout.findViewById(R.id.load_progressbar_txt).getVisibility());

		// loadFail makes the refresh view visible.
		layout.loadFail();
		View refresh = layout.findViewById(R.id.click_refresh_id);
		assertEquals(View.VISIBLE, refresh.getVisibility());
		final boolean[] refreshed = {false};
		layout.setOnClickRefreshListener(() -> refreshed[0] = true);
		refresh.performClick();
		assertTrue(refreshed[0]);
		// A refresh click also removes every child, so initContainView is called again before
		// noData.
		assertEquals(0, layout.getChildCount());

		layout.initContainView();
		// noData puts its message in the fail view and hides the progress bar.
		layout.noData("暂无投票");
		assertEquals("暂无投票", ((TextView) layout.findViewById(R.id.fail)).getText().toString());
		assertEquals(View.GONE, layout.findViewById(R.id.load_progressBar_id).getVisibility());
	}

	@Test
	public void issueScreenOpens() {
		FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
		ElneLiaIssueFragment issue = new ElneLiaIssueFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, issue).commit();
		// This runs the commit at once, so the fragment's view exists when it is checked.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertNotNull(issue.getView());
	}
}
