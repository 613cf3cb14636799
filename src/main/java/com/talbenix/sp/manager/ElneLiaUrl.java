package com.talbenix.sp.manager;

import com.elnelia.commonbase.BaseUrl;

public class ElneLiaUrl extends BaseUrl {

	/**
	 * Main index endpoint, posted by ElneLiaManager.getMainIndex.
	 */
	public static final String main_index = "https://m.vote-api.example/index.php?m=Api&c=Home&a=Index";
	
}
