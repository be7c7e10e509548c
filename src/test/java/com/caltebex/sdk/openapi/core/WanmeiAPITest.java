/*
 * Robolectric tests of WanmeiAPI's init and pay flows against the PayServer stub on local HTTPS.
 * Before each test, the server is started (once per process) and a game activity is created. Init
 * and pay answer through callbacks that feed blocking queues, which the helpers wait on. The pay
 * outcome depends on whether init succeeded and on the pay plugin's package, which installPlugin
 * places in Robolectric's package manager.
 */
package com.caltebex.sdk.openapi.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.caltebex.sdk.manager.AppTestBase;
import com.caltebex.sdk.manager.objs.InitResult;
import com.caltebex.sdk.manager.objs.PayParam;
import com.caltebex.sdk.manager.objs.PayResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import paysdk.PayServer;

public class WanmeiAPITest extends AppTestBase {

    private final WanmeiAPI api = WanmeiAPI.getInstance();
    private final BlockingQueue<PayResult> payResults = new LinkedBlockingQueue<>();
    private Activity activity;

    @Before
    public void startServer() throws Exception {
        PayServer.start();
        activity = startGame(true).get();
    }

    private InitResult init(String appId) throws Exception {
        BlockingQueue<InitResult> results = new LinkedBlockingQueue<>();
        // Waits up to 10 s for the callback; poll returns null if no answer comes in time.
        api.doInit(activity, appId, results::add);
        return results.poll(10, TimeUnit.SECONDS);
    }

    private PayResult pay() throws Exception {
        PayParam param = PayParam.valueOf("{\"orderNo\":\"o9\",\"goodsId\":\"1001\"}");
        api.doPay(activity, param, payResults::add);
        // The pay answer may come through main-looper work, so the looper is run until a result
        // arrives or 5000 ms pass.
        idleUntil(5000, () -> !payResults.isEmpty());
        return payResults.poll();
    }

    /**
     * The plugin version is the only thing varied: version 2 gets the update prompt and version 3
     * is accepted and takes the payment.
     */
    private void installPlugin(int versionCode) {
        PackageInfo plugin = new PackageInfo();
        plugin.packageName = "com.caltebex.sdk.service.pay";
        plugin.versionCode = versionCode;
        plugin.versionName = "1.0." + versionCode;
        plugin.applicationInfo = new ApplicationInfo();
        plugin.applicationInfo.packageName = plugin.packageName;
        shadowOf(app.getPackageManager()).installPackage(plugin);
    }

    @Test
    public void initAnswersByAppIdAndPayWaitsForIt() throws Exception {
        // An empty appid makes the server answer {"code":1}, giving code 1 and unique code 1001.
        // Pay after a failed init answers 1001 as well, while a non-empty appid gives 0 and 1000.
        InitResult failed = init("");
        assertEquals(1, failed.getCode());
        assertEquals(1001, failed.getUniqueCode());
        assertEquals(1001, pay().getUniqueCode());

        InitResult ok = init("2882303761500000001");
        assertEquals(0, ok.getCode());
        assertEquals(1000, ok.getUniqueCode());
    }

    @Test
    public void missingOrOlderPluginIsOfferedAndPayFails() throws Exception {
        init("2882303761500000001");
        PayResult result = pay();
        // With no plugin package installed, pay fails with unique code 2002 and shows the install
        // prompt.
        assertEquals(2002, result.getUniqueCode());
        assertEquals(1, result.getCode());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("安装支付插件"));
        // The positive button starts the install intent; idle() lets it be queued before it is
        // read back.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getDataString().endsWith("/WMPayPlugin.apk"));
        // The installer reads the cached apk through the app's file provider, with a read grant.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream apk = app.getContentResolver().openInputStream(install.getData())) {
            // The bytes served through the content URI must equal the apk file in the app's cache
            // directory.
            assertArrayEquals(Files.readAllBytes(new File(app.getCacheDir(), "WMPayPlugin.apk").toPath()), apk.readAllBytes());
        }

        installPlugin(2);
        assertEquals(2002, pay().getUniqueCode());
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().contains("更新"));

        api.doPayPluginDetect(activity);
        idle();
        // Plugin detection called directly must open a new dialog, not reuse the one from pay, and
        // it also offers the update.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != update);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("更新"));
    }

    @Test
    public void installedPluginTakesThePaymentAndItsResultComesBack() throws Exception {
        init("2882303761500000001");
        installPlugin(3);
        PayParam param = PayParam.valueOf("{\"orderNo\":\"o9\",\"goodsId\":\"1001\"}");
        api.doPay(activity, param, payResults::add);
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Started intents are polled until one with request code 102 appears; the assignment
        // inside the lambda keeps it for the checks below.
        idleUntil(5000, () -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 102);
        Intent container = started[0].intent;
        assertEquals("com.caltebex.sdk.payplugin.widget.ContainerActivity", container.getComponent().getClassName());
        assertEquals("pay", container.getStringExtra("fragment"));
        JSONObject order = new JSONObject(container.getStringExtra("orderInfo"));
        assertEquals("o9", order.getString("orderNo"));
        // The order JSON carries the appId from the earlier init alongside the order's own fields.
        assertEquals("2882303761500000001", order.getString("appId"));

        Intent data = new Intent().putExtra("orderNo", "o9").putExtra("transParam", "t").putExtra("wmcyOrderNo", "w1");
        // Result code 2000 maps to paid (code 0) and copies the orderNo, transParam and
        // wmcyOrderNo extras. Result code 2001 with null data maps to code 2.
        api.onActivityResult(102, 2000, data);
        PayResult paid = payResults.poll();
        assertEquals(0, paid.getCode());
        assertEquals("o9", paid.getOrderNo());
        assertEquals("t", paid.getTransParam());
        assertEquals("w1", paid.getWmcyOrderNo());
        api.onActivityResult(102, 2001, null);
        assertEquals(2, payResults.poll().getCode());
    }
}
