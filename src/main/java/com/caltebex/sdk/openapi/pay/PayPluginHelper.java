/*
 * Checks that the payment plugin app is installed and current before a payment, and offers to
 * install the copy bundled in assets. detect copies the APK to the cache and compares its version
 * code with the installed one; only when the installed one is at least as new does it go on to a
 * server check on a worker thread. Both branches end in sendDetectResult, which closes the
 * progress dialog and passes the boolean to WanmeiAPI's handler under the caller's action code.
 */
package com.caltebex.sdk.openapi.pay;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.caltebex.sdk.manager.utils.AppUtil;
import com.caltebex.sdk.manager.utils.HttpContent;
import com.caltebex.sdk.manager.utils.HttpUtil;
import com.caltebex.sdk.openapi.core.Logger;
import com.caltebex.sdk.openapi.core.WanmeiAPI;

import java.io.File;

import org.json.JSONObject;

public class PayPluginHelper {

    /**
     * Used for the cache path, package lookups, dialogs and launching the installer.
     */
    Context mContext = null;

    /**
     * Progress dialog of the latest detect; null once closed.
     */
    private ProgressDialog mProgress = null;

    public PayPluginHelper(Context context) {
        this.mContext = context;
    }

    public void detect(final int action) {
        // Closes any dialog left by an earlier detect on this helper before a new one is shown.
        closeProgress();
        Logger.i("检测支付环境=>Begin");
        mProgress = AppUtil.showProgressSample(mContext, "正在检测安全支付服务环境");
        boolean flag = false;
        try {
            String cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + "WMPayPlugin.apk";
            // The bundled APK is copied out on every detect, so the compare and the install dialog
            // use a fresh file; mode 644 lets other apps read the copy.
            AppUtil.retrieveApkFromAssets(mContext, "WMPayPlugin.apk", cachePath);
            AppUtil.chmod("644", cachePath);

            if (!AppUtil.isAppInstalled(mContext, "com.caltebex.sdk.service.pay")) {
                Logger.i("支付插件未安装");
                // Only a dialog is shown; flag stays false, so finally reports false at once and
                // payment must be retried after installing.
                showConfirmDialog(cachePath, "为保证您的正常交易，需要您安装支付插件，才能进行付款。\n\n点击确定，无需下载，立即安装。");
            } else {
                // Example: bundled versionCode 5 and installed 5 give flag true and a server
                // check; bundled 6 and installed 5 show the update dialog and report false.
                int codeInCache = AppUtil.getApkInfo(mContext, cachePath).versionCode;
                int codeInApp = AppUtil.getVersionCode(mContext, "com.caltebex.sdk.service.pay");

                Logger.i("安装包版本号=>"+codeInCache);
                Logger.i("已安装版本号=>"+codeInApp);

                // the bundled plugin is newer than the installed one: offer to update
                if (codeInCache <= codeInApp) {
                    flag = true;
                } else {
                    showConfirmDialog(cachePath, "检测到支付插件有更新，为保证您的交易安全，请及时安装。\n\n点击确定，无需下载，立即安装。");
                }
            }

            // This return still runs finally, which sends false; when flag is true finally sends
            // nothing and detectByServer reports instead.
            if (!flag) return;

        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            // Covers the not-installed, outdated and exception paths, so each of them delivers one
            // false result.
            if (!flag)
                sendDetectResult(action, false);
        }

        detectByServer(action);
    }

    /**
     * Asks the server whether the installed plugin version is accepted, on a worker thread because
     * it makes a network call.
     */
    private void detectByServer(final int action) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean flag = false;
                try {
                    String appId = WanmeiAPI.getInstance().getAppId();
                    // The server is sent the installed plugin's versionName, not the versionCode
                    // compared in detect.
                    String versionName = AppUtil.getVersionName(mContext, "com.caltebex.sdk.service.pay");
                    Logger.i("应用ID=>"+appId);
                    Logger.i("已安装版本=>"+versionName);

                    String pars = new HttpContent.Builder("appid", appId).append("version", versionName).create().getContent();
                    String response = HttpUtil.post("https://api.paysdk.example/wmpay/version/check", pars);
                    Logger.i("服务端返回结果=>"+response);

                    JSONObject object = new JSONObject(response);
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        int retcode = data.optInt("retcode");

                        // Only retcode 2 or 3 passes; any other value, a missing data object or
                        // retcode (optInt gives 0), or any exception such as from a null or
                        // unparsable response leaves flag false.
                        if (retcode == 2 || retcode == 3) {
                            flag = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // finally gives one result per server check, so once detect reaches this
                    // branch the handler always hears back.
                    sendDetectResult(action, flag);
                }
            }
        }).start();
    }

    /**
     * May run on the worker thread of detectByServer; the handler message moves the result to
     * WanmeiAPI's handler thread.
     */
    private void sendDetectResult(int action, boolean flag) {
        closeProgress();
        WanmeiAPI.getInstance().setHandelMessage(action, flag);
        Logger.i("检测支付环境=>End");
    }

    /**
     * Cancel only closes the dialog; OK hands the cached APK to the system package installer.
     */
    public void showConfirmDialog(final String cachePath, String msg) {
        AppUtil.dialogBuilder(mContext, "支付插件安装", msg)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                // NEW_TASK lets mContext start the activity even when it is not an
                                // activity; the read grant lets the installer open the content
                                // uri.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // From Android 7 a file uri may not leave the app: the installer reads through the provider.
                                Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                                        ? FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(cachePath))
                                        : Uri.parse("file://" + cachePath);
                                // The package-archive MIME type sends the intent to the package
                                // installer.
                                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                mContext.startActivity(intent);
                            }
                        }).show();
    }

    /**
     * Dismisses and forgets the dialog; errors from dismissing are only printed, and a null dialog
     * is skipped.
     */
    void closeProgress() {
        try {
            if (mProgress != null) {
                mProgress.dismiss();
                mProgress = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
