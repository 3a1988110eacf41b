// Stand-in for Ping++'s payment screen (billing): no payment channel here, so a charge is never paid. It reads the
// charge from extra CHARGE and finishes at once with RESULT_OK and extras pay_result ("fail", or "invalid" for a
// charge it cannot read), error_msg and extra_msg.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            JSONObject charge = new JSONObject(String.valueOf(getIntent().getStringExtra(EXTRA_CHARGE)));
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "unpaid");
            result.putExtra("extra_msg", charge.getString("id"));
        } catch (JSONException e) {
            result.putExtra("pay_result", "invalid");
            result.putExtra("error_msg", "invalid_charge");
            result.putExtra("extra_msg", e.getMessage());
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
