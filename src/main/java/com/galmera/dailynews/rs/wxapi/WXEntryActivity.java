/*
 * Subclasses the Umeng social SDK's WXCallbackActivity without adding or overriding anything.
 */
package com.galmera.dailynews.rs.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity  extends WXCallbackActivity{
}
