/*
 * Base for request managers: it owns one process-wide Volley queue, sends ByteRequests tagged with
 * the current Context, turns the raw bytes into a String for the caller's listener and passes
 * errors through unchanged. Helpers AES-encrypt request parameters and decrypt responses with
 * AESUtil, and post results to a Handler as a Message whose what is REQ_SUCCESS or REQ_FAILURE.
 * setContext must run before request, encryptParams or decodeResponse, since they use mContext and
 * the queue it creates.
 */
package com.elnelia.common.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.elnelia.common.util.AESUtil;
import com.elnelia.commonbase.MyCommonApplication;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

public class BaseHttpComManager {

	private final static String TAG = BaseHttpComManager.class.getSimpleName() ;

	//返回数据响应
	protected static final String   req_result = "data" ;
	//返回数据错误码
	protected static final String      req_code = "ret" ;
	//返回消息
	protected static final String       req_msg = "msg" ;

	/**
	 * 网络连接出错
	 */
	public static final int ERR_CODE_NET = -10000;
	/**
	 * 未知的错误
	 */
	public static final int ERR_CODE_UNKNOWN = -10001;
	/**
	 * 请求超时
	 */
	public static final int ERR_CODE_TIMEOUT = -10002;
	/**
	 * json解析异常
	 */
	public static final int ERR_CODE_JSON_PARSE = -10004;
	/**
	 * json字段不存在或字段类型不相符
	 */
	public static final int ERR_CODE_BEAN = -10005;
	/**
	 * 未知的json错误
	 */
	public static final int ERR_CODE_JSON_UNKNOW = -10006;
	/**
	 * 请重新登陆
	 */
	public static final int ERR_CODE_TOKEN = -99;
	/**
	 * 成功
	 */
	public static final int SUCCESS_CODE = 0 ;

	/**
	 * Values placed in Message.what by sendSuccessMsg and sendFailureMsg, so handlers can tell the
	 * two apart.
	 */
	public static final int REQ_SUCCESS = 1;
	public static final int REQ_FAILURE = -1;

	protected ExecutorService executorService = Executors.newCachedThreadPool();
	
	// Volley请求队列
	protected static RequestQueue mRequestQueue;

	private Context  mContext;


	protected int TIME_OUT = 10000;// 当前连接超时单位毫秒

