package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Xiaomi game SDK (a sign-in and billing service, not rebuilt). It answers each
 * call at once through its listener and prints what reached it. Login succeeds with a new account
 * each time; pay answers unpaid (-18003); exit answers 10001, the player confirming. A test may set
 * the code of the next login, pay or exit.
 */
public class MiCommplatform {

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private static final AtomicLong NEXT_UID = new AtomicLong(System.currentTimeMillis());

    private static final int LOGIN_DEFAULT = 0;
    private static final int PAY_DEFAULT = -18003;
    private static final int EXIT_DEFAULT = 10001;

    private int loginCode = LOGIN_DEFAULT;
    private int payCode = PAY_DEFAULT;
    private int exitCode = EXIT_DEFAULT;

    public static void Init(Context context, MiAppInfo appInfo, OnInitProcessListener listener) {
        print("Init " + appInfo);
        listener.finishInitProcess(new ArrayList<String>(), 0);
    }

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        print("onUserAgreed");
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = loginCode;
        loginCode = LOGIN_DEFAULT;
        print("miLogin " + code);
        MiAccountInfo account = null;
        if (code == 0) {
            account = new MiAccountInfo(NEXT_UID.incrementAndGet(), UUID.randomUUID().toString());
        }
        listener.finishLoginProcess(code, account);
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        int code = payCode;
        payCode = PAY_DEFAULT;
        print("miUniPay " + buyInfo + " " + code);
        listener.finishPayProcess(code);
    }

    public void miAppExit(Activity activity, OnExitListner listener) {
        int code = exitCode;
        exitCode = EXIT_DEFAULT;
        print("miAppExit " + code);
        listener.onExit(code);
    }

    public void onMainActivityDestory() {
        print("onMainActivityDestory");
    }

    /** For tests: the code of the next login (-12 cancel, -102 failure). */
    public void setNextLoginCode(int code) {
        loginCode = code;
    }

    /** For tests: the code of the next payment (0 paid, -18004 cancelled, -18005, -18006). */
    public void setNextPayCode(int code) {
        payCode = code;
    }

    /** For tests: the code of the next exit dialog. */
    public void setNextExitCode(int code) {
        exitCode = code;
    }

    private static void print(String call) {
        System.out.println("MiCommplatform " + call);
    }
}
