package com.caltebex.sdk.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.caltebex.sdk.manager.core.SDKManager;
import com.caltebex.sdk.manager.intf.GameActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app's parts as Android does, reads what the game receives from standard output (the
 * UnityPlayer stand-in prints it), and records System.exit calls instead of ending the test run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Application app;
    protected final List<Integer> exits = new ArrayList<>();
    private final ByteArrayOutputStream captured = new ByteArrayOutputStream();
    private PrintStream console;

    @Before
    public void setUpApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetSdk();
        console = System.out;
        System.setOut(new PrintStream(captured, true, "UTF-8"));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                throw new SecurityException("exit " + status);
            }
        });
    }

    /** SDKManager is a process singleton: lets the next start init it again, as a new process would. */
    protected static void resetSdk() throws Exception {
        Field initFlag = SDKManager.class.getDeclaredField("initFlag");
        initFlag.setAccessible(true);
        initFlag.setBoolean(SDKManager.getInstance(), false);
    }

    @After
    public void tearDownApp() {
        System.setSecurityManager(null);
        System.setOut(console);
    }

    protected String out() {
        return new String(captured.toByteArray(), java.nio.charset.StandardCharsets.UTF_8);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main thread until done holds, for at most that many milliseconds. */
    protected static void idleUntil(long millis, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long waited = 0; waited < millis && !done.getAsBoolean(); waited += 10) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Whether SDKManager logged exactly that message. */
    protected static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SDKManager")) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    /** The last message the game received for that callback, or null. */
    protected JSONObject result(String callback) throws Exception {
        String prefix = "UnitySendMessage SDKManager " + callback + " ";
        String last = null;
        for (String line : out().split("\n")) {
            if (line.startsWith(prefix)) last = line.substring(prefix.length());
        }
        return last == null ? null : new JSONObject(last);
    }

    protected int count(String text) {
        return out().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    /** Starts GameActivity; a non-null answer replies to the channel's permission request. */
    protected ActivityController<GameActivity> startGame(Boolean grant) {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        while (shadowOf(controller.get()).getNextStartedActivity() != null) {
            // drops the permission dialog's own intent
        }
        if (grant != null && request != null) {
            int[] results = new int[request.requestedPermissions.length];
            java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        idle();
        return controller;
    }
}
