/*
 * Inflates the issue layout as this fragment's view and does no other setup.
 */
package com.talbenix.sp.ui.project;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisavel.sp.R;
import com.talbenix.sp.base.ElneLiaBaseFragment;

public class ElneLiaIssueFragment extends ElneLiaBaseFragment {
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View content = inflater.inflate(R.layout.fragment_issue, container,false);
		initView(content);
		return content ;
	}

	/**
	 * Runs once per onCreateView with the inflated root, but its body is empty, so the layout
	 * stays as inflated.
	 */
	private void initView(View content) {
	}

}
