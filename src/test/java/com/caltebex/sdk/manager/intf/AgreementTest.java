/*
 * Covers the first-launch agreement flow. The launcher StartActivity shows a bundled agreement
 * page in a WebView whose JavaScript bridge is registered as WanmeiInjectedObject. The bridge
 * either starts GameActivity or ends the app. Acceptance is remembered across launches, a decline
 * is not, and links inside the page open WebActivity.
 */
package com.caltebex.sdk.manager.intf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.caltebex.sdk.manager.AppTestBase;
import com.caltebex.sdk.manager.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AgreementTest extends AppTestBase {

    private StartActivity launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Also checks that the manifest's launcher is StartActivity, which the whole flow depends
        // on.
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    private static JavaScriptInterface bridge(WebView page) {
        return (JavaScriptInterface) shadowOf(page).getJavascriptInterface("WanmeiInjectedObject");
    }

    @Test
    public void acceptOpensGameAndLaterStartsSkipThePage() {
        StartActivity first = launch();
        WebView page = first.findViewById(R.id.agreementWebView);
        // Pins the page to the agreement HTML among the app's assets.
        assertEquals("file:///android_asset/web/agreement.html", shadowOf(page).getLastLoadedUrl());

        bridge(page).OnStartGame();
        idle();
        assertEquals(GameActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second launch must skip the page and go straight to GameActivity, so the acceptance
        // has to outlive the first activity.
        StartActivity second = launch();
        assertNull(second.findViewById(R.id.agreementWebView));
        assertEquals(GameActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineEndsTheApp() {
        StartActivity start = launch();
        // AppTestBase turns System.exit into a SecurityException, so the call is caught here and
        // the recorded status 0 is checked instead.
        try {
            bridge((WebView) start.findViewById(R.id.agreementWebView)).OnExitGame();
        } catch (SecurityException expected) {
        }
        assertEquals(java.util.Collections.singletonList(0), exits);
        assertTrue(start.isFinishing());
        // A decline stores nothing, so the next launch shows the page again.
        assertTrue(launch().findViewById(R.id.agreementWebView) != null);
    }

    @Test
    public void linkOpensWebActivityWhoseButtonClosesIt() {
        StartActivity start = launch();
        WebView page = start.findViewById(R.id.agreementWebView);
        String link = "file:///android_asset/web/privacy.html";
        // True means the WebView does not load the link itself. The link is handed to WebActivity,
        // and the start activity stays open.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));

        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(link, shadowOf((WebView) web.findViewById(R.id.activityWebView)).getLastLoadedUrl());
        web.findViewById(R.id.confirm_button).performClick();
        assertTrue(web.isFinishing());
        assertTrue(!start.isFinishing());
    }
}
