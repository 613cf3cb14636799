/*
 * Robolectric checks of the main screen: its three bottom tabs and their text colours, which
 * fragment shows for each tab, the double back press that quits, and GoHomeEvent switching tabs
 * while the screen is paused. The helpers read the fragment in the realtabcontent container, look
 * a fragment up by tag, and read a tab button's text colour.
 */
package com.talbenix.sp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.Button;

import com.prisavel.sp.R;
import com.talbenix.sp.eventbus.GoHomeEvent;
import com.talbenix.sp.ui.main.ElneLiaDetailActivity;
import com.talbenix.sp.ui.main.ElneLiaMainFragment;
import com.talbenix.sp.ui.mine.ElneLiaMineFragment;
import com.talbenix.sp.ui.order.ElneLiaOrderFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * Text colour expected on the selected tab button; unselected buttons are expected at
	 * 0xff999999.
	 */
	private static final int SELECTED = 0xff18b4ed;

	private static Fragment shown(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private static Fragment tab(MainActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static int color(MainActivity activity, int id) {
		return ((Button) activity.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void startsOnTheHighlightedHomeTab() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(3, ((android.widget.LinearLayout) activity.findViewById(R.id.bottom_tab)).getChildCount());
		assertEquals("首页", ((Button) activity.findViewById(R.id.tab_home)).getText().toString());
		assertEquals(SELECTED, color(activity, R.id.tab_home));
		assertEquals(0xff999999, color(activity, R.id.tab_mine));
		assertTrue(shown(activity) instanceof ElneLiaMainFragment);
	}

	@Test
	public void tabsSwitchAndTheCurrentOrderTabIsRecreated() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The home fragment is kept so that its identity can be compared after tab switches.
		Fragment home = tab(activity, "tab_tag_main");
		activity.findViewById(R.id.tab_all_course).performClick();
		Fragment order = tab(activity, "tab_tag_allcourse");
		assertTrue(order instanceof ElneLiaOrderFragment && order.isVisible());
		assertTrue(home.isHidden());
		assertEquals(SELECTED, color(activity, R.id.tab_all_course));
		assertEquals(0xff999999, color(activity, R.id.tab_home));

		// A second click on the already-selected order tab must replace its fragment with a new
		// instance.
		activity.findViewById(R.id.tab_all_course).performClick();
		assertNotSame(order, tab(activity, "tab_tag_allcourse"));

		activity.findViewById(R.id.tab_mine).performClick();
		assertTrue(tab(activity, "tab_tag_mine") instanceof ElneLiaMineFragment);
		assertEquals(SELECTED, color(activity, R.id.tab_mine));

		// Unlike the order tab, repeated clicks on home keep the same instance, which is shown
		// again rather than rebuilt.
		activity.findViewById(R.id.tab_home).performClick();
		activity.findViewById(R.id.tab_home).performClick();
		assertSame(home, tab(activity, "tab_tag_main"));
		assertTrue(home.isVisible());
	}

	@Test
	public void secondBackWithinTwoSecondsFinishesEveryActivity() {
		// A second activity is opened first, so the check can see that quitting also finishes it
		// through MyApplication's activity list.
		ElneLiaDetailActivity detail = Robolectric.setupActivity(ElneLiaDetailActivity.class);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// The first back press only shows the exit hint toast and finishes nothing.
		activity.onBackPressed();
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(!activity.isFinishing() && !detail.isFinishing());
		// The second press comes with no clock advance, so it falls inside the window: every
		// activity finishes and the process is killed.
		activity.onBackPressed();
		assertTrue(activity.isFinishing() && detail.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void goHomeEventSwitchesToTheOrderTabOnResume() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		// The event is posted while the activity is paused, and the result is checked only after
		// resume.
		controller.pause();
		EventBus.getDefault().post(new GoHomeEvent("home"));
		// Running the main looper delivers the posted event before resume.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		controller.resume();
		assertTrue(shown(activity) instanceof ElneLiaMainFragment && shown(activity).isVisible());

		controller.pause();
		EventBus.getDefault().post(new GoHomeEvent("order"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// While paused, the order tab is not created yet; it appears only on resume.
		assertTrue(tab(activity, "tab_tag_allcourse") == null);
		controller.resume();
		assertTrue(tab(activity, "tab_tag_allcourse").isVisible());
		assertEquals(SELECTED, color(activity, R.id.tab_all_course));
		controller.destroy();
	}
}
