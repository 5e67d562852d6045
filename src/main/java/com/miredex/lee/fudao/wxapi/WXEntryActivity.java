/*
 * Reuses Umeng's WeChat callback activity unchanged; this subclass adds no code.
 */
package com.miredex.lee.fudao.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
