/*
 * Shows the home screen in one of two layouts chosen by the server's skin value: a plain list of
 * vote categories, or an order grid topped by two banner images. Every load goes through
 * getMainIndexData. On success, initData fills the chosen layout, saves the order list, user info
 * and uid into UserInfpSharedPre, and sets the push alias to that uid. On failure, both lists are
 * hidden and a reload panel is shown. Pull-to-refresh and the reload button both reload, and item
 * taps either open the detail page or a share panel.
 */
package com.talbenix.sp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.prisavel.sp.R;
import com.talbenix.sp.adapter.GridViewMainAdapter;
import com.talbenix.sp.adapter.MainIndexAdapter;
import com.talbenix.sp.base.ElneLiaBaseFragment;
import com.talbenix.sp.manager.ElneLiaManager;
import com.talbenix.sp.model.AllVoteModel;
import com.talbenix.sp.model.App;
import com.talbenix.sp.model.Commonfig;
import com.talbenix.sp.model.VoteListModel;
import com.talbenix.sp.sharedpre.UserInfpSharedPre;
import com.elnelia.common.http.HttpResponse;
import com.elnelia.common.uil.ImageLoaderMgr;
import com.elnelia.common.util.DensityUtil;
import com.elnelia.common.util.ScreenUtil;
import com.elnelia.common.util.StringUtils;
import com.elnelia.common.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Set;

import tp.lib.comnavigationbar.ComNavigationBar;
import tp.lib.progressLayout.ProgressLayout;
import tp.lib.xlistview.XListView;

