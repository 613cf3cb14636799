/*
 * Wraps HttpComManager so that every GET and POST carries the same identifying parameters. Each
 * overload first calls setCommonParams on the caller's RequestParams. It then forwards the same
 * class, URL, params and listener to the HttpComManager overload with the matching listener type,
 * so the listener type picks how the reply is handled. The params object is changed in place, so
 * it must not be null, and the caller's instance gains the two added keys.
 */
package com.talbenix.sp.manager;

import com.talbenix.sp.AppIDConfig;
import com.elnelia.common.http.HttpComManager;
import com.elnelia.common.http.HttpResponse;
import com.elnelia.common.http.HttpResponseArr;
import com.elnelia.common.http.HttpResponseObj;
import com.elnelia.common.http.HttpResponseText;
import com.elnelia.common.http.RequestParams;
import com.elnelia.common.util.UUIDUtil;
import com.elnelia.commonbase.BaseManager;

public class HttpManager extends BaseManager {

    private static HttpManager mHttpManager;

    public HttpManager() {

    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static HttpManager getInstance() {
        mHttpManager = (mHttpManager == null) ? new HttpManager() : mHttpManager;
        return mHttpManager;
    }

    public <T> void get(Class<T> clz, String url, RequestParams params, HttpResponse<T> responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().get(clz, url, params, responseListener);
    }

    public <T> void get(Class<T> clz, String url, RequestParams params, HttpResponseArr<T> responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().get(clz, url, params, responseListener);
    }

    public <T> void get(Class<T> clz, String url, RequestParams params, HttpResponseObj<T> responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().get(clz, url, params, responseListener);
    }

    public void get(String url, RequestParams params, HttpResponseText responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().get(url, params, responseListener);
    }

    public <T> void post(Class<T> clz, String url, RequestParams params, HttpResponse<T> responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().post(clz, url, params, responseListener);
    }

    public <T> void post(Class<T> clz, String url, RequestParams params, HttpResponseArr<T> responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().post(clz, url, params, responseListener);
    }

    public <T> void post(Class<T> clz, String url, RequestParams params, HttpResponseObj<T> responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().post(clz, url, params, responseListener);
    }

    public void post(String url, RequestParams params, HttpResponseText responseListener) {
        setCommonParams(params);
        HttpComManager.getInstance().post(url, params, responseListener);
    }

    /**
     * app_id comes from AppIDConfig, and did comes from the device UUID, which is obtained using
     * the context held by HttpComManager.
     */
    private void setCommonParams(RequestParams params) {
        params.put("app_id", AppIDConfig.APP_ID);
        params.put("did", UUIDUtil.getDeviceUUID(HttpComManager.getInstance().getContext()).toString());

    }
}
