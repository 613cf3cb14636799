/*
 * Sends GET or POST requests and turns each answer into what the caller's listener type asks for.
 * Each get and post overload picks a Parser from its listener type and calls send. send builds a
 * main-looper Handler, passes the params through encryptParams and queues the request. The answer
 * is parsed on executorService, and the result or failure is posted back as a Message, so listener
 * calls always land on the main thread. The instance is a lazily made singleton.
 */
package com.elnelia.common.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.List;

/**
 * Sends encrypted requests and parses the answer, {"ret", "msg", "data"}, off the main thread; the
 * listener hears the result on the main thread.
 */
public class HttpComManager extends BaseHttpComManager {

	/**
	 * Created on the first getInstance call; the method is synchronized so that two threads cannot
	 * each build their own instance.
	 */
	private static HttpComManager sInstance;

	public static synchronized HttpComManager getInstance() {
		if (sInstance == null) {
			sInstance = new HttpComManager();
		}
		return sInstance;
	}

	/**
	 * Turns the answer, once its ret is SUCCESS_CODE, into what the listener hears.
	 */
	private interface Parser<R> {
		R parse(JSONObject answer);
	}

	/**
	 * The listener type chooses the parser. HttpResponse gets the whole answer, HttpResponseObj
	 * gets the data field, HttpResponseArr gets data as a list, and HttpResponseText gets a null
	 * parser, which means the raw text.
	 */
	public <T> void get(Class<T> clz, String url, RequestParams params, HttpResponse<T> listener) {
		send(Request.Method.GET, url, params, whole(clz), listener);
	}

	public <T> void get(Class<T> clz, String url, RequestParams params, HttpResponseObj<T> listener) {
		send(Request.Method.GET, url, params, data(clz), listener);
	}

	public <T> void get(Class<T> clz, String url, RequestParams params, HttpResponseArr<T> listener) {
		send(Request.Method.GET, url, params, list(clz), listener);
	}

	public void get(String url, RequestParams params, HttpResponseText listener) {
		send(Request.Method.GET, url, params, null, listener);
	}

	public <T> void post(Class<T> clz, String url, RequestParams params, HttpResponse<T> listener) {
		send(Request.Method.POST, url, params, whole(clz), listener);
	}

	public <T> void post(Class<T> clz, String url, RequestParams params, HttpResponseObj<T> listener) {
		send(Request.Method.POST, url, params, data(clz), listener);
	}

	public <T> void post(Class<T> clz, String url, RequestParams params, HttpResponseArr<T> listener) {
		send(Request.Method.POST, url, params, list(clz), listener);
	}

	public void post(String url, RequestParams params, HttpResponseText listener) {
		send(Request.Method.POST, url, params, null, listener);
	}

	/**
	 * Maps the entire answer object onto clz, so ret and msg are included when clz has fields for
	 * them.
	 */
	private static <T> Parser<T> whole(final Class<T> clz) {
		return new Parser<T>() {
			public T parse(JSONObject answer) {
				return answer.toJavaObject(clz);
			}
		};
	}

	private static <T> Parser<T> data(final Class<T> clz) {
		return new Parser<T>() {
			public T parse(JSONObject answer) {
				return answer.getObject(req_result, clz);
			}
		};
	}

	/**
	 * Reads data back as a string and parses it again as an array; for example, data
	 * [{"a":1},{"a":2}] gives a list of two clz objects.
	 */
	private static <T> Parser<List<T>> list(final Class<T> clz) {
		return new Parser<List<T>>() {
			public List<T> parse(JSONObject answer) {
				return JSON.parseArray(answer.getString(req_result), clz);
			}
		};
	}

	/**
	 * A null parser hands on the answer's text unparsed.
	 */
	private <R> void send(int method, String url, RequestParams params, final Parser<R> parser,
			final HttpResponseListener<R> listener) {
		// Bound to the main looper, so messages posted from the executor or Volley thread run
		// there. A REQ_SUCCESS message carries the result in obj; any other message carries the
		// code in arg1 and the message text in obj.
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@SuppressWarnings("unchecked")
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == REQ_SUCCESS) {
					listener.onSuccess((R) msg.obj);
				} else {
					listener.onFailure(msg.arg1, (String) msg.obj);
				}
			}
		};
		RequestParams reqParams = encryptParams(params);
		// When encryptParams yields null, nothing is queued and the listener hears
		// ERR_CODE_UNKNOWN.
		if (reqParams == null) {
			sendFailureMsg(handler, ERR_CODE_UNKNOWN);
			return;
		}
		request(method, reqParams, url, new Response.Listener<String>() {
			@Override
			public void onResponse(final String response) {
				// Parsing is moved off the thread that delivered the response, and the handler
				// brings the outcome back.
				executorService.execute(new Runnable() {
					@Override
					public void run() {
						parse(response, parser, handler);
					}
				});
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only timeout and network errors get their own codes; any other Volley error,
				// such as a server error status, becomes ERR_CODE_UNKNOWN with no server text.
				if (error instanceof TimeoutError) {
					sendFailureMsg(handler, ERR_CODE_TIMEOUT);
				} else if (error instanceof NetworkError) {
					sendFailureMsg(handler, ERR_CODE_NET);
				} else {
					sendFailureMsg(handler, ERR_CODE_UNKNOWN);
				}
			}
		});
	}

	private <R> void parse(String response, Parser<R> parser, Handler handler) {
		// With no parser, the text succeeds as it came, even if it is not JSON.
		if (parser == null) {
			sendSuccessMsg(handler, response);
			return;
		}
		Object json;
		try {
			// Text that fastjson cannot parse at all fails with ERR_CODE_JSON_PARSE.
			json = JSON.parse(response);
		} catch (Exception e) {
			sendFailureMsg(handler, ERR_CODE_JSON_PARSE);
			return;
		}
		try {
			// If the text is a JSON array or a bare value, the cast throws and the request fails
			// with ERR_CODE_BEAN; a missing ret reads as 0 through getIntValue.
			JSONObject answer = (JSONObject) json;
			int ret = answer.getIntValue(req_code);
			// Any other ret is passed to the listener as the failure code, together with the
			// server's msg, and the parser never runs.
			if (ret != SUCCESS_CODE) {
				sendFailureMsg(handler, ret, answer.getString(req_msg));
				return;
			}
			// An exception from the parser, for example data that does not fit clz, also ends in
			// ERR_CODE_BEAN.
			sendSuccessMsg(handler, parser.parse(answer));
		} catch (Exception e) {
			sendFailureMsg(handler, ERR_CODE_BEAN);
		}
	}
}
