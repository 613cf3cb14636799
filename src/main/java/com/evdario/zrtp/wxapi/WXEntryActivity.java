/*
 * An empty activity that takes all its behaviour from the Umeng WeChat callback activity.
 */
package com.evdario.zrtp.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
