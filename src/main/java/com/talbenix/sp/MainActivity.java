/*
 * Hosts three fragment screens (main, order, mine) under a bottom bar of three buttons. A TabHost
 * with empty placeholder views only tracks tab tags; the real fragments live in the realtabcontent
 * container. onTabChanged hides the last shown fragment (mLastTab) and shows, creates or recreates
 * the chosen one. A GoHomeEvent from EventBus records a target tab that is applied on the next
 * onResume. Two back presses within two seconds finish the app and kill the process.
 */
package com.talbenix.sp;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.prisavel.sp.R;
import com.talbenix.sp.base.ElneLiaBaseActivity;
import com.talbenix.sp.eventbus.GoHomeEvent;
import com.talbenix.sp.ui.main.ElneLiaMainFragment;
import com.talbenix.sp.ui.mine.ElneLiaMineFragment;
import com.talbenix.sp.ui.order.ElneLiaOrderFragment;
import com.elnelia.common.util.ToastUtil;
import com.elnelia.commonbase.BaseFragment;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import de.greenrobot.event.EventBus;

public class MainActivity extends ElneLiaBaseActivity implements
		android.view.View.OnClickListener, TabHost.OnTabChangeListener {
	private static final String TAB_TAG_MAIN = "tab_tag_main";
	private static final String TAB_TAG_ORDER = "tab_tag_allcourse";
	private static final String TAB_TAG_MINE = "tab_tag_mine";
	private LinearLayout mBottomTab;
	private TabHost mTabHost;
	/**
	 * Maps each tab tag to its MainTabInfoBean; built in initTabs, which must run before any
	 * onTabChanged call, and set to null on exit.
	 */
	private Map<String, MainTabInfoBean> mMapTabInfo;
	/**
	 * The tab currently shown; onTabChanged compares it by reference to choose between switching
	 * and refreshing.
	 */
	private MainTabInfoBean mLastTab;
	private Button mMainBtn;
	private Button mOrderBtn;
	private Button mMineBtn;

	/**
	 * Indexed by child position in mBottomTab, so both arrays need one entry per child button.
	 */
	private int[] unselectDrawablId = { R.drawable.tab_btn_home_nor,
			R.drawable.tab_btn_order_nor, R.drawable.tab_btn_personal_nor };
	private int[] selectDrawablId = { R.drawable.tab_btn_home_pre,
			R.drawable.tab_btn_order_pre, R.drawable.tab_btn_personal_pre };
	/**
	 * Back-press timing; secondTime starts at 0, so the first press always yields a large gap and
	 * only shows the toast.
	 */
	private long firstTime;
	private long secondTime;
	private long spaceTime;
	
	/**
	 * Filled by onEventMainThread and consumed in onResume, so a tab switch requested while paused
	 * waits until the activity is visible again.
	 */
	private String toWhere="";
	private boolean isToJump=false;
	private boolean JPushFlag=false;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so share flows started from this activity get
		// their callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initView();
		// Registered after initView so events never arrive before mMapTabInfo exists; unregistered
		// in onDestroy.
		EventBus.getDefault().register(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (isToJump) {
			changeTab();
			isToJump=false;
		}
	}
	/**
	 * Only the value "order" (any case) acts; any other target leaves the current tab unchanged.
	 */
	private void changeTab() {
		if (toWhere.equalsIgnoreCase("order")) {
			// Makes onTabChanged replace an existing fragment with a new instance, for this switch
			// only.
			JPushFlag=true;
			onTabChanged(TAB_TAG_ORDER);
			JPushFlag=false;
			// onTabChanged only touches fragments, so the bottom bar highlight is updated
			// separately, here to index 1.
			setlectState(mBottomTab, 1);
		}
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * EventBus calls this on the main thread by its method name; it only records the target and
	 * defers the switch to onResume.
	 */
	public void onEventMainThread(GoHomeEvent event) {  
	    toWhere=event.getToWhere();
		isToJump=true;
	}

	private void initView() {
		mBottomTab = (LinearLayout) findViewById(R.id.bottom_tab);
		mMainBtn = (Button) findViewById(R.id.tab_home);
		mOrderBtn = (Button) findViewById(R.id.tab_all_course);
		mMineBtn = (Button) findViewById(R.id.tab_mine);
		initTabs();
		initListener();
	}
	private void initListener() {
		mMainBtn.setOnClickListener(this);
		mOrderBtn.setOnClickListener(this);
		mMineBtn.setOnClickListener(this);
	}

	protected void initTabs() {
		// Skipped on the first call, when the map is still null.
		if (mMapTabInfo != null) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			Iterator<Map.Entry<String, MainTabInfoBean>> iter = mMapTabInfo.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = iter.next();
				BaseFragment fragment =  (BaseFragment)entry.getValue();
				transaction.remove(fragment);
			}
			transaction.commit();
		}
		mMapTabInfo = new HashMap<String, MainTabInfoBean>();
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// Required before addTab because this TabHost comes from findViewById rather than a
		// TabActivity.
		mTabHost.setup();
		TabHost.TabSpec spec = mTabHost.newTabSpec(TAB_TAG_MAIN).setIndicator(
				TAB_TAG_MAIN);
		MainTabInfoBean temp = new MainTabInfoBean(TAB_TAG_MAIN,
				ElneLiaMainFragment.class);
		addTab(spec, temp);
		mMapTabInfo.put(temp.name, temp);

		spec = mTabHost.newTabSpec(TAB_TAG_ORDER).setIndicator(
				TAB_TAG_ORDER);
		temp = new MainTabInfoBean(TAB_TAG_ORDER,
				ElneLiaOrderFragment.class);
		addTab(spec, temp);
		mMapTabInfo.put(temp.name, temp);

		spec = mTabHost.newTabSpec(TAB_TAG_MINE).setIndicator(TAB_TAG_MINE);
		temp = new MainTabInfoBean(TAB_TAG_MINE, ElneLiaMineFragment.class);
		addTab(spec, temp);
		mMapTabInfo.put(temp.name, temp);
		mTabHost.setOnTabChangedListener(this);
		// mLastTab is null here, so the main fragment is created and added, and button 0 is
		// highlighted to match.
		onTabChanged(TAB_TAG_MAIN);
		setlectState(mBottomTab, 0);
	}
	/**
	 * Reuses a fragment already held by the fragment manager under the same tag, so a restored
	 * fragment is attached rather than duplicated.
	 */
	protected void addTab(TabHost.TabSpec tabSpec, MainTabInfoBean info) {
		tabSpec.setContent(new TabFragmentFactory(this));
		String tag = tabSpec.getTag();
		info.fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (info.fragment != null && !info.fragment.isDetached()) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!info.fragment.isAdded()) {
				transaction.add(info.fragment, info.name);
			}
			transaction.commit();
			// Applies the commit at once so the fragment is in place before the tab is added.
			getSupportFragmentManager().executePendingTransactions();
		}
		mTabHost.addTab(tabSpec);
	}
	/**
	 * Gives child `index` the selected icon and blue text, and every other child the unselected
	 * icon and grey text. For example, index 1 highlights the order button and greys buttons 0 and
	 * 2. An index outside 0..2 leaves all buttons grey.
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
	 * Switching from main to order the first time: mLastTab is main, so main is hidden, and the
	 * order fragment is null, so it is instantiated and added. Choosing the tab already shown does
	 * nothing for main but recreates the fragment for the other tabs, which reloads them.
	 */
	@Override
	public void onTabChanged(String tabId) {
		MainTabInfoBean tabInfoBean = mMapTabInfo.get(tabId);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (mLastTab != tabInfoBean) {
			if (mLastTab != null) {
				if (mLastTab.fragment != null && !mLastTab.fragment.isDetached()) {
					transaction.hide(mLastTab.fragment);
				}
			}
			if (tabInfoBean != null) {
				if (tabInfoBean.fragment == null) {
					tabInfoBean.fragment = Fragment.instantiate(this,
							tabInfoBean.cls.getName());
					if (!tabInfoBean.fragment.isAdded()) {
						transaction.add(R.id.realtabcontent,
								tabInfoBean.fragment, tabInfoBean.name);
					}
				} else {
					// Set only inside changeTab; a fresh fragment replaces the old one even though
					// this is a switch, not a re-selection.
					if (JPushFlag) {
						transaction.remove(tabInfoBean.fragment);
						tabInfoBean.fragment=Fragment.instantiate(this,
								tabInfoBean.cls.getName());
						transaction.add(R.id.realtabcontent,
								tabInfoBean.fragment, tabInfoBean.name);
					}
					transaction.show(tabInfoBean.fragment);
				}
			}
			mLastTab = tabInfoBean;
		}else{
			if(TAB_TAG_MAIN.equals(tabId)){
				// Returns before commit, so the empty transaction is dropped and the main fragment
				// keeps its state.
				return;
			}else{
				transaction.remove(tabInfoBean.fragment);
				tabInfoBean.fragment = Fragment.instantiate(this,
						tabInfoBean.cls.getName());
				transaction.add(R.id.realtabcontent, tabInfoBean.fragment,
						tabInfoBean.name);
				transaction.show(tabInfoBean.fragment);
			}
		}
		transaction.commit();
		// Runs the transaction immediately so fragment visibility is settled when the caller
		// updates the buttons.
		getSupportFragmentManager().executePendingTransactions();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			onTabChanged(TAB_TAG_MAIN);
			setlectState(mBottomTab, 0);
			break;
		case R.id.tab_all_course:
			onTabChanged(TAB_TAG_ORDER);
			setlectState(mBottomTab, 1);
			break;
		case R.id.tab_mine:
			onTabChanged(TAB_TAG_MINE);
			setlectState(mBottomTab, 2);
			break;
		}
	}

	/**
	 * Example: a press at 10000 ms with secondTime 0 gives a gap of 10000, so only the toast
	 * shows. A press at 11500 ms gives 1500, which is not above 2000, so the map is cleared,
	 * MyApplication.finishActivity is called and the process is killed.
	 */
	@Override
	public void onBackPressed() {
		firstTime = System.currentTimeMillis();
		spaceTime = firstTime - secondTime;
		secondTime = firstTime;
		if (spaceTime > 2000) {
			ToastUtil.show("再按一次退出程序");
		} else {
			mMapTabInfo.clear();
			mMapTabInfo = null;
			super.onBackPressed();
			MyApplication application = (MyApplication) getApplication();
			application.finishActivity();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
	/**
	 * Binds a tab tag to its fragment class; fragment stays null until onTabChanged or addTab
	 * fills it, and onTabChanged replaces it on refresh.
	 */
	public class MainTabInfoBean {
		public String name;
		public Fragment fragment;
		public Class cls;

		public MainTabInfoBean(String name, Class cls) {
			this.name = name;
			this.cls = cls;
		}
	}
	/**
	 * TabHost requires content for each tab; this supplies a zero-size empty View, since fragments
	 * are shown in realtabcontent instead.
	 */
	public class TabFragmentFactory implements TabHost.TabContentFactory {

		private final Context context;

		public TabFragmentFactory(Context context) {
			this.context = context;
		}

		@Override
		public View createTabContent(String tag) {
			View v = new View(context);
			v.setMinimumWidth(0);
			v.setMinimumHeight(0);
			return v;
		}
	}
}
