/*
 * Binds each VoteListModel to one list row showing its index image, category name and summary.
 * getView inflates main_index_list_item only when no view is recycled, and keeps the three child
 * views in a Holder stored as the view's tag so that later binds skip findViewById.
 */
package com.talbenix.sp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavel.sp.R;
import com.talbenix.sp.model.VoteListModel;
import com.elnelia.common.uil.ImageLoaderMgr;
import com.elnelia.commonbase.BaseMyAdapter;

public class MainIndexAdapter extends BaseMyAdapter<VoteListModel> {

	static class Holder{
		ImageView mVoteImg;
		TextView mVoteName;
		TextView mVoteInfo;
	}
	
	public MainIndexAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(R.layout.main_index_list_item, null);
			holder.mVoteImg = (ImageView) convertView.findViewById(R.id.vote_img);
		    holder.mVoteName = (TextView) convertView.findViewById(R.id.vote_name);
		    holder.mVoteInfo = (TextView) convertView.findViewById(R.id.vote_info);
		    convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}  
		
		VoteListModel list = mLists.get(position);
		holder.mVoteName.setText(list.getCategory_name());
		holder.mVoteInfo.setText(list.getSummary());
		
		// Uses getIndex_url, not the order_url image that the grid adapter shows.
		ImageLoaderMgr.getInstance().displayNormalImg(list.getIndex_url(), holder.mVoteImg);
		return convertView;
	}

}
