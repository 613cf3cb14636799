package com.elnelia.common.http;

/**
 * What every request listener hears, on the main thread: the parsed result, or an error code of
 * BaseHttpComManager (or the server's ret) with its message.
 */
public interface HttpResponseListener<R> {

	void onSuccess(R result);

	void onFailure(int code, String msg);
}
