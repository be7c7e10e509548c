/*
 * Runs the app's launch path under Robolectric as a scripted session. It starts the launcher
 * activity, accepts the agreement page if one is shown, opens the next activity and grants
 * whatever permissions it asks for. Then it replays each line of the calls file against that
 * activity by reflection. Every step prints a line to standard output, so the output reads as a
 * trace of the session.
 */
package com.caltebex.sdk.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.caltebex.sdk.manager.intf.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Starts the app as Android would and plays the game's calls from the file named by -Dcalls: one a
 * line, a public method of GameActivity and, after a space, its String arguments where it takes
 * some (the last takes the rest of the line).
 * Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher comes from the manifest's launch intent, so a change of launcher activity
        // needs no change here.
        Activity start = startActivity(launch);

        // A null page means the start activity showed no agreement and went straight on to the
        // next activity.
        WebView page = start.findViewById(R.id.agreementWebView);
        if (page != null) {
            System.out.println("agreement page shown: " + shadowOf(page).getLastLoadedUrl());
            ((JavaScriptInterface) shadowOf(page).getJavascriptInterface("WanmeiInjectedObject")).OnStartGame();
            System.out.println("agreement accepted");
            idle();
        }

        // Whichever activity the start activity launched becomes the target of the scripted calls.
        Activity game = startActivity(shadowOf(start).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        if (request != null) {
            System.out.println("permissions asked: " + Arrays.toString(request.requestedPermissions) + ", granted");
            // Granting at the application shadow first makes later checkSelfPermission calls see
            // the permissions. The result is then delivered as the system dialog would deliver it.
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            idle();
        }

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) continue;
            String[] call = line.trim().split(" ", 2);
            Object result = null;
            for (Method method : game.getClass().getMethods()) {
                int count = method.getParameterCount();
                // With count parameters, the argument text is split at spaces into at most count
                // parts, so the last part takes the rest of the line. For example, doLoginEx {"a":
                // 1} with one parameter passes {"a": 1} whole. A line with no arguments gets null
                // here for methods that take parameters, so it can match only a zero-parameter
                // method.
                String[] args = count == 0 ? new String[0] : call.length < 2 ? null : call[1].split(" ", count);
                // Overloads are told apart by parameter count and all-String types, and the first
                // match in getMethods order is called.
                if (method.getName().equals(call[0]) && args != null && args.length == count
                        && Arrays.stream(method.getParameterTypes()).allMatch(String.class::equals)) {
                    result = method.invoke(game, (Object[]) args);
                    break;
                }
            }
            idle();
            // Void methods and null results print nothing after the arrow.
            System.out.println(line.trim() + " -> " + (result == null ? "" : result));
        }
    }

    private static Activity startActivity(Intent intent) throws Exception {
        System.out.println("start " + intent.getComponent().getClassName());
        // The activity class is loaded by the intent's component name, so the intent must name an
        // Activity subclass.
        Class<? extends Activity> clazz = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clazz, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
