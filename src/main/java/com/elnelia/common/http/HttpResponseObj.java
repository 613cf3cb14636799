package com.elnelia.common.http;

/**
 * Hears the answer's data parsed as T.
 */
public interface HttpResponseObj<T> extends HttpResponseListener<T> {
}
