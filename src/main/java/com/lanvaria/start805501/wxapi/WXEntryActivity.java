package com.lanvaria.start805501.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信callback，注意微信映射类名必须是 ‘WXEntryActivity’，包名必须是安装包的唯一标识（包名）的子包名，wxapi是微信规定‘微信回应包’无法修改
 */
public class WXEntryActivity extends WXCallbackActivity
{

}
