/*
 * Robolectric tests that start GameActivity through the AppTestBase helpers and check what it does
 * by reading printed lines. Those lines come from the UnityPlayer and MiCommplatform stubs, the
 * channel's call log and Unity messages, and are read back with out(), count() and logged(). Each
 * test first drives the activity, then asserts on those lines or on Robolectric shadows (toasts,
 * started intents, clipboard, vibrator). The OAID test changes a static value in MdidSdkHelper and
 * puts it back in a finally block, so later tests see a device without an OAID.
 */
package com.caltebex.sdk.manager.intf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.caltebex.YouYiCheng.YYCUtil;
import com.caltebex.sdk.manager.AppTestBase;
import com.caltebex.sdk.manager.R;
import com.caltebex.sdk.manager.core.SDKManager;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

public class GameActivityTest extends AppTestBase {

    /**
     * True only when the channel logged the call and logged no failure for the same method, so a
     * call that was attempted but failed does not count.
     */
    private boolean channelGot(String method) {
        return logged("channel call=>" + method) && !logged("channel call fail=>" + method);
    }

    @Test
    public void startInitsChannelAndShowsSplashUntilTheGameHidesIt() throws Exception {
        GameActivity game = startGame(true).get();
        assertEquals(0, result("InitResult").getInt("code"));
        // The appId/appKey part is MiAppInfo.toString(), so this shows which values the activity
        // passed to MiCommplatform.Init.
        assertTrue(out().contains("MiCommplatform Init appId=2882303761500000001 appKey=5000000000001"));
        ViewGroup content = game.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) content.getChildAt(0);
        ImageView splash = game.findViewById(R.id.wmcy_img_splash);
        assertNotNull(splash.getDrawable());
        // The splash is checked to sit inside the UnityPlayer, which is child 0 of the content
        // view, rather than directly in the content view.
        assertTrue(splash.getParent() == player);

