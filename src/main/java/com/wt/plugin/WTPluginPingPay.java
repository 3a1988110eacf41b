/*
 * Cordova plugin that runs a payment. The "pay" action copies the caller's order fields into
 * static fields, and a background task posts them as a form to the server's create endpoint. The
 * returned charge text is handed to a payment activity started for result. The host activity
 * rebroadcasts that result as "onPayFinished", and a one-shot receiver registered here completes
 * the JS callback with it. Because the order fields and URL are static, a second pay call
 * overwrites them for any request that has not yet been sent.
 */
package com.wt.plugin;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WTPluginPingPay extends CordovaPlugin {
    //////////////////global start///////////////////
    private static String YOUR_URL = "http://203.0.113.10:8131/api/payment/create";
    /**
     * Default endpoint, replaced on every pay call by the caller's ip plus "/api/payment/create".
     */
    public static String URL = YOUR_URL;


    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
    private static final String CHANNEL_UPMP = "upmp";
    private static final String CHANNEL_BFB = "bfb";

    /**
     * Order fields filled by execute and read by postJson on the background thread; they are
     * shared by all plugin instances.
     */
    private static String uid;//wt uid
    private static String sourceFlag;
    private static String orderNo;//订单号
    private static String subject;//标题
    private static String totalPrice;//总钱
    private static String body;//内容
    private static String ip;//postAPI ip
    private static String channel;//支付方式


    /**
     * Must equal the host activity's payment request code, since that code is what turns the
     * result into the "onPayFinished" broadcast.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;

    //////////////////global end///////////////////
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        // 是否处理了该action
        boolean operation;
        if (operation = action.equals("pay")) {
            String msg = data.getString(0);
            Log.e("wt", "调用了Ping++支付界面");
            // The first argument is itself a JSON string. A missing key throws JSONException
            // partway through, which leaves the fields read before it already overwritten and
            // sends no request.
            JSONObject dataParam = new JSONObject(msg);
            ip = dataParam.getString("ip");
            URL = ip + "/api/payment/create";
            uid = dataParam.getString("uid");
            sourceFlag = dataParam.getString("f");
            orderNo = dataParam.getString("orderNo");
            subject = dataParam.getString("subject");
            body = dataParam.getString("body");
            channel = dataParam.getString("channel");
            totalPrice = dataParam.getString("totalPrice");

            (new PaymentTask()).execute(new PaymentRequest(CHANNEL_ALIPAY, 1));
            // One-shot receiver: the first "onPayFinished" broadcast completes the callback with
            // its "result" extra and then unregisters the receiver.
            cordova.getActivity().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String result = intent.getStringExtra("result");
                    callbackContext.success(result);
                    context.unregisterReceiver(this);
                }
            }, new IntentFilter("onPayFinished"));
        }

        return operation;
    }

    class PaymentRequest {

        String channel;
        int amount;

        public PaymentRequest(String channel, int amount) {
            this.channel = channel;
            this.amount = amount;
        }
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            String data = null;
            Gson gson = new Gson();

            String json = gson.toJson(pr[0]);

            try {
                data = postJson(URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // Runs on the UI thread, so the dialog and the activity start can happen directly.
            if (null == data) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", data);
                Intent intent = new Intent();
                String packageName = cordova.getActivity().getPackageName();
                // The payment activity is looked up by name under the app's own package, so
                // package "a.b" gives "a.b.wxapi.WXPayEntryActivity".
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", data);
                cordova.getActivity().startActivityForResult(intent, REQUEST_CODE_PAYMENT);
            }
        }
    }

    /**
     * Bound to the main looper, so toasts can be requested from any thread; showToast posts the
     * text as the message object.
     */
    Handler handlerShowToast = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Toast.makeText(cordova.getActivity(), (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
            return false;
        }
    });

    private void showToast(String msgStr) {

        Message msg = handlerShowToast.obtainMessage();
        msg.obj = msgStr;
        handlerShowToast.sendMessage(msg);

    }

    /**
     * Joins the title with each non-null, non-empty message on its own line, so ("A", "", "B")
     * gives "A\nB".
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = title;
        if (null != msg1 && msg1.length() != 0) {
            str += "\n" + msg1;
        }
        if (null != msg2 && msg2.length() != 0) {
            str += "\n" + msg2;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(cordova.getActivity());
        builder.setMessage(str);
        builder.setTitle("提示");
        builder.setPositiveButton("OK", null);
        builder.create().show();
    }

    /**
     * 网络请求方法
     */

    private static String postJson(String url, String json) throws IOException {

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        // The body is form-encoded from the static order fields set by execute. amount is the
        // caller's totalPrice string unchanged, and currency is always "cny".
        RequestBody formBody = new FormEncodingBuilder()
                .add("uid", uid)//wt uid
                .add("f", sourceFlag)
                .add("app", "YOUR_PINGPP_APP_ID")
                .add("subject", subject)//标题
                .add("body", body)//内容
                .add("amount", totalPrice)//总钱
                .add("order_no", orderNo)//订单号
                .add("channel", channel)
                .add("currency", "cny")
                .build();
        Request request = new Request.Builder()
                .url(URL)
                .post(formBody)
                .build();


        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        // A non-2xx status becomes an IOException, so the caller gets the same null result as for
        // a network failure.
        if (!response.isSuccessful()) {
            throw new IOException("Unexpected code " + response);
        }
        return response.body().string();
    }
}
