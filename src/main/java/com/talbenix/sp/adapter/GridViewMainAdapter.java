/*
 * Shows VoteListModel items as a two-column grid by having each list row hold two items. getCount
 * converts the item count to a row count, and getView binds row p to items 2p and 2p+1. getView
 * sizes both images from the screen width and loads them through ImageLoaderMgr. A tap either
 * opens ElneLiaDetailActivity or goes to the IShareListener set through setmShareListener, which
 * the click handlers read at tap time.
 */
package com.talbenix.sp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prisavel.sp.R;
import com.talbenix.sp.model.VoteListModel;
import com.talbenix.sp.ui.main.ElneLiaDetailActivity;
import com.elnelia.common.uil.ImageLoaderMgr;
import com.elnelia.common.util.DensityUtil;
import com.elnelia.common.util.ScreenUtil;
import com.elnelia.commonbase.BaseMyAdapter;

import tp.lib.circleImageView.RoundedImageView;

public class GridViewMainAdapter extends BaseMyAdapter<VoteListModel> {

	class Holder {
		RoundedImageView img1;
		RoundedImageView img2;
	}


	private int width = ScreenUtil.getScreenSize(mContext).widthPixels;
	private IShareListener mShareListener;

	public GridViewMainAdapter(Context context) {
		super(context);
	}

	/**
	 * Rounds half the item count up: 5 items give 3 rows, 4 give 2, and an empty list gives 0.
	 */
	@Override
	public int getCount() {
		// 根据数据，算出行数
		return (mLists.size() % 2 == 0) ? (mLists.size() / 2)
				: (mLists.size() / 2 + 1);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.main_list_item, null);

			holder.img1 = (RoundedImageView) convertView.findViewById(R.id.img1);
			holder.img2 = (RoundedImageView) convertView.findViewById(R.id.img2);
			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Half the screen width less 10dp. For example, a 1080px screen where 10dp is 30px gives
		// (1080-30)/2 = 525, and a height of 525*226/350 = 339 after integer division.
		int imgWidth = (width - DensityUtil.dip2px(mContext, 10)) / 2;
		// Width 0 with weight 1 splits the row between the two images, so only the height is fixed
		// here.
		LinearLayout.LayoutParams img1LayoutParams = new LinearLayout.LayoutParams(
				0, imgWidth * 226 / 350,1);  //已宽度为主(350:226为显示图片的宽高比)

		img1LayoutParams.rightMargin = DensityUtil.dip2px(mContext, 5);
		img1LayoutParams.leftMargin = DensityUtil.dip2px(mContext, 5);
		img1LayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5);

		LinearLayout.LayoutParams img2LayoutParams = new LinearLayout.LayoutParams(
                0, imgWidth * 226 / 350,1);  //已宽度为主(350:226为显示图片的宽高比)

		img2LayoutParams.rightMargin = DensityUtil.dip2px(mContext, 5);
		img2LayoutParams.bottomMargin = DensityUtil.dip2px(mContext, 5);

		holder.img1.setLayoutParams(img1LayoutParams);
		holder.img2.setLayoutParams(img2LayoutParams);

		// getCount rounds up, so 2*position is always a valid index for the left item.
		final VoteListModel list1 = mLists.get(2 * position);

		ImageLoaderMgr.getInstance().displayNormalImg(list1.getOrder_url(),
				holder.img1);
		holder.img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String type = list1.getType();
				String title = list1.getCategory_name();
				String summary = list1.getSummary();
				String iconUrl = list1.getOrder_url();
				String shareUrl = list1.getJump_url();
				// A null or any other type fails this test and takes the share path, which does
				// nothing when no listener is set.
				if ("jump".equalsIgnoreCase(type)) {
					Intent intent = new Intent(mContext, ElneLiaDetailActivity.class);
					intent.putExtra("title", title);
					intent.putExtra("jump_url", shareUrl);
					mContext.startActivity(intent);
				} else if (mShareListener != null){
					mShareListener.share(title, summary, iconUrl, shareUrl);
				}
			}
		});

		// With an odd count the last row has no right item: for 5 items, row 2 checks 5 < 5 and
		// hides img2.
		if ((2 * position + 1) < mLists.size()) {
			final VoteListModel list2 = mLists.get(2 * position + 1);
			ImageLoaderMgr.getInstance().displayNormalImg(list2.getOrder_url(),
					holder.img2);
			
			holder.img2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String type = list2.getType();
					String title = list2.getCategory_name();
					String summary = list2.getSummary();
					String iconUrl = list2.getOrder_url();
					String shareUrl = list2.getJump_url();
					if ("jump".equalsIgnoreCase(type)) {
						Intent intent = new Intent(mContext, ElneLiaDetailActivity.class);
						intent.putExtra("title", title);
						intent.putExtra("jump_url", shareUrl);
						mContext.startActivity(intent);
					} else if (mShareListener != null) {
						mShareListener.share(title, summary, iconUrl, shareUrl);
					}
				}
			});
			
			holder.img2.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps img2's weighted space, so a lone left image stays
			// half-width.
			holder.img2.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}
	
	
	public void setmShareListener(IShareListener mShareListener) {
		this.mShareListener = mShareListener;
	}

	public interface IShareListener {
		void share(String title, String description, String iconUrl, String shareUrl);
	}

}