        game.hideSplashView();
        // idle() runs any work queued on the main looper, so the check below sees the view tree
        // after that work has run.
        idle();
        assertNull(game.findViewById(R.id.wmcy_img_splash));
    }

    @Test
    public void initRunsInGameActivityUnlessNeedInitFirst() throws Exception {
        // Worked sequence: app.onCreate alone gives 0 init results and the first game start gives
        // 1. After resetSdk with SDK_NEED_INIT_FIRST set, app.onCreate gives 2 and the second game
        // start leaves it at 2. The count carries across resetSdk.
        app.onCreate();
        assertEquals(0, count("InitResult"));
        startGame(null);
        assertEquals(1, count("InitResult"));

        resetSdk();
        // Meta-data is changed on Robolectric's mutable package info, so the next app.onCreate
        // reads the new flag.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putBoolean("SDK_NEED_INIT_FIRST", true);
        app.onCreate();
        assertEquals(2, count("InitResult"));
        startGame(null);
        assertEquals(2, count("InitResult"));
    }

    @Test
    public void lifecycleResultsAndInputReachChannelAndUnity() {
        ActivityController<GameActivity> controller = startGame(null);
        GameActivity game = controller.get();
        game.onActivityResult(7, 0, new Intent());
        game.onBackPressed();
        game.onConfigurationChanged(new Configuration());
        game.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        game.onLowMemory();
        // KEYCODE_VOLUME_UP is 24 and MotionEvent.ACTION_DOWN is 0, which is why the lines below
        // expect "injectEvent key 24" and "injectEvent motion 0".
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        long now = SystemClock.uptimeMillis();
        game.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        game.onWindowFocusChanged(true);
        game.onRequestPermissionsResult(1024, new String[]{"android.permission.READ_PHONE_STATE"}, new int[]{0});
        // The rest of the lifecycle is driven through the controller, so onNewIntent, onRestart
        // and onDestroy come from the framework path rather than from direct calls.
        controller.newIntent(new Intent()).pause().stop().restart().start().resume().pause().stop().destroy();

        // onTrimMemory and onLowMemory are left out of this list; they are only checked on the
        // Unity side below.
        for (String method : new String[]{"onCreate", "onStart", "onResume", "onActivityResult", "onBackPressed",
                "onConfigurationChanged", "onRequestPermissionsResult", "onNewIntent", "onPause", "onStop",
                "onRestart", "onDestroy"}) {
            assertTrue(method, channelGot(method));
        }
        assertEquals(1, count("MiCommplatform onUserAgreed"));
        for (String call : new String[]{"resume", "pause", "quit", "lowMemory", "configurationChanged",
                "windowFocusChanged true", "injectEvent key 24", "injectEvent motion 0"}) {
            assertTrue(call, out().contains("UnityPlayer " + call));
        }
        // Two lines are expected: one from onTrimMemory with TRIM_MEMORY_RUNNING_CRITICAL and one
        // from onLowMemory.
        assertEquals(2, count("UnityPlayer lowMemory"));
        assertTrue(out().contains("MiCommplatform onMainActivityDestory"));
    }

    @Test
    public void grantedPermissionsPassConsentAndRefusedOnesOpenSettings() {
        startGame(true);
        assertEquals(1, count("MiCommplatform onUserAgreed"));

        GameActivity refused = startGame(false).get();
        // The count is still 1 after the second game start, so the refused case must not call
        // onUserAgreed.
        assertEquals(1, count("MiCommplatform onUserAgreed"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(refused).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package, through a package: URI.
        assertEquals("package:com.valdano.mry.mi", settings.getDataString());
    }

    @Test
    public void appAndDeviceFactsComeFromManifestAndDevice() {
        GameActivity game = startGame(true).get();
        assertEquals("1.6.0", game.getVersionName());
        assertEquals(1600000, game.getVersionCode());
        assertEquals("MRY", game.getAppName());
        assertEquals("xiaomi", game.getMetaData("SDK_CHANNEL_TAG", "analog"));
        assertEquals("none", game.getMetaData("SDK_APP_SERVER", "none"));
        assertEquals(5, game.getMetaData("WM_GAME_SDK_TYPE", 5));
        assertTrue(game.getMetaData("SDK_NEED_SPLASH", false));
        assertEquals(android.os.Build.MANUFACTURER, game.getManufacturer());
        assertEquals(android.os.Build.MODEL, game.getModel());
        assertNotNull(game.getMacAddress());
        // ANDROID_ID is written after the game has started, so getDeviceId_2 must read it when
        // called rather than at start-up.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", game.getDeviceId_2());
        assertTrue(game.getTotalMemory() > 0);
    }

    @Test
    public void imeiFallsBackToTheOaid() {
        MdidSdkHelper.setDeviceOaid("oaid-77");
        try {
            GameActivity game = startGame(true).get();
            // The telephony shadow has no IMEI yet, so getIMEI falls back to the OAID. Once an
            // IMEI is set, the same call returns it instead.
            assertEquals("oaid-77", game.getIMEI());
            shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("861234567890123");
            assertEquals("861234567890123", game.getIMEI());
        } finally {
            MdidSdkHelper.setDeviceOaid(null);
        }
    }

    @Test
    public void copyShakeAndToast() {
        GameActivity game = startGame(true).get();
        game.doCopy("gift-code");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        game.doShake();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on durations, starting with off. Here that is no
        // delay, then 1 s on, 1 s off and 1 s on.
        assertArrayEquals(new long[]{0, 1000, 1000, 1000}, shadowOf(vibrator).getPattern());
        game.doToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void channelScreenShotWaitsForTheGameAndLogReachesIt() throws Exception {
        GameActivity game = startGame(true).get();
        // One-slot arrays let the lambdas and threads store a result and an exception that the
        // test thread can read afterwards.
        final byte[][] shot = new byte[1][];
        final Throwable[] failure = new Throwable[1];
        // An anonymous subclass of the channel Core is used so getScreenShotData can be called
        // from a plain background thread, as the channel would call it.
        Runnable take = () -> shot[0] = new com.caltebex.channel.xiaomi.Core() {
            byte[] take() {
                return getScreenShotData();
            }
        }.take();
        Thread channel = new Thread(take);
        channel.start();
        while (!out().contains("UnitySendMessage SDKManager DoScreenShot")) Thread.sleep(20);
        game.setScreenShotData(new byte[]{1, 2, 3});
        // The join is bounded, so a wait that never ends makes the assert fail instead of hanging
        // the test.
        channel.join(5000);
        assertArrayEquals(new byte[]{1, 2, 3}, shot[0]);

        // The game never answers: the wait ends (cut short here) with no image instead of a crash.
        Thread unanswered = new Thread(take);
        // Any exception escaping the thread is captured here; assertNull(failure[0]) then shows
        // the interrupted wait ended without throwing.
        unanswered.setUncaughtExceptionHandler((thread, e) -> failure[0] = e);
        unanswered.start();
        while (count("UnitySendMessage SDKManager DoScreenShot") < 2) Thread.sleep(20);
        unanswered.interrupt();
        unanswered.join(5000);
        assertNull(failure[0]);
        // The second run writes null into the same slot, replacing the earlier {1, 2, 3}.
        assertNull(shot[0]);

        SDKManager.getInstance().logUnity("hi");
        assertTrue(out().contains("UnitySendMessage SDKManager DoLog hi"));
    }

    @Test
    public void assetsAreReadWholeAndMissingOnesAreNot() throws Exception {
        startGame(true);
        // readAsset must return every byte of the source file; for a missing asset it returns null
        // and isAssetExist returns false.
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/web/agreement.html")),
                YYCUtil.readAsset("web/agreement.html"));
        assertTrue(YYCUtil.isAssetExist("web/agreement.html"));
        assertNull(YYCUtil.readAsset("web/none.html"));
        assertFalse(YYCUtil.isAssetExist("web/none.html"));
    }
}
