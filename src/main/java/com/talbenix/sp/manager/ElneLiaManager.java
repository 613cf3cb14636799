/*
 * Lazily created singleton that requests the main index. getMainIndex posts an empty RequestParams
 * to ElneLiaUrl.main_index through HttpManager, which adds the common app and device parameters.
 * The reply is parsed as AllVoteModel and delivered to the listener.
 */
package com.talbenix.sp.manager;

import com.talbenix.sp.model.AllVoteModel;
import com.elnelia.common.http.HttpResponse;
import com.elnelia.common.http.RequestParams;
import com.elnelia.commonbase.BaseManager;

public class ElneLiaManager extends BaseManager {

	private static ElneLiaManager mElneLiaManager;

	private ElneLiaManager() {
	}

	public static ElneLiaManager getInstance() {
		mElneLiaManager = (mElneLiaManager == null) ? new ElneLiaManager()
				: mElneLiaManager;
		return mElneLiaManager;
	}

	public void getMainIndex(HttpResponse<AllVoteModel> responseListener){
		String url = ElneLiaUrl.main_index;
		RequestParams params = new RequestParams();
		HttpManager.getInstance().post(AllVoteModel.class, url, params, responseListener);
	}
	
}
