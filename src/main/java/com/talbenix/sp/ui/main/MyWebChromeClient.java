/*
 * Web chrome client that only declares callback fields for single and multiple URI results.
 */
package com.talbenix.sp.ui.main;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class MyWebChromeClient extends WebChromeClient {

    private ValueCallback<Uri> mUploadMessage;

    public ValueCallback<Uri[]> uploadMessage;
}
