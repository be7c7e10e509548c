/*
 * Holds the single SDK entry point that initialises against a server and then runs payments
 * through a separately installed plugin app. doInit posts the app id from a background thread and
 * records whether init succeeded. doPay needs that flag, asks PayPluginHelper to check the plugin,
 * and gets the yes or no answer back through the handler as message 100. On yes it opens the
 * plugin's activity with request code 102, and the host must pass results to onActivityResult,
 * which reports to the stored PayCallback.
 */
package com.caltebex.sdk.openapi.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.caltebex.sdk.manager.cons.SDKResult;
import com.caltebex.sdk.manager.objs.InitResult;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.objs.PayResult;
import com.caltebex.sdk.manager.utils.HttpContent;
import com.caltebex.sdk.manager.utils.HttpUtil;
import com.caltebex.sdk.openapi.pay.PayPluginHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class WanmeiAPI {

    /**
     * Kept by doInit; doPay and doPayPluginDetect build their PayPluginHelper on it.
     */
    private Context context = null;

    /**
     * Activity from the latest doPay; it launches the plugin screen, so its onActivityResult is
     * where the payment result arrives.
     */
    private Activity activity = null;

    private String appId;

    /**
     * Written only by getInitResultCode; doPay stops with PAY_INIT_FAILURE while it is false.
     */
    private boolean initSuccess;

    private InitCallback initCallback;

    /**
     * Callback of the latest doPay; a new doPay replaces it, so a payment still in progress
     * reports to the newer callback.
     */
    private PayCallback payCallback;

    private PayParam payParam;

    /**
     * Built with no looper argument, so it handles messages on the looper of the thread that first
     * creates the singleton; detection results reach it through setHandelMessage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // 100: result of the plugin detection started by doPay
                if (msg.what == 100) {
                    // setHandelMessage boxed the flag into a Boolean; true means the local version
                    // check and the server check both passed.
                    boolean flag = (boolean) msg.obj;
                    if (flag) {
                        startPayActivity();
                    } else {
                        onPayCallback(SDKResult.PAY_DETECT_FAILURE);
                    }
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * The holder class loads on the first getInstance call, so the one instance is created lazily
     * and class initialisation makes that creation thread-safe.
     */
    private static class WanmeiAPIHolder {
        private static final WanmeiAPI INSTANCE = new WanmeiAPI();
    }

    private WanmeiAPI() {
    }

    public static final WanmeiAPI getInstance() {
        return WanmeiAPIHolder.INSTANCE;
    }

    public void doInit(Context context, String appId, InitCallback callback) {
        setContext(context);
        setAppId(appId);
        setInitCallback(callback);
        // The HTTP call runs off the calling thread, so InitCallback is invoked on this worker
        // thread, not on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Logger.i("请求服务器初始化=>Begin");
                Logger.i("应用ID=>" + appId);
                Logger.i("SDK版本=>" + "1.0.0");

                String params = new HttpContent.Builder("appid", appId).append("version", "1.0.0").create().getContent();
                String response = HttpUtil.post("https://api.paysdk.example/sdk/sdkinit", params);

                // Example: a body of {"code":0} gives PAY_INIT_SUCCESS, {"code":1} gives
                // PAY_INIT_FAILURE and a null response gives SYSTEM_ERROR, each wrapped into an
                // InitResult.
                getInitCallback().onCallback(InitResult.valueOf(getInitResultCode(response)));
            }
        }).start();

    }

    /**
     * Maps the reply to a result code and records initSuccess as a side effect. Null or unparsable
     * JSON keeps SYSTEM_ERROR; optInt returns 0 for a missing "code", so such a body also counts
     * as success.
     */
    private int getInitResultCode(String response) {
        int code = SDKResult.SYSTEM_ERROR;

        if (response != null) {
            Logger.i("返回参数=>" + response);
            try {
                JSONObject object = new JSONObject(response);
                int retcode = object.optInt("code");

                if (retcode == 0) {
                    code = SDKResult.PAY_INIT_SUCCESS;
                } else {
                    code = SDKResult.PAY_INIT_FAILURE;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        setInitSuccess(code == SDKResult.PAY_INIT_SUCCESS);

        Logger.i("请求服务器初始化=>End");
        return code;
    }

    public void doPayPluginDetect(Activity activity) {
        // Runs detection on the UI thread with action 101; the handler only acts on 100, so this
        // result starts no payment.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayPluginHelper helper = new PayPluginHelper(getContext());
                helper.detect(101);
            }
        });
    }

    public void doPay(Activity activity, PayParam payParam, PayCallback callback) {
        setActivity(activity);
        setPayParam(payParam);
        setPayCallback(callback);
        // The appId from doInit is written into the order before the init check, so it travels in
        // the order info sent to the plugin.
        getPayParam().setAppId(getAppId());

        if (!isInitSuccess()) {
            // Returns on the caller's thread without any detection when init has not succeeded.
            onPayCallback(SDKResult.PAY_INIT_FAILURE);
            return;
        }

        PayPluginHelper helper = new PayPluginHelper(getContext());
        // Action 100 makes the detection result come back to the handler, which then starts
        // payment or reports PAY_DETECT_FAILURE.
        helper.detect(100);
    }

    private void startPayActivity() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The extras carry the screen name and the order serialized by toJOString for the
                // plugin activity.
                Bundle bundle = new Bundle();
                bundle.putString("fragment", "pay");
                bundle.putString("orderInfo", getPayParam().toJOString());

                ComponentName name = new ComponentName("com.caltebex.sdk.service.pay", "com.caltebex.sdk.payplugin.widget.ContainerActivity");
                try {
                    Intent intent = new Intent();
                    intent.setComponent(name);
                    intent.putExtras(bundle);
                    // 102 is the request code onActivityResult checks; a missing plugin or refused
                    // launch lands in the catch and reports SYSTEM_ERROR.
                    getActivity().startActivityForResult(intent, 102);
                } catch (Exception e) {
                    onPayCallback(SDKResult.SYSTEM_ERROR);
                    e.printStackTrace();
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 102) {
            // The plugin's result code maps straight to a PayResult; data is read only on
            // PAY_SUCCESS, so it must be non-null then.
            PayResult result = PayResult.valueOf(resultCode);
            // 2000: payment succeeded, order details come back with the result
            if (resultCode == SDKResult.PAY_SUCCESS) {
                result.setOrderNo(data.getStringExtra("orderNo"));
                result.setTransParam(data.getStringExtra("transParam"));
                result.setWmcyOrderNo(data.getStringExtra("wmcyOrderNo"));
            }
            // Other request codes are ignored, so the host can forward all of its results here.
            getPayCallback().onCallback(result);
        }
    }

    /**
     * Wraps the action and object in a Message so any thread, such as the server check's worker,
     * can hand a result to the handler's thread.
     */
    public void setHandelMessage(int action, Object object) {
        Message msg = new Message();
        msg.what = action;
        msg.obj = object;
        getHandler().sendMessage(msg);
    }

    /**
     * Turns a bare SDKResult code such as PAY_INIT_FAILURE or PAY_DETECT_FAILURE into a PayResult
     * for the current callback.
     */
    private void onPayCallback(int code) {
        getPayCallback().onCallback(PayResult.valueOf(code));
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public InitCallback getInitCallback() {
        return initCallback;
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public PayParam getPayParam() {
        return payParam;
    }

    public void setPayParam(PayParam payParam) {
        this.payParam = payParam;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Handler getHandler() {
        return handler;
    }

    public interface InitCallback {
        void onCallback(InitResult result);
    }

    public interface PayCallback {
        void onCallback(PayResult result);
    }

}
