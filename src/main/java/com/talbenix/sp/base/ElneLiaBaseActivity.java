package com.talbenix.sp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talbenix.sp.MyApplication;

/**
 * Base of the app's screens: MyApplication keeps each one while it is open.
 */
public class ElneLiaBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((MyApplication) getApplication()).addActivity(this);
	}

	@Override
	protected void onDestroy() {
		((MyApplication) getApplication()).removeActivity(this);
		super.onDestroy();
	}
}
