package com.zennotec.bbs.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信分享使用的页面
 */
public class WXEntryActivity extends WXCallbackActivity {
}
