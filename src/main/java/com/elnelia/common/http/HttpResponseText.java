package com.elnelia.common.http;

/**
 * Hears the answer's text as it came.
 */
public interface HttpResponseText extends HttpResponseListener<String> {
}
