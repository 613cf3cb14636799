package com.elnelia.commonbase;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter with one row an item; subclasses only build the row views.
 */
public abstract class BaseMyAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<T> mLists = new ArrayList<T>();

	public BaseMyAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the rows and refreshes the list.
	 */
	public void setData(List<T> lists) {
		mLists = lists;
		notifyDataSetChanged();
	}

	public List<T> getDatas() {
		return mLists;
	}

	@Override
	public int getCount() {
		return mLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
