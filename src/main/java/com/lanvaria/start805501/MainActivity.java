/*
 * Hosts the Cordova web view. On create it applies the Holo Light theme, starts the push and
 * feedback agents, and then loads the launch URL. Resume and pause are passed on to the push and
 * analytics agents. A payment result with request code 1 is rebroadcast as "onPayFinished" for the
 * payment plugin's receiver.
 */
package com.lanvaria.start805501;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
	/**
	 * Must match the request code that the payment plugin passes to startActivityForResult;
	 * results under any other code go to the superclass.
	 */
	private static final int REQUEST_CODE_PAYMENT = 1;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(android.R.style.Theme_Holo_Light);
		
		JPushInterface.init(this);
		FeedbackAgent fb = new FeedbackAgent(this);
    	fb.sync();
		MobclickAgent.setDebugMode(true);
        loadUrl(launchUrl);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 支付结果返回后广播给支付插件 */
		if (requestCode == REQUEST_CODE_PAYMENT) {
			// Any other result code for this request sends no broadcast and is not passed to the
			// superclass. Only pay_result is forwarded, under the key "result".
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				String errorMsg = data.getExtras().getString("error_msg");
				String extraMsg = data.getExtras().getString("extra_msg");

				Intent intentPayFinished = new Intent("onPayFinished");
				intentPayFinished.putExtra("result",result);
				sendBroadcast(intentPayFinished);
			}
		}else {
			super.onActivityResult(requestCode,resultCode,data);
		}
	}

	/**
	 * Joins the title with each non-null, non-empty message on its own line, so ("A", null, "B")
	 * gives "A\nB".
	 */
	public void showMsg(String title, String msg1, String msg2) {
		String str = title;
		if (null != msg1 && msg1.length() != 0) {
			str += "\n"+msg1;
		}
		if (null != msg2 && msg2.length() != 0) {
			str += "\n"+msg2;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(str);
		builder.setTitle("提示");
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}
