/*
 * Adapts the Xiaomi game-center SDK to the shared SDKChannel contract: each do* call forwards to
 * MiCommplatform and maps the SDK's integer result codes onto the base class's static result
 * helpers. Permissions are requested from onCreate, and when they succeed
 * requestPermissionsSuccess tells the SDK the user agreed to the privacy terms. Init is reported
 * as successful whenever the SDK finishes its init process. Pay results reach the game through a
 * PayCallback created for each order, which keeps that order's number for the success report.
 */
package com.caltebex.channel.xiaomi;

import android.Manifest;

import com.caltebex.sdk.manager.core.SDKChannel;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.support.PermissionHelper;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnInitProcessListener;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Core extends SDKChannel {


    @Override
    public void requestPermissionsSuccess() {
        MiCommplatform.getInstance().onUserAgreed(getActivity()); // 用户同意隐私协议
    }

    @Override
    public void onInit() {
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(getAppId());
        appInfo.setAppKey(getAppKey());
        MiCommplatform.Init(getContext(), appInfo, new OnInitProcessListener() {
            @Override
            public void finishInitProcess(List<String> data, int code) {
                // The code and data arguments are ignored, so any finished init process is
                // reported to the game as success.
                onInitResultSuccess();
            }
            @Override
            public void onMiSplashEnd() {
            }
        });
    }

    @Override
    public void onCreate() {
        // Kept in the inherited field so SDKChannel.onRequestPermissionsResult can route the
        // system's answer back to this helper.
        permissionHelper = new PermissionHelper(getActivity(), this);
        permissionHelper.requestPermissions();
    }

    @Override
    public void doLogin() {
        MiCommplatform.getInstance().miLogin(getActivity(), new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:{
                        // The uid and session id become the login extra info, reaching the game
                        // under the keys uid and session.
                        String uid = String.valueOf(accountInfo.getUid());
                        String sessionId = accountInfo.getSessionId();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("uid", uid);
                            jsonObject.put("session", sessionId);
                            onLoginResultSuccess(jsonObject);

                        } catch (JSONException e) {
                            onLoginResultFailure();
                            e.printStackTrace();
                        }
                    }break;
                    // -18006 ends the same way as the default branch, with a plain login failure.
                    case -18006:
                        onLoginResultFailure();
                        break;
                    case -12:
                        //取消登录
                        onLoginResultCancel();
                        break;
                    case -102:
                        //登录失败
                        onLoginResultFailure();
                        break;
                    default:{
                        onLoginResultFailure();
                        break;
                    }
                }
            }});
    }

    @Override
    public void doPay(PayParam payParam) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(payParam.getOrderNo());
        miBuyInfo.setProductCode(payParam.getPayId());
        // Each payment buys one unit of the product mapped from the pay id; the order number
        // becomes the CP order id and is echoed back on success.
        miBuyInfo.setCount(1);

        MiCommplatform.getInstance().miUniPay(getActivity(), miBuyInfo,
                new PayCallback(payParam));
    }

    @Override
    public void doExit() {
        MiCommplatform.getInstance().miAppExit(getActivity(), new OnExitListner(){
            @Override
            public void onExit(int exitCode) {
                // Only exit code 10001 closes the game through finalExit; any other code leaves it
                // running.
                if(exitCode == 10001){
                    finalExit();
                }
            }});
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MiCommplatform.getInstance().onMainActivityDestory();

    }

    /**
     * Inner, non-static class so it can call the channel's result helpers; one instance per doPay
     * call holds that call's PayParam.
     */
    class PayCallback implements OnPayProcessListener {

        private PayParam payParam;

        public PayCallback(PayParam payParam){
            this.payParam = payParam;
        }

        @Override
        public void finishPayProcess(int code) {
            switch (code) {
                case 0:// 购买成功
                    onPayResultSuccess(payParam.getOrderNo());
                    break;
                case -18004:// 支付取消
                    onPayResultCancel();
                    break;
                // For -18006 and -18005 only a toast is shown and no pay result is sent, so the
                // game gets no callback for these two codes.
                case -18006:
                    toast("正在支付中");
                    break;
                case -18005:
                    toast("已购买过,无需购买,可直接使用");
                    break;
                default:// 支付失败
                    // Other codes become a failure whose text SDKChannel builds, e.g. code -1
                    // gives 支付失败，错误信息：错误码(-1).
                    onPayResultFailure("错误码",code);
                    break;
            }
        }
    }

    @Override
    public void doGetVerifiedInfo() {
        // No verification query is made; age 18 is reported every time.
        onGetVerifiedInfoResultSuccess("18");
    }

    @Override
    public String[] getPermissions() {
        // Narrows the base list to READ_PHONE_STATE, so WRITE_EXTERNAL_STORAGE is not requested
        // for this channel.
        return new String[]{
                Manifest.permission.READ_PHONE_STATE
        };
    }
}
