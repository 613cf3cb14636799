package com.talbenix.sp.base;

import com.elnelia.commonbase.BaseFragment;

/**
 * Base of the app's tab fragments.
 */
public class ElneLiaBaseFragment extends BaseFragment {
}
