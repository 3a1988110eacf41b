// Stand-in for Umeng's WeChat callback screen: no WeChat here; it logs the callback intent it was opened with
// under tag "WXCallbackActivity" and closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("WXCallbackActivity", String.valueOf(getIntent()));
        finish();
    }
}