public class ElneLiaMainFragment extends ElneLiaBaseFragment {
	private ComNavigationBar mBar;
	private ProgressLayout mProgressLayout;
	private LinearLayout mIndexLayout;
	private XListView mListViewIndex;
	private MainIndexAdapter mIndexAdapter;
	private LinearLayout mOrderLayout;
	private XListView mListViewOrder;
	private ImageView mTopImageOne;
	private ImageView mTopImageTwo;
	private GridViewMainAdapter mOrderAdapter;
	private LinearLayout mFailLayout;
	private Button mReloadBtn;
	private UMWeb web;
	/**
	 * Both banner URLs start empty, so a banner tap does nothing until a load has set them.
	 */
	private String banner_Jump_url_1 = "",banner_Jump_url_2 = "";
	/**
	 * Holds the last skin from the server; while it is empty, the reload button uses the index
	 * path.
	 */
	private String skin = "";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// initView must run before initListener because the listeners attach to views and adapters
		// it creates; the first load uses type 1 so the full-screen progress view is shown.
		View content = inflater.inflate(R.layout.fragment_main, container, false);
		initView(content);
		getMainIndexData(1);
		initListener();
		return content;
	}

	/**
	 * Opens the detail activity with a fixed title; only the two banner images call this.
	 */
	private void jumpToDetail(String url) {
		Intent intent = new Intent(getActivity(), ElneLiaDetailActivity.class);
		intent.putExtra("jump_url", url);
		intent.putExtra("title","微信投票");
		getActivity().startActivity(intent);
	}

	private void initListener() {
		mTopImageOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				if (!StringUtils.isEmpty(banner_Jump_url_1)) {
					jumpToDetail(banner_Jump_url_1);
				}
			}
		});

		mTopImageTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				if (!StringUtils.isEmpty(banner_Jump_url_2)) {
					jumpToDetail(banner_Jump_url_2);
				}
			}
		});

		mListViewIndex.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
				// 减去列表头部所占的位置
				VoteListModel result = mIndexAdapter.getDatas().get(position - 1);
				String title = result.getCategory_name();
				String summary = result.getSummary();
				String index_url = result.getIndex_url();
				// A type of "jump" in any letter case opens the detail page; any other value,
				// including null, shares the item and passes index_url as the thumbnail image.
				String type = result.getType();
				String jump_url = result.getJump_url();

				if ("jump".equalsIgnoreCase(type)) {
					Intent i = new Intent(getActivity(), ElneLiaDetailActivity.class);
					i.putExtra("title", title);
					i.putExtra("jump_url", jump_url);
					getActivity().startActivity(i);
				} else {
					openShareDialog(title, summary, index_url, jump_url);
				}
			}
		});

		mListViewIndex.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh () {
				// Index-list refresh uses type 2, which skips the full-screen progress view
				// because only type 1 shows it.
				getMainIndexData(2);
			}

			@Override
			public void onLoadMore () {

			}
		});

		// The order grid adapter reports share taps through this callback, reusing the same share
		// panel as the index list.
		mOrderAdapter.setmShareListener(new GridViewMainAdapter.IShareListener() {
			@Override
			public void share (String title, String summary, String imgurl, String web_url) {
				openShareDialog(title, summary, imgurl, web_url);
			}
		});

		mListViewOrder.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh () {
				// Type 3 behaves like type 2 inside getMainIndexData; both request the same data.
				getMainIndexData(3);
			}

			@Override
			public void onLoadMore () {

			}
		});

		mReloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick (View v) {
				// Reload picks the refresh code from the last skin; both codes fetch the same data
				// without the progress view.
				if ("order".equalsIgnoreCase(skin)) {
					getMainIndexData(3);
				} else {
					getMainIndexData(2);
				}
			}
		});
	}

	/**
	 * 获取数据
	 *
	 * @param type
	 */
	private void getMainIndexData(int type) {
		if (type == 1) {
			// Only type 1, the first load, shows the full-screen progress view.
			mProgressLayout.initContainView();
		}
		ElneLiaManager.getInstance().getMainIndex(new HttpResponse<AllVoteModel>() {
			@Override
			public void onSuccess (AllVoteModel model) {
				mProgressLayout.destoryProgressView();
				mFailLayout.setVisibility(View.GONE);
				// Both lists leave their refresh state whichever one started the pull, since the
				// caller is not tracked.
				mListViewIndex.stopRefresh();
				mListViewOrder.stopRefresh();
				// With no data in the response, the fail panel stays hidden and both lists keep
				// their previous visibility and contents.
				if (model.getData() != null) {
					mListViewIndex.setVisibility(View.VISIBLE);
					mListViewOrder.setVisibility(View.VISIBLE);
					App app = model.getData().getApp();
					AllVoteModel.Result result = model.getData();
					Commonfig config = result.getConfig();
					initData(result, config, app);
				}
			}

			@Override
			public void onFailure (int code, String msg) {
				// Hides both lists and shows the fail panel with its reload button, whichever
				// layout was active.
				ToastUtil.show(msg);
				mListViewIndex.stopRefresh();
				mListViewOrder.stopRefresh();
				mProgressLayout.destoryProgressView();
				mFailLayout.setVisibility(View.VISIBLE);
				mListViewIndex.setVisibility(View.GONE);
				mListViewOrder.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 填充数据
	 */
	private void initData(AllVoteModel.Result result, Commonfig config, App app) {
		// A skin of "order" in any letter case selects the banner-and-grid layout; any other
		// value, including null, selects the plain index list.
		skin = app.getSkin();

		if ("order".equalsIgnoreCase(skin)) {
			mOrderLayout.setVisibility(View.VISIBLE);
			mIndexLayout.setVisibility(View.GONE);
			// An empty or missing category list leaves the adapter's previous items in place
			// rather than clearing them.
			if (result.getCategory_list() != null && result.getCategory_list().size() > 0) {
				mOrderAdapter.setData(result.getCategory_list());
			}

			String banner_img_1 = app.getBanner_1().getImg();
			// The banner URLs are stored in fields so the click listeners set up in initListener
			// read the latest values.
			banner_Jump_url_1 = app.getBanner_1().getUrl();
			ImageLoaderMgr.getInstance().displayNormalImg(banner_img_1,mTopImageOne);

			String banner_img_2 = app.getBanner_2().getImg();
			banner_Jump_url_2 = app.getBanner_2().getUrl();
			ImageLoaderMgr.getInstance().displayNormalImg(banner_img_2,mTopImageTwo);
		} else {
			mOrderLayout.setVisibility(View.GONE);
			mIndexLayout.setVisibility(View.VISIBLE);
			if (result.getCategory_list() != null && result.getCategory_list().size() > 0) {
				mIndexAdapter.setData(result.getCategory_list());
			}
		}

		// These three values are written on every successful load, in either skin, overwriting
		// what UserInfpSharedPre held.
		UserInfpSharedPre.getInstance(getActivity()).setORDER_LIST(result.getOrder_list());
		UserInfpSharedPre.getInstance(getActivity()).setUSER_INFO(result.getUser_info());
		UserInfpSharedPre.getInstance(getActivity()).setUID(result.getUid());

		registerJPushAlias(result.getUid());
	}

	/**
	 * 注册极光推送，设置别名
	 *
	 * @param uid
	 */
	private void registerJPushAlias(String uid) {
		// The alias result callback is empty, so the outcome of setting the alias is ignored here.
		JPushInterface.setAlias(getActivity(), uid, new TagAliasCallback() {
			@Override
			public void gotResult (int i, String s, Set<String> set) {

			}
		});
	}

	@Override
	public void onDestroy () {
		super.onDestroy();
	}

	private void initView(View content) {
		mProgressLayout = (ProgressLayout) content.findViewById(R.id.progress);
		mBar = (ComNavigationBar) content.findViewById(R.id.nav_bar);
		mBar.setTitle("首页");

		mIndexLayout = (LinearLayout) content.findViewById(R.id.main_layout_index);
		mListViewIndex = (XListView) content.findViewById(R.id.listview_index);
		mIndexAdapter = new MainIndexAdapter(getActivity());
		mListViewIndex.setDivider(null);
		mListViewIndex.setPullLoadEnable(false);
		mListViewIndex.setPullRefreshEnable(true);
		mListViewIndex.setAdapter(mIndexAdapter);

		mOrderLayout = (LinearLayout) content.findViewById(R.id.main_layout_oreder);
		View headView = LinearLayout.inflate(getActivity(),R.layout.fragment_main_head,null);
		int widthScreen = ScreenUtil.getScreenSize(getActivity()).widthPixels;
		// Banner heights keep fixed ratios to the screen width, 350/750 and 234/750, computed by
		// multiplying first and then dividing; on a 1080-pixel-wide screen they give 504 and 336
		// pixels.
		LinearLayout.LayoutParams imgParam1 = new LinearLayout.LayoutParams(widthScreen, widthScreen * 350/750);
		imgParam1.bottomMargin = DensityUtil.dip2px(getActivity(), 10);
		LinearLayout.LayoutParams imgParam2 = new LinearLayout.LayoutParams(widthScreen, widthScreen * 234/750);
		imgParam2.bottomMargin = DensityUtil.dip2px(getActivity(), 10);

		mTopImageOne = (ImageView) headView.findViewById(R.id.top_image_one);
		mTopImageOne.setLayoutParams(imgParam1);
		mTopImageTwo = (ImageView) headView.findViewById(R.id.top_image_two);
		mTopImageTwo.setLayoutParams(imgParam2);
		mListViewOrder = (XListView) content.findViewById(R.id.listview_order);
		mListViewOrder.setDivider(null);
		mListViewOrder.setPullLoadEnable(false);
		mListViewOrder.setPullRefreshEnable(true);
		// The banner header is added before setAdapter, as older Android versions require, and is
		// marked not selectable, so taps on it reach only the image listeners.
		mListViewOrder.addHeaderView(headView,null,false);
		mOrderAdapter = new GridViewMainAdapter(getActivity());
		mListViewOrder.setAdapter(mOrderAdapter);

		mFailLayout = (LinearLayout) content.findViewById(R.id.load_fail_layout);
		// The fail panel starts hidden; only onFailure makes it visible.
		mFailLayout.setVisibility(View.GONE);
		mReloadBtn = (Button) content.findViewById(R.id.load_fail_reload_btn);
	}

	/**
	 * 显示分享弹窗
	 *
	 * @param title
	 * @param summary
	 * @param imgurl
	 * @param web_url
	 */
	private void openShareDialog(String title, String summary, String imgurl, String web_url) {
		// Each share builds a new link object, with the summary as its description and imgurl
		// loaded as its thumbnail.
		web = new UMWeb(web_url);
		web.setTitle(title);
		web.setDescription(summary);
		web.setThumb(new UMImage(getActivity(), imgurl));
		// Offers four share targets; the outcome is reported only through toasts for success,
		// cancel or the error message.
		new ShareAction(getActivity())
				.withText("hello")
				.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
				.withMedia(web)
				.setCallback(new UMShareListener() {
					@Override
					public void onStart (SHARE_MEDIA share_media) {

					}

					@Override
					public void onResult (SHARE_MEDIA share_media) {
						ToastUtil.show("分享成功");
					}

					@Override
					public void onError (SHARE_MEDIA share_media, Throwable throwable) {
						ToastUtil.show(throwable.getMessage());
					}

					@Override
					public void onCancel (SHARE_MEDIA share_media) {
						ToastUtil.show("取消分享");
					}
				})
				.open();
	}
}
