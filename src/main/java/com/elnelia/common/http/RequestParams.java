/*
 * Collects a request's text params and its file params, each file being a stream with a file name,
 * in two concurrent maps that callers read back whole through the getters.
 */
package com.elnelia.common.http;

import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A request's text params and file params.
 */
public class RequestParams {

	/**
	 * ConcurrentHashMap rejects null keys and values, so put with a null key or null value throws
	 * NullPointerException; putting the same key again replaces the earlier value.
	 */
	private final ConcurrentHashMap<String, String> urlParams = new ConcurrentHashMap<String, String>();
	private final ConcurrentHashMap<String, FileWrapper> fileParams = new ConcurrentHashMap<String, FileWrapper>();

	public void put(String key, String value) {
		urlParams.put(key, value);
	}

	public void put(String key, InputStream inputStream, String fileName) {
		fileParams.put(key, new FileWrapper(inputStream, fileName));
	}

	/**
	 * Returns the live map itself, so later puts still show in a request that holds these params.
	 */
	public ConcurrentHashMap<String, String> getUrlParamsMap() {
		return urlParams;
	}

	public ConcurrentHashMap<String, FileWrapper> getFileParamsMap() {
		return fileParams;
	}

	public static class FileWrapper {
		public InputStream inputStream;
		public String fileName;

		public FileWrapper(InputStream inputStream, String fileName) {
			this.inputStream = inputStream;
			this.fileName = fileName;
		}
	}
}
