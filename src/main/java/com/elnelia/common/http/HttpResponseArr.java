package com.elnelia.common.http;

import java.util.List;

/**
 * Hears the answer's data parsed as a list of T.
 */
public interface HttpResponseArr<T> extends HttpResponseListener<List<T>> {
}
