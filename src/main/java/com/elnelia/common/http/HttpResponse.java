package com.elnelia.common.http;

/**
 * Hears the whole answer parsed as T.
 */
public interface HttpResponse<T> extends HttpResponseListener<T> {
}