	public void setContext(Context context){
		mContext = context ;
		// The queue is static and shared by all instances, so only the first Context passed here
		// builds it, while mContext changes on every call.
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context);
		}
	}

	public Context getContext(){
		return  mContext;
	}

	/**
	 * Cancels every queued request whose tag equals this Context, which matches the tag that
	 * request() sets.
	 */
	public void cancelReq(Context mContext){
		if(mRequestQueue != null){
			mRequestQueue.cancelAll(mContext);
		}
	}

	/**
	 * Serializes the URL parameters to JSON, encrypts that string, and returns new parameters
	 * holding the file parts plus the ciphertext under "data"; if anything throws it returns null,
	 * so callers must check the result.
	 */
	protected RequestParams encryptParams(RequestParams params){
		String jsonString = JSON.toJSONString(params.getUrlParamsMap());

		RequestParams resParams = null;
		try {
			String encryptedParams = AESUtil.CBCEncrypt(mContext, jsonString);
			ConcurrentHashMap<String, RequestParams.FileWrapper> paramsMap = params.getFileParamsMap();

			resParams = new RequestParams();
			// File entries are copied across as they are, so only the URL parameters are
			// encrypted.
			if (!paramsMap.isEmpty()) {
				for (Map.Entry<String, RequestParams.FileWrapper> entry : paramsMap.entrySet()) {
					resParams.put(entry.getKey(), entry.getValue().inputStream, entry.getValue().fileName);
				}
			}

			resParams.put(req_result, encryptedParams);
		} catch (Exception e) {
			e.printStackTrace();
			resParams = null;
		}

		return resParams;
	}

	protected String decodeResponse(byte [] response){
		String responseString = "";
		try {
			// If decryption throws, the empty string set above is returned.
			responseString = AESUtil.CBCDecrypt(mContext, response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseString;
	}

	/**
	 * 发送失败的信息
	 * @param handler
	 * @param errCode
	 */
	protected void sendFailureMsg(Handler handler, int errCode) {

		// ERR_CODE_JSON_UNKNOW and any code not listed fall to default and keep this text.
		String errMsg = "未知错误";

		switch (errCode) {
			case     ERR_CODE_NET:
				errMsg  = "网络出错";
				break;
			case    ERR_CODE_TOKEN:
				errMsg  = "请先登录";
				break;
			case  ERR_CODE_UNKNOWN:
				errMsg  = "未知错误";
				break;
			case ERR_CODE_JSON_PARSE:
				errMsg  = "JSON解析异常";
				break;
			case    ERR_CODE_BEAN:
				errMsg  = "JSON格式不符";
				break;
			case ERR_CODE_TIMEOUT:
				errMsg  = "网络连接超时";
				break;
			default:
				break;
		}
		sendFailureMsg(handler, errCode, errMsg);
	}

	protected  void sendFailureMsg(Handler handler, int errCode, String errMsg) {
        if (null != handler) {

    		if (MyCommonApplication.getInstance().ISDEBUG()) {
    			Log.e(TAG, "errCode="+errCode+", errMsg="+errMsg);
    		}
            // The error code goes in arg1 and the readable text in obj.
            Message msg = handler.obtainMessage();
            msg.what = REQ_FAILURE;
            msg.arg1 = errCode;
            msg.obj   = errMsg;
            handler.sendMessage(msg);
        	}
	}

	protected  void sendSuccessMsg(Handler handler, Object object) {
	    if (null != handler) {
	        Message msg = handler.obtainMessage();
	        msg.what = REQ_SUCCESS;
	        msg.obj = object;	
	        handler.sendMessage(msg);
	    }
	}

	protected void request(int type, RequestParams reqParams, String requestUrl,
			Response.Listener<String> listener,Response.ErrorListener errorListener) {
		// Uses the default timeout, TIME_OUT.
		request(type, reqParams, requestUrl, listener, errorListener,false);
	}

	/*
	 * is_settimeout 是否设置超时
	 */
	protected void request(int type, RequestParams reqParams, String requestUrl,
							 final Response.Listener<String> listener,final Response.ErrorListener errorListener, boolean is_settimeout) {

		if (MyCommonApplication.getInstance().ISDEBUG()) {
			Log.i(TAG,"url: " + requestUrl + "?" + reqParams.getUrlParamsMap().toString());
		}

		ByteRequest byteRequest = new ByteRequest(type, reqParams, requestUrl, new Response.Listener<byte[]>() {

			@Override
			public void onResponse(byte[] response) {
				// The bytes are decoded with the platform default charset and are not passed
				// through decodeResponse here.
				final String responseString = new String(response);
				if (MyCommonApplication.getInstance().ISDEBUG()) {
					Log.d(TAG,"responseString:");
					Log.d(TAG,responseString+"");
				}
				listener.onResponse(responseString);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				// volley通信遇到异常
				Throwable throwable = error.getCause();
				if (MyCommonApplication.getInstance().ISDEBUG()) {
					Log.e(TAG,"throwable:");
					Log.e(TAG,throwable+"");
				}

				// The caller receives the original VolleyError, not one of the ERR_CODE values.
				errorListener.onErrorResponse(error);
			}
		});

		// This tag is what cancelReq matches against.
		byteRequest.setTag(mContext);

		int timeout = TIME_OUT;
		if (is_settimeout) {
			// Only this request uses 2000 ms. TIME_OUT stays as it is for later requests.
			timeout = 2000;
		}
		// Allows up to two retries; with a backoff multiplier of 1.0, Volley doubles the timeout
		// on each retry, so 10000 ms becomes 20000, then 40000.
		byteRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, 2, 1.0f));
		mRequestQueue.add(byteRequest);
	}
}
